/*
 * Exercises collectives and ordering criteria through the facade. It covers collective insert,
 * filter, update and delete; date-filter validation; and the ordering criterion of an offer type
 * with its collectives and priorities. It also checks that a criterion is attached to the existing
 * general configuration, that the block flag is switched for all criteria, and that an offer-type
 * configuration is inserted and updated. The static fila and lista helpers build the rows and
 * lists that the other test classes also import.
 */
package net.zenremex.configuracionBusqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;

import net.obj.InfoColectivo;
import net.obj.InfoConfBusqueda;
import net.zenremex.clases.DatosException;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class OrdenacionTest {

	private final FachadaConfiguracionBusqueda fachada = new FachadaConfiguracionBusqueda();
	private final SesionPrueba isu = new SesionPrueba();

	@Test
	public void gestionaColectivos() throws Exception {
		// JOVEN runs only through 2020, while MAYOR starts 01/06/2021 with no end date; the
		// date-filter assertions depend on this gap.
		fachada.insertarColectivosOrdenacion(isu, colectivo("JOVEN", "Jóvenes", "01/01/2020", "31/12/2020"));
		fachada.insertarColectivosOrdenacion(isu, colectivo("MAYOR", "Mayores de 45", "01/06/2021", null));

		ArrayList todos = fachada.obtenerColectivosOrdenacion(isu);
		// At least two, because other collectives may already exist.
		assertTrue(todos.size() >= 2);
		// Lowercase "joven" must match the code JOVEN.
		ArrayList porCodigo = fachada.obtenerColectivosOrdenacion(isu, "joven", null, null, null, null, null);
		assertEquals(1, porCodigo.size());
		assertEquals("Jóvenes", ((InfoColectivo)porCodigo.get(0)).get("CAM_COP_NOM"));
		// Only MAYOR starts within 2021, so it alone is returned.
		ArrayList porFecha = fachada.obtenerColectivosOrdenacion(isu, null, null, "01/01/2021", "31/12/2021", null, null);
		assertEquals(1, porFecha.size());
		assertEquals("MAYOR", ((InfoColectivo)porFecha.get(0)).get("CAM_COC_COP_COD"));

		InfoColectivo mayor = fachada.getDatosColectivoOrd(isu, "MAYOR");
		assertEquals("01/06/2021", mayor.get("CAM_COP_FEC_INI"));
		// A null end date must read back as null, not as an empty text.
		assertNull(mayor.get("CAM_COP_FEC_FIN"));
		mayor.put("CAM_COP_EDAD_MIN", "50");
		mayor.put("CAM_COP_FEC_FIN", "30/06/2022");
		fachada.actualizarColectivosOrdenacion(isu, mayor);
		mayor = fachada.getDatosColectivoOrd(isu, "MAYOR");
		assertEquals("50", mayor.get("CAM_COP_EDAD_MIN"));
		assertEquals("30/06/2022", mayor.get("CAM_COP_FEC_FIN"));

		assertTrue(fachada.existeColectivoOrdenacion(isu, "JOVEN"));
		fachada.borrarColectivoOrdenacion(isu, "JOVEN");
		assertFalse(fachada.existeColectivoOrdenacion(isu, "JOVEN"));
		// After deletion the lookup is expected to return null rather than throw.
		assertNull(fachada.getDatosColectivoOrd(isu, "JOVEN"));
	}

	@Test
	public void unFiltroConUnaFechaIncorrectaDaDatosException() throws Exception {
		// A wrong layout, an impossible day and an empty text must each give the same message.
		for (String fecha : new String[] {"2021-01-01", "31/02/2021", ""}) {
			try {
				fachada.obtenerColectivosOrdenacion(isu, null, null, fecha, null, null, null);
				fail("Se esperaba DatosException para " + fecha);
			} catch (DatosException e) {
				assertEquals("Alguna de las fechas a consultar no es correcta o no tiene el formato correcto", e.getMessage());
			}
		}
	}

	@Test
	public void unCriterioQueNoEsUnNumeroDaDatosException() throws Exception {
		try {
			// The argument takes an ordering key, as obtenerColectivos(isu, ordSec) does below;
			// "T01" is not numeric, so an exception is expected.
			fachada.obtenerColectivos(isu, "T01");
			fail("Se esperaba DatosException");
		} catch (DatosException e) {
			assertNotNull(e.getMessage());
		}
	}

	@Test
	public void gestionaElCriterioDeUnTipoDeOferta() throws Exception {
		fachada.insertarColectivosOrdenacion(isu, colectivo("PARADO", "Parados de larga duración", "01/01/2020", null));
		fachada.insertarColectivosOrdenacion(isu, colectivo("MUJER", "Mujeres", "01/01/2020", null));
		// Before the criterion exists, neither the collective nor the offer type is in use.
		assertFalse(fachada.existeColectivoEstaUsado(isu, "PARADO"));
		assertFalse(fachada.existeCritOrdeTipOfe(isu, "T01"));

		InfoConfBusqueda nuevo = criterio("T01", "01/03/2023");
		nuevo.setColectivosOrd(lista(fila("CAM_COC_COP_COD", "PARADO")));
		// MUJER is used only as a priority, with priority 1.
		nuevo.setPrioritOrd(lista(fila("CAM_PRI_COP_COD", "MUJER", "CAM_PRI_CCR_PRIO", "1")));
		fachada.insertaCritOrdeTipOfe(isu, nuevo);
		// The insert writes the configuration key and the ordering key back into the map it was
		// given.
		assertNotNull(nuevo.get("CAM_CTF_CTF_SEC"));
		String ordSec = (String)nuevo.get("CAM_ORD_ORD_SEC");

		assertTrue(fachada.existeColectivoEstaUsado(isu, "PARADO"));
		// A collective counts as used even when it appears only as a priority.
		assertTrue(fachada.existeColectivoEstaUsado(isu, "MUJER"));
		assertTrue(fachada.existeCritOrdeTipOfe(isu, "T01"));
		InfoConfBusqueda leido = fachada.getCritOrdeTipOfe(isu, "T01");
		assertEquals(ordSec, leido.get("CAM_ORD_ORD_SEC"));
		assertEquals(nuevo.get("CAM_CTF_CTF_SEC"), leido.get("CAM_CTF_CTF_SEC"));
		assertEquals("01/03/2023", leido.get("CAM_ORD_ORD_FEC_INI"));
		// The request date comes back as the plain text that was stored.
		assertEquals("20230301", leido.get("CAM_ORD_ORD_FEC_SOL"));
		assertEquals("PARADO", ((HashMap)leido.getColectivosOrd().get(0)).get("CAM_COC_COP_COD"));
		assertEquals("1", ((HashMap)leido.getPrioritOrd().get(0)).get("CAM_PRI_CCR_PRIO"));
		// Reading collectives by ordering key must give the same two lists as the full criterion.
		InfoConfBusqueda colectivos = fachada.obtenerColectivos(isu, ordSec);
		assertEquals(leido.getColectivosOrd(), colectivos.get("AGR_COLECTIVOS_ORDENACION"));
		assertEquals(leido.getPrioritOrd(), colectivos.get("AGR_PRIORIT_ORDENACION"));

		// The bean read back is written again, with other collectives and values.
		leido.put("CAM_ORD_ORD_PORC_COL", "75");
		// The map read back is reused: PARADO is replaced by MUJER and the priorities are emptied,
		// so PARADO must stop counting as used.
		leido.put("CAM_CTF_CTF_POND_OFE", "S");
		leido.setColectivosOrd(lista(fila("CAM_COC_COP_COD", "MUJER")));
		leido.setPrioritOrd(new ArrayList());
		fachada.actualizaCritOrde(isu, leido);
		leido = fachada.getCritOrdeTipOfe(isu, "T01");
		assertEquals("75", leido.get("CAM_ORD_ORD_PORC_COL"));
		assertEquals("S", leido.get("CAM_CTF_CTF_POND_OFE"));
		assertEquals("01/03/2023", leido.get("CAM_ORD_ORD_FEC_INI"));
		assertEquals(1, leido.getColectivosOrd().size());
		assertEquals("MUJER", ((HashMap)leido.getColectivosOrd().get(0)).get("CAM_COC_COP_COD"));
		assertTrue(leido.getPrioritOrd().isEmpty());
		assertFalse(fachada.existeColectivoEstaUsado(isu, "PARADO"));

		// Deleting by ordering key removes the criterion and its collective links, so MUJER is no
		// longer used either.
		fachada.eliminaCritOrdeTipOfe(isu, ordSec);
		assertFalse(fachada.existeCritOrdeTipOfe(isu, "T01"));
		assertFalse(fachada.existeColectivoEstaUsado(isu, "MUJER"));
	}

	@Test
	public void elCriterioGeneralSeAnadeALaConfiguracionGeneralExistente() throws Exception {
		// The general configuration must exist but have no ordering criterion yet.
		InfoConfBusqueda general = fachada.getCritOrdeGral(isu);
		assertNull(general.get("CAM_ORD_ORD_SEC"));
		String ctfSec = (String)general.get("CAM_CTF_CTF_SEC");

		// A null offer type plus the general key make the insert attach to that configuration; the
		// key must stay unchanged.
		InfoConfBusqueda nuevo = criterio(null, "15/05/2024");
		nuevo.put("CAM_CTF_CTF_SEC", ctfSec);
		nuevo.setColectivosOrd(new ArrayList());
		nuevo.setPrioritOrd(new ArrayList());
		fachada.insertaCritOrdeTipOfe(isu, nuevo);
		assertEquals(ctfSec, nuevo.get("CAM_CTF_CTF_SEC"));
		try {
			general = fachada.getCritOrdeGral(isu);
			assertEquals(nuevo.get("CAM_ORD_ORD_SEC"), general.get("CAM_ORD_ORD_SEC"));
			assertEquals("15/05/2024", general.get("CAM_ORD_ORD_FEC_INI"));
			assertEquals(ctfSec, general.get("CAM_CTF_CTF_SEC"));
		} finally {
			// Deletes the criterion even if an assertion fails, leaving the general configuration
			// as it was found.
			fachada.eliminaCritOrdeTipOfe(isu, (String)nuevo.get("CAM_ORD_ORD_SEC"));
		}
	}

	@Test
	public void actualizaLaActivacionDeBloqueosDeTodosLosCriterios() throws Exception {
		InfoConfBusqueda nuevo = criterio("T02", "01/01/2024");
		nuevo.setColectivosOrd(new ArrayList());
		nuevo.setPrioritOrd(new ArrayList());
		fachada.insertaCritOrdeTipOfe(isu, nuevo);
		fachada.insertaCritOrdeTipOfe(isu, criterio("T03", "01/01/2024"));

		// One call must set the block flag on every criterion, checked here on T02 and T03.
		fachada.actualizarActivacionBloqueos(isu, "N");
		assertEquals("N", fachada.getCritOrdeTipOfe(isu, "T02").get("CAM_ORD_ORD_ACT_BLQ"));
		assertEquals("N", fachada.getCritOrdeTipOfe(isu, "T03").get("CAM_ORD_ORD_ACT_BLQ"));
		fachada.actualizarActivacionBloqueos(isu, "S");
		assertEquals("S", fachada.getCritOrdeTipOfe(isu, "T02").get("CAM_ORD_ORD_ACT_BLQ"));
	}

	@Test
	public void insertaYActualizaLaConfiguracionDeUnTipoDeOferta() throws Exception {
		InfoConfBusqueda conf = new InfoConfBusqueda();
		conf.put("CAM_CTF_TIP_OFE_COD", "T04");
		conf.put("CAM_CTF_CTF_DISP_OFE", "N");
		// A configuration with no ordering criterion; the insert writes its key back into conf.
		fachada.insertarConfiguracionTipoOferta(conf, isu);
		String ctfSec = (String)conf.get("CAM_CTF_CTF_SEC");
		assertNotNull(ctfSec);

		InfoConfBusqueda leida = fachada.getCritOrdeTipOfe(isu, "T04");
		assertEquals(ctfSec, leida.get("CAM_CTF_CTF_SEC"));
		assertNull(leida.get("CAM_ORD_ORD_SEC"));
		leida.put("CAM_CTF_CTF_DISP_OFE", "S");
		fachada.actualizarConfiguracionTipoOferta(isu, leida);
		assertEquals("S", fachada.getCritOrdeTipOfe(isu, "T04").get("CAM_CTF_CTF_DISP_OFE"));
	}

	private static InfoColectivo colectivo(String codigo, String nombre, String inicio, String fin) {
		InfoColectivo info = new InfoColectivo();
		info.put("CAM_COC_COP_COD", codigo);
		info.put("CAM_COP_NOM", nombre);
		info.put("CAM_COP_EDAD_MIN", "16");
		info.put("CAM_COP_FEC_INI", inicio);
		info.put("CAM_COP_FEC_FIN", fin);
		return info;
	}

	/**
	 * Fixed values shared by every criterion test; the request date is plain text, not dd/MM/yyyy.
	 */
	private static InfoConfBusqueda criterio(String tipoOferta, String inicio) {
		InfoConfBusqueda info = new InfoConfBusqueda();
		info.put("CAM_CTF_TIP_OFE_COD", tipoOferta);
		info.put("CAM_CTF_CTF_ORD_TIP_OFE", "S");
		info.put("CAM_ORD_ORD_ACT_BLQ", "S");
		info.put("CAM_ORD_ORD_FEC_INI", inicio);
		info.put("CAM_ORD_ORD_FEC_SOL", "20230301");
		info.put("CAM_ORD_ORD_PORC_COL", "50");
		info.setColectivosOrd(new ArrayList());
		info.setPrioritOrd(new ArrayList());
		return info;
	}

	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	static HashMap fila(String... claveValor) {
		HashMap fila = new HashMap();
		for (int i = 0; i < claveValor.length; i += 2) {
			fila.put(claveValor[i], claveValor[i + 1]);
		}
		return fila;
	}

	static ArrayList lista(Object... elementos) {
		ArrayList lista = new ArrayList();
		for (Object elemento : elementos) {
			lista.add(elemento);
		}
		return lista;
	}
}

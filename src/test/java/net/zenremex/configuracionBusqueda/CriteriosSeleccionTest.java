/*
 * Exercises the selection criteria through the facade. One test inserts an offer-type
 * configuration and criteria for it, then reads them with and without the weighting filter,
 * updates one and deletes them all. Others filter and update the general criteria, add and remove
 * value equivalences of criterion 3, and check the error for an unknown criterion. The assertions
 * rely on base data that includes criteria 1, 2 and 3, with criterion 1 named EDAD and criterion 2
 * described as "Idiomas del demandante".
 */
package net.zenremex.configuracionBusqueda;

import static net.zenremex.configuracionBusqueda.OrdenacionTest.fila;
import static net.zenremex.configuracionBusqueda.OrdenacionTest.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;

import net.obj.InfoConfBusqueda;
import net.obj.InfoCriteriosSeleccion;
import net.zenremex.clases.DatosException;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class CriteriosSeleccionTest {

	private final FachadaConfiguracionBusqueda fachada = new FachadaConfiguracionBusqueda();
	private final SesionPrueba isu = new SesionPrueba();

	@Test
	public void gestionaLosCriteriosDeUnTipoDeOferta() throws Exception {
		InfoConfBusqueda conf = new InfoConfBusqueda();
		conf.put("CAM_CTF_TIP_OFE_COD", "T10");
		fachada.insertarConfiguracionTipoOferta(conf, isu);
		// The key is read from conf itself, so the test relies on the insert writing the new
		// configuration key into the map it was given.
		String ctfSec = (String)conf.get("CAM_CTF_CTF_SEC");
		// Criterion 3 is weighted with 40 and criterion 1 is unweighted with 0, and both point at
		// the new configuration.
		conf.setCriteriosSelec(lista(criterio("3", ctfSec, "S", "40"), criterio("1", ctfSec, "N", "0")));
		fachada.insertarCriteriosTipoOferta(conf, isu);

		ArrayList criterios = fachada.getCriteriosPorTipoOferta(isu, null, "T10").getCriteriosSelec();
		assertEquals(2, criterios.size());
		// Criterion 1 is expected first even though it was inserted second.
		InfoCriteriosSeleccion primero = (InfoCriteriosSeleccion)criterios.get(0);
		assertEquals("1", primero.get("CAM_CRI_CRI_ID"));
		assertEquals("EDAD", primero.get("CAM_CRI_CRI_NOM"));
		assertEquals(ctfSec, primero.get("CAM_CRO_CTF_SEC"));
		// Lowercase "s" must match the "S" stored on criterion 3 and nothing else, so the
		// weighting filter is expected to ignore case.
		ArrayList ponderados = fachada.getCriteriosPorTipoOferta(isu, "s", "T10").getCriteriosSelec();
		assertEquals(1, ponderados.size());
		assertEquals("40", ((InfoCriteriosSeleccion)ponderados.get(0)).get("CAM_CRO_CRO_PESO"));

		// The map read back is reused: criterion 1 becomes weighted with 15, so both criteria then
		// pass the "S" filter and criterion 1 still comes first.
		primero.put("CAM_CRO_CRO_IND_POND", "S");
		primero.put("CAM_CRO_CRO_PESO", "15");
		// Only the criteria list is set here; each criterion carries its own CAM_CRO_CTF_SEC.
		InfoConfBusqueda cambios = new InfoConfBusqueda();
		cambios.setCriteriosSelec(lista(primero));
		fachada.actualizarCriteriosTipoOferta(cambios, isu);
		ponderados = fachada.getCriteriosPorTipoOferta(isu, "S", "T10").getCriteriosSelec();
		assertEquals(2, ponderados.size());
		assertEquals("15", ((InfoCriteriosSeleccion)ponderados.get(0)).get("CAM_CRO_CRO_PESO"));

		// Deleting by configuration key is expected to remove every criterion of T10.
		fachada.eliminarCriteriosTipoOferta(isu, ctfSec);
		assertTrue(fachada.getCriteriosPorTipoOferta(isu, null, "T10").getCriteriosSelec().isEmpty());
	}

	@Test
	public void filtraYActualizaLosCriteriosGenerales() throws Exception {
		// "idio" is a fragment of a name and must find only criterion 2.
		ArrayList porNombre = fachada.getCriteriosGeneralFiltrado(isu, "idio", null, null, null, null, null, null).getCriteriosSelec();
		assertEquals(1, porNombre.size());
		InfoCriteriosSeleccion idioma = (InfoCriteriosSeleccion)porNombre.get(0);
		assertEquals("2", idioma.get("CAM_CRI_CRI_ID"));
		assertEquals("Idiomas del demandante", idioma.get("CAM_CRI_DEF_COD_DEM_DESC"));
		assertEquals("31/12/2030", idioma.get("CAM_CRI_CRI_FEC_FIN"));
		// Description, weighting and start-date filters each expect counts fixed by the base data:
		// one, two and two rows.
		assertEquals(1, filtrar(null, "CONDUCIR", null, null, null).size());
		assertEquals(2, filtrar(null, null, "s", null, null).size());
		assertEquals(2, filtrar(null, null, null, "01/01/2021", "31/12/2022").size());

		// After the update, criterion 2 joins the weighted ones (two become three), and its dates
		// must come back unchanged.
		idioma.put("CAM_CRI_CRI_PESO", "5");
		idioma.put("CAM_CRI_CRI_IND_POND", "S");
		InfoConfBusqueda cambios = new InfoConfBusqueda();
		cambios.setCriteriosSelec(lista(idioma));
		fachada.actualizaCriteriosSeleccionGenerales(isu, cambios);
		InfoCriteriosSeleccion leido = fachada.getCritSele("2", isu);
		assertEquals("5", leido.get("CAM_CRI_CRI_PESO"));
		assertEquals("01/06/2021", leido.get("CAM_CRI_CRI_FEC_INI"));
		assertEquals("31/12/2030", leido.get("CAM_CRI_CRI_FEC_FIN"));
		assertEquals(3, filtrar(null, null, "S", null, null).size());
	}

	@Test
	public void anadeYBorraLasEquivalenciasDeUnCriterio() throws Exception {
		// Criterion 3 starts with no equivalences; each new row pairs an offer value with a demand
		// value.
		InfoCriteriosSeleccion carnet = fachada.getCritSele("3", isu);
		assertTrue(((ArrayList)carnet.get("AGR_CRIT_EQUI_VALO")).isEmpty());
		carnet.put("AGR_CRIT_EQUI_VALO", lista(fila("CAM_EQU_EQU_VAL_OFE", "B", "CAM_EQU_EQU_VAL_DEM", "B1"),
			fila("CAM_EQU_EQU_VAL_OFE", "C", "CAM_EQU_EQU_VAL_DEM", "C1")));
		fachada.altaEquivalenciaCritSele(carnet, isu);

		ArrayList equivalencias = (ArrayList)fachada.getCritSele("3", isu).get("AGR_CRIT_EQUI_VALO");
		assertEquals(2, equivalencias.size());
		// contains matches by map content, so a freshly built row finds the stored one.
		assertTrue(equivalencias.contains(fila("CAM_EQU_EQU_VAL_OFE", "C", "CAM_EQU_EQU_VAL_DEM", "C1")));

		fachada.borraEquivalenciasCritSele("3", isu);
		assertTrue(((ArrayList)fachada.getCritSele("3", isu).get("AGR_CRIT_EQUI_VALO")).isEmpty());
	}

	@Test
	public void unCriterioDesconocidoDaDatosException() throws Exception {
		try {
			// Id 99 must not exist; the exact message text is asserted.
			fachada.getCritSele("99", isu);
			fail("Se esperaba DatosException");
		} catch (DatosException e) {
			assertEquals("El criterio solicitado, no existe", e.getMessage());
		}
	}

	/**
	 * Fills name, description, weighting and the start-date range; the last two filters stay null.
	 */
	private ArrayList filtrar(String nombre, String descripcion, String ponderado, String inicioDesde,
		String inicioHasta) throws DatosException
	{
		return fachada.getCriteriosGeneralFiltrado(isu, nombre, descripcion, ponderado, inicioDesde, inicioHasta,
			null, null).getCriteriosSelec();
	}

	/**
	 * Row linking criterion criId to configuration ctfSec, with its weighting flag and weight as
	 * text.
	 */
	private static InfoCriteriosSeleccion criterio(String criId, String ctfSec, String ponderado, String peso) {
		InfoCriteriosSeleccion info = new InfoCriteriosSeleccion();
		info.put("CAM_CRI_CRI_ID", criId);
		info.put("CAM_CRO_CTF_SEC", ctfSec);
		info.put("CAM_CRO_CRO_IND_POND", ponderado);
		info.put("CAM_CRO_CRO_PESO", peso);
		return info;
	}
}

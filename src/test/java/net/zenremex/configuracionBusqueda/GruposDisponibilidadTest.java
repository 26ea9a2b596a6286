/*
 * Exercises availability groups through the facade. It creates a group with nationalities,
 * specific availabilities and disabilities, reads it with several filters, rewrites its children,
 * and deletes one group or several. It also assigns groups to an offer, to an offer-type
 * configuration and to the general configuration, then removes those assignments. The existence
 * checks for nationality, specific availability and disability codes show how group children and
 * assignments follow each write.
 */
package net.zenremex.configuracionBusqueda;

import static net.zenremex.configuracionBusqueda.OrdenacionTest.fila;
import static net.zenremex.configuracionBusqueda.OrdenacionTest.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import net.obj.InfoConfBusqueda;
import net.obj.InfoGruposDisponibilidad;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class GruposDisponibilidadTest {

	private final FachadaConfiguracionBusqueda fachada = new FachadaConfiguracionBusqueda();
	private final SesionPrueba isu = new SesionPrueba();

	@Test
	public void gestionaUnGrupoConSusDisponibilidades() throws Exception {
		// MAR must be absent from every group before the insert, or the later assertFalse on it
		// would not prove the update removed it.
		assertFalse(fachada.existeGrupoNacionalidad(isu, "MAR"));
		InfoGruposDisponibilidad grupo = grupo("PLD", "Parados de larga duración", "01/01/2024", "31/12/2024");
		// Two nationalities, one specific availability and one disability, each as a one-key row.
		grupo.put("AGR_INT_GRU_DIS_NAC", lista(fila("CAM_INT_PAI_COD", "ESP"), fila("CAM_INT_PAI_COD", "MAR")));
		grupo.put("AGR_INT_GRU_DIS_DIS_ESP", lista(fila("CAM_INT_DISP_COD", "TARDE")));
		grupo.put("AGR_INT_GRU_DIS_DIS", lista(fila("CAM_INT_DISC_COD", "D01")));
		// The insert returns the group carrying its generated id under CAM_INT_GRU_DIS.
		String gdiId = (String)fachada.insertarGruposDisponibilidad(isu, grupo).get("CAM_INT_GRU_DIS");
		assertTrue(fachada.existeGrupoNacionalidad(isu, "MAR"));
		assertTrue(fachada.existeGrupoDispEspecifica(isu, "TARDE"));
		assertTrue(fachada.existeGrupoDiscapacitados(isu, "D01"));

		// Filtering by id alone must yield exactly one group, with all three child lists filled.
		InfoGruposDisponibilidad leido = unico(filtrar(gdiId, null, null, null));
		assertEquals("PLD", leido.get("CAM_INT_GRU_DEM"));
		assertEquals("31/12/2024", leido.get("CAM_INT_FEC_FIN_VIG_GRU_DIS"));
		assertEquals(2, leido.getNacionalidades().size());
		// Only membership is checked, since the order of the two nationalities is not asserted.
		assertTrue(leido.getNacionalidades().contains(fila("CAM_INT_PAI_COD", "MAR")));
		assertEquals(lista(fila("CAM_INT_DISP_COD", "TARDE")), leido.getDisponibilidadesEspecificas());
		assertEquals(lista(fila("CAM_INT_DISC_COD", "D01")), leido.getDiscapacidades());
		// "larga" matches part of the description, and the range 01/12/2023 to 31/01/2024 contains
		// the start date 01/01/2024.
		assertEquals(gdiId, unico(filtrar(null, "larga", null, null)).get("CAM_INT_GRU_DIS"));
		assertEquals(gdiId, unico(filtrar(null, null, "01/12/2023", "31/01/2024")).get("CAM_INT_GRU_DIS"));
		// With no filters the new group is among all groups; other groups may exist too.
		assertTrue(ids(filtrar(null, null, null, null)).contains(gdiId));

		// The bean read back is written again with other children.
		leido.put("CAM_INT_DES_GRU_DIS", "Parados de muy larga duración");
		// Nationalities become FRA only and specific availabilities become empty, while
		// disabilities keep the list read back; the assertions below expect MAR and TARDE gone and
		// D01 kept.
		leido.put("AGR_INT_GRU_DIS_NAC", lista(fila("CAM_INT_PAI_COD", "FRA")));
		leido.put("AGR_INT_GRU_DIS_DIS_ESP", new ArrayList());
		fachada.actualizarGruposDisponibilidad(isu, leido);
		assertFalse(fachada.existeGrupoNacionalidad(isu, "MAR"));
		assertFalse(fachada.existeGrupoDispEspecifica(isu, "TARDE"));
		leido = unico(filtrar(gdiId, null, null, null));
		assertEquals("Parados de muy larga duración", leido.get("CAM_INT_DES_GRU_DIS"));
		assertEquals(lista(fila("CAM_INT_PAI_COD", "FRA")), leido.getNacionalidades());
		assertEquals(lista(fila("CAM_INT_DISC_COD", "D01")), leido.getDiscapacidades());

		// Deleting the group must also drop its children, so D01 no longer exists afterwards.
		fachada.eliminarGrupoDisponibilidad(isu, leido);
		assertTrue(filtrar(gdiId, null, null, null).isEmpty());
		assertFalse(fachada.existeGrupoDiscapacitados(isu, "D01"));
	}

	@Test
	public void eliminaVariosGrupos() throws Exception {
		// The returned beans are kept and passed back together in one list for bulk deletion.
		InfoGruposDisponibilidad uno = fachada.insertarGruposDisponibilidad(isu, grupo("G1", "Primero a borrar", null, null));
		InfoGruposDisponibilidad dos = fachada.insertarGruposDisponibilidad(isu, grupo("G2", "Segundo a borrar", null, null));
		// Both descriptions contain "a borrar", so exactly two rows are expected; no other group
		// may share that text.
		assertEquals(2, filtrar(null, "a borrar", null, null).size());
		fachada.eliminarGruposDisponibilidad(isu, lista(uno, dos));
		assertTrue(filtrar(null, "a borrar", null, null).isEmpty());
	}

	@Test
	public void asignaGruposAUnaOferta() throws Exception {
		String gdiId = (String)fachada.insertarGruposDisponibilidad(isu, grupo("OF", "De la oferta 501", null, null))
			.get("CAM_INT_GRU_DIS");
		assertFalse(fachada.existeCompDisponibilidadOfe(isu, "501"));
		assertFalse(fachada.existeGrupoDisponibilidadenUso(isu, gdiId));

		// Assigning the group to offer 501 must make both the offer check and the group in-use
		// check true.
		fachada.insertarCompDisponibilidadOfe(isu, lista(gdiId), "501");
		assertTrue(fachada.existeCompDisponibilidadOfe(isu, "501"));
		assertTrue(fachada.existeGrupoDisponibilidadenUso(isu, gdiId));
		ArrayList deLaOferta = fachada.obtenerCompDisponibilidadOfeFiltrado(isu, "501", null, null, null, null, null, null, null);
		assertEquals(gdiId, unico(deLaOferta).get("CAM_INT_GRU_DIS"));
		// A non-matching value in the third filter slot must return nothing for the same offer.
		assertTrue(fachada.obtenerCompDisponibilidadOfeFiltrado(isu, "501", null, "OTRO", null, null, null, null, null).isEmpty());

		// Removing the assignment clears both checks again.
		fachada.eliminarCompDisponibilidadOfe(isu, lista(gdiId), "501");
		assertFalse(fachada.existeCompDisponibilidadOfe(isu, "501"));
		assertFalse(fachada.existeGrupoDisponibilidadenUso(isu, gdiId));
	}

	@Test
	public void asignaGruposAUnaConfiguracionDeTipoDeOferta() throws Exception {
		InfoConfBusqueda conf = new InfoConfBusqueda();
		conf.put("CAM_CTF_TIP_OFE_COD", "T20");
		// The returned configuration carries its generated key.
		String ctfSec = (String)fachada.insertarConfiguracionTipoOferta(conf, isu).get("CAM_CTF_CTF_SEC");
		InfoGruposDisponibilidad uno = fachada.insertarGruposDisponibilidad(isu, grupo("TA", "Del tipo T20", null, null));
		InfoGruposDisponibilidad dos = fachada.insertarGruposDisponibilidad(isu, grupo("TB", "Del tipo T20", null, null));
		assertFalse(fachada.existeCompDisponibilidadTipoOfe(isu, ctfSec));

		// Assignment takes a list of group ids, not beans.
		fachada.insertarCompDisponibilidadTipoOfe(isu, lista(uno.get("CAM_INT_GRU_DIS"), dos.get("CAM_INT_GRU_DIS")), ctfSec);
		assertTrue(fachada.existeCompDisponibilidadTipoOfe(isu, ctfSec));
		assertEquals(2, gruposDelTipo("T20", null).size());
		// Lowercase "ta" must select group TA but not TB.
		assertEquals(uno.get("CAM_INT_GRU_DIS"), unico(gruposDelTipo("T20", "ta")).get("CAM_INT_GRU_DIS"));

		// Removal takes group beans, each of which must carry the configuration key, so it is
		// added to uno before the call.
		uno.put("CAM_CTF_CTF_SEC", ctfSec);
		fachada.eliminarCompDisponibilidadTipoOferta(isu, lista(uno));
		assertEquals(dos.get("CAM_INT_GRU_DIS"), unico(gruposDelTipo("T20", null)).get("CAM_INT_GRU_DIS"));
		// Removes every remaining assignment of the configuration at once.
		fachada.eliminarConfCompDisponibilidadTipoOferta(isu, ctfSec);
		assertFalse(fachada.existeCompDisponibilidadTipoOfe(isu, ctfSec));
	}

	@Test
	public void listaLosGruposDeLaConfiguracionGeneral() throws Exception {
		// The general configuration must already exist; its key receives the new group.
		String general = (String)fachada.getCritOrdeGral(isu).get("CAM_CTF_CTF_SEC");
		String gdiId = (String)fachada.insertarGruposDisponibilidad(isu, grupo("GEN", "General", null, null))
			.get("CAM_INT_GRU_DIS");
		assertFalse(ids(fachada.dispGrpGeneral(isu)).contains(gdiId));
		fachada.insertarCompDisponibilidadTipoOfe(isu, lista(gdiId), general);
		try {
			assertTrue(ids(fachada.dispGrpGeneral(isu)).contains(gdiId));
		} finally {
			// Runs even if the assertion fails, so the general configuration does not keep the
			// test group.
			fachada.eliminarConfCompDisponibilidadTipoOferta(isu, general);
		}
	}

	private ArrayList filtrar(String gdiId, String descripcion, String inicioDesde, String inicioHasta) throws Exception {
		return fachada.obtenerGrpDisponibilidadFiltrado(isu, gdiId, null, descripcion, inicioDesde, inicioHasta, null, null);
	}

	/**
	 * The matching groups come back inside the configuration under AGR_GRUPOS_DISPONIBILIDAD.
	 */
	private ArrayList gruposDelTipo(String tipoOferta, String grupoDemanda) throws Exception {
		InfoConfBusqueda conf = fachada.obtenerConfYCompDisponibilidadTipOfeFiltrado(isu, tipoOferta, null, grupoDemanda,
			null, null, null, null, null);
		return (ArrayList)conf.get("AGR_GRUPOS_DISPONIBILIDAD");
	}

	/**
	 * Asserts exactly one element before casting it.
	 */
	private static InfoGruposDisponibilidad unico(ArrayList grupos) {
		assertEquals(1, grupos.size());
		return (InfoGruposDisponibilidad)grupos.get(0);
	}

	private static ArrayList ids(ArrayList grupos) {
		ArrayList ids = new ArrayList();
		for (Object grupo : grupos) {
			ids.add(((InfoGruposDisponibilidad)grupo).get("CAM_INT_GRU_DIS"));
		}
		return ids;
	}

	/**
	 * Shared builder: null dates are stored as null, and all three child lists start empty.
	 */
	static InfoGruposDisponibilidad grupo(String grupoDemanda, String descripcion, String inicio, String fin) {
		InfoGruposDisponibilidad grupo = new InfoGruposDisponibilidad();
		grupo.put("CAM_INT_GRU_DEM", grupoDemanda);
		grupo.put("CAM_INT_DES_GRU_DIS", descripcion);
		grupo.put("CAM_INT_FEC_INI_VIG_GRU_DIS", inicio);
		grupo.put("CAM_INT_FEC_FIN_VIG_GRU_DIS", fin);
		grupo.put("AGR_INT_GRU_DIS_NAC", new ArrayList());
		grupo.put("AGR_INT_GRU_DIS_DIS_ESP", new ArrayList());
		grupo.put("AGR_INT_GRU_DIS_DIS", new ArrayList());
		return grupo;
	}
}

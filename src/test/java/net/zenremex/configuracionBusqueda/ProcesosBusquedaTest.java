/*
 * Exercises the facade's search processes: launching a search, queueing requests, polling up to
 * the configured limit of active processes, estimating load, and evaluating a person against an
 * offer. Assertions read the control tables directly through contar on a fresh connection, so they
 * only see committed work. Every test shares one database whose state builds up, so counts are
 * compared with values read just before instead of fixed numbers.
 */
package net.zenremex.configuracionBusqueda;

import static net.zenremex.configuracionBusqueda.OrdenacionTest.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import local.util.FactoriaConexiones;
import net.obj.InfoGruposDisponibilidad;
import net.obj.InfoParmEmp;
import net.zenremex.clases.DatosException;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class ProcesosBusquedaTest {

	private final FachadaConfiguracionBusqueda fachada = new FachadaConfiguracionBusqueda();
	private final SesionPrueba isu = new SesionPrueba();

	@Test
	public void lanzaUnaBusquedaEnSuPropioHiloYQuedaRegistrada() throws Exception {
		// The launch returns at once and the registration happens on another thread, so the loop
		// polls every 50 ms for up to 10 seconds until a row for SOL-L1 appears.
		assertTrue(fachada.lanzarBusqueda("CAN", "SOL-L1"));
		long limite = System.currentTimeMillis() + 10000;
		while (contar("SELECT COUNT(*) FROM API_CTRL_BUS_INT WHERE CBU_SOL = ?", "SOL-L1") == 0) {
			assertTrue("La búsqueda no se registró", System.currentTimeMillis() < limite);
			Thread.sleep(50);
		}
	}

	@Test
	public void encolaSolicitudesEnOrden() throws Exception {
		int primera = fachada.encolarBusqueda(new BigDecimal(7001));
		int segunda = fachada.encolarBusqueda(new BigDecimal(7002));
		assertTrue(primera > 0);
		// Each queued request is counted with the community's earlier ones, so the second request
		// lands exactly one place after the first.
		assertEquals(primera + 1, segunda);
	}

	@Test
	public void sondeaHastaElMaximoDeProcesosActivos() throws Exception {
		// Setting NMAXPROCON to the current active count plus one leaves room for exactly one more
		// poll; with 2 active the limit becomes 3, the first poll reports 3 and the second is
		// refused.
		int activos = contar("SELECT NUM_PROC_BUS_ACT FROM API_CTRL_BUS_ACT_INT");
		InfoParmEmp maximo = fachada.obtenerInfoParmEmp("NMAXPROCON");
		maximo.put("CAM_PAE_PEM_VAL", String.valueOf(activos + 1));
		fachada.actualizarParamZenremex(isu, maximo);

		assertEquals(new BigDecimal(activos + 1), fachada.lanzarSondeo("CAN", "SOL-S1"));
		try {
			fachada.lanzarSondeo("CAN", "SOL-S2");
			fail("Se esperaba CFB0001");
		} catch (DatosException e) {
			assertEquals("CFB0001", e.getMessage());
		}
		// A refused poll must leave no control row behind.
		assertEquals(0, contar("SELECT COUNT(*) FROM API_CTRL_BUS_INT WHERE CBU_SOL = ?", "SOL-S2"));
	}

	@Test
	public void estimaLaCargaDeUnaBusqueda() throws Exception {
		long antes = fachada.getEstimacioBusqueda("900000", isu);
		assertTrue(antes >= 0);
		// The estimate adds active searches to requests queued with a lower SOL_SEC, so queueing
		// 899999 ahead of 900000 raises it by one.
		fachada.encolarBusqueda(new BigDecimal(899999));
		assertEquals(antes + 1, (long)fachada.getEstimacioBusqueda("900000", isu));
		try {
			fachada.getEstimacioBusqueda("no es un número", isu);
			fail("Se esperaba DatosException");
		} catch (DatosException e) {
			assertEquals("ERROR GENERAL DATOS", e.getMessage());
		}
	}

	@Test
	public void evaluaUnaPersonaFrenteAUnaOferta() throws Exception {
		BigDecimal persona = new BigDecimal(12);
		BigDecimal oferta = new BigDecimal(802);
		// With no availability group assigned to offer 802 there is no handling entity.
		assertNull(fachada.obtenerEntidadTratamiento(persona, oferta));
		InfoGruposDisponibilidad grupo = GruposDisponibilidadTest.grupo("MAN", "Mañanas", null, null);
		String gdiId = (String)fachada.insertarGruposDisponibilidad(isu, grupo).get("CAM_INT_GRU_DIS");
		fachada.insertarCompDisponibilidadOfe(isu, lista(gdiId), "802");

		// The handling entity is the offer's lowest availability group id.
		assertEquals(new BigDecimal(gdiId), fachada.obtenerEntidadTratamiento(persona, oferta));
		Map resumen = fachada.obtenerResDispoySitu(persona, oferta);
		assertEquals("Mañanas", resumen.get("resDisp"));
		assertEquals("Demandante 12 en la oferta 802", resumen.get("resSit"));
		// The occupation profile is null, so the priority profile P2 is used over the default P3,
		// giving one entry per criterion in CRI_ID order.
		List evaluacion = fachada.evaluarCriterios(persona, oferta, "PLANTILLA", null, "P2", "P3");
		assertEquals(lista("EDAD:P2", "IDIOMA:P2", "CARNET:P2"), evaluacion);
	}

	/**
	 * Binds each value as a string in order and returns the first column of the first row; rs.next
	 * is not checked, so the query must return a row, as COUNT always does.
	 */
	private static int contar(String sql, String... valores) throws Exception {
		try (Connection con = FactoriaConexiones.getConnection(true, null);
			PreparedStatement ps = con.prepareStatement(sql))
		{
			for (int i = 0; i < valores.length; i++) {
				ps.setString(i + 1, valores[i]);
			}
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}
}

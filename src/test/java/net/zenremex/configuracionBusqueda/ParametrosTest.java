/*
 * Checks, through the search-configuration facade and a test session, that company parameters are
 * read by name, that an unknown name yields null instead of an error, that listing filters by name
 * or description without regard to accents, and that an update is visible to later reads.
 */
package net.zenremex.configuracionBusqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import net.obj.InfoParmEmp;

import org.junit.Test;

public class ParametrosTest {

	private final FachadaConfiguracionBusqueda fachada = new FachadaConfiguracionBusqueda();
	private final SesionPrueba isu = new SesionPrueba();

	@Test
	public void leeUnParametroYSuValor() throws Exception {
		assertEquals("100", fachada.obtenerValorParmEmp("NMAXCANDIDATOS"));
		InfoParmEmp info = fachada.obtenerInfoParmEmp("NMAXCANDIDATOS");
		assertEquals("1000", info.get("CAM_PAE_PEM_VAL_MAX"));
		assertEquals("Numero maximo de candidatos por oferta", info.get("CAM_PAE_PEM_DES"));
	}

	@Test
	public void unParametroDesconocidoDaNull() throws Exception {
		assertNull(fachada.obtenerValorParmEmp("NO_EXISTE"));
		assertNull(fachada.obtenerInfoParmEmp("NO_EXISTE"));
	}

	@Test
	public void listaTodosYFiltraIgnorandoAcentos() throws Exception {
		ArrayList todos = fachada.obtenerParamZenremex(isu);
		assertEquals(3, todos.size());
		// The accented "período" must still find PERIODO_REVISION, so the name filter ignores
		// accents; only one of the three listed parameters matches.
		ArrayList porNombre = fachada.obtenerParamZenremex(isu, "período", null);
		assertEquals(1, porNombre.size());
		assertEquals("PERIODO_REVISION", ((InfoParmEmp)porNombre.get(0)).get("CAM_PAE_PEM_NOM"));
		ArrayList porDescripcion = fachada.obtenerParamZenremex(isu, null, "número máximo");
		assertEquals(2, porDescripcion.size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void actualizaUnParametro() throws Exception {
		// The update changes the shared in-memory database, so later reads of PERIODO_REVISION in
		// any test see 45 and the new description.
		InfoParmEmp info = fachada.obtenerInfoParmEmp("PERIODO_REVISION");
		info.put("CAM_PAE_PEM_VAL", "45");
		info.put("CAM_PAE_PEM_DES", "Días entre revisiones");
		fachada.actualizarParamZenremex(isu, info);
		assertEquals("45", fachada.obtenerValorParmEmp("PERIODO_REVISION"));
		assertEquals("Días entre revisiones", fachada.obtenerInfoParmEmp("PERIODO_REVISION").get("CAM_PAE_PEM_DES"));
	}
}

/*
 * Drives the search-configuration facade once, passing itself as the user session, and prints each
 * result. It reads parameter NMAXPROCON, writes 8 as its value and reads it again. It then inserts
 * a collective and lists all collectives, and inserts an availability group with one nationality
 * and lists the groups matching "larga". Finally it polls request SOL-1 for community CAN. One
 * facade instance serves every call.
 */
package ejemplo;

import java.util.ArrayList;
import java.util.HashMap;

import local.seguridad.InterfaceSesionUsuario;
import net.obj.InfoColectivo;
import net.obj.InfoGruposDisponibilidad;
import net.obj.InfoParmEmp;
import net.zenremex.configuracionBusqueda.FachadaConfiguracionBusqueda;

/**
 * Ejemplo de uso de la fachada tal como la llama la capa web: con su propia sesión de usuario
 * lee y cambia un parámetro de emparejamiento, da de alta un colectivo de ordenación y un grupo de
 * disponibilidad, los consulta y sondea una búsqueda.
 */
@SuppressWarnings("unchecked")
public class EjemploConfiguracionBusqueda implements InterfaceSesionUsuario {

	/**
	 * Fixed user id sent with every call that receives this object as its session.
	 */
	public String getIdUsuario() {
		return "EJEMPLO";
	}

	/**
	 * Same community code that the final poll passes explicitly.
	 */
	public String getCodigoComunidadOrigen() {
		return "CAN";
	}

	public static void main(String[] args) throws Exception {
		FachadaConfiguracionBusqueda fachada = new FachadaConfiguracionBusqueda();
		EjemploConfiguracionBusqueda isu = new EjemploConfiguracionBusqueda();

		System.out.println("NMAXPROCON = " + fachada.obtenerValorParmEmp("NMAXPROCON"));
		InfoParmEmp parametro = fachada.obtenerInfoParmEmp("NMAXPROCON");
		// Only the value key changes; the rest of the map read on the previous line goes back as
		// it was.
		parametro.put("CAM_PAE_PEM_VAL", "8");
		fachada.actualizarParamZenremex(isu, parametro);
		System.out.println("NMAXPROCON tras actualizarlo = " + fachada.obtenerValorParmEmp("NMAXPROCON"));

		InfoColectivo colectivo = new InfoColectivo();
		colectivo.put("CAM_COC_COP_COD", "JOVEN");
		colectivo.put("CAM_COP_NOM", "Menores de 30 años");
		colectivo.put("CAM_COP_EDAD_MAX", "30");
		colectivo.put("CAM_COP_FEC_INI", "01/01/2025");
		fachada.insertarColectivosOrdenacion(isu, colectivo);
		ArrayList colectivos = fachada.obtenerColectivosOrdenacion(isu);
		for (Object leido : colectivos) {
			// The list is raw, so each row is cast to HashMap, which InfoColectivo extends.
			System.out.println("Colectivo: " + ((HashMap)leido).get("CAM_COC_COP_COD") + " - "
				+ ((HashMap)leido).get("CAM_COP_NOM") + " desde " + ((HashMap)leido).get("CAM_COP_FEC_INI"));
		}

		InfoGruposDisponibilidad grupo = new InfoGruposDisponibilidad();
		grupo.put("CAM_INT_GRU_DEM", "PLD");
		grupo.put("CAM_INT_DES_GRU_DIS", "Parados de larga duración");
		// Each nationality is a one-key map under CAM_INT_PAI_COD inside the list.
		ArrayList nacionalidades = new ArrayList();
		HashMap espana = new HashMap();
		espana.put("CAM_INT_PAI_COD", "ESP");
		nacionalidades.add(espana);
		grupo.put("AGR_INT_GRU_DIS_NAC", nacionalidades);
		grupo.put("AGR_INT_GRU_DIS_DIS_ESP", new ArrayList());
		grupo.put("AGR_INT_GRU_DIS_DIS", new ArrayList());
		fachada.insertarGruposDisponibilidad(isu, grupo);
		// "larga" sits in the slot the group tests use for the description filter; every other
		// filter is null.
		ArrayList grupos = fachada.obtenerGrpDisponibilidadFiltrado(isu, null, null, "larga", null, null, null, null);
		for (Object leido : grupos) {
			InfoGruposDisponibilidad info = (InfoGruposDisponibilidad)leido;
			System.out.println("Grupo " + info.get("CAM_INT_GRU_DIS") + ": " + info.get("CAM_INT_DES_GRU_DIS")
				+ ", nacionalidades " + info.getNacionalidades());
		}

		System.out.println("Sondeo de la solicitud SOL-1: " + fachada.lanzarSondeo("CAN", "SOL-1"));
	}
}

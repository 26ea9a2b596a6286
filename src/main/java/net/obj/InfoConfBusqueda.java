package net.obj;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Configuración de búsqueda de un tipo de oferta con su criterio de ordenación. Las listas se
 * guardan bajo claves AGR_*, de modo que un objeto leído de la base de datos puede volver a
 * escribirse tal cual.
 */
@SuppressWarnings("unchecked")
public class InfoConfBusqueda extends HashMap {

	public ArrayList getColectivosOrd() {
		return (ArrayList)get("AGR_COLECTIVOS_ORDENACION");
	}

	public void setColectivosOrd(ArrayList colectivos) {
		put("AGR_COLECTIVOS_ORDENACION", colectivos);
	}

	public ArrayList getPrioritOrd() {
		return (ArrayList)get("AGR_PRIORIT_ORDENACION");
	}

	public void setPrioritOrd(ArrayList prioritarios) {
		put("AGR_PRIORIT_ORDENACION", prioritarios);
	}

	public ArrayList getCriteriosSelec() {
		return (ArrayList)get("AGR_CRITERIOS_SELECCION");
	}

	public void setCriteriosSelec(ArrayList criterios) {
		put("AGR_CRITERIOS_SELECCION", criterios);
	}

	public void setGrupDisp(ArrayList grupos) {
		put("AGR_GRUPOS_DISPONIBILIDAD", grupos);
	}
}

package net.obj;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grupo de disponibilidad con sus disponibilidades específicas, nacionalidades y discapacidades,
 * guardadas bajo las mismas claves AGR_* con que se leen de la base de datos.
 */
public class InfoGruposDisponibilidad extends HashMap {

	public ArrayList getDisponibilidadesEspecificas() {
		return (ArrayList)get("AGR_INT_GRU_DIS_DIS_ESP");
	}

	public ArrayList getNacionalidades() {
		return (ArrayList)get("AGR_INT_GRU_DIS_NAC");
	}

	public ArrayList getDiscapacidades() {
		return (ArrayList)get("AGR_INT_GRU_DIS_DIS");
	}
}

package net.obj;

import java.util.HashMap;

/**
 * Datos leídos o escritos por la configuración de búsqueda, bajo las claves CAM_* y AGR_*.
 */
public class InfoParmEmp extends HashMap {
}

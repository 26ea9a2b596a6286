/*
 * Gathers shared string constants for search configuration code: names for views, dotted property
 * keys for data sources, package-qualified procedure names, and short result keys. The interface
 * has no methods. Code that implements or references it reaches each name through a constant
 * instead of repeating the literal, so a name can be changed here in one place.
 */
package net.zenremex.configuracionBusqueda.util;

/**
 * Every field declared in an interface is implicitly public, static and final, so the modifiers
 * written on each constant only restate what the language already enforces.
 */
public interface CtesConfiguracionBusqueda {

	/**
	 * Each view name here ends in _INT. The values are plain strings, so the compiler checks only
	 * the constant's identifier and never the text it holds.
	 */
	public static final String VISTA_CRIT_ORDE_COLE = "API_CRIT_ORDE_COLE_INT";
	public static final String VISTA_CRIT_ORDE_COLE_PRIO = "API_CRIT_ORDE_COLE_PRIO_INT";
	public static final String VISTA_PARAMETROS_EMPAREJAMIENTO = "API_PARM_EMP_INT";
	public static final String VISTA_DISPONIBILIDAD_TIPO_OFERTA = "API_DISP_TIPO_OFER_INT";
	public static final String VISTA_DISPONIBILIDAD_OFERTA = "API_DISP_OFE_INT";
	public static final String VISTA_GRUPOS_DISPONIBILIDAD = "API_DISP_GRP_INT";
	public static final String VISTA_NACIONALIDAD_DISP = "API_DISP_NACI_INT";
	public static final String VISTA_DISPONIBLIDAD_ESPECIFICA = "API_DISP_ESPE_INT";
	public static final String VISTA_DISCAPACIDADES_DISP = "API_DISP_DISC_INT";
	public static final String VISTA_DISP_Y_CONF_TIPO_OFE = "API_DISP_CONF_TIPO_OFER_INT";
	public static final String VISTA_DISPONIBILIDAD_COMPLETA_OFERTA = "API_DISP_GRP_DISC_ESPE_INT";
	public static final String VISTA_CRITERIOS_SELECCION = "API_CRIT_SELE_INT";
	public static final String VISTA_EQUIVALENCIAS_VALORES_CRIT_SELE = "API_CRIT_EQUI_VALO_INT";
	public static final String VISTA_COLECTIVOS_ORDENACION = "API_COLE_ORDE_INT";
	public static final String VISTA_CONF_BUS_Y_CRIT_ORDE = "API_CONF_TIOF_CRIT_ORDE_INT";
	public static final String VISTA_CRIT_SELE_Y_DE_TIPO_OFER = "API_CRIT_TIPO_OFER_INT";
	public static final String VISTA_GRUPOS_EN_USO = "API_DISP_GRUP_OFER_ETGS_INT";
	public static final String VISTA_CONTROL_BUSQUEDAS = "API_CTRL_BUS_INT";
	public static final String VISTA_CONTROL_BUSQUEDAS_ACTIVAS = "API_CTRL_BUS_ACT_INT";
		
	/**
	 * These are dotted property keys, not data sources themselves. The transactional and
	 * non-transactional keys differ only in their last segment, txdatasource versus datasource.
	 */
	public static final String PROPERTY_DATASOURCE_TX = "sicas.factoria.dao.txdatasource";
	public static final String PROPERTY_DATASOURCE_NO_TX = "sicas.factoria.dao.datasource";
	/**
	 * This holds exactly the same string as PROPERTY_DATASOURCE_EMPAREJAMIENTO on the next line,
	 * so both constants resolve to one key. Editing one without the other would make them point at
	 * different keys.
	 */
	public static final String DATASOURCE_NO_TX_EMP = "sicas.factoria.dao.datasource.emparejamiento";
	public static final String PROPERTY_DATASOURCE_EMPAREJAMIENTO = "sicas.factoria.dao.datasource.emparejamiento";
	
	/**
	 * Procedure names carry their package prefix. PKG_APIS_INTE is used on the two equivalence
	 * procedures here, the offer-type configuration alta and modify, and every disponibilidad
	 * procedure below. The rest use PKG_INTE, so the prefix must travel with a name if it is moved
	 * or renamed.
	 */
	public static final String PROCEDURE_ALTA_EQUIVALENCIA_VALORES_CRIT_SELE = "PKG_APIS_INTE.ALTA_CRIT_EQUI_VALO";
	public static final String PROCEDURE_BORRA_EQUIVALENCIA_VALORES_CRIT_SELE = "PKG_APIS_INTE.BORR_CRIT_EQUI_VALO";
	public static final String PROCEDURE_BORRA_COLECTIVO_ORDENACION = "PKG_INTE.BORR_COLE_ORDE";
	public static final String PROCEDURE_ALTA_COLECTIVO_ORDENACION = "PKG_INTE.ALTA_COLE_ORDE";
	public static final String PROCEDURE_MODIFICA_COLECTIVO_ORDENACION = "PKG_INTE.MODI_COLE_ORDE";
	public static final String PROCEDURE_COLECTIVO_TIENE_DATOS_HIJOS = "PKG_INTE.EXIS_DATO_ORDE_COLE";
	public static final String PROCEDURE_MODIF_MASIVA_ACT_BLOQ_CRITERIOS = "PKG_INTE.MODI_CRIT_ORDE_ACT_BLQ";
	public static final String PROCEDURE_MODIF_PARAMETRO_EMPAREJAMIENTO = "PKG_INTE.MODI_PARM_EMP";
	public static final String PROCEDURE_BORRA_CRITERIO_ORDENACION_E_HIJAS = "PKG_INTE.BORR_CRIT_ORDE";
	public static final String PROCEDURE_BORRA_CRIT_SELE_TIPO_OFER = "PKG_INTE.BORR_CRIT_SELE_TIPO_OFER";	
	public static final String PROCEDURE_ALTA_CRI_SEL_TIPO_OFE = "PKG_INTE.ALTA_CRIT_SELE_TIPO_OFER";
	public static final String PROCEDURE_MODIF_CRI_SEL_TIPO_OFE = "PKG_INTE.MODI_CRIT_SELE_TIPO_OFER";
	public static final String PROCEDURE_MODIF_CONF_TIPO_OFER = "PKG_APIS_INTE.MODI_CONF_TIPO_OFER";
	public static final String PROCEDURE_MODIF_CRI_SEL_GENERAL = "PKG_INTE.MODI_CRIT_SELE_GRAL";
	public static final String PROCEDURE_MODIF_CRITERIO_ORDENACION = "PKG_INTE.MODI_CRIT_ORDE";	
	/**
	 * Each ordering-collective procedure comes in a plain form and a PRIO form. These differ only
	 * by the _PRIO suffix, in both the constant and the value, so a change to one usually needs a
	 * matching change to its pair.
	 */
	public static final String PROCEDURE_BORRA_CRIT_ORDE_COLE = "PKG_INTE.BORR_CRIT_ORDE_COLE";
	public static final String PROCEDURE_BORRA_CRIT_ORDE_COLE_PRIO = "PKG_INTE.BORR_CRIT_ORDE_COLE_PRIO";
	public static final String PROCEDURE_ALTA_CRIT_ORDE_COLE = "PKG_INTE.ALTA_CRIT_ORDE_COLE";
	public static final String PROCEDURE_ALTA_CRIT_ORDE_COLE_PRIO = "PKG_INTE.ALTA_CRIT_ORDE_COLE_PRIO";
	public static final String PROCEDURE_ALTA_CONF_TIPO_OFER = "PKG_APIS_INTE.ALTA_CONF_TIPO_OFER";
	public static final String PROCEDURE_ALTA_CRIT_ORDE = "PKG_INTE.ALTA_CRIT_ORDE";
	/**
	 * From here to the last procedure, all sixteen alta, modify and delete constants for groups,
	 * offers, offer types, specific entries, nationalities and disabilities use PKG_APIS_INTE.
	 */
	public static final String PROCEDURE_ALTA_GRUPO_DISPONIBILIDAD = "PKG_APIS_INTE.ALTA_DISP_GRP";
	public static final String PROCEDURE_ALTA_DISPONIBILIDAD_ESPECIFICA = "PKG_APIS_INTE.ALTA_DISP_ESP";
	public static final String PROCEDURE_ALTA_DISPONIBILIDAD_NACIONALIDAD = "PKG_APIS_INTE.ALTA_DISP_NACIO";
	public static final String PROCEDURE_ALTA_DISPONIBILIDAD_DISCAPACIDAD = "PKG_APIS_INTE.ALTA_DISP_DISC";
	public static final String PROCEDURE_ALTA_DISPONIBILIDAD_OFERTA = "PKG_APIS_INTE.ALTA_DISP_OFE";
	public static final String PROCEDURE_ALTA_DISPONIBILIDAD_TIPO_OFERTA = "PKG_APIS_INTE.ALTA_DISP_TIPOFE";
	public static final String PROCEDURE_MODIF_GRUPO_DISPONIBILIDAD = "PKG_APIS_INTE.MODI_DISP_GRP";
	public static final String PROCEDURE_MODIF_DISPONIBILIDAD_ESPECIFICA = "PKG_APIS_INTE.MODI_DISP_ESP";
	public static final String PROCEDURE_MODIF_DISPONIBILIDAD_NACIONALIDAD = "PKG_APIS_INTE.MODI_DISP_NACIO";
	public static final String PROCEDURE_MODIF_DISPONIBILIDAD_DISCAPACIDAD = "PKG_APIS_INTE.MODI_DISP_DISC";	
	public static final String PROCEDURE_BORRA_GRUPO_DISPONIBILIDAD = "PKG_APIS_INTE.BORR_DISP_GRP";
	public static final String PROCEDURE_BORRA_DISPONIBILIDAD_OFERTA = "PKG_APIS_INTE.BORR_DISP_OFE";
	public static final String PROCEDURE_BORRA_DISPONIBILIDAD_TIPO_OFERTA = "PKG_APIS_INTE.BORR_DISP_TIPOFE"; 
	public static final String PROCEDURE_BORRA_NACIONALIDADES_GRUPO_DISP = "PKG_APIS_INTE.BORR_DISP_NACIO";
	public static final String PROCEDURE_BORRA_DISP_ESPECIFICAS_GRUPO_DISP = "PKG_APIS_INTE.BORR_DISP_ESP";
	public static final String PROCEDURE_BORRA_DISCAPACIDADES_GRUPO_DISP = "PKG_APIS_INTE.BORR_DISP_DISC";

	/**
	 * These are short keys, resDisp and resSit, with no prefix or dotted path. Any code that
	 * stores or reads by one of them must use the same constant for the match to hold.
	 */
	public static final String RESULT_DISPONIBILIDAD = "resDisp";
	public static final String RESULT_SITUACION = "resSit";
	/**
	 * This is the only constant here that names a field (CRI_ID) rather than a view, property key,
	 * procedure or result key.
	 */
	public static final String CAMPO_ORDENACION_CRITERIO_TIPO_OFERTA = "CRI_ID";
}

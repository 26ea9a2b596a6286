package bd;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Stand-in for the Oracle PL/SQL package PKG_INTE. Each method is one of its functions, declared
 * in sicas-bd.sql with CREATE ALIAS; H2 passes the caller's connection first. The audit values
 * (timestamp, user, community) that close every argument list are taken and dropped.
 */
public class PkgInte {

	private static final String COLUMNAS_COLECTIVO = "COP_NOM,SEX_COD,COP_EDAD_MAX,COP_EDAD_MIN,COP_TIEM_INS,"
		+ "COP_PER_DSM,COP_IND_DISC,COP_IND_PERC,COP_IND_OCU,COP_FEC_INI,COP_FEC_FIN,COP_IND_SIN_OCU";

	/** In the order of the arguments of ALTA_CRIT_ORDE; MODI_CRIT_ORDE takes ORD_SEC before them. */
	private static final String COLUMNAS_CRITERIO = "ORD_ACT_AMB_GEO,ORD_ACT_COL,ORD_ACT_BLQ,ORD_ACT_PRO_COL,"
		+ "ORD_FEC_INI,ORD_ACT_OCU,ORD_ACT_IDI,ORD_ACT_AMB_BUS,ORD_OCU,ORD_IDI,ORD_AMB_GEO,ORD_COL,ORD_BLQ,"
		+ "ORD_FEC_SOL,ORD_TIEM_DSM,ORD_PERM_DSM,ORD_FEC_INS,ORD_TIEM_CAND,ORD_NUM_INI_COL,ORD_PORC_COL,"
		+ "ORD_FEC_FIN,ORD_CTF_SEC,ORD_AMB_BUS,ORD_ACT_FOR_REQ_SER,ORD_FOR_REQ_SER,ORD_FEC_OFRE";

	public static int modiParmEmp(Connection con, String nombre, String valor, String valorMax, String valorMin,
		String descripcion, String... auditoria) throws SQLException
	{
		return Sql.modificar(con, "API_PARM_EMP", "PEM_NOM", "PEM_VAL,PEM_VAL_MAX,PEM_VAL_MIN,PEM_DES",
			nombre, valor, valorMax, valorMin, descripcion);
	}

	/** COP_COD followed by the 12 columns of the collective, then the audit values. */
	public static String altaColeOrde(Connection con, String... valores) throws SQLException {
		Sql.insertar(con, "API_COLE_ORDE", "COP_COD," + COLUMNAS_COLECTIVO, Arrays.copyOf(valores, 13));
		return valores[0];
	}

	public static String modiColeOrde(Connection con, String... valores) throws SQLException {
		Sql.modificar(con, "API_COLE_ORDE", "COP_COD", COLUMNAS_COLECTIVO, Arrays.copyOf(valores, 13));
		return valores[0];
	}

	public static int borrColeOrde(Connection con, String copCod, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "DELETE FROM API_COLE_ORDE WHERE COP_COD = ?", copCod);
	}

	/** 1 when an ordering criterion uses the collective, plainly or prioritised; else 0. */
	public static int exisDatoOrdeCole(Connection con, String copCod) throws SQLException {
		return Sql.entero(con, "SELECT CASE WHEN EXISTS (SELECT 1 FROM API_CRIT_ORDE_COLE WHERE COP_COD = ?)"
			+ " OR EXISTS (SELECT 1 FROM API_CRIT_ORDE_COLE_PRIO WHERE COP_COD = ?) THEN 1 ELSE 0 END", copCod, copCod);
	}

	/** Returns the new ORD_SEC. */
	public static int altaCritOrde(Connection con, String... valores) throws SQLException {
		return Sql.insertarConClave(con, "API_CRIT_ORDE", COLUMNAS_CRITERIO, Arrays.copyOf(valores, 26));
	}

	public static int modiCritOrde(Connection con, String... valores) throws SQLException {
		return Sql.modificar(con, "API_CRIT_ORDE", "ORD_SEC", COLUMNAS_CRITERIO, Arrays.copyOf(valores, 27));
	}

	/** Deletes the criterion with its collectives and prioritised collectives. */
	public static int borrCritOrde(Connection con, String ordSec, String... auditoria) throws SQLException {
		borrCritOrdeCole(con, ordSec, null);
		borrCritOrdeColePrio(con, ordSec, null);
		return Sql.ejecutar(con, "DELETE FROM API_CRIT_ORDE WHERE ORD_SEC = ?", ordSec);
	}

	/** Sets the block activation of every ordering criterion. */
	public static int modiCritOrdeActBlq(Connection con, String ordActBlq, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "UPDATE API_CRIT_ORDE SET ORD_ACT_BLQ = ?", ordActBlq);
	}

	public static int altaCritOrdeCole(Connection con, String ordSec, String copCod, String... auditoria)
		throws SQLException
	{
		return Sql.ejecutar(con, "INSERT INTO API_CRIT_ORDE_COLE (ORD_SEC, COP_COD) VALUES (?, ?)", ordSec, copCod);
	}

	/** A null collective deletes every collective of the criterion. */
	public static int borrCritOrdeCole(Connection con, String ordSec, String copCod, String... auditoria)
		throws SQLException
	{
		return Sql.borrar(con, "API_CRIT_ORDE_COLE", "ORD_SEC", ordSec, "COP_COD", copCod);
	}

	public static int altaCritOrdeColePrio(Connection con, String ordSec, String copCod, String prioridad,
		String... auditoria) throws SQLException
	{
		return Sql.ejecutar(con, "INSERT INTO API_CRIT_ORDE_COLE_PRIO (ORD_SEC, COP_COD, CCR_PRIO) VALUES (?, ?, ?)",
			ordSec, copCod, prioridad);
	}

	public static int borrCritOrdeColePrio(Connection con, String ordSec, String copCod, String... auditoria)
		throws SQLException
	{
		return Sql.borrar(con, "API_CRIT_ORDE_COLE_PRIO", "ORD_SEC", ordSec, "COP_COD", copCod);
	}

	public static int altaCritSeleTipoOfer(Connection con, String criId, String ctfSec, String indPond, String peso,
		String... auditoria) throws SQLException
	{
		return Sql.insertar(con, "API_CRIT_TIPO_OFER", "CRI_ID,CTF_SEC,CRO_IND_POND,CRO_PESO", criId, ctfSec, indPond, peso);
	}

	public static int modiCritSeleTipoOfer(Connection con, String criId, String ctfSec, String indPond, String peso,
		String... auditoria) throws SQLException
	{
		return Sql.ejecutar(con, "UPDATE API_CRIT_TIPO_OFER SET CRO_IND_POND = ?, CRO_PESO = ?"
			+ " WHERE CRI_ID = ? AND CTF_SEC = ?", indPond, peso, criId, ctfSec);
	}

	/** A null criterion deletes every criterion of the configuration. */
	public static int borrCritSeleTipoOfer(Connection con, String criId, String ctfSec, String... auditoria)
		throws SQLException
	{
		return Sql.borrar(con, "API_CRIT_TIPO_OFER", "CTF_SEC", ctfSec, "CRI_ID", criId);
	}

	/** CRI_ID followed by the criterion's columns in the order of the arguments. */
	public static int modiCritSeleGral(Connection con, String... valores) throws SQLException {
		return Sql.modificar(con, "API_CRIT_SELE", "CRI_ID",
			"CRI_NOM,CRI_IND_POND,CRI_FEC_INI,CRI_DES,CRI_PESO,CRI_FEC_FIN,DEF_COD_OFE,DEF_COD_DEM", Arrays.copyOf(valores, 9));
	}
}

package bd;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Stand-in for the Oracle PL/SQL package PKG_APIS_INTE. Each method is one of its functions,
 * declared in sicas-bd.sql with CREATE ALIAS; H2 passes the caller's connection first. The audit
 * values (timestamp, user, community) that close every argument list are taken and dropped.
 */
public class PkgApisInte {

	private static final String COLUMNAS_CONFIGURACION =
		"TIP_OFE_COD,CTF_POND_TIP_OFE,CTF_POND_OFE,CTF_DISP_TIP_OFE,CTF_DISP_OFE,CTF_ORD_TIP_OFE,CTF_ORD_OFE";

	private static final String COLUMNAS_GRUPO = "GRP_DEM_COD,GDI_DES,GDI_FEC_INI,GDI_FEC_FIN";

	/** The tables that hang off a group, deleted with it. */
	private static final String[] TABLAS_GRUPO =
		{"API_DISP_NACI", "API_DISP_ESPE", "API_DISP_DISC", "API_DISP_OFE", "API_DISP_TIPO_OFER"};

	/** Returns the new CTF_SEC. */
	public static int altaConfTipoOfer(Connection con, String... valores) throws SQLException {
		return Sql.insertarConClave(con, "API_CONF_TIP_OFER", COLUMNAS_CONFIGURACION, Arrays.copyOf(valores, 7));
	}

	public static int modiConfTipoOfer(Connection con, String... valores) throws SQLException {
		return Sql.modificar(con, "API_CONF_TIP_OFER", "CTF_SEC", COLUMNAS_CONFIGURACION, Arrays.copyOf(valores, 8));
	}

	public static int altaCritEquiValo(Connection con, String criId, String valorOferta, String valorDemanda,
		String... auditoria) throws SQLException
	{
		return Sql.insertar(con, "API_CRIT_EQUI_VALO", "CRI_ID,EQU_VAL_OFE,EQU_VAL_DEM", criId, valorOferta, valorDemanda);
	}

	public static int borrCritEquiValo(Connection con, String criId, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "DELETE FROM API_CRIT_EQUI_VALO WHERE CRI_ID = ?", criId);
	}

	/** Returns the new GDI_ID. */
	public static int altaDispGrp(Connection con, String... valores) throws SQLException {
		return Sql.insertarConClave(con, "API_DISP_GRP", COLUMNAS_GRUPO, Arrays.copyOf(valores, 4));
	}

	public static int modiDispGrp(Connection con, String... valores) throws SQLException {
		return Sql.modificar(con, "API_DISP_GRP", "GDI_ID", COLUMNAS_GRUPO, Arrays.copyOf(valores, 5));
	}

	/** Deletes the group with its children and its assignments. */
	public static int borrDispGrp(Connection con, String gdiId, String... auditoria) throws SQLException {
		for (String tabla : TABLAS_GRUPO) {
			Sql.ejecutar(con, "DELETE FROM " + tabla + " WHERE GDI_ID = ?", gdiId);
		}
		return Sql.ejecutar(con, "DELETE FROM API_DISP_GRP WHERE GDI_ID = ?", gdiId);
	}

	public static int altaDispEsp(Connection con, String gdiId, String dispCod, String... auditoria) throws SQLException {
		return Sql.insertar(con, "API_DISP_ESPE", "GDI_ID,DISP_COD", gdiId, dispCod);
	}

	/** Keeps the code among the group's: it is added unless the group already has it. */
	public static int modiDispEsp(Connection con, String gdiId, String dispCod, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "MERGE INTO API_DISP_ESPE KEY (GDI_ID, DISP_COD) VALUES (?, ?)", gdiId, dispCod);
	}

	public static int borrDispEsp(Connection con, String gdiId, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "DELETE FROM API_DISP_ESPE WHERE GDI_ID = ?", gdiId);
	}

	public static int altaDispNacio(Connection con, String gdiId, String paiCod, String... auditoria) throws SQLException {
		return Sql.insertar(con, "API_DISP_NACI", "GDI_ID,PAI_COD", gdiId, paiCod);
	}

	/** Keeps the code among the group's: it is added unless the group already has it. */
	public static int modiDispNacio(Connection con, String gdiId, String paiCod, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "MERGE INTO API_DISP_NACI KEY (GDI_ID, PAI_COD) VALUES (?, ?)", gdiId, paiCod);
	}

	public static int borrDispNacio(Connection con, String gdiId, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "DELETE FROM API_DISP_NACI WHERE GDI_ID = ?", gdiId);
	}

	public static int altaDispDisc(Connection con, String gdiId, String discCod, String... auditoria) throws SQLException {
		return Sql.insertar(con, "API_DISP_DISC", "GDI_ID,DISC_COD", gdiId, discCod);
	}

	/** Keeps the code among the group's: it is added unless the group already has it. */
	public static int modiDispDisc(Connection con, String gdiId, String discCod, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "MERGE INTO API_DISP_DISC KEY (GDI_ID, DISC_COD) VALUES (?, ?)", gdiId, discCod);
	}

	public static int borrDispDisc(Connection con, String gdiId, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "DELETE FROM API_DISP_DISC WHERE GDI_ID = ?", gdiId);
	}

	public static int altaDispOfe(Connection con, String ofeSec, String gdiId, String... auditoria) throws SQLException {
		return Sql.insertar(con, "API_DISP_OFE", "OFE_SEC,GDI_ID", ofeSec, gdiId);
	}

	public static int borrDispOfe(Connection con, String ofeSec, String gdiId, String... auditoria) throws SQLException {
		return Sql.ejecutar(con, "DELETE FROM API_DISP_OFE WHERE OFE_SEC = ? AND GDI_ID = ?", ofeSec, gdiId);
	}

	public static int altaDispTipofe(Connection con, String ctfSec, String gdiId, String... auditoria)
		throws SQLException
	{
		return Sql.insertar(con, "API_DISP_TIPO_OFER", "CTF_SEC,GDI_ID", ctfSec, gdiId);
	}

	/** A null group deletes every group of the configuration. */
	public static int borrDispTipofe(Connection con, String ctfSec, String gdiId, String... auditoria)
		throws SQLException
	{
		return Sql.borrar(con, "API_DISP_TIPO_OFER", "CTF_SEC", ctfSec, "GDI_ID", gdiId);
	}
}

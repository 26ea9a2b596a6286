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
}

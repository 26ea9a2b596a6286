package bd;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the Oracle PL/SQL package PKG_INTE. Each method is one of its functions, declared
 * in sicas-bd.sql with CREATE ALIAS; H2 passes the caller's connection first. The audit values
 * (timestamp, user, community) that close every argument list are taken and dropped.
 */
public class PkgInte {

	public static int modiParmEmp(Connection con, String nombre, String valor, String valorMax, String valorMin,
		String descripcion, String... auditoria) throws SQLException
	{
		return Sql.modificar(con, "API_PARM_EMP", "PEM_NOM", "PEM_VAL,PEM_VAL_MAX,PEM_VAL_MIN,PEM_DES",
			nombre, valor, valorMax, valorMin, descripcion);
	}
}

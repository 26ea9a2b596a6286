package local.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

import local.seguridad.InterfaceSesionUsuario;

import weblogic.jndi.Environment;

/**
 * Conexiones a los orígenes de datos del servidor. El nombre JNDI de cada origen se lee de una
 * propiedad del sistema y el booleano indica si la conexión trabaja en modo auto-commit.
 */
public class FactoriaConexiones {

	public static Connection getConnection(boolean autoCommit, InterfaceSesionUsuario isu)
		throws NamingException, SQLException
	{
		return getConnection(System.getProperty("sicas.factoria.dao.datasource"), autoCommit);
	}

	public static Connection getConnectionXA(boolean autoCommit, InterfaceSesionUsuario isu)
		throws NamingException, SQLException
	{
		return getConnection(System.getProperty("sicas.factoria.dao.txdatasource"), autoCommit);
	}

	public static Connection getConnectionBus(boolean autoCommit)
		throws NamingException, SQLException
	{
		return getConnectionBus(autoCommit, null);
	}

	/**
	 * Origen de datos del emparejamiento; si su propiedad no está definida se usa el genérico.
	 */
	public static Connection getConnectionBus(boolean autoCommit, InterfaceSesionUsuario isu)
		throws NamingException, SQLException
	{
		String datasourceName = System.getProperty("sicas.factoria.dao.datasource.emparejamiento");
		if (datasourceName == null) {
			datasourceName = System.getProperty("sicas.factoria.dao.datasource");
		}
		return getConnection(datasourceName, autoCommit);
	}

	private static Connection getConnection(String datasourceName, boolean autoCommit)
		throws NamingException, SQLException
	{
		DataSource ds = (DataSource)new Environment().getInitialContext().lookup(datasourceName);
		Connection con = ds.getConnection();
		con.setAutoCommit(autoCommit);
		return con;
	}
}

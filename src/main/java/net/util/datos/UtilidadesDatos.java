package net.util.datos;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import local.util.FactoriaConexiones;

/**
 * Acceso a la base de datos SICAS de una comunidad, a través del origen de datos no transaccional.
 */
public class UtilidadesDatos {

	/**
	 * Un único origen de datos sirve a todas las comunidades.
	 */
	public UtilidadesDatos(String comunidad) {
	}

	public Connection getConnection() throws NamingException, SQLException {
		return FactoriaConexiones.getConnection(true, null);
	}
}

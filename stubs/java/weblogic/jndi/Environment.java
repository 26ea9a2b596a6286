package weblogic.jndi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Stand-in for WebLogic's JNDI environment, not the server itself. Its context hands out, under
 * any JNDI name, a DataSource on one in-memory H2 database in Oracle mode that gets the schema of
 * sicas-bd.sql on first use. Its connections behave like Oracle's in the way the code relies on:
 * an out parameter registered with Oracle's cursor type (-10) reads through getObject as the
 * ResultSet of the function's rows. Work left uncommitted when a connection closes is lost.
 */
public class Environment {

	private static final int CURSOR_ORACLE = -10;

	private static JdbcDataSource h2;

	public Context getInitialContext() throws NamingException {
		return (Context)envolver(Context.class, (metodo, args) -> {
			if (!metodo.getName().equals("lookup")) {
				throw new UnsupportedOperationException(metodo.getName());
			}
			if (args[0] == null) {
				throw new NamingException("Nombre JNDI nulo");
			}
			return envolver(DataSource.class, (m, a) -> {
				if (!m.getName().equals("getConnection")) {
					throw new UnsupportedOperationException(m.getName());
				}
				return conexionOracle(baseDatos().getConnection());
			});
		});
	}

	private static synchronized JdbcDataSource baseDatos() throws SQLException {
		if (h2 == null) {
			JdbcDataSource ds = new JdbcDataSource();
			ds.setURL("jdbc:h2:mem:sicas;MODE=Oracle;DB_CLOSE_DELAY=-1");
			try (Connection con = ds.getConnection(); Statement st = con.createStatement()) {
				st.execute("RUNSCRIPT FROM 'classpath:/sicas-bd.sql' CHARSET 'UTF-8'");
			}
			h2 = ds;
		}
		return h2;
	}

	private static Connection conexionOracle(Connection con) {
		return (Connection)envolver(Connection.class, (metodo, args) -> {
			Object resultado = invocar(metodo, con, args);
			return metodo.getName().equals("prepareCall") ? llamadaOracle((CallableStatement)resultado) : resultado;
		});
	}

	private static CallableStatement llamadaOracle(CallableStatement cs) {
		Set<Object> cursores = new HashSet<>();
		return (CallableStatement)envolver(CallableStatement.class, (metodo, args) -> {
			if (metodo.getName().equals("registerOutParameter") && args[1].equals(CURSOR_ORACLE)) {
				cursores.add(args[0]);
			}
			if (metodo.getName().equals("getObject") && args.length == 1 && cursores.contains(args[0])) {
				return cs.getResultSet();
			}
			return invocar(metodo, cs, args);
		});
	}

	private interface Manejador {
		Object manejar(Method metodo, Object[] args) throws Exception;
	}

	private static Object envolver(Class<?> tipo, Manejador manejador) {
		return Proxy.newProxyInstance(Environment.class.getClassLoader(), new Class<?>[] {tipo},
			(proxy, metodo, args) -> manejador.manejar(metodo, args == null ? new Object[0] : args));
	}

	private static Object invocar(Method metodo, Object destino, Object[] args) throws Exception {
		try {
			return metodo.invoke(destino, args);
		}
		catch (InvocationTargetException e) {
			throw (Exception)e.getCause();
		}
	}
}

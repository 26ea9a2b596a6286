package bd;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Part of the stand-in for the Oracle database: the statements shared by the Java classes that
 * play its PL/SQL packages. Every value goes in as a parameter.
 */
class Sql {

	/** Runs an INSERT, UPDATE or DELETE and returns the number of rows it touched. */
	static int ejecutar(Connection con, String sql, Object... valores) throws SQLException {
		try (PreparedStatement ps = preparar(con, sql, valores)) {
			return ps.executeUpdate();
		}
	}

	/**
	 * Deletes the rows whose key is the value and whose second key is the second value; a null
	 * second value deletes every row of the key. Returns the number of rows deleted.
	 */
	static int borrar(Connection con, String tabla, String clave, Object valor, String segundaClave,
		Object segundoValor) throws SQLException
	{
		String sql = "DELETE FROM " + tabla + " WHERE " + clave + " = ?";
		if (segundoValor == null) {
			return ejecutar(con, sql, valor);
		}
		return ejecutar(con, sql + " AND " + segundaClave + " = ?", valor, segundoValor);
	}

	/** Inserts one row into the given columns and returns the number of rows inserted. */
	static int insertar(Connection con, String tabla, String columnas, Object... valores) throws SQLException {
		return ejecutar(con, sqlInsercion(tabla, columnas, valores), valores);
	}

	/** Inserts one row into the given columns and returns the key the table generated for it. */
	static int insertarConClave(Connection con, String tabla, String columnas, Object... valores) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(sqlInsercion(tabla, columnas, valores),
			Statement.RETURN_GENERATED_KEYS))
		{
			asignar(ps, valores);
			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			rs.next();
			return rs.getInt(1);
		}
	}

	private static String sqlInsercion(String tabla, String columnas, Object[] valores) {
		return "INSERT INTO " + tabla + " (" + columnas + ") VALUES (?" + ",?".repeat(valores.length - 1) + ")";
	}

	/** Updates the given columns of the row whose key is the first value; the rest follow in order. */
	static int modificar(Connection con, String tabla, String clave, String columnas, Object... valores)
		throws SQLException
	{
		String sql = "UPDATE " + tabla + " SET " + columnas.replace(",", "=?,") + "=? WHERE " + clave + "=?";
		Object[] orden = new Object[valores.length];
		System.arraycopy(valores, 1, orden, 0, valores.length - 1);
		orden[valores.length - 1] = valores[0];
		return ejecutar(con, sql, orden);
	}

	/** The first column of the first row of a query, as an int (0 when there is no row). */
	static int entero(Connection con, String sql, Object... valores) throws SQLException {
		try (PreparedStatement ps = preparar(con, sql, valores); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	private static PreparedStatement preparar(Connection con, String sql, Object[] valores) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		asignar(ps, valores);
		return ps;
	}

	private static void asignar(PreparedStatement ps, Object[] valores) throws SQLException {
		for (int i = 0; i < valores.length; i++) {
			ps.setObject(i + 1, valores[i]);
		}
	}
}

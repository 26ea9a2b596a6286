package bd;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Plain stand-in for the matching engine's PL/SQL package PCKCOLA, which is not rebuilt. A queued
 * request takes the next place in its community's queue.
 */
public class PckCola {

	/** Queues the request and returns its place in the community's queue. */
	public static int encolar(Connection con, String comunidad, BigDecimal solSec) throws SQLException {
		Sql.insertar(con, "API_COLA_SOL", "COL_COM,SOL_SEC", comunidad, solSec);
		return Sql.entero(con, "SELECT COUNT(*) FROM API_COLA_SOL WHERE COL_COM = ?", comunidad);
	}
}

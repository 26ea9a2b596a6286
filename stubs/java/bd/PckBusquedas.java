package bd;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Plain stand-in for the matching engine's PL/SQL package PCKBUSQUEDAS, which is not rebuilt. A
 * launched search is recorded as active until the engine ends it.
 */
public class PckBusquedas {

	private static final String ACTIVAS = "SELECT NUM_PROC_BUS_ACT FROM API_CTRL_BUS_ACT_INT";

	/** Records the search as active and returns the number of active searches. */
	public static int gestionSolicitudes(Connection con, String comunidad, String solicitud) throws SQLException {
		Sql.insertar(con, "API_CTRL_BUS", "CBU_COM,CBU_SOL", comunidad, solicitud);
		return Sql.entero(con, ACTIVAS);
	}

	/** The load ahead of the request: the active searches and the requests queued before it. */
	public static int estimacioCarrega(Connection con, String solicitud, Integer nulo) throws SQLException {
		return Sql.entero(con, ACTIVAS) + Sql.entero(con, "SELECT COUNT(*) FROM API_COLA_SOL WHERE SOL_SEC < ?", solicitud);
	}
}

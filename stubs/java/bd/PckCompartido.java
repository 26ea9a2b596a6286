package bd;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Plain stand-in for the matching engine's PL/SQL package PCKCOMPARTIDO, which is not rebuilt.
 * Its answers for a person and an offer are read from the offer's availability groups.
 */
public class PckCompartido {

	/** The handling entity is taken as the first availability group of the offer; null without one. */
	public static Integer calculoEtgTrat(Connection con, BigDecimal perCod, BigDecimal ofeSec) throws SQLException {
		int grupo = Sql.entero(con, "SELECT MIN(GDI_ID) FROM API_DISP_OFE WHERE OFE_SEC = ?", ofeSec);
		return grupo == 0 ? null : grupo;
	}

	/** One row whose third and fourth columns are the availability and situation summaries. */
	public static ResultSet resuDisp(Connection con, BigDecimal perCod, BigDecimal ofeSec, String resDisp,
		String resSit) throws SQLException
	{
		StringBuilder grupos = new StringBuilder();
		try (PreparedStatement ps = con.prepareStatement("SELECT G.GDI_DES FROM API_DISP_OFE O JOIN API_DISP_GRP G"
			+ " ON G.GDI_ID = O.GDI_ID WHERE O.OFE_SEC = ? ORDER BY G.GDI_ID"))
		{
			ps.setBigDecimal(1, ofeSec);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				grupos.append(grupos.length() == 0 ? "" : ", ").append(rs.getString(1));
			}
		}
		SimpleResultSet resultado = new SimpleResultSet();
		for (String columna : new String[] {"PER_COD", "OFE_SEC", "RES_DISP", "RES_SIT"}) {
			resultado.addColumn(columna, Types.VARCHAR, 200, 0);
		}
		resultado.addRow(String.valueOf(perCod), String.valueOf(ofeSec),
			grupos.length() == 0 ? "Sin grupos de disponibilidad" : grupos.toString(),
			"Demandante " + perCod + " en la oferta " + ofeSec);
		return resultado;
	}
}

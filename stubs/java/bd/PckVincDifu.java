package bd;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Plain stand-in for the matching engine's PL/SQL package PCKVINCDIFU, which is not rebuilt. Its
 * evaluation gives one row per selection criterion.
 */
public class PckVincDifu {

	/** One row per selection criterion: its name and the profile it is evaluated against. */
	public static ResultSet evaluarCriterios(Connection con, BigDecimal perCod, BigDecimal ofeSec,
		String idGrupoPlantilla, String ocuPerfil, String prioPerfil, String perfilDefecto) throws SQLException
	{
		String perfil = ocuPerfil != null ? ocuPerfil : prioPerfil != null ? prioPerfil : perfilDefecto;
		SimpleResultSet resultado = new SimpleResultSet();
		resultado.addColumn("RESULTADO", Types.VARCHAR, 200, 0);
		try (PreparedStatement ps = con.prepareStatement("SELECT CRI_NOM FROM API_CRIT_SELE ORDER BY CRI_ID")) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				resultado.addRow(rs.getString(1) + ":" + perfil);
			}
		}
		return resultado;
	}
}

/*
 * Queues a request by calling the stored function PCKCOLA.ENCOLAR with the community code from the
 * sicas.codigo.comunidad system property and the given sequence number, then commits. The private
 * helper looks up a JNDI data source, preferring the ...datasource.emparejamiento property over
 * the general one. It returns the connection with auto-commit off, so the explicit commit is what
 * makes the enqueue persist.
 */
package net.zenremex.configuracionBusqueda.local;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import javax.naming.Context;
import javax.sql.DataSource;

import net.util.SicasException;

import org.apache.log4j.Logger;

import weblogic.jndi.Environment;

public class ColaSolBus {

    static Logger logger = Logger.getLogger(ColaSolBus.class);

    /**
     * Returns the function's result cut to an int by intValue, so 7.9 gives 7, or -1 when the
     * lookup, the call or the commit throws.
     */
    public int encolar(BigDecimal solSec) {
        CallableStatement cs;
        BigDecimal result = null;
        Connection conn = null;
        try {
            conn = getConnection();
            cs = conn.prepareCall("{? = call PCKCOLA.ENCOLAR(?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2, System.getProperty("sicas.codigo.comunidad"));
            cs.setBigDecimal(3, solSec);

            cs.executeUpdate();
            result = cs.getBigDecimal(1);
            conn.commit();
            cs.close();
        }
        catch (Exception e) {
            logger.error("encolar", e);
            result = new BigDecimal(-1);
        }
        finally {
            try {
                // The empty catch also absorbs the case where getConnection threw and conn is
                // still null.
                conn.close();
            }
            catch (Exception ig) {
            }
        }

        return result.intValue();
    }

    private Connection getConnection() throws Exception {

        try {
            Context context = new Environment().getInitialContext();
            String datasourceName =
                System.getProperty("sicas.factoria.dao.datasource.emparejamiento");
            if (datasourceName == null) {
                datasourceName = System.getProperty("sicas.factoria.dao.datasource");
            }
            DataSource ds = (DataSource)context.lookup (datasourceName);
            Connection con = ds.getConnection();
            con.setAutoCommit(false);
            return con;
        }
        catch (Exception e) {
            logger.error("getConnection", e);
            throw new SicasException (e.getMessage());
        }

    }
}

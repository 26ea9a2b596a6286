/*
 * Runs the stored function PCKBUSQUEDAS.GESTION_SOLICITUDES for one community and request as a
 * Runnable, so the caller chooses the thread. The constructor obtains the connection up front from
 * the JNDI data source named by system property, with auto-commit off. run uses that connection
 * for the single call, commits or rolls back, and closes it, so each instance serves one run.
 * runOk is the only outcome exposed, and the function's numeric result is only logged at debug
 * level.
 */
package net.zenremex.configuracionBusqueda.local;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import javax.naming.Context;
import javax.sql.DataSource;

import net.zenremex.configuracionBusqueda.util.CtesConfiguracionBusqueda;

import org.apache.log4j.Logger;

import weblogic.jndi.Environment;

public class LanzadorBusquedas implements Runnable, CtesConfiguracionBusqueda {

    static String estTuxedo = "";

    private String comunidad = "";
    private String solicitud = "";
    public boolean runOk;

    Connection conn = null;

    static Logger logger = Logger.getLogger(LanzadorBusquedas.class);

    /**
     * Setup failures do not throw; they leave runOk false for the caller to check. When
     * getConnection itself failed, conn is still null and the close attempt only logs the
     * resulting exception.
     */
    public LanzadorBusquedas(String comunidad, String solicitud) {

        this.comunidad = comunidad;
        this.solicitud = solicitud;
        runOk = true;

        try {
            Context context = new Environment().getInitialContext();
            String datasourceName =
                System.getProperty("sicas.factoria.dao.datasource.emparejamiento");
            if (datasourceName == null) {
                datasourceName = System.getProperty("sicas.factoria.dao.datasource");
            }
            DataSource ds = (DataSource)context.lookup (datasourceName);
            conn = ds.getConnection();
            conn.setAutoCommit(false);
        }
        catch (Exception e) {
            try {
                conn.close();
            } catch (Exception ee) {
                logger.error("LanzadorBusquedas", ee) ;
            }
            logger.error("LanzadorBusquedas", e) ;
            runOk = false;
        }
    }

    @Override
    public void run() {
         // The commit follows only a successful call; any exception triggers a rollback and sets
         // runOk false. The finally closes conn in every case, so a second run on the same
         // instance finds it closed.
         CallableStatement cs;
         BigDecimal result = null;

        try {
            cs = conn.prepareCall(
                              "{? = call PCKBUSQUEDAS.GESTION_SOLICITUDES (?,?)}");

            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2, comunidad);
            cs.setString(3, solicitud);

            cs.executeUpdate();

            result = cs.getBigDecimal(1);
            if(logger.isDebugEnabled()) {
                logger.debug("Resultado : " + result);
            }
            
            conn.commit(); 
            cs.close();
            
        }
        catch (Exception e) {
            logger.error("run", e) ;
            try {
                conn.rollback();             
            } catch (Exception ee) {
                logger.error("run", ee);
            }
            runOk = false;
        }
        finally {
            try {
                conn.close();             
            } catch (Exception ee) {
                logger.error("run", ee);
            }
         }
    }
}

/*
 * Wraps stored-procedure calls for search configuration: a numeric calculation and two summaries
 * for a perCod/ofeSec pair, criteria evaluation into a list of strings, launching a search
 * request, and a load estimate. The first four public methods open a connection through
 * getConnection, keep it in the shared conn field and close it in finally. calculoEtgTrat,
 * resuDispoSitu and evaluarCriterios return null after logging a failure, while lanzarSondeo and
 * executarEstimacio throw. lanzarSondeo checks the active-process limit first, reading the maximum
 * over a separate connection and the count over the search connection. executarEstimacio works on
 * a connection the caller owns.
 */
package net.zenremex.configuracionBusqueda.local;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.configuracionBusqueda.util.CtesConfiguracionBusqueda;
import net.util.datos.UtilidadesDatos;

import org.apache.log4j.Logger;

public class ProcesosBusqueda implements CtesConfiguracionBusqueda {
     /**
      * Holds the connection of the call in progress; each method that assigns it closes it before
      * returning, so no open connection carries from one call into the next.
      */
     Connection conn = null;

     static Logger logger = Logger.getLogger(ProcesosBusqueda.class);

     public ProcesosBusqueda() {
     }

     /**
      * Returns the numeric result of PCKCOMPARTIDO.CalculoEtgTrat, or null when the connection,
      * call or read fails; no commit is issued.
      */
     public BigDecimal calculoEtgTrat (BigDecimal perCod,
                                       BigDecimal ofeSec) {

        BigDecimal result = null;

        try {
            conn = getConnection();
            CallableStatement cs = conn.prepareCall("{? = call PCKCOMPARTIDO.CalculoEtgTrat (?,?)}");

            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setBigDecimal(2, perCod);
            cs.setBigDecimal(3, ofeSec);

            cs.executeUpdate();

            result = cs.getBigDecimal(1);
            if(logger.isDebugEnabled()) {
                logger.debug("Resultado : " + result);
            }
            cs.close();

        } catch (Exception e) {
            logger.error("calculaEtgTrat", e);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                logger.error("calculaEtgTrat", ee);
            }
        }

        return result;
    }

    /**
     * PCKCOMPARTIDO.ResuDisp takes its inputs at positions 1 and 2 and gives two VARCHAR outputs
     * at 3 and 4, returned under the keys resDisp and resSit. A failure returns null instead of a
     * map; NULL outputs are stored as null values.
     */
    @SuppressWarnings("unchecked")
    public Map resuDispoSitu (BigDecimal perCod,
                              BigDecimal ofeSec) {

        Map result = null;

        try {
            conn = getConnection();
            CallableStatement cs = conn.prepareCall("{call PCKCOMPARTIDO.ResuDisp (?,?,?,?)}");

            cs.registerOutParameter(3, Types.VARCHAR);
            cs.registerOutParameter(4, Types.VARCHAR);

            cs.setBigDecimal(1, perCod);
            cs.setBigDecimal(2, ofeSec);

            cs.executeUpdate();

            String resDispo = cs.getString(3);
            String resSitu = cs.getString(4);

            result = new HashMap();
            result.put("resDisp", resDispo);
            result.put("resSit", resSitu);

            if(logger.isDebugEnabled()) {
                logger.debug("Resultado : " + result.toString());
            }
            cs.close();

        } catch (Exception e) {
            logger.error("resuDispoSitu", e);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                logger.error("resuDispoSitu", ee);
            }
        }

        return result;
    }

    /**
     * Returns the first column of each cursor row as a string, in cursor order. An empty cursor
     * gives an empty list and a failure gives null, so callers must tell these apart.
     */
    @SuppressWarnings("unchecked")
	public List evaluarCriterios (BigDecimal perCod,
                                  BigDecimal ofeSec,
                                  String idGrupoPlantilla,
                                  String ocuPerfil,
                                  String prioPerfil,
                                  String perfilDefecto) {

        List result = null;

        try {
            conn = getConnection();
            CallableStatement cs = conn.prepareCall(
                              "{ ? = call PCKVINCDIFU.EVALUAR_CRITERIOS (?,?,?,?,?,?)}");

            // OracleTypes.CURSOR
            cs.registerOutParameter(1, -10);

            cs.setBigDecimal(2, perCod);
            cs.setBigDecimal(3, ofeSec);
            cs.setString(4, idGrupoPlantilla);
            cs.setString(5, ocuPerfil);
            cs.setString(6, prioPerfil);
            cs.setString(7, perfilDefecto);

            cs.executeUpdate();

            ResultSet rs = (ResultSet)cs.getObject(1);

            result = new ArrayList();
            while (rs.next()) {
                result.add(rs.getString(1));
            }

            if(logger.isDebugEnabled()) {
                logger.debug("Resultado : " + result);
            }
            cs.close();

        } catch (Exception e) {
            logger.error("evaluarCriterios", e);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                logger.error("evaluarCriterios", ee);
            }
        }

        return result;
    }

    /**
     * Returns the committed result of the request-handling function. Throws DatosException CFB0001
     * when the active-process limit is reached, and a plain Exception carrying the last captured
     * message for any other failure.
     */
    public BigDecimal lanzarSondeo(String comunidad, String solicitud) throws DatosException, Exception {

        BigDecimal result = null;
        String mensaje = null;

        try {
            if (!aceptaSondeos()) {
                throw new DatosException("CFB0001");
            }

            conn = getConnection();
            CallableStatement cs = conn.prepareCall(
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

        } catch (Exception e) {
            // Only the limit rejection, recognised by its message, leaves the catch directly.
            // Every other error is kept in mensaje, so the null check after finally can report it.
            if ("CFB0001".equals(e.getMessage())) {
                if(logger.isDebugEnabled()) {
                    logger.debug("Se captura la excepcion de numero máximo y se lanza DatosException");
                }
                throw (DatosException)e;
            }
            else {
                if(logger.isDebugEnabled()) {
                    logger.debug("Si no es la excepción de número máximo. No debería apareceer");
                }
                mensaje = e.getMessage();
                logger.error("lanzarSondeo", e);
            }
        } finally {
            if(logger.isDebugEnabled()) {
                logger.debug("Entra en el finally");
            }
            try {
                // conn stays null when aceptaSondeos failed before any connection was opened, so
                // this guard skips the close.
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ee) {
                logger.error("lanzarSondeo", ee);
                mensaje = ee.getMessage();
            }
        }

        // A null result means the call did not complete or the function returned SQL NULL; in the
        // latter case mensaje is null and the Exception has no message. A close failure after a
        // successful call sets mensaje but still returns result.
        if (result == null) {
            throw new Exception(mensaje);
        }

        return result;
    }

    /**
     * Compares the two counts as ints: a maximum of 5 accepts with 4 active and rejects with 5. A
     * non-numeric value throws NumberFormatException, which lanzarSondeo reports as a plain
     * Exception.
     */
    private boolean aceptaSondeos() throws Exception {

        int numMaxProcesosActivos = Integer.parseInt(getNumMaxProcesosActivos());
        int numProcesosActivos = Integer.parseInt(getNumProcesosActivos());

        return (numProcesosActivos < numMaxProcesosActivos);
    }

    /**
     * Reads the limit from the NMAXPROCON row of API_PARM_EMP_INT over the getConnectionSicas
     * connection; only the first row counts, and a missing row throws.
     */
    private String getNumMaxProcesosActivos() throws Exception {
        String sql = "SELECT PEM_VAL ";
        sql += " FROM API_PARM_EMP_INT";
        sql += " WHERE PEM_NOM = 'NMAXPROCON' ";

        Statement stat = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            // Conexión
            con = getConnectionSicas();
            stat = con.createStatement();

            rs = stat.executeQuery(sql);
            if (rs.next()) {
                String numMaxProcesosActivos = rs.getString("PEM_VAL");
                rs.close();
                stat.close();
                return numMaxProcesosActivos;
            } else {
                throw new Exception("No se puede recuperar el parámetro número máximo de procesos activos");
            }

        } catch (Exception e) {
            throw e;
        } finally {
            try {
                con.close();
            } catch (Exception e) {
                logger.error("Error al cerrar la conexión", e);
            }

        }
    }

    /**
     * Reads the active count from the first row of API_CTRL_BUS_ACT_INT over the search
     * connection; an empty table throws, so the limit check cannot pass without a control row.
     */
    private String getNumProcesosActivos() throws Exception {
        String sql = "SELECT NUM_PROC_BUS_ACT ";
        sql += " FROM API_CTRL_BUS_ACT_INT";

        Statement stat = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            // Conexión
            con = getConnection();
            stat = con.createStatement();

            rs = stat.executeQuery(sql);
            if (rs.next()) {
                String numProcesosActivos = rs.getString("NUM_PROC_BUS_ACT");
                rs.close();
                stat.close();
                return numProcesosActivos;
            } else {
                throw new Exception("No se controlan los procesos activos");
            }

        } catch (Exception e) {
            throw e;
        } finally {
            try {
                con.close();
            } catch (Exception e) {
                logger.error("Error al cerrar la conexión", e);
            }
        }

    }

    /**
     * Runs PCKBUSQUEDAS.ESTIMACIO_CARREGA for the request with a NULL third argument. The caller's
     * connection is neither committed nor closed here; only the statement is closed.
     */
    public Long executarEstimacio(Connection con,
                                  String solicitud) throws DatosException {

        CallableStatement cs = null;
        Long result = null;

        try {

            cs = con.prepareCall("{? = call PCKBUSQUEDAS.ESTIMACIO_CARREGA (?,?)}");

            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2, solicitud);
            cs.setNull(3, Types.INTEGER);

            cs.executeUpdate();

            // getLong yields 0 for SQL NULL, so a NULL result passes the negative check and is
            // returned as 0.
            result = cs.getLong(1);

            if(logger.isDebugEnabled()) {
                logger.debug("Resultado : " + result);
            }

            // This DatosException is caught below like any other error and rethrown as a new
            // DatosException with the same message, so callers see one error type carrying the
            // original stack trace.
            if (result < 0) {
                throw new DatosException("ERROR GENERAL DATOS");
            }

        } catch (Exception e) {
            if(logger.isDebugEnabled()) {
                logger.debug("Excepción general " + e);
            }
            DatosException de = new DatosException("ERROR GENERAL DATOS");
            de.setStackTrace(e.getStackTrace());
            throw de;

        } finally {
           try {
               if (cs != null) {
                  cs.close();
               }
           }
           catch (Exception ee) {
               logger.error("executarEstimacio::",ee);
          }
        }

        return result;

    }

    /**
     * Search connections come from FactoriaConexiones.getConnectionBus; failures are logged and
     * rethrown unchanged.
     */
    private Connection getConnection() throws Exception {
        try {
                return FactoriaConexiones.getConnectionBus(false);
        }
        catch (Exception e) {
            logger.error("getConnection", e);
            throw e;
        }
    }

    /**
     * Opens the connection for the parameter table through UtilidadesDatos with the argument CAN,
     * apart from the search connection.
     */
    private Connection getConnectionSicas() throws Exception {
        UtilidadesDatos utilDatos = new UtilidadesDatos("CAN");
        return utilDatos.getConnection();
    }

}

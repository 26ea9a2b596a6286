/*
 * Exposes the search-configuration operations as one facade: colectivos de ordenación, selection
 * and ordering criteria, per-offer-type configuration, availability groups and InfoParmEmp
 * parameters, plus entry points that hand work to LanzadorBusquedas, ColaSolBus and
 * ProcesosBusqueda. The data methods share one pattern. Each opens a connection, a plain one for
 * reads and an XA one for writes, builds a ClaseConfBusAccesoDatos on it and makes one or a few
 * calls. It then closes the connection and returns, passing DatosException through and rewrapping
 * SQLException as DatosException with only its message. The exceptions are
 * insertarCompDisponibilidadOfe and eliminarCompDisponibilidadOfe, which open no connection. No
 * connection or data object is kept between calls, so every call opens and releases its own. Write
 * methods stamp each change with the current time and with the user and origin community read from
 * the InterfaceSesionUsuario.
 */
package net.zenremex.configuracionBusqueda;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.configuracionBusqueda.local.ClaseConfBusAccesoDatos;
import net.zenremex.configuracionBusqueda.local.ColaSolBus;
import net.zenremex.configuracionBusqueda.local.LanzadorBusquedas;
import net.zenremex.configuracionBusqueda.local.ProcesosBusqueda;
import net.zenremex.configuracionBusqueda.util.CtesConfiguracionBusqueda;
import net.obj.InfoColectivo;
import net.obj.InfoConfBusqueda;
import net.obj.InfoCriteriosSeleccion;
import net.obj.InfoGruposDisponibilidad;
import net.obj.InfoParmEmp;

import org.apache.log4j.Logger;

/**
 * Apart from the static logger the facade holds no fields, so any state of a call lives in its
 * local connection and data-access object; the private helpers at the end of the class supply
 * connections, the timestamp and the audit values.
 */
public class FachadaConfiguracionBusqueda implements CtesConfiguracionBusqueda {
	/**
	 * A single logger for the class shared by all instances; failures to close connections are
	 * logged through it only at debug level, so they stay invisible unless debug is enabled for
	 * this class name.
	 */
	static Logger logger = Logger.getLogger(FachadaConfiguracionBusqueda.class
			.getName());

	
	/**
	 * Read on the non-XA connection; unlike most readers it forwards the session object to the
	 * data layer together with idBusqueda, and the InfoConfBusqueda returned is exactly what
	 * getColecOrdeYPriorizacion produced.
	 */
	public InfoConfBusqueda obtenerColectivos(
			InterfaceSesionUsuario isu, String idBusqueda) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		InfoConfBusqueda infoConfBusqueda = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			infoConfBusqueda = claseAcceso.getColecOrdeYPriorizacion(isu,idBusqueda);
			// Closing inside the try releases the connection before the result leaves; the finally
			// block closes it again, which on an already closed JDBC Connection has no effect, and
			// also covers every path where an exception skipped this line.
			con.close();
			return infoConfBusqueda;
			
		}
		catch (DatosException fe)
		{
			// DatosException raised by the data layer is rethrown unchanged so callers see its own
			// message; only SQLException is converted below.
			throw fe;
		}
		catch (SQLException sqle)
		{
			// The new DatosException carries only the SQL message; the SQLException is not
			// attached as a cause, so its SQL state and stack trace are not available to the
			// caller.
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			// The null check matters when getConnectionNoTx threw: con is then still null and
			// there is nothing to release.
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Starts the search on a new thread built around a LanzadorBusquedas for the given comunidad
	 * and solicitud, then returns at once instead of waiting for it.
	 */
	public boolean lanzarBusqueda(String comunidad, String solicitud) throws DatosException {
		
		try{
			LanzadorBusquedas lb = new LanzadorBusquedas( comunidad, solicitud);
			Thread th = new Thread( lb );
			th.start();
			
			// runOk is read right after start() with no join, so the caller gets the flag's value
			// at that instant while the launched thread may still be running.
			return lb.runOk;
		}catch(Exception e){
			// Any exception while building the launcher or starting the thread is logged and
			// reported as false; because Exception catches everything, the declared DatosException
			// never escapes this method.
			logger.error("lanzarBusqueda", e);
			return false;
		}
		
	}

	/**
	 * Returns whatever ColaSolBus.encolar reports for solSec, or -1 when anything throws, so
	 * callers must treat -1 as the failure value; no connection is handled at this level.
	 */
	public int encolarBusqueda( BigDecimal solSec ) {
		int ret = 0;
		try{
			// A new queue object is created per call; the facade keeps no reference to it
			// afterwards.
			ColaSolBus csb = new ColaSolBus();
			ret = csb.encolar(solSec);
			return ret;
		}catch(Exception e){
			logger.error("encolarBusqueda", e);
			return -1;
		}
	}

	/**
	 * Delegates to ProcesosBusqueda.lanzarSondeo and returns its BigDecimal; DatosException keeps
	 * its identity, every other failure is normalised to a generic DatosException.
	 */
	public BigDecimal lanzarSondeo(String comunidad, String solicitud) throws DatosException{
		BigDecimal result=null;
		
		try{
			ProcesosBusqueda pb = new ProcesosBusqueda();
			result=pb.lanzarSondeo(comunidad, solicitud);
			return result;
		}
		catch(DatosException de){
			// Both branches rethrow the same exception; the message check only decides logging,
			// keeping the CFB0001 code at debug level while any other DatosException message is
			// logged at error with its trace.
			if ("CFB0001".equals(de.getMessage())) {
				if (logger.isDebugEnabled()) logger.debug("Se captura la excepcion de numero máximo y se lanza DatosException");
				throw de;
			} else {
				logger.error("lanzarSondeo", de);
				throw de;
			}
		}
		catch(Exception e){
			// Any non-DatosException failure is logged with its real trace and then replaced by a
			// DatosException with the fixed text ERROR GENERAL DATOS, so callers cannot tell
			// causes apart.
			logger.error("lanzarSondeo", e);
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}
	
	/**
	 * Returns calculoEtgTrat's result, or null when anything throws; the error is only logged, so
	 * null is the sole failure signal the caller gets.
	 */
	public BigDecimal obtenerEntidadTratamiento(BigDecimal perCod, BigDecimal ofeSec){
		BigDecimal result = null;
		
		try {
			ProcesosBusqueda pb = new ProcesosBusqueda();			
			result = pb.calculoEtgTrat(perCod, ofeSec);
		}
		catch(Exception e){
			logger.error("obtenerEntidadTratamiento", e);
		}
		
		return result;
	}
	
	/**
	 * Same swallow-and-return-null contract as obtenerEntidadTratamiento; the six arguments reach
	 * ProcesosBusqueda.evaluarCriterios in the same order they arrive here.
	 */
	public List evaluarCriterios(BigDecimal perCod, BigDecimal ofeSec, String idGrupoPlantilla, String ocuPerfil, String prioPerfil, String perfilDefecto){
		List result = null;
		
		try {
			ProcesosBusqueda pb = new ProcesosBusqueda();			
			result = pb.evaluarCriterios(perCod, ofeSec, idGrupoPlantilla, ocuPerfil, prioPerfil, perfilDefecto);
		}
		catch(Exception e){
			logger.error("evaluarCriterios", e);
		}
		
		return result;
	}
	
	/**
	 * Same null-on-failure contract again; the Map comes straight from
	 * ProcesosBusqueda.resuDispoSitu for the perCod and ofeSec pair.
	 */
	public Map obtenerResDispoySitu(BigDecimal perCod, BigDecimal ofeSec){
		Map result = null;
		
		try {
			ProcesosBusqueda pb = new ProcesosBusqueda();			
			result = pb.resuDispoSitu(perCod, ofeSec);
		}
		catch(Exception e){
			logger.error("obtenerResDispoySitu", e);
		}
		
		return result;
	}
	
	
	/**
	 * Returns just the parameter's value as a String, while obtenerInfoParmEmp below returns the
	 * whole InfoParmEmp for the same name; both read on the non-XA connection.
	 */
	public String obtenerValorParmEmp(String nombreParametro) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			String valorParametro = claseAcceso.getValorParametro(nombreParametro);
			con.close();
			return valorParametro;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same connection handling as obtenerValorParmEmp; whatever getDatosParametroEmp returns for
	 * the name is passed back unchanged.
	 */
	public InfoParmEmp obtenerInfoParmEmp(String nombreParametro) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			InfoParmEmp infoParmEmp = claseAcceso.getDatosParametroEmp(nombreParametro);
			con.close();
			return infoParmEmp;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Write path: uses the XA connection and stamps the update with the current time plus the
	 * session's user and community, so isu must not be null because getUsuarioAuditoria
	 * dereferences it; the returned InfoColectivo is whatever the data layer returns.
	 */
	public InfoColectivo actualizarColectivosOrdenacion( InterfaceSesionUsuario isu, InfoColectivo infoColectivo) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			InfoColectivo infoCol = claseAcceso.actualizarColectivosOrdenacion(infoColectivo, 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoCol;
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * isu is accepted but not used; consultaGruposDisponibilidad receives null as its only
	 * argument.
	 */
	public ArrayList dispGrpGeneral(InterfaceSesionUsuario isu ) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList datosGrupos = claseAcceso.consultaGruposDisponibilidad(null);
			con.close();
			return datosGrupos;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			// This finally has no null check: if getConnectionNoTx threw, con.close() raises a
			// NullPointerException that the catch below logs at debug level and discards, so the
			// original DatosException still propagates.
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Reads the criterion id and its equivalence list from infoCrit under the same keys
	 * getCritSele fills, so an object loaded by getCritSele can be edited and handed back here.
	 */
	public void altaEquivalenciaCritSele(InfoCriteriosSeleccion infoCrit, InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			// The casts expect CAM_CRI_CRI_ID to hold a String and AGR_CRIT_EQUI_VALO an
			// ArrayList; any other type throws ClassCastException, which is not caught here and
			// propagates after the finally block has closed the connection.
			String cri_id = (String)infoCrit.get("CAM_CRI_CRI_ID");
			ArrayList equivalencias = (ArrayList)infoCrit.get("AGR_CRIT_EQUI_VALO");
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.altaEquivalenciasCritSele( cri_id, equivalencias, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Deletes the equivalences by criterion id on the XA connection with the same audit stamp as
	 * the inserts; isu must not be null.
	 */
	public void borraEquivalenciasCritSele(String cri_id, InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.borraEquivalenciasCritSele(cri_id, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Builds the editable view of one criterion from two reads on one connection: the main data
	 * first, then the equivalence list added to it.
	 */
	public InfoCriteriosSeleccion getCritSele(String cri_id, InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			// If getDatosPrincipalesCritSele returns null, the first put below throws
			// NullPointerException, which this method does not catch.
			InfoCriteriosSeleccion infoCrit = claseAcceso.getDatosPrincipalesCritSele(cri_id);
			// The three weighting-related keys are overwritten with null so the returned object
			// holds them empty, whatever the main-data read stored under them.
			infoCrit.put("CAM_CRO_CRO_IND_POND", null);
			infoCrit.put("CAM_CRO_CRO_PESO", null);
			infoCrit.put("CAM_CRO_CTF_SEC", null);
			// The equivalence list goes under AGR_CRIT_EQUI_VALO, the key altaEquivalenciaCritSele
			// reads back when saving.
			infoCrit.put("AGR_CRIT_EQUI_VALO", claseAcceso.getEquivalenciasValoresCritSele(cri_id));
			con.close();
			return infoCrit;
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Removes the colectivo identified by cop_cod; this method performs no usage check itself,
	 * existeColectivoEstaUsado is the separate read a caller can make first.
	 */
	public void borrarColectivoOrdenacion(InterfaceSesionUsuario isu, String cop_cod) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.borraColectivoOrdenacion(cop_cod, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Insert on the XA connection with the audit stamp; the returned InfoColectivo is the data
	 * layer's result, not the argument.
	 */
	public InfoColectivo insertarColectivosOrdenacion(InterfaceSesionUsuario isu, InfoColectivo infoColectivo) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			InfoColectivo infoActualizados = claseAcceso.insertarColectivosOrdenacion(infoColectivo, 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoActualizados;
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Boolean read on the non-XA connection; isu is not used.
	 */
	public boolean existeColectivoEstaUsado(InterfaceSesionUsuario isu, String cop_cod) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean colectivoEnUso = claseAcceso.existeColectivoEstaUsado(cop_cod);
			con.close();
			return colectivoEnUso;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * The six filter strings, dates included, reach the data layer as text in the same order; this
	 * method does no parsing or validation of them.
	 */
	public ArrayList obtenerColectivosOrdenacion(InterfaceSesionUsuario isu,
			String cop_cod, 
			String cop_nom, 
			String cop_fec_ini_desde, 
			String cop_fec_ini_hasta, 
			String cop_fec_fin_desde,
			String cop_fec_fin_hasta) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList colectivos = claseAcceso.obtenerColectivosOrdenacion( cop_cod, cop_nom, cop_fec_ini_desde, 
					cop_fec_ini_hasta, cop_fec_fin_desde, cop_fec_fin_hasta);
			con.close();
			return colectivos;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			// No null check here either; a failed connection lookup leaves con null and the
			// resulting NullPointerException is only debug-logged.
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * ord_act_blq is passed through as given with the audit stamp; as with every write, a null
	 * session fails in getUsuarioAuditoria.
	 */
	public void actualizarActivacionBloqueos(InterfaceSesionUsuario isu, String ord_act_blq) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.actualizarActivacionBloqueos(ord_act_blq, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}

	/**
	 * Update on the XA connection; returns the InfoParmEmp produced by the data layer.
	 */
	public InfoParmEmp actualizarParamZenremex(InterfaceSesionUsuario isu, InfoParmEmp infoParmEmp) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			InfoParmEmp infoParmEmpActualizado = claseAcceso.actualizarParamZenremex(infoParmEmp, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoParmEmpActualizado;
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Filtered listing by pem_nom and pem_des; the overload below takes no filter and calls the
	 * no-argument getDatosParametroEmp.
	 */
	public ArrayList obtenerParamZenremex(InterfaceSesionUsuario isu, String pem_nom, String pem_des) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList parametros = claseAcceso.getDatosParametroEmp( pem_nom, pem_des);
			con.close();
			return parametros;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Unfiltered listing; isu is not used.
	 */
	public ArrayList obtenerParamZenremex( InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList parametros = claseAcceso.getDatosParametroEmp();
			con.close();
			return parametros;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Unfiltered counterpart of the six-filter obtenerColectivosOrdenacion above, calling the
	 * no-argument accessor.
	 */
	public ArrayList obtenerColectivosOrdenacion(InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList colectivos = claseAcceso.obtenerColectivosOrdenacion();
			con.close();
			return colectivos;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}

	/**
	 * Existence check by cop_cod on the non-XA connection; isu is not used.
	 */
	public boolean existeColectivoOrdenacion(InterfaceSesionUsuario isu, String cop_cod) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeCole = claseAcceso.existeColectivoOrdenacion(cop_cod);
			con.close();
			return existeCole;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Deletes one ordering criterion identified by ord_sec, with the audit stamp.
	 */
	public void eliminaCritOrdeTipOfe(InterfaceSesionUsuario isu, String ord_sec) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.borraCriterioOrdenacion( ord_sec,
					fechaAhora(),getUsuarioAuditoria(isu) ,getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * borraCritOfeTipOfe always receives null as its first argument here, so only ctf_sec is
	 * supplied to identify what to delete.
	 */
	public void eliminarCriteriosTipoOferta(InterfaceSesionUsuario isu, String ctf_sec) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.borraCritOfeTipOfe(null, ctf_sec,
					fechaAhora(),getUsuarioAuditoria(isu) ,getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Read of a single colectivo by cop_cod; the result is returned as the data layer built it.
	 */
	public InfoColectivo getDatosColectivoOrd(InterfaceSesionUsuario isu, String cop_cod) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			InfoColectivo infoColectivo = claseAcceso.obtenerColectivoOrdenacion(cop_cod);
			
			con.close();
			return infoColectivo;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Passes the session and offer type to obtenerCritOrdeTipOfe; getCritOrdeGral calls the same
	 * accessor with a null type, and existeCritOrdeTipOfe builds on this method.
	 */
	public InfoConfBusqueda getCritOrdeTipOfe(InterfaceSesionUsuario isu, String tipo_ofe) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			InfoConfBusqueda infoConf = claseAcceso.obtenerCritOrdeTipOfe(isu, tipo_ofe );
			
			con.close();
			return infoConf;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * The facade takes ponderado before tipo_ofe, but obtenerCriteriosSelePorTipoOferta takes them
	 * the other way round; keep the swap below when changing either signature.
	 */
	public InfoConfBusqueda getCriteriosPorTipoOferta(InterfaceSesionUsuario isu, String ponderado, String tipo_ofe) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			InfoConfBusqueda infoConf = claseAcceso.obtenerCriteriosSelePorTipoOferta(tipo_ofe, ponderado);
			
			con.close();
			return infoConf;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns the same infoConf that was passed in. Only its criteria list is sent to the data
	 * layer.
	 */
	public InfoConfBusqueda insertarCriteriosTipoOferta( InfoConfBusqueda infoConf, InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			// infoConf must not be null; only its criteria list is read, and the object goes back
			// to the caller without any key added.
			claseAcceso.altaCriteriosSeleccionTipoOferta(infoConf.getCriteriosSelec(), 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoConf;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Returns the same infoConf that was passed in. Only its criteria list is sent to the data
	 * layer.
	 */
	public InfoConfBusqueda actualizarCriteriosTipoOferta( InfoConfBusqueda infoConf, InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			// Mirror of insertarCriteriosTipoOferta using modificaCriteriosSeleccionTipoOferta;
			// the same non-null requirement on infoConf applies.
			claseAcceso.modificaCriteriosSeleccionTipoOferta(infoConf.getCriteriosSelec(), 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoConf;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}	
	
	/**
	 * Two reads on one connection: the general configuration first, then, only if it exists, the
	 * filtered general criteria attached to it through setCriteriosSelec.
	 */
	public InfoConfBusqueda getCriteriosGeneralFiltrado(InterfaceSesionUsuario isu, String nombre
			,String descripcion , String ponderado, String fechaInicioDesde
			, String fechaInicioHasta, String fechaFinDesde, String fechaFinHasta ) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			InfoConfBusqueda infoConf = claseAcceso.obtenerConfBusquedaGeneral();
			// When no general configuration is found the method returns null without querying
			// criteria; the connection is then released only by the finally block.
			if (infoConf != null){
			infoConf.setCriteriosSelec(claseAcceso.obtenerCriteriosGenerales(nombre, 
					descripcion, ponderado,fechaInicioDesde, 
					fechaInicioHasta, fechaFinDesde, fechaFinHasta ));
			
			con.close();
			return infoConf;
			}else {
				return null;
			}
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}	
	
	/**
	 * The general ordering criteria are the tipo-de-oferta lookup with a null offer type.
	 */
	public InfoConfBusqueda getCritOrdeGral(InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			InfoConfBusqueda infoConf = claseAcceso.obtenerCritOrdeTipOfe(isu, null);
			con.close();
			return infoConf;
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}	
	
	/**
	 * Uses getCritOrdeTipOfe, so it opens and closes its own connection through that method; a
	 * configuration that comes back without a CAM_ORD_ORD_SEC value counts as not existing, the
	 * same as no configuration at all.
	 */
	public boolean existeCritOrdeTipOfe(InterfaceSesionUsuario isu, String tip_ofe) throws DatosException{

		InfoConfBusqueda infoConf = this.getCritOrdeTipOfe(isu, tip_ofe);
		
		if (infoConf == null)
			return false;
		else 
		{
			// Equivalent to testing CAM_ORD_ORD_SEC for non-null: true only when the returned
			// configuration carries that key with a value.
			return (infoConf.get("CAM_ORD_ORD_SEC") == null ) ? false : true;
		}
	}
	
	/**
	 * Update on the XA connection; the returned InfoConfBusqueda is the data layer's result rather
	 * than the argument.
	 */
	public InfoConfBusqueda actualizarConfiguracionTipoOferta(InterfaceSesionUsuario isu,InfoConfBusqueda infoConfBusqueda ) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			InfoConfBusqueda infoConf = claseAcceso.actualizarConfiguracionTipoOferta(infoConfBusqueda, 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			
			con.close();
			return infoConf;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	} 
	
	/**
	 * Only the criteria list of infoConfBusqueda is written; the argument object itself is
	 * returned unchanged.
	 */
	public InfoConfBusqueda actualizaCriteriosSeleccionGenerales (
			InterfaceSesionUsuario isu,InfoConfBusqueda infoConfBusqueda ) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			claseAcceso.actualizarCriteriosSeleccionGenerales(
					infoConfBusqueda.getCriteriosSelec(), 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoConfBusqueda;
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	} 
	
	
	/**
	 * The whole InfoConfBusqueda is handed to actualizaCritOrde; nothing is returned, so callers
	 * keep their own object.
	 */
	public void actualizaCritOrde(InterfaceSesionUsuario isu, InfoConfBusqueda infoConfBusqueda) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.actualizaCritOrde(infoConfBusqueda, 
					fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	} 
	
	/**
	 * Inserts the configuration and returns the caller's object enriched with the key the data
	 * layer generated.
	 */
	public InfoConfBusqueda insertarConfiguracionTipoOferta(InfoConfBusqueda infoConfBusqueda, InterfaceSesionUsuario isu) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			String claveConfiguracion = claseAcceso.insertarConfiguracionTipoOferta(infoConfBusqueda, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			// The generated key is set after the connection is closed, under CAM_CTF_CTF_SEC, the
			// key obtenerConfYCompDisponibilidadTipOfeFiltrado reads; if the insert throws, the
			// argument is left without it.
			infoConfBusqueda.put("CAM_CTF_CTF_SEC", claveConfiguracion);
			return infoConfBusqueda;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	} 
	
	/**
	 * Returns the InfoConfBusqueda produced by insertaCritOrdeTipOfe, which may be a different
	 * object from the one passed in.
	 */
	public InfoConfBusqueda insertaCritOrdeTipOfe(InterfaceSesionUsuario isu, InfoConfBusqueda infoConfBusqueda) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			InfoConfBusqueda infoConfModif = claseAcceso.insertaCritOrdeTipOfe(infoConfBusqueda, fechaAhora(), getUsuarioAuditoria(isu), getComunidadAuditoria(isu));
			con.close();
			return infoConfModif;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	} 
	
	
	/**
	 * Per-offer group search; obtenerGrpDisponibilidadFiltrado calls the same accessor with null
	 * in the ofe_sec position.
	 */
	public ArrayList obtenerCompDisponibilidadOfeFiltrado(InterfaceSesionUsuario isu, 
			String ofe_sec, String grupDispId, String grupDemCod, String descripcion, 
			String fechaIniDesde, String fechaIniHasta, String fechaFinDesde, String fechaFinHasta)throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList gruposDisp = claseAcceso.obtenerGruposDisponibilidad(ofe_sec, grupDispId, grupDemCod, 
					descripcion, fechaIniDesde, fechaIniHasta, fechaFinDesde, fechaFinHasta);
			con.close();
			return gruposDisp;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Existence check of availability groups linked to ofe_sec; isu is not used.
	 */
	public boolean existeCompDisponibilidadOfe( InterfaceSesionUsuario isu, String ofe_sec) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeGrupoOferta = claseAcceso.existeGrupoDispOferta(ofe_sec);
			con.close();
			return existeGrupoOferta;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same check keyed by offer type through existeGrupoDispTipoOferta.
	 */
	public boolean existeCompDisponibilidadTipoOfe( InterfaceSesionUsuario isu, String tipo_ofer) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeGrupoTipoOferta = claseAcceso.existeGrupoDispTipoOferta(tipo_ofer);
			con.close();
			return existeGrupoTipoOferta;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	
	/**
	 * Unlike the per-offer-type version, no connection is opened here: the data object is built
	 * with null and each call receives the session object itself.
	 */
	public void insertarCompDisponibilidadOfe(InterfaceSesionUsuario isu, ArrayList idGrupos, String ofe_sec) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		
		try{
			claseAcceso = new ClaseConfBusAccesoDatos(null);
			// Groups are inserted one at a time; a DatosException at index i stops the loop after
			// groups 0 to i-1 were already sent, an empty list does nothing, and every element
			// must be a String.
			for (int i=0; i<idGrupos.size(); i++){
				// fechaAhora() is evaluated once per group here, so rows of one call can carry
				// slightly different timestamps, unlike insertarCompDisponibilidadTipoOfe.
				claseAcceso.insertaDisponibilidadOferta((String)idGrupos.get(i), ofe_sec, fechaAhora(), isu);
			}
		}catch (DatosException fe){
				throw fe;
		}
	}
	
	public void insertarCompDisponibilidadTipoOfe(InterfaceSesionUsuario isu, ArrayList idGrupos, String ctf_sec) throws DatosException{
		
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			// Timestamp and audit user and community are taken once before the loop, so every
			// group row of this call carries identical audit values.
			Timestamp fechaAhora = fechaAhora();
			String usuarioAud = getUsuarioAuditoria(isu);
			String comunidadAud = getComunidadAuditoria(isu);
			// One XA connection serves the whole loop; a failure at any index stops the remaining
			// groups and reaches the catch blocks below.
			for (int i=0; i<idGrupos.size(); i++){
				claseAcceso.insertaDisponibilidadTipoOferta(
						(String)idGrupos.get(i)
						, ctf_sec
						, fechaAhora
						, usuarioAud
						, comunidadAud);
			}
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	public void eliminarCompDisponibilidadOfe(InterfaceSesionUsuario isu, ArrayList idGrupos, String ofe_sec ) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		
		try{
			// Mirror of insertarCompDisponibilidadOfe: no connection, a data object built with
			// null, the session passed per call and a fresh timestamp per group.
			claseAcceso = new ClaseConfBusAccesoDatos(null);
			for (int i=0; i<idGrupos.size(); i++){
				claseAcceso.borraDisponibilidadOferta((String)idGrupos.get(i), ofe_sec, fechaAhora(), isu);
			}
		}catch (DatosException fe){
				throw fe;
		}
	}
	
	public void eliminarCompDisponibilidadTipoOferta(InterfaceSesionUsuario isu, ArrayList infoGrupos) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			Timestamp fechaAhora = fechaAhora();
			String usuarioAud = getUsuarioAuditoria(isu);
			String comunidadAud = getComunidadAuditoria(isu);
			InfoGruposDisponibilidad infoGrupo;
			for (int i=0; i<infoGrupos.size(); i++){
				// Each element must be an InfoGruposDisponibilidad; both the ctf_sec and the group
				// id are read from the element itself, so one call can remove links belonging to
				// different configurations.
				infoGrupo = (InfoGruposDisponibilidad)infoGrupos.get(i);
				claseAcceso.borraDisponibilidadTipoOferta(
						(String)infoGrupo.get("CAM_CTF_CTF_SEC")
						, (String)infoGrupo.get("CAM_INT_GRU_DIS")
						, fechaAhora
						, usuarioAud
						, comunidadAud);
			}
		}
		catch (DatosException fe){
			throw fe;
		}		
		finally{
			// This is the only close in this method: the try neither closes the connection nor
			// catches SQLException.
			if (con != null){
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	public void eliminarConfCompDisponibilidadTipoOferta(InterfaceSesionUsuario isu, String ctf_sec ) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			// Same accessor as the per-group delete above, but with only ctf_sec supplied and null
			// as the group id.
			claseAcceso.borraDisponibilidadTipoOferta(
					ctf_sec
					, null
					, fechaAhora()
					,getUsuarioAuditoria(isu)
					,getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe){
			throw fe;
		}
		catch (SQLException sqle){
			throw new DatosException(sqle.getMessage());
		}
		finally{
			if (con != null){
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	
	/**
	 * Each group is deleted through eliminarGrupoDisponibilidad with its own connection, so a
	 * failure at item i leaves the deletions for items 0 to i-1 already executed.
	 */
	public void eliminarGruposDisponibilidad(InterfaceSesionUsuario isu, ArrayList infoGrupos) throws DatosException{
		
		InfoGruposDisponibilidad infoGrupo;
		for (int i=0; i<infoGrupos.size(); i++){
			infoGrupo = (InfoGruposDisponibilidad)infoGrupos.get(i);
			eliminarGrupoDisponibilidad(isu, infoGrupo);
		}
	}
	
	/**
	 * The group id is read from CAM_INT_GRU_DIS, the key insertarGruposDisponibilidad sets; no
	 * usage check is made, existeGrupoDisponibilidadenUso is the separate read for that.
	 */
	public void eliminarGrupoDisponibilidad(InterfaceSesionUsuario isu, InfoGruposDisponibilidad infoGrupo) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			claseAcceso.borraGrupoDisponibilidad((String)infoGrupo.get("CAM_INT_GRU_DIS")
					,fechaAhora()
					,getUsuarioAuditoria(isu)
					,getComunidadAuditoria(isu));
			con.close();
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	
	/**
	 * Loads the ordering criteria and configuration for tipOfe, then attaches the filtered groups
	 * for its CAM_CTF_CTF_SEC through setGrupDisp, all on one connection; returns null when no
	 * configuration exists for that type.
	 */
	public InfoConfBusqueda obtenerConfYCompDisponibilidadTipOfeFiltrado(InterfaceSesionUsuario isu, String tipOfe,
			String grupDispId, String grupDemCod, String descripcion, String fechaIniDesde, String fechaIniHasta,
			String fechaFinDesde, String fechaFinHasta) throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			
			InfoConfBusqueda infoConf = claseAcceso.obtenerCritOrdeYConfBusqPorTipoOfer(tipOfe);
			if (infoConf != null){
			// ctf_sec is forwarded as stored, so a configuration without that key passes null into
			// the group query.
			String ctf_sec = (String)infoConf.get("CAM_CTF_CTF_SEC");
			infoConf.setGrupDisp(claseAcceso.obtenerGruposDisponibilidadtipoOferta(ctf_sec, grupDispId, 
					grupDemCod, descripcion, fechaIniDesde, fechaIniHasta, fechaFinDesde, fechaFinHasta));
			
			con.close();
			return infoConf;
			}else {
				return null;
			}
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Group search across all offers: the same accessor as obtenerCompDisponibilidadOfeFiltrado
	 * with null in the ofe_sec position.
	 */
	public ArrayList obtenerGrpDisponibilidadFiltrado(InterfaceSesionUsuario isu, String grupDispId, String grupDemCod, String descripcion, 
			String fechaIniDesde, String fechaIniHasta, String fechaFinDesde, String fechaFinHasta)throws DatosException
	{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			ArrayList gruposDisp = claseAcceso.obtenerGruposDisponibilidad(null, grupDispId, grupDemCod, descripcion, fechaIniDesde, fechaIniHasta, fechaFinDesde, fechaFinHasta);
			con.close();
			return gruposDisp;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			try{
				con.close();
			}catch(Exception e){
				if(logger.isDebugEnabled()){
					logger.debug(this.getClass().getName()+ "| " +e.getMessage());
				}
			}
		}
	}
	
	/**
	 * One of four existence checks with the same shape: non-XA read, a single boolean accessor,
	 * isu unused.
	 */
	public boolean existeGrupoNacionalidad( InterfaceSesionUsuario isu, String pai_cod) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeGrupoPais = claseAcceso.existeGrupoNacionalidad(pai_cod);
			con.close();
			return existeGrupoPais;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same shape as existeGrupoNacionalidad, keyed by disc_cod through existeGrupoDiscapacidad.
	 */
	public boolean existeGrupoDiscapacitados( InterfaceSesionUsuario isu, String disc_cod) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeGrupoDisc = claseAcceso.existeGrupoDiscapacidad(disc_cod);
			con.close();
			return existeGrupoDisc;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same shape again, keyed by disp_cod.
	 */
	public boolean existeGrupoDispEspecifica( InterfaceSesionUsuario isu, String disp_cod) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeGrupoDisp = claseAcceso.existeGrupoDispEspecifica(disp_cod);
			con.close();
			return existeGrupoDisp;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * The usage check a caller can make before eliminarGrupoDisponibilidad, which performs none
	 * itself.
	 */
	public boolean existeGrupoDisponibilidadenUso( InterfaceSesionUsuario isu, String gdi_id) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionNoTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			boolean existeGrupoDisp = claseAcceso.existeGrupoDisponibilidadenUso(gdi_id);
			con.close();
			return existeGrupoDisp;
			
		}
		catch (DatosException fe)
		{
			throw fe;
		}
		catch (SQLException sqle)
		{
			throw new DatosException(sqle.getMessage());
		}
		
		finally
		{
			if (con != null)
			{
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	public InfoGruposDisponibilidad insertarGruposDisponibilidad( InterfaceSesionUsuario isu, InfoGruposDisponibilidad infoGrupo) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			Timestamp fechaAhora = fechaAhora();
			String usuario = getUsuarioAuditoria(isu) ; 
			String comunidad = getComunidadAuditoria(isu);
			// The group row must be created first because its generated gdi_id keys the three
			// child inserts that follow.
			String gdi_id = claseAcceso.altaGrupoDisponibilidad(infoGrupo, fechaAhora, usuario, comunidad);
			// Each child list is taken from infoGrupo as is; one timestamp and audit pair is
			// shared by the group and all its children.
			claseAcceso.altaDisponibilidadesEsp( gdi_id, infoGrupo.getDisponibilidadesEspecificas(), fechaAhora, usuario, comunidad);
			claseAcceso.altaNacionalidadesDisp( gdi_id, infoGrupo.getNacionalidades(), fechaAhora, usuario, comunidad);
			claseAcceso.altaDiscapacidadesDisp( gdi_id, infoGrupo.getDiscapacidades(), fechaAhora, usuario, comunidad);
			con.close();
			// The new id is written back under CAM_INT_GRU_DIS, the key
			// actualizarGruposDisponibilidad and eliminarGrupoDisponibilidad read.
			infoGrupo.put("CAM_INT_GRU_DIS", gdi_id);
			return infoGrupo;
		}
		catch (DatosException fe){
			throw fe;
		}
		catch (SQLException sqle){
			throw new DatosException(sqle.getMessage());
		}
		finally{
			if (con != null){
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	
	public InfoGruposDisponibilidad actualizarGruposDisponibilidad( InterfaceSesionUsuario isu, InfoGruposDisponibilidad infoGrupo) throws DatosException{
		ClaseConfBusAccesoDatos claseAcceso = null;
		Connection con = null;
		try
		{	
			con = getConnectionTx();
			claseAcceso = new ClaseConfBusAccesoDatos(con);
			Timestamp fechaAhora = fechaAhora();
			String usuario = getUsuarioAuditoria(isu) ; 
			String comunidad = getComunidadAuditoria(isu);
			claseAcceso.modificaGrupoDisponibilidad(infoGrupo, fechaAhora, usuario, comunidad);
			// gdi_id comes from the caller's object, so it must already hold CAM_INT_GRU_DIS as
			// insertarGruposDisponibilidad sets it.
			String gdi_id = (String)infoGrupo.get("CAM_INT_GRU_DIS");
			// Children are replaced wholesale: all three sets are deleted before any is
			// re-inserted, so what is inserted is exactly infoGrupo's current lists; for example a
			// group that had nationalities A and B and now lists only B gets just B inserted after
			// the delete.
			claseAcceso.borraNacionalidadesGrupoDisp(gdi_id, fechaAhora, usuario, comunidad);
			claseAcceso.borraDispEspecificasGrupoDisp(gdi_id, fechaAhora, usuario, comunidad);
			claseAcceso.borraDiscapacidadesGrupoDisp(gdi_id, fechaAhora, usuario, comunidad);
			claseAcceso.altaNacionalidadesDisp( gdi_id, infoGrupo.getNacionalidades(), fechaAhora, usuario, comunidad);
			claseAcceso.altaDisponibilidadesEsp( gdi_id, infoGrupo.getDisponibilidadesEspecificas(), fechaAhora, usuario, comunidad);
			claseAcceso.altaDiscapacidadesDisp( gdi_id, infoGrupo.getDiscapacidades(), fechaAhora, usuario, comunidad);
			con.close();
			return infoGrupo;
		}
		catch (DatosException fe){
			throw fe;
		}
		catch (SQLException sqle){
			throw new DatosException(sqle.getMessage());
		}
		finally{
			if (con != null){
				try{
					con.close();
				}catch(Exception e){
					if(logger.isDebugEnabled()){
						logger.debug(this.getClass().getName()+ "| " +e.getMessage());
					}
				}
			}
		}
	}
	

	/**
	 * Unlike the other data methods it takes a search connection from
	 * FactoriaConexiones.getConnectionBus with the caller's session and hands that connection to
	 * ProcesosBusqueda.executarEstimacio.
	 */
	public Long getEstimacioBusqueda( String solSec, InterfaceSesionUsuario isu ) throws DatosException {
		Connection conn = null;
		Long ret = null;
		ProcesosBusqueda proc = null;
		
		try{
			conn = FactoriaConexiones.getConnectionBus(false, isu);
			proc = new ProcesosBusqueda();
			ret = proc.executarEstimacio( conn, solSec);
		}catch(Exception e){
			// Every failure, DatosException included, becomes a DatosException with the fixed
			// general text; the original stack trace is copied onto it, but the original message
			// and type are not kept.
			DatosException de = new DatosException( "ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}finally{
			if(conn!=null){
				try{
					conn.close();
				}catch(Exception e){
					// Close failures here go to the error log, not to debug as in the other
					// methods.
					logger.error(e);
				}
			}
		}
		
		return ret;		
	}
	
	/**
	 * Read connection: resolves to FactoriaConexiones.getConnection(true, null), since no caller
	 * in this class supplies a session.
	 */
	private Connection getConnectionNoTx() throws DatosException{
		return getDatasourceConnection("sicas.factoria.dao.datasource");
	}
	
	/**
	 * Write connection: every use in this class goes through this overload, so XA connections are
	 * always requested with a null session.
	 */
	private Connection getConnectionTx() throws DatosException{
		return getConnectionTx(null);
	}
	
	private Connection getConnectionTx(InterfaceSesionUsuario isu) throws DatosException{
		return getDatasourceConnection("sicas.factoria.dao.txdatasource", isu);
	}

	private Connection getDatasourceConnection(String datasourceProperty) throws DatosException{
		return getDatasourceConnection(datasourceProperty, null);
	}	
	
	/**
	 * Dispatches on the property name; only the two constants used by the helpers above are
	 * recognised, and any other name returns null without an exception.
	 */
	private Connection getDatasourceConnection( String datasourceProperty, InterfaceSesionUsuario isu) throws DatosException{
		Connection conexionBD = null;
		
		try{
			if(datasourceProperty.equals("sicas.factoria.dao.txdatasource")){
				conexionBD =
					FactoriaConexiones.getConnectionXA(
						true
						, isu);
			}else if(datasourceProperty.equals("sicas.factoria.dao.datasource")){
				conexionBD = FactoriaConexiones.getConnection(true, isu);
			}
			return conexionBD;
		}catch(javax.naming.NamingException ne){
			// Lookup failures are logged with their trace before being wrapped, because the
			// DatosException thrown keeps only the message.
			logger.error("getDatasourceConnection", ne);
			
			throw new DatosException(ne.getMessage());
		}catch (SQLException sqle){		
			logger.error("getDatasourceConnection", sqle);
			
			throw new DatosException(sqle.getMessage());
		}
	}
	
	
    /**
     * Current system time with millisecond precision; each call reads the clock anew, which is why
     * the batch loops that need one stamp per call capture it once.
     */
    private java.sql.Timestamp fechaAhora(){
    	java.util.Date fechaSistema = new java.util.Date();
    	
    	return new java.sql.Timestamp(fechaSistema.getTime());
     }
    
	/**
	 * isu must not be null; these two helpers are where every write method obtains its audit user
	 * and community.
	 */
	private String getUsuarioAuditoria(InterfaceSesionUsuario isu){		
		return isu.getIdUsuario();
	}
	
	private String getComunidadAuditoria(InterfaceSesionUsuario isu){		
		return isu.getCodigoComunidadOrigen();
	}
	    
}

package net.zenremex.configuracionBusqueda.local;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zenremex.configuracionBusqueda.util.CtesConfiguracionBusqueda;
import net.obj.InfoColectivo;
import net.obj.InfoConfBusqueda;
import net.obj.InfoCriteriosSeleccion;
import net.obj.InfoGruposDisponibilidad;
import net.obj.InfoParmEmp;

import org.apache.log4j.Logger;

/**
 * Data access for the search configuration. Reads and most writes go through the connection given
 * to the constructor. Several writes go through a separate connection taken from
 * getConnectionSicasBus, which each method opens and closes itself. No method here closes the
 * constructor's connection; its caller owns it. Every SQL or date failure reaches callers as a
 * DatosException that carries only the message text.
 */
public class ClaseConfBusAccesoDatos
	implements CtesConfiguracionBusqueda
{
	// Variables de instancia
	private Connection con;

	// Logger
	static Logger logger = Logger.getLogger(ClaseConfBusAccesoDatos.class);

	public ClaseConfBusAccesoDatos(Connection con)
	{
		// The connection is kept as given and reused by every query and by the calls that do not
		// open their own connection. Calls made through it share its transaction state.
		this.con = con;
	}

	public InfoConfBusqueda getColecOrdeYPriorizacion(InterfaceSesionUsuario isu, String idBusqueda)
		throws DatosException
	{
		// Both lists are looked up with the same idBusqueda, which is matched against ORD_SEC. The
		// plain list goes under AGR_COLECTIVOS_ORDENACION and the prioritised one under
		// AGR_PRIORIT_ORDENACION.
		InfoConfBusqueda infoConf = new InfoConfBusqueda();
		infoConf.put("AGR_COLECTIVOS_ORDENACION",getCritOrdenacionColectivos(isu,idBusqueda));
		infoConf.put("AGR_PRIORIT_ORDENACION",getCritOrdenacionColPrio(isu,idBusqueda));

		return infoConf;
	}
	/**
	 * Obtiene los colectivos de ordenación de un criterio de ordenación
	 * @param isu
	 * @param idBusqueda
	 * @return
	 * @throws DatosException
	 */
	public ArrayList getCritOrdenacionColectivos(InterfaceSesionUsuario isu,String idBusqueda)
		throws DatosException
	{
		// Each element is a HashMap with the single key CAM_COC_COP_COD. When the criterion has no
		// collectives the list is empty, never null.
		ArrayList colectivosOrdenacion = new ArrayList();
		
		String sql = " SELECT * ";
			sql+= " FROM API_CRIT_ORDE_COLE_INT";
			// A null idBusqueda becomes the condition "ORD_SEC = NULL". In SQL that matches no
			// row, so the result is an empty list rather than an error.
			sql+= " WHERE ORD_SEC = " + literalSql(idBusqueda) ;

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				HashMap datosColectivoActual = new HashMap();
				datosColectivoActual.put("CAM_COC_COP_COD",rs.getString("COP_COD"));
				
				colectivosOrdenacion.add(datosColectivoActual);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("getCritOrdenacionColectivos",e);

			// The cause is logged on the line above. The thrown DatosException keeps only the
			// message text.
			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getCritOrdenacionColectivos",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			// On the normal path these close calls repeat the ones inside the try. Closing a JDBC
			// object that is already closed has no effect. A failure here is only logged at debug
			// level, so it never replaces the exception already being thrown.
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}
		return colectivosOrdenacion;
	}
	/**
	 * Obtiene la información correspondiente a los criterios de ordenación de la 
	 * priorización de colectivos para un criterio de ordenación
	 * @param isu
	 * @param idBusqueda
	 * @return
	 * @throws DatosException
	 */
	public ArrayList getCritOrdenacionColPrio(InterfaceSesionUsuario isu,String idBusqueda)
		throws DatosException
	{
		// Each element is a HashMap with CAM_PRI_COP_COD and CAM_PRI_CCR_PRIO. The priority stays
		// a string exactly as the driver returns it; no numeric conversion is made here.
		ArrayList colectivosOrdPrio = new ArrayList();
		
		String sql = " SELECT * ";
			sql+= " FROM API_CRIT_ORDE_COLE_PRIO_INT";
			// Same null rule as the plain collectives: a null id matches no row.
			sql+= " WHERE ORD_SEC = " + literalSql(idBusqueda) ;

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				HashMap datosColPrioActual = new HashMap();
				datosColPrioActual.put("CAM_PRI_COP_COD",rs.getString("COP_COD"));
				datosColPrioActual.put("CAM_PRI_CCR_PRIO", rs.getString("CCR_PRIO"));
				colectivosOrdPrio.add(datosColPrioActual);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("getCritOrdenacionColPrio",e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getCritOrdenacionColPrio",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return colectivosOrdPrio;
	}
	/**
	 * Obtiene el valor de un parámetro indicado
	 * @param nombreParametro
	 * @return
	 * @throws DatosException
	 */
	public String getValorParametro(String nombreParametro)
		throws DatosException
	{
		// Returns null when no row matches and also when PEM_VAL itself is null, so callers cannot
		// tell these two cases apart. If several rows share the name, only the first one the
		// database returns is read.
		String valorParam = null;
		String sql = " SELECT PEM_VAL ";
			sql+= " FROM API_PARM_EMP_INT";
			// Exact, case-sensitive match on PEM_NOM. textoSql doubles any single quote so the
			// name stays inside the literal.
			sql+= " WHERE PEM_NOM = '" + textoSql(nombreParametro) + "'";

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			if (rs.next())
				valorParam = rs.getString("PEM_VAL");
			
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("getValorParametro",e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getValorParametro",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return valorParam;

	}
	/**
	 * Obtiene todos los datos relativos a un parametro
	 * @param nombreParametro
	 * @return
	 * @throws DatosException
	 */
	public InfoParmEmp getDatosParametroEmp(String nombreParametro)
		throws DatosException
	{
		String sql = " SELECT * ";
			sql+= " FROM API_PARM_EMP_INT";
			sql+= " WHERE PEM_NOM = '" + textoSql(nombreParametro) + "'";
		
		ArrayList parametrosEmp = getParametrosEmpCompletos(sql);
		// Returns null when the parameter does not exist. With duplicate names only the first row
		// is returned.
		if (parametrosEmp.size() == 0)
			return null;
		else 
			return (InfoParmEmp)	parametrosEmp.get(0);	
	}
	/**
	 * Inserta un colectivo de ordenación con la información indicada
	 * @param infoColectivo Datos del colectivo
	 * @return
	 * @throws DatosException
	 */
	public InfoColectivo insertarColectivosOrdenacion(InfoColectivo infoColectivo,
													Timestamp fechaAhora,
													String usuarioAuditoria,
													String comunidadAuditoria)
		throws DatosException
	{		
		// Nombre del procedimiento
		final String NOMBRE_PROCEDURE = "PKG_INTE.ALTA_COLE_ORDE";
		
		// Insert and update share modificaDatosColectivo. Only the procedure name differs, so both
		// procedures must take the same parameters in the same order.
		return modificaDatosColectivo(NOMBRE_PROCEDURE,infoColectivo,fechaAhora,usuarioAuditoria,comunidadAuditoria);
	}
	/**
	 * Actualiza los datos de un colectivo indicado
	 * @param infoColectivo Datos del colectivo
	 * @return
	 * @throws DatosException
	 */
	public InfoColectivo actualizarColectivosOrdenacion(InfoColectivo infoColectivo,
													Timestamp fechaAhora,
													String usuarioAuditoria,
													String comunidadAuditoria)
		throws DatosException
	{	
		// Nombre del procedimiento
		final String NOMBRE_PROCEDURE = "PKG_INTE.MODI_COLE_ORDE";
			
		// Same helper as the insert. The bean passed in is returned unchanged.
		return modificaDatosColectivo(NOMBRE_PROCEDURE,infoColectivo,fechaAhora,usuarioAuditoria,comunidadAuditoria);
	}
	/**
	 * Obtiene los datos de cada grupo de disponibilidad para un determinado tipo de oferta
	 * @param tipoOferta Código del tipo de oferta a consultar. También puede contener el valor "nulo"
	 * @return ArrayList con la información de cada grupo de disponibilidad existente para el tipo de oferta
	 * indicado. Cada uno de los elementos del array es un objeto de clase InfoGruposDisponibilidad
	 * (para información sobre los campos leídos ver esta clase).
	 * @throws DatosException
	 */
	public ArrayList consultaGruposDisponibilidad(String tipoOferta)
		throws DatosException
	{
		// One query fetches the ids, then each group costs four more queries. For example, 3
		// groups give 1 + 3 × 4 = 13 queries.
		ArrayList datosGruposDisp = new ArrayList();					// Array donde se almacena la información.
		// Obtención de los IDs de todos los grupos de disponibilidad correspondientes al 
		// tipoOferta indicado.
		ArrayList idGruposOferta = obtenIdsGruposDisp(tipoOferta);
		// The list keeps the order in which the ids were returned. A null tipoOferta selects the
		// groups whose configuration has no offer type.
		for (int i = 0; i < idGruposOferta.size(); i++)
			datosGruposDisp.add(consultaGrupoDisponibilidad((String) idGruposOferta.get(i)));

		return datosGruposDisp;
	}
	/**
	 * Obtiene los datos de un grupo de disponibilidad.
	 * <p> Métodos descendentes: getDatosPrincipalesGrupoDisp, obtenPaisesGrupoDisp 
	 * obtenerDiscapacidadDisp, obtenDatosDispEspecifica 
	 * @param gdi_id objeto String con el ID del grupo de disponibilidad a consultar
	 * @return objeto InfoGruposDisponibilidad con toda la información
	 * @throws DatosException
	 */
	public InfoGruposDisponibilidad consultaGrupoDisponibilidad(String gdi_id)
		throws DatosException 
	{
		// Obtención de los datos principales del grupo (ID, descripcion, grupo de demanda y fechas)
		// ver getDatosPrincipalesGrupoDisp
		InfoGruposDisponibilidad infoGrupo = getDatosPrincipalesGrupoDisp(gdi_id);
		// Child lists are added even when the main row was not found. In that case the bean holds
		// only three empty lists.
		infoGrupo.put("AGR_INT_GRU_DIS_DIS_ESP", obtenDatosDispEspecifica(gdi_id));
		// Obtención del código de los países para los que el grupo aplica
		infoGrupo.put("AGR_INT_GRU_DIS_NAC", obtenPaisesGrupoDisp(gdi_id));
		// Obtencion del código de las discapacidades que afectan al grupo
		infoGrupo.put("AGR_INT_GRU_DIS_DIS", obtenerDiscapacidadDisp(gdi_id));

		return infoGrupo;
	}
	/**
	 * Obtiene los datos almacenados en BD consultando la API_DISP_GRP_INT correspondiente al grupo de disponibilidad
	 * indicado.
	 * @param gdi_id objeto String con el ID del grupo de disponibilidad del que se desea obtener los datos
	 * @return objeto InfoGruposDisponibilidad con los datos obtenidos (GDI_ID, GRP_DEM_COD, GDI_DES, GDI_FEC_INI, GDI_FEC_FIN)
	 * @throws DatosException
	 */
	public InfoGruposDisponibilidad getDatosPrincipalesGrupoDisp(String gdi_id)
		throws DatosException
	{
		// With no matching row this bean is returned empty, not null. Callers must check a key
		// such as CAM_INT_GRU_DIS to know whether the group exists.
		InfoGruposDisponibilidad infoGrupo = new InfoGruposDisponibilidad();
				
		String sql = " SELECT * ";
			sql+= " FROM API_DISP_GRP_INT";
			sql+= " WHERE GDI_ID = " + literalSql(gdi_id) ;

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			// Only the first row is read. GDI_ID is expected to identify one group.
			if (rs.next())
			{
				infoGrupo.put("CAM_INT_GRU_DIS",rs.getString("GDI_ID"));
				infoGrupo.put("CAM_INT_GRU_DEM",rs.getString("GRP_DEM_COD"));
				infoGrupo.put("CAM_INT_DES_GRU_DIS",rs.getString("GDI_DES"));
				
				// Dates are turned into strings with Fecha. A null column stays null. A conversion
				// failure is reported as a DatosException through the FechaException branch.
				infoGrupo.put("CAM_INT_FEC_INI_VIG_GRU_DIS",timestampAString(rs.getTimestamp("GDI_FEC_INI")));
				infoGrupo.put("CAM_INT_FEC_FIN_VIG_GRU_DIS",timestampAString(rs.getTimestamp("GDI_FEC_FIN")));
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("getDatosPrincipalesGrupoDisp",e);

			throw new DatosException(e.getMessage());
		}
		catch (FechaException fe)
		{
			logger.error("getDatosPrincipalesGrupoDisp",fe);

			throw new DatosException(fe.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getDatosPrincipalesGrupoDisp",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}	
		return infoGrupo;
	}
	/**
	 * obtenIdsGruposDisp Método que devuelve un array con los IDs de los grupos de disponibilidad 
	 * existentes cuya configuración está asociada a un determinado tipo de oferta
	 * @param tipoOferta  objeto String con el identificador del tipo de oferta
	 * @return ArrayList con todos los identificadores encontrados
	 * @throws DatosException
	 */
	public ArrayList obtenIdsGruposDisp(String tipoOferta) 
		throws DatosException 
	{
	 	
	 	String sql = " SELECT DISTINCT GDI_ID ";
	 		sql+= " FROM API_DISP_CONF_TIPO_OFER_INT";
	 		// A null offer type is compared with IS NULL and not with "= NULL". That way it really
	 		// selects the configuration rows without an offer type. DISTINCT returns each group
	 		// once even if it appears in several rows.
	 		sql+= " WHERE TIP_OFE_COD " + ((tipoOferta==null)?"IS NULL":"= '" + textoSql(tipoOferta) + "'");
	 	
	   	return getIdGruposDisp(sql);
	}  
	/**
	 * Obtiene los países/nacionalidades asociados al grupo de disponibilidad.
	 * @param gdi_id objeto String con el ID del grupo de disponibilidad del que se 
	 * desea obtener los países
	 * @return ArrayList con objetos HashMap con los datos de los 
	 * países disponibles. Cada HashMap contiene un elemento CAM_INT_PAI_COD y su valor
	 * @throws DatosException
	 */
	public ArrayList obtenPaisesGrupoDisp(String gdi_id) 
		throws DatosException 
	{
		// Each element is a HashMap with the single key CAM_INT_PAI_COD. There is one element per
		// row, so a country stored twice appears twice.
		ArrayList paisesDisp = new ArrayList();
		
		// Construcción de la sentencia
		String sql = " SELECT PAI_COD ";
			sql+= " FROM API_DISP_NACI_INT";
			sql+= " WHERE GDI_ID = " + literalSql(gdi_id) ;

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				HashMap datosPais = new HashMap();
				datosPais.put("CAM_INT_PAI_COD", rs.getString("PAI_COD"));
				paisesDisp.add(datosPais);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("obtenPaisesGrupoDisp",e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("obtenPaisesGrupoDisp",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}
		return paisesDisp;
	} 
	/**
	 * Devuelve un array con los datos relativos a todas las discapacidades específicas
	 * indicadas para un grupo de disponibilidad.
	 * @param gdi_id objeto String con el ID grupo de disponibilidad para
	 * el que se dan las discapacidades específicas.
	 * @return ArrayList Cada uno de los elementos del array es un objeto HashMap
	 * que recoge el código de cada discapacidad especifica del grupo
	 * @throws DatosException
	 */
	public ArrayList obtenDatosDispEspecifica(String gdi_id) 
		throws DatosException 
	{
		// Each element is a HashMap with the single key CAM_INT_DISP_COD. An empty list means the
		// group has no specific availability codes.
		ArrayList dispEspecifica = new ArrayList();
		
		// Construcción de la sentencia
		String sql = " SELECT DISP_COD ";
			sql+= " FROM API_DISP_ESPE_INT";
			sql+= " WHERE GDI_ID = " + literalSql(gdi_id) ;

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				HashMap datosDispEspecifica = new HashMap();
				datosDispEspecifica.put("CAM_INT_DISP_COD", rs.getString("DISP_COD"));
				dispEspecifica.add(datosDispEspecifica);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("obtenDatosDispEspecifica",e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("obtenDatosDispEspecifica",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}	
		return dispEspecifica;
	} 
	/**
	 * Método que obtiene las discapacidades a las que añade disponibilidad un
	 * grupo de disponibilidad.
	 * @param gdi_id objeto String con el identificador del grupo de disponibilidad
	 * para el que se desea obtener las discapacidades disponibles
	 * @return ArrayList de objetos HashMap con información sobre 
	 * las discapacidades
	 * @throws DatosException
	 */
	public ArrayList obtenerDiscapacidadDisp(String gdi_id) 
		throws DatosException 
	{
		// Each element is a HashMap with the single key CAM_INT_DISC_COD. A null gdi_id matches no
		// row and yields an empty list.
		ArrayList discapacidadesDisp = new ArrayList();		
		// Construcción de la sentencia
		String sql = " SELECT DISC_COD ";
			sql+= " FROM API_DISP_DISC_INT";
			sql+= " WHERE GDI_ID = " + literalSql(gdi_id) ;
				
		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				HashMap discapacidad = new HashMap();
				discapacidad.put("CAM_INT_DISC_COD", rs.getString("DISC_COD"));
				discapacidadesDisp.add(discapacidad);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("obtenerDiscapacidadDisp",e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("obtenerDiscapacidadDisp",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}	
		return discapacidadesDisp;
	} 
	/**
	 * Da de alta las equivalencias de valores de un criterio de selección
	 * @param cri_id Identificador del criterio
	 * @param equivalencias Colección de objetos HashMap con cada equivalencia
	 * @throws DatosException
	 */
	public void altaEquivalenciasCritSele(String cri_id,
										ArrayList equivalencias,
										Timestamp fechaAhora,
										String usuarioAuditoria,
										String comunidadAuditoria)					
		throws DatosException
	{
		// Equivalences are inserted one by one, each through its own connection. The loop stops at
		// the first DatosException. Entries already processed are neither retried nor removed
		// here.
		for (int i = 0; i < equivalencias.size(); i++) {
			altaEquivalenciaCritSele(cri_id,(HashMap)equivalencias.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
	}
	/**
	 * Incorpora los datos correspondiente a la equivalencia de un criterio de selección 
	 * @param cri_id Identificador del criterio
	 * @return Id obtenido
	 * @throws DatosException
	 */
	public String altaEquivalenciaCritSele(String cri_id,
										 HashMap datosEquivalencia,
										 Timestamp fechaAhora,
										 String usuarioAuditoria,
										 String comunidadAuditoria)					
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
			conSICASBUS = getConnectionSicasBus();
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.ALTA_CRIT_EQUI_VALO(?,?,?,?,?,?)}");
            // The function result is read with getInt. A SQL NULL result therefore becomes 0, and
            // the method returns "0".
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,cri_id);
            // The map must hold CAM_EQU_EQU_VAL_OFE and CAM_EQU_EQU_VAL_DEM as strings. A missing
            // key sends NULL, and a value of another type fails on the cast.
            cs.setString(3,(String)datosEquivalencia.get("CAM_EQU_EQU_VAL_OFE"));
            cs.setString(4,(String)datosEquivalencia.get("CAM_EQU_EQU_VAL_DEM"));
            cs.setTimestamp(5,fechaAhora);				// FEC_ANOT
            cs.setString(6,usuarioAuditoria);			// USU_ANOT
            cs.setString(7,comunidadAuditoria);			// COM_ANOT 
            cs.executeUpdate();

			// Obtención del dato de salida
			int idCriterio = cs.getInt(1);

			// The numeric id is returned as its decimal string, for example 42 becomes "42".
			return String.valueOf(idCriterio);
		}
		catch(SQLException sqle) {
			logger.error("altaEquivalenciaCritSele",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Borra las equivalencias de valores de un criterio de selección
	 * @param cri_id Identificador del criterio
	 * @return Número de registros eliminados
	 * @throws DatosException
	 */
	public String borraEquivalenciasCritSele(String cri_id,
										 Timestamp fechaAhora,
										 String usuarioAuditoria,
										 String comunidadAuditoria)					
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
			conSICASBUS = getConnectionSicasBus();
			// Runs on a separate bus connection, like the insert of equivalences. The count
			// returned is the number of rows the function reports as deleted.
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.BORR_CRIT_EQUI_VALO(?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,cri_id);
            cs.setTimestamp(3,fechaAhora);				// FEC_ANOT
            cs.setString(4,usuarioAuditoria);			// USU_ANOT
            cs.setString(5,comunidadAuditoria);			// COM_ANOT 
            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de registros eliminados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraEquivalenciasCritSele",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Obtiene los datos principales de un criterio de selección determinado
	 * @param cri_id ID del criterio a consultar
	 * @return InfoCriteriosSeleccion con la info solicitada
	 * @throws DatosException
	 */
	public InfoCriteriosSeleccion getDatosPrincipalesCritSele(String cri_id)
		throws DatosException
	{
		// Construcción de la sentencia
		String sql = " SELECT * ";
			sql+= " FROM API_CRIT_SELE_INT";
			sql+= " WHERE CRI_ID = " + literalSql(cri_id);
		ArrayList criterios = obtenerCriteriosSeleccionGenerales(sql);
		// Unlike most lookups in this class, a missing criterion is an error here rather than a
		// null result. With duplicate ids only the first row is used.
		if (criterios.size() == 0)
			throw new DatosException("El criterio solicitado, no existe");
		else 
			return (InfoCriteriosSeleccion)	criterios.get(0);	
	}
	/**
	 * Obtiene las equivalencias indicadas para un criterio de seleccion indicado
	 * @param cri_id ID del criterio del cual se desean obtener las equivalencias
	 * @return ArrayList con objetos HashMap con la info solicitada.
	 * @throws DatosException 
	 */
	public ArrayList getEquivalenciasValoresCritSele(String cri_id)
		throws DatosException
	{
		// Each element is a HashMap with CAM_EQU_EQU_VAL_OFE and CAM_EQU_EQU_VAL_DEM. These are
		// the same keys altaEquivalenciaCritSele reads, so a list read here can be written back as
		// is.
		ArrayList equivalencias = new ArrayList();
		
		String sql = " SELECT * ";
			sql+= " FROM API_CRIT_EQUI_VALO_INT";
			sql+= " WHERE CRI_ID = " + literalSql(cri_id);

		Statement stat = null;
		ResultSet rs = null;

		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				HashMap equivalencia = new HashMap();
				equivalencia.put("CAM_EQU_EQU_VAL_OFE",rs.getString("EQU_VAL_OFE"));
				equivalencia.put("CAM_EQU_EQU_VAL_DEM", rs.getString("EQU_VAL_DEM")); 
				equivalencias.add(equivalencia);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("getEquivalenciasValoresCritSele",e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getEquivalenciasValoresCritSele",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return equivalencias;
	}
	/**
	 * Elimina un colectivo de ordenación
	 * @param cop_cod Código del colectivo de ordenación
	 * @return Número de registros eliminados
	 * @throws DatosException
	 */
	public String borraColectivoOrdenacion(String cop_cod,
									 Timestamp fechaAhora,
									 String usuarioAuditoria,
									 String comunidadAuditoria)					
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// Unlike the equivalence calls, this one runs on this.con. It is therefore part of
			// whatever transaction that connection holds.
			cs = con
            			.prepareCall("{? = call PKG_INTE.BORR_COLE_ORDE(?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,cop_cod);
            cs.setTimestamp(3,fechaAhora);				// FEC_ANOT
            cs.setString(4,usuarioAuditoria);			// USU_ANOT
            cs.setString(5,comunidadAuditoria);			// COM_ANOT 
            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de registros eliminados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraColectivoOrdenacion",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Indica si un código de colectivo de ordenación está en uso o no
	 * @param cop_cod
	 * @return true si existen datos hijos, en caso contrario false
	 * @throws DatosException
	 */
	public boolean existeColectivoEstaUsado(String cop_cod)
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			cs = con
            			.prepareCall("{? = call PKG_INTE.EXIS_DATO_ORDE_COLE(?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,cop_cod);
            // The function is run with executeUpdate only to get its return value.
            cs.executeUpdate();

			// Obtención del dato de salida. Vale 1 si el colectivo tiene datos hijos
			int tieneDatosHijos = cs.getInt(1);

			// Only exactly 1 counts as in use. Any other value, including 0 or a NULL read as 0,
			// gives false.
			return (tieneDatosHijos == 1);
		}
		catch(SQLException sqle) {
			logger.error("existeColectivoEstaUsado",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Consulta de colectivos de ordenación. Devuelve un ArrayList de objetos del tipo InfoColectivo, 
	 * siendo cada uno de estos objetos los datos correspondientes a un colectivo que cumplan los criterios
	 * establecidos.
	 * @param cop_cod Código del colectivo a buscar
	 * @param cop_nom Descripción del colectivo a buscar
	 * @param cop_fec_ini_desde día de inicio de vigencia
	 * @param cop_fec_ini_hasta Final del período de vigencia
	 * @param cop_fec_fin_desde día de fin de vigencia del colectivo
	 * @param cop_fec_fin_hasta Final del período de fecha de fin del colectivo seleccionado.
	 * @return ArrayList de objetos del tipo InfoColectivo
	 * @throws DatosException
	 */
	public ArrayList obtenerColectivosOrdenacion(String cop_cod,
											String cop_nom,
											String cop_fec_ini_desde,
											String cop_fec_ini_hasta,
											String cop_fec_fin_desde,
											String cop_fec_fin_hasta)
		throws DatosException 
	{	
		// Construccion de la sentencia. 
		String sql = " SELECT * ";
			sql+= " FROM API_COLE_ORDE_INT";
			// When every filter is null, no WHERE is added and every collective is returned.
			sql+= generaWhereObtenerColeOrde(cop_cod,cop_nom,cop_fec_ini_desde,cop_fec_ini_hasta,cop_fec_fin_desde,cop_fec_fin_hasta);
			
		return getColectivosOrdenacionCompletos(sql);
	}
	/**
	 * actualizarActivacionBloqueos: Método que marca la utilización de 
	 * bloqueos/activación de bloqueos con el valor correspondiente. Se realiza por medio de llamada
	 * a procedure.
	 * @param ord_act_blq Valor a asignar al campo que determina la aplicación de los bloqueos 
	 * en el criterio de ordenación
	 * @return Número de criterios modificados
	 * @throws DatosException
	 */
	public String actualizarActivacionBloqueos(String ord_act_blq,
										Timestamp fechaAhora,
										String usuarioAuditoria,
										String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// No criterion id is passed. Which criteria change is decided entirely by the
			// function, and the count it returns says how many were modified.
			cs = con
            			.prepareCall("{? = call PKG_INTE.MODI_CRIT_ORDE_ACT_BLQ(?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_act_blq);
            cs.setTimestamp(3,fechaAhora);						// FEC_ANOT
            cs.setString(4,usuarioAuditoria);						// USU_ANOT
            cs.setString(5,comunidadAuditoria);						// COM_ANOT
            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de criterios modificados
			int criteriosModificados = cs.getInt(1);

			return String.valueOf(criteriosModificados);
		}
		catch(SQLException sqle) {
			logger.error("actualizarActivacionBloqueos",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	} 
	/**
	 * Actualiza los datos correspondientes a un parametro de la zenremex
	 * @param infoParmEmp Datos del parametro
	 * @return
	 * @throws DatosException
	 */
	public InfoParmEmp actualizarParamZenremex(InfoParmEmp infoParmEmp,
													Timestamp fechaAhora,
													String usuarioAuditoria,
													String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// Parameters go in positional order: name, value, maximum, minimum, description, then
			// audit data. The function's argument list must keep this order.
			cs = con
            			.prepareCall("{? = call PKG_INTE.MODI_PARM_EMP(?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,(String)infoParmEmp.get("CAM_PAE_PEM_NOM"));
            cs.setString(3,(String)infoParmEmp.get("CAM_PAE_PEM_VAL"));
            cs.setString(4,(String)infoParmEmp.get("CAM_PAE_PEM_VAL_MAX"));
            cs.setString(5,(String)infoParmEmp.get("CAM_PAE_PEM_VAL_MIN"));
            cs.setString(6,(String)infoParmEmp.get("CAM_PAE_PEM_DES"));
            cs.setTimestamp(7,fechaAhora);								// FEC_ANOT
            cs.setString(8,usuarioAuditoria);							// USU_ANOT
            cs.setString(9,comunidadAuditoria);							// COM_ANOT
            cs.executeUpdate();

			// The function result is registered but the method returns the bean it received,
			// unchanged.
			return infoParmEmp;
		}
		catch(SQLException sqle) {
			logger.error("actualizarParamZenremex",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	} 
	/**
	 * Obtiene los colectivos de ordenación diponibles en BDD
	 * @return
	 * @throws DatosException
	 */
	public ArrayList obtenerColectivosOrdenacion()
		throws DatosException 
	{	
		// Construccion de la sentencia. 
		String sql = " SELECT * ";
			sql+= " FROM API_COLE_ORDE_INT";
		
		// Unfiltered: returns every row of API_COLE_ORDE_INT as InfoColectivo beans.
		return getColectivosOrdenacionCompletos(sql);
	}
	/**
	 * Indica si un determinado colectivo de ordenación existe o no
	 * @param cop_cod Código del colectivo del que se desea conocer su existencia
	 * @return true si existe, en caso contrario false
	 * @throws DatosException
	 */
	public boolean existeColectivoOrdenacion(String cop_cod)
		throws DatosException
	{
		// Construccion de la sentencia. 
		String sql = " SELECT * ";
			sql+= " FROM API_COLE_ORDE_INT";
			// This is an exact, case-sensitive match, unlike the search in
			// obtenerColectivosOrdenacion, which is a case-insensitive substring match.
			sql+= " WHERE COP_COD = '" + textoSql(cop_cod) + "'";

		return (getColectivosOrdenacionCompletos(sql).size() > 0);
	}
	/**
	 * borraCriterioOrdenacion Elimina un criterio de orden a partir del identificador del 
	 * mismo
	 * @param ord_sec Código del criterio de ordenación
	 * @return Número de registros eliminados
	 * @throws DatosException
	 */
	public String borraCriterioOrdenacion(String ord_sec,
									  Timestamp fechaAhora,
									  String usuarioAuditoria,
									  String comunidadAuditoria)				
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// Runs on this.con and returns the number of rows the function deleted, as a string.
			cs = con
            			.prepareCall("{? = call PKG_INTE.BORR_CRIT_ORDE(?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_sec);
            cs.setTimestamp(3,fechaAhora);						// FEC_ANOT
            cs.setString(4,usuarioAuditoria);						// USU_ANOT
            cs.setString(5,comunidadAuditoria);						// COM_ANOT
            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de registros eliminados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraCriterioOrdenacion",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Borra un criterio de selección por tipo de oferta
	 * @param ord_sec Identificador del criterio a borrar
	 * @param ctf_sec Código de la configuración del tipo de oferta
	 * @return Número de registros borrados
	 * @throws DatosException
	 */
	public String borraCritOfeTipOfe(String ord_sec,
							  String ctf_sec,
							  Timestamp fechaAhora,
							  String usuarioAuditoria,
							  String comunidadAuditoria)				
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// Both ids are passed as strings. The function receives the criterion first and the
			// offer type configuration second.
			cs = con
            			.prepareCall("{? = call PKG_INTE.BORR_CRIT_SELE_TIPO_OFER(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_sec);
            cs.setString(3,ctf_sec);
            cs.setTimestamp(4,fechaAhora);						// FEC_ANOT
            cs.setString(5,usuarioAuditoria);						// USU_ANOT
            cs.setString(6,comunidadAuditoria);						// COM_ANOT
            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de registros eliminados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraCritOfeTipOfe",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Obtiene los datos relativos a un parametro
	 * @param pem_nom Nombre del parámetro
	 * @param pem_des Descripción del parámetro
	 * @return
	 * @throws DatosException
	 */
	public ArrayList getDatosParametroEmp(String pem_nom,
										  String pem_des)
		throws DatosException
	{
		String sql = " SELECT * ";
		sql+= " FROM API_PARM_EMP_INT ";
		// Both filters are accent- and case-insensitive substring matches. When both are null, all
		// parameters are returned.
		sql+= generarWhereGetDatosParametroEmp(pem_nom,pem_des);
		
		return getParametrosEmpCompletos(sql);
	}
	/**
	 * Obtiene todos los datos de los parametros
	 * @return
	 * @throws DatosException
	 */
	public ArrayList getDatosParametroEmp()
		throws DatosException
	{
		// Construcción de la sentencia
		String sql = " SELECT * ";
		sql+= " FROM API_PARM_EMP_INT";
		
		// Unfiltered list of every parameter as InfoParmEmp beans.
		return getParametrosEmpCompletos(sql);	
	}
	/**
	 * Obtiene la info correspodiente a un colectivo de ordenación
	 * @param cop_cod Código del colectivo
	 * @return
	 * @throws DatosException 
	 */
	public InfoColectivo obtenerColectivoOrdenacion(String cop_cod)
		throws DatosException
	{
		// Construcción de la sentencia
		String sql = " SELECT * ";
		sql+= " FROM API_COLE_ORDE_INT";
		sql+= " WHERE COP_COD = '" + textoSql(cop_cod) + "'" ;
		
		// Returns null when the code does not exist. With duplicate codes only the first row is
		// used.
		ArrayList colectivos = getColectivosOrdenacionCompletos(sql);
		if (colectivos.size() == 0) {
			return null;
		} else {
			return (InfoColectivo)	colectivos.get(0);	
		}
	}
	/**
	 * Dado el identificador de tipo de oferta se devuelve la información relativa 
	 * al criterio de ordenación y priorización de colectivos.
	 * @param tipo_ofer Código del tipo de oferta
	 * @return InfoConfBusqueda con información, o null si no existe configuración
	 * @throws DatosException
	 */
	public InfoConfBusqueda obtenerCritOrdeTipOfe(InterfaceSesionUsuario isu,String tipo_ofer)
		throws DatosException
	{
		InfoConfBusqueda infoConf = obtenerCritOrdeYConfBusqPorTipoOfer(tipo_ofer);
		// Returns null when the offer type has no configuration. In that case no collective
		// queries run.
		if (infoConf == null) return null;

		String ord_sec = (String) infoConf.get("CAM_ORD_ORD_SEC");
		// The ORD_SEC read from the configuration row is the key for both collective lists. A null
		// ORD_SEC yields two empty lists.
		infoConf.setColectivosOrd(getCritOrdenacionColectivos(isu,ord_sec));
		infoConf.setPrioritOrd(getCritOrdenacionColPrio(isu,ord_sec));		

		return infoConf;
	}
	/**
	 * Dado el identificador de tipo de oferta se devuelve la información relativa 
	 * al criterio de ordenación. No llena los objetos colectivosOrd ni prioritOrd del
	 * bean infoConfBusqueda
	 * @param tipo_ofer Código del tipo de oferta
	 * @return InfoConfBusqueda con información.
	 * @throws DatosException
	 */
	public InfoConfBusqueda obtenerCritOrdeYConfBusqPorTipoOfer(String tipo_ofer)
		throws DatosException
	{
		// Construcción del where
		String where = (tipo_ofer == null)?" WHERE  TIP_OFE_COD IS NULL":" WHERE  TIP_OFE_COD = '" + textoSql(tipo_ofer) + "'";
		
		// A null offer type selects the generic configuration, the same row
		// obtenerConfBusquedaGeneral reads.
		String sql = " SELECT * ";
		sql+= " FROM API_CONF_TIOF_CRIT_ORDE_INT";
		sql+= where;
		
		ArrayList criterios = obtenerCritOrdeYConfBusq(sql);
		// If several rows match, only the first one the database returns is used.
		if (criterios.size() == 0) {
			return null;
		} else {
			return (InfoConfBusqueda)	criterios.get(0);	
		}
	}
	/**
	 * Al llegar un código de tipo de oferta, devuelve todos los datos relativos a criterios de selección
	 * @param tipo_ofe Código del tipo de oferta a consultar
	 * @param ponderado Código de ponderación de los criterios de selección
	 * @return
	 * @throws DatosException
	 */
	public InfoConfBusqueda obtenerCriteriosSelePorTipoOferta(String tipo_ofe,
													String ponderado)
		throws DatosException
	{	
		// Obtención del criterio de selección por tipo de oferta de BDD
		InfoConfBusqueda infoConf = obtenerCritOrdeYConfBusqPorTipoOfer(tipo_ofe);
		// Returns null when the offer type has no configuration, before any criteria query is
		// made.
		if (infoConf == null) return null;
		// If CTF_SEC is null and ponderado is also null, the criteria query gets no WHERE at all.
		// Every row of API_CRIT_TIPO_OFER_INT is then attached.
		String ctf_sec = (String) infoConf.get("CAM_CTF_CTF_SEC");

		// Obtención de los criterios de selección utilizados por el tipo de oferta 
		// indicado anteriormente
		infoConf.setCriteriosSelec(getCritSeleTipoOfe(ctf_sec,ponderado,"CRI_ID"));

		return infoConf;
	}
	/**
	 * Obtiene todos los criterios de selección configurados para un tipo de oferta determinado.
	 * @param ctf_sec Código de tipo de oferta 
	 * @param ponderado Este campo determina si los criterios a recuperar son ponderados o no.
	 * Como posibles valores tiene:
	 *  <li> "S": Los criterios son ponderados
	 *  <li> "N": Los criterios son no ponderados
	 *  <li> null: No se aplica filtro por ponderación.
	 * @param campoOrdenacion Indica el nombre del campo en base al cual se debe ordenar
	 * la búsqueda
	 * @return ArrayList con los datos recuperados.  
	 * @throws DatosException
	 */
	public ArrayList getCritSeleTipoOfe(String ctf_sec,
										String ponderado,
										String campoOrdenacion)
		throws DatosException
	{
		// Componer la sentencia de búsqueda
		String sql = " SELECT * ";
		sql+= " FROM API_CRIT_TIPO_OFER_INT";
		sql+= generaWhereDeCritSeleTipoOfe(ctf_sec,ponderado);
		// campoOrdenacion is appended verbatim, with no quoting, so it must be a column name or
		// SQL expression. A null value means no ORDER BY, and the row order is left to the
		// database.
		sql+= (campoOrdenacion==null)?"": " ORDER BY " + campoOrdenacion;
		
		return obtenerCritSeleYTipoOfe(sql);
	}
	/**
	 * Da de alta los criterios de selección de un tipo de oferta (tabla API_CRIT_TIPO_OFER)
	 * @param criterios Colección de objetos del tipo InfoCriteriosSeleccion a incorporar
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @throws DatosException
	 */
	public void altaCriteriosSeleccionTipoOferta(ArrayList criterios,
								   Timestamp fechaAhora,
								   String usuarioAuditoria,
								   String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < criterios.size(); i++) {
			// Each criterion is sent in its own call. The loop stops at the first failure, and
			// earlier criteria are not undone here.
			altaModifCriterioSeleccionTipoOferta((InfoCriteriosSeleccion)criterios.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_INTE.ALTA_CRIT_SELE_TIPO_OFER");
		}
	}
	/**
	 * Modifica los criterios de selección de un tipo de oferta (tabla API_CRIT_TIPO_OFER)
	 * @param criterios Colección de objetos del tipo InfoCriteriosSeleccion a modificar
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @throws DatosException
	 */
	public void modificaCriteriosSeleccionTipoOferta(ArrayList criterios,
								   Timestamp fechaAhora,
								   String usuarioAuditoria,
								   String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < criterios.size(); i++) {
			// Same helper as the insert with a different function name. Both functions must take
			// the same seven arguments in the same order.
			altaModifCriterioSeleccionTipoOferta((InfoCriteriosSeleccion)criterios.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_INTE.MODI_CRIT_SELE_TIPO_OFER");
		}
	}
	/**
	 * Recupera la configuración genérica de API_CONF_TIOF_CRIT_ORDE_INT
	 * @return
	 * @throws DatosException
	 */
	public InfoConfBusqueda obtenerConfBusquedaGeneral()
		throws DatosException
	{
		// Construcción de la sentencia
		String sql = " SELECT * ";
		sql+= " FROM API_CONF_TIOF_CRIT_ORDE_INT";
		// Equivalent to obtenerCritOrdeYConfBusqPorTipoOfer(null). Returns null when no generic
		// row exists.
		sql+= " WHERE  TIP_OFE_COD IS NULL" ;
		ArrayList confBusquedas = obtenerCritOrdeYConfBusq(sql);
		
		if (confBusquedas.size() == 0) {
			return null;
		}
		else
		{  
			return (InfoConfBusqueda)	confBusquedas.get(0);	
		}
	}
	/**
	 * Obtiene los datos correspondientes a un criterio genérico(no relacionado con
	 * un determinado tipo de oferta). Devuelve un ArrayList con todos los datos 
	 * concernientes a los criterios de selección.  
	 * @param nombre
	 * @param descripcion
	 * @param ponderado
	 * @param fechaInicioDesde
	 * @param fechaInicioHasta
	 * @param fechaFinDesde
	 * @param fechaFinHasta
	 * @return
	 * @throws DatosException
	 */
	public ArrayList obtenerCriteriosGenerales(String nombre,
												  String descripcion,
												  String ponderado,
												  String fechaInicioDesde,
												  String fechaInicioHasta,
												  String fechaFinDesde,
												  String fechaFinHasta)
	throws DatosException
	{
		String sql = " SELECT * ";
		sql += " FROM API_CRIT_SELE_INT";
		// When every filter is null, no WHERE is added and all criteria are returned.
		sql += generaWhereCriteriosGenerales(nombre,descripcion,ponderado,fechaInicioDesde,fechaInicioHasta,fechaFinDesde,fechaFinHasta);

		System.out.println("Se ejecuta la sentencia: " + sql);
		return obtenerCriteriosSeleccionGenerales(sql); 

	}
	/**
	 * Realiza la actualización de una configuración de búsqueda para un tipo de oferta
	 * @param infoConfBusqueda Datos principales del tipo de oferta
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @return infoConfBusqueda recibido
	 * @throws DatosException
	 */
	public InfoConfBusqueda actualizarConfiguracionTipoOferta(InfoConfBusqueda infoConfBusqueda,
															  Timestamp fechaAhora,
															  String usuarioAuditoria,
															  String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
			conSICASBUS = getConnectionSicasBus();
			// Runs on a separate bus connection, not on this.con. Its outcome does not follow the
			// transaction of the other steps that use this.con.
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.MODI_CONF_TIPO_OFER(?,?,?,?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            // CAM_CTF_CTF_SEC identifies the row to update. The remaining values are written in
            // the order the function declares them.
            cs.setString(2,(String)infoConfBusqueda.get("CAM_CTF_CTF_SEC"));
            cs.setString(3,(String)infoConfBusqueda.get("CAM_CTF_TIP_OFE_COD"));
            cs.setString(4,(String)infoConfBusqueda.get("CAM_CTF_CTF_POND_TIP_OFE"));
            cs.setString(5,(String)infoConfBusqueda.get("CAM_CTF_CTF_POND_OFE"));
            cs.setString(6,(String)infoConfBusqueda.get("CAM_CTF_CTF_DISP_TIP_OFE"));
            cs.setString(7,(String)infoConfBusqueda.get("CAM_CTF_CTF_DISP_OFE"));
            cs.setString(8,(String)infoConfBusqueda.get("CAM_CTF_CTF_ORD_TIP_OFE"));
            cs.setString(9,(String)infoConfBusqueda.get("CAM_CTF_CTF_ORD_OFE"));
           	cs.setTimestamp(10,fechaAhora);								// FEC_ANOT
            cs.setString(11,usuarioAuditoria);							// USU_ANOT
            cs.setString(12,comunidadAuditoria);						// COM_ANOT
            cs.executeUpdate();
			
			// Closed here and again in the finally block. The second close has no effect on an
			// already closed statement or connection.
			cs.close();
			conSICASBUS.close();

			// The function result is not returned. The caller receives its own bean back.
			return infoConfBusqueda;
		}
		catch(SQLException sqle) {
			logger.error("actualizarConfiguracionTipoOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Da de alta o modifica un criterio de selección de un tipo de oferta ejecutando
	 * la función indicada
	 * @param infoCrit Datos del criterio de selección
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @param functionName Nombre de la función a ejecutar
	 * @throws DatosException
	 */
	private String altaModifCriterioSeleccionTipoOferta(InfoCriteriosSeleccion infoCrit,
								   Timestamp fechaAhora,
								   String usuarioAuditoria,
								   String comunidadAuditoria,
								   String functionName)					
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// functionName is placed directly into the call text. It must be a qualified function
			// name that takes exactly these seven arguments and returns a number.
			cs = con
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,(String)infoCrit.get("CAM_CRI_CRI_ID"));
            cs.setString(3,(String)infoCrit.get("CAM_CRO_CTF_SEC"));			// Puede llegar a ser nulo
            // The weight indicator and the weight are sent as strings. Any conversion happens
            // inside the function.
            cs.setString(4,(String)infoCrit.get("CAM_CRO_CRO_IND_POND"));
            cs.setString(5,(String)infoCrit.get("CAM_CRO_CRO_PESO"));
            cs.setTimestamp(6,fechaAhora);								// FEC_ANOT
            cs.setString(7,usuarioAuditoria);							// USU_ANOT
            cs.setString(8,comunidadAuditoria);							// COM_ANOT
            cs.executeUpdate();

			// Obtención del dato de salida
			int datoSalida = cs.getInt(1);

			// The function result is returned as a string, with SQL NULL read as 0.
			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifCriterioSeleccionTipoOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Actualiza los criterios de selección generales por ejecución de function.
	 * @param criterios Colección de objetos del tipo InfoCriteriosSeleccion a actualizar
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @throws DatosException
	 */
	public void actualizarCriteriosSeleccionGenerales(ArrayList criterios,
											Timestamp fechaAhora,
												String usuarioAuditoria,
												String comunidadAuditoria)		
		throws DatosException
	{
		for (int i = 0; i < criterios.size(); i++) {
			// Only modification is offered for general criteria. Each criterion is a separate
			// call, and the loop stops at the first failure.
			altaModifCriterioSeleccionGenerales((InfoCriteriosSeleccion)criterios.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_INTE.MODI_CRIT_SELE_GRAL");
		}
	}
	/**
	 * Realiza las modificaciones correspondientes a la configuración del criterio de ordenación
	 * configurado para un determinado tipo de oferta
	 * @param infoConf Datos principales del tipo de oferta
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @throws DatosException
	 */
	public void actualizaCritOrde(InfoConfBusqueda infoConf,
									  Timestamp fechaAhora,
									  String usuarioAuditoria,
									  String comunidadAuditoria)
		throws DatosException
	{
		// Actualización de los datos correspondientes a API_CONF_TIP_OFER.
		actualizarConfiguracionTipoOferta(infoConf,fechaAhora,usuarioAuditoria,comunidadAuditoria);
		// Actualización de los datos correspondientes a API_CRIT_ORDE.
		actualizarCriterioOrdenacion((String)infoConf.get("CAM_CTF_CTF_SEC"),infoConf,fechaAhora,usuarioAuditoria,comunidadAuditoria);

		// Eliminación de todos los colectivos de ordenación utilizados por el criterio de ordenación.
		String ord_sec = (String)infoConf.get("CAM_ORD_ORD_SEC");
		// The lists are replaced, not merged. Every existing plain and prioritised collective is
		// deleted before the new lists are inserted, so an entry left out of the bean disappears
		// from the database. Both lists must be non-null; an empty list leaves the criterion with
		// no collectives. The first step runs on the bus connection, while the rest use this.con.
		borraCriteriosOrdenacionColectivo(ord_sec,fechaAhora,usuarioAuditoria,comunidadAuditoria);
		// Eliminación de los colectivos de ordenación priorizados utilizados por el criterio de ordenación.
		borraCritOrdeColePrio(ord_sec,fechaAhora,usuarioAuditoria,comunidadAuditoria);
		
		// Inserción de los criterios de ordenación correspondientes a los colectivos de ordenación ya existentes
		altaCritOrdeCole(ord_sec,infoConf.getColectivosOrd(),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		// Inserción de los criterios de ordenación correspondientes a los colectivos de ordenación ya existentes
		// de los colectivos priorizados
		altaCritOrdeColePrio(ord_sec,infoConf.getPrioritOrd(),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		
	}
	/**
	 * Ejecuta la función MODI_CRIT_ORDE con el fin de
	 * actualizar el criterio de ordenación correspondiente
	 * @param ctf_sec Código de la configuración del tipo de oferta
	 * @param infoConf Información relativa al criterio de ordenación
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @return Dato de salida de la función
	 * @throws DatosException
	 */
	public String actualizarCriterioOrdenacion(String ctf_sec,
													InfoConfBusqueda infoConf,
													Timestamp fechaAhora,
													String usuarioAuditoria,
													String comunidadAuditoria)
		throws DatosException
	{		
	
		CallableStatement cs = null;
		try {
			// Definir la sentencia
			cs = con
            			.prepareCall("{? = call PKG_INTE.MODI_CRIT_ORDE(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			// The return value plus 30 arguments. The positions below must match the function's
			// declaration exactly; moving a single setter shifts every later argument.
			cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,(String)infoConf.get("CAM_ORD_ORD_SEC"));
            cs.setString(3,(String)infoConf.get("CAM_ORD_ORD_ACT_AMB_GEO"));
            cs.setString(4,(String)infoConf.get("CAM_ORD_ORD_ACT_COL"));
            cs.setString(5,(String)infoConf.get("CAM_ORD_ORD_ACT_BLQ"));
            cs.setString(6,(String)infoConf.get("CAM_ORD_ORD_ACT_PRO_COL"));
            // Only the start and end dates are parsed into Timestamp. A null string is sent as
            // NULL. A string Fecha cannot parse raises FechaException, which is reported as
            // DatosException before the call is run.
            cs.setTimestamp(7,fechaFormateada((String)infoConf.get("CAM_ORD_ORD_FEC_INI")));
			cs.setString(8,(String)infoConf.get("CAM_ORD_ORD_ACT_OCU"));
			cs.setString(9,(String)infoConf.get("CAM_ORD_ORD_ACT_IDI"));
			cs.setString(10,(String)infoConf.get("CAM_ORD_ORD_ACT_AMB_BUS"));
			cs.setString(11,(String)infoConf.get("CAM_ORD_ORD_OCU"));
			cs.setString(12,(String)infoConf.get("CAM_ORD_ORD_IDI"));
			cs.setString(13,(String)infoConf.get("CAM_ORD_ORD_AMB_GEO"));
			cs.setString(14,(String)infoConf.get("CAM_ORD_ORD_COL"));
			cs.setString(15,(String)infoConf.get("CAM_ORD_ORD_BLQ"));
			// FEC_SOL, FEC_INS and FEC_OFRE are sent as plain strings. They are also read back as
			// strings in obtenerCritOrdeYConfBusq, so no date conversion applies to them.
			cs.setString(16,(String)infoConf.get("CAM_ORD_ORD_FEC_SOL"));
			cs.setString(17,(String)infoConf.get("CAM_ORD_ORD_TIEM_DSM"));
			cs.setString(18,(String)infoConf.get("CAM_ORD_ORD_PERM_DSM"));
			cs.setString(19,(String)infoConf.get("CAM_ORD_ORD_FEC_INS"));
			cs.setString(20,(String)infoConf.get("CAM_ORD_ORD_TIEM_CAND"));
			cs.setString(21,(String)infoConf.get("CAM_ORD_ORD_NUM_INI_COL"));
			cs.setString(22,(String)infoConf.get("CAM_ORD_ORD_PORC_COL"));			
			cs.setTimestamp(23,fechaFormateada((String)infoConf.get("CAM_ORD_ORD_FEC_FIN")));
			// The configuration id comes in as a separate argument, not from the bean, so the
			// caller decides which configuration the criterion belongs to.
			cs.setString(24,ctf_sec);			
			// Datos de ámbito de búsqueda, formación requerida y fecha de oferta
			cs.setString(25,(String)infoConf.get("CAM_ORD_ORD_AMB_BUS"));
			cs.setString(26,(String)infoConf.get("CAM_ORD_ORD_ACT_FOR_REQ_SER"));
			cs.setString(27,(String)infoConf.get("CAM_ORD_ORD_FOR_REQ_SER"));
			cs.setString(28,(String)infoConf.get("CAM_ORD_ORD_FEC_OFRE"));			
			// Datos de auditoria
			cs.setTimestamp(29,fechaAhora);								// FEC_ANOT
            cs.setString(30,usuarioAuditoria);							// USU_ANOT
            cs.setString(31,comunidadAuditoria);						// COM_ANOT
			// Ejecucion de la sentencia
			cs.executeUpdate();
			// Recuperar el dato de salida
			int datoSalida = cs.getInt(1);
			// Closed here and again in finally. The second close has no effect.
			cs.close();

			return String.valueOf(datoSalida);
		}
		catch (FechaException fe) {
			logger.error("Alguna de las fechas no tiene el formato adecuado",fe);
			throw new DatosException(fe.getMessage());			
		}
		catch(SQLException sqle) {
			logger.error("actualizarCriterioOrdenacion",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	} 
	/**
	 * Borra los colectivos de ordenación de un criterio de ordenación
	 * @param ord_sec Código de criterio de ordenación
	 * @return Número de registros eliminados
	 * @throws DatosException
	 */
	public String borraCriteriosOrdenacionColectivo(String ord_sec,
												 Timestamp fechaAhora,
									  			 String usuarioAuditoria,
												 String comunidadAuditoria)				
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// The null collective code in the second argument asks the function to act on the
			// whole criterion rather than on one collective.
			cs = con
            			.prepareCall("{? = call PKG_INTE.BORR_CRIT_ORDE_COLE(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_sec);
			// Sin código de colectivo
            cs.setString(3,null);		   

			cs.setTimestamp(4,fechaAhora);								// FEC_ANOT
            cs.setString(5,usuarioAuditoria);							// USU_ANOT
            cs.setString(6,comunidadAuditoria);							// COM_ANOT

            cs.executeUpdate();
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraCriteriosOrdenacionColectivo",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/** 
	 * alta de los criterios de ordenación para los diferentes colectivos de ordenación 
	 * @param ord_sec Código de criterio de ordenación
	 * @param criteriosOrdenacionCole Colección de objetos HashMap con los colectivos de ordenación
	 * @throws DatosException
	 */
	public void altaCritOrdeCole(String ord_sec,
									   ArrayList criteriosOrdenacionCole,
								 	   Timestamp fechaAhora,
									   String usuarioAuditoria,
									   String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < criteriosOrdenacionCole.size(); i++) {
			// The map must hold CAM_COC_COP_COD, the same key getCritOrdenacionColectivos
			// produces. Collectives are inserted one call each.
			altaModifCriterioOrdenacionColectivo((HashMap)criteriosOrdenacionCole.get(i),ord_sec,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_INTE.ALTA_CRIT_ORDE_COLE");
		}
	}
	/**
	 * alta de los criterios de ordenación para los diferentes colectivos priorizados
	 * @param ord_sec Código de criterio de ordenación
	 * @param criteriosOrdenacionColePrio Colección de objetos HashMap con los colectivos priorizados
	 * @throws DatosException
	 */
	public void altaCritOrdeColePrio(String ord_sec,
									   ArrayList criteriosOrdenacionColePrio,
								 	   Timestamp fechaAhora,
									   String usuarioAuditoria,
									   String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < criteriosOrdenacionColePrio.size(); i++) {
			// The map must hold CAM_PRI_COP_COD and CAM_PRI_CCR_PRIO, the keys
			// getCritOrdenacionColPrio produces.
			altaModifCriterioOrdenacionColectivoPrio((HashMap)criteriosOrdenacionColePrio.get(i),ord_sec,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_INTE.ALTA_CRIT_ORDE_COLE_PRIO");
		}	
	}
	/**
	 * borra colectivos de ordenación con prioridad para un criterio de ordenación
	 * @param ord_sec Código de criterio de ordenación
	 * @return Número de registros eliminados
	 * @throws DatosException
	 */
	public String borraCritOrdeColePrio(String ord_sec,
										 Timestamp fechaAhora,
									  			 String usuarioAuditoria,
												 String comunidadAuditoria)				
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// Same pattern as the plain collectives: a null collective code removes every
			// prioritised collective of the criterion.
			cs = con
            			.prepareCall("{? = call PKG_INTE.BORR_CRIT_ORDE_COLE_PRIO(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_sec);
			// Sin código de colectivo
            cs.setString(3,null);		   

			cs.setTimestamp(4,fechaAhora);								// FEC_ANOT
            cs.setString(5,usuarioAuditoria);							// USU_ANOT
            cs.setString(6,comunidadAuditoria);							// COM_ANOT

            cs.executeUpdate();
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraCritOrdeColePrio",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Inserta la configuración de búsqueda de un tipo de oferta
	 * @param infoConfBusqueda Datos de la configuración
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @return Identificador generado
	 * @throws DatosException
	 */
	public String insertarConfiguracionTipoOferta(InfoConfBusqueda infoConfBusqueda,
													Timestamp fechaAhora,
													String usuarioAuditoria,
													String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
			conSICASBUS = getConnectionSicasBus();
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.ALTA_CONF_TIPO_OFER(?,?,?,?,?,?,?,?,?,?)}");
            // Unlike the update, no CTF_SEC is sent; the function generates it and returns it.
            // Argument positions are the update's minus one.
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,(String)infoConfBusqueda.get("CAM_CTF_TIP_OFE_COD"));
            cs.setString(3,(String)infoConfBusqueda.get("CAM_CTF_CTF_POND_TIP_OFE"));
            cs.setString(4,(String)infoConfBusqueda.get("CAM_CTF_CTF_POND_OFE"));
            cs.setString(5,(String)infoConfBusqueda.get("CAM_CTF_CTF_DISP_TIP_OFE"));
            cs.setString(6,(String)infoConfBusqueda.get("CAM_CTF_CTF_DISP_OFE"));
            cs.setString(7,(String)infoConfBusqueda.get("CAM_CTF_CTF_ORD_TIP_OFE"));
            cs.setString(8,(String)infoConfBusqueda.get("CAM_CTF_CTF_ORD_OFE"));
			cs.setTimestamp(9,fechaAhora);								// FEC_ANOT
            cs.setString(10,usuarioAuditoria);							// USU_ANOT
            cs.setString(11,comunidadAuditoria);						// COM_ANOT
            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el identificador generado
			int idGenerado = cs.getInt(1);
			
			cs.close();
			conSICASBUS.close();

			// The generated id, as a string. A NULL result would be read as 0 and returned as "0".
			return String.valueOf(idGenerado);
		}
		catch(SQLException sqle) {
			logger.error("insertarConfiguracionTipoOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public String insertarCriterioOrdenacion(String ctf_sec,
													InfoConfBusqueda infoConf,
													Timestamp fechaAhora,
													String usuarioAuditoria,
													String comunidadAuditoria)
		throws DatosException
	{		
	
		CallableStatement cs = null;
		try {
			// Definir la sentencia
			cs = con
            			.prepareCall("{? = call PKG_INTE.ALTA_CRIT_ORDE(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			cs.registerOutParameter(1, Types.NUMERIC);
            // Same layout as actualizarCriterioOrdenacion without ORD_SEC, so every argument sits
            // one position earlier: 29 arguments instead of 30.
            cs.setString(2,(String)infoConf.get("CAM_ORD_ORD_ACT_AMB_GEO"));
            cs.setString(3,(String)infoConf.get("CAM_ORD_ORD_ACT_COL"));
            cs.setString(4,(String)infoConf.get("CAM_ORD_ORD_ACT_BLQ"));
            cs.setString(5,(String)infoConf.get("CAM_ORD_ORD_ACT_PRO_COL"));
            cs.setTimestamp(6,fechaFormateada((String)infoConf.get("CAM_ORD_ORD_FEC_INI")));
			cs.setString(7,(String)infoConf.get("CAM_ORD_ORD_ACT_OCU"));
			cs.setString(8,(String)infoConf.get("CAM_ORD_ORD_ACT_IDI"));
			cs.setString(9,(String)infoConf.get("CAM_ORD_ORD_ACT_AMB_BUS"));
			cs.setString(10,(String)infoConf.get("CAM_ORD_ORD_OCU"));
			cs.setString(11,(String)infoConf.get("CAM_ORD_ORD_IDI"));
			cs.setString(12,(String)infoConf.get("CAM_ORD_ORD_AMB_GEO"));
			cs.setString(13,(String)infoConf.get("CAM_ORD_ORD_COL"));
			cs.setString(14,(String)infoConf.get("CAM_ORD_ORD_BLQ"));
			cs.setString(15,(String)infoConf.get("CAM_ORD_ORD_FEC_SOL"));
			cs.setString(16,(String)infoConf.get("CAM_ORD_ORD_TIEM_DSM"));
			cs.setString(17,(String)infoConf.get("CAM_ORD_ORD_PERM_DSM"));
			cs.setString(18,(String)infoConf.get("CAM_ORD_ORD_FEC_INS"));
			cs.setString(19,(String)infoConf.get("CAM_ORD_ORD_TIEM_CAND"));
			cs.setString(20,(String)infoConf.get("CAM_ORD_ORD_NUM_INI_COL"));
			cs.setString(21,(String)infoConf.get("CAM_ORD_ORD_PORC_COL"));			
			cs.setTimestamp(22,fechaFormateada((String)infoConf.get("CAM_ORD_ORD_FEC_FIN")));
			cs.setString(23,ctf_sec);			
			// Datos de ámbito de búsqueda, formación requerida y fecha de oferta
			cs.setString(24,(String)infoConf.get("CAM_ORD_ORD_AMB_BUS"));
			cs.setString(25,(String)infoConf.get("CAM_ORD_ORD_ACT_FOR_REQ_SER"));
			cs.setString(26,(String)infoConf.get("CAM_ORD_ORD_FOR_REQ_SER"));
			cs.setString(27,(String)infoConf.get("CAM_ORD_ORD_FEC_OFRE"));			
			// Datos de auditoria
			cs.setTimestamp(28,fechaAhora);								// FEC_ANOT
            cs.setString(29,usuarioAuditoria);							// USU_ANOT
            cs.setString(30,comunidadAuditoria);						// COM_ANOT
			// Ejecución de la función
			cs.executeUpdate();	
			// Obtención del valor de salida. Código del criterio de orden generado.
			int ordSecGenerado = cs.getInt(1);
			cs.close();

			// The generated ORD_SEC is used as the key for the collective inserts that follow.
			return String.valueOf(ordSecGenerado);
		}
		catch (FechaException fe) {
			logger.error("Alguna de las fechas no tiene el formato adecuado",fe);
			throw new DatosException(fe.getMessage());			
		}
		catch(SQLException sqle) {
			logger.error("insertarCriterioOrdenacion",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Inserta una nueva configuración de búsqueda para un tipo de oferta por medio de 
	 * ejecución de diversos PL/SQL posibles.
	 * @param infoConf Bean con toda la información asociada a la configuración
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @return infoConf tras haber recibido el valor de salida se actualizan los campos del mismo
	 * con el código asociado.
	 * @throws DatosException
	 */
	public InfoConfBusqueda insertaCritOrdeTipOfe(InfoConfBusqueda infoConf,
														  Timestamp fechaAhora,
														  String usuarioAuditoria,
														  String comunidadAuditoria)
		throws DatosException
	{
		// Variable para alojar el código de tipo de oferta asociado a la configuración
		String ctf_sec = (String)infoConf.get("CAM_CTF_CTF_SEC");
		// An existing CTF_SEC means the configuration is updated in place. Either way a new
		// ordering criterion is inserted afterwards, so calling this twice for the same
		// configuration creates two criteria.
		if (ctf_sec != null)
		{	// El código de tipo de oferta ya existe. No se debe insertar configuración de búsqueda
		 	actualizarConfiguracionTipoOferta(infoConf,fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
		else
		{
			// Insertar la configuración del tipo de oferta
			ctf_sec = insertarConfiguracionTipoOferta(infoConf,fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
		// Inserción del criterio de ordenación
		String ord_sec = insertarCriterioOrdenacion(ctf_sec,infoConf,fechaAhora,usuarioAuditoria,comunidadAuditoria);
		// Inserción de los criterios de ordenación correspondientes a los colectivos de ordenación ya existentes
		altaCritOrdeCole(ord_sec,infoConf.getColectivosOrd(),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		// Inserción de los criterios de ordenación correspondientes a los colectivos de ordenación ya existentes
		// de los colectivos priorizados
		altaCritOrdeColePrio(ord_sec,infoConf.getPrioritOrd(),fechaAhora,usuarioAuditoria,comunidadAuditoria);

		// Actualización de infoConf con los códigos de información generados por la ejecución de las diversas functions
		infoConf.put("CAM_CTF_CTF_SEC",ctf_sec);
		// The generated ids are written into the bean only after every step has succeeded. After a
		// failure, the bean keeps its previous values.
		infoConf.put("CAM_ORD_ORD_SEC",ord_sec);

		return infoConf;
	}
	public ArrayList obtenerGruposDisponibilidad(String ofe_sec,
												String grupDispId,
												String grupDemCod,
												String descripcion,
												String fechaIniDesde,
												String fechaIniHasta,
												String fechaFinDesde,
												String fechaFinHasta)
		throws DatosException
	{	
		// Componer la sentencia de búsqueda
		String sql = " SELECT DISTINCT GDI_ID ";
		sql+= " FROM API_DISP_GRP_DISC_ESPE_INT";
		// A null ofe_sec adds no offer condition, unlike the offer type variant, where null means
		// configurations without an offer type.
		sql+= generaWhereObtenerGruposDisp(ofe_sec,grupDispId,grupDemCod,descripcion,fechaIniDesde,fechaIniHasta,fechaFinDesde,fechaFinHasta);

		if (logger.isDebugEnabled()) {
			logger.debug("Se ejecuta la sentencia: " + sql);
		}

		ArrayList grupos = new ArrayList();
		// Obtener los identificadores de todos los grupos que cumplen. Posteriormente se obtiene
		// el grupo
		ArrayList ids = getIdGruposDisp(sql);
		for (int i = 0; i < ids.size(); i++) {
			// Each id costs four more queries through consultaGrupoDisponibilidad.
			grupos.add(consultaGrupoDisponibilidad((String)ids.get(i)));
		}
		
		return grupos;
	}
	public String insertaDisponibilidadOferta(String gdi_id,
											  String ofe_sec,
											  Timestamp fechaAhora,
											  InterfaceSesionUsuario isu)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Audit user and community come from the session. isu must be non-null, and it is also
			// passed on when the bus connection is opened.
			String usuarioAuditoria = isu.getIdUsuario();
			String comunidadAuditoria = isu.getCodigoComunidadOrigen();
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus(isu);
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.ALTA_DISP_OFE(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,ofe_sec);
            cs.setString(3,gdi_id);
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			// Obtención del dato de salida
			int ofeSecSalida = cs.getInt(1);

			// The function result is returned as a string; a NULL result becomes "0".
			return String.valueOf(ofeSecSalida);
		}
		catch(SQLException sqle) {
			logger.error("insertaDisponibilidadOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public String insertaDisponibilidadTipoOferta(String gdi_id,
											  String ctf_sec,
											  Timestamp fechaAhora,
											  String usuarioAuditoria,
											  String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			// Opened without a session, unlike the offer variant, so audit data comes from the
			// arguments.
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.ALTA_DISP_TIPOFE(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,ctf_sec);
            cs.setString(3,gdi_id);
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			// Obtención del dato de salida
			int ctfSecSalida = cs.getInt(1);

			return String.valueOf(ctfSecSalida);
		}
		catch(SQLException sqle) {
			logger.error("insertaDisponibilidadTipoOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public String borraDisponibilidadOferta(String gdi_id,
											String ofe_sec,
											Timestamp fechaAhora,
											InterfaceSesionUsuario isu)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Audit data comes from the session, as in insertaDisponibilidadOferta; isu must be
			// non-null.
			String usuarioAuditoria = isu.getIdUsuario();
			String comunidadAuditoria = isu.getCodigoComunidadOrigen();
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus(isu);
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.BORR_DISP_OFE(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,ofe_sec);
            cs.setString(3,gdi_id);
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de registros eliminados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraDisponibilidadOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public boolean existeGrupoDispOferta(String ofe_sec)
		throws DatosException
	{
		String sql = " SELECT COUNT(*) ";
			sql+= " FROM API_DISP_OFE_INT";
			sql+= " WHERE OFE_SEC=" + literalSql(ofe_sec);
			
		// True when at least one row exists for the offer. A null ofe_sec becomes "= NULL" and
		// gives false.
		return (ejecutarSelectCount(sql) > 0);
	}
	public boolean existeGrupoDispTipoOferta(String tipo_ofer)
		throws DatosException
	{
		String sql = " SELECT COUNT(*) ";
			sql+= " FROM API_DISP_TIPO_OFER_INT";
			// A null argument drops the condition altogether. The count then covers every row of
			// the table, instead of selecting rows with no configuration.
			sql+= ((tipo_ofer == null)?"":" WHERE CTF_SEC="+literalSql(tipo_ofer));
			
		return (ejecutarSelectCount(sql) > 0);
	}
	public String borraDisponibilidadTipoOferta(String ctf_sec,
	                                        	String gdi_id,
									  			Timestamp fechaAhora,
					 						    String usuarioAuditoria,
									   			String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.BORR_DISP_TIPOFE(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,ctf_sec);
            cs.setString(3,gdi_id);
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			// Obtención del dato de salida. El dato es el número de registros eliminados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraDisponibilidadTipoOferta",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Elimina un grupo de disponibilidad
	 */
	public String borraGrupoDisponibilidad(String gdi_id,
								      Timestamp fechaAhora,
								      String usuarioAuditoria,
								      String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.BORR_DISP_GRP(?,?,?,?)}");
            // Returns the number of rows the function reports as deleted. Whether child rows go
            // with the group depends on the function.
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,gdi_id);
			cs.setTimestamp(3,fechaAhora);							// FEC_ANOT
	        cs.setString(4,usuarioAuditoria);							// USU_ANOT
	        cs.setString(5,comunidadAuditoria);							// COM_ANOT
            cs.executeUpdate();
			// Obtención del dato de salida. El dato es el número de registros borrados
			int numRegistrosEliminados = cs.getInt(1);

			return String.valueOf(numRegistrosEliminados);
		}
		catch(SQLException sqle) {
			logger.error("borraGrupoDisponibilidad",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public ArrayList obtenerGruposDisponibilidadtipoOferta(String ctf_sec,
														 String grupDispId,
														 String grupDemCod,
														 String descripcion,
														 String fechaIniDesde,
														 String fechaIniHasta,
														 String fechaFinDesde,
														 String fechaFinHasta)
		throws DatosException
	{
		// Componer la sentencia de búsqueda
		String sql = " SELECT DISTINCT GDI_ID ";
		sql+= " FROM API_DISP_GRP_DISC_ESPE_INT";
		// A null ctf_sec filters configurations without an offer type, with IS NULL, rather than
		// dropping the condition.
		sql+= generaWhereObtenerGruposDispTipoOferta(ctf_sec,grupDispId,grupDemCod,descripcion,fechaIniDesde,fechaIniHasta,fechaFinDesde,fechaFinHasta);

		if (logger.isDebugEnabled()) {
			logger.debug("Se ejecuta la sentencia: " + sql);
		}

		ArrayList grupos = new ArrayList();
		// Obtener los identificadores de todos los grupos que cumplen. Posteriormente se obtiene
		// el grupo
		ArrayList ids = getIdGruposDisp(sql);
		for (int i = 0; i < ids.size(); i++) {
			grupos.add(consultaGrupoDisponibilidad((String)ids.get(i)));
		}
		return grupos;
	}
	/**
	 * Indica si un grupo de nacionalidad existe o no para un país con el código
	 * indicado por parámetro. 
	 * @param pai_cod Código de país del país a buscar su existencia
	 * @return
	 * @throws DatosException
	 */
	public boolean existeGrupoNacionalidad(String pai_cod)
		throws DatosException
	{
		String sql = " SELECT COUNT(*) ";
			sql+= " FROM API_DISP_NACI_INT";
			sql+= " WHERE PAI_COD='" + textoSql(pai_cod) + "'";
		
		// True when any availability group lists this country code.
		return (ejecutarSelectCount(sql) > 0);
	}
	public boolean existeGrupoDiscapacidad(String disc_cod)
		throws DatosException
	{
		String sql = " SELECT COUNT(*) ";
			sql+= " FROM API_DISP_DISC_INT";
			sql+= " WHERE DISC_COD='" + textoSql(disc_cod) + "'";
		
		return (ejecutarSelectCount(sql) > 0); 
	}
	public boolean existeGrupoDispEspecifica(String disp_cod)
		throws DatosException
	{
		String sql = " SELECT COUNT(*) ";
			sql+= " FROM API_DISP_ESPE_INT";
			sql+= " WHERE DISP_COD='" + textoSql(disp_cod) + "'";
		
		return (ejecutarSelectCount(sql) > 0);
	}
	public boolean existeGrupoDisponibilidadenUso(String gdi_id)
		throws DatosException
	{
		String sql = " SELECT COUNT(*) ";
			sql+= " FROM API_DISP_GRUP_OFER_ETGS_INT";
			sql+= " WHERE GDI_ID=" + literalSql(gdi_id);
		
		// A group counts as in use when any row of API_DISP_GRUP_OFER_ETGS_INT refers to it.
		return (ejecutarSelectCount(sql) > 0);
	}
	/**
	 * Da de alta un grupo de disponibilidad y devuelve su identificador
	 */
	public String altaGrupoDisponibilidad(InfoGruposDisponibilidad infoGrupo,
								      Timestamp fechaAhora,
								      String usuarioAuditoria,
								      String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.ALTA_DISP_GRP(?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			// No GDI_ID is sent; the function generates it and returns it.
			cs.setString(2,(String)infoGrupo.get("CAM_INT_GRU_DEM"));			// GRP_DEM_COD
			cs.setString(3,(String)infoGrupo.get("CAM_INT_DES_GRU_DIS"));		// GDI_DES
			// The validity dates are parsed through Fecha. Null strings are sent as NULL, and
			// unparseable ones end the call before it runs.
			cs.setTimestamp(4,fechaFormateada((String)infoGrupo.get("CAM_INT_FEC_INI_VIG_GRU_DIS")));
			cs.setTimestamp(5,fechaFormateada((String)infoGrupo.get("CAM_INT_FEC_FIN_VIG_GRU_DIS")));																// GDI_FEC_FIN
			cs.setTimestamp(6,fechaAhora);							// FEC_ANOT
	        cs.setString(7,usuarioAuditoria);							// USU_ANOT
	        cs.setString(8,comunidadAuditoria);							// COM_ANOT
            cs.executeUpdate();
			// Obtención del dato de salida. El dato es el gdi_id creado para este grupo
			int gdi_id = cs.getInt(1);

			// The new group id as a string. Child rows such as nationalities need this id.
			return String.valueOf(gdi_id);
		}
		catch(SQLException sqle) {
			logger.error("altaGrupoDisponibilidad",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		catch (FechaException fe) {
			logger.error("Alguna de las fechas no tiene el formato adecuado",fe);
			throw new DatosException(fe.getMessage());			
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Da de alta las disponibilidades específicas de un grupo de disponibilidad
	 */
	public void altaDisponibilidadesEsp(String gdi_id,
											ArrayList dispEsp,
								 	        Timestamp fechaAhora,
									        String usuarioAuditoria,
									        String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < dispEsp.size(); i++) {
			// The map must hold CAM_INT_DISP_COD, the key obtenDatosDispEspecifica produces. Each
			// entry opens its own bus connection.
			altaDisponibilidadEsp(gdi_id,(HashMap)dispEsp.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
	}
	public String altaDisponibilidadEsp(String gdi_id,
											  HashMap dispEsp,
					  					      Timestamp fechaAhora,
					  					      String usuarioAuditoria,
					  					      String comunidadAuditoria)
		throws DatosException
	{
		return altaModifDisponibilidadEsp(gdi_id,dispEsp,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.ALTA_DISP_ESP");
	}
	/**
	 * Da de alta las nacionalidades de un grupo de disponibilidad
	 */
	public void altaNacionalidadesDisp(String gdi_id,
										  ArrayList nacionalidades,
							 	          Timestamp fechaAhora,
								          String usuarioAuditoria,
								          String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < nacionalidades.size(); i++) {
			// The map must hold CAM_INT_PAI_COD, the key obtenPaisesGrupoDisp produces.
			altaNacionalidadDisp(gdi_id,(HashMap)nacionalidades.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}	
	}
	public String altaNacionalidadDisp(String gdi_id,
											  HashMap nacionalidad,
					  					      Timestamp fechaAhora,
					  					      String usuarioAuditoria,
					  					      String comunidadAuditoria)
		throws DatosException
	{
		return altaModifNacionalidadDisp(gdi_id,nacionalidad,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.ALTA_DISP_NACIO");
	}	
	/**
	 * Da de alta las discapacidades de un grupo de disponibilidad
	 */
	public void altaDiscapacidadesDisp(String gdi_id,
											 ArrayList discapacidades,
							 	          Timestamp fechaAhora,
								          String usuarioAuditoria,
								          String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < discapacidades.size(); i++) {
			// The map must hold CAM_INT_DISC_COD, the key obtenerDiscapacidadDisp produces.
			altaDiscapacidadDisp(gdi_id,(HashMap)discapacidades.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
	}
	public String altaDiscapacidadDisp(String gdi_id,
											 HashMap discapacidad,
					  					     Timestamp fechaAhora,
					  					     String usuarioAuditoria,
					  					     String comunidadAuditoria)
		throws DatosException
	{
		return altaModifDiscapacidadDisp(gdi_id,discapacidad,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.ALTA_DISP_DISC");
	}
	public String modificaGrupoDisponibilidad(InfoGruposDisponibilidad infoGrupo,
								      Timestamp fechaAhora,
								      String usuarioAuditoria,
								      String comunidadAuditoria)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			cs = conSICASBUS
            			.prepareCall("{? = call PKG_APIS_INTE.MODI_DISP_GRP(?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			// Unlike the insert, the existing GDI_ID goes first, and every other argument moves
			// one position later.
			cs.setString(2,(String)infoGrupo.get("CAM_INT_GRU_DIS"));			// GDI_ID
			cs.setString(3,(String)infoGrupo.get("CAM_INT_GRU_DEM"));			// GRP_DEM_COD
			cs.setString(4,(String)infoGrupo.get("CAM_INT_DES_GRU_DIS"));		// GDI_DES
			cs.setTimestamp(5,fechaFormateada((String)infoGrupo.get("CAM_INT_FEC_INI_VIG_GRU_DIS")));
			cs.setTimestamp(6,fechaFormateada((String)infoGrupo.get("CAM_INT_FEC_FIN_VIG_GRU_DIS")));																// GDI_FEC_FIN
			cs.setTimestamp(7,fechaAhora);
			cs.setString(8,usuarioAuditoria);
			cs.setString(9,comunidadAuditoria);
            cs.executeUpdate();
			// Obtención del dato de salida
			int gdi_id = cs.getInt(1);
			
			// Closed here and again in finally; the second close has no effect.
			cs.close();
			conSICASBUS.close();

			return String.valueOf(gdi_id);
		}
		catch(SQLException sqle) {
			logger.error("modificaGrupoDisponibilidad",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		catch (FechaException fe) {
			logger.error("Alguna de las fechas no tiene el formato adecuado",fe);
			throw new DatosException(fe.getMessage());			
		}
		
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Modifica las disponibilidades específicas de un grupo de disponibilidad
	 */
	public void modificaDisponibilidadesEsp(String gdi_id,
											ArrayList disponibilidades,
								 	        Timestamp fechaAhora,
									        String usuarioAuditoria,
									        String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < disponibilidades.size(); i++) {
			// One call and one bus connection per entry. The loop stops at the first failure.
			modificaDisponibilidadEsp(gdi_id,(HashMap)disponibilidades.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
	}
	public String modificaDisponibilidadEsp(String gdi_id,
											  HashMap disponibilidad,
					  					      Timestamp fechaAhora,
					  					      String usuarioAuditoria,
					  					      String comunidadAuditoria)
		throws DatosException
	{
		return altaModifDisponibilidadEsp(gdi_id,disponibilidad,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.MODI_DISP_ESP");
	}
	public void modificaNacionalidadesDisp(String gdi_id,
												  ArrayList nacionalidades,
									 	          Timestamp fechaAhora,
										          String usuarioAuditoria,
										          String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < nacionalidades.size(); i++) {
			modificaNacionalidadDisp(gdi_id,(HashMap)nacionalidades.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}	
	}
	public String modificaNacionalidadDisp(String gdi_id,
													HashMap nacionalidad,
												    Timestamp fechaAhora,
												    String usuarioAuditoria,
												    String comunidadAuditoria)
		throws DatosException
	{
		return altaModifNacionalidadDisp(gdi_id,nacionalidad,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.MODI_DISP_NACIO");
	}
	public void modificaDiscapacidadesDisp(String gdi_id,
												 ArrayList discapacidades,
								 	          Timestamp fechaAhora,
									          String usuarioAuditoria,
									          String comunidadAuditoria)					
		throws DatosException
	{
		for (int i = 0; i < discapacidades.size(); i++) {
			modificaDiscapacidadDisp(gdi_id,(HashMap)discapacidades.get(i),fechaAhora,usuarioAuditoria,comunidadAuditoria);
		}
	}
	public String modificaDiscapacidadDisp(String gdi_id,
												 HashMap discapacidad,
											     Timestamp fechaAhora,
											     String usuarioAuditoria,
											     String comunidadAuditoria)
		throws DatosException
	{
		return altaModifDiscapacidadDisp(gdi_id,discapacidad,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.MODI_DISP_DISC");
	}
	public String borraNacionalidadesGrupoDisp(String gdi_id,
							  		          Timestamp fechaAhora,
							  		          String usuarioAuditoria,
							  		          String comunidadAuditoria) 
		throws DatosException
	{
		return eliminaDatosHijosGrupoDisp(gdi_id,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.BORR_DISP_NACIO");
	}
	public String borraDispEspecificasGrupoDisp(String gdi_id,
							  		          Timestamp fechaAhora,
							  		          String usuarioAuditoria,
							  		          String comunidadAuditoria) 
		throws DatosException
	{
		return eliminaDatosHijosGrupoDisp(gdi_id,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.BORR_DISP_ESP");
	}
	public String borraDiscapacidadesGrupoDisp(String gdi_id,
							  		          Timestamp fechaAhora,
							  		          String usuarioAuditoria,
							  		          String comunidadAuditoria) 
		throws DatosException
	{
		return eliminaDatosHijosGrupoDisp(gdi_id,fechaAhora,usuarioAuditoria,comunidadAuditoria,"PKG_APIS_INTE.BORR_DISP_DISC");
	}
	/**
	 * Da de alta o modifica un criterio de selección general ejecutando la función indicada
	 * @param infoCrit Datos del criterio de selección
	 * @param fechaAhora Fecha en la cual se ejecuta esta llamada a método
	 * @param functionName Nombre de la función a ejecutar
	 * @throws DatosException
	 */
	private String altaModifCriterioSeleccionGenerales(InfoCriteriosSeleccion infoCrit,
									Timestamp fechaAhora,
									String usuarioAuditoria,
									String comunidadAuditoria,
									String functionName)					
		throws DatosException
	{
		CallableStatement cs = null;
		try {
						
			// functionName is inserted directly into the call text. It must take exactly twelve
			// arguments in the order set below.
			cs = con
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,(String)infoCrit.get("CAM_CRI_CRI_ID"));
            cs.setString(3,(String)infoCrit.get("CAM_CRI_CRI_NOM"));
            cs.setString(4,(String)infoCrit.get("CAM_CRI_CRI_IND_POND"));
            // Start and end dates are parsed by Fecha. A null string is sent as NULL.
            cs.setTimestamp(5,fechaFormateada((String)infoCrit.get("CAM_CRI_CRI_FEC_INI")));
            cs.setString(6,(String)infoCrit.get("CAM_CRI_CRI_DES"));
            cs.setString(7,(String)infoCrit.get("CAM_CRI_CRI_PESO"));
            cs.setTimestamp(8,fechaFormateada((String)infoCrit.get("CAM_CRI_CRI_FEC_FIN")));						
			cs.setString(9,(String)infoCrit.get("CAM_CRI_DEF_COD_OFE"));
            cs.setString(10,(String)infoCrit.get("CAM_CRI_DEF_COD_DEM"));						
			cs.setTimestamp(11,fechaAhora);								// FEC_ANOT
            cs.setString(12,usuarioAuditoria);							// USU_ANOT
            cs.setString(13,comunidadAuditoria);						// COM_ANOT
            cs.executeUpdate();

			// Obtención del dato de salida
			int datoSalida = cs.getInt(1);
			
			// Closed here and again in finally; the second close has no effect.
			cs.close();
			
			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifCriterioSeleccionGenerales",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		catch (FechaException fe) {
			logger.error("Alguna de las fechas no tiene el formato adecuado",fe);
			throw new DatosException(fe.getMessage());			
		}

		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/** 
	 * Método que devuelve un objeto ArrayList de objetos InfoParmEmp
	 * @param sql Sentencia completa a ejecutar	
	 * @throws DatosException
	 */
	private ArrayList getParametrosEmpCompletos(String sql)
		throws DatosException
	{
		if (logger.isDebugEnabled()) {
			logger.debug("Se desea ejecutar la sentencia " + sql);
		}

		// One InfoParmEmp per row. The keys set here are the same ones
		// actualizarParamZenremex reads.
		ArrayList parametros = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				InfoParmEmp infoParmEmp = new InfoParmEmp();				

				infoParmEmp.put("CAM_PAE_PEM_DES",rs.getString("PEM_DES"));								// PEM_DES
				infoParmEmp.put("CAM_PAE_PEM_NOM",rs.getString("PEM_NOM"));								// PEM_NOM
				infoParmEmp.put("CAM_PAE_PEM_VAL",rs.getString("PEM_VAL"));								// PEM_VAL				
				infoParmEmp.put("CAM_PAE_PEM_VAL_MAX",rs.getString("PEM_VAL_MAX"));						// PEM_VAL_MAX				
				infoParmEmp.put("CAM_PAE_PEM_VAL_MIN",rs.getString("PEM_VAL_MIN"));						// PEM_VAL_MIN				

				parametros.add(infoParmEmp);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException sqle)
		{
			logger.error("getParametrosEmpCompletos",sqle);

			throw new DatosException(sqle.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getParametrosEmpCompletos",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return parametros;
	}
	/**
	 * Da de alta o modifica un colectivo de ordenación ejecutando el procedimiento indicado
	 * @param nombreProcedureAltaModificacion Nombre del procedimiento a ejecutar
	 * @param infoColectivo Datos del colectivo
	 * @throws DatosException
	 */
	private InfoColectivo modificaDatosColectivo(String nombreProcedureAltaModificacion,
												InfoColectivo infoColectivo,
												Timestamp fechaAhora,
												String usuarioAuditoria,
												String comunidadAuditoria)
		throws DatosException
	{		
		CallableStatement cs = null;
		try {
			// Definir la sentencia
			cs = con
            			.prepareCall("{? = call " + nombreProcedureAltaModificacion + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			// Definición de la salida de la sentencia. Un valor alfanumérico.
            cs.registerOutParameter(1, Types.VARCHAR);
            // Argument positions must match both procedures, because the insert and the update
            // share this list. The output is registered as VARCHAR but never read; the method
            // returns the bean it received.
            cs.setString(2,(String)infoColectivo.get("CAM_COC_COP_COD"));			// COP_COD
			cs.setString(3,(String)infoColectivo.get("CAM_COP_NOM"));				// COP_NOM
            cs.setString(4,(String)infoColectivo.get("CAM_COP_SEX_COD"));			// SEX_COD
            cs.setString(5,(String)infoColectivo.get("CAM_COP_EDAD_MAX"));			// COP_EDAD_MAX
            cs.setString(6,(String)infoColectivo.get("CAM_COP_EDAD_MIN"));			// COP_EDAD_MIN
            cs.setString(7,(String)infoColectivo.get("CAM_COP_TIEM_INS"));		// COP_TIEM_INS
            cs.setString(8,(String)infoColectivo.get("CAM_COP_PER_DSM"));		// COP_PER_DSM
            cs.setString(9,(String)infoColectivo.get("CAM_COP_IND_DISC"));		// COP_IND_DISC
            cs.setString(10,(String)infoColectivo.get("CAM_COP_IND_PERC"));		// COP_IND_PERC
            cs.setString(11,(String)infoColectivo.get("CAM_COP_IND_OCU"));		// COP_IND_OCU
            // The validity dates are parsed by Fecha before the call. A bad format aborts the call
            // and is reported as DatosException.
            cs.setTimestamp(12,fechaFormateada((String)infoColectivo.get("CAM_COP_FEC_INI")));		// COP_FEC_INI
            cs.setTimestamp(13,fechaFormateada((String)infoColectivo.get("CAM_COP_FEC_FIN")));		// COP_FEC_FIN
			cs.setString(14,(String)infoColectivo.get("CAM_COP_IND_SIN_OCU"));		// COP_IND_SIN_OCU
			cs.setTimestamp(15,fechaAhora);
			cs.setString(16,usuarioAuditoria);
			cs.setString(17,comunidadAuditoria);
            cs.executeUpdate();
			// Closed here and again in finally; the second close has no effect.
			cs.close();

			return infoColectivo;
		}
		catch (FechaException fe) {
			logger.error("Alguna de las fechas no tiene el formato adecuado",fe);
			throw new DatosException(fe.getMessage());			
		}
		catch(SQLException sqle) {
			logger.error("modificaDatosColectivo",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	} 
	/** 
	 * Método que devuelve un objeto ArrayList de objetos InfoColectivo
	 * @param sql Sentencia completa a ejecutar
	 */
	private ArrayList getColectivosOrdenacionCompletos(String sql)
		throws DatosException
	{
		if (logger.isDebugEnabled()) {
			logger.debug("Se desea ejecutar la sentencia " + sql);
		}

		ArrayList colectivos = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				// One InfoColectivo per row. Its keys match those modificaDatosColectivo sends, so
				// a bean read here can be written back as is.
				InfoColectivo infoColectivo = new InfoColectivo();				

				infoColectivo.put("CAM_COC_COP_COD",rs.getString("COP_COD"));								// COP_COD
				infoColectivo.put("CAM_COP_NOM",rs.getString("COP_NOM"));								// COP_NOM
				infoColectivo.put("CAM_COP_SEX_COD",rs.getString("SEX_COD"));							// SEX_COD
				infoColectivo.put("CAM_COP_EDAD_MAX",rs.getString("COP_EDAD_MAX"));						// COP_EDAD_MAX
				infoColectivo.put("CAM_COP_EDAD_MIN",rs.getString("COP_EDAD_MIN"));						// COP_EDAD_MIN
				infoColectivo.put("CAM_COP_TIEM_INS",rs.getString("COP_TIEM_INS"));						// COP_TIEM_INS
				infoColectivo.put("CAM_COP_PER_DSM",rs.getString("COP_PER_DSM"));						// COP_PER_DSM
				infoColectivo.put("CAM_COP_IND_DISC",rs.getString("COP_IND_DISC"));						// COP_IND_DISC
				infoColectivo.put("CAM_COP_IND_PERC",rs.getString("COP_IND_PERC"));						// COP_IND_PERC
				// Dates read from the database are formatted by Fecha. Null columns stay null.
				infoColectivo.put("CAM_COP_FEC_INI",timestampAString(rs.getTimestamp("COP_FEC_INI")));	// COP_FEC_INI
				infoColectivo.put("CAM_COP_FEC_FIN",timestampAString(rs.getTimestamp("COP_FEC_FIN")));	// COP_FEC_FIN
				infoColectivo.put("CAM_COP_IND_OCU",rs.getString("COP_IND_OCU"));						// COP_IND_OCU
				infoColectivo.put("CAM_COP_IND_SIN_OCU",rs.getString("COP_IND_SIN_OCU"));						// COP_IND_SIN_OCU

				colectivos.add(infoColectivo);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException sqle)
		{
			logger.error("getColectivosOrdenacionCompletos",sqle);

			throw new DatosException(sqle.getMessage());
		}
		catch (FechaException fe)
		{
			logger.error("getColectivosOrdenacionCompletos",fe);
			// The parse error is logged but replaced by a fixed message, so the original text is
			// not passed on.
			throw new DatosException("ERROR FATAL AL PARSEAR UNA FECHA YA CORRECTA DE BDD!!");
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return colectivos;
	}
	/** 
	 * Método que devuelve un objeto ArrayList de objetos InfoConfBusqueda
	 * @param sql Sentencia completa a ejecutar	
	 * @throws DatosException
	 */
	private ArrayList obtenerCritOrdeYConfBusq(String sql)
		throws DatosException
	{
		ArrayList criteriosYConf = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				// Each row merges configuration (CTF) fields and ordering criterion (ORD) fields
				// into one bean.
				InfoConfBusqueda infoConf = new InfoConfBusqueda();				

				// CTF_SEC is stored under both CAM_CTF_CTF_SEC and CAM_ORD_CTF_SEC. Insert and
				// update read it from CAM_CTF_CTF_SEC.
				infoConf.put("CAM_CTF_CTF_SEC",rs.getString("CTF_SEC"));
				infoConf.put("CAM_CTF_CTF_POND_TIP_OFE",rs.getString("CTF_POND_TIP_OFE"));
				infoConf.put("CAM_CTF_CTF_POND_OFE",rs.getString("CTF_POND_OFE"));
				infoConf.put("CAM_CTF_CTF_DISP_TIP_OFE", rs.getString("CTF_DISP_TIP_OFE"));
				infoConf.put("CAM_CTF_CTF_DISP_OFE", rs.getString("CTF_DISP_OFE"));
				infoConf.put("CAM_CTF_CTF_ORD_TIP_OFE", rs.getString("CTF_ORD_TIP_OFE"));
				infoConf.put("CAM_CTF_CTF_ORD_OFE", rs.getString("CTF_ORD_OFE"));
				infoConf.put("CAM_CTF_TIP_OFE_COD", rs.getString("TIP_OFE_COD")); 
				
				infoConf.put("CAM_ORD_ORD_SEC",rs.getString("ORD_SEC")); 
				infoConf.put("CAM_ORD_ORD_ACT_AMB_GEO",rs.getString("ORD_ACT_AMB_GEO")); 
				infoConf.put("CAM_ORD_ORD_ACT_COL",rs.getString("ORD_ACT_COL")); 
				infoConf.put("CAM_ORD_ORD_ACT_BLQ",rs.getString("ORD_ACT_BLQ")); 
				infoConf.put("CAM_ORD_ORD_ACT_PRO_COL",rs.getString("ORD_ACT_PRO_COL")); 
				infoConf.put("CAM_ORD_ORD_FEC_INI",timestampAString(rs.getTimestamp("ORD_FEC_INI"))); 				
				infoConf.put("CAM_ORD_ORD_ACT_OCU",rs.getString("ORD_ACT_OCU")); 
				infoConf.put("CAM_ORD_ORD_ACT_IDI",rs.getString("ORD_ACT_IDI")); 
				infoConf.put("CAM_ORD_ORD_ACT_AMB_BUS",rs.getString("ORD_ACT_AMB_BUS")); 
				infoConf.put("CAM_ORD_ORD_OCU",rs.getString("ORD_OCU")); 
				infoConf.put("CAM_ORD_ORD_IDI",rs.getString("ORD_IDI")); 
				infoConf.put("CAM_ORD_ORD_AMB_GEO",rs.getString("ORD_AMB_GEO")); 
				infoConf.put("CAM_ORD_ORD_COL",rs.getString("ORD_COL")); 
				infoConf.put("CAM_ORD_ORD_BLQ",rs.getString("ORD_BLQ")); 
				// These fields are read as plain strings, with no date conversion. They are
				// written back the same way by the criterion insert and update.
				infoConf.put("CAM_ORD_ORD_FEC_SOL",rs.getString("ORD_FEC_SOL")); 
				infoConf.put("CAM_ORD_ORD_TIEM_DSM",rs.getString("ORD_TIEM_DSM")); 
				infoConf.put("CAM_ORD_ORD_PERM_DSM",rs.getString("ORD_PERM_DSM")); 
				infoConf.put("CAM_ORD_ORD_FEC_INS",rs.getString("ORD_FEC_INS")); 
				infoConf.put("CAM_ORD_ORD_TIEM_CAND",rs.getString("ORD_TIEM_CAND")); 
				infoConf.put("CAM_ORD_ORD_NUM_INI_COL",rs.getString("ORD_NUM_INI_COL")); 
				infoConf.put("CAM_ORD_ORD_PORC_COL",rs.getString("ORD_PORC_COL")); 
				infoConf.put("CAM_ORD_ORD_FEC_FIN",timestampAString(rs.getTimestamp("ORD_FEC_FIN"))); 
				infoConf.put("CAM_ORD_CTF_SEC",rs.getString("CTF_SEC"));
				infoConf.put("CAM_ORD_ORD_AMB_BUS",rs.getString("ORD_AMB_BUS")); 
				infoConf.put("CAM_ORD_ORD_ACT_FOR_REQ_SER",rs.getString("ORD_ACT_FOR_REQ_SER"));
				infoConf.put("CAM_ORD_ORD_FOR_REQ_SER",rs.getString("ORD_FOR_REQ_SER"));
				infoConf.put("CAM_ORD_ORD_FEC_OFRE",rs.getString("ORD_FEC_OFRE"));

				criteriosYConf.add(infoConf);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("obtenerCritOrdeYConfBusq",e);

			throw new DatosException(e.getMessage());
		}
		catch (FechaException fe)
		{
			logger.error("obtenerCritOrdeYConfBusq",fe);

			throw new DatosException(fe.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("obtenerCritOrdeYConfBusq",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return criteriosYConf;
	}
	/** 
	 * Método que devuelve un objeto ArrayList de objetos InfoCriteriosSeleccion.
	 * La lista contiene todos los datos consultados.
	 * @param sql Sentencia SQL a ejecutar
	 * @throws DatosException
	 */
	private ArrayList obtenerCritSeleYTipoOfe(String sql)
		throws DatosException
	{
		ArrayList criteriosSeleYTipoOfe = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				// Each bean combines the general criterion fields with the offer type specific
				// fields CTF_SEC, CRO_IND_POND and CRO_PESO. These are the keys
				// altaModifCriterioSeleccionTipoOferta sends.
				InfoCriteriosSeleccion infoCriterio = new InfoCriteriosSeleccion();

				// Información de CRITERIOS DE SELECCIÓN
				infoCriterio.put("CAM_CRI_CRI_ID",rs.getString("CRI_ID")); 
				infoCriterio.put("CAM_CRI_CRI_NOM",rs.getString("CRI_NOM"));
				infoCriterio.put("CAM_CRI_CRI_IND_POND",rs.getString("CRI_IND_POND"));
				infoCriterio.put("CAM_CRI_CRI_FEC_INI", timestampAString(rs.getTimestamp("CRI_FEC_INI")));
				infoCriterio.put("CAM_CRI_CRI_DES",rs.getString("CRI_DES"));
				infoCriterio.put("CAM_CRI_CRI_PESO", rs.getString("CRI_PESO"));				
				infoCriterio.put("CAM_CRI_CRI_FEC_FIN", timestampAString(rs.getTimestamp("CRI_FEC_FIN")));
				infoCriterio.put("CAM_CRI_DEF_COD_OFE", rs.getString("DEF_COD_OFE"));				
				infoCriterio.put("CAM_CRI_DEF_COD_DEM", rs.getString("DEF_COD_DEM"));				

				// Información de TIPO DE OFERTA
				infoCriterio.put("CAM_CRO_CTF_SEC",rs.getString("CTF_SEC")); 
				infoCriterio.put("CAM_CRO_CRO_IND_POND",rs.getString("CRO_IND_POND"));
				infoCriterio.put("CAM_CRO_CRO_PESO",rs.getString("CRO_PESO"));		
	
				criteriosSeleYTipoOfe.add(infoCriterio);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("obtenerCritSeleYTipoOfe",e);

			throw new DatosException(e.getMessage());
		}
		catch (FechaException fe)
		{
			logger.error("obtenerCritSeleYTipoOfe",fe);

			throw new DatosException(fe.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("obtenerCritSeleYTipoOfe",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}
		return criteriosSeleYTipoOfe;
	}
	/** 
	 * Método que devuelve un objeto ArrayList de objetos InfoCriteriosSeleccion
	 * @param sql Sentencia completa a ejecutar	
	 * @throws DatosException
	 */
	private ArrayList obtenerCriteriosSeleccionGenerales(String sql)
		throws DatosException
	{
		ArrayList criterios = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				// Unlike obtenerCritSeleYTipoOfe, these beans also carry the value descriptions
				// under the *_DESC keys.
				InfoCriteriosSeleccion infoCriterio = new InfoCriteriosSeleccion();			

				// OJO: Estas propiedades no incluyen las de tipo de oferta
				infoCriterio.put("CAM_CRI_CRI_ID",rs.getString("CRI_ID")); 
				infoCriterio.put("CAM_CRI_CRI_DES",rs.getString("CRI_DES"));
				infoCriterio.put("CAM_CRI_CRI_FEC_FIN", timestampAString(rs.getTimestamp("CRI_FEC_FIN")));
				infoCriterio.put("CAM_CRI_CRI_FEC_INI", timestampAString(rs.getTimestamp("CRI_FEC_INI")));
				infoCriterio.put("CAM_CRI_CRI_IND_POND",rs.getString("CRI_IND_POND"));
				infoCriterio.put("CAM_CRI_CRI_NOM",rs.getString("CRI_NOM"));
				infoCriterio.put("CAM_CRI_CRI_PESO", rs.getString("CRI_PESO"));				
				infoCriterio.put("CAM_CRI_DEF_COD_DEM", rs.getString("DEF_COD_DEM"));				
				infoCriterio.put("CAM_CRI_DEF_COD_OFE", rs.getString("DEF_COD_OFE"));	
				// Descripción de valores
				infoCriterio.put("CAM_CRI_DEF_COD_DEM_DESC", rs.getString("DEF_DES_DEM"));				
				infoCriterio.put("CAM_CRI_DEF_COD_OFE_DESC", rs.getString("DEF_DES_OFE"));
				criterios.add(infoCriterio);
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error("obtenerCriteriosSeleccionGenerales",e);

			throw new DatosException(e.getMessage());
		}
		catch (FechaException fe)
		{
			// The parse error is neither logged nor kept; only the fixed message reaches the
			// caller.
			throw new DatosException("ERROR FATAL AL PARSEAR UNA FECHA YA CORRECTA DE BDD!!");
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}

		return criterios;
	}
	/**
	 * Da de alta un colectivo de ordenación de un criterio de ordenación ejecutando
	 * la función indicada
	 * @param datosCriterio HashMap con el código del colectivo
	 * @param ord_sec Código de criterio de ordenación
	 * @param functionName Nombre de la función a ejecutar
	 * @throws DatosException
	 */
	private String altaModifCriterioOrdenacionColectivo(HashMap datosCriterio,		
														String ord_sec,				
									Timestamp fechaAhora,
									String usuarioAuditoria,
									String comunidadAuditoria,
									String functionName)					
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// functionName is inserted directly into the call text. It must take exactly five
			// arguments: criterion, collective code and the three audit values.
			cs = con
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_sec);
            cs.setString(3,(String)datosCriterio.get("CAM_COC_COP_COD"));			
			cs.setTimestamp(4,fechaAhora);										// FEC_ANOT
            cs.setString(5,usuarioAuditoria);									// USU_ANOT
            cs.setString(6,comunidadAuditoria);									// COM_ANOT 
            cs.executeUpdate();

			// Obtención del dato de salida
			int datoSalida = cs.getInt(1);

			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifCriterioOrdenacionColectivo",sqle);

			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/**
	 * Da de alta un colectivo priorizado de un criterio de ordenación ejecutando
	 * la función indicada
	 * @param datosCriterio HashMap con el código del colectivo y su prioridad
	 * @param ord_sec Código de criterio de ordenación
	 * @param functionName Nombre de la función a ejecutar
	 * @throws DatosException
	 */
	private String altaModifCriterioOrdenacionColectivoPrio(HashMap datosCriterio,		
															String ord_sec,				
															Timestamp fechaAhora,
															String usuarioAuditoria,
															String comunidadAuditoria,
															String functionName)					
		throws DatosException
	{
		CallableStatement cs = null;
		try {
			// Same as the plain collective call with the priority added as the third argument, so
			// six arguments in total.
			cs = con
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2,ord_sec);
            cs.setString(3,(String)datosCriterio.get("CAM_PRI_COP_COD"));			
            cs.setString(4,(String)datosCriterio.get("CAM_PRI_CCR_PRIO"));			
			cs.setTimestamp(5,fechaAhora);										// FEC_ANOT
            cs.setString(6,usuarioAuditoria);									// USU_ANOT
            cs.setString(7,comunidadAuditoria);									// COM_ANOT

            cs.executeUpdate();

			// Obtención del dato de salida
			int datoSalida = cs.getInt(1);

			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifCriterioOrdenacionColectivoPrio",sqle);

			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public String altaModifDisponibilidadEsp(String gdi_id,
												   HashMap dispEsp,
										           Timestamp fechaAhora,
										           String usuarioAuditoria,
										           String comunidadAuditoria,
												   String functionName)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			// Shared by insert and update of specific availabilities. Each call opens and closes
			// its own bus connection.
			cs = conSICASBUS
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,gdi_id);
            cs.setString(3,(String)dispEsp.get("CAM_INT_DISP_COD"));
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			int datoSalida = cs.getInt(1);

			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifDisponibilidadEsp",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public String altaModifNacionalidadDisp(String gdi_id,
												  HashMap nacionalidad,
										          Timestamp fechaAhora,
										          String usuarioAuditoria,
										          String comunidadAuditoria,
												  String functionName)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			// Shared by insert and update of nationalities. The country code is sent as a string.
			cs = conSICASBUS
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,gdi_id);
            cs.setString(3,(String)nacionalidad.get("CAM_INT_PAI_COD"));
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			int datoSalida = cs.getInt(1);

			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifNacionalidadDisp",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	public String altaModifDiscapacidadDisp(String gdi_id,
												  HashMap discapacidad,
										          Timestamp fechaAhora,
										          String usuarioAuditoria,
										          String comunidadAuditoria,
												  String functionName)
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			// Shared by insert and update of disabilities. The disability code is sent as a
			// string.
			cs = conSICASBUS
            			.prepareCall("{? = call " + functionName + "(?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,gdi_id);
            cs.setString(3,(String)discapacidad.get("CAM_INT_DISC_COD"));
			cs.setTimestamp(4,fechaAhora);
			cs.setString(5,usuarioAuditoria);
			cs.setString(6,comunidadAuditoria);

            cs.executeUpdate();

			int datoSalida = cs.getInt(1);

			return String.valueOf(datoSalida);
		}
		catch(SQLException sqle) {
			logger.error("altaModifDiscapacidadDisp",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}
	}
	/** 
	 * Método que devuelve un objeto ArrayList con los identificadores (String) de los grupos
	 * de disponibilidad obtenidos
	 * @param sql Sentencia completa a ejecutar
	 */
	private ArrayList getIdGruposDisp(String sql)
		throws DatosException
	{
		// Array donde se almacenan todos los IDs de grupos existentes
		ArrayList idsGrupos = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				// The query must return a column named GDI_ID. Ids are collected as strings in
				// query order.
				idsGrupos.add(rs.getString("GDI_ID")); 	
			}
			rs.close();
			stat.close();
		}
		catch (SQLException e)
		{
			logger.error(e);

			throw new DatosException(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("getIdGruposDisp",ex);
			
			throw new DatosException(ex.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	
			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}
	
		return idsGrupos;
	}
	/**
	 * Método que elimina todos los datos utilizados por un grupo de disponibilidad
	 * @param gdi_id Código del grupo de disponibilidad
	 * @param procedureBorrado Nombre del procedimiento a usar en la ejecución
	 * @throws DatosException
	 */
	private String eliminaDatosHijosGrupoDisp(String gdi_id,
										  Timestamp fechaAhora,
										  String usuarioAuditoria,
							  		      String comunidadAuditoria,
										  String procedureBorrado) 
		throws DatosException
	{
		CallableStatement cs = null;
		Connection conSICASBUS = null;
		try {
			// Obtención de la conexión a la BD de configuración del Bus
    		conSICASBUS = getConnectionSicasBus();
			// procedureBorrado is inserted directly into the call text. It must take the group id
			// followed by the three audit values.
			cs = conSICASBUS
            			.prepareCall("{? = call " + procedureBorrado + "(?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2,gdi_id);
			cs.setTimestamp(3,fechaAhora);
			cs.setString(4,usuarioAuditoria);
			cs.setString(5,comunidadAuditoria);

            cs.executeUpdate();
			// En realidad lo que devuelve no es un control. Lo que devuelve es el número de registros
			// eliminados
			int numRegistrosEliminados = cs.getInt(1);
			return String.valueOf(numRegistrosEliminados);			
		}
		catch(SQLException sqle) {
			logger.error("eliminaDatosHijosGrupoDisp",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
		finally {
			try {
				if (cs!=null)cs.close();		
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
			try {
				if (conSICASBUS!=null)conSICASBUS.close();
			} catch (SQLException sqle) {
				if (logger.isDebugEnabled()) {				
					logger.debug(getClass().getName() + "| " + sqle.getMessage());
				}
			}
		}		
	}
	private String generaWhereObtenerColeOrde(String cop_cod,
											String cop_nom,
											String cop_fec_ini_desde,
											String cop_fec_ini_hasta,
											String cop_fec_fin_desde,
											String cop_fec_fin_hasta)
		throws DatosException
	{
		try {
			// With no filters, an empty string is returned, so the statement has no WHERE at all.
			if (cop_cod == null && 
				cop_nom == null &&
				cop_fec_ini_desde == null &&
				cop_fec_ini_hasta == null &&
				cop_fec_fin_desde == null &&
				cop_fec_fin_hasta == null) return "";

			// Crear un StringBuffer para componer correctamente el WHERE
			StringBuffer where = new StringBuffer(" WHERE ");		
			
			// Both sides are upper-cased for a case-insensitive substring match. textoSql escapes
			// only single quotes, so a % or _ typed by the user still acts as a LIKE wildcard.
			if (cop_cod != null) where.append("UPPER(COP_COD) LIKE '%" + textoSql(cop_cod.toUpperCase()) + "%' AND ");
			if (cop_nom != null) where.append("UPPER(COP_NOM) LIKE '%" + textoSql(cop_nom.toUpperCase()) + "%' AND ");
			// Fecha parses the text and emits a date expression for the query. Text it cannot
			// parse raises FechaException, caught below.
			if (cop_fec_ini_desde != null) where.append("COP_FEC_INI >= " + new Fecha(cop_fec_ini_desde).fecha2Query() + " AND ");
			if (cop_fec_ini_hasta != null) where.append("COP_FEC_INI <= " + new Fecha(cop_fec_ini_hasta).fecha2Query() + " AND ");
			if (cop_fec_fin_desde != null) where.append("COP_FEC_FIN >= " + new Fecha(cop_fec_fin_desde).fecha2Query() + " AND ");
			if (cop_fec_fin_hasta != null) where.append("COP_FEC_FIN <= " + new Fecha(cop_fec_fin_hasta).fecha2Query() + " AND ");			
			
			// El String generado contendrá un " AND " sobrante al final. Es necesario
			// Eliminarlo.
			String whereString = where.toString();
			
			// Every condition ends with " AND ", and cutting 4 characters leaves one trailing
			// space. For example, " WHERE X = 1 AND " becomes " WHERE X = 1 ".
			return whereString.substring(0,whereString.length()-4);
		}
		catch(FechaException fe) {
			// Any unparseable date gives the same message; the value that failed is not reported.
			throw new DatosException("Alguna de las fechas a consultar no es correcta o no tiene el formato correcto");
		}
	}
	private String generarWhereGetDatosParametroEmp(String pem_nom,
									String pem_des)
	{
		if (pem_nom == null && 	pem_des == null) return "";

		// Crear un StringBuffer para componer correctamente el WHERE
		StringBuffer where = new StringBuffer(" WHERE ");		
			
		// TRANSLATE maps each accented upper-case vowel to its plain form on both sides, so a
		// search for "periodo" also matches "PERÍODO". The value is upper-cased in Java and again
		// with UPPER in SQL.
		if (pem_nom != null) where.append("TRANSLATE(UPPER(PEM_NOM),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ','AEIOUAEIOUAEIOUAEIOU') LIKE '%' || TRANSLATE(UPPER('" + textoSql(pem_nom.toUpperCase()) + "'),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ','AEIOUAEIOUAEIOUAEIOU') || '%' AND ");
		if (pem_des != null) where.append("TRANSLATE(UPPER(PEM_DES),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ','AEIOUAEIOUAEIOUAEIOU') LIKE '%' || TRANSLATE(UPPER('" + textoSql(pem_des.toUpperCase()) + "'),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ','AEIOUAEIOUAEIOUAEIOU') || '%' AND ");

		// El String generado contendrá un " AND " sobrante al final. Es necesario
		// Eliminarlo.
		String whereString = where.toString();
			
		return whereString.substring(0,whereString.length()-4);
	}
	private String generaWhereDeCritSeleTipoOfe(String ctf_sec,
												String ponderado)
	{
		// With neither filter, an empty string is returned and every row matches.
		if ((ctf_sec == null) && (ponderado == null)) return "";

		// Crear un StringBuffer para componer correctamente el WHERE
		StringBuffer where = new StringBuffer(" WHERE ");		
		
		// CTF_SEC is compared with a quoted literal built by literalSql. The indicator is compared
		// upper-cased, so "s" and "S" match the same rows.
		if (ctf_sec != null)where.append("CTF_SEC = " + literalSql(ctf_sec) + " AND ");
		if (ponderado != null)where.append("UPPER(CRO_IND_POND) = '" + textoSql(ponderado.toUpperCase()) + "' AND ");
		
		// El String generado contendrá un " AND " sobrante al final. Es necesario
		// Eliminarlo.
		String whereString = where.toString();
			
		return whereString.substring(0,whereString.length()-4);
	}
	/**
	 * Genera el WHERE correspondiente a la consulta de criterios de selección generales
	 * @param nombre Nombre del criterio
	 * @param descripcion Descripción del criterio
	 * @param ponderado Indicador de ponderación
	 * @param fechaInicioDesde Inicio del periodo de fecha de inicio
	 * @param fechaInicioHasta Final del periodo de fecha de inicio
	 * @param fechaFinDesde Inicio del periodo de fecha de fin
	 * @param fechaFinHasta Final del periodo de fecha de fin
	 * @return
	 * @throws DatosException
	 */
	private String generaWhereCriteriosGenerales(String nombre,
												  String descripcion,
												  String ponderado,
												  String fechaInicioDesde,
												  String fechaInicioHasta,
												  String fechaFinDesde,
												  String fechaFinHasta)
		throws DatosException
	{
		try {
			if (nombre == null && 
				descripcion == null &&
			  	ponderado == null &&
			  	fechaInicioDesde == null &&
			  	fechaInicioHasta == null &&
			  	fechaFinDesde == null &&
			  	fechaFinHasta == null) return "";
	
			// Crear un StringBuffer para componer correctamente el WHERE
			StringBuffer where = new StringBuffer(" WHERE ");		
			
			// Name and description are case-insensitive substring matches; the weighting indicator
			// must match exactly, apart from case.
			if (nombre != null) where.append("UPPER(CRI_NOM) LIKE '%" + textoSql(nombre.toUpperCase()) + "%' AND ");
			if (descripcion != null) where.append("UPPER(CRI_DES) LIKE '%" + textoSql(descripcion.toUpperCase()) + "%' AND ");
			if (ponderado != null) where.append("UPPER(CRI_IND_POND) = '" + textoSql(ponderado.toUpperCase()) + "' AND ");
			if (fechaInicioDesde != null) where.append("CRI_FEC_INI >= " + new Fecha(fechaInicioDesde).fecha2Query() + " AND ");
			if (fechaInicioHasta != null) where.append("CRI_FEC_INI <= " + new Fecha(fechaInicioHasta).fecha2Query() + " AND ");
			if (fechaFinDesde != null) where.append("CRI_FEC_FIN >= " + new Fecha(fechaFinDesde).fecha2Query() + " AND ");
			if (fechaFinHasta != null) where.append("CRI_FEC_FIN <= " + new Fecha(fechaFinHasta).fecha2Query() + " AND ");			
			
			// El String generado contendrá un " AND " sobrante al final. Es necesario
			// Eliminarlo.
			String whereString = where.toString();
			
			return whereString.substring(0,whereString.length()-4);
		}
		catch(FechaException fe) {
			throw new DatosException("Alguna de las fechas a consultar no es correcta o no tiene el formato correcto");
		}
	}
	private String generaWhereObtenerGruposDisp(String ofe_sec,
										     String grupDispId,
										     String grupDemCod,
										     String descripcion,
										     String fechaIniDesde,
										     String fechaIniHasta,
										     String fechaFinDesde,
										     String fechaFinHasta)
	    throws DatosException
	{
	    // A null ofe_sec passes null on, so the shared builder starts its own WHERE and no offer
	    // condition is added.
	    StringBuffer where = (ofe_sec == null)?null:new StringBuffer(" WHERE OFE_SEC = " + literalSql(ofe_sec) + " AND ");
	    return completaWhereComunObtenerGruposDisp(where,
	                                               grupDispId,
	                                               grupDemCod,
	                                               descripcion,
	                                               fechaIniDesde,
	                                               fechaIniHasta,
	                                               fechaFinDesde,
	                                               fechaFinHasta);
	}	
	private String generaWhereObtenerGruposDispTipoOferta(String ctf_sec,
													   	  String grupDispId,
													   	  String grupDemCod,
													   	  String descripcion,
													   	  String fechaIniDesde,
													   	  String fechaIniHasta,
														  String fechaFinDesde,
														  String fechaFinHasta)
		throws DatosException
	{
		StringBuffer where;
		// A null ctf_sec is turned into IS NULL, so the generic configuration is searched instead
		// of all of them.
		if (ctf_sec == null)
		{
			where = new StringBuffer(" WHERE CTF_SEC IS NULL AND "); 	
		}
		else
		{
			where = new StringBuffer(" WHERE CTF_SEC = " + literalSql(ctf_sec) + " AND "); 	
		}
		
		return completaWhereComunObtenerGruposDisp(where,
												   grupDispId,
												   grupDemCod,
												   descripcion,
												   fechaIniDesde,
												   fechaIniHasta,
												   fechaFinDesde,
												   fechaFinHasta); 
	}	
	private String completaWhereComunObtenerGruposDisp(StringBuffer whereAnterior,
													   String grupDispId,
													   String grupDemCod,
													   String descripcion,
													   String fechaIniDesde,
													   String fechaIniHasta,
														String fechaFinDesde,
														String fechaFinHasta)
		throws DatosException
	{
		try {
			// Crear un StringBuffer para componer correctamente el WHERE. Si no se recibe
			// anteriormente, crear este
			StringBuffer whereCompleto;
			// When a prefix is given, it already ends with " AND ", and this builder keeps
			// appending to the same buffer.
			if (whereAnterior == null)
			{
				whereCompleto = new StringBuffer(" WHERE ");							
			}
			else
			{
				whereCompleto = whereAnterior;				
			}

	
			// The group id is quoted through literalSql, like GDI_ID in the other queries. The
			// demand group code is an exact match, ignoring case.
			if (grupDispId != null)whereCompleto.append("GDI_ID = " + literalSql(grupDispId) + " AND ");
			if (grupDemCod != null) whereCompleto.append("UPPER(GRP_DEM_COD) = '" + textoSql(grupDemCod.toUpperCase()) + "' AND ");
			if (descripcion != null) whereCompleto.append("UPPER(GDI_DES) LIKE '%" + textoSql(descripcion.toUpperCase()) + "%' AND ");
			if (fechaIniDesde != null) whereCompleto.append("GDI_FEC_INI >= " + new Fecha(fechaIniDesde).fecha2Query() + " AND ");
			if (fechaIniHasta != null) whereCompleto.append("GDI_FEC_INI <= " + new Fecha(fechaIniHasta).fecha2Query() + " AND ");
			if (fechaFinDesde != null) whereCompleto.append("GDI_FEC_FIN >= " + new Fecha(fechaFinDesde).fecha2Query() + " AND ");
			if (fechaFinHasta != null) whereCompleto.append("GDI_FEC_FIN <= " + new Fecha(fechaFinHasta).fecha2Query() + " AND ");			
			
			// El String generado contendrá un " AND " sobrante al final. Es necesario
			// Eliminarlo.
			String whereString = whereCompleto.toString();
			
			// The same trailing " AND " cut as in the other WHERE builders: 4 characters removed,
			// one space left.
			return whereString.substring(0,whereString.length()-4);
		}
		catch(FechaException fe) {
			throw new DatosException("Alguna de las fechas a consultar no es correcta o no tiene el formato correcto");
		}
	}
	private int ejecutarSelectCount(String sql)
		throws DatosException
	{
		Statement stat = null;
		ResultSet rs = null;

		int filas = 0;
		try
		{
			stat = con.createStatement();
			rs = stat.executeQuery(sql);

			// Returns 0 when the query yields no row. The first column of the first row is read,
			// which suits SELECT COUNT(*).
			if (rs.next())
				filas = rs.getInt(1);
		}
		catch (SQLException e)
		{
			logger.error("ejecutarSelectCount",e);

			throw new DatosException(e.getMessage());
		}
		finally
		{
			try {
				if (rs!=null)rs.close(); 
				if (stat!=null)stat.close();	

			}
			catch (SQLException sqle) {
				Logger l = Logger.getLogger(getClass().getName());
				if (l.isDebugEnabled()) {				
					l.debug(ClaseConfBusAccesoDatos.class.getName() + "| " + sqle.getMessage());
				}
			}					
		}
	
		return filas;
	}	
	private String timestampAString(Timestamp fecha)
		throws FechaException
	{
		// A null timestamp stays null, so a null date column does not reach Fecha.
		if (fecha == null) return null;
		Fecha claseFecha = new Fecha(fecha);
		return claseFecha.fechaAString();
	}
	private Timestamp fechaFormateada(String valor)
		throws FechaException
	{
		// A null or missing value stays null, so the procedure receives NULL instead of a parse
		// error.
		if (valor == null) return null;
		Fecha f = new Fecha(valor);
		return f.fecha2Timestamp();
	}	
	/**
	 * Escapa las comillas simples de un valor que se incluye dentro de un literal SQL
	 */
	private String textoSql(String valor)
	{
		if (valor == null) return null;
		// Doubles every single quote so the value stays inside its SQL literal; for example, it's
		// becomes it''s. A null value returns null, and string concatenation then writes the text
		// null.
		return valor.replace("'", "''");
	}
	/**
	 * Devuelve el valor como literal SQL entrecomillado, o NULL si no hay valor
	 */
	private String literalSql(String valor)
	{
		// Null becomes the unquoted keyword NULL and any other value becomes a quoted literal; for
		// example, 7 becomes '7'. In an "=" comparison NULL matches no row.
		if (valor == null) return "NULL";
		return "'" + textoSql(valor) + "'";
	}
	/* Método que obtiene una conexión a BDD de APIs. No requiere usuario activo
	*  @return Conexión
	*/
	private Connection getConnectionSicasBus()
		throws DatosException
	{
		// Used by the calls that take their audit data from arguments rather than from a session.
		return getConnectionSicasBus(null);
	}
	/* Método que obtiene una conexión a BDD de APIs
	*  @param Se puede recibir o no un usuario activo
	*  @return Conexión
	*/
	private Connection getConnectionSicasBus(InterfaceSesionUsuario isu)
		throws DatosException
	{
		try {
			// Naming and SQL failures are logged and rethrown as DatosException. The caller owns
			// the returned connection and must close it.
			return FactoriaConexiones.getConnectionBus(true,isu);
		} catch (NamingException ne) {
			logger.error("getConnectionSicasBus",ne);
			
			throw new DatosException(ne.getMessage());
		}
		catch (SQLException sqle) {
			logger.error("getConnectionSicasBus",sqle);
				
			throw new DatosException(sqle.getMessage());
		}
	}
}

package local.seguridad;

/**
 * Sesión del usuario que hace la petición. La implementa la capa que llama a la fachada.
 */
public interface InterfaceSesionUsuario {

	String getIdUsuario();

	String getCodigoComunidadOrigen();
}

package net.zenremex.configuracionBusqueda;

import local.seguridad.InterfaceSesionUsuario;

/**
 * Sesión de usuario de las pruebas, como la que entrega la capa web.
 */
class SesionPrueba implements InterfaceSesionUsuario {

	public String getIdUsuario() {
		return "PRUEBAS";
	}

	public String getCodigoComunidadOrigen() {
		return "CAN";
	}
}

package net.util;

/**
 * Error general de SICAS que conserva el mensaje recibido.
 */
public class SicasException extends Exception {

	public SicasException(String mensaje) {
		super(mensaje);
	}
}

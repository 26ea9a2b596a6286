package net.zenremex.clases.fecha;

/**
 * Error al interpretar un texto como fecha.
 */
public class FechaException extends Exception {

	public FechaException(String mensaje) {
		super(mensaje);
	}
}

package net.zenremex.clases;

/**
 * Error de la capa de datos. El mensaje se conserva tal cual se recibe, ya que los llamantes lo
 * comparan con códigos como "CFB0001".
 */
public class DatosException extends Exception {

	public DatosException(String mensaje) {
		super(mensaje);
	}
}

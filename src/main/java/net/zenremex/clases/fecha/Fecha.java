package net.zenremex.clases.fecha;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fecha con formato de presentación dd/MM/yyyy. El texto se interpreta de forma estricta: una
 * fecha inexistente, un texto vacío o caracteres sobrantes producen FechaException.
 */
public class Fecha {

	private static final String FORMATO = "dd/MM/yyyy";

	private final Date fecha;

	public Fecha(String texto) throws FechaException {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO);
		formato.setLenient(false);
		ParsePosition posicion = new ParsePosition(0);
		fecha = formato.parse(texto, posicion);
		if (fecha == null || posicion.getIndex() != texto.length()) {
			throw new FechaException("Fecha incorrecta: " + texto);
		}
	}

	public Fecha(Timestamp instante) {
		fecha = new Date(instante.getTime());
	}

	public String fechaAString() {
		return new SimpleDateFormat(FORMATO).format(fecha);
	}

	public Timestamp fecha2Timestamp() {
		return new Timestamp(fecha.getTime());
	}

	/**
	 * Expresión de fecha para incluir directamente en una sentencia SQL.
	 */
	public String fecha2Query() {
		return "TO_DATE('" + fechaAString() + "','DD/MM/YYYY')";
	}
}

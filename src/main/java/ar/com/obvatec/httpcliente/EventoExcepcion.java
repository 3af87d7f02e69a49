/*
 * Checked exception carrying a message and, optionally, the underlying cause it wraps.
 */
package ar.com.obvatec.httpcliente;

@SuppressWarnings("serial")

public class EventoExcepcion extends Exception {

	
	public EventoExcepcion(String message, Throwable cause) {
		super(message, cause);
	}

	public EventoExcepcion(String message) {
		super(message);
	}

}

/*
 * Constant string codes for the sheet formats A4, T and TZ.
 */
package ar.com.obvatec.clases.impresoras;

public class TipoHoja {
	
	public static final String A4="A4";
	public static final String TICKET="T";
	public static final String TICKET_ZEBRA="TZ";
}

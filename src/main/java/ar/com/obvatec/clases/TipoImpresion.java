/*
 * Defines four int codes, 0 to 3, and maps each to a display label, with any other value giving an
 * empty string.
 */
package ar.com.obvatec.clases;

public final class TipoImpresion {
	
    public static String getString(int estado){
		switch(estado){
		
			// These case labels can use the constants declared below because they are compile-time
			// constants.
			case NO_APLICA:
				return "No Aplica";
			case PEDIDO:
				return "Pedido";
			case COBRO:
				return "Cobro";
			case PEDIDO_COBRO:
				return "Pedido + Cobro";
			default:
				return "";
		}
	}
    public static final int NO_APLICA = 0;
    public static final int PEDIDO = 1;
    public static final int COBRO = 2;
    public static final int PEDIDO_COBRO = 3;
}

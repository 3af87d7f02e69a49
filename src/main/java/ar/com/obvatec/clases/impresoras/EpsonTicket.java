/*
 * Drives an Epson ePOS printer through two objects: a Print connection created in the constructor,
 * and a Builder that accumulates formatting and text commands. The constructor stores the
 * connection settings. establecerConexion opens the link with them, and cerrarConexion closes it.
 * setearParametros must run before any of the set* text methods, because each of those does
 * nothing while builder is null and only logs an EposException instead of throwing it. The status
 * and battery arrays record what the printer reported when opening failed.
 */
package ar.com.obvatec.clases.impresoras;

import android.content.Context;

import ar.com.obvatec.httpcliente.EventoExcepcion;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

public class EpsonTicket implements StatusChangeEventListener, BatteryStatusChangeEventListener
{

	private Builder builder;
	private String nombre="TM-P20";
	private int modelo=0;
	private int connectionType=1;
	private String macAddres="00:01:90:C7:7B:C9";
	private int intervalo=1000;
	private int timeout = 10000;
	private int imprime= 1;
	
	private Print printer;
	private Context context;
	
	int lenguaje=0;
	
	/**
	 * One-element arrays hold the printer and battery status codes from the last failed
	 * openPrinter; each connection attempt resets them to 0 first.
	 */
	private int[] status = new int[1];
	private int[] battery = new int[1];
	

    public EpsonTicket(Context pcontext, int pconnectionType, String pmacAddres, int pimprime, int pintervalo, int ptimeout) {
        this.printer = new Print(pcontext);
        this.context = pcontext;

        this.connectionType=pconnectionType;
        this.macAddres = pmacAddres;
        this.imprime = pimprime;
        this.intervalo = pintervalo;
        this.timeout = ptimeout;

        
        status[0]=0;
        battery[0]=0;
    }
	
	public Print establecerConexion() throws EventoExcepcion {
		
		status[0]=0;
		battery[0]=0;
		
		try {
			
			// Uses the values passed to the constructor, or to setTimeout, so those must be set
			// before connecting to take effect.
			printer.openPrinter(connectionType, macAddres, imprime, intervalo, timeout);

		} catch (EposException e) {
			// The statuses are stored before the rethrow, while the EposException still carries
			// them.
			status[0] = e.getPrinterStatus();     
			battery[0] = e.getBatteryStatus();
			
			throw new EventoExcepcion("Error al establecer conexion con impresora: "+e.getErrorStatus(), e);
		}
		
		return printer;
	}
	
	public void cerrarConexion() throws EventoExcepcion {
		try {
			printer.closePrinter();
		} catch (EposException e) {
			throw new EventoExcepcion("Error al cerrar conexion de la impresora: "+e.getErrorStatus(), e);
		}
	}
	
	public void setearParametros(String pnombre, int pmodelo, int pLenguaje) throws EventoExcepcion{
		
		// Cleared first so that if the Builder constructor throws, builder stays null and later
		// text calls are skipped rather than added to an older builder.
		builder=null;
		
		try {
			builder = new Builder(pnombre, pmodelo, context);
			

			builder.addTextLang(pLenguaje);
			// Every new builder starts with language pLenguaje and font 1; setTextFont can change
			// the font afterwards.
			builder.addTextFont(1);
			
		} catch (EposException e) {
			e.printStackTrace();
			throw new EventoExcepcion("Error al setear parametros de configuracion: ", e);

		}
	}
	
	
	public void setTextFont(int sizeFont) {
	
		if (builder!=null)
			try {
				builder.addTextFont(sizeFont);
			} catch (EposException e) {
				e.printStackTrace();
			}
	}
	
	
	public void setTextAlign(int textAlign) {
		
		if (builder!=null)
			try {
				builder.addTextAlign(textAlign);
			} catch (EposException e) {
				e.printStackTrace();
			}
	}

	
	public void setTextLineSpace(int textLineSpace) {
		if (builder!=null)
			try {
				builder.addTextLineSpace(textLineSpace);
			} catch (EposException e) {
				e.printStackTrace();
			}
}

	public void setTextSize(int ancho, int alto) {
		if (builder!=null)
			try {
				builder.addTextSize(ancho, alto);
			} catch (EposException e) {
				e.printStackTrace();
			}
}

	public void setTextStyle(int subrayado, int bold, int color) {
		if (builder!=null)
			try {
				// The first addTextStyle argument is fixed at 0; only the last three come from the
				// caller.
				builder.addTextStyle(0, subrayado, bold, color);
			} catch (EposException e) {
				e.printStackTrace();
			}
}

	public void setTextPosition(int posicion) {
		if (builder!=null)
			try {
				builder.addTextPosition(posicion);
			} catch (EposException e) {
				e.printStackTrace();
			}
}

	
	public void setFeedUnit(int unidades) {
		if (builder!=null)
			try {
				builder.addFeedUnit(unidades);
			} catch (EposException e) {
				e.printStackTrace();
			}
}

	
	public void setTexto(String texto) {
		if (builder!=null)
			try {
				builder.addText(texto);
			} catch (EposException e) {
				e.printStackTrace();
			}
}
	
	
	public Builder getBuilder() {
		return builder;
	}

	public void setBuilder(Builder builder) {
		this.builder = builder;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Print getPrinter() {
		return printer;
	}

	public void setPrinter(Print printer) {
		this.printer = printer;
	}

	/**
	 * Both listener callbacks are empty, so status and battery change events are ignored.
	 */
	@Override
	public void onBatteryStatusChangeEvent(String arg0, int arg1) {
		
	}

	@Override
	public void onStatusChangeEvent(String arg0, int arg1) {
		
	}

	

}

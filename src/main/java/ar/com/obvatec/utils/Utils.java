/*
 * Static helpers for an Android app, plus a few instance methods that build dialogs. The static
 * helpers cover alert dialogs and toasts, current-date strings and date-text normalization, string
 * padding and trimming, spinner position lookups, Argentine CUIT check-digit validation, Bluetooth
 * bond listings, and connectivity and server probes. The probes (verificaConexión, isTomcatUp,
 * isWampUp) return an empty string on success and a message otherwise, so callers test for
 * emptiness. The instance dialog builders store their inflated views in the fields so other
 * instance methods can reach them. abrirDialogoImpresion must assign sp_impresoras before
 * buscarImpresorasVinculadas fills it.
 */
package ar.com.obvatec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.DispositivoBt;
import ar.com.obvatec.clases.ListaPrecio;
import ar.com.obvatec.clases.MotivoSinCargo;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.HTTPCliente;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {

	/**
	 * Printer entries for the print dialog; buscarImpresorasVinculadas replaces this list on every
	 * call, so it reflects only the latest scan.
	 */
	private ArrayList<DispositivoBt> listaImpresoras= new ArrayList<DispositivoBt>();
	/**
	 * These view fields are assigned when a dialog is built and stay unset until then; url and
	 * puerto are reassigned by both sync dialogs, so they point at whichever one was built last.
	 */
	private EditText url;
	private EditText puerto;
	private EditText car_pto_nro;
	private EditText car_nro;
	private Spinner sp_hoja;
	private Spinner sp_tipo_impresion;
	private Spinner sp_impresoras;
	private Spinner sp_url;
	private TextView tv_copias_impresas;
	private TextView tv_mensajes;
	
	/**
	 * Builds, shows and returns a non-cancelable message box whose only button dismisses it; the
	 * returned dialog lets the caller dismiss it early.
	 */
	public static AlertDialog showDialog(Context ctx, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});
		AlertDialog dialog = builder.create();
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
		}
	
	/**
	 * Title and message are string resource ids rather than text; the caller's listener runs on
	 * the OK button, and the dialog is shown but not returned.
	 */
	public static void showDialog(Context ctx, int title, int msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, listener);
				builder.setTitle(title);
				AlertDialog alert = builder.create();
				alert.show();
	}
	
	/**
	 * Only the focused view has a window token to pass, so with nothing focused the call is
	 * skipped.
	 */
	public static final void hideKeyboard(Activity ctx) {
		if (ctx.getCurrentFocus() != null) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * Hides the keyboard using the given view's token instead of the current focus; any exception,
	 * such as a null view, is printed and ignored.
	 */
	public static final void hideKeyboard(Activity ctx, View v) {
		try { 
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * The inflated custom layout replaces the toast's default view, so the text passed to makeText
	 * is only kept for the toast object; the visible text is the one set on R.id.text. The toast
	 * is centered and short.
	 */
	public static Toast mostrarNotificacion(Context context, String mensaje) {
		
		LayoutInflater inflater =LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.custom_toast, null);
		
		TextView text = (TextView) v.findViewById(R.id.text);
		text.setText(mensaje);
		
		Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.setView(v);
		toast.show();
		return toast;
	}
	
	/**
	 * Returns an empty string when READ_PHONE_STATE has not been granted, otherwise the value
	 * TelephonyManager reports for the SIM serial.
	 */
	public static String getSerialNumber( Context context ){
		
		String serial = "";
		TelephonyManager tm = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE);
		// Bajo android 6 0 pide permisos explícitos
		if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
		    return serial;
		}else
			return tm.getSimSerialNumber();
	}
	
	/**
	 * Same permission rule as getSerialNumber, but returns the device id from TelephonyManager.
	 */
	public static String getImeiNumber( Context context ){
		
		String serial = "";
		TelephonyManager tm = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE);
		// Bajo android 6 0 pide permisos explícitos
		if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
		    return serial;
		}else
			return tm.getDeviceId();
	}
	
	/**
	 * Current device time in day-first form with seconds; getStrFechaHora and
	 * getStrFechaHoraActual produce the same pattern.
	 */
	public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
}
	
	/**
	 * Year-first form with seconds, the same order fechaInsertString produces for dates.
	 */
	public static String getFechaHora() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
	}
	
	public static String getStrFechaHora() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
	}
	
	/**
	 * Year-first date only; getStrFecha gives the day-first equivalent.
	 */
	public static String getFecha() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
	}
	
	public static String getStrFecha() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
	}
	
	/**
	 * cadena is treated as a regular expression by String.replaceAll, so characters such as "." or
	 * "|" match as regex operators, not literally.
	 */
	public static String formato(String fecha, String cadena, String nueva) {
		return fecha.replaceAll(cadena, nueva);
	}
	
	/**
	 * Pads or cuts cad to exactly longitud characters. Example: ("7", "0", 3, true) adds two "0"
	 * and returns "007"; with aIzquierda false it returns "700". A carRelleno longer than one
	 * character is repeated once per missing position.
	 */
	public static String rellenaCadena(String cad, String carRelleno, int longitud, boolean aIzquierda) {
		String cadena = "";
		if (cad.length() < longitud) {
			for (int i=1; i<=longitud-cad.length(); i++) {
				cadena+= carRelleno;
			}
			if (aIzquierda) {
				cad = cadena + cad;
			}
			else 
				cad = cad + cadena;
		}
		else {
			// When cad is at least longitud long it is cut to the first longitud characters; an
			// equal length returns it unchanged and a negative length throws inside the try,
			// leaving cad as it was.
			try {
				// Recorto la cadena
				cad = cad.substring(0, longitud);
			} catch (Exception ee) {
				
			}
		}
		return cad;	
	}
	
	/**
	 * Replaces &, :, ; and # with spaces and uppercases the result, so the text no longer contains
	 * those four characters.
	 */
	protected String format(String value) {
		return value.replace("&", " ").replaceAll(":", " ").replaceAll(";", " ").replaceAll(String.valueOf('#'), " ").toUpperCase();
	}

	/**
	 * Returns the first key whose trimmed value equals descripcion ignoring case, or 0 when none
	 * matches. Keys must be Integer and values String, or the casts fail; with duplicate
	 * descriptions the winner depends on HashMap iteration order.
	 */
	public static Integer getIdSpinner(HashMap hm, String descripcion) {
	    Integer codigo = 0;
		boolean encontrado= false;
		// Busco la clave cuya descripción coincide
		Iterator myVeryOwnIterator = hm.keySet().iterator();
		    while(myVeryOwnIterator.hasNext() && !encontrado) {
		        Integer key = (Integer)myVeryOwnIterator.next();
		        String value = (String)hm.get(key);
		        if (value.trim().equalsIgnoreCase(descripcion)) {
		        	encontrado= true;
		        	codigo= key;
		        }
		    }
		return codigo;
	}
	
	
	/**
	 * Position is the key's index in the map's key iteration order, so it matches the spinner only
	 * if the spinner was filled in that same order.
	 */
	public static void seleccionarSpinner(Spinner sp, HashMap hm, Integer codigo) {
		boolean encontrado= false;
		int pos=0;
		// Busco la posición de la clave en el orden de iteración del mapa
		Iterator myVeryOwnIterator = hm.keySet().iterator();
		    while(myVeryOwnIterator.hasNext() && !encontrado) {
		        Integer key = (Integer)myVeryOwnIterator.next();
		        if (key.equals(codigo)) {
		        	encontrado= true;
		        }
		        else
		        	pos++;
		    }
		    // When the key is absent the loop runs to the end and pos equals the map's size.
		    sp.setSelection(pos);
	}
	

	/**
	 * A non-null value goes through aEntero, so text that is not an integer becomes 0, not
	 * valorInicial. Example: " 12 " gives 12, "abc" gives 0, null gives valorInicial.
	 */
	public static Integer inicializaValor(Object valor, Integer valorInicial) {
		if (valor == null || valor.equals(null) ) { 
		      valor = valorInicial;
		     } else { 
		      valor = aEntero(valor.toString().trim());
		     } 
		return (Integer)valor;
	}
	
	/**
	 * Non-null values are trimmed and uppercased; only null falls back to valorInicial.
	 */
	public static String inicializaValor(Object valor, String valorInicial) {
		if (valor == null || valor.equals(null) ) { 
		      valor = valorInicial;
		     } else { 
		      valor = valor.toString().trim().toUpperCase();
		     } 
		return (String)valor;
	}
	
	/**
	 * Like the Integer version but parses with aDouble, so unparseable text becomes 0.0; the
	 * result is returned as Object.
	 */
	public static Object inicializaValor(Object valor, Double valorInicial) {
		if (valor == null || valor.equals(null) ) { 
		      valor = valorInicial;
		     } else { 
		      valor = aDouble(valor.toString().trim());
		     } 
		return valor;
	}
	
	/**
	 * Only null is replaced; any other value is returned as is, with no conversion.
	 */
	public static Object inicializaFecha(Object valor, Object valorInicial) {
		if (valor == null ) { 
		      valor = valorInicial;
		     } 
		return valor;
	}
	
	/*
	 * Método: 		- getExpresionRegular
	 * Entrada: 		- String : mascara
	 * Salida:  		- String: expresion
	 * Descripción: - Convierte la máscara pasada en una expresión regular.
	 */
	private static String getExpresionRegular(String mascara) {
		
		// indexOf(int) searches by character code, so 65 finds 'A' and 57 finds '9' in the mask.
		int letra=65, num=57;
		int initA, finA;
		int init9, fin9;
		String exprA,expr9;
		String expresion;
		
		// Each run is measured from its first to its last occurrence, so the mask is expected to
		// hold each kind of character in one contiguous block.
		initA = mascara.indexOf(letra);
		finA = mascara.lastIndexOf(letra);
		init9 = mascara.indexOf(num);
		fin9 = mascara.lastIndexOf(num);
		
		exprA="[a-zA-Z]";
		expr9="[0-9]";
		// Example: mask "AAA999" gives initA 0, finA 2, init9 3, fin9 5, so three letters and
		// three digits.
		int cantLetras= finA-initA+1;
		int cantNum= fin9-init9+1;
		
		// Whichever block starts first is written first; "AAA999" yields [a-zA-Z]{3}[0-9]{3},
		// "999AAA" yields [0-9]{3}[a-zA-Z]{3}, a mask without 'A' yields only the digit part and
		// one without '9' only the letter part.
		if (initA < init9 && initA >= 0 && init9 >= 0)
			expresion = exprA + "{" + cantLetras + "}" + expr9 + "{" + cantNum + "}";
		else if (initA > init9 && initA >= 0 && init9 >= 0)
			expresion = expr9 + "{" + cantNum + "}" + exprA + "{" + cantLetras + "}";
		else if (initA < 0)
			expresion = expr9 + "{" + cantNum + "}" ;
		else
			expresion = exprA + "{" + cantLetras + "}";
		
		return expresion;
	}
	
	
	/**
	 * True only when number and mask have the same trimmed length and the uppercased number fully
	 * matches the pattern built from the mask; for mask "AAA999", "abc123" passes and "AB1234"
	 * fails.
	 */
	public static boolean validaDominio(String mascara, String numero) {
		boolean esNumero = false;
		// Lengths are compared first, so a number of another length is rejected without building
		// the pattern.
		if (mascara.trim().length()==numero.trim().length()) {
			String expRegular = getExpresionRegular(mascara).toString().trim();
			Pattern p = Pattern.compile(expRegular ); 		
			Matcher m = p.matcher(numero.trim().toUpperCase()); 
			if(m.matches()) {
				esNumero= true; 
			}
		}
		return esNumero ; 
	}
	
	/**
	 * Text that does not parse as an int, including decimals like "1.5" and values beyond int
	 * range, makes the method return false.
	 */
	public static boolean validaEnterosPositivos(String pnro, boolean incluyeCero) {
		Integer nro;
		boolean esValido= false;
		try {
			// Intento convertir la cadena a Integer para confirmar que es un entero.
			nro= Integer.parseInt(pnro);
	
			boolean condicion= false;
			// Positive values always pass; zero passes only when incluyeCero is true, and
			// negatives never pass.
			if (nro > 0) condicion=true;
			if (incluyeCero) if (nro >=0) condicion=true;
			
			if (condicion) {
				esValido= true;
			}
			else {
				esValido= false;
			}
			
		} catch (NumberFormatException ee) {
		}
		return esValido;
	}
	
	
	
	/**
	 * Same rule as validaEnterosPositivos but parsed as a double, so "1.5" passes and "0.0" passes
	 * only with incluyeCero.
	 */
	public static boolean validaDoublePositivos(String pnro, boolean incluyeCero) {
		Double nro;
		boolean esValido= false;
		try {
			// Intento convertir la cadena a Double para confirmar que es un número.
			nro= Double.parseDouble(pnro);
	
			boolean condicion= false;
			if (nro > 0) condicion=true;
			if (incluyeCero) if (nro >=0) condicion=true;
			
			if (condicion) {
				esValido= true;
			}
			else {
				esValido= false;
			}
			
		} catch (NumberFormatException ee) {
		}
		return esValido;
	}
	
	/*
	 * Método: 		- isNetworkAvailable
	 * Entrada: 		- Context: context
	 * Salida:  		- boolean: true= la conexión está activa.
	 * Descripción: - Indica si existe conexión con una red disponible en la que puede
	 * 				  establecer sockets y agregar nodos.
	 * Ejemplo :    - if (Utils.isNetworkAvailable(this)) {
	*/
	public static boolean isNetworkAvailable(Context context) {
		// Acceder al servicio de conectividad (ConnectivityManager)
	    ConnectivityManager connectivity = (ConnectivityManager) 
	    context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // With no connectivity service the method reports no network.
	    if (connectivity == null) {
	         return false;
	    }
		// Devolver un array de información de conectividad
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		// Scans every known network, not just the default one, and returns true as soon as any is
		// in the CONNECTED state.
		if (info != null) {
		 // Explorar el array para averiguar si hay una conexión activa
		   for (int i = 0; i < info.length; i++) {
		      if (info[i].getState() == NetworkInfo.State.CONNECTED){
		            return true;
		      }
		   }
		 }
		 return false;
	}
	
	/**
	 * Any text that is not a valid int, such as "12a" or an empty string, yields 0, so 0 cannot
	 * tell a real zero from bad input.
	 */
	public static Integer aEntero(String campo) {
		Integer nro= 0;
		try {
			nro = Integer.parseInt(campo);
			
		} catch (NumberFormatException ee) {
			nro= 0;
		}
		
		return nro;
	}
	
	/**
	 * Unparseable text yields 0.0, the same convention as aEntero.
	 */
	public static Double aDouble(String campo) {
		Double nro= 0.0;
		try {
			nro = Double.parseDouble(campo);
			
		} catch (NumberFormatException ee) {
			nro= 0.0;
		}
		
		return nro;
	}
	
	/**
	 * separator is a regular expression, and String.split drops trailing empty pieces; the list
	 * from Arrays.asList is fixed-size, so add and remove fail on it.
	 */
	public static List<String> split(String original, String separator) {
		List<String> nodes=Arrays.asList(original.split(separator));
		return nodes;
	}
	
	/**
	 * Converts today's Calendar day of week into the three-letter code from diasemana; the
	 * getTime/setTime pair leaves the calendar at the same instant.
	 */
	public static String dia_actual() {
		Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		c.setTime(date);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		String dia= Utils.diasemana(dayOfWeek);
		return dia;
	}
	
	/**
	 * Numbering follows Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; any other
	 * number returns an empty string.
	 */
	public static String diasemana(int dia) {
		String r = "";
		
		switch (dia) {
		case 1:
			r= "DOM";
			break;
		case 2:
			r= "LUN";
			break;
		case 3:
			r= "MAR";
			break;
		case 4:
			r= "MIE";
			break;
		case 5:
			r= "JUE";
			break;
		case 6:
			r= "VIE";
			break;
		case 7:
			r= "SAB";
			break;
		
		}
		return r;
	}
	
	/**
	 * Computes the CUIT check digit from the two-digit prefix and the eight-digit body. Example:
	 * prefix "20" and body "12345678" give digits 2012345678; weighted by 5,4,3,2,7,6,5,4,3,2 the
	 * sum is 148, 148 % 11 = 5, so the digit is 11 - 5 = 6.
	 */
	public static int digVerifCuit(String pcui_ide, String pcui_nro) {
		
		// Completo con 0 a 8 digitos
		while (pcui_nro.trim().length()<8) {
			// Left-pads the body with zeros so prefix plus body reach the ten digits the weight
			// loop reads; a seven-digit body gains one leading zero.
			pcui_nro= "0" + pcui_nro;
		}
		
	    int   lcui_dig, lsum, lres;
	    // One weight per digit of the ten-digit prefix-plus-body string; validateCUIT uses the
	    // same table.
	    int ldig[] = new int[10];
	    int lndx= 0;
	    
	    ldig[0]=5;
	    ldig[1]=4;
	    ldig[2]=3;
	    ldig[3]=2;
	    ldig[4]=7;
	    ldig[5]=6;
	    ldig[6]=5;
	    ldig[7]=4;
	    ldig[8]=3;
	    ldig[9]=2;
	    lsum = 0;
	    String lcuit= "";
	    lcuit= lcuit + pcui_ide + pcui_nro;
	   
	    // Each character must be a decimal digit or Integer.parseInt throws; a string shorter than
	    // ten characters throws in substring.
	    for (; lndx <=9; lndx++) {
	        lsum =lsum + Integer.parseInt(lcuit.substring(lndx,lndx+1)) * ldig[lndx];
	    }
	  
	    // A remainder of 0 maps to 0, any other remainder r maps to 11 - r, so the result lies
	    // between 0 and 10.
	    lres = lsum%11;
	    if (lres == 0) {
	    	lcui_dig = 0;
	    }
	    else {
	        lcui_dig = 11 - lres;
	    }

		return lcui_dig;
	}
	
	/**
	 * CatIVA is compared against the code 3 as passed in; the length checks use ccuit as entered,
	 * including any hyphens.
	 */
	public static int validar (String denom, String ccuit, String domi, int CatIVA) {
		
		// Valida los datos del cliente: 0 = válido, -1 = faltan datos, -2 = CUIT inválido.
		
		int retorno = 0;
		
		// Missing denomination, CUIT or address is reported before any CUIT check, so an empty
		// CUIT always gives -1 rather than -2.
		if (denom.trim().isEmpty() || ccuit.trim().isEmpty() || domi.trim().isEmpty() ) {
			retorno = -1;
		}else{
			//Validación solo cuando seleccione Consumidor final.
						if (CatIVA==3 && (ccuit.length() > 5 && ccuit.length()<9)) {
							
			                // For category 3, an identifier of six to eight characters is accepted
			                // without a check digit; every other input shorter than ten characters
			                // is rejected.
			                retorno = 0;
							
						}else if (ccuit.length()<10) {
			                
							
			                retorno = -2;
			                
						}else{
			                    //Validamos el digito verificador
							String cuit_sg= ccuit.trim().replace("-", "");
							// validateCUIT checks the full eleven digits first; the second check
							// through digVerifCuit only runs when that passes.
							if (!Utils.validateCUIT(cuit_sg)) {
								retorno = -2;
							} else {
							String cuit_ide= cuit_sg.substring (0, 2);
							// Hyphens are removed first, and the computed check digit is
							// compared with the eleventh digit entered.
							String cuit_nro= cuit_sg.substring (2, 10);
							
							// cuit_sg must hold at least eleven characters here, which
							// validateCUIT has already required after hyphen removal.
							int digVerif= Utils.digVerifCuit(cuit_ide,cuit_nro);
							 if (digVerif != Integer.parseInt(cuit_sg.substring (10, 11))) {
					                retorno = -2;
							 }
							}
			 
						}
		}
		return retorno;

	}
	
	/**
	 * Null, blank, non-numeric or non-eleven-digit input all return false; hyphens are removed
	 * before counting, so "20-12345678-6" counts as eleven digits.
	 */
	public static boolean validateCUIT(String cuit) {
		boolean ret = false;
		if ((cuit == null) || (cuit.trim().length() == 0)) {
		    return false;
		} else {
		    String trimCuit = cuit.trim();
		    try {
		        int[] magicNumbers = { 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };
		        int[] numbers = new int[11];
		        int sum = 0;
		        int verifDigit = 0;
		        trimCuit = trimCuit.replace("-", "");
		        // The length is checked after hyphen removal, so both dashed and plain forms reach
		        // the digit loop.
		        if (trimCuit.length() != 11) {
		            return false;
		        } else {
		            int i;
		            for (i = 0; i < 11; i++) {
		                numbers[i] = Integer.parseInt(trimCuit.substring(i, i + 1));
		            }
		            for (i = 0; i < 10; i++) {
		                sum += numbers[i] * magicNumbers[i];
		            }
		            // div * 11 subtracted from sum is sum % 11; a remainder of 0 keeps verifDigit
		            // at 0, otherwise it becomes 11 minus the remainder.
		            int div = (sum / 11);
		            int prod = div * 11;
		            int diff = sum - prod;
		            if (diff > 0) {
		                verifDigit = (11 - diff);
		            } else {
		                verifDigit = diff;
		            }
	
		            // After the second loop i equals 10, so numbers[i] is the eleventh digit
		            // entered, the check digit.
		            ret = (verifDigit == numbers[i]);
		            return ret;            
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		        return false;
		    }
		}
		
	}
	
	/**
	 * Rebuilds value with find replaced by replace by splitting and rejoining. Example: ("a-b-c",
	 * "-", "/") gives parts a, b, c, then "a/b/c/", and the last "/" is cut to give "a/b/c". find
	 * is a regex, and trailing separators are lost because split drops trailing empty parts.
	 */
	public static String replaceAll(String value, String find, String replace) {
		String newString= "";
		List<String> partes= split(value,find);
		for (int i=0; i <partes.size(); i++   ) {
			// A replace is appended after every part, so exactly one extra copy exists at the end
			// for the return line to remove.
			newString = newString + partes.get(i).toString() + replace;
		}
		// Remuevo el ultimo reemplazo agregado
		return newString.substring(0, newString.length()-replace.length());
	}
	
	/*
	 * Metodo 		- Procesarfechas
	 * Entrada 		- String - fechastop: Fecha de parada automática
	 * Salida 		- long - Segundos de diferencia
	 * Descripción - Determina los segundos transcurridos entre la fecha de parada
	 *               y la fecha actual (negativo si la fecha de parada aún no llegó).
	 *
	 */
	static long Procesarfechas(String fechastop) throws ParseException{
		long diffHours=0;
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// Formatting and reparsing the current time drops its milliseconds, so both dates are
		// compared at whole-second precision.
		String fechahoy = format.format(c.getTime());
	      
	    try { 
	    	Date d1 = format.parse(fechahoy); 
	    	Date d2 = format.parse(fechastop);

	    	long diff = d1.getTime() - d2.getTime();

	    	// Milliseconds divided by 1000 give whole seconds. Example: a stop time one minute in
	    	// the past yields 60. If either parse fails the method returns 0.
	    	diffHours = diff / (1000);
	    }
	    catch (ParseException e) {e.printStackTrace();}
	    Log.i("Horas de dif", String.valueOf(diffHours));
	    return diffHours;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String fechamas(int i) {
		SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy hh:mm");
		s.format(new Date());
		Calendar calo = Calendar.getInstance();
		// Shifts the calendar by i days, so a negative i moves back; the time of day is kept.
		calo.add(Calendar.DATE, i);
		String fecha = s.format(calo.getTime());
		return fecha;
		
	    
	}
	
	@SuppressLint("SimpleDateFormat")
	public static int dia_fecha() {
		SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy hh:mm");
		s.format(new Date());
		Calendar calo = Calendar.getInstance();
		// Returns Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday), the same numbering diasemana
		// accepts.
		int dayOfWeek = calo.get(Calendar.DAY_OF_WEEK);
		    
		  return dayOfWeek;
	}
	
	/*
	 * Metodo 		-	redondear
	 * @param Entrada  	- 	double numero: Número a ser redondeado.
	 * @param Entrada	-	int digitos: cantidad de decimales.
	 * @return BigDecimal	-	número redondeado.
	 */
	public static BigDecimal redondear(double numero, int digitos) {
		// Works on the decimal text of the double, not on its binary value, and keeps at most
		// digitos + 1 decimals before rounding.
		String n= String.valueOf(numero);
		
		// Se trunca la parte decimal a digitos+1 decimales antes de redondear.
		n= n.trim();
		String val= "";
		int longitud= n.length();

		// Example: 2.34567 with digitos 2 has the point at index 1; 1 + 2 + 2 = 5 fits within
		// length 7, so val becomes "2." + "345" = "2.345". Shorter text is used whole.
		if ((n.indexOf(".")+digitos+2) <= longitud)
			val= n.substring(0, (String.valueOf(numero).indexOf(".")+1) ) + n.substring(n.indexOf(".")+1, (n.indexOf(".")+digitos+2));
		else
			val= n;
		BigDecimal big = new BigDecimal(val);
	    // HALF_DOWN rounds an exact half toward zero, so "2.345" becomes 2.34 while "2.346"
	    // becomes 2.35.
	    return big.setScale(digitos, RoundingMode.HALF_DOWN);
	}
	
	/**
	 * Recorta una cadena con la longitud de la variable cantCar.
	 * Si cantCar es mayor que la longitud, devuelve la cadena sin espacios al inicio y al final.
	 * @param cadena
	 * @param cantCar
	 * @return cadena recortada
	 */
	public static String recortaCadena(String cadena, int cantCar) {
		String cad= cadena.trim();
		try {
			// Recorto la cadena
			cad= cad.substring(0, cantCar);
		} catch (Exception ee) {
			
		}
		return cad;
	}
	
	/**
	 * Trims first, then takes characters desde up to hasta; out-of-range indexes leave the whole
	 * trimmed string. Example: ("  ABCDEF ", 1, 3) gives "BC".
	 */
	public static String recortaCadena(String cadena, int desde, int hasta) {
		String cad= cadena.trim();
		try {
			// Recorto la cadena
			cad= cad.substring(desde, hasta);
		} catch (Exception ee) {
			
		}
		return cad;
	}
	
	/**
	 * The list's existing adapter is shown as the dialog's items with no click handler; the dialog
	 * is created but not shown, so the caller must call show().
	 */
	public static AlertDialog mostrarAlertDialogListView(Context context, String titulo, String mensaje, ListView lv) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	   // Set the dialog title
	    builder.setTitle(titulo);
	    		
	    builder.setAdapter(lv.getAdapter(), null);
	    
	    builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   dialog.dismiss();
	    	        }
	    	    });
	    		
	    	// Returned unshown, like the ArrayList overload.
	    	AlertDialog dialog = builder.create();
	    return dialog;
	    
	}
	
	/**
	 * Wraps the strings in a simple one-line-per-item adapter; the dialog cannot be cancelled with
	 * back or outside taps, so the Cerrar button is the way out.
	 */
	public static AlertDialog mostrarAlertDialogListView(Context context, String titulo, String mensaje, ArrayList<String> lista) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	   // Set the dialog title
	    builder.setTitle(titulo);
	    builder.setCancelable(false);
	    builder.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lista),
	    		new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int which) {
	    	        	}
	    	    });
	    
	    builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   dialog.dismiss();
	    	        }
	    	    });
	    		
	    	AlertDialog dialog = builder.create();
	    return dialog;
	    
	}
	
	/**
	 * The ProgressDialog and text are captured now but applied only when run() executes, so the
	 * caller decides which thread runs it.
	 */
	public static Runnable cambiarMensaje(final ProgressDialog progressDialog,final String msg) {
	    return new Runnable() {
	        @Override
	        public void run() {
	        			progressDialog.setMessage(msg);
	        }
	    };
	}
	
	public static boolean validaIp(String ip) {
		Pattern PATTERN = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
        return PATTERN.matcher(ip).matches();
	}
	
	/**
	 * Retorna la fecha actual con formato de Calendar.
	 * @return Calendar
	 */
	public static Calendar getFechaActual() {
		return Calendar.getInstance();
	}
	
	public static String getStrFechaHoraActual() {
		Date hoy=new Date();
	    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");			
	    return sdf.format(hoy);
	}
	
	public static String getStrFechaActual() {
		SimpleDateFormat s= new SimpleDateFormat("dd/MM/yyyy");
		Calendar c = Calendar.getInstance();
		return s.format(c.getTime());
		
	}
	
	 /**
	  * Sets the list's height from its items instead of letting it scroll; nothing happens when no
	  * adapter is set.
	  */
	 public static void setListViewHeightBasedOnChildren(ListView listView) {
	        ListAdapter listAdapter = listView.getAdapter(); 
	        if (listAdapter == null) {
	            return;
	        }

	        int totalHeight = 0;
	        View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
	        for (int i = 0; i < listAdapter.getCount(); i++) {
	            View listItem = listAdapter.getView(i, null, listView);
	            // Measuring with 0, 0 passes an UNSPECIFIED spec, so each row reports its natural
	            // height regardless of the list's width.
	            listItem.measure(0, 0);
	            totalHeight += (listItem.getMeasuredHeight() * 3);
	        }

	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        // Height is three times the summed row heights, plus one divider between each pair of
	        // rows, plus 680 pixels. Example: two 40-pixel rows with 1-pixel dividers give 240 + 1
	        // + 680 = 921.
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 680;
	        listView.setLayoutParams(params);
	        listView.requestLayout();
	    }

	 /**
	  * Only "true" in any case maps to "S"; every other string, including "yes" or "1", maps to
	  * "N".
	  */
	 public static String getSiNo(String booleano) {
		 String rtado="N";
		 if (booleano.equalsIgnoreCase("true"))
			 rtado="S";
		 return rtado;
	 }
	 
	 /**
		 * Recorre el spinner Tipo Valor para encontrar el elemento.
		 * @param sp
		 * @return int
		 */
		public static int getPosicionTipoValor(Spinner sp, Integer id) {
			// Linear scan that stops at the first item whose code equals id; the adapter must
			// contain TipoValor items or the cast fails, and -1 means not found.
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				TipoValor tva= (TipoValor)sp.getAdapter().getItem(i);
				if (tva.getTva_cod()==id.intValue()) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
		/**
		 * Recorre el spinner de motivos sin cargo para encontrar el elemento.
		 * @param sp
		 * @param id
		 * @return posición encontrada o -1
		 */
		public static int getPosicionSinCargo(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				MotivoSinCargo motivoSinCargo= (MotivoSinCargo)sp.getAdapter().getItem(i);
				// The item code is trimmed but id is not, so an id with surrounding spaces never
				// matches; case is ignored.
				if (motivoSinCargo.getSc_cod().trim().toUpperCase().equalsIgnoreCase(id)) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
			
			
		}
		
		public static int getPosicionEnvases(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				// Compares the article code, trimmed, with id ignoring case; the spinner's adapter
				// must hold Articulo items.
				Articulo r= (Articulo)sp.getAdapter().getItem(i);
				if (r.getArt_cod().trim().equalsIgnoreCase(id)) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
			
			
		}
		
		/**
		 * Same pattern for CategoriaIva items, matching the trimmed code against id ignoring case;
		 * -1 when absent.
		 */
		public static int getPosicionCategoriaIva(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				CategoriaIva iva= (CategoriaIva)sp.getAdapter().getItem(i);
				if (iva.getSiv_cod().trim().toUpperCase().equalsIgnoreCase(id)) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
		public static int getStringSpinner(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				String item= (String)sp.getAdapter().getItem(i);
				// Both the item and id are trimmed before the case-insensitive comparison, so "
				// abc " matches "ABC".
				if (String.valueOf(item.trim().toUpperCase()).equalsIgnoreCase(id.trim().toUpperCase())) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
		/**
		 * Matches on the sheet description, not a code; abrirDialogoImpresion uses it to preselect
		 * the user's sheet.
		 */
		public static int getPosicionHoja(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				TiposHoja item= (TiposHoja)sp.getAdapter().getItem(i);
				if (String.valueOf(item.getHoja_des().trim().toUpperCase()).equalsIgnoreCase(id.trim().toUpperCase())) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
		public static int getPosicionImpresora(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				DispositivoBt item= (DispositivoBt)sp.getAdapter().getItem(i);
				// Device names are stored trimmed and uppercased by buscarImpresorasVinculadas; id
				// is uppercased here but not trimmed.
				if (String.valueOf(item.getNombre().trim().toUpperCase()).equalsIgnoreCase(id.toUpperCase())) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
		public static int getPosicionCondicionVenta(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				CondicionVenta item= (CondicionVenta)sp.getAdapter().getItem(i);
				// The numeric code is turned into text, so id must be its plain decimal form, for
				// example "3" for code 3.
				if (String.valueOf(item.getCov_cod()).equalsIgnoreCase(id)) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
		/**
		 * Same as getPosicionCondicionVenta but matching the price-list id.
		 */
		public static int getPosicionListaPrecio(Spinner sp, String id) {
			int posicion=-1;
			boolean encontrado= false;
			for (int i=0; i < sp.getCount() && !encontrado; i++) {
				ListaPrecio item= (ListaPrecio)sp.getAdapter().getItem(i);
				if (String.valueOf(item.getLpr_id()).equalsIgnoreCase(id)) {
					posicion= i;
					encontrado= true;
				}
			}
			return posicion;
		}
		
	/**
	 * The message is read as HTML, so tags in msg are rendered and a literal "<" in plain text
	 * would be taken as markup; the dialog closes only through its button.
	 */
	public static void showDialogMsg(Context context, String title, String msg) {
		// Creo el cuadro de dialogo constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Seteos
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(Html.fromHtml("<font size=12>" + msg)); // Tama\u00f1o en puntos normal
		builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   dialog.dismiss();
	        }
		});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	public static void showDialogMsg(Context context, String title, String title_msg, String msg) {
		// Creo el cuadro de dialogo constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Seteos
		builder.setCancelable(false);
		builder.setTitle(title);
		// title_msg and msg are shown on separate lines through the <br> tags, each followed by a
		// break.
		builder.setMessage(Html.fromHtml("<font size=11>" + title_msg + "<br>" + msg + "<br>")); // Tama\u00f1o en puntos normal
		builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   dialog.dismiss();
	        }
		});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	/**
	 * MODE_PRIVATE writes to the app's internal storage and overwrites any existing file with that
	 * name; returns false on any IOException.
	 */
	public static boolean writeToFile(String data,String nombre, Context context) {
		boolean r=false;
	    try {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(nombre, Context.MODE_PRIVATE));
	        try {
	        	outputStreamWriter.write(data);
	        } finally {
	        	// Closing in finally releases the file even when write throws; a failure on close
	        	// is also caught below and reported as false.
	        	outputStreamWriter.close();
	        }
	        r=true;
	    }
	    catch (IOException e) {
	        Log.e("Mensaje", "File write failed: " + e.toString());
	        r=false;
	    } 
	    return r;
	}
	
	public static List<Map<String, String>> getGrupos(String[] pgrupos) {

		List<Map<String, String>> grupos= new ArrayList<Map<String, String>>();
		for(int i=0;i<pgrupos.length;i++){
			Map<String, String> curGroupMap = new HashMap<String, String>();
			// Each group becomes its own one-entry map whose key and value are both the group
			// name, in array order.
			curGroupMap.put(pgrupos[i], pgrupos[i]);
			grupos.add(curGroupMap);
		}
		return grupos;
	}
	
	/**
	 * Same null-only fallback as inicializaFecha, with no conversion of non-null values.
	 */
	public static Object inicializaCampo(Object campo, Object valorInicial) {
		if (campo == null ) { 
			campo = valorInicial;
		}
		return campo;
	}
	
	public static String getEstadoDispositivo(int status){
		
		String descripcion= "";
		// Verificamos que estados tiene el dispositivo
    	switch (status) {
        case BluetoothDevice.BOND_NONE:
        	descripcion= "No Vinculado";
            break;
        case BluetoothDevice.BOND_BONDED:
            descripcion= "VINCULADO";
        		break;
        case BluetoothDevice.BOND_BONDING:
        	descripcion= "VINCULANDO...";
        		break;
        // Any status outside the four listed constants returns an empty string.
        case BluetoothDevice.ERROR:
        	descripcion= "ERROR";
        		break;
        }
		return descripcion;
	}
	
	public static ArrayList<BluetoothDevice> getPairDevice(){
		
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		ArrayList<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
		// Copies the bonded-device set into a list; its order is the set's iteration order, not a
		// sorted one.
		list.addAll(mBluetoothAdapter.getBondedDevices());
		return list;
		
	}
	
	public static String getMacPairDevice(){
		
		String deviceMac="";
		ArrayList<BluetoothDevice> pairedDevices= getPairDevice();
		if (pairedDevices.size()>0){
			
			// Takes the first bonded device in list order; with none bonded the empty string is
			// returned.
			deviceMac = pairedDevices.get(0).getAddress();
		}
		return deviceMac;
	}
	
	/**
	 * Normalizes the input to dd/MM/yyyy and accepts it only if a strict parse succeeds; any
	 * unhandled length leaves fechaNew empty, which fails the parse.
	 */
	public static boolean validaFecha(String pfecha) {
		boolean fechaValida= false;
		String fechaNew= "";
		boolean formatoFecha= false;
		int iscount1= 0;
		int iscount2= 0;
		// Exactly two "/" or two "-" mark the separated forms; any other count is treated as a
		// bare digit string.
		iscount1= countStr(pfecha, "/");
		iscount2= countStr(pfecha, "-");
		if (iscount1 == 2) {
			formatoFecha= true;
		}
		if (iscount2 == 2) {
			formatoFecha= true;
		}
				
		if (formatoFecha) {
			// Separated forms: a 9-character "d/MM/yyyy" gains a leading zero; an 8-character
			// "dd/MM/yy" gets "20" before the two-digit year; a 7-character "d/MM/yy" gets both.
			switch (pfecha.length()) {
				case 10:
					fechaNew = pfecha;
					break;
				case 9:
					fechaNew = "0"+ pfecha;
					break;
				case 8:
					// Characters 0-2 keep "dd/" and 3-5 keep "MM/", so only the two-digit year
					// part changes.
					fechaNew = pfecha.substring(0,3) + pfecha.substring(3,6) + "20" + pfecha.substring(6,8);
					break;
				case 7:
					fechaNew = "0" + pfecha.substring(0,5) + "20" + pfecha.substring(5,7);
					break;
			}
		}
		else {
			
			// Digit-only forms: "ddMMyyyy" (8), "dMMyyyy" (7), "ddMMyy" (6) and "dMMyy" (5) all
			// become "dd/MM/yyyy", with "20" prefixed to two-digit years.
			switch (pfecha.length()) {
				case 8:
					fechaNew= pfecha.substring(0,2) + "/" + pfecha.substring(2,4) + "/" + pfecha.substring(4,8);
					break;
				case 7:
					fechaNew= "0" + pfecha.substring(0,1) + "/" + pfecha.substring(1,3) + "/" + pfecha.substring(3,7);
					break;
				case 6:
					fechaNew= pfecha.substring(0,2) + "/" + pfecha.substring(2,4) + "/20" + pfecha.substring(4,6);
					break;
				case 5:
					fechaNew= "0" + pfecha.substring(0,1) + "/" + pfecha.substring(1,3) + "/20" + pfecha.substring(3,5);
					break;
			}
			
			
		}
		    
			// Hyphens become slashes before parsing so the dash-separated forms use the same
			// pattern.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				// Non-lenient parsing rejects out-of-range parts such as a 13th month instead of
				// rolling them into the next year.
				sdf.setLenient(false);
				sdf.parse(fechaNew.replace("-", "/"));
				fechaValida= true;
			} catch (Exception e) {
				fechaValida= false;
			}
		
		return fechaValida;
	}
	
	/**
	 * Reorders by fixed positions into yyyy-MM-dd; the 8-character case expects separators at
	 * positions 2 and 5, and any other length is returned only trimmed.
	 */
	public static String fechaInsertString(String pfecha) {
		// Uso formato: yyyy-MM-dd
		
		switch (pfecha.length()) {
			case 10:
				// formato: dd/MM/yyyy
				pfecha = pfecha.substring(6, 10) + "-" + pfecha.substring(3, 5) + "-" + pfecha.substring(0, 2);
				break;

			case 8:
				// formato: dd/MM/yy
				pfecha = "20" + pfecha.substring(6, 8) + "-" + pfecha.substring(3, 5) + "-" + pfecha.substring(0, 2);
				break;

			case 6:
				// formato: ddMMyy
				pfecha = "20" + pfecha.substring(4, 6) + "-" + pfecha.substring(2, 4) + "-" + pfecha.substring(0, 2);
				break;
		}
		return pfecha.trim();
	}
	
	public static int countStr(String S1, String S2) {
		int cant= 0;
		for (int i=0; i<= S1.length()-1 ; i++) {
			// Compares one character at a time, so S2 must be a single character to ever match;
			// case is ignored.
			if (S2.equalsIgnoreCase(S1.substring(i, i+1))) {
				cant= cant+ 1;
			}
		}
		return cant;
	}
	
	public static String fechaDisplay(Object pfecha, String pformato) {
		// An empty format falls back to dd/MM/yy.
		String s=pformato.equalsIgnoreCase("") ? "dd/MM/yy" : pformato;
		SimpleDateFormat formatoFecha = new SimpleDateFormat(s);
		formatoFecha.setLenient(false);
		String myFecha= "";
		try {
			// SimpleDateFormat.format accepts a Date or a Number of milliseconds; any other object
			// throws IllegalArgumentException, which leaves the result empty.
			myFecha = formatoFecha.format(pfecha);
		} catch (IllegalArgumentException e) {
			
		}
		return myFecha;
	}
	
	/**
	 * Normalizes the input the same way as validaFecha, returning dd/MM/yyyy unless pformato is
	 * "yyyy-MM-dd", the only other output form handled.
	 */
	public static String fechaStrDisplay(String pfecha, String pformato) {
		String fechaNew= "";
		boolean formatoFecha= false;
		int iscount1= 0;
		int iscount2= 0;
		iscount1= countStr(pfecha, "/");
		iscount2= countStr(pfecha, "-");
		if (iscount1 == 2) {
			formatoFecha= true;
		}
		if (iscount2 == 2) {
			formatoFecha= true;
		}
				
		if (formatoFecha) {
			// Hyphens are replaced up front, so the separated cases below always produce slashes.
			pfecha = pfecha.replace("-", "/");
			switch (pfecha.length()) {
				case 10:
					fechaNew = pfecha;
					break;
				case 9:
					fechaNew = "0"+ pfecha;
					break;
				case 8:
					fechaNew = pfecha.substring(0,3) + pfecha.substring(3,6) + "20" + pfecha.substring(6,8);
					break;
				case 7:
					fechaNew = "0" + pfecha.substring(0,5) + "20" + pfecha.substring(5,7);
					break;
			}
		}
		else {
			
			switch (pfecha.length()) {
				case 8:
					fechaNew= pfecha.substring(0,2) + "/" + pfecha.substring(2,4) + "/" + pfecha.substring(4,8);
					break;
				case 7:
					fechaNew= "0" + pfecha.substring(0,1) + "/" + pfecha.substring(1,3) + "/" + pfecha.substring(3,7);
					break;
				case 6:
					fechaNew= pfecha.substring(0,2) + "/" + pfecha.substring(2,4) + "/20" + pfecha.substring(4,6);
					break;
				case 5:
					fechaNew= "0" + pfecha.substring(0,1) + "/" + pfecha.substring(1,3) + "/20" + pfecha.substring(3,5);
					break;
			}
			
		}
		
		// Reorders the normalized dd/MM/yyyy text by position; any pformato other than this one
		// leaves the day-first form.
		if (pformato.equalsIgnoreCase("yyyy-MM-dd")) {
			fechaNew = fechaNew.substring(6, 10) + "-" + fechaNew.substring(3, 5) + "-" + fechaNew.substring(0, 2);
		}
		    
		return fechaNew;
}
	
	
	/**
	 * Builds the three sync targets in fixed order: Internet from the primary URL, Local from the
	 * secondary, Archivos from a folder on external storage. Each parse sits in its own try, so a
	 * malformed URL leaves just that host or port empty.
	 */
	public static List<Url_Sinc> cargaListaSinc(Usuario usuario) {
		
		List<Url_Sinc> listaUrl = new ArrayList<Url_Sinc>(0);
		String urlPrimaria= "";
		String urlSecundaria= "";
		String puertoPrimario= "";
		String puertoSecundario= "";
		
		try {
			urlPrimaria= usuario.getUrl_primaria().trim().substring(7, usuario.getUrl_primaria().trim().indexOf(":",7));
		} catch (Exception e1) {}
			
		try {
			// The port runs from after that ":" to one character before the end, so the last
			// character, such as a trailing "/", is dropped; the same example gives "8080".
			puertoPrimario= usuario.getUrl_primaria().trim().substring((usuario.getUrl_primaria().trim().indexOf(":",7) + 1), (usuario.getUrl_primaria().trim().length()-1));
		} catch (Exception e1) {}
		
		// Secundarios
		try {
			urlSecundaria= usuario.getUrl_secundaria().trim().substring(7, usuario.getUrl_secundaria().trim().indexOf(":",7));
		} catch (Exception e1) {}
			
		try {
			puertoSecundario= usuario.getUrl_secundaria().trim().substring((usuario.getUrl_secundaria().trim().indexOf(":",7) + 1),(usuario.getUrl_secundaria().trim().length()-1 ) );
		} catch (Exception e1) {}
	
		listaUrl.add(new Url_Sinc(urlPrimaria, puertoPrimario,"Internet"));
		listaUrl.add(new Url_Sinc(urlSecundaria, puertoSecundario,"Local"));
		// The Archivos entry holds a directory path instead of a host and has no port.
		listaUrl.add(new Url_Sinc(Environment.getExternalStorageDirectory() + "/puntosimgestion/sinc/", "","Archivos"));
		
		return listaUrl;
	}
	
	/**
	 * Inflates the print layout, fills the printer, sheet and print-type spinners, and returns the
	 * dialog unshown; the button and selection listeners are empty, so the dialog's views are read
	 * through the fields.
	 */
	public AlertDialog abrirDialogoImpresion(Context c, String title, String msg, List<TiposHoja> listaHojas, String[] opcion_impresion, Usuario usuario){
		
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout=inflater.inflate(R.layout.item_copias, null);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
		
		dialogBuilder.setTitle(title);
		
		tv_mensajes= (TextView)layout.findViewById(R.id.tv_mensajes);
		tv_mensajes.setText("");
		
		tv_copias_impresas= (TextView)layout.findViewById(R.id.tv_copias_impresas);
		tv_copias_impresas.setText("");
		
		TextView tv_cliente= (TextView) layout.findViewById(R.id.tv_pedido);
		tv_cliente.setText(msg);
		
		sp_impresoras=(Spinner)layout.findViewById(R.id.sp_impresoras);
		// sp_impresoras is assigned on the line above because buscarImpresorasVinculadas ends by
		// setting this spinner's adapter.
		buscarImpresorasVinculadas(c);
		
		
		sp_hoja= (Spinner)layout.findViewById(R.id.sp_hoja);
    	ArrayAdapter<TiposHoja> adapter;
		adapter = new ArrayAdapter<TiposHoja>(c, R.layout.item_spinner ,listaHojas);
		sp_hoja.setAdapter(adapter);
		// Preselects the user's sheet by description; without a match the spinner keeps its
		// default first item.
		int posicion_hoja= getPosicionHoja(sp_hoja, usuario.getVen_hoja());
        if (posicion_hoja>=0){
   		    sp_hoja.setSelection(posicion_hoja);
        }

        
        sp_tipo_impresion= (Spinner)layout.findViewById(R.id.sp_tipo_impresion);
    	ArrayAdapter<String> adapter_tipo;
		adapter_tipo = new ArrayAdapter<String>(c, R.layout.item_spinner ,opcion_impresion);
		adapter_tipo.setDropDownViewResource(R.layout.item_spinner);
		sp_tipo_impresion.setAdapter(adapter_tipo);
		
		dialogBuilder.setView(layout);
		dialogBuilder.setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		  
		});

		dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			  
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
			  }
			});
		sp_impresoras.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		return dialogBuilder.create();
	}
	
	
	/**
	 * Lists bonded Bluetooth devices as DispositivoBt entries with trimmed uppercase names, then
	 * puts them in sp_impresoras.
	 */
	private void buscarImpresorasVinculadas(Context c) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Any paired device, not only printers, ends up in the list.
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		// If there are paired devices
		if (pairedDevices != null  && pairedDevices.size() != 0) {
		  // Loop through paired devices
			listaImpresoras= new ArrayList<DispositivoBt>();
			for (BluetoothDevice device : pairedDevices) {
				DispositivoBt bt= new DispositivoBt( device.getName().trim().toUpperCase(), device.getAddress(), device.getUuids(), device.getBondState(), device);
				listaImpresoras.add(bt);
			
			}
				 inicializaListaImpresoras(c, listaImpresoras);
		
		}
		else {
			listaImpresoras= new ArrayList<DispositivoBt>();
			// With nothing bonded, a single "Ninguna" entry with bond state -1 and no device keeps
			// the spinner non-empty.
			DispositivoBt bt= new DispositivoBt("Ninguna","", null, -1, null);
			listaImpresoras.add(bt);
			inicializaListaImpresoras(c, listaImpresoras);
		}
	}
	
	/**
	 * Requires sp_impresoras to be assigned already.
	 */
	private void inicializaListaImpresoras(Context c, ArrayList<DispositivoBt> lista){
		SpinnerAdapter adapter= new SpinnerAdapter(c, lista);
		sp_impresoras.setAdapter(adapter);
	}
	
	/**
	 * Offers the three targets from cargaListaSinc and prefills url and puerto from the first one;
	 * the Aceptar listener is empty, so values are read from the fields after the dialog closes.
	 */
	public AlertDialog abrirDialogoSincronizacionPreventa(Context context, String title, String msg, Usuario usuario){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.filtro_sinc_url_preventa, null);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		
		dialogBuilder.setTitle(title);
		
		sp_url=(Spinner)layout.findViewById(R.id.sp_url_preventa);
		
		List<Url_Sinc> listaUrl= cargaListaSinc(usuario);
		ArrayAdapter<Url_Sinc> adapter = new ArrayAdapter<Url_Sinc>(context, R.layout.item_spinner, listaUrl);
		sp_url.setAdapter(adapter);
		// Right after setAdapter the selection is position 0, so the Internet entry supplies the
		// initial URL and port.
		Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(sp_url.getSelectedItemPosition());
		
		url= (EditText)layout.findViewById(R.id.url_alternativa_preventa);
		url.setInputType(InputType.TYPE_CLASS_TEXT);
		url.setText(obj.getUrl().trim());
		
		
		puerto= (EditText)layout.findViewById(R.id.puerto_preventa);
		puerto.setInputType(InputType.TYPE_CLASS_NUMBER);
		puerto.setText(obj.getPuerto().trim());
		
		
		
		dialogBuilder.setView(layout);
		dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			  
			});

			dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				  
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				  }
			
			});
		return dialogBuilder.create();
	}
	
	
	/**
	 * Like the preventa dialog, with extra fiscal-point and load fields; the fiscal-point field is
	 * local, so only the load, URL and port fields can be read afterwards.
	 */
	public AlertDialog abrirDialogoSincronizacionVentaDirecta(Context context, String title, String msg, Usuario usuario){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.filtro_sinc_venta_directa, null);
		
 		dialogBuilder.setTitle("Sincronizaci\u00f3n");
		// The load number appears in the title only when both the load point and load number are
		// greater than zero.
		if (usuario.getUsr_car_pto_nro().intValue() > 0 && usuario.getUsr_car_nro().intValue() > 0 ) 
			dialogBuilder.setTitle("Sincronizaci\u00f3n \nCarga: " + usuario.getUsr_car_pto_nro() + "-" + usuario.getUsr_car_nro());
		
		sp_url=(Spinner)layout.findViewById(R.id.sp_url_venta_directa);
		
		List<Url_Sinc> listaUrl= cargaListaSinc(usuario);
		ArrayAdapter<Url_Sinc> adapter = new ArrayAdapter<Url_Sinc>(context, R.layout.item_spinner, listaUrl);
		sp_url.setAdapter(adapter);
		Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(sp_url.getSelectedItemPosition());
		
		// NCF PTO NRO.
		EditText et_ncf_pto_nro= (EditText)layout.findViewById(R.id.ncf_pto_nro_venta_directa);
		et_ncf_pto_nro.setHint("Punto Fiscal");
		et_ncf_pto_nro.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Both point fields start at "1"; the load point is replaced by the user's value when that
		// is positive.
		et_ncf_pto_nro.setText("1");
		
		
		url= (EditText)layout.findViewById(R.id.url_alternativa_venta_directa);
		url.setHint("Url");
		url.setInputType(InputType.TYPE_CLASS_TEXT);
		url.setText(obj.getUrl().trim());
		
		puerto= (EditText)layout.findViewById(R.id.puerto_venta_directa);
		puerto.setInputType(InputType.TYPE_CLASS_NUMBER);
		puerto.setText(obj.getPuerto().trim());
		
		car_pto_nro= (EditText)layout.findViewById(R.id.car_pto_nro_venta_directa);
		car_pto_nro.setHint("Punto Carga");
		car_pto_nro.setInputType(InputType.TYPE_CLASS_NUMBER);
		car_pto_nro.setText("1");
		if (usuario.getUsr_car_pto_nro().intValue() > 0 ) 
			car_pto_nro.setText("" + usuario.getUsr_car_pto_nro());
		
		car_nro= (EditText)layout.findViewById(R.id.car_nro_venta_directa);
		car_nro.setHint("Numero Carga");
		car_nro.setInputType(InputType.TYPE_CLASS_NUMBER);
		car_pto_nro.setVisibility(View.VISIBLE);
		car_nro.setVisibility(View.VISIBLE);
		
		TextView vendedor= (TextView) layout.findViewById(R.id.tv_ven_tip);
		vendedor.setText("Vendedor: " + usuario.getVen_tip());
		
		// The load number stays empty unless the user already has a positive one.
		if (usuario.getUsr_car_nro().intValue() > 0 )
			car_nro.setText("" + usuario.getUsr_car_nro());
		
			car_pto_nro.setEnabled(true);
			car_nro.setEnabled(true);
		
		sp_url.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		dialogBuilder.setView(layout);
		dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			  
			}) ;

			dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				  
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				  }
			});
		return dialogBuilder.create();
	}

	/**
	 * Only the active network is checked; an empty result means it is connected, otherwise the
	 * returned text explains the failure for display.
	 */
	public static String verificaConexión(Context context) { 
		  String msg = "";
		  // Obtener información de la conectividad de las
		  // interfaces de red usando un objeto
		  // ConnectivityManager
		  ConnectivityManager connectivityManager = 
		   (ConnectivityManager) 
		   context.getSystemService(Context.CONNECTIVITY_SERVICE);

		  // Petición de información de la red activa
		  NetworkInfo networkInfo = connectivityManager
		   .getActiveNetworkInfo();

		  // A Wi-Fi connection's extra info is logged only for diagnostics and does not change the
		  // result.
		  if (networkInfo != null && networkInfo.isConnected()) {
		    Log.d("MIAPP", " Estado actual: " +    
		    		 networkInfo.getState());
		    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		      Log.d("MIAPP", " Nombre red Wi-Fi: " 
		       + networkInfo.getExtraInfo());
		    }
		  } else {
			  msg = "Sin acceso a Internet. \nVerifique su Conexi\u00f3n de Datos o Wifi!";
		  }

		  return msg;
		}
	
	// Mando llamar a HTTPCliente y me fijo si el tomcat est\u00e1 up.
	public static String isTomcatUp(String ip, String puerto, String info_app, String app ) {
		
		URL url;
		String conexion= "";
		
		try {
			url = new URL("http://" + ip + ":" + puerto + "/" + app + "/");
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);
			urlConnection.connect();
			int rc = urlConnection.getResponseCode();
			// Any status other than 200 is reported as info_app followed by HTTPCliente's text for
			// that code; 200 leaves the empty string that means the server is up.
			if (rc!= HttpURLConnection.HTTP_OK) {
				conexion= info_app + HTTPCliente.getMsgHttp(rc);
			}
			
			urlConnection.disconnect();
			
		} catch (Exception e) {
			e.getStackTrace();
			// Unreachable hosts, bad ports and timeouts end here with the exception message.
			conexion= "Excepción: " + e.getMessage();
		}
		return conexion;
	}
	
	/**
	 * Posts an empty form to a fixed script on the given host; as in isTomcatUp, an empty result
	 * means it answered with 200.
	 */
	public static String isWampUp(String ip) {
		String conexion= "";
		List<NameValuePair> params= new ArrayList<NameValuePair>();
		DefaultHttpClient httpClient= new DefaultHttpClient();
		try {
			HttpPost httpPost= new HttpPost("http://" + ip + "/preventaphp/prueba.php");
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			
			HttpResponse httpResponse= httpClient.execute(httpPost);
			if (httpResponse != null) {
				int code= httpResponse.getStatusLine().getStatusCode();
				if (code != HttpStatus.SC_OK) {
					conexion= "Servidor No Disponible!";
				}
			}
				
		} catch (Exception ex) {
			conexion= "Excepción: " + ex;
		} finally {
			// Shutting down the connection manager in finally releases the client's connections
			// whether the request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
		return conexion;
	}

}

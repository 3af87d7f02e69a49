package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.Comprobante;
import ar.com.obvatec.clases.NumeroCteFis;
import ar.com.obvatec.clases.RenglonComprobante;
import ar.com.obvatec.clases.TipoCte;
import ar.com.obvatec.clases.UltimaCompra;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends Activity for runOnUiThread. Every progress message for the dialog is posted through it,
 * so these methods can run on a worker thread while the dialog still updates.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	// Propiedades
	private SQLiteDatabase db;
	
	// Descargar archivo Numeros de comprobantes fiscales
	public Integer descargarNumerosCteFis(Usuario usu, String url, String puntos_realizados, boolean automatico, Context context, ProgressDialog dialog) throws EventoExcepcion 
	{					
		// Returns the number of records parsed from numeroctefis.dat. It returns 0 when the
		// download or file source yields nothing, and then nothing is inserted. Every failure
		// surfaces as EventoExcepcion after FALLO is shown.
		int numero      = 0;
		
		try{
			//Informo el progreso y recupero el usuario
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales"));
			// Credentials for the request come from the stored user, so a missing user row stops
			// the sync before any network call.
			Usuario usuario = this.usuario_buscar("");
			if(usuario ==null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			
			//Solicitud de numeradores fiscales
			if(automatico){
				//Inicializo los parametros de la url					
				Hashtable<String,String> parametros = new Hashtable<String,String>(4);							    
				parametros.put("method", "SYNC_NUMEROCTEFIS");
				parametros.put("cuil", usuario.getUsr_cuil().toString());
				parametros.put("clave", usuario.getUsr_clave());			    
				parametros.put("ncf_pto_nro", puntos_realizados);					    			
					
				//Llamo para que genere el archivo de resultado y lo descargo
				HTTPCliente.enviar(parametros,url);				
				Object file = HTTPCliente.descargarArchivo("numeroctefis", usuario.getUsr_cuil().toString(), url, context);	
				// An empty or missing download ends here with 0, and nothing is read or inserted.
				if(file == null || file.toString().trim().length() == 0)
					return 0;				
			}else{
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales desde Archivo numeroctefis"));
				try{
					Object file = HTTPCliente.generarArchivo(url, "numeroctefis", usuario.getUsr_cuil().toString(), context);
					if(file == null || file.toString().trim().length() == 0)
						return 0;
				}catch(EventoExcepcion ex){											
					runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
					throw new EventoExcepcion(ex.getMessage(),ex);
				}
			}
		
			//Ahora leo el archivo
			try{	
				int dato                = 0;
				String archivo         = "";
				String datos            = "";
				Vector<NumeroCteFis> numeros = new Vector<NumeroCteFis>();
				// Reads numeroctefis.dat from app-private storage. The name pairs with the
				// "numeroctefis" passed to the download call above.
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("numeroctefis.dat"));
				BufferedReader brin     = new BufferedReader( inTxt );
				
				//Leo el contenido del archivo       								
				archivo = brin.readLine();
				// Only the first line is read, so all records must arrive on one line. An empty
				// file makes readLine return null, and the loop below then throws, which is
				// reported as FALLO.
				inTxt.close();				
				// Characters accumulate until '#', and the '#' stays in the string handed to
				// NumeroCteFis. Text after the last '#' is dropped: "a#b#c" yields "a#" and "b#",
				// and "c" is discarded.
				for (int i=0;i<archivo.length();i++){					
					//Obtengo un caracter
					dato = (int) archivo.charAt(i);					
					//Lo agrego al registro actual
					datos = datos + (char)dato;					
					// '#' cierra cada registro
					if (dato == 35) {						
						NumeroCteFis numero_buffer = new NumeroCteFis(datos);
						runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: "+numero_buffer.getNcf_tip()+"-"+numero_buffer.getNcf_let()+"-"+numero_buffer.getNcf_pto_nro()));
						numeros.addElement(numero_buffer);
						datos = "";
						numero++;
					}
				}					
				// With no complete record nothing is inserted, so existing rows stay as they were.
				if((numero > 0)){					
					this.numeroctefis_insertar(numeros);
				}					    			    
			}catch(Exception ex)
			{	
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
				throw new EventoExcepcion(ex.getMessage(),ex);
			}
			
		}catch(Exception e){	
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return numero;
	}	
	
	// Descargar archivo tipos de comprobantes fiscales
	public Integer descargarTiposCte(Usuario usu, String url, boolean automatico, Context context, ProgressDialog dialog) throws EventoExcepcion 
	{					
		// Same flow as descargarNumerosCteFis, for tiposcte.dat and tipocte_insertar. This request
		// carries no point-of-sale list.
		int numero      = 0;
		
		try{
			//Informo el progreso y recupero el usuario
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes"));
			Usuario usuario = this.usuario_buscar("");
			if(usuario ==null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			
			//Solicitud de tipos de comprobantes
			if(automatico){
				//Inicializo los parametros de la url					
				Hashtable<String,String> parametros = new Hashtable<String,String>(4);							    
				parametros.put("method", "SYNC_TIPOSCTE");
				parametros.put("cuil", usuario.getUsr_cuil().toString());
				parametros.put("clave", usuario.getUsr_clave());						    					
					
				//Llamo para que genere el archivo de resultado y lo descargo
				HTTPCliente.enviar(parametros,url);				
				Object file = HTTPCliente.descargarArchivo("tiposcte", usuario.getUsr_cuil().toString(), url, context);	
				if(file == null || file.toString().trim().length() == 0)
					return 0;				
			}else{
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportandotipos de ctes desde Archivo tiposcte"));
				try{
					Object file = HTTPCliente.generarArchivo(url, "tiposcte", usuario.getUsr_cuil().toString(), context);
					if(file == null || file.toString().trim().length() == 0)
						return 0;
				}catch(EventoExcepcion ex){											
					runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
					throw new EventoExcepcion(ex.getMessage(),ex);
				}
			}
		
			//Ahora leo el archivo
			try{	
				int dato                = 0;
				String archivo         = "";
				String datos            = "";
				Vector<TipoCte> numeros = new Vector<TipoCte>();
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("tiposcte.dat"));
				BufferedReader brin     = new BufferedReader( inTxt );
				
				//Leo el contenido del archivo       								
				archivo = brin.readLine();
				inTxt.close();				
				for (int i=0;i<archivo.length();i++){					
					//Obtengo un caracter
					dato = (int) archivo.charAt(i);					
					//Lo agrego al registro actual
					datos = datos + (char)dato;					
					// '#' cierra cada registro
					if (dato == 35) {						
						TipoCte numero_buffer = new TipoCte(datos);
						runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: "+numero_buffer.getTct_cod()+"-"+numero_buffer.getTct_des()));
						numeros.addElement(numero_buffer);
						datos = "";
						numero++;
					}
				}					
				if((numero > 0)){					
					this.tipocte_insertar(numeros);
				}					    			    
			}catch(Exception ex)
			{	
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
				throw new EventoExcepcion(ex.getMessage(),ex);
			}
			
		}catch(Exception e){	
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return numero;
	}	
	
	// Descargar archivo de ultimos comprobantes
	public Integer descargarComprobantes(Usuario usu, String url, boolean automatico, Context context, ProgressDialog dialog) throws EventoExcepcion 
	{					
		// Same flow for comprobantes.dat. Parsed Comprobante records go to comprobantes_insertar,
		// which replaces the whole comprobante table.
		int numero      = 0;
		
		try{
			//Informo el progreso y recupero el usuario
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes"));
			Usuario usuario = this.usuario_buscar("");
			if(usuario ==null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			
			//Solicitud de ultimos comprobantes
			if(automatico){
				//Inicializo los parametros de la url					
				Hashtable<String,String> parametros = new Hashtable<String,String>(4);							    
				parametros.put("method", "SYNC_COMPROBANTES");
				parametros.put("cuil", usuario.getUsr_cuil().toString());
				parametros.put("clave", usuario.getUsr_clave());
					
				//Llamo para que genere el archivo de resultado y lo descargo
				HTTPCliente.enviar(parametros,url);				
				Object file = HTTPCliente.descargarArchivo("comprobantes", usuario.getUsr_cuil().toString(), url, context);	
				if(file == null || file.toString().trim().length() == 0)
					return 0;				
			}else{
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes desde Archivo comprobantes"));
				try{
					Object file = HTTPCliente.generarArchivo(url, "comprobantes", usuario.getUsr_cuil().toString(), context);
					if(file == null || file.toString().trim().length() == 0)
						return 0;
				}catch(EventoExcepcion ex){											
					runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: FALLO"));
					throw new EventoExcepcion(ex.getMessage(),ex);
				}
			}
		
			//Ahora leo el archivo
			try{	
				int dato                = 0;
				String archivo         = "";
				String datos            = "";
				Vector<Comprobante> comprobantes = new Vector<Comprobante>();
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("comprobantes.dat"));
				BufferedReader brin     = new BufferedReader( inTxt );
				
				//Leo el contenido del archivo       								
				archivo = brin.readLine();
				inTxt.close();				
				for (int i=0;i<archivo.length();i++){					
					//Obtengo un caracter
					dato = (int) archivo.charAt(i);					
					//Lo agrego al registro actual
					datos = datos + (char)dato;					
					// '#' cierra cada registro
					if (dato == 35) {						
						Comprobante comprobante_buffer = new Comprobante(datos);
						runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: "+comprobante_buffer.getTipo()+"-"+comprobante_buffer.getPunto()+"-"+comprobante_buffer.getNumero()));
						comprobantes.addElement(comprobante_buffer);
						datos = "";
						numero++;
					}
				}					
				if((numero > 0)){					
					this.comprobantes_insertar(comprobantes);
				}					    			    
			}catch(Exception ex)
			{	
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: FALLO"));
				throw new EventoExcepcion(ex.getMessage(),ex);
			}
			
		}catch(Exception e){	
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return numero;
	}	
	
	//Inserta comprobantes al descargar
	public boolean comprobantes_insertar(Vector<Comprobante> lista) throws EventoExcepcion {
		boolean errorBase                     = false;
		Comprobante nueva                   = new Comprobante();
		try {
			int i            = 0;
			db.beginTransaction();

			// Deleting inside the transaction means a failed import never leaves the table empty.
			db.delete("comprobante", null, null);
			
			while ((i < lista.size()) && !errorBase) {
				nueva                                             = (Comprobante) lista.get(i);				
				// Guardamos el comprobante
				try{
					ContentValues valores = new ContentValues();
					valores.put("cte_tipo", nueva.getTipo());
					valores.put("cte_punto", nueva.getPunto());
					valores.put("cte_numero", nueva.getNumero());
					valores.put("cte_fecha", nueva.getFecha());					
					valores.put("cte_idcliente", nueva.getIdcliente());					
					valores.put("cte_cliente", nueva.getCliente());					
					valores.put("cte_total", nueva.getTotal());					
					valores.put("cte_saldo", nueva.getSaldo());					
					valores.put("cte_estpro", nueva.getEstpro());
					valores.put("cte_condicionventa", nueva.getCondicionVta());
					// insert returns -1 on a failed row instead of throwing, so such a row does
					// not stop the loop or roll back the transaction.
					db.insert("comprobante", null, valores);
								
					//Verifico si tiene lineas cero guardar cero lineas pero el encabezadeo si
					ArrayList<RenglonComprobante> renglones = nueva.getRenglon();
					if(renglones.size() > 0){
						for(int j = 0; j < renglones.size() && !errorBase; j++){
							RenglonComprobante linea = (RenglonComprobante) renglones.get(j);
							//Insertar linea
							try{
								ContentValues valores_linea = new ContentValues();
								valores_linea.put("detalle_cte_tipo", linea.getTipo());
								valores_linea.put("detalle_cte_punto", linea.getPunto());
								valores_linea.put("detalle_cte_numero", linea.getNumero());
								valores_linea.put("detalle_cte_linea", linea.getLinea());
								valores_linea.put("detalle_cte_codigo", linea.getCodigo());
								valores_linea.put("detalle_cte_articulo", linea.getArticulo());
								valores_linea.put("detalle_cte_cantidadunidades", linea.getCantidadunidades());
								valores_linea.put("detalle_cte_cantidadbultos", linea.getCantidadbulto());
								valores_linea.put("detalle_cte_cantidadsincargo", linea.getCantidadsincargo());
								valores_linea.put("detalle_cte_descuento", linea.getDescuento());
								valores_linea.put("detalle_cte_precioVta", linea.getPrecioVta());
								valores_linea.put("detalle_cte_precioFin", linea.getPrecioFin());
								db.insert("detallecte", null, valores_linea);
								
							}catch(Exception ex){
								// This error is wrapped again by the header's catch and then by
								// the outer catch, so the message nests three levels.
								throw new EventoExcepcion("Error al guardar linea de comprobantes "+nueva.getTipo()+" - "+nueva.getPunto()+" - "+nueva.getNumero()+"\n"+ex.getMessage(),ex);
							}
						}
					}
					i++;
				}catch(Exception ex){
					throw new EventoExcepcion("Error al guardar Comprobante "+nueva.getTipo()+" - "+nueva.getPunto()+" - "+nueva.getNumero()+"\n"+ex.getMessage(),ex);
				}
			}
			if(!errorBase)
				db.setTransactionSuccessful();			
		} catch (Exception e) {
			throw new EventoExcepcion("Error al guardar Comprobante \n"+e.getMessage(),e);
		} finally {
			// Without setTransactionSuccessful above, endTransaction rolls back. It runs in
			// finally so the transaction is closed on every path.
			db.endTransaction();
		}
		return errorBase;
	}
	
	//Guarda las ultimas compras
	public boolean ultimacompra_insertar(Vector<UltimaCompra> lista) throws EventoExcepcion {
		boolean errorBase                  = false;
		UltimaCompra nueva                 = new UltimaCompra();
		try {
			int i            = 0;
			db.beginTransaction();

			db.delete("ultimas_compras", null, null);
			
			while ((i < lista.size()) && !errorBase) {
				nueva                                             = (UltimaCompra) lista.get(i);
				
				// Guardamos la compra
				try{
					ContentValues valores = new ContentValues();
					valores.put("uc_cte", nueva.getUc_cte());
					valores.put("uc_fecha", nueva.getUc_fecha());
					valores.put("uc_idcliente", nueva.getUc_idcliente());
					valores.put("uc_cliente", nueva.getUc_cliente());
					valores.put("uc_linea", nueva.getUc_linea());
					valores.put("uc_codigo", nueva.getUc_codigo());					
					valores.put("uc_articulo", nueva.getUc_articulo());
					valores.put("uc_cantidadunidades", nueva.getUc_cantidadunidades());
					valores.put("uc_cantidadbultos", nueva.getUc_cantidadbultos());
					valores.put("uc_cantidadsincargo", nueva.getUc_cantidadsincargo());
					valores.put("uc_descuento", nueva.getUc_descuento());				
					valores.put("uc_precio_inicial", nueva.getUc_precio_inicial());
					valores.put("uc_precio_final", nueva.getUc_precio_final());
					valores.put("uc_total", nueva.getUc_total());
					db.insert("ultimas_compras", null, valores);

					i++;
				}catch(Exception ex){
					throw new EventoExcepcion("Error al guardar Ultima Compra "+nueva.getUc_cte()+" - "+nueva.getUc_cliente()+"\n"+ex.getMessage(),ex);
				}
			}
			if(!errorBase)
				db.setTransactionSuccessful();			
		} catch (Exception e) {
			// nueva still holds the last row attempted, or a blank UltimaCompra if the failure
			// came before the first row.
			throw new EventoExcepcion("Error al guardar Ultima Compra "+nueva.getUc_cte()+" - "+nueva.getUc_cliente()+"\n"+e.getMessage(),e);
		} finally {
			db.endTransaction();
		}
		return errorBase;
	}
	
	/**
	 * Sets estado on the novedades rows matching codigo and tipo. Arguments are bound, not
	 * concatenated, and a null argument is bound as the text "null". Matching no row is not an
	 * error.
	 */
	public boolean novedad_actualizar(String codigo, String tipo, String estado)throws EventoExcepcion
	{
		boolean errorBase     = false;

		try {
			db.execSQL(" update novedades "+
					   " set estado = ? "+
				       "where codigointerno = ?"+ 
					   " and tipo = ?",
					   new Object[]{String.valueOf(estado), String.valueOf(codigo), String.valueOf(tipo)});			
		} catch (Exception ne) {
			throw new EventoExcepcion("Error al actualizar estado sincronizado de novedades. \n"+ne.getMessage(),ne);
		} 
		return errorBase;
	}	
	
	/**
	 * Same as novedad_actualizar, for cli_estado of the client with cli_cod. A null argument
	 * becomes "null", and zero matches pass silently.
	 */
	public boolean cliente_actualizar(String codigo, String estado)throws EventoExcepcion
	{
		boolean errorBase     = false;

		try {
			db.execSQL(" update cliente "+
					   " set cli_estado = ? "+
				       "where cli_cod = ?",
					   new Object[]{String.valueOf(estado), String.valueOf(codigo)});			
		} catch (Exception ne) {
			throw new EventoExcepcion("Error al actualizar estado sincronizado de cliente. \n"+ne.getMessage(),ne);
		} 
		return errorBase;
	}

	
	/**
	 * True when at least one cliente row has the given cli_cod. SQLite errors and a null db give
	 * false instead of throwing, and anything else propagates.
	 */
	public boolean cliente_existe(String cli_cod)
	{
		Cursor fila  = null;
		boolean r    = false;
		try
		{
		   fila = this.db.rawQuery("select * from cliente where cli_cod = ?", new String[]{String.valueOf(cli_cod)});
		   fila.moveToFirst();
		   // moveToFirst on an empty result leaves the cursor after the last row, so this is the
		   // emptiness test.
		   if(! fila.isAfterLast())
			   r = true;
		}
		catch ( SQLiteException se )
		{
		   return false;
		}
		catch ( NullPointerException ne ){
		   return false;
		}
		catch ( Throwable tr )
		{
		    throw tr;
		}
		return r;
	}	
}

package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Encuesta;
import ar.com.obvatec.clases.EncuestaCliente;
import ar.com.obvatec.clases.EncuestaResultado;
import ar.com.obvatec.clases.Grupo;
import ar.com.obvatec.clases.RenglonEncuesta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.jsonSerializable.JsonInterface;
import ar.com.obvatec.utils.Utils;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends Activity so that runOnUiThread is available for posting progress-dialog text changes.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity{

	private SQLiteDatabase db;
    
	// *********************** PARA ENVIO DE CLIENTES
	
	public JSONObject enviarClientesJson(Vector<Cliente> entities_clientes_nuevos, Usuario user, String url, boolean esUrl_, Context context, ProgressDialog progressDialog) throws EventoExcepcion{
		try
		{
			// An empty list is reported as an error instead of sending an empty batch; the catch
			// below rewraps it with the same message.
			if (entities_clientes_nuevos.size() > 0){
				Gson gson = new Gson();
				String json_clientes = gson.toJson(entities_clientes_nuevos);
		        JSONObject jObj = JsonInterface.enviarClientes(url, json_clientes, user.getVen_cod().toString());
		        return jObj;
			} 
			else {
				throw new EventoExcepcion("No se encontraron clientes pendientes de transferencia!", null);				
			}
		}
		catch (Exception e){
			e.getStackTrace();
	    	throw (new EventoExcepcion(e.getMessage(), e));
	    }
	}
	
	// *********************** PARA ENVIO DE ENCUESTAS Y RESULTADOS	
	
	public Integer enviarEncuestas(Usuario user, String url, boolean esUrl_, Context context, ProgressDialog progressDialog) throws EventoExcepcion{
		Integer result = 0;
		Vector<EncuestaResultado> entities_encuestas_resultados = new Vector<EncuestaResultado>();
		try
		{
			entities_encuestas_resultados = encuesta_resultados_buscar();
			// This method either throws or returns the number of results sent, so a normal return
			// is always at least 1.
			if (entities_encuestas_resultados.size() > 0){
				Gson gson = new Gson();
	    		String json_encuestas_resultados = gson.toJson(entities_encuestas_resultados);
	    		JSONObject jObj = JsonInterface.enviarResultado(url, json_encuestas_resultados);
	  	        if (jObj != null){	  	        	 	
	  	        	Integer jsonError = jObj.optInt("error");
					String jsonErrorDes = jObj.optString("descripcion");
					// A negative "error" value from the server means the send failed, and
					// "descripcion" becomes the exception message.
					if (jsonError < 0){
						progressDialog.cancel();
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nEnvio de Resultados: FALLO"));
						throw (new EventoExcepcion(jsonErrorDes, null));
					} 		
	  	        } else {
	  	        	progressDialog.cancel();
	  	        	runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nEnvio de Resultados: FALLO"));
	  	        	throw (new EventoExcepcion("No se recibio respuesta del servidor!", null));	  	        				
	  	        }
	  	        result = entities_encuestas_resultados.size();
			}
			else {
				throw new EventoExcepcion("No se encontraron encuestas por enviar!", null);				
			}
		}
		catch (Exception e){
			e.getStackTrace();
	    	throw (new EventoExcepcion(e.getMessage(), e));
	    }
		return result;
	}
	
	public Integer descargarEncuestas(Usuario user, String url, boolean esUrl_, Context context, ProgressDialog progressDialog) throws EventoExcepcion{
		Integer result = 0;
		Vector<Encuesta> entities_encuestas = new Vector<Encuesta>();
		Vector<EncuestaCliente> entities_encuestas_clientes = new Vector<EncuestaCliente>();			
		Vector<Grupo> entities_encuestas_grupos = new Vector<Grupo>();			
		try
		{
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas y Clientes"));		
			Usuario usr = usuario_buscar("");
			if (usr == null){
				progressDialog.cancel();
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			}
			try
			{
				String filtro =" and cli_ven_cod = "+ usr.getVen_cod();						
				JSONObject jObj = JsonInterface.buscarEncuestas(url, filtro);
				if (jObj == null){
					progressDialog.cancel();
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
					throw (new EventoExcepcion("No se recibio respuesta del servidor!", null));
				}
				JSONArray jsonMainNode = jObj.optJSONArray("rows");
				Integer jsonError = jObj.optInt("error");
				String jsonErrorDes = jObj.optString("descripcion");
				if (jsonError < 0){
					progressDialog.cancel();
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
					throw (new EventoExcepcion(jsonErrorDes, null));
				} 
				if (jsonMainNode.length() > 0){									
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject jsonChildNode;			    			
						jsonChildNode = jsonMainNode.getJSONObject(i);
							    			
						Integer encuestasplanificacionid	= jsonChildNode.optInt("encuestasplanificacionid");
						Integer encuesta 					= jsonChildNode.optInt("encuesta");
						String descripcion					= jsonChildNode.optString("descripcion");
						Integer finalizada					= jsonChildNode.optInt("finalizada");	
						JSONArray detalle_quizas			= jsonChildNode.optJSONArray("detalle");			    			
						
						JSONArray clientes				= jsonChildNode.optJSONArray("clientes");			    			
						JSONArray valores				= jsonChildNode.optJSONArray("valores");
						
						List<RenglonEncuesta> detalle = new ArrayList<RenglonEncuesta>();
						
						for (int j = 0; j < detalle_quizas.length(); j++) {
							JSONObject jsonChildLine;
							jsonChildLine 							= detalle_quizas.getJSONObject(j);
							Integer encuestadetalleid				= jsonChildLine.optInt("encuestadetalleid");
							Integer encuestaid 						= jsonChildLine.optInt("encuesta");
							Integer secuencia						= jsonChildLine.optInt("secuencia");
							String texto							= jsonChildLine.optString("texto");
							String tipo								= jsonChildLine.optString("tipo");
							String tabla							= jsonChildLine.optString("tabla");
							String campo							= jsonChildLine.optString("campo");
							String valor							= jsonChildLine.optString("valor");
							String tablacomparacion					= jsonChildLine.optString("tablacomparacion");
							String campocomparacion					= jsonChildLine.optString("campocomparacion");
							String valorcomparacion					= jsonChildLine.optString("valorcomparacion");
							String filtroadicionalcomparacion		= jsonChildLine.optString("filtroadicionalcomparacion");
							String tipocampo						= jsonChildLine.optString("tipocampo");
							Integer grupovaloresvalidos 			= jsonChildLine.optInt("grupovaloresvalidos");			    			
							String fecha_baja 						= jsonChildLine.optString("fecha_baja");
							
							RenglonEncuesta linea = new RenglonEncuesta(encuestadetalleid, encuestaid, secuencia, texto, tipo, tabla, campo, valor, tablacomparacion, campocomparacion, valorcomparacion, filtroadicionalcomparacion, tipocampo, grupovaloresvalidos, fecha_baja);
					    	detalle.add(linea);			
						}
													
						// Every downloaded survey starts in state "PENDIENTE", whatever the server
						// sends in "finalizada".
						Encuesta enc = new Encuesta(encuestasplanificacionid, encuesta, descripcion, finalizada, "PENDIENTE", detalle);
						entities_encuestas.add(enc);		
						
						for (int j = 0; j < clientes.length(); j++) {
							JSONObject jsonChildLine;
							jsonChildLine 							= clientes.getJSONObject(j);
							// Client links use the survey number from "encuesta", not the planning
							// id.
							EncuestaCliente cliente = new EncuestaCliente(0, jsonChildLine.optInt("cli_cod"), encuesta, 0);
							entities_encuestas_clientes.add(cliente);
						}
						
						for (int j = 0; j < valores.length(); j++) {
							JSONObject jsonChildLine;
							jsonChildLine 							= valores.getJSONObject(j);
							Grupo gr = new Grupo(0, jsonChildLine.optInt("grupoid"), jsonChildLine.optInt("gruposdetalleid"), jsonChildLine.optString("valor"));
							entities_encuestas_grupos.add(gr);
						}

					}	// Fin for i
					
					// An empty "rows" array clears nothing and returns 0; result is 1 only when at
					// least one survey was parsed and saved.
					if (entities_encuestas.size() > 0) { 
						result = 1;					
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nGuardando datos de encuestas..."));
						// Stored surveys are cleared only after every row has parsed, so a parse
						// error leaves the local tables as they were; clearing before inserting
						// makes the download replace the stored set rather than add to it.
						encuesta_limpiarTablas();
						encuesta_insertar(entities_encuestas, entities_encuestas_clientes, entities_encuestas_grupos, progressDialog);
					} 
				}
			}
			catch (Exception e){
				progressDialog.cancel();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
				throw (new EventoExcepcion(e.getMessage(), e));
			}
		}
		catch (Exception e){
			progressDialog.cancel();
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
			throw (new EventoExcepcion(e.getMessage(), e));
	    }
		// The dialog is also closed on success, including when no surveys were found.
		progressDialog.cancel();
		return result;
	}
	
	
	// *********************** METODOS PARA TABLA: sesion_usuario
    
    public String sesion_buscar(String campo) throws EventoExcepcion{
		String valor="";
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select * from sesion_usuario ";
		   	   
		   // Only the first row is read; an empty table returns "".
		   Cursor c = db.rawQuery(sql, null);
	       c.moveToFirst();
		   if ( !c.isAfterLast()) {	                	  	                	      	                
				valor = c.getString(c.getColumnIndexOrThrow(campo));			   	
			c.moveToNext();
			}
		 } 
		catch (SQLiteException ex) {
	    	throw (new EventoExcepcion("Error al recuperar parametros de sesión de usuario.", ex));
	    }
	    catch (NullPointerException ex) {
	    	throw (new EventoExcepcion("Error al recuperar parametros de sesión de usuario.", ex));
		}
		return valor;		
    }
    
    // -------------------------------- COBRANZAS -----------------------------------    
    
    public String cobranza_buscarNumImpresiones(String filtro) {
		String valor="0";
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select max(cobranza_num_impresiones) as max from cobranza WHERE 1=1 "+filtro;		   	   
		   // MAX always yields one row, so when no row matches the result is null, not "0"; "0" is
		   // returned only when an error is swallowed below.
		   Cursor c = db.rawQuery(sql, null);
	       c.moveToFirst();
		   if ( !c.isAfterLast()) {	                	  	                	      	                
				valor = c.getString(c.getColumnIndexOrThrow("max"));			   	
			c.moveToNext();
			}
		 } 
		catch (SQLiteException ex) {
	    } catch (NullPointerException ex) {
		}
		return valor;		
    }
    
    // -------------------------------- PEDIDOS -----------------------------------    
    
    public String pedido_buscarNumImpresiones(String campo) throws EventoExcepcion{
		String valor="0";
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select ped_num_impresiones from pedido ";		   	   
		   // Reads the first pedido row only; an empty table returns "0".
		   Cursor c = db.rawQuery(sql, null);
	       c.moveToFirst();
		   if ( !c.isAfterLast()) {	                	  	                	      	                
				valor = c.getString(c.getColumnIndexOrThrow("ped_num_impresiones"));			   	
			c.moveToNext();
			}
		 } 
		catch (SQLiteException ex) {
	    	throw (new EventoExcepcion("Error al recuperar cantidad de copias impresas de cobranzas.", ex));
	    }
	    catch (NullPointerException ex) {
	    	throw (new EventoExcepcion("Error al recuperar cantidad de copias impresas de cobranzas.", ex));
		}
		return valor;		
    }
    
    public boolean sesion_actualizar(String campo, String valor) throws EventoExcepcion{
    	boolean fallo = false;
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select * from sesion_usuario where 1=1 ";		   	   
		   Cursor c = db.rawQuery(sql, null);
		   // The column name is checked against the table's real columns before it is concatenated
		   // into the SQL below.
		   if (c.getColumnIndex(campo) < 0) {
			   throw (new EventoExcepcion("Error al actualizar parametros de sesión de usuario.", null));
		   }
	   	   c.moveToFirst();
		   // The table holds a single session row: it is inserted on first use and updated
		   // afterwards.
		   if (c.isAfterLast()){
			   db.execSQL(" INSERT INTO sesion_usuario ("+campo+") VALUES (?)", new Object[] { valor });
		   } else {
			   if ( !c.isAfterLast()) {	                	  	                	      	                
			   	 		// ACTUALIZO LA TABLA	
			    		db.execSQL(" UPDATE sesion_usuario SET "+campo+"= ?", new Object[] { valor });
			   	 	c.moveToNext();
			    }
		   }
		 } 
		catch (SQLiteException ex) {
	    	throw (new EventoExcepcion("Error al actualizar parametros de sesión de usuario.", ex));
		} 
	    catch (NullPointerException ex) {
	    	throw (new EventoExcepcion("Error al recuperar parametros de sesión de usuario.", ex));
		}
		// Failures are reported by exception; the returned flag stays false.
		return fallo;		
    }
    
    public Usuario url_actualizar(String url, boolean esPrimaria) {
    	Usuario usr = null;
		try { 
			// Updates every usuario row; SQL errors are ignored.
			if (esPrimaria) db.execSQL(" UPDATE usuario SET url_primaria=?", new Object[] { url });
			else db.execSQL(" UPDATE usuario SET url_secundaria=?", new Object[] { url });				
		}
		 catch (SQLiteException ex) { }
		 try { 
			 // Returns the reloaded user, or null if reloading fails.
			 usr = usuario_buscar("");		 
		}
		 catch (Exception e){}		
		return usr;		
    }

    public String articulo_vericados() {
		String seleccionar = "S";  
		String sql="";
		try {                         			 
		   // CONSULTO EXISTENCIA EN LA TABLA
		   sql = "select * from articulo where art_lf_check='S' ";		   	   
		   Cursor c = db.rawQuery(sql, null);		
		   Integer n = c.getCount();
		   // "N" when at least one article is checked, otherwise "S", which is also returned on
		   // any error.
		   if (n > 0) seleccionar="N";
		 } 
		catch (Exception ex) {  }

		return seleccionar;			
	}
    
    public void articulo_actualizarLf(String artCod, String valor) {
		try { 			
			// An empty artCod sets the flag on every article.
			if (artCod.length() > 0) db.execSQL(" UPDATE articulo SET art_lf_check=? WHERE art_cod = ?", new Object[] { valor, artCod });
			else db.execSQL(" UPDATE articulo SET art_lf_check=? ", new Object[] { valor }); 
		}
		 catch (SQLiteException ex) {  }	
    }


}

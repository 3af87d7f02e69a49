package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Encuesta;
import ar.com.obvatec.clases.EncuestaCliente;
import ar.com.obvatec.clases.EncuestaResultado;
import ar.com.obvatec.clases.Grupo;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.PreguntaEncuesta;
import ar.com.obvatec.clases.RenglonEncuesta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.jsonSerializable.JsonInterface;
import ar.com.obvatec.utils.Utils;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
	private SQLiteDatabase db;

	/**
	 * Replaces each survey in lista, with its detail rows, client rows and valid-value groups,
	 * inside a single transaction. Any exception ends in EventoExcepcion, and pd is cancelled on
	 * every exit. When it completes it returns false.
	 */
	public boolean encuesta_insertar(Vector<Encuesta> lista,Vector<EncuestaCliente> listaClientes,Vector<Grupo> listaGrupos, final ProgressDialog pd) throws EventoExcepcion
	{
		boolean fallo = false;
		Encuesta enc = null;
		try
		{
			db.beginTransaction();
			
			for(int i=0;i<lista.size() && fallo == false;i++)
			{
				enc = (Encuesta)lista.get(i);
				// borrado de encuesta
				db.delete("encuesta", " enc_encuestasplanificacionid = " + enc.getEnc_encuestasplanificacionid() + " and enc_encuestaid = "+enc.getEnc_encuestaid() , null);
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando datos de encuesta: " + enc.getEnc_descripcion().trim()));
								
				try
				{
					// Insersion en la tabla encuesta
					ContentValues values = new ContentValues();
					values.put("enc_encuestasplanificacionid", enc.getEnc_encuestasplanificacionid());
					values.put("enc_encuestaid", enc.getEnc_encuestaid());
					values.put("enc_descripcion", enc.getEnc_descripcion().trim());
					values.put("enc_finalizada", enc.getEnc_finalizada());
					values.put("enc_estado", enc.getEnc_estado());					
					db.insert("encuesta", null, values);
				}
				catch (Exception ex) 
				{
					pd.cancel();
					throw new EventoExcepcion("Error al guardar Encuesta " + enc.getEnc_descripcion() + ex.getMessage(), ex);
				}
			
				// detalle encuesta
				if(fallo == false)
				{
					// borrado de detalle
					db.execSQL("DELETE from encuesta_detalle WHERE encdet_encuestaid ="+ enc.getEnc_encuestaid());
					List<RenglonEncuesta> renglones = enc.getRenglon();
					
					for (int z=0 ;z< renglones.size(); z++)
					{	
						
					RenglonEncuesta linea = renglones.get(z);
					runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando detalle de encuesta: " + enc.getEnc_descripcion().trim()));
					
					try
					{
						// Insersion en la tabla de detalle de encuesta
						ContentValues values = new ContentValues();
						values.put("encdet_detalleid", linea.getEncuestadetalleid());
						values.put("encdet_encuestaid", linea.getEncuesta());
						values.put("encdet_secuencia", linea.getSecuencia());
						values.put("encdet_texto", linea.getTexto());
						values.put("encdet_tipo", linea.getTipo());
						values.put("encdet_tabla", linea.getTabla());						
						values.put("encdet_campo", linea.getCampo());
						values.put("encdet_valor", linea.getValor());
						values.put("encdet_tablacomparacion", linea.getTablacomparacion());
						values.put("encdet_campocomparacion", linea.getCampocomparacion());
						values.put("encdet_valorcomparacion", linea.getValorcomparacion());
						values.put("encdet_filtroadicionalcomparacion", linea.getFiltroadicionalcomparacion());
						values.put("encdet_tipocampo", linea.getTipocampo());
						values.put("encdet_grupovaloresvalidos", linea.getGrupovaloresvalidos());
						
						db.insert("encuesta_detalle", null, values);
					}
					catch (Exception ex) 					
					{
						pd.cancel(); 
						throw new EventoExcepcion("Error al guardar detalle de encuestas "+enc.getEnc_descripcion() + ex.getMessage(), ex);
					}
					}
				}
				
				// clientes encuesta
				if(fallo == false)
				{
					// borrado de clientes
					db.execSQL("DELETE from encuesta_cliente WHERE encli_encuestaid =" + enc.getEnc_encuestaid());
					
					for (int z = 0 ;z<listaClientes.size();z++)
					{	
						EncuestaCliente linea = listaClientes.get(z);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando clientes de encuesta: " + linea.getEncli_cli_cod()));
						
						try
						{
							// Insersion en la tabla de clientes de encuesta
							ContentValues values = new ContentValues();
							values.put("encli_cli_cod", linea.getEncli_cli_cod());
							values.put("encli_encuestaid", linea.getEncli_encuestaid());
							
							db.insert("encuesta_cliente", null, values);
						}
						catch (Exception ex2) 					
						{
							pd.cancel();
							throw new EventoExcepcion("Error al guardar clientes de encuesta: "+enc.getEnc_descripcion() + ex2.getMessage(), ex2);
						}
					}
				}
				
				if(fallo == false)
				{
					// borrado de grupo
					db.execSQL("DELETE from grupos_det ");
					
					for (int z = 0 ;z<listaGrupos.size();z++)
					{	
						Grupo linea = listaGrupos.get(z);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando valores validos: " + linea.getGrdet_grupoid() ));
						
						try
						{						
							// Insersion en la tabla de grupos detales
							ContentValues values = new ContentValues();
							values.put("grdet_grupoid", linea.getGrdet_grupoid());
							values.put("grdet_gruposdetalleid", linea.getGrdet_grupodetalleid());
							values.put("grdet_valor", linea.getGrdet_valor());						

							db.insert("grupos_det", null, values);
						}
						catch (Exception ex) 					
						{
							pd.cancel();
							throw new EventoExcepcion("Error al guardar grupos de valores validos para encuesta: "+enc.getEnc_descripcion() + ex.getMessage(), ex);
						}
					}
					
					
				}
			}
			
			if(fallo == false)
			{	
				db.setTransactionSuccessful();
			}
			
		}
		catch(Exception ex3)
		{
			pd.cancel();
			throw new EventoExcepcion("Error al guardar Encuesta " + enc.getEnc_descripcion() + ex3.getMessage(), ex3);
		}
		finally
		{
			pd.cancel();
			
			// endTransaction commits only if setTransactionSuccessful was reached. Otherwise every
			// delete and insert made since beginTransaction is rolled back, so a failure on any
			// survey leaves all tables as they were.
			db.endTransaction();
		}

		
		
		return fallo;
	}
	/**
	 * filtro is appended after "where 1=1", so it must be empty or start with " and ...". Only the
	 * first matching row is read, so at most one Encuesta is returned, with an empty renglon list.
	 */
	public ArrayList<Encuesta> encuesta_buscar(String filtro) throws EventoExcepcion
	{
		ArrayList<Encuesta> lista = new ArrayList<Encuesta>();
		
		try
		{
			Cursor c = db.rawQuery("select encuesta.*  from encuesta  where 1=1 " + filtro, null);	
			
			c.moveToFirst();
			if (!c.isAfterLast()) 
			{	
				Encuesta enc = new Encuesta(c.getInt(c.getColumnIndexOrThrow("enc_encuestasplanificacionid")),
						   					c.getInt(c.getColumnIndexOrThrow("enc_encuestaid")),
				   				 			c.getString(c.getColumnIndexOrThrow("enc_descripcion")),
				   				 			c.getInt(c.getColumnIndexOrThrow("enc_finalizada")),
				   				 			c.getString(c.getColumnIndexOrThrow("enc_estado")),
				   				 			new ArrayList<RenglonEncuesta>() );				
											
				lista.add(enc);
				c.moveToNext();
		
			}
		}
		catch (SQLiteException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		}
		catch (NullPointerException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		} 
		return lista;
	}
	/**
	 * Same filtro format as encuesta_buscar. True when at least one row matches.
	 */
	public boolean encuesta_existe(String filtro) throws EventoExcepcion
	{
		boolean existe = false;
		
		try
		{
			Cursor c = db.rawQuery("select encuesta.*  from encuesta  where 1=1 " + filtro, null);	
			
			c.moveToFirst();
			if (!c.isAfterLast()) 
			{	
				existe = true;
				c.moveToNext();		
			}
		}
		catch (SQLiteException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		}
		catch (NullPointerException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		} 
		return existe;
	}	
	/**
	 * estado is bound as a parameter, while filtro is appended as it stands. SQLite and
	 * null-pointer errors are discarded, so this never reports a failure.
	 */
	public void encuesta_actualizar_estado(String estado, String filtro)
	{
		try 
		{
			db.execSQL("UPDATE encuesta SET enc_estado = ? WHERE 1=1 " + filtro, new Object[] { estado });
		} 
		catch (SQLiteException e) 
		{
		} 
		catch (NullPointerException e) 
		{
		}
	}
	//marca la encuesta del cliente como pendiente, incompleta o completa segun las respuestas guardadas
	public void encuestacliente_actualizarCompletitud(Integer encuestaId, Integer cli_cod) {
		try {
			Integer encuestaFinalizada = HTTPCliente.ENCUESTA_PENDIENTE;
			
			String sql = "SELECT * FROM encuesta_resultado "
					+" WHERE encres_encuestaid = "+encuestaId+" and encres_cli_cod = "+cli_cod;
			
			Cursor qres = db.rawQuery(sql, null);
			qres.moveToFirst();
			
			if (!qres.isAfterLast()) {
				
				sql = "SELECT * "
						+ " FROM encuesta_detalle "
						+ " INNER JOIN encuesta_cliente ON (encdet_encuestaid = encli_encuestaid) "
						+ " WHERE  "
						+ " encdet_encuestaid = "+encuestaId+" and encli_cli_cod = "+cli_cod
						+ " and encdet_detalleid NOT IN "
						+ " ( SELECT encres_detalleid "
						+ " FROM encuesta_resultado "
						+ " WHERE  "
						+ " encres_encuestaid = "+encuestaId+" and encres_cli_cod = "+cli_cod
						+ " )";
				
				// This lists the survey's questions for this client that have no stored answer. If
				// the client is not in encuesta_cliente it returns no rows, which counts as
				// COMPLETA.
				Cursor qpen = db.rawQuery(sql, null);
				qpen.moveToFirst();
				
				if (!qpen.isAfterLast()) {
					encuestaFinalizada = HTTPCliente.ENCUESTA_INCOMPLETA;
					qpen.moveToNext();
				}
				else {
					encuestaFinalizada = HTTPCliente.ENCUESTA_COMPLETA;
				}
				qres.moveToNext();
			}
			
			sql = "UPDATE  encuesta_cliente  SET encli_completa = "+encuestaFinalizada	
					+" WHERE encli_encuestaid = "+encuestaId+" and encli_cli_cod = "+cli_cod;
			
      		db.execSQL(sql);
			
		} catch (Exception e) {
			e.getStackTrace();
		} 
	}
	/**
	 * Upsert keyed by survey, question and client. Updating an existing answer also refreshes its
	 * user and timestamp, and the survey's completion state is then recomputed.
	 */
	public void preguntas_guardarRespuesta(Integer encuestaId, Integer encuestaDetalleId, String cliCod, String resultado,
			String usuario) throws EventoExcepcion {
		try {
			Cursor c = db.rawQuery("select encuesta_resultado.*  from "
					+ "encuesta_resultado  where encres_encuestaid ="+encuestaId+" and "
							+ "encres_detalleid="+encuestaDetalleId+" and encres_cli_cod = ?", new String[] { cliCod });
			c.moveToFirst();
			
			if(!c.isAfterLast()) {
				db.execSQL(" update encuesta_resultado  "
						+ "set  encres_resultado = ? "
						+",encres_usuario = ? "
						+",encres_fecha_hora = ? "
						+ "where encres_encuestaid ="+encuestaId+" and encres_detalleid="+encuestaDetalleId
						+ " and encres_cli_cod = ?",
						new Object[] { resultado, usuario, Utils.getStrFechaHoraActual(), cliCod });

			}
			else {
				ContentValues values = new ContentValues();
				values.put("encres_encuestaid", encuestaId);
				values.put("encres_detalleid", encuestaDetalleId);
				values.put("encres_usuario", usuario);
				values.put("encres_fecha_hora", Utils.getStrFechaHoraActual());
				values.put("encres_resultado", resultado);
				values.put("encres_cli_cod", cliCod);
				db.insert("encuesta_resultado", null, values);

			}
			
			// cliCod must parse as an integer. A NumberFormatException here is not one of the
			// caught types, so it reaches the caller unwrapped, after the answer is already
			// stored.
			encuestacliente_actualizarCompletitud(encuestaId, Integer.parseInt(cliCod));
			
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al guardar respuesta." , ex);

		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al guardar respuesta." , ex);
		}
	}
	
	/**
	 * Builds one "survey - question - answer" line per stored result. A SQLite error returns
	 * whatever text was built so far.
	 */
	public String resultados_buscar()
	{
		String texto = "";
		try
		{
			Cursor c = db.rawQuery("select *  from encuesta_resultado   where 1=1 ", null);	
			
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				texto +=   c.getString(c.getColumnIndexOrThrow("encres_encuestaid")) + 
						   " - " + 
						   c.getString(c.getColumnIndexOrThrow("encres_detalleid")) +
						   " - " +
					       c.getString(c.getColumnIndexOrThrow("encres_resultado")) + "\n";
						   
				c.moveToNext();
		
			}
		}
		catch (SQLiteException e) 
		{
			
		} 
		
    	return texto;
	}
	
	/**
	 * Returns 0 when nothing matches, or on a SQLite or null-pointer error.
	 */
	public int preguntas_buscarTipo(String cliCod, String tipo)
	{
		int n= 0;
		try
		{
			Cursor c = db.rawQuery("select count(*)  as n  from encuesta_detalle  "
					+ "INNER JOIN encuesta_cliente ON (encli_encuestaid = encdet_encuestaid) "
					+ " where encdet_tipo = ? AND encli_cli_cod = ? GROUP BY encdet_encuestaid, encdet_detalleid", new String[] { tipo, cliCod });	
		
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				
				n = c.getInt(c.getColumnIndexOrThrow("n"));
										    
				c.moveToNext();
			}
		}
		catch (SQLiteException e) 
		{
			
		} 
		catch (NullPointerException e) 
		{
		}
    	return n;
	}
	
	public ArrayList<PreguntaEncuesta> preguntas_buscar(String cliCod) throws EventoExcepcion
	{
		
		ArrayList<PreguntaEncuesta> lista = new ArrayList<PreguntaEncuesta>();
		
		try
		{
			// The left join keeps unanswered questions, and ifnull turns their missing answer into
			// an empty string. Questions of every survey are listed. cliCod only chooses which
			// answers get joined.
			Cursor c = db.rawQuery("select encuesta_detalle.*, ifnull(encres_resultado,'') as resultado"
					+ "  from encuesta_detalle  "
					+ "left outer join encuesta_resultado on (encres_detalleid = encdet_detalleid and encres_encuestaid = encdet_encuestaid and encres_cli_cod = ?)"
					+ " where 1=1 ORDER BY encdet_encuestaid, encdet_secuencia", new String[] { cliCod });	
			
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				Integer grupoid = c.getInt(c.getColumnIndexOrThrow("encdet_grupovaloresvalidos"));
				
				// Each question loads its own list of allowed values, sorted by value, from the
				// group named in encdet_grupovaloresvalidos. A group with no rows gives an empty
				// list.
				Cursor cgrupo = db.rawQuery("select grdet_valor  from grupos_det  where grdet_grupoid ="+ grupoid+ " ORDER BY grdet_valor ", null);
				cgrupo.moveToFirst();
				
				ArrayList<String> listaValoresValidos = new ArrayList<String>();
				
				while(!cgrupo.isAfterLast())
				{
					listaValoresValidos.add(cgrupo.getString(cgrupo.getColumnIndexOrThrow("grdet_valor")));
					cgrupo.moveToNext();
				}
				
				PreguntaEncuesta enc = new PreguntaEncuesta(	c.getInt(c.getColumnIndexOrThrow("encdet_detalleid")),
							   				c.getInt(c.getColumnIndexOrThrow("encdet_encuestaid")),
							   				c.getInt(c.getColumnIndexOrThrow("encdet_secuencia")),
							   				c.getString(c.getColumnIndexOrThrow("encdet_texto")),
							   				c.getString(c.getColumnIndexOrThrow("encdet_tipo")),
							   				c.getString(c.getColumnIndexOrThrow("encdet_tipocampo")),
							   				c.getString(c.getColumnIndexOrThrow("resultado")),
							   				listaValoresValidos
						   				);							
											
				lista.add(enc);
				c.moveToNext();
		
			}
		}
		catch (SQLiteException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Preguntas de Encuesta." , ex);
		}
		catch (NullPointerException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Preguntas de Encuesta." , ex);
		} 
		
		return lista;
		
	}
	
	public EncuestaCliente encuestacliente_buscar(Integer cli_cod) {
		
		EncuestaCliente enc = null;
		
		try {

			// Only surveys with enc_finalizada = 0 are considered, and only the first row is used.
			// Returns null when none matches or on any error. The id passed to EncuestaCliente is
			// always 0.
			String sql = "SELECT * FROM encuesta_cliente "
					+" INNER JOIN encuesta on (enc_encuestaid = encli_encuestaid) "
					+"WHERE enc_finalizada = 0 and encli_cli_cod = "+cli_cod;
					
      		Cursor q = db.rawQuery(sql, null);
			q.moveToFirst();
			
			if(!q.isAfterLast()) {
			
				Integer encuestaId = q.getInt(q.getColumnIndexOrThrow("enc_encuestaid"));
				Integer encuestaFinalizada = q.getInt(q.getColumnIndexOrThrow("encli_completa"));
				
				enc = new EncuestaCliente(0,cli_cod,encuestaId,encuestaFinalizada);
				
				q.moveToNext();
			}
			
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		return enc;
		
	}
	
	/**
	 * Returns an empty string when every assigned client has answered every question of their
	 * survey. Otherwise the loop stops at the first client found lacking and returns a message
	 * naming that client.
	 */
	public String encuesta_resultados_verificar () throws EventoExcepcion{
		
		try {
			String encuestaPendiente = "";
			
			String sql = "SELECT * FROM encuesta_cliente "
					+" INNER JOIN encuesta on (enc_encuestaid = encli_encuestaid) ";
			
      		Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			
			while(!c.isAfterLast() && encuestaPendiente.equalsIgnoreCase("")) {
				
				Integer encuestaid = c.getInt(c.getColumnIndexOrThrow("enc_encuestaid"));
				Integer clicod = c.getInt(c.getColumnIndexOrThrow("encli_cli_cod"));
				
				sql = "SELECT * "
					+ " FROM encuesta_detalle "
					+ " INNER JOIN encuesta_cliente ON (encdet_encuestaid = encli_encuestaid) "
					+ " WHERE  "
					+ " encdet_encuestaid = "+encuestaid+" and encli_cli_cod = "+clicod
					+ " and encdet_detalleid NOT IN "
					+ " ( SELECT encres_detalleid "
					+ " FROM encuesta_resultado "
					+ " WHERE  "
					+ " encres_encuestaid = "+encuestaid+" and encres_cli_cod = "+clicod
					+ " )";
			
      			Cursor qpen = db.rawQuery(sql, null);
      			qpen.moveToFirst();	
      			
				if (!qpen.isAfterLast()) {
					encuestaPendiente = "No se ha completado la encuesta para el cliente "+clicod;
					qpen.moveToNext();
				}
				
				c.moveToNext();
				
			}
      		
			return encuestaPendiente;
			
		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al verificar finalización de la encuesta!" , e);
		} 
		
		 
	}

	public Vector<EncuestaResultado> encuesta_resultados_buscar () throws EventoExcepcion{
	
		Vector<EncuestaResultado> lista = new Vector<EncuestaResultado>();
		
		try {
			
			// Only answers of clients whose encli_completa is 1 are collected for sending.
			String sql = "SELECT encuesta_resultado.*, encuesta.enc_encuestasplanificacionid "
					+" FROM encuesta_resultado "
					+" INNER JOIN encuesta on (enc_encuestaid = encres_encuestaid) "
					+" INNER JOIN encuesta_cliente on (encres_cli_cod = encli_cli_cod) "
					+" WHERE encli_completa = 1 ";
      		
      		Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			
			while(!c.isAfterLast()) {
				EncuestaResultado enc = new EncuestaResultado(
						c.getInt(c.getColumnIndexOrThrow("enc_encuestasplanificacionid")),
						c.getInt(c.getColumnIndexOrThrow("encres_detalleid")),
						c.getInt(c.getColumnIndexOrThrow("encres_cli_cod")),
						c.getString(c.getColumnIndexOrThrow("encres_fecha_hora")),
						c.getString(c.getColumnIndexOrThrow("encres_resultado")),
						c.getString(c.getColumnIndexOrThrow("encres_usuario"))
						);
				
				lista.add(enc);
				c.moveToNext();
			}
				
			return lista;
			
		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al buscar resultados de encuestas!" , e);
		}
      		
	}

	public JSONObject enviarNoCompraJson(Vector<NoCompra> vector, Usuario usuario, String ip, boolean esUrl, Context context,ProgressDialog pd) throws EventoExcepcion
	{
		try 
		{
			
			// An empty vector is refused before anything is serialized or sent. usuario must carry
			// a non-null ven_cod, because its text is sent along with the JSON.
			if (vector.size() <= 0)
			{
				throw new EventoExcepcion("No se encontraron clientes no compra pendientes de transferencia!" , null);
			}
			
			String json = new Gson().toJson(vector);
			
			JSONObject jObj = JsonInterface.enviarNoCompra(ip, json, usuario.getVen_cod().toString());
			
			return jObj;
            
		}
		catch (Exception e) 
		{
			e.getStackTrace();
			throw new EventoExcepcion(e.getMessage(), e);
		} 
	}
	
	public JSONObject enviarCobranzaJson(Vector<Cobranza> vector, Usuario usuario, String ip, boolean esUrl, Context context,ProgressDialog pd) throws EventoExcepcion
	{
		try 
		{
			// Same rule as for no-compra: an empty list is refused and any failure leaves as
			// EventoExcepcion with the original message.
			if (vector.size() <= 0)
			{
				throw new EventoExcepcion("No se encontraron cobranzas pendientes de transferencia!" , null);
			}
			
			String json = new Gson().toJson(vector);
			
			JSONObject jObj = JsonInterface.enviarCobranza(ip, json, usuario.getVen_cod().toString());
			
			return jObj;
        
		}
		catch (Exception e) 
		{
			e.getStackTrace();
			throw new EventoExcepcion(e.getMessage(), e);
		} 

	}
	
	
	public JSONObject enviarPedidosJson(Vector<Pedido> vector_pedidos, Usuario usuario, String ip, boolean esUrl, Context context,ProgressDialog pd) throws EventoExcepcion{
		try 
		{
			// Same rule for pedidos: nothing is sent for an empty vector.
			if (vector_pedidos.size() <= 0)
			{
				throw new EventoExcepcion("No se encontraron pedidos pendientes de transferencia!" , null);
			}
			
			String json = new Gson().toJson(vector_pedidos);
			
			JSONObject jObj = JsonInterface.enviarPedidos(ip, json, usuario.getVen_cod().toString());
			
			return jObj;
            
		}
		catch (Exception e) 
		{
			e.getStackTrace();
			throw new EventoExcepcion(e.getMessage(), e);
		} 

	}

}

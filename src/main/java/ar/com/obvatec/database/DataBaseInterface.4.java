package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.ZonaImpositiva;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Activity subclass so the import and export methods can post progress text through runOnUiThread.
 * Each import follows the same steps: fetch the user, obtain the data file, split it into
 * '#'-terminated records, then insert them in one batch.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity{
	/**
	 * Downloads or generates the bank list, stores it through banco_insertar and returns how many
	 * records were parsed. It returns 0 without touching the table when the server or generator
	 * gives back null or only whitespace.
	 */
	public Integer descargarBancos(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<Banco> banco = new Vector<Banco>();
		int iCount,i;
		char c;
		String row;
		Banco obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_BANCOS");			
				// Hashtable rejects null values, so a user without cuil or clave ends here with an
				// exception, which is reported as FALLO.
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				// The request with method and credentials is sent before the file download that
				// follows it.
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("bancos",usr.getUsr_cuil().toString(), url, context);
				// Returning before the read below keeps a bancos.dat left from an earlier run from
				// being imported again.
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos desde Archivo cov"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "bancos",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: FALLO"));
					// This rethrow is also caught by the outer catch, so the exception reaches the
					// caller wrapped twice and FALLO is posted twice.
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("bancos.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				// Only the first line is read, so every record must sit on one line. An empty file
				// gives null here, and the length() call then throws, which is reported as FALLO.
				archivo = brin.readLine();
				inTxt.close();
				// registros separados por '#'
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					// 35 is '#', the record terminator. The '#' stays at the end of the text
					// handed to the constructor, and characters after the last '#' never become a
					// record. For example, "A#B#C" yields two records, "A#" and "B#".
					if(c == 35)
					{
						obj = new Banco(row);
						// A null description makes trim() throw, which aborts the whole import
						// before anything is inserted.
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: "+obj.getBan_des().trim()));
						banco.addElement(obj);
						iCount++;
						row = "";
					}
				}
				// Records are inserted together only after the whole line has parsed, so a parse
				// failure midway inserts none of them.
				if(iCount>0)
					this.banco_insertar(banco);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		// Number of '#'-terminated records found, which is also how many were passed to the
		// insert.
		return iCount;
	}

	/**
	 * Same flow as descargarBancos for value types, using method SYNC_TIPOSVALOR, the file
	 * tiposvalor.dat and tipovalor_insertar.
	 */
	public Integer descargarTiposValor(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<TipoValor> objetos = new Vector<TipoValor>();
		int iCount,i;
		char c;
		String row;
		TipoValor obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_TIPOSVALOR");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("tiposvalor",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores desde Archivo cov"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "tiposvalor",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("tiposvalor.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new TipoValor(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: "+obj.getTva_des().trim()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				// Nothing is inserted when no complete record was found.
				if(iCount>0)
					this.tipovalor_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	
	
	
	/**
	 * Same flow as descargarBancos for sheet types, using method SYNC_TIPOSHOJA, the file
	 * tiposhoja.dat and tipohoja_insertar.
	 */
	public Integer descargarTiposHoja(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<TiposHoja> objetos = new Vector<TiposHoja>();
		int iCount,i;
		char c;
		String row;
		TiposHoja obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_TIPOSHOJA");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("tiposhoja",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas desde Archivo tiposhoja"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "tiposhoja",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("tiposhoja.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new TiposHoja(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: "+obj.getHoja_des().trim()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				if(iCount>0)
					this.tipohoja_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	

	/**
	 * Same flow as descargarBancos for VAT categories, using method SYNC_SIV, the file siv.dat and
	 * categoriaiva_insertar. Unlike the other imports, the progress text here uses the description
	 * without trim().
	 */
	public Integer descargarSituacionIva(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<CategoriaIva> objetos = new Vector<CategoriaIva>();
		int iCount,i;
		char c;
		String row;
		CategoriaIva obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_SIV");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("siv",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva desde Archivo siv"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "siv",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("siv.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new CategoriaIva(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: "+obj.getSiv_des()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				if(iCount>0)
					this.categoriaiva_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	
	
	/**
	 * Same flow as descargarBancos for tax zones, using method SYNC_ZONAS_IMPOSITIVAS, the file
	 * zonas_impositivas.dat and zonaimpositiva_insertar.
	 */
	public Integer descargarZonaImpositiva(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<ZonaImpositiva> objetos = new Vector<ZonaImpositiva>();
		int iCount,i;
		char c;
		String row;
		ZonaImpositiva obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_ZONAS_IMPOSITIVAS");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("zonas_impositivas",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas desde Archivo zonas_impositivas"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "zonas_impositivas",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("zonas_impositivas.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new ZonaImpositiva(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: "+obj.getZon_imp_des()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				if(iCount>0)
					this.zonaimpositiva_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	
	
	/**
	 * Sends the given orders with method UPDATE_PEDIDOS and returns the server's response text
	 * unchanged. The progress text comes from the caller. Any failure, including a missing user,
	 * is posted with its message and rethrown as EventoExcepcion.
	 */
	public String enviarPedidos(ArrayList<Pedido> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog, String msg) throws EventoExcepcion
	{
		Usuario usr;
		String response;

		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,msg));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			// Built fresh on each call. A null cuil or clave throws here because Hashtable does
			// not accept null values.
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_PEDIDOS");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarPedidos(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nPedido: FALLO\n"+e.getMessage()));			
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response;
	}
	
	/**
	 * Sends collections with method UPDATE_COBRANZAS and returns the server's response text.
	 * Failures are posted with their message and rethrown as EventoExcepcion.
	 */
	public String enviarCobranza(ArrayList<Cobranza> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		Usuario usr;
		String response;

		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...Cobranzas"));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_COBRANZAS");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarCobranza(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nCobranzas: FALLO\n"+e.getMessage()));			
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response;
	}	

	/**
	 * Sends new clients with method UPDATE_CLIENTES and returns the server's response text.
	 * Failures are posted with their message and rethrown as EventoExcepcion.
	 */
	public String enviarClientes(ArrayList<Cliente> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		Usuario usr;
		String response;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...Clientes Nuevos"));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_CLIENTES");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarClientes(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nClientes Nuevos: FALLO\n"+e.getMessage()));						
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response; 		
	}	

	/**
	 * Sends news entries with method UPDATE_NOVEDADES and returns the server's response text.
	 * Failures are posted with their message and rethrown as EventoExcepcion.
	 */
	public String enviarNovedades(ArrayList<Novedad> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		Usuario usr;
		String response;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nNovedades"));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_NOVEDADES");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarNovedades(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nNovedades: FALLO\n"+e.getMessage()));									
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response;
	}	
	
}

package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.Articulo_Cod_Barras;
import ar.com.obvatec.clases.ClienteEnvase;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.EncuestaCliente;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends Activity so the download methods can post progress dialog text through runOnUiThread
 * while the work runs off the UI thread. db must already be open before ruta_buscar is called.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
	
	private SQLiteDatabase db;

	/**
	 * Looks up one client's route entry for the given day, joined with client, sale condition, tax
	 * category and price list data.
	 */
	public Ruta ruta_buscar(String cliCod, String dia) throws EventoExcepcion {
		Ruta Rutadeldia = null;
		try {
			String filtros = "";
			filtros += "select ruta_id,ruta_cliente_codigo,ruta_dia,ruta_ordenoriginal,ruta_estado,ruta_ordenfinal,ruta_fecha,cli_apn,cli_dir,cli_loc,cli_cov_cod,cov_des,cli_siv_cod,siv_des," +
					"cli_lpr_cod,cli_dto_venta, lpr_des  from rutadia " +
					" INNER JOIN cliente ON (cli_cod = ruta_cliente_codigo) " +
					" INNER JOIN condicionventa ON (cli_cov_cod = cov_cod) " +
					" INNER JOIN categorias_iva ON (siv_cod = cli_siv_cod) " +
					" INNER JOIN listaprecio ON (cli_lpr_cod = lpr_cod) " +
					" where ruta_dia=? and ruta_cliente_codigo = ?" +
					" ORDER BY ruta_ordenoriginal asc, ruta_fecha desc, cli_apn ";

			Cursor q = db.rawQuery(filtros, new String[] { String.valueOf(dia), String.valueOf(cliCod) });
			q.moveToFirst();
			while (!q.isAfterLast()) {
				Integer encuestaId = 0;
				Integer encuestaActiva = 0;
				Integer encuestaFinalizada = 0;
						
				// Every row rebuilds Rutadeldia, so the last row in the ORDER BY sequence decides
				// the result. With no rows (including a client missing from any joined table) the
				// method returns null.
				Rutadeldia = new Ruta(
						q.getInt(q.getColumnIndexOrThrow("ruta_id")),
						Integer.parseInt(cliCod),
						q.getString(q.getColumnIndexOrThrow("cli_apn")),
						q.getString(q.getColumnIndexOrThrow("cli_dir")),
						q.getString(q.getColumnIndexOrThrow("cli_loc")),
						q.getInt(q.getColumnIndexOrThrow("cli_cov_cod")),
						q.getString(q.getColumnIndexOrThrow("cov_des")),
						q.getString(q.getColumnIndexOrThrow("cli_siv_cod")),
						q.getString(q.getColumnIndexOrThrow("siv_des")),
						q.getDouble(q.getColumnIndexOrThrow("cli_dto_venta")),
						q.getInt(q.getColumnIndexOrThrow("cli_lpr_cod")),
						q.getString(q.getColumnIndexOrThrow("lpr_des")),
						encuestaId,
						encuestaActiva,	
						encuestaFinalizada,
						q.getInt(q.getColumnIndexOrThrow("ruta_ordenoriginal")),
						q.getInt(q.getColumnIndexOrThrow("ruta_ordenfinal")),
						q.getString(q.getColumnIndexOrThrow("ruta_dia")),
						q.getString(q.getColumnIndexOrThrow("ruta_fecha")),
						q.getInt(q.getColumnIndexOrThrow("ruta_estado"))
						);
				// The survey fields start at 0 and are replaced only when a survey record exists
				// for the client. In that case the active flag is forced to 1.
				EncuestaCliente enc = encuestacliente_buscar(Integer.parseInt(cliCod));
				if(enc!=null){
					Rutadeldia.setEncuestaActiva(1);
					Rutadeldia.setEncuestaId(enc.getEncli_encuestaid());
					Rutadeldia.setEncuestaFinalizada(enc.getEncli_finalizada());
				}
				q.moveToNext();
			}
			q.close();
			return(Rutadeldia);
		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al recuperar ruta del dia: \n" + e.getMessage(), e);
		}
	}
	
	/**
	 * Downloads or generates cod_barras.dat, parses its '#'-terminated records and inserts them.
	 * Returns how many records were parsed; 0 means the response was empty and the database was
	 * not touched.
	 */
	public Integer descargarCodBarras(Usuario usuario, String url, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras"));
			// Credentials sent to the server come from usuario_buscar, not from the usuario
			// argument, and a missing stored user stops the sync before any request.
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_COD_BARRAS");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				// The request is sent first and the file is fetched afterwards under the same
				// cuil, so both calls must use the same method name and cuil.
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("cod_barras", usuario1.getUsr_cuil().toString(), url, activity);
				// An empty or blank response returns 0 before the .dat file is opened, so no stale
				// file from an earlier sync is parsed.
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras desde Archivo cod_barras"));
				try {
					// When esUrl is false, url is passed to generarArchivo as the source instead
					// of being requested over HTTP.
					Object respuesta = HTTPCliente.generarArchivo(url, "cod_barras", usuario1.getUsr_cuil().toString(), activity);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("cod_barras.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<Articulo_Cod_Barras> entities = new Vector<Articulo_Cod_Barras>();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Codigo de Barras "));
				// Only the first line of articulos.dat is read, so all records must sit on one
				// line; anything after a line break is ignored. An empty file makes readLine
				// return null, and the length call then fails into the FALLO path.
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) 
					{
						Articulo_Cod_Barras obj = new Articulo_Cod_Barras(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Codigo de Barras: " + obj.getArb_art_cod() + "-" + obj.getArb_cod_bar()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				// All records are parsed before any insert, so a record that fails to parse stops
				// the whole batch and nothing from this file is stored here.
				if (cantidad > 0) {articulo_cod_barras_insertar(entities);}
			} catch (Exception err) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
				throw new EventoExcepcion(err.getMessage(), err);
			}
		} catch (Exception err) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
			throw new EventoExcepcion(err.getMessage(), err);			
		}
		return(cantidad);
	}

	/**
	 * Same flow as descargarCodBarras for articulos.dat, with the load point, load number and
	 * ven_tip added to the request.
	 */
	public Integer descargarArticulos(Usuario usuario, String url, String car_pto, String car_nro, String ven_tip, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_ARTICULOS");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				params.put("car_pto_nro", car_pto);
				params.put("car_nro", car_nro);
				params.put("ven_tip", ven_tip);
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("articulos", usuario1.getUsr_cuil().toString(), url, activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);} 
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos desde Archivo articulos"));
				try {
					Object respuesta = HTTPCliente.generarArchivo(url, "articulos", usuario1.getUsr_cuil().toString(), activity);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Clientes: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("articulos.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<Articulo> entities = new Vector<Articulo>();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Articulos "));
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) {
						Articulo obj = new Articulo(row);
						// Each article gets the timestamp taken when its own record is parsed, so
						// records in one batch can carry slightly different times.
						obj.setArt_fec_sinc(Utils.getStrFechaHora());//lleno la siguiente propiedad con esta informacion de auditoria de fecha y hora de sincronizacion
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Articulos: " + obj.getArt_cod() + "-" + obj.getArt_des()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				// The whole Vector goes to articulo_insertar in one call, only when at least one
				// record was parsed.
				if (cantidad > 0) {articulo_insertar(entities);}
			} catch (Exception err) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos: FALLO"));
				throw new EventoExcepcion(err.getMessage(), err);
			}
		} catch (Exception err) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos: FALLO"));
			throw new EventoExcepcion(err.getMessage(), err);		
		}
		return(cantidad);
	}

	/**
	 * Returns "TRUE" only when cargas.dat can be opened and its first line read. The content is
	 * not parsed or stored here. An empty response returns "".
	 */
	public String descargarCarga(Usuario usuario, String url, String car_pto, String car_nro, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		String cargaImportada = "" ;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nVerificando estado de carga"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_CARGAS");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				params.put("car_pto_nro", car_pto);
				params.put("car_nro", car_nro);
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("cargas", usuario1.getUsr_cuil().toString(), url, activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return "";}
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Carga desde Archivo clientes"));
				// This branch has no inner catch, so a generarArchivo failure reaches the outer
				// catch and shows "Importando Carga: FALLO".
				Object respuesta = HTTPCliente.generarArchivo(url, "cargas", usuario1.getUsr_cuil().toString(), activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return "";}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("cargas.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				// The line read is discarded; the read only confirms that the file exists and can
				// be read.
				brin.readLine();
				inTxt.close();
				cargaImportada = "TRUE"; 
			} catch (Exception error) {
				error.getMessage();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Carga: FALLO"));
				throw new EventoExcepcion(error.getMessage(), error);
			}
		} catch (Exception error) {
			error.getMessage();
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Carga: FALLO"));
			throw new EventoExcepcion(error.getMessage(), error);
		}
		return cargaImportada;
	}


	/**
	 * Same flow for cov.dat, building CondicionVenta records that are inserted through
	 * condicionventa_insertar.
	 */
	public Integer descargarCondicionVenta(Usuario usuario, String url, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_COV");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("cov", usuario1.getUsr_cuil().toString(), url, activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta desde Archivo cov"));
				try {
					Object respuesta = HTTPCliente.generarArchivo(url, "cov", usuario1.getUsr_cuil().toString(), activity);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}	
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("cov.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<CondicionVenta> entities = new Vector<CondicionVenta>();
				// This loop posts no "Procesando" message first; the dialog shows each description
				// as it is parsed.
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) {
						CondicionVenta obj = new CondicionVenta(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: " + obj.getCov_des()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				if (cantidad > 0) {condicionventa_insertar(entities);}
			} catch (Exception error) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: FALLO"));
				throw new EventoExcepcion(error.getMessage(), error);
			}
		} catch (Exception error) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: FALLO"));
			throw new EventoExcepcion(error.getMessage(), error);			
		}
		return(cantidad);
	}
	

	/**
	 * Same flow for clientesenvases.dat. The file is opened through the context argument rather
	 * than this Activity.
	 */
	public Integer descargarClientesEnvases(Usuario usuario, String url, boolean esUrl, Context context, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_CLIENTES_ENVASES");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("clientesenvases", usuario1.getUsr_cuil().toString(), url, context);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}	
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases desde Archivo clientesenvases"));
				try {
					Object respuesta = HTTPCliente.generarArchivo(url, "clientesenvases", usuario1.getUsr_cuil().toString(), context);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("clientesenvases.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<ClienteEnvase> entities = new Vector<ClienteEnvase>();
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) {
						ClienteEnvase obj = new ClienteEnvase(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: " + obj.getClv_art_cod()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				// Nothing is inserted when no '#' was found, even if the file held text.
				if (cantidad > 0) {clienteenvase_insertar(entities);}
			} catch (Exception error) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
				throw new EventoExcepcion(error.getMessage(), error);
			}
		} catch (Exception error) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
			throw new EventoExcepcion(error.getMessage(), error);			
		}
		return(cantidad);
	}

}

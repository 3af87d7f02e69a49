/*
 * Moves sales data between an Android device and a remote servlet over HTTP, and holds the
 * constants both sides share: web service method names, query keys, sync file names and screen
 * codes. Uploads serialize a list of entities with toRecord() into one POST body, add the params
 * Hashtable as a URL-encoded query after the servlet path, and return the first line of the reply.
 * Downloads fetch or open a gzip file named archivo + cuil + ".gz", keep its first decompressed
 * line and save it privately as archivo + ".dat". init and initDownload store their connection in
 * the static conn that downloadFile and the send methods then use and clear, so those calls must
 * not overlap.
 */
package ar.com.obvatec.httpcliente;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import ar.com.obvatec.clases.Entity;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Every member is static except deleteFile, so the class is used through its name; the static
 * conn, out and is fields carry state from init or initDownload to the method that uses the
 * connection.
 */
public class HTTPCliente {
	
	public final static String serverPrimario 	= "203.0.113.10";
	public final static String serverSecundario = "10.200.101.100";
	public final static String servidorObvaTec = "203.0.113.10";
	public final static String puerto 	= "8890";
	public static final String marcaImpresora="MZ-220";
	public static final String nombreImpresora="XXXXJ103500062";
	public static final String macImpresora = "00:00:5E:00:53:01"; 
	public static final String uuid = "00001101-0000-1000-8000-00805F9B34FB";
	/**
	 * Directory that deleteFile resolves names against. writeToFile goes through
	 * Context.openFileOutput instead, so a file written there can be deleted here only when this
	 * path is the app's own files directory.
	 */
	public static final String PATH_FILES = "/data/data/com.example.preventamovil/files/";
	/**
	 * Folder appended to the base URL by downloadFile; for archivo "clientes" and cuil "123" the
	 * request goes to purl + "descargas/clientes123.gz". descargarArchivo spells the same folder
	 * out as a literal.
	 */
	public static final String PATH_DESCARGA = "descargas/";
	/**
	 * Attempt limit for the loops in the send methods and downloadFile. With 1 the loop body runs
	 * once: success leaves the loop, and each failure inside it throws EventoExcepcion instead of
	 * looping again.
	 */
	private static final int INTENTOS = 1;
	/**
	 * Shared by init or initDownload and the looping send and download methods: they assign conn,
	 * use it, then set conn, out and is back to null in their finally blocks, so a second call
	 * started before the first finishes would work on the other's connection.
	 */
	private static OutputStream out;
	private static HttpURLConnection conn;
	private static InputStream is;

	/**
	 * Built once when the class loads, from the external storage directory plus a fixed subpath
	 * ending in a slash, so file names can be appended directly.
	 */
	public final static String PATH_BCK = Environment.getExternalStorageDirectory() + "/puntosimgestion/backup/";
	/**
	 * Appended straight after the caller's base URL with no separator added, so the base must end
	 * in "/" for the path to come out right; the query string, if any, follows it.
	 */
	public final static String SERVLET_PUNTOSIMVENTASMOVIL="puntosimventasmobilev1/SincronizadorServiceMobile";
		
	// Posibles estados para las encuestas
	public static int ENCUESTA_PENDIENTE	=-1;
	public static int ENCUESTA_INCOMPLETA	= 0;
	public static int ENCUESTA_COMPLETA		= 1;
	
	// Posibles estados para las rutas
	public static int ESTADO_RUTA_SIN_PEDIDO			= 0; 
	public static int ESTADO_RUTA_NO_COMPRA			    = 1;
	public static int ESTADO_RUTA_PEDIDO_NO_TRANSFERIDO = 2;
	public static int ESTADO_RUTA_PEDIDO_TRANSFERIDO 	= 4;

	// Parametros WebService
	public static final String PARAM_METHOD	 ="method";
	/**
	 * Keys for the params Hashtable. init and the enviar methods put each key into the query
	 * string as is and URL-encode only its value, so a key must already be URL-safe.
	 */
	public static final String PARAM_FECHAACT="update";
	public static final String PARAM_CUIL	 ="cuil";
	public static final String PARAM_CLAVE   ="clave";
	public static final String PARAM_CODIGO	 ="codigo";
	public static final String PARAM_CAR_PTO_NRO ="car_pto_nro";	
	public static final String PARAM_CAR_NRO ="car_nro";
	public static final String PARAM_NCF_PTO_NRO ="ncf_pto_nro";
	public static final String PARAM_VEN_TIP ="ven_tip";
			
	// Metodos del Web Service
	public static final String NOV_ALTA_CLIENTE="ALTA_CLIENTE";
	public static final String NOV_BAJA_CLIENTE="BAJA_CLIENTE";
	public static final String NOV_MODIFICA_CLIENTE="MODIF_CLIENTE";
	public static final String NOV_MODIFICA_CLIENTE_CAT_IVA="MODIF_CLIENTE_CAT_IVA";
	public static final String NOV_MODIFICA_CLIENTE_LISTA_PRECIOS="MODIF_CLIENTE_LISTA_PRECIOS";
	public static final String NOV_MODIFICA_CLIENTE_DENOMINACION="MODIF_CLIENTE_DENOMINACION";
	public static final String NOV_MODIFICA_CLIENTE_DOMICILIO="MODIF_CLIENTE_DOMICILIO";
	public static final String NOV_MODIFICA_CLIENTE_CODIGO_POSTAL="MODIF_CLIENTE_CODIGO_POSTAL";
	public static final String NOV_MODIFICA_CLIENTE_TELEFONO="MODIF_CLIENTE_TELEFONO";
	public static final String NOV_MODIFICA_CLIENTE_CAR_TELEFONO="MODIF_CLIENTE_CAR_TELEFONO";
	public static final String NOV_MODIFICA_CLIENTE_CUIT="MODIF_CLIENTE_CUIT";
	public static final String NOV_MODIFICA_CLIENTE_LOCALIDAD="MODIF_CLIENTE_LOCALIDAD";
	public static final String NOV_MODIFICA_CLIENTE_CONDICION_VTA="MODIF_CLIENTE_CONDICION_VTA";
	public static final String NOV_MODIFICA_RUTA="MODIF_RUTA";
	public static final String SYNC_CLIENTES_ENVASES="SYNC_CLIENTES_ENVASES";

	
	public final static String SYNC_ARTICULOS		="SYNC_ARTICULOS";
	public final static String SYNC_COD_BARRAS		="SYNC_COD_BARRAS";
	public final static String SYNC_CARGAS			="SYNC_CARGAS";
	public final static String SYNC_COBRANZAS		="SYNC_COBRANZAS";
	public final static String SYNC_CLIENTES		="SYNC_CLIENTES";
	public final static String SYNC_COMPROBANTES	="SYNC_COMPROBANTES";
	public final static String SYNC_LISTAPRECIOS	="SYNC_LISTAPRECIOS";
	public final static String SYNC_GRUPOS			="SYNC_GRUPOS";
	public final static String SYNC_MOTIVOSNOCOMPRA	="SYNC_MOTIVOSNOCOMPRA";
	public final static String SYNC_ULTIMAS_COMPRAS	="SYNC_ULTIMAS_COMPRAS";
	public final static String SYNC_VENDEDOR		="SYNC_VENDEDOR";
	public final static String SYNC_ZONAS_IMPOSITIVAS	="SYNC_ZONAS_IMPOSITIVAS";
	
	public final static String SYNC_SIV				="SYNC_SIV";
	public final static String SYNC_COV				="SYNC_COV";
	public final static String SYNC_BANCOS			="SYNC_BANCOS";
	public final static String SYNC_PEDIDOS			="SYNC_PEDIDOS";
	public final static String SYNC_NOCOMPRA		="SYNC_NOCOMPRA";
	public final static String SYNC_ENCUESTA_PLANIFICACION	="SYNC_ENCUESTA_PLANIFICACION";
	public final static String SYNC_ENCUESTAS		="SYNC_ENCUESTAS";
	public final static String SYNC_ENCUESTAS_RESULTADOS	="SYNC_ENCUESTAS_RESULTADOS";
	public final static String SYNC_TIPOSCTE		="SYNC_TIPOSCTE";
	public final static String SYNC_NUMEROCTEFIS	="SYNC_NUMEROCTEFIS";
	public final static String SYNC_TIPOSHOJA		="SYNC_TIPOSHOJA";
	public final static String SYNC_TIPOSVALOR		="SYNC_TIPOSVALOR";
	public final static String SYNC_MOTIVOSINCARGO	="SYNC_MOTIVOSINCARGO";	
	
	public final static String FINISH="FINISH";
	public final static String LOGIN="LOGIN";
   	public final static String UPDATE_CLIENTES_MODIFICADOS="UPDATE_CLIENTES_MODIFICADOS";
	public final static String UPDATE_CLIENTES="UPDATE_CLIENTES";
	public final static String UPDATE_COBRANZA="UPDATE_COBRANZA";
	public final static String UPDATE_COBRANZAS="UPDATE_COBRANZAS";
	public final static String UPDATE_PEDIDOS="UPDATE_PEDIDOS";
	public final static String UPDATE_ENCUESTAS_RESULTADOS="UPDATE_ENCUESTAS_RESULTADOS";
	public final static String UPDATE_NOVEDADES="UPDATE_NOVEDADES";
	
	public final static String UPDATE_NOCOMPRAS="UPDATE_NOCOMPRAS";

	
	// Archivos Recibidos en el Web Service 
	public final static String FILE_ARTICULOS		="articulos"; 
	/**
	 * When passed as archivo, these names become archivo + cuil + ".gz" for the remote or local
	 * gzip file and archivo + ".dat" for the private file that downloadFile, generarArchivo and
	 * descargarArchivo write.
	 */
	public final static String FILE_COD_BARRAS		="cod_barras";
	public final static String FILE_CARGAS			="cargas";
	public final static String FILE_CLIENTES		="clientes";
	public final static String FILE_COMPROBANTES	="comprobantes";
	public final static String FILE_LISTAPRECIOS	="listaprecios";
	public final static String FILE_GRUPOS			="grupos";
	public final static String FILE_ULTIMAS_COMPRAS	="ultimascompras";
	public final static String FILE_MOTIVOSNOCOMPRA	="motivosnocompra";
	public final static String FILE_VENDEDOR		="vendedor";
	public final static String FILE_ZONAS_IMPOSITIVAS		="zonas_impositivas";
	
	
	// Archivos Recibidos o Enviados
	public final static String FILE_NOCOMPRAS		="nocompras";
	public final static String FILE_PEDIDOS			="pedidos";
	public final static String FILE_CLIENTES_NUEVOS ="clientes_nuevos";
	public final static String FILE_COBRANZAS ="cobranzas";
	public final static String FILE_COBRANZAS_NUEVAS ="cobranzas_nuevas";
	public final static String FILE_COV		="cov";
	public final static String FILE_SIV		="siv";
	public final static String FILE_BANCOS	="bancos";
	
	// Archivos de Encuesta
	public final static String FILE_ENCUESTA_PLANIFICACION	="encuesta_planificacion";
	public final static String FILE_ENCUESTAS				="encuestas";
	public final static String FILE_ENCUESTAS_RESULTADOS	="encuestas_resultados";

	public final static String FILE_TIPOSCTE ="tiposcte";
	public final static String FILE_NUMEROCTEFIS	="numeroctefis";
	public final static String FILE_TIPOSHOJA	="tiposhoja";
	public final static String FILE_TIPOSVALOR	="tiposvalor";
	public final static String FILE_MOTIVOSINCARGO ="motivosincargo";
	
	public final static String FILE_CLIENTES_ENVASES		="clientesenvases";
	
	/**
	 * getEstadoOrientacion returns one of these three codes; HORIZONTAL is 0 and VERTICAL is 1,
	 * the reverse order of the getRotado values 2 and 1 that select them.
	 */
	public static final int orientacionNOEspecificada= -1;
	public static final int orientacionHORIZONTAL= 0;
	public static final int orientacionVERTICAL= 1;
	public static final int orientacion= -1;
	
	
	public static int RESULT_PICK_ARTICULOS		= 1;
	public static int RESULT_PEDIDOS_BUSCAR		= 2;
	public static int RESULT_CARGAPEDIDO		= 3;
	public static int RESULT_PEDIDOS			= 4;
	public static int RESULT_BLUETOOTH			= 5;
	public static int RESULT_COBROSEDITAR		= 6;
	public static int RESULT_COBROS				= 7;
	
	/**
	 * RESULT_PICK_CLIENTES has the same value, 1, as RESULT_PICK_ARTICULOS, so a result handler
	 * cannot tell those two requests apart by the code alone.
	 */
	public static int RESULT_PICK_CLIENTES		= 1;
	public static int RESULT_OK					= 0;
	
    /**
     * Writes data to the app-private file nombre with MODE_PRIVATE, replacing any earlier content.
     * It returns true on success; an IOException is logged and rethrown as EventoExcepcion, so
     * callers never see false.
     */
    public static boolean writeToFile(String data,String nombre, Context context) throws EventoExcepcion  {
    	try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(nombre, Context.MODE_PRIVATE));
            try {
                outputStreamWriter.write(data);
            } finally {
                // Closing in finally releases the file even when write throws; close also flushes
                // the writer, so characters still buffered reach the file only at this point.
                outputStreamWriter.close();
            }
                return true;
           
        }
        catch (IOException e) {
        	// Logged before wrapping so the cause appears in logcat even when a caller catches the
        	// EventoExcepcion and shows nothing.
        	Log.e("Mensaje", "File write failed: " + e.toString());
        	throw new EventoExcepcion(e.getMessage(),e);
        } 
    }
    
    /**
	 * Funcion que elimina un archivo.
	 * @param nombre
	 * 			Nombre del archivo que se desea eliminar.  
	 * @return true o false dependiendo de si pudo eliminar el archivo o no.
	 * @throws EventoExcepcion 
	 */
	public  boolean deleteFile(String nombre) throws EventoExcepcion
    {	
    	// The name is resolved against PATH_FILES, not a Context. File.delete reports a missing or
    	// undeletable file by returning false, so the catch below sees only runtime errors such as
    	// a SecurityException.
    	try 
    	{ 
		File f = new File(PATH_FILES, nombre);
			boolean estado = f.delete();
			return estado;
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace(); 
    		throw new EventoExcepcion(e.getMessage(),e);
    	}
    }

	/**
	 * Prepares, without connecting, a connection to str_url plus an optional query string and
	 * stores it in the static conn; the caller must then set doOutput, connect and write exactly
	 * longitudCuerpo bytes. Errors while opening it become EventoExcepcion with an "(I)" prefix.
	 */
	public static void init(String longitudCuerpo,Hashtable params,String str_url, String metodoReq) throws EventoExcepcion, IOException
	{
    	String str_parametros="";
    	if ( params!=null )
		{	
			// str_parametros is still empty here, so this just starts the query with "?".
			str_parametros+="?" +str_parametros;
			
			// Hashtable enumeration order is not insertion order, so parameters can appear in any
			// order; the server has to read them by name.
			Enumeration name= params.keys();
			while(name.hasMoreElements())
			{	
				String key = name.nextElement().toString();
				// Only the value is URL-encoded, as UTF-8: {clave="a b"} adds "clave=a+b&". An
				// UnsupportedEncodingException from here is outside the try and leaves through the
				// declared IOException.
				str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
			}
			// Drops the final character: the trailing "&" turns "?cuil=1&" into "?cuil=1", and for
			// an empty but non-null Hashtable the lone "?" is removed, leaving no query at all.
			str_parametros=str_parametros.substring(0, str_parametros.length()-1);
		}	
		 
        String str= str_url+str_parametros;
        try 
        {
			URL url = new URL(str);
		    // openConnection only creates the object; no network traffic happens until the
		    // caller's connect, so the headers set below still apply.
		    conn = (HttpURLConnection) url.openConnection();
		    conn.setRequestMethod(metodoReq);
		    conn.setRequestProperty("Content-Type","//text plain");
            // Asks the server to close the socket after this single exchange, matching the
            // disconnect each caller performs afterwards.
            conn.setRequestProperty("Connection", "close");
            // Callers pass the body's byte count as text in longitudCuerpo, e.g. "128" for a
            // 128-byte body.
            conn.setRequestProperty("Content-Length", longitudCuerpo);
        } 
	 	catch (MalformedURLException e) {
                // MalformedURLException is an IOException, so its catch must come first to keep
                // its own message.
                throw new EventoExcepcion("(I) Url mal formada.",e);
	 	}
        catch (IOException e) {
                throw new EventoExcepcion("(I) Excepcion IO: "+e.getMessage(),e);
        }
        catch (Exception e) {
                throw new EventoExcepcion("(I) Excepcion: "+e.getMessage(),e);
        }
	}
	
	/**
	 * Uploads orders: each Pedido's toRecord() bytes are appended in list order to one buffer,
	 * sent as the POST body to url + servlet path with params as query, and the trimmed first line
	 * of a 200 reply is returned. A failure, a non-200 status, or an empty or blank first line
	 * ends in EventoExcepcion.
	 */
	public static String sendPedidos1(Hashtable params, List<Pedido> pdata, String url) throws EventoExcepcion
	{
		boolean  enviado = false;
		boolean  fallo	 = false;
		int 	 i		 = 0;
		String rta="";

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		// fallo stays false and i is raised only after a success, so this loop makes a single
		// pass; failures leave it by throwing.
		while (!enviado && i < INTENTOS && !fallo)
		{
			int j = 0;
			try
			{
				while (j < pdata.size())
				{
					Pedido pedido= pdata.get(j);
					// Records are concatenated with nothing added between them, so whatever
					// separates one Pedido from the next must come from toRecord() itself.
					bout.write(pedido.toRecord());
					j++;
				}
				// The length is taken from the same bout.toByteArray() that is written below, so
				// the declared Content-Length matches the body; writing to bout between these two
				// points would break that match.
				init(""+bout.toByteArray().length, params, url+SERVLET_PUNTOSIMVENTASMOVIL, "POST");
			}
			catch (Exception e)
			{
				throw new EventoExcepcion(e.getMessage(),e);
			}

			if (!fallo)
			{
				try {
					// doOutput must be on before connect and getOutputStream, otherwise
					// getOutputStream throws and no body is sent.
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
					OutputStream out = conn.getOutputStream();
					out.write(bout.toByteArray());
					// getResponseCode finishes sending the request and blocks until the status
					// line arrives; only 200 counts as success.
					int rc=conn.getResponseCode();
					if ( rc!=HttpURLConnection.HTTP_OK)
						throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
					InputStream is = new BufferedInputStream(conn.getInputStream());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					// Only the first line of the reply is read; anything the server sends after it
					// is ignored. A null line means the stream ended without any text.
					Object line = br.readLine();
					if (line == null)
						throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
					rta=line.toString().trim();
					enviado=true;
					i++;
				}
				catch (Exception e) {
					throw new EventoExcepcion("(E) Error al establecer conexion:"+e.getMessage(),e);
				}
				finally	{
					// libera la conexion compartida
					try	{
						// Runs on success and failure alike: it disconnects conn and closes bout,
						// each step in its own try so one failure cannot skip the rest.
						if (conn != null) {
							if ( out != null){
								try	{ out.close(); }
								catch(Exception e) { }
							}
							if ( is != null) {
								try { is.close(); }
								catch(Exception e) { }
							}
							try { conn.disconnect(); }
							catch (Exception e) { }
							try { bout.close(); }
							catch (Exception e) { }
						}
					}
					catch (Exception e){}
					finally	{
						is   = null;
						out  = null;
						// Clearing conn means a later send or download must go through init or
						// initDownload again before touching it.
						conn = null;
					}
				}
			}
		}

		if (!enviado)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		// A reply made only of whitespace trims to empty and is rejected here even though the
		// server answered 200.
		if (rta.trim().length()<=0)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		return rta;
	}

	/**
	 * Same upload flow as sendPedidos1 for a raw list whose items must be Entity; it differs in
	 * how strictly the reply is judged after the loop.
	 */
	public static String send(Hashtable params, ArrayList pdata, String url) throws EventoExcepcion
	{
		boolean  enviado = false;
		boolean  fallo	 = false;
		int 	 i		 = 0;
		String rta="";

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		while (!enviado && i < INTENTOS && !fallo)
		{
			int j = 0;
			try
			{
				while (j < pdata.size())
				{
					// Cast per item because the list is raw; a non-Entity element throws
					// ClassCastException, which the catch below wraps as EventoExcepcion.
					Entity e=(Entity) pdata.get(j);
					bout.write(e.toRecord());
					j++;
				}
				init(""+bout.toByteArray().length, params, url+SERVLET_PUNTOSIMVENTASMOVIL, "POST");
			}
			catch (Exception e)
			{
				throw new EventoExcepcion(e.getMessage(),e);
			}

			if (!fallo)
			{
				try {
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
					OutputStream out = conn.getOutputStream();
					out.write(bout.toByteArray());
					int rc=conn.getResponseCode();
					if ( rc!=HttpURLConnection.HTTP_OK)
						throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
					InputStream is = new BufferedInputStream(conn.getInputStream());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					Object line = br.readLine();
					if (line == null)
						throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
					rta=line.toString().trim();
					enviado=true;
					i++;
				}
				catch (Exception e) {
					throw new EventoExcepcion("(E) Error al establecer conexion:"+e.getMessage(),e);
				}
				finally	{
					// libera la conexion compartida
					try	{
						if (conn != null) {
							if ( out != null){
								try	{ out.close(); }
								catch(Exception e) { }
							}
							if ( is != null) {
								try { is.close(); }
								catch(Exception e) { }
							}
							try { conn.disconnect(); }
							catch (Exception e) { }
							try { bout.close(); }
							catch (Exception e) { }
						}
					}
					catch (Exception e){}
					finally	{
						is   = null;
						out  = null;
						conn = null;
					}
				}
			}
		}

		if (!enviado)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		// Accepts the reply only when it is non-blank and either a positive integer per
		// Utils.aEntero or the word TRUE in any case. Example: "15" passes, "0" and "-2" fail, and
		// "true" passes whatever number aEntero gives for it.
		if (rta.trim().length()<=0 || (Utils.aEntero(rta.trim()).intValue() <= 0 && !rta.trim().equalsIgnoreCase("TRUE")))
			throw new EventoExcepcion("(E) Error en envio de datos.");
		return rta;
	}

	/**
	 * Same upload flow as send, used with an Entity list; only the closing test on the reply
	 * differs.
	 */
	public static String sendCobranza1(Hashtable params, ArrayList pdata, String url) throws EventoExcepcion
	{
		boolean  enviado = false;
		boolean  fallo	 = false;
		int 	 i		 = 0;
		String rta="";

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		while (!enviado && i < INTENTOS && !fallo)
		{
			int j = 0;
			try
			{
				while (j < pdata.size())
				{
					Entity e=(Entity) pdata.get(j);
					bout.write(e.toRecord());
					j++;
				}
				// The headers go on the shared conn created here; the bytes counted for
				// Content-Length are the same ones written to the stream a few steps later.
				init(""+bout.toByteArray().length, params, url+SERVLET_PUNTOSIMVENTASMOVIL, "POST");
			}
			catch (Exception e)
			{
				throw new EventoExcepcion(e.getMessage(),e);
			}

			if (!fallo)
			{
				try {
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
					OutputStream out = conn.getOutputStream();
					out.write(bout.toByteArray());
					int rc=conn.getResponseCode();
					if ( rc!=HttpURLConnection.HTTP_OK)
						throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
					InputStream is = new BufferedInputStream(conn.getInputStream());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					Object line = br.readLine();
					if (line == null)
						throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
					// The reply is trimmed before being stored, so a line of " 7 " comes back as
					// "7".
					rta=line.toString().trim();
					enviado=true;
					// i is raised only after success, which together with enviado ends the loop.
					i++;
				}
				catch (Exception e) {
					throw new EventoExcepcion("(E) Error al establecer conexion:"+e.getMessage(),e);
				}
				finally	{
					// libera la conexion compartida
					try	{
						if (conn != null) {
							if ( out != null){
								try	{ out.close(); }
								catch(Exception e) { }
							}
							if ( is != null) {
								try { is.close(); }
								catch(Exception e) { }
							}
							try { conn.disconnect(); }
							catch (Exception e) { }
							try { bout.close(); }
							catch (Exception e) { }
						}
					}
					catch (Exception e){}
					finally	{
						is   = null;
						out  = null;
						conn = null;
					}
				}
			}
		}

		if (!enviado)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		if (rta.trim().length()<=0 && Utils.aEntero(rta.trim()).intValue() < 0)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		return rta;
	}

	/**
	 * Same upload flow as send, for an Entity list; the check after the loop decides which replies
	 * reach the caller.
	 */
	public static String sendNovedades1(Hashtable params, ArrayList pdata, String url) throws EventoExcepcion
	{
		boolean  enviado = false;
		boolean  fallo	 = false;
		int 	 i		 = 0;
		String rta="";

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		while (!enviado && i < INTENTOS && !fallo)
		{
			int j = 0;
			try
			{
				while (j < pdata.size())
				{
					Entity e=(Entity) pdata.get(j);
					// Records are written in list order with no separator added between them.
					bout.write(e.toRecord());
					j++;
				}
				init(""+bout.toByteArray().length, params, url+SERVLET_PUNTOSIMVENTASMOVIL, "POST");
			}
			catch (Exception e)
			{
				throw new EventoExcepcion(e.getMessage(),e);
			}

			if (!fallo)
			{
				try {
					// setDoInput is already on by default for HttpURLConnection; setDoOutput is
					// the setting that allows the body to be written.
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
					OutputStream out = conn.getOutputStream();
					out.write(bout.toByteArray());
					int rc=conn.getResponseCode();
					if ( rc!=HttpURLConnection.HTTP_OK)
						throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
					InputStream is = new BufferedInputStream(conn.getInputStream());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					Object line = br.readLine();
					if (line == null)
						throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
					rta=line.toString().trim();
					enviado=true;
					i++;
				}
				catch (Exception e) {
					throw new EventoExcepcion("(E) Error al establecer conexion:"+e.getMessage(),e);
				}
				finally	{
					// libera la conexion compartida
					try	{
						if (conn != null) {
							if ( out != null){
								try	{ out.close(); }
								catch(Exception e) { }
							}
							if ( is != null) {
								try { is.close(); }
								catch(Exception e) { }
							}
							try { conn.disconnect(); }
							catch (Exception e) { }
							try { bout.close(); }
							catch (Exception e) { }
						}
					}
					catch (Exception e){}
					finally	{
						is   = null;
						out  = null;
						conn = null;
					}
				}
			}
		}

		if (!enviado)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		// Because an empty string never equals "TRUE", this throws exactly when the reply is
		// blank; any other line, numeric or not, such as "0", goes back to the caller to judge.
		if (rta.trim().length()<=0 && !rta.trim().equalsIgnoreCase("TRUE"))
			throw new EventoExcepcion("(E) Error en envio de datos.");
		return rta;
	}

	/**
	 * Upload flow identical to sendNovedades1, including its closing check, for a list of Entity
	 * records.
	 */
	public static String sendClientes1(Hashtable params, ArrayList pdata, String url) throws EventoExcepcion
	{
		boolean  enviado = false;
		boolean  fallo	 = false;
		int 	 i		 = 0;
		String rta="";

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		while (!enviado && i < INTENTOS && !fallo)
		{
			int j = 0;
			try
			{
				while (j < pdata.size())
				{
					Entity e=(Entity) pdata.get(j);
					bout.write(e.toRecord());
					j++;
				}
				init(""+bout.toByteArray().length, params, url+SERVLET_PUNTOSIMVENTASMOVIL, "POST");
			}
			catch (Exception e)
			{
				throw new EventoExcepcion(e.getMessage(),e);
			}

			if (!fallo)
			{
				try {
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
					OutputStream out = conn.getOutputStream();
					out.write(bout.toByteArray());
					int rc=conn.getResponseCode();
					if ( rc!=HttpURLConnection.HTTP_OK)
						throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
					InputStream is = new BufferedInputStream(conn.getInputStream());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					Object line = br.readLine();
					if (line == null)
						throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
					rta=line.toString().trim();
					enviado=true;
					i++;
				}
				catch (Exception e) {
					throw new EventoExcepcion("(E) Error al establecer conexion:"+e.getMessage(),e);
				}
				finally	{
					// libera la conexion compartida
					try	{
						if (conn != null) {
							if ( out != null){
								try	{ out.close(); }
								catch(Exception e) { }
							}
							if ( is != null) {
								try { is.close(); }
								catch(Exception e) { }
							}
							try { conn.disconnect(); }
							catch (Exception e) { }
							// Closing a ByteArrayOutputStream has no effect on its contents; it is
							// wrapped in its own try like the other cleanup steps.
							try { bout.close(); }
							catch (Exception e) { }
						}
					}
					catch (Exception e){}
					finally	{
						is   = null;
						out  = null;
						conn = null;
					}
				}
			}
		}

		if (!enviado)
			throw new EventoExcepcion("(E) Error en envio de datos.");
		if (rta.trim().length()<=0 && !rta.trim().equalsIgnoreCase("TRUE"))
			throw new EventoExcepcion("(E) Error en envio de datos.");
		return rta;
	}
	
	/**
	 * Downloads purl + PATH_DESCARGA + archivo + cuil + ".gz", e.g. archivo "clientes" with cuil
	 * "123" gives ".../descargas/clientes123.gz", through the shared conn set by initDownload. The
	 * first decompressed line is saved as archivo + ".dat" and returned; an empty stream saves an
	 * empty file and returns null. Failures throw with a "(D)" prefix.
	 */
	public static Object downloadFile(String archivo,String cuil, String purl, Context context) throws EventoExcepcion
	{
		boolean  enviado = false;
		boolean  fallo	 = false;
		int 	 i		 = 0;
		Object devuelve = null;


		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		while (!enviado && i < INTENTOS && !fallo)
    	{
			// initDownload replaces the static conn; it must run before the block below, which
			// reads conn directly.
			try 
				{ initDownload(purl+PATH_DESCARGA+archivo+cuil+".gz"); 
				}
			catch (Exception e) 
				{ fallo = true;
				  throw new EventoExcepcion(e.getMessage(),e);
				}
			 
			
			if (!fallo)
			{	
				try {
		            conn.setDoOutput(true);
		            // connect sends the request with no body; the gzip data is read from the reply
		            // only after the status is checked.
		            conn.connect();
		            int rc=conn.getResponseCode();
		            if ( rc== HttpURLConnection.HTTP_OK){
		            	is = conn.getInputStream();
		                // The GZIPInputStream constructor reads the gzip header at once, so a
		                // reply that is not gzip data fails here with an IOException.
		                GZIPInputStream gzip = new GZIPInputStream(is);
		                BufferedReader br = new BufferedReader(new InputStreamReader(gzip));
		                // Only the first line is kept; anything after the first line break never
		                // reaches the .dat file.
		                devuelve = br.readLine();
		                if ( devuelve!=null ) {
		                	writeToFile(devuelve.toString(), archivo+".dat", context);
		                }else {
		                	// An empty download still overwrites archivo + ".dat" with an empty
		                	// file, so older content under that name does not survive.
		                	writeToFile("", archivo+".dat", context);
		                }
		                enviado = true;
		            }
		            else
		                throw new EventoExcepcion("(D) Error http: "+getMsgHttp(rc));
		        
		        }catch (IOException e) {
		        	throw new EventoExcepcion("(D) Error al descargar archivo: "+e.getMessage(),e);
		        }
		 	 	catch (Exception e) {
		                throw new EventoExcepcion("(D) Error al descargar archivo: "+e.getMessage(),e);
		        }
		 	 	finally	{
		            	try	{
			 	 			// Same cleanup order as the send methods: streams first, then
			 	 			// disconnect, then the fields set to null so the next call starts from
			 	 			// initDownload.
			 	 			if (conn != null) {
				 	      		if ( out != null){
				                    try	{ out.close(); 
				                    }
				                    catch(Exception e) { }
					                }
					 	        if ( is != null) {
					 	        	try { is.close(); 
					 	        	}
					 	        	catch(Exception e) { }
					 	        }
					            try {
					            	conn.disconnect();
					            }
					            catch (Exception e){
					            	e.printStackTrace();
					            }
				            }
			 	 			bout.close();
				 	 	}
				        catch (Exception e){}
				    finally	{ 
		            		out  = null;
				            is   = null;
				            conn = null;
		            	}
				}
			}
			// Setting i to INTENTOS on success ends the loop the same way as using up the
			// attempts.
			if (!enviado)
                i++;
            else
                i=INTENTOS;	

        }   
		
   	 	if (!enviado)
                 throw new EventoExcepcion("(D) Error al descargar archivo.");
   	 	if ( devuelve==null )
   	 		return null;
   	 	else
   	 		return devuelve;

	}
	
	 /**
	  * Creates the download connection and stores it in the static conn without connecting;
	  * downloadFile then connects and reads from it. The method is POST and downloadFile writes no
	  * body.
	  */
	 public static void initDownload(String purl) throws Exception
	 {
	    		URL url = new URL(purl);
			    conn = (HttpURLConnection) url.openConnection();
			    conn.setRequestMethod("POST");
	            conn.setRequestProperty("Content-Type","application/gzip");	
	            conn.setRequestProperty("Connection", "close");
	 }
	 
	 /**
	  * Turns an HTTP status into a Spanish message for the exceptions in this class. Codes 0 and
	  * 418 give an empty string, and unlisted codes fall to the default, so getMsgHttp(302)
	  * returns "Hppt  302: Desconocido." with two spaces. The methods here call it only for
	  * non-200 codes.
	  */
	 public static String  getMsgHttp(int codigo)
		{
			String descripcion="";
			switch (codigo)
			{
				case 0:
					descripcion="";
					break;
				case 400:
					descripcion="Sintaxis de solicitud incorrecta.";
					break;
				case 401:
					descripcion="Acceso No Autorizado. Fallo en autenticaci\u00f3n.";
					break;
				case 402:
					descripcion="Pago requerido.";
					break;
				case 403:
					descripcion="Acceso Prohibido. No se ha recibido respuesta del servidor.";
					break;
				case 404:
					descripcion="P\u00e1gina o recurso no encontrado.";
					break;
				case 405:
					descripcion="M\u00e9todo de solicid no soportado por URI.";
					break;
				case 406:
					descripcion="El servidor no es capaz de devolver los datos en ninguno de los formatos aceptados por el cliente, indicados por este en la cabecera Accept de la petici\u00f3n.";
					break;
				case 407:
					descripcion="Autenticaci\u00f3n Proxy requerida";
					break;
				case 408:
					descripcion="Tiempo de espera agotado.El cliente fall\u00f3 al continuar la petici\u00f3n.";
					break;
				case 409:
					descripcion="La solicitud no pudo ser procesada debido a un conflicto con el estado actual del recurso que esta identifica.";
					break;
				case 410:
					descripcion="Recurso solicitado no disponible.";
					break;
				case 411:
					descripcion="Requiere longitud";
					break;
				case 412:
					descripcion="Falla de precondici\u00f3n";
					break;
				case 413:
					descripcion="Solicitud demasiado larga.";
					break;
				case 414:
					descripcion="URI demasiado larga.";
					break;
				case 415:
					descripcion="Tipo de medio no soportado.";
					break;
				case 416:
					descripcion="Rango solicitado no disponible.";
					break;
				case 417:
					descripcion="Falla de expectativa";
					break;
				case 418:
					descripcion="";
					break;
				case 422:
					descripcion="La solicitud est\u00e1 bien formada pero fue imposible seguirla debido a errores sem\u00e1nticos.";
					break;
				case 423:
					descripcion="Recurso bloqueado.";
					break;
				case 424:
					descripcion="Fallo en la solicitud previa.";
					break;
				case 425:
					descripcion="Colecci\u00f3n sin ordenar.";
					break;
				case 426:
					descripcion="Actualizaci\u00f3n requerida.El cliente deber\u00eda cambiarse a TLS/1.0.";
					break;
				case 429:
					descripcion="Demasiadas peticiones.Hay muchas conexiones desde esta direcci\u00f3n de internet.";
					break;
				case 449:
					descripcion="La petici\u00f3n deber\u00eda ser reintentada despu\u00e9s de hacer la acci\u00f3n apropiada. ";
					break;
				case 500:
					descripcion="Hppt 500: Error interno";
					break;
				case 501:
					descripcion="Hppt 501: No implementado";
					break;
				case 502:
					descripcion="Hppt 502: Pasarela incorrecta";
					break;
				case 503:
					descripcion="Hppt 503: Servicio no disponible";
					break;
				case 504:
					descripcion="Hppt 504: Tiempo de espera agotado";
					break;
				case 505:
					descripcion="Hppt 505: Versi\u00f3n de HTTP no soportada";
					break;
				case 506:
					descripcion="Hppt 506: Variante tambi\u00e9n negocia (RFC 2295)";
					break;
				case 507:
					descripcion="Hppt 507: Almacenamiento insuficiente.";
					break;
				case 509:
					descripcion="Hppt 509: L\u00edmite de ancho de banda excedido.";
					break;
				default:
					descripcion= "Hppt  "+codigo+": Desconocido.";
			}
			return descripcion;
	
		}
	 /**
	  * Obtiene como se encuentra rotada La orientacion
	  * @param act : Activity actual
	  * @return Tipo de Oriantacion Especificada 
	  */
	 public static int getEstadoOrientacion_old(Activity act)
	 {
		 // Nothing below changes this value, so the method always returns orientacionVERTICAL.
		 int orientacion=orientacionVERTICAL;
		 // getOrientation returns a Surface.ROTATION_ constant, which is why it is compared with
		 // ROTATION_0 below.
		 Display getOrient = act.getWindowManager().getDefaultDisplay();
		 int orientation=getOrient.getOrientation();
		 
		 if(orientation == Surface.ROTATION_0)
		 {
	            Configuration config = act.getResources().getConfiguration();
	            if(config.orientation == Configuration.ORIENTATION_UNDEFINED
	                    && getOrient.getWidth() != getOrient.getHeight()
	                    && getOrient.getWidth() < getOrient.getHeight())
	            {
	            }
	        }
	    return orientacion;
	 }	 
	 
	 /**
	  * Obtiene como se encuentra rotada La orientacion
	  * @param act : Activity actual
	  * @return Tipo de Oriantacion Especificada 
	  */
	 public static int getEstadoOrientacion(Activity act)
	 {
		 // orientacionVERTICAL is kept when no user is found or getRotado() is not 0, 1 or 2.
		 int orientacion=orientacionVERTICAL;
		 // Opens the app database just for this lookup; the stored user's getRotado value decides
		 // the orientation.
		 Usuario usr=null;
	     DataBaseInterface simgestion= new DataBaseInterface(act);
	     simgestion.db_open();
	     try {
			 usr = simgestion.usuario_buscar("");
		 } catch (EventoExcepcion excepcion) {
			// sin usuario se mantiene la orientacion por defecto
		 }
	     // Reached whether or not usuario_buscar threw EventoExcepcion, since that exception is
	     // caught above, so the database is closed on both paths.
	     simgestion.db_close();
	     
	     if ( usr!=null ){
			 // Maps the stored value to a code: 0 gives orientacionNOEspecificada (-1), 1 gives
			 // orientacionVERTICAL (1) and 2 gives orientacionHORIZONTAL (0). A user with
			 // getRotado() of 2 therefore gets 0.
			 if(usr.getRotado() == 0)
			 {
		            orientacion=orientacionNOEspecificada;
		     } 
			 else
			 {
				 if(usr.getRotado() == 1)
				 {
				      orientacion=orientacionVERTICAL;
				 } 
				 else
				 {
					 if(usr.getRotado() == 2)
					 {
					      orientacion=orientacionHORIZONTAL;
					 } 
				 }
			 }
		 }
	    return orientacion;
	 }	 
   
    /**
     * Sends a POST with no body, only params in the query string, through Apache HttpClient with
     * 80000 ms connect and read timeouts. It returns the whole reply body, untrimmed, when the
     * status is 200 and the trimmed body is a positive integer or TRUE; otherwise it throws
     * EventoExcepcion carrying the reason held in rta.
     */
    public static String enviar(Hashtable params,String url) throws EventoExcepcion
    {
		boolean  enviado = false;

		String rta="";
		// Declared outside the try so the finally can shut it down; it stays null only when a
		// failure happens before the client is built.
		HttpClient httpclient = null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			
			// 80000 ms is 80 seconds to open the connection; the same limit is applied below to
			// waiting for data on the open socket.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
			
			HttpConnectionParams.setSoTimeout(httpParameters, 80000);
			
			httpclient = new DefaultHttpClient(httpParameters);

			
            String str_parametros="";
    		if ( params!=null )
			{	
				// Same query building as init: "?" then key=encoded value pairs joined by "&",
				// with the last character removed.
				str_parametros+="?" +str_parametros;
				
				Enumeration name= params.keys();
				while(name.hasMoreElements())
				{	
					String key = name.nextElement().toString();
					str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
				}
				str_parametros=str_parametros.substring(0, str_parametros.length()-1);
			}
    		// The servlet path is appended here, so url is the bare base address ending in "/".
    		String str= url+SERVLET_PUNTOSIMVENTASMOVIL+str_parametros;
			
			HttpPost httppost = new HttpPost(str);

			// execute blocks until the status and headers arrive or a timeout fires; the timeouts
			// surface as the two timeout exceptions caught below.
			HttpResponse httpresponse = httpclient.execute(httppost);

            if ( httpresponse.getStatusLine().getStatusCode()== HttpURLConnection.HTTP_OK)
            {
		    	HttpEntity httpentity = httpresponse.getEntity();
		    	
		    	// Reads the whole entity, not just the first line, so a reply of "12\n" gives rta
		    	// "12\n"; the checks trim it, but the value returned keeps the line break.
		    	rta =EntityUtils.toString(httpentity);
		    	
		    	// A 200 reply that fails this test leaves enviado false, and the method then
		    	// throws with the reply text itself as the message.
		    	if ( rta.trim().length()>0 && (Utils.aEntero(rta.trim()).intValue() > 0 || rta.trim().equalsIgnoreCase("TRUE"))   )
		    		enviado=true;
            }
            else
            	throw new EventoExcepcion("Error http: "+getMsgHttp(httpresponse.getStatusLine().getStatusCode()));

        }catch (SocketTimeoutException e)
		{
				e.printStackTrace();
				rta="Tiempo de Espera Agotado para respuesta del servidor ";
		} 
		catch (ConnectTimeoutException e) 
		{
			e.printStackTrace();
			rta="Tiempo de Espera Agotado para establecer conexion con el servidor ";
		}
        catch (Exception e) {
        	// Only the message is kept; the exception object is not passed on to the
        	// EventoExcepcion thrown below.
        	rta=e.getMessage();
        }
        finally {
        	// Runs on every path and shuts down the client's connection manager, releasing its
        	// socket; a new client is built on each call.
        	if (httpclient != null)
        		httpclient.getConnectionManager().shutdown();
        }
		// The only return path is enviado true; timeouts, errors and rejected replies all end here
		// as EventoExcepcion with rta as the message.
		if ( !enviado)
			throw new EventoExcepcion(rta);

    	return rta;
    }
    
    
    /**
     * Reads a gzip file already on the device at path + archivo + cuil + ".gz" and returns its
     * first decompressed line, or null when it has none. Nothing is written; generarArchivo does
     * the same read and also saves the line.
     */
    public static String leerArchivo(String path, 
    								 String archivo, 
    								 String cuil, 
    								 Context context) throws EventoExcepcion
 	{
         	// path is joined as is, so it must end with a separator: path "/x/", archivo
         	// "clientes" and cuil "123" open "/x/clientes123.gz".
         	String srtFile =(archivo+cuil+".gz");
         	try {
 				// srtFile is built to end with cuil + ".gz", so for a cuil of plain digits such as
 				// 123 the pattern "(.*)123.gz" matches and the file is read; the else branch is
 				// reached only when cuil holds regex metacharacters that stop it matching itself.
 				if ( srtFile.matches("(.*)"+cuil+".gz") ){
 					FileInputStream fin=new FileInputStream(path+srtFile);
 					try {
 					GZIPInputStream in=new GZIPInputStream(fin);
 					Reader decoder=new InputStreamReader(in);
 					BufferedReader br=new BufferedReader(decoder);
 					String devuelve= br.readLine();
 					// Closing the reader closes the gzip and file streams beneath it; the finally
 					// closes fin again, which a FileInputStream allows.
 					br.close();
 					return devuelve;
 					} finally {
 						fin.close();
 					}
 				}
 				else {
 					// Created with a null cause, since no lower exception exists for this case.
 					throw new EventoExcepcion("Archivo de Sincronizaci\u00f3n "+archivo+" no corresponde al usuario sincronizado: "+cuil, null);
 				}
             } catch (Exception e) {
        	 	// Any failure, including a missing file (FileNotFoundException) or bad gzip data,
        	 	// comes out as EventoExcepcion naming archivo, with the original exception as
        	 	// cause.
        	 	throw new EventoExcepcion("Error al generar archivo de datos "+archivo+": "+e.getMessage() ,e);
             }
 	}

    /**
     * Same local read as leerArchivo, but it also saves the first line to the private file archivo
     * + ".dat" through writeToFile, or an empty file when the gzip holds no lines, and returns the
     * line as Object.
     */
    public static Object generarArchivo(String path, 
    									String archivo, 
    									String cuil, 
    									Context context) throws EventoExcepcion
	{
        	String srtFile =(archivo+cuil+".gz");
        	try {
				if ( srtFile.matches("(.*)"+cuil+".gz") ){
					FileInputStream fin=new FileInputStream(path+srtFile);
					try {
					GZIPInputStream in=new GZIPInputStream(fin);
					Reader decoder=new InputStreamReader(in);
					BufferedReader br=new BufferedReader(decoder);
					Object devuelve= br.readLine();
			 		if (devuelve!=null) {
			            // writeToFile runs before br.close; if it throws, the finally still closes
			            // fin and the catch below rewraps the error.
			            writeToFile(devuelve.toString(), archivo+".dat", context);
			        }else {
			            writeToFile("", archivo+".dat", context);
			        }
			    	br.close();
					return devuelve;
					} finally {
						fin.close();
					}
				}
				else {
					throw new EventoExcepcion("Archivo de Sincronizaci\u00f3n "+archivo+" no corresponde al usuario sincronizado: "+cuil, null);
				}
            } catch (Exception e) {
       	 	throw new EventoExcepcion("Error al generar archivo de datos "+archivo+": "+e.getMessage() ,e);
            }
	}
    /**
     * Downloads purl + "descargas/" + archivo + cuil + ".gz", saves the first decompressed line to
     * archivo + ".dat" (an empty file if none) and returns it, or null for an empty stream. Unlike
     * downloadFile it uses a local connection instead of the static conn, and reports failures by
     * exception type.
     */
    public static Object descargarArchivo(String archivo,
    									  String cuil,
    									  String purl,
    									  Context context) throws EventoExcepcion
 	{
			Object devuelve =null;
	        try {
	        	//Descargar archivo desde la carpeta descargas
	             URL url = new URL(purl+"descargas/"+archivo+cuil+".gz");
	             HttpURLConnection urlConnection; 
	             urlConnection = (HttpURLConnection) url.openConnection();   
	             urlConnection.setRequestMethod("GET");  
	             // 3000 ms limits only opening the connection; no read timeout is set here, so
	             // reading waits as long as the connection's default allows.
	             urlConnection.setConnectTimeout(3000);  
	             urlConnection.setDoOutput(true);
	             urlConnection.connect();  
	             InputStream inputStream = null;
	             BufferedReader br = null;
	             try {
	             // No status check is made here: for an error status getInputStream throws an
	             // IOException, which the catch below reports as "Excepcion IO".
	             inputStream = urlConnection.getInputStream();
		         GZIPInputStream gzip = new GZIPInputStream(inputStream);
		         br = new BufferedReader(new InputStreamReader(gzip));
		         devuelve = br.readLine();
		         if (devuelve!=null) {
		            writeToFile(devuelve.toString(), archivo+".dat", context);
		         } else {
		            writeToFile("", archivo+".dat", context);
		         }
	             } finally {
	                 try {
	                     // Closing br also closes the gzip and network streams beneath it, so the
	                     // raw stream is closed directly only when the reader was never built.
	                     if (br != null)
	                         br.close();
	                     else if (inputStream != null)
	                         inputStream.close();
	                 } catch (IOException e) { }
	                 // Disconnect runs even after an error, so the socket is released before the
	                 // exception is translated below.
	                 urlConnection.disconnect();
	             }
              } catch (ConnectTimeoutException cte) {
               cte.printStackTrace();
               // Errors are thrown, so the caller never reads an old .dat file as this download.
               throw new EventoExcepcion("Excepcion de conexion: " + cte.getMessage(), cte);
              } catch (SocketTimeoutException ste) {
               ste.printStackTrace();
               throw new EventoExcepcion("Excepcion de conexion: " + ste.getMessage(), ste);
              }catch (MalformedURLException mue) {
               mue.printStackTrace();
               throw new EventoExcepcion("Excepcion de conexion: " + mue.getMessage(), mue);
              }catch (IOException ioe) {
               ioe.printStackTrace();
               throw new EventoExcepcion("Excepcion IO: " + ioe.getMessage(), ioe);
              }

              boolean enviado = true;

              if (!enviado)
              {
                   throw new EventoExcepcion("(D) Error al descargar archivo.");
              }
              
              if ( devuelve==null ) {
                 return null;
              } else
                 return devuelve;
    }

    /**
     * Uploads orders like sendPedidos1 but with a local connection instead of the static conn, so
     * it does not depend on init. It returns the trimmed first line of a 200 reply; every other
     * outcome reaches the final throw with "(E) Error en envio de datos: " and the reason
     * collected in rta.
     */
    public static String enviarPedidos(Hashtable params, List<Pedido> pdata, String purl) throws EventoExcepcion
    {
    			
    			URL url=null;
				String rta="";

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    
                try {
                    	
                    int j = 0;
                    
                    while (j < pdata.size())
                    {    
                         Pedido pedido= pdata.get(j);
						 // Each order's toRecord() bytes are written back to back in list order;
						 // an IOException here is caught by the generic catch and becomes the
						 // reason in the final message.
						 bout.write(pedido.toRecord());
                         j++;
                    }
                    HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
					HttpConnectionParams.setSoTimeout(httpParameters, 80000);
	            	
	            	String str_parametros="";
	        		if ( params!=null )
	    			{	
	    				str_parametros+="?" +str_parametros;
	    				
	    				Enumeration name= params.keys();
	    				while(name.hasMoreElements())
	    				{	
	    					String key = name.nextElement().toString();
	    					str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
	    				}
	    				str_parametros=str_parametros.substring(0, str_parametros.length()-1);
	    			}
	        		// Same query building as init, with the servlet path appended to purl, which
	        		// must therefore end in "/".
	        		String str= purl+SERVLET_PUNTOSIMVENTASMOVIL+str_parametros;
	        		
         			url = new URL(str);
                    
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();

					
				    conn.setRequestMethod("POST");

				    conn.setDoOutput(true);
		            conn.setDoInput(true);
		              
		            // 10 seconds to open the connection; no read timeout is set, so waiting for
		            // the reply is bounded only by the connection's default.
		            conn.setConnectTimeout(10000); // 10 segundos
		            
		            conn.setRequestProperty("Content-Type","//text plain");	
		            conn.setRequestProperty("Connection", "close");
		            conn.setRequestProperty("Content-Lenght", String.valueOf(bout.toByteArray().length));
		            
		            conn.setDoOutput(true);
		            conn.setDoInput(true);
		            
		            // Headers and timeouts must all be set before connect; HttpURLConnection
		            // rejects request properties once connected.
		            conn.connect();
		            OutputStream out = null;
		            InputStream is = null;
		            try {
		            out = conn.getOutputStream();
                    out.write(bout.toByteArray());
                    int rc=conn.getResponseCode();
                    
                    if ( rc==HttpURLConnection.HTTP_OK){
        		    	
        		    	is = new BufferedInputStream(conn.getInputStream());

        		    	BufferedReader br = new BufferedReader(new InputStreamReader(is));
        				
        		    	Object line = null;

        				// Only the first reply line matters; a 200 with no text at all is treated
        				// as an error.
        				if((line = br.readLine()) != null)
        				{
        					// Returning here still runs the inner finally, so the streams are
        					// closed and the connection dropped before the caller sees the value.
        					return line.toString().trim();
        				}
        				else
                    		throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
                    }
                    else
                        throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
		            } finally {
		            	try { if (out != null) out.close(); } catch (IOException e) { }
		            	try { if (is != null) is.close(); } catch (IOException e) { }
		            	conn.disconnect();
		            }
                    
                } catch (SocketTimeoutException ste)
                 {
                      ste.printStackTrace();
  					  // Timeouts keep a fixed Spanish reason instead of the exception's own
  					  // message.
  					  rta="Tiempo de Espera Agotado para respuesta del servidor ";
                 }
                 catch (ConnectTimeoutException cte) 
                 {
                	 cte.printStackTrace();
                	 rta="Tiempo de Espera Agotado para establecer conexion con el servidor ";
                 }
                 catch (Exception e) {
                      rta=e.getMessage();
                 }
                
        		// Reached only when the try did not return, so the method never returns normally
        		// without a server line.
        		throw new EventoExcepcion("(E) Error en envio de datos: "+rta);
    }
    
    /**
     * Same flow as enviarPedidos for a raw list of Entity records, with a 30 second connect
     * timeout instead of 10.
     */
    public static String enviarCobranza(Hashtable params, ArrayList pdata, String purl) throws EventoExcepcion
    {
    			
    			URL url=null;
				String rta="";

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    
                try {
                    	
                    int j = 0;
                    
                    while (j < pdata.size())
                    {    
                         // Each element is cast to Entity; a list holding anything else fails here
                         // and the ClassCastException message becomes the reason in the final
                         // exception.
                         bout.write(((Entity) pdata.get(j)).toRecord());
                         j++;
                    }
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
					HttpConnectionParams.setSoTimeout(httpParameters, 80000);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
	            	
	            	String str_parametros="";
	        		if ( params!=null )
	    			{	
	    				str_parametros+="?" +str_parametros;
	    				
	    				Enumeration name= params.keys();
	    				while(name.hasMoreElements())
	    				{	
	    					String key = name.nextElement().toString();
	    					str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
	    				}
	    				str_parametros=str_parametros.substring(0, str_parametros.length()-1);
	    			}
	        		String str= purl+SERVLET_PUNTOSIMVENTASMOVIL+str_parametros;
	        		
         			url = new URL(str);
                    
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    
                    			
				    conn.setRequestMethod("POST");

				    conn.setDoOutput(true);
		            conn.setDoInput(true);
		              
		            // 30 seconds to open the connection, three times the limit enviarPedidos uses;
		            // reading still has no explicit timeout.
		            conn.setConnectTimeout(30000); // 30 segundos
		            
		            conn.setRequestProperty("Content-Type","//text plain");	
		            conn.setRequestProperty("Connection", "close");
		            conn.setRequestProperty("Content-Lenght", String.valueOf(bout.toByteArray().length));
		            
		            conn.setDoOutput(true);
		            conn.setDoInput(true);
		            
		            conn.connect();
                    OutputStream out = null;
                    InputStream is = null;
                    try {
                    out = conn.getOutputStream();

                    out.write(bout.toByteArray());
                    int rc=conn.getResponseCode();
                    
                    if ( rc==HttpURLConnection.HTTP_OK){
        		    	
        		    	is = new BufferedInputStream(conn.getInputStream());

        		    	BufferedReader br = new BufferedReader(new InputStreamReader(is));
        				
        		    	Object line = null;

        				if((line = br.readLine()) != null)
        				{
        					// Trimmed like the other enviar methods, and returned only after the
        					// inner finally has closed the streams and disconnected.
        					return line.toString().trim();
        				}
        				else
                    		throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
                    }
                    else
                        throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
                    } finally {
                    	try { if (out != null) out.close(); } catch (IOException e) { }
                    	try { if (is != null) is.close(); } catch (IOException e) { }
                    	conn.disconnect();
                    }
                    
                } catch (SocketTimeoutException ste)
                 {
                      ste.printStackTrace();
  					  rta="Tiempo de Espera Agotado para respuesta del servidor ";
                 }
                 catch (ConnectTimeoutException cte) 
                 {
                	 cte.printStackTrace();
                	 rta="Tiempo de Espera Agotado para establecer conexion con el servidor ";
                 }
                 catch (Exception e) {
                      rta=e.getMessage();
                 }
                
        		// Every path that did not return ends here, so the caller always gets either a
        		// server line or this exception.
        		throw new EventoExcepcion("(E) Error en envio de datos: "+rta);
    }
    
    
    /**
     * 
     * @param pdata	lista genérica con datos para enviar
     * @return 	rta servlet Servidor
     * @throws EventoExcepcion 
     */
    public static String enviarNovedades(Hashtable params, ArrayList pdata, String purl) throws EventoExcepcion
    {
		// Same upload flow as enviarCobranza: records concatenated in list order, 30 second
		// connect timeout, trimmed first line of a 200 reply returned, every other outcome thrown
		// with its reason.
		String rta="";

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    
                try {
                    	
                    int j = 0;
                    
                    // An empty pdata skips this loop and still makes the request, with an empty
                    // body.
                    while (j < pdata.size())
                    {    
						 Entity e=(Entity) pdata.get(j);
                         bout.write(e.toRecord());
                         j++;
                    }
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
					HttpConnectionParams.setSoTimeout(httpParameters, 80000);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					
	            	
	            	String str_parametros="";
	        		if ( params!=null )
	    			{	
	    				str_parametros+="?" +str_parametros;
	    				
	    				Enumeration name= params.keys();
	    				while(name.hasMoreElements())
	    				{	
	    					String key = name.nextElement().toString();
	    					str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
	    				}
	    				str_parametros=str_parametros.substring(0, str_parametros.length()-1);
	    			}
	        		String str= purl+SERVLET_PUNTOSIMVENTASMOVIL+str_parametros;
	        		
 				    URL	url = new URL(str);
                    
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				    conn.setRequestMethod("POST");

				    conn.setDoOutput(true);
		            conn.setDoInput(true);
		              
		            conn.setConnectTimeout(30000); // 30 segundos
		            
		            conn.setRequestProperty("Content-Type","//text plain");	
		            conn.setRequestProperty("Connection", "close");
		            conn.setRequestProperty("Content-Lenght", String.valueOf(bout.toByteArray().length));
		            
		            conn.setDoOutput(true);
		            conn.setDoInput(true);
		            
		            conn.connect();
		            OutputStream out = null;
		            InputStream is = null;
		            try {
		            out = conn.getOutputStream();

					out.write(bout.toByteArray());
                    int rc=conn.getResponseCode();
                    
                    if ( rc==HttpURLConnection.HTTP_OK){
        		    	
        		    	is = new BufferedInputStream(conn.getInputStream());

        		    	BufferedReader br = new BufferedReader(new InputStreamReader(is));
        				
        		    	Object line = null;

        				if((line = br.readLine()) != null)
        				{
        					// The value is the server's first line, trimmed; unlike send, no
        					// numeric or TRUE check is applied before returning it.
        					return line.toString().trim();
        				}
        				else
                    		throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
                    }
                    else
                        throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
		            } finally {
		            	try { if (out != null) out.close(); } catch (IOException e) { }
		            	try { if (is != null) is.close(); } catch (IOException e) { }
		            	conn.disconnect();
		            }
                    
                } catch (SocketTimeoutException ste)
                 {
                      ste.printStackTrace();
  					  rta="Tiempo de Espera Agotado para respuesta del servidor ";
                 }
                 catch (ConnectTimeoutException cte) 
                 {
                	 cte.printStackTrace();
                	 rta="Tiempo de Espera Agotado para establecer conexion con el servidor ";
                 }
                 catch (Exception e) {
                      rta=e.getMessage();
                 }
                
        		throw new EventoExcepcion("(E) Error en envio de datos: "+rta);
    }
    
    /**
     * Same flow as enviarNovedades for a list of Entity records. A null pdata fails on size(), and
     * since a NullPointerException may carry no message, that case can end as "(E) Error en envio
     * de datos: null".
     */
    public static String enviarClientes(Hashtable params, ArrayList pdata, String purl) throws EventoExcepcion
    {
    			
			String rta="";

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    
                try {
                    	
                    int j = 0;
                    
                    while (j < pdata.size())
                    {    
						 Entity e=(Entity) pdata.get(j);
                         bout.write(e.toRecord());
                         j++;
                    }
	            	
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
					HttpConnectionParams.setSoTimeout(httpParameters, 80000);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
	            	
	            	String str_parametros="";
	        		if ( params!=null )
	    			{	
	    				str_parametros+="?" +str_parametros;
	    				
	    				Enumeration name= params.keys();
	    				while(name.hasMoreElements())
	    				{	
	    					String key = name.nextElement().toString();
	    					str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
	    				}
	    				str_parametros=str_parametros.substring(0, str_parametros.length()-1);
	    			}
	        		String str= purl+SERVLET_PUNTOSIMVENTASMOVIL+str_parametros;
	        		
                    URL	url = new URL(str);
                    
                    
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    
                    			
				    conn.setRequestMethod("POST");

				    conn.setDoOutput(true);
		            conn.setDoInput(true);
		              
		            // 30 second connect limit, the same as enviarCobranza and enviarNovedades.
		            conn.setConnectTimeout(30000); // 30 segundos
		            
		            conn.setRequestProperty("Content-Type","//text plain");	
		            conn.setRequestProperty("Connection", "close");
		            conn.setRequestProperty("Content-Lenght", String.valueOf(bout.toByteArray().length));
		            
		            conn.setDoOutput(true);
		            conn.setDoInput(true);
		            
		            conn.connect();
                    	
		            OutputStream out = null;
		            InputStream is = null;
		            try {
		            out = conn.getOutputStream();

                    out.write(bout.toByteArray());
                    int rc=conn.getResponseCode();
                    
                    if ( rc==HttpURLConnection.HTTP_OK){
        		    	
        		    	is = new BufferedInputStream(conn.getInputStream());

        		    	BufferedReader br = new BufferedReader(new InputStreamReader(is));
        				
        		    	Object line = null;

        				if((line = br.readLine()) != null)
        				{
        					// Returned before the final throw; the inner finally still closes out
        					// and is and disconnects first.
        					return line.toString().trim();
        				}
        				else
                    		throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
                    }
                    else
                        throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
		            } finally {
		            	try { if (out != null) out.close(); } catch (IOException e) { }
		            	try { if (is != null) is.close(); } catch (IOException e) { }
		            	conn.disconnect();
		            }
                    
                } catch (SocketTimeoutException ste)
                 {
                      ste.printStackTrace();
  					  rta="Tiempo de Espera Agotado para respuesta del servidor ";
                 }
                 catch (ConnectTimeoutException cte) 
                 {
                	 cte.printStackTrace();
                	 rta="Tiempo de Espera Agotado para establecer conexion con el servidor ";
                 }
                 catch (Exception e) {
                      rta=e.getMessage();
                 }

        		throw new EventoExcepcion("(E) Error en envio de datos: "+rta);
    }
    
    /**
     * Same flow as enviarCobranza for a list of Entity records, with a 30 second connect timeout
     * and the first reply line returned trimmed.
     */
    public static String enviarNoCompra(Hashtable params, ArrayList pdata, String purl) throws EventoExcepcion
    {
				String rta="";

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    
                try {
                    	
                    int j = 0;
                    
                    while (j < pdata.size())
                    {    
                         // Each record is cast and serialized in one step; a ClassCastException or
                         // IOException here ends up as the reason in the final exception.
                         bout.write(((Entity) pdata.get(j)).toRecord());
                         j++;
                    }

					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
					HttpConnectionParams.setSoTimeout(httpParameters, 80000);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
	            	
	            	String str_parametros="";
	        		if ( params!=null )
	    			{	
	    				str_parametros+="?" +str_parametros;
	    				
	    				Enumeration name= params.keys();
	    				while(name.hasMoreElements())
	    				{	
	    					String key = name.nextElement().toString();
	    					str_parametros+=key+"="+URLEncoder.encode(params.get(key).toString(), "UTF-8")+"&";
	    				}
	    				str_parametros=str_parametros.substring(0, str_parametros.length()-1);
	    			}
	        		String str= purl+SERVLET_PUNTOSIMVENTASMOVIL+str_parametros;
	        		
	        		
 				    URL	url = new URL(str);
                    
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    
                    			
				    conn.setRequestMethod("POST");

				    conn.setDoOutput(true);
		            conn.setDoInput(true);
		              
		            conn.setConnectTimeout(30000); // 30 segundos
		            
		            conn.setRequestProperty("Content-Type","//text plain");	
		            conn.setRequestProperty("Connection", "close");
		            conn.setRequestProperty("Content-Lenght", String.valueOf(bout.toByteArray().length));
		            
		            conn.setDoOutput(true);
		            conn.setDoInput(true);
		            
		            conn.connect();
		            OutputStream out = null;
                    InputStream is = null;
                    try {
                    out = conn.getOutputStream();
                    out.write(bout.toByteArray());

                    int rc=conn.getResponseCode();
                    
                    if ( rc==HttpURLConnection.HTTP_OK){
        		    	
        		    	is = new BufferedInputStream(conn.getInputStream());

        		    	BufferedReader br = new BufferedReader(new InputStreamReader(is));
        				
        		    	Object line = null;

        				if((line = br.readLine()) != null)
        				{
        					// Returned only for a 200 status with at least one line of text; a
        					// blank line still returns as an empty string after trim.
        					return line.toString().trim();
        				}
        				else
                    		throw new EventoExcepcion("Rta nula desde el servidor. Verifique nombres de parametros de envio.");
                    }
                    else
                        throw new EventoExcepcion("(E) Error http: "+getMsgHttp(rc));
                    } finally {
                    	try { if (out != null) out.close(); } catch (IOException e) { }
                    	try { if (is != null) is.close(); } catch (IOException e) { }
                    	conn.disconnect();
                    }
                    
                } catch (SocketTimeoutException ste)
                 {
                      ste.printStackTrace();
  					  rta="Tiempo de Espera Agotado para respuesta del servidor ";
                 }
                 catch (ConnectTimeoutException cte) 
                 {
                	 cte.printStackTrace();
                	 rta="Tiempo de Espera Agotado para establecer conexion con el servidor ";
                 }
                 catch (Exception e) {
                      rta=e.getMessage();
                 }
                
        		throw new EventoExcepcion("(E) Error en envio de datos: "+rta);
    }
	
    /**
     * Two-argument form of getMsgHttp: some codes carry different texts (403, 404 and 410 point at
     * server configuration, 408 at the reply timeout), and the default appends msg, so
     * getMsgHttp(302, "Found") returns "Hppt  302: Desconocido. Found".
     */
    public static String getMsgHttp(int codigo, String msg) {
		String descripcion="";
		switch (codigo) {
			case 0:
				descripcion="";
				break;
			case 400:
				descripcion="Sintaxis de solicitud incorrecta.";
				break;
			case 401:
				descripcion="Acceso No Autorizado. Fallo en autenticaci\u00f3n.";
				break;
			case 402:
				descripcion="Pago requerido.";
				break;
			case 403:
				descripcion="Acceso Prohibido. Verifique permisos en el servidor Apache httpd.conf";
				break;
			case 404:
				descripcion="P\u00e1gina o recurso no encontrado. Verifique configuraci\u00f3n en el Servidor.";
				break;
			case 405:
				descripcion="M\u00e9todo de solicid no soportado por URI.";
				break;
			case 406:
				descripcion="El servidor no es capaz de devolver los datos en ninguno de los formatos aceptados por el cliente, indicados por \ufffdste en la cabecera Accept de la petici\ufffdn.";
				break;
			case 407:
				descripcion="Autenticaci\u00f3n Proxy requerida";
				break;
			case 408:
				descripcion="Tiempo de espera agotado para la respuesta.";
				break;
			case 409:
				descripcion="La solicitud no pudo ser procesada debido a un conflicto con el estado actual del recurso que esta identifica.";
				break;
			case 410:
				descripcion="Recurso solicitado no disponible. Verifique configuraci\u00f3n en el Servidor.";
				break;
			case 411:
				descripcion="Requiere longitud";
				break;
			case 412:
				descripcion="Fall\u00f3 precondici\u00f3n";
				break;
			case 413:
				descripcion="Solicitud demasiado larga.";
				break;
			case 414:
				descripcion="URI demasiado larga.";
				break;
			case 415:
				descripcion="Tipo de medio no soportado.";
				break;
			case 416:
				descripcion="Rango solicitado no disponible.";
				break;
			case 417:
				descripcion="Fall\u00f3 expectativa";
				break;
			case 418:
				descripcion="";
				break;
			case 422:
				descripcion="La solicitud esta bien formada pero fue imposible seguirla debido a errores sem\u00e1nticos.";
				break;
			case 423:
				descripcion="El recurso al que se esta teniendo acceso esta bloqueado.";
				break;
			case 424:
				descripcion="La solicitud fall\u00f3 debido a una falla en la solicitud previa.";
				break;
			case 425:
				descripcion="Colecci\u00f3n sin ordenar.";
				break;
			case 426:
				descripcion="Actualizaci\u00f3n requerida.El cliente deber\u00eda cambiarse a TLS/1.0.";
				break;
			case 429:
				descripcion="Demasiadas peticiones.Hay muchas conexiones desde esta direcci\u00f3n de internet.";
				break;
			case 449:
				descripcion="La petici\u00f3n deber\u00eda ser reintentada despu\u00e9s de hacer la acci\u00f3n apropiada. ";
				break;
			case 500:
				descripcion="Hppt 500: Error interno";
				break;
			case 501:
				descripcion="Hppt 501: No implementado";
				break;
			case 502:
				descripcion="Hppt 502: Pasarela incorrecta";
				break;
			case 503:
				descripcion="Hppt 503: Servicio no disponible";
				break;
			case 504:
				descripcion="Hppt 504: Tiempo de espera agotado";
				break;
			case 505:
				descripcion="Hppt 505: Versi\u00f3n de HTTP no soportada";
				break;
			case 506:
				descripcion="Hppt 506: Variante tambi\u00e9n negocia (RFC 2295)";
				break;
			case 507:
				descripcion="Hppt 507: Almacenamiento insuficiente.";
				break;
			case 509:
				descripcion="Hppt 509: L\u00edmite de ancho de banda excedido.";
				break;
			default:
				descripcion= "Hppt  "+codigo+": Desconocido. " + msg;
		}
		return descripcion;

	}
}

/*
 * Posts form parameters to a URL, requires an HTTP 200 reply, reads the body as ISO-8859-1 text
 * and parses it into a JSONObject. A failure at each stage becomes an EventoExcepcion with a
 * readable message. The static fields are shadowed by locals inside getJSONFromUrlParam, so calls
 * share no state through them; the constructor only resets the static jObj.
 */
package ar.com.obvatec.jsonSerializable;

import android.util.Log;

import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Jsonparser {

	private  static InputStream is = null;
	private  static JSONObject jObj = null;
	private  static String json = "";
	

	// constructor
	public Jsonparser() {
		jObj = null;
	}


	public  static JSONObject getJSONFromUrlParam(String url, List<NameValuePair> params) throws EventoExcepcion {

		// Making HTTP request
		InputStream is = null;
		JSONObject jObj = null;
		String json ="";
		HttpResponse httpResponse=null;
		// defaultHttpClient
		DefaultHttpClient httpClient = new DefaultHttpClient();

		try {
			HttpPost httpPost = new HttpPost(url);
			// Building the form entity can throw UnsupportedEncodingException, which is reported
			// below as a coding error.
			httpPost.setEntity(new UrlEncodedFormEntity(params));

			httpResponse  = httpClient.execute(httpPost);
			
			if (httpResponse == null) {
				throw new EventoExcepcion("No se recibió respuesta del Servidor. ", null);
			}
			
			// Respuesta con error
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 
				// EventoExcepcion is not an IOException, so this throw and the null-response check
				// bypass the catch blocks and propagate directly. The finally block still shuts
				// the client down, because is is still null.
				throw new EventoExcepcion("(E) Error http: "
						+ HTTPCliente.getMsgHttp(httpResponse.getStatusLine().getStatusCode(), ""));				
			}
			
			
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
			throw new EventoExcepcion("Error de codificacion: " + e.toString(), e);
		} catch (ClientProtocolException e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
			throw new EventoExcepcion("Error al enviar req: " + e.toString(), e);
		} catch (IOException e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
			String excepcion;
			excepcion = e.getMessage();
			
			// When a response exists, the message comes from HTTPCliente.getMsgHttp for its status
			// code, with the I/O message as the second argument. Otherwise a message containing
			// "refused" is replaced by a hint to check the connection and the server IP.
			if (httpResponse != null) {
				// guardo la excep original y obtengo el msg del codigo http:
				excepcion = HTTPCliente.getMsgHttp(httpResponse
						.getStatusLine().getStatusCode(),
						e.getMessage());
			} else {
			
				// Verifico si es excepcion por conexion rechazada
				if (excepcion.contains("refused")) {
					excepcion = "Acceso Rechazado. Verifique su conexión a internet, estado o ip del Servidor.";
				}
			}
		
			
			throw new EventoExcepcion(excepcion,e);
		} finally {
			// The client is shut down here only when no body stream was obtained; on success it
			// stays open for reading and is shut down in the later finally.
			if (is == null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline, so the JSON text ends with whitespace, which
				// JSONObject accepts.
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
			
			Log.e("JSON" , json);
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());	
			throw new EventoExcepcion(
					"Error converting result " + e.toString(), e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("Buffer Error", "Error closing stream " + e.toString());
			}
			httpClient.getConnectionManager().shutdown();
		}

		// try parse the string to a JSON object
		try {
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			// Verifico si el string resultado tiene formato json
			if (!json.contains("{")) {
				throw new EventoExcepcion("Error JSON Parser: "+json, e);
			} else {
				throw new EventoExcepcion(
						"Error JSON Parser: " + e.toString() + "\n: " + json, e);
			}
		}
		return jObj;

	}
}

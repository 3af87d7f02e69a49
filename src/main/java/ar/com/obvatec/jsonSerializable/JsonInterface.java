package ar.com.obvatec.jsonSerializable;

import ar.com.obvatec.httpcliente.EventoExcepcion;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class JsonInterface {

		public static JSONObject buscarEncuestas(String ip, String filtro_codigo) throws EventoExcepcion {
		
		String ruta = "http://" + ip + "/preventaphp/";

			// Initial capacity 1 is only a sizing hint; methods that add two fields grow the list.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			
			nameValuePairs.add(new BasicNameValuePair("filtro_vencod", filtro_codigo));
			
	        // Making HTTP Request
        	
            JSONObject json;
			try {
				
				// Blocks on the network request; the reply must parse as a JSON object or the
				// parser throws.
				json = Jsonparser.getJSONFromUrlParam(ruta+"buscarEncuesta.php", nameValuePairs);
				
			} catch (Exception ex) {
				throw new EventoExcepcion(ex.getMessage(), ex);
			} 
            
            return json;
            
            
	}


		public static JSONObject enviarResultado(String ip, String resultados) throws EventoExcepcion  {

		
		String ruta = "http://" + ip + "/preventaphp/";
		// Left null only when an exception occurs, and that exception is rethrown, so any returned
		// value is what the parser produced.
		JSONObject jObject = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		
        try {
            // resultados is sent as one opaque form field; no JSON checking happens on this side.
            nameValuePairs.add(new BasicNameValuePair("resultados", resultados));
            
            // Making HTTP Request
            jObject = Jsonparser.getJSONFromUrlParam(ruta+"actualizarResultados.php", nameValuePairs);
            
			
		} catch (Exception ex) {
			throw new EventoExcepcion(ex.getMessage(), ex);
		} 
        
        return jObject;

	}

		
		public static JSONObject enviarPedidos(String ip, String pedidos, String ped_ven_cod) throws EventoExcepcion {
		
		String ruta = "http://" + ip + "/preventaphp/";
		JSONObject jObject = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		
        try {
            // Both fields go in one request; their order in the list only sets their order in the
            // encoded body.
            nameValuePairs.add(new BasicNameValuePair("pedidos", pedidos));
            nameValuePairs.add(new BasicNameValuePair("ped_ven_cod", ped_ven_cod));
            
            // Making HTTP Request
            jObject = Jsonparser.getJSONFromUrlParam(ruta+"enviarPedidos.php", nameValuePairs);
            
			
			
		} catch (Exception ex) {
			throw new EventoExcepcion(ex.getMessage(), ex);
		} 
        
        return jObject;

	}


		public static JSONObject enviarNoCompra(String ip, String nocompra, String ven_cod) throws EventoExcepcion {

		
		String ruta = "http://" + ip + "/preventaphp/";
		JSONObject jObject = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		
        try {
            // Same two-field pattern as enviarPedidos, but the code field is named ven_cod and the
            // script is enviarNoCompraPreventa.php.
            nameValuePairs.add(new BasicNameValuePair("nocompra", nocompra));
            nameValuePairs.add(new BasicNameValuePair("ven_cod", ven_cod));
            
            // Making HTTP Request
            jObject = Jsonparser.getJSONFromUrlParam(ruta+"enviarNoCompraPreventa.php", nameValuePairs);
            
			
		} catch (Exception ex) {
			throw new EventoExcepcion(ex.getMessage(), ex);
		} 
        
        return jObject;

	}

		public static JSONObject enviarCobranza(String ip, String cobranza, String ven_cod) throws EventoExcepcion {

		
		String ruta = "http://" + ip + "/preventaphp/";
		JSONObject jObject = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		
        try {
            // Posts to enviarCobranzasPreventa.php with the same ven_cod field name used by
            // enviarNoCompra and enviarClientes.
            nameValuePairs.add(new BasicNameValuePair("cobranza", cobranza));
            nameValuePairs.add(new BasicNameValuePair("ven_cod", ven_cod));
            
            // Making HTTP Request
            jObject = Jsonparser.getJSONFromUrlParam(ruta+"enviarCobranzasPreventa.php", nameValuePairs);
            
			
		} catch (Exception ex) {
			throw new EventoExcepcion(ex.getMessage(), ex);
		} 
        
        return jObject;

	}

		public static JSONObject enviarClientes(String ip, String clientes, String ven_cod) throws EventoExcepcion {

		
		String ruta = "http://" + ip + "/preventaphp/";
		JSONObject jObject = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		
        try {
            nameValuePairs.add(new BasicNameValuePair("clientes", clientes));
            nameValuePairs.add(new BasicNameValuePair("ven_cod", ven_cod));
            
            // Making HTTP Request
            jObject = Jsonparser.getJSONFromUrlParam(ruta+"enviarClientesPreventa.php", nameValuePairs);
            
			
		} catch (Exception ex) {
			throw new EventoExcepcion(ex.getMessage(), ex);
		} 
        
        return jObject;

	}
}

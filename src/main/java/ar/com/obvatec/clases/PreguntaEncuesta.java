/*
 * Holds one question entry as plain mutable state: three Integer keys (encuestadetalleid,
 * encuesta, secuencia), the texto, tipo and tipocampo strings, a respuesta string and a
 * listaValoresValidos list. The constructor sets every field at once, and each getter and setter
 * reads or replaces one field with no checks, so any field may be null. It does not extend Entity.
 */
package ar.com.obvatec.clases;

import java.util.ArrayList;

public class PreguntaEncuesta {
	
	private Integer encuestadetalleid;
	private Integer encuesta;
	private Integer secuencia;
	private String texto;
	private String tipo;
	private String tipocampo;
	private String respuesta;
	/**
	 * Kept by reference: the constructor, getter and setter neither copy nor wrap the list, so
	 * changes made through any other holder of it show here too.
	 */
	private ArrayList<String> listaValoresValidos;
	
	
		
	/**
	 * Arguments are positional and several are String, so swapping tipo and tipocampo still
	 * compiles and is stored silently.
	 */
	public PreguntaEncuesta(Integer encuestadetalleid, Integer encuesta, Integer secuencia, String texto, String tipo, String tipocampo, String respuesta, ArrayList<String> listaValoresValidos) {
		this.encuestadetalleid = encuestadetalleid; 
		this.encuesta= encuesta;
		this.secuencia = secuencia;
		this.texto = texto;
		this.tipo = tipo;
		this.tipocampo = tipocampo;
		this.respuesta = respuesta;
		this.listaValoresValidos = listaValoresValidos;
	}

	public Integer getEncuestadetalleid() {
		return encuestadetalleid;
	}
	

	public void setEncuestadetalleid(Integer encuestadetalleid) {
		this.encuestadetalleid = encuestadetalleid;
	}
	

	public Integer getEncuesta() {
		return encuesta;
	}
	

	public void setEncuesta(Integer encuesta) {
		this.encuesta = encuesta;
	}
	

	public Integer getSecuencia() {
		return secuencia;
	}
	

	public void setSecuencia(Integer secuencia) {
		this.secuencia = secuencia;
	}
	

	public String getTexto() {
		return texto;
	}
	

	public void setTexto(String texto) {
		this.texto = texto;
	}
	

	public String getTipo() {
		return tipo;
	}
	

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	

	public String getTipocampo() {
		return tipocampo;
	}
	

	public void setTipocampo(String tipocampo) {
		this.tipocampo = tipocampo;
	}
	

	public ArrayList<String> getListaValoresValidos() {
		return listaValoresValidos;
	}

	public void setListaValoresValidos(ArrayList<String> listaValoresValidos) {
		this.listaValoresValidos = listaValoresValidos;
	}

	public String getRespuesta() {
		return respuesta;
	}
	

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	
	
	
}

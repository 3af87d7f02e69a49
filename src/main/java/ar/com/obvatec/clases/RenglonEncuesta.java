/*
 * Holds one row extending Entity. Its fields are three Integer ids (encuestadetalleid, encuesta,
 * secuencia), texto and tipo, a tabla/campo/valor set, a matching comparison set
 * (tablacomparacion, campocomparacion, valorcomparacion, filtroadicionalcomparacion), tipocampo,
 * grupovaloresvalidos and fecha_baja. It shares encuestadetalleid, encuesta, secuencia, texto,
 * tipo and tipocampo with PreguntaEncuesta, but no code here converts one into the other. The
 * Entity overrides return fixed values and ignore every field.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class RenglonEncuesta extends Entity implements Serializable {
	


	/**
	 * Pins the serialization version id, so serialized rows stay readable after compatible edits
	 * to the class. Changing it makes previously serialized rows fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	
	private Integer encuestadetalleid;
	private Integer encuesta;
	private Integer secuencia;
	private String texto;
	private String tipo;
	private String tabla;
	private String campo;
	private String valor;
	private String tablacomparacion;
	private String campocomparacion;
	private String valorcomparacion;
	private String filtroadicionalcomparacion;
	private String tipocampo;
	private Integer grupovaloresvalidos;
	/**
	 * Stored as a raw String, not a parsed date, and nothing here interprets it, so any format or
	 * null is accepted.
	 */
	private String fecha_baja;
	
	
	/**
	 * Leaves all fields null, for code that creates an instance first and fills it through the
	 * setters.
	 */
	public RenglonEncuesta() {
		
	}
	
	/**
	 * Takes fifteen positional parameters, eleven of them String, in field declaration order.
	 * Swapping two String arguments, such as valor and valorcomparacion, compiles and stores the
	 * wrong value silently.
	 */
	public RenglonEncuesta(Integer encuestadetalleid, Integer encuesta, Integer secuencia, String texto, String tipo,
							String tabla, String campo, String valor, String tablacomparacion, String campocomparacion, String valorcomparacion, String filtroadicionalcomparacion,
							String tipocampo, Integer grupovaloresvalidos, String fecha_baja) {		
		this.encuestadetalleid = encuestadetalleid; 
		this.encuesta= encuesta;
		this.secuencia = secuencia;
		this.texto = texto;
		this.tipo = tipo;
		this.tabla = tabla;
		this.campo = campo;
		this.valor = valor;
		this.tablacomparacion = tablacomparacion;
		this.campocomparacion = campocomparacion;
		this.valorcomparacion = valorcomparacion;
		this.filtroadicionalcomparacion = filtroadicionalcomparacion;
		this.tipocampo = tipocampo;
		this.grupovaloresvalidos = grupovaloresvalidos;
		this.fecha_baja = fecha_baja;
		
	}





	@Override
	public String toStringResume() {
		return null;
	}



	/**
	 * Returns null instead of a byte array, and setRecord below ignores its input, so these two
	 * methods never turn a row into a record or back.
	 */
	@Override
	public byte[] toRecord() {
		return null;
	}



	@Override
	public void setRecord(byte[] record) {
		
	}



	@Override
	public String[] getLabels() {
		return null;
	}



	@Override
	public String[] getLabelsValues() {
		return null;
	}
	
	@Override
	public int getGranularity() {
		return 0;
	}



	@Override
	public String getStore() {
		return null;
	}



	@Override
	public String getCode() {
		return null;
	}



	/**
	 * Returns false for every strCod because the argument is never read.
	 */
	@Override
	public boolean isCode(String strCod) {
		return false;
	}



	@Override
	public boolean showStats() {
		return false;
	}



	/**
	 * Returns 0 for every argument, so this method never orders one row before another.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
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
	

	public String getTipo() {
		return tipo;
	}
	

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	

	public String getTexto() {
		return texto;
	}
	

	public void setTexto(String texto) {
		this.texto = texto;
	}
	

	public String getTabla() {
		return tabla;
	}
	

	public void setTabla(String tabla) {
		this.tabla = tabla;
	}
	

	public String getValor() {
		return valor;
	}
	

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public String getTablacomparacion() {
		return tablacomparacion;
	}
	

	public void setTablacomparacion(String tablacomparacion) {
		this.tablacomparacion = tablacomparacion;
	}
	

	public String getCampocomparacion() {
		return campocomparacion;
	}
	

	public void setCampocomparacion(String campocomparacion) {
		this.campocomparacion = campocomparacion;
	}
	

	public String getFiltroadicionalcomparacion() {
		return filtroadicionalcomparacion;
	}
	

	public void setFiltroadicionalcomparacion(String filtroadicionalcomparacion) {
		this.filtroadicionalcomparacion = filtroadicionalcomparacion;
	}
	

	public String getValorcomparacion() {
		return valorcomparacion;
	}
	

	public void setValorcomparacion(String valorcomparacion) {
		this.valorcomparacion = valorcomparacion;
	}
	

	public String getTipocampo() {
		return tipocampo;
	}
	

	public void setTipocampo(String tipocampo) {
		this.tipocampo = tipocampo;
	}
	
	public String getFecha_baja() {
		return fecha_baja;
	}
	

	public void setFecha_baja(String fecha_baja) {
		this.fecha_baja = fecha_baja;
	}
	

	public Integer getGrupovaloresvalidos() {
		return grupovaloresvalidos;
	}
	

	public void setGrupovaloresvalidos(Integer grupovaloresvalidos) {
		this.grupovaloresvalidos = grupovaloresvalidos;
	}

	public Integer getSecuencia() {
		return secuencia;
	}
	

	public void setSecuencia(Integer secuencia) {
		this.secuencia = secuencia;
	}




	
	
	

}

/*
 * Carries one row extending Entity: four Integer keys (tipo, punto, numero, linea), the codigo and
 * articulo strings, and six Double quantities and prices. Its Entity overrides return fixed values
 * (null, 0 or false) and read no field, so the row's data is reached only through the getters and
 * setters. It is Serializable with no declared serialVersionUID, so the runtime derives one from
 * the class shape, and adding or removing a field changes that id.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class RenglonComprobante extends Entity implements Serializable {

	private Integer tipo;
	private Integer punto;
	private Integer numero;
	private Integer linea;
	private String codigo;
	private String articulo;
	/**
	 * Quantities and prices are boxed Double, so an unset value is null, and unboxing it in
	 * arithmetic throws NullPointerException.
	 */
	private Double cantidadunidades;
	private Double cantidadbulto;
	private Double cantidadsincargo;
	private Double descuento;
	private Double precioVta;
	private Double precioFin;
	
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public RenglonComprobante() {
	}
	
	/**
	 * Parameters follow field declaration order. With six Double arguments in a row, swapping
	 * cantidadbulto and cantidadsincargo, or precioVta and precioFin, still compiles and stores
	 * the wrong value.
	 */
	public RenglonComprobante(Integer tipo, Integer punto, Integer numero, Integer linea, String codigo, String articulo, Double cantidadunidades, Double cantidadbulto, Double cantidadsincargo, Double descuento, Double precioVta, Double precioFin) {
		this.tipo = tipo;
		this.punto = punto;
		this.numero = numero;
		this.linea = linea;
		this.codigo = codigo;
		this.articulo = articulo;
		this.cantidadunidades = cantidadunidades;
		this.cantidadbulto = cantidadbulto;
		this.cantidadsincargo = cantidadsincargo;
		this.descuento = descuento;
		this.precioVta = precioVta;
		this.precioFin = precioFin;
	}
	

	@Override
	public String toStringResume() {
		return null;
	}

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
	 * Returns false for every strCod, null included, because the argument is never read.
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
	 * Returns 0 for any argument, so every pair of rows compares as equal whatever their fields
	 * hold.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

	public Integer getTipo() {
		return tipo;
	}


	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}


	public Integer getPunto() {
		return punto;
	}


	public void setPunto(Integer punto) {
		this.punto = punto;
	}


	public Integer getNumero() {
		return numero;
	}


	public void setNumero(Integer numero) {
		this.numero = numero;
	}


	public Integer getLinea() {
		return linea;
	}


	public void setLinea(Integer linea) {
		this.linea = linea;
	}


	public String getCodigo() {
		return codigo;
	}


	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}


	public String getArticulo() {
		return articulo;
	}


	public void setArticulo(String articulo) {
		this.articulo = articulo;
	}


	public Double getCantidadunidades() {
		return cantidadunidades;
	}


	public void setCantidadunidades(Double cantidadunidades) {
		this.cantidadunidades = cantidadunidades;
	}


	public Double getCantidadbulto() {
		return cantidadbulto;
	}


	public void setCantidadbulto(Double cantidadbulto) {
		this.cantidadbulto = cantidadbulto;
	}


	public Double getCantidadsincargo() {
		return cantidadsincargo;
	}


	public void setCantidadsincargo(Double cantidadsincargo) {
		this.cantidadsincargo = cantidadsincargo;
	}


	public Double getDescuento() {
		return descuento;
	}


	public void setDescuento(Double descuento) {
		this.descuento = descuento;
	}


	public Double getPrecioVta() {
		return precioVta;
	}


	public void setPrecioVta(Double precioVta) {
		this.precioVta = precioVta;
	}


	public Double getPrecioFin() {
		return precioFin;
	}


	public void setPrecioFin(Double precioFin) {
		this.precioFin = precioFin;
	}
	
	
	

}

/*
 * Holds a news item keyed by an internal code, with a checked flag used for selection. It writes
 * the item as a record of values separated by "&" and ending in "#", with a nonzero id and "@@" in
 * front. Reading a record back does nothing. The Entity overrides supply the store name and the
 * code, and order items by codigointerno.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Novedad extends Entity implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor or setter in this class assigns it; toRecord writes it only when it is
	 * nonzero.
	 */
	private int id;
	/**
	 * Starts false, flips with toggleChecked, and is never part of the record.
	 */
	private boolean checked = false;
	private String codigointerno;
	private String vendedor;
	private String fecha;
	private String fechabaja;
	private String fechaTransferencia;
	private String estado;
	private String tipo;
	private String clave1;
	private String clave2;
		
	public Novedad() {
		
	}
	
	public Novedad(boolean checked, String codigointerno, String vendedor, 
			String fecha, String fechabaja, String fechaTransferencia, 
			String estado, String tipo, String clave1, String clave2) {
		this.checked=checked;
		this.codigointerno = codigointerno;
		this.vendedor = vendedor;
		this.fecha = fecha;
		this.fechabaja = fechabaja;
		this.fechaTransferencia=fechaTransferencia;
		this.estado=estado;
		this.tipo=tipo;
		this.clave1=clave1;
		this.clave2=clave2;
	}
	
	public String getFechabaja() {
		return fechabaja;
	}

	public void setFechabaja(String fechabaja) {
		this.fechabaja = fechabaja;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getFechaTransferencia() {
		return fechaTransferencia;
	}

	public void setFechaTransferencia(String fechaTransferencia) {
		this.fechaTransferencia = fechaTransferencia;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getClave1() {
		return clave1;
	}

	public void setClave1(String clave1) {
		this.clave1 = clave1;
	}

	public String getClave2() {
		return clave2;
	}

	public void setClave2(String clave2) {
		this.clave2 = clave2;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggleChecked() {
		checked = !checked;
	}

	@Override
	public String toStringResume() {
		// A null tipo or clave1 appears as the text null.
		return getTipo()+" - "+getClave1();
	}
	
	@Override
	public byte[] toRecord() {
		String value = "";

		// An id of 0 means no prefix; for example, id 3 with state "A" starts the record as 3@@A&.
		if(id!=0){
			value = value + id + "@@";
		}
		value = value + this.state + "&";
		// For codigointerno an empty string also becomes NULL, while the later fields turn only
		// null into NULL.
		if(codigointerno!=null && !codigointerno.equals(""))
			value = value + codigointerno + "&";				
		else
			value = value + "NULL" + "&";
		if(vendedor!=null)
			value = value + vendedor + "&";				
		else
			value = value + "NULL" + "&";	
		if(fecha!=null)
			value = value + fecha + "&";				
		else
			value = value + "NULL" + "&";
		// fechabaja is never written, so fechaTransferencia follows fecha directly.
		if(fechaTransferencia!=null)
			value = value + fechaTransferencia + "&";				
		else
			value = value + "NULL" + "&";
		if(estado!=null)
			value = value + estado + "&";				
		else
			value = value + "NULL" + "&";
		if(tipo!=null)
			value = value + tipo + "&";				
		else
			value = value + "NULL" + "&";
		if(clave1!=null)
			value = value + clave1 + "&";				
		else
			value = value + "NULL" + "&";
		if(clave2!=null)
			value = value + clave2 + "&";				
		else
			value = value + "NULL" + "&";	
		// Example: id 0, state "A", codigointerno "", vendedor "V1" and the rest null give
		// A&NULL&V1&NULL&NULL&NULL&NULL&NULL&NULL&#.
		value = value + "#";
		
		return value.getBytes();
	}


	/**
	 * Ignores the record and leaves every field as it was.
	 */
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
		return 1;
	}


	@Override
	public String getStore() {
		return "Novedades";
	}


	@Override
	public String getCode() {
		// This is the same value compareEntity orders by, and it can be null.
		return this.getCodigointerno();
	}


	@Override
	public boolean isCode(String strCod) {
		return false;
	}


	@Override
	public boolean showStats() {
		return true;
	}


	@Override
	public int compareEntity(Entity e) {
		// Casts e to Novedad, so any other Entity type throws ClassCastException, and a null
		// codigointerno on this object throws NullPointerException.
		return this.getCodigointerno().compareTo(((Novedad)e).getCodigointerno());
	}

	public String getCodigointerno() {
		return codigointerno;
	}

	public void setCodigointerno(String codigointerno) {
		this.codigointerno = codigointerno;
	}

}

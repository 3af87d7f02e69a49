/*
 * Holds one row of four String fields (gruposdetalleid, grupos, valor, fecha_baja) and extends
 * Entity. Its Entity overrides return null, 0 or false without reading those fields.
 */
package ar.com.obvatec.clases;

public class RenglonGrupo extends Entity {
	
	private String gruposdetalleid;
	private String grupos;
	private String valor;
	private String fecha_baja;
	
	
	
	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public RenglonGrupo() {}
	
	public RenglonGrupo(String gruposdetalleid, String grupos, String valor, String fecha_baja) {
		this.gruposdetalleid = gruposdetalleid; 
		this.grupos= grupos;
		this.valor = valor;
		this.fecha_baja = fecha_baja;
	}
	

	public String getGruposdetalleid() {
		return gruposdetalleid;
	}
	

	public void setGruposdetalleid(String gruposdetalleid) {
		this.gruposdetalleid = gruposdetalleid;
	}
	

	public String getGrupos() {
		return grupos;
	}
	

	public void setGrupos(String grupos) {
		this.grupos = grupos;
	}
	

	public String getValor() {
		return valor;
	}
	

	public void setValor(String valor) {
		this.valor = valor;
	}
	

	public String getFecha_baja() {
		return fecha_baja;
	}
	

	public void setFecha_baja(String fecha_baja) {
		this.fecha_baja = fecha_baja;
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

	/**
	 * Returns null even when gruposdetalleid is set, and isCode below returns false for every
	 * input, so neither method ever identifies a row by its fields.
	 */
	@Override
	public String getCode() {
		return null;
	}

	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public boolean showStats() {
		return false;
	}

	/**
	 * Returns 0 for every argument, so any two rows compare as equal.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

	
}

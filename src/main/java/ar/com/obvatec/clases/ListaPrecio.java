/*
 * Price-list entry with an integer id and a description, plugged into the Entity contract.
 * getStore names a fixed store, getCode turns the id into text, and toString returns the
 * description.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure,
 * and it changes whenever that structure changes.
 */
public class ListaPrecio extends Entity implements Serializable {

	private int lpr_id;
	private String lpr_des;

	public ListaPrecio(){
		
	}
	
	/**
	 * The no-arg constructor leaves the id at 0 and the description null; this one sets both.
	 */
	public ListaPrecio(int lpr_id,String lpr_des) {
		this.lpr_id = lpr_id;
		this.lpr_des = lpr_des;
		
	}
	
	public int getLpr_id() {
		return lpr_id;
	}

	public void setLpr_id(int lpr_id) {
		this.lpr_id = lpr_id;
	}

	public String getLpr_des() {
		return lpr_des;
	}

	public void setLpr_des(String lpr_des) {
		this.lpr_des = lpr_des;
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
		return "Lista de Precios";
	}

	@Override
	public String getCode() {
		// The code is the decimal form of the id; for example, lpr_id 7 gives "7".
		return String.valueOf(this.lpr_id);
	}

	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public String toString() {
		// This returns the raw description, which is null when the object was built with the
		// no-arg constructor and never set.
		return this.lpr_des;
	}
	
	@Override
	public boolean showStats() {
		return false;
	}

	@Override
	public int compareEntity(Entity e) {
		return 0;
	}


}

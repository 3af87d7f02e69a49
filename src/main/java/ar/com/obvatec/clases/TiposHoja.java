/*
 * Holds a value and description pair and turns it into and out of a text record. toRecord writes
 * state, value and description, each trimmed and followed by "&", then "#", with no code or "@@"
 * prefix. setRecord accepts an optional "id@@" prefix for the inherited id and assigns the tokens
 * by position. A record written by toRecord therefore reads back into state, value and
 * description, but not into the id.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class TiposHoja extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither constructor nor setRecord sets this field; only setHoja_cod changes it, so otherwise
	 * getCode returns "0".
	 */
	private int hoja_cod;
	private String hoja_val;
	private String hoja_des;
	
	public TiposHoja(String hoja_val, String hoja_des) {
		super();
		this.hoja_val = hoja_val;
		this.hoja_des = hoja_des;
	}
	public TiposHoja() {
	}

	public TiposHoja(String cadena) {
		setRecord(cadena.getBytes());
	}

	@Override
	public byte[] toRecord() {

		String record = "";
		
		// Example: state A, value 3 and description Letter give A&3&Letter&#. setRecord then reads
		// the tokens A, 3 and Letter, and ignores the trailing # token because no case matches
		// index 3.
		record += state + "&";
		
		// A blank value is written as an empty field, which setRecord reads back as an empty
		// string, not null.
		if (hoja_val!=null && hoja_val.trim().length()>0)
			record += hoja_val.trim() + "&";
		else
			record += "&";

		if (hoja_des!=null && hoja_des.trim().length()>0)
			record += hoja_des.trim() + "&";
		else
			record += "&";
		
		record += "#";
		return record.getBytes();
		
	}

	@Override
	public void setRecord(byte[] record) {

		String cadena = new String(record);
		// The id part is trimmed and must be numeric, or Integer.parseInt throws
		// NumberFormatException; anything after a second "@@" is dropped.
		if (cadena.indexOf("@@")>=0){
			String[] textos = cadena.split("@@");
			this.id = Integer.parseInt(textos[0].toString().trim());
			cadena = textos[1].toString().trim();
		}
		String[] textos = cadena.split("&");
		for (int i = 0; i < textos.length; i++) {
			String texto = textos[i].toString().trim();
			switch (i) {
				case 0:
					state = texto;
					break;
				case 1:
					// NULL leaves hoja_val unchanged, so on a fresh object it stays null.
					if (!texto.equals("NULL")) {
						hoja_val = texto;
					}
					break;
				case 2:
					if (!texto.equals("NULL")) {
						hoja_des = texto;
					}
					break;
			}
		}
	}
	
	@Override
	public String toString() {
		return this.hoja_des;
	}
	
	@Override
	public String toStringResume() {
		return this.hoja_des;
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
		return String.valueOf(this.hoja_cod);
	}

	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public boolean showStats() {
		return false;
	}

	@Override
	public int compareEntity(Entity e) {
		return 0;
	}


	public int getHoja_cod() {
		return hoja_cod;
	}
	public void setHoja_cod(int hoja_cod) {
		this.hoja_cod = hoja_cod;
	}
	public String getHoja_val() {
		return hoja_val;
	}
	public void setHoja_val(String hoja_val) {
		this.hoja_val = hoja_val;
	}
	public String getHoja_des() {
		return hoja_des;
	}
	public void setHoja_des(String hoja_des) {
		this.hoja_des = hoja_des;
	}
	
}

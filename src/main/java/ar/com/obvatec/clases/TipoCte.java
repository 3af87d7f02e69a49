/*
 * Holds one record with a numeric code, two texts and two counts, and turns it into and out of a
 * delimited text record. toRecord writes the code, then "@@", then state and the other fields each
 * followed by "&", and ends with "#". setRecord strips every "#", splits on "&" through Utils and
 * assigns the tokens by position, starting with state. Strings and bytes are converted with the
 * platform default charset, and the constructor taking a string fills the object through
 * setRecord.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class TipoCte extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int tct_cod;
	private String tct_des_abr;
	private String tct_des;
	/**
	 * Written by toRecord after tct_can_cop_imp, and read by setRecord from token 5.
	 */
	private int tct_reg_x_cte;
	private int tct_can_cop_imp;
	
	public TipoCte(int tct_cod, String tct_des_abr, String tct_des,
			int tct_reg_x_cte, int tct_can_cop_imp) {
		super();
		this.tct_cod = tct_cod;
		this.tct_des_abr = tct_des_abr;
		this.tct_des = tct_des;
		this.tct_reg_x_cte = tct_reg_x_cte;
		this.tct_can_cop_imp = tct_can_cop_imp;
	}
	
	@Override
	public byte[] toRecord() {
		
		String record = "";
		
		record += tct_cod + "@@";
		record += state + "&";
		
		if (tct_des_abr!=null)
			record += tct_des_abr + "&";
		else
			record += "NULL&";
		
		if (tct_des!=null)
			record += tct_des + "&";
		else
			record += "NULL&";
		
		
		// tct_can_cop_imp goes before tct_reg_x_cte, the reverse of field and constructor order;
		// setRecord reads them in this same order, at tokens 4 and 5.
		record += tct_can_cop_imp + "&";
		record += tct_reg_x_cte + "&";
		
		record += "#";
		return record.getBytes();
		
	}

	public TipoCte(String cadena) {
		// Throws NullPointerException on a null argument; the text must follow the token layout
		// setRecord expects.
		setRecord(cadena.getBytes());
	}

	public TipoCte() {
	}

	@Override
	public void setRecord(byte[] record) {

		// Every "#" is removed before splitting, so the terminator never reaches a token. Tokens 2
		// and 3 are stored as read, so a NULL marker comes back as that literal text.
		// Integer.parseInt on tokens 1, 4 and 5 throws NumberFormatException on non-numeric text,
		// and tokens past 5 are ignored.
		List<String> textos = Utils.split(Utils.replaceAll(new String(record), "#", ""), "&");
		
		for (int i = 0; i < textos.size(); i++) {
			String texto = textos.get(i).toString();
			
			switch (i) {
			
			case 0:
				state = texto;
				break;
			case 1:
				tct_cod = Integer.parseInt(texto);
				break;

			case 2:
				tct_des_abr = texto;
				break;

			case 3:
				tct_des = texto;
				break;
			case 4:
				tct_can_cop_imp = Integer.parseInt(texto);
				break;
			case 5:
				tct_reg_x_cte = Integer.parseInt(texto);
				break;
				
			}
		}
		
	}

	@Override
	public String toStringResume() {
		return this.tct_des_abr;
	}
	
	/**
	 * Returns tct_des_abr, which stays null until a constructor, setRecord or its setter assigns
	 * it.
	 */
	@Override
	public String toString() {
		return this.tct_des_abr;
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

	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public boolean showStats() {
		return false;
	}

	/**
	 * Always 0, so every pair of entities compares as equal.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

	public int getTct_cod() {
		return tct_cod;
	}

	public void setTct_cod(int tct_cod) {
		this.tct_cod = tct_cod;
	}

	public String getTct_des_abr() {
		return tct_des_abr;
	}

	public void setTct_des_abr(String tct_des_abr) {
		this.tct_des_abr = tct_des_abr;
	}

	public String getTct_des() {
		return tct_des;
	}

	public void setTct_des(String tct_des) {
		this.tct_des = tct_des;
	}

	public int getTct_reg_x_cte() {
		return tct_reg_x_cte;
	}

	public void setTct_reg_x_cte(int tct_reg_x_cte) {
		this.tct_reg_x_cte = tct_reg_x_cte;
	}

	public int getTct_can_cop_imp() {
		return tct_can_cop_imp;
	}

	public void setTct_can_cop_imp(int tct_can_cop_imp) {
		this.tct_can_cop_imp = tct_can_cop_imp;
	}
}

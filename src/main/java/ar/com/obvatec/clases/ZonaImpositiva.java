/*
 * Holds a code, description and rate, and converts them to and from "&"-separated text. toRecord
 * writes the code, "@@", the inherited state, the description and the rate, then a closing "#".
 * setRecord strips every "#", splits on "&" and assigns the tokens by position. toString and
 * toStringResume both return the description; the other record methods return fixed null, false or
 * 0 values.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ZonaImpositiva  extends Entity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Integer zon_imp_cod;
	private String zon_imp_des;
	private Double zon_imp_ali;

	public ZonaImpositiva(Integer zon_imp_cod, String zon_imp_des, Double zon_imp_ali) {
		super();
		this.zon_imp_cod = zon_imp_cod;
		this.zon_imp_des = zon_imp_des;
		this.zon_imp_ali = zon_imp_ali;
	}

	@Override
	public byte[] toRecord() {
		// Example: code 3, state "A", description "Norte" and rate 21.0 give "3@@A&Norte&21.0&#";
		// a null description is written as "NULL" and a null rate as "0.0".
		String record = "";
		record += zon_imp_cod + "@@";
		record += state + "&";
		if (zon_imp_des != null)	record += zon_imp_des + "&";
		else						record += "NULL&";
		if (zon_imp_ali != null)		record += zon_imp_ali + "&";
		else							record += 0. + "&";
		record += "#";
		return record.getBytes();
	}
	
	public ZonaImpositiva(String cadena) {
		super();
		this.setRecord(cadena.getBytes());
	}

	public ZonaImpositiva(){
	}

	/**
	 * Positions are 0 state, 1 code, 2 description and 3 rate; later tokens are ignored. A
	 * non-numeric code or rate throws NumberFormatException, and "NULL" is stored as literal text.
	 */
	public void setRecord(byte[] record) {
		String cadena = Utils.replaceAll( new String(record), "#", "" );
		
		List<String> textos = Utils.split( cadena, "&" );
		for (int i=0; i<textos.size(); i++){
			String texto = textos.get(i).toString().trim();
			switch (i) {
			case 0:
				this.state = texto;
				break;
			case 1:
				this.zon_imp_cod = Integer.parseInt(texto);
				break;
			case 2:
				this.zon_imp_des = texto;
				break;
			case 3:
				this.zon_imp_ali = Double.parseDouble(texto);
				break;
			}
		}
	}
	
	public Integer getZon_imp_cod() {
		return zon_imp_cod;
	}
	public void setZon_imp_cod(Integer zon_imp_cod) {
		this.zon_imp_cod = zon_imp_cod;
	}
	public String getZon_imp_des() {
		return zon_imp_des;
	}
	public void setZon_imp_des(String zon_imp_des) {
		this.zon_imp_des = zon_imp_des;
	}
	public Double getZon_imp_ali() {
		return zon_imp_ali;
	}
	public void setZon_imp_ali(Double zon_imp_ali) {
		this.zon_imp_ali = zon_imp_ali;
	}

	public String toStringResume() {
		return this.zon_imp_des;
	}

	public String getCode() {
		return null;
	}

	public String getStore() {
		return null;
	}

	public boolean isCode(String strCod) {
		return false;
	}

	public int compareEntity(Entity e) {
		return 0;
	}

	public boolean showStats() {
		return false;
	}

	public String[] getLabels() {
		return null;
	}

	public String[] getLabelsValues() {
		return null;
	}

	public int getGranularity() {
		return 0;
	}
	
	/**
	 * Returns the description alone, so it is null when the description was never set.
	 */
	@Override
	public String toString() {
		return this.zon_imp_des;
	}
	
}

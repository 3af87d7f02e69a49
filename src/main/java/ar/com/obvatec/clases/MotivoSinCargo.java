/*
 * No-charge reason entity with string code, description, two date strings, a type and a principal
 * flag, which converts to and from an "&"-separated text record like MotivoNoCompra. toRecord
 * builds the text by concatenation, and setRecord reads pieces by position after stripping "#".
 * The state field is inherited from Entity, and the String constructor parses its argument through
 * setRecord.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class MotivoSinCargo extends Entity  implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java serialization computes one from the class
	 * structure.
	 */
	private String sc_cod;
	private String sc_des;
	private String sc_fec_alt;
	private String sc_fec_baj;
	private String sc_tipo;
	private String sc_principal;
		
	public MotivoSinCargo(){
		
	}
	
	public MotivoSinCargo(String sc_cod, String sc_des, String sc_fec_alt, String sc_fec_baj, String sc_tipo, String sc_principal) {
		super();
		this.sc_cod = sc_cod;
		this.sc_des = sc_des;
		this.sc_fec_alt = sc_fec_alt;
		this.sc_fec_baj = sc_fec_baj;
		this.sc_tipo = sc_tipo;
		this.sc_principal = sc_principal;
	}
	
	public MotivoSinCargo(String cadena) {
		setRecord(cadena.getBytes());
	}
	
	@Override
	public byte[] toRecord() {
		String record = "";
		
		// The code and its "@@" separator are written only when the code is non-null; otherwise
		// the record starts directly with the state.
		if (this.sc_cod!= null) {
			record += this.sc_cod + "@@";
		}
		record += this.state + "&";

		if (this.sc_des != null) {
			record += this.sc_des + "&";
		} else {
			record += "NULL" + "&";
		}

		if (this.sc_fec_alt != null) {
			record += this.sc_fec_alt + "&";
		} else {
			record += "NULL" + "&";
		}

		if (this.sc_fec_baj != null) {
			record += this.sc_fec_baj + "&";
		} else {
			record += "NULL" + "&";
		}

		if (this.sc_tipo != null) {
			record += this.sc_tipo + "&";
		} else {
			record += "NULL" + "&";
		}

		// A missing principal flag is written as "N", not "NULL". For example, code "S1", state
		// "A", description "X" and all other fields null give "S1@@A&X&NULL&NULL&NULL&N&#".
		if (this.sc_principal != null) {
			record += this.sc_principal + "&";
		} else {
			record += "N" + "&";
		}

		
		record += "#";
		return record.getBytes();
	}

	
	public String getSc_cod() {
		return sc_cod;
	}

	public void setSc_cod(String sc_cod) {
		this.sc_cod = sc_cod;
	}

	public String getSc_des() {
		return sc_des;
	}

	public void setSc_des(String sc_des) {
		this.sc_des = sc_des;
	}

	public String getSc_fec_alt() {
		return sc_fec_alt;
	}

	public void setSc_fec_alt(String sc_fec_alt) {
		this.sc_fec_alt = sc_fec_alt;
	}

	public String getSc_fec_baj() {
		return sc_fec_baj;
	}

	public void setSc_fec_baj(String sc_fec_baj) {
		this.sc_fec_baj = sc_fec_baj;
	}

	public String getSc_tipo() {
		return sc_tipo;
	}

	public void setSc_tipo(String sc_tipo) {
		this.sc_tipo = sc_tipo;
	}

	@Override
	public String toStringResume() {
		return null;
	}

	@Override
	public void setRecord(byte[] record) {
		// Pieces are read as state, code, description, first date, second date, type and
		// principal; extra pieces are ignored, and missing ones leave fields unchanged.
		List<String> textos = Utils.split(Utils.replaceAll( new String(record),"#", ""),"&");
		for (int i=0; i< textos.size(); i++) {
			String texto = textos.get(i).toString();
			switch (i) {
			case 0:
				this.state = texto;
				break;
			case 1:
				this.sc_cod = texto;
				break;
			case 2:
				this.sc_des = texto;
				break;
			// Every piece is stored as read, so a "NULL" piece becomes the literal text "NULL"
			// here, unlike in MotivoNoCompra.
			case 3:
				this.sc_fec_alt = texto;
				break;
			case 4:
				this.sc_fec_baj = texto;
				break;
			case 5:
				this.sc_tipo = texto;
				break;
			case 6:
				this.sc_principal = texto;
				break;
			}
		}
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
		// This returns 1, where ListaPrecio and MotivoNoCompra return 0.
		return 1;
	}
	@Override
	public String getStore() {
		return "Clientes";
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

	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

	@Override
	public String toString() {
		// This returns the description, which is null if it was never set.
		return this.sc_des;
	}

	public String getSc_principal() {
		return sc_principal;
	}

	public void setSc_principal(String sc_principal) {
		this.sc_principal = sc_principal;
	}
	
	
}

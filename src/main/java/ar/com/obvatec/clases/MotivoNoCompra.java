/*
 * No-purchase reason entity with an integer code, a description and two date strings, which
 * converts to and from an "&"-separated text record. toRecord builds the text by concatenation,
 * and setRecord fills the fields by position after stripping "#". The state field used by both
 * methods is inherited from Entity. The String constructor simply parses its argument through
 * setRecord.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class MotivoNoCompra extends Entity  implements Serializable {

	private static final long serialVersionUID = 1L;
	private int noc_cod;
	private String noc_des;
	private String noc_fec_alt;
	private String noc_fec_baj;
		
	public MotivoNoCompra(){
		
	}
	public MotivoNoCompra(int noc_cod,String noc_des,String noc_fec_alt, String noc_fec_baj) {
		this.noc_cod = noc_cod;
		this.noc_des = noc_des;
		this.noc_fec_alt = noc_fec_alt;
		this.noc_fec_baj = noc_fec_baj;
	}
	
	/**
	 * getBytes uses the platform default charset, and setRecord decodes with new String using the
	 * same default.
	 */
	public MotivoNoCompra(String cadena) {
		setRecord(cadena.getBytes());
	}
	
	@Override
	public byte[] toRecord() {
		String record = "";
		
		// The code is joined to the state with "@@" rather than "&". For example, code 3, state
		// "A", description "X" and both dates null give "3@@A&X&NULL&NULL&#".
		record += this.noc_cod + "@@";
		record += this.state + "&";
		
		if (this.noc_des != null) {
			record += this.noc_des + "&";
		} else {
			record += "NULL" + "&";
		}

		if (this.noc_fec_alt != null) {
			record += this.noc_fec_alt + "&";
		} else {
			record += "NULL" + "&";
		}

		if (this.noc_fec_baj != null) {
			record += this.noc_fec_baj + "&";
		} else {
			record += "NULL" + "&";
		}
		
		record += "#";
		return record.getBytes();
	}

	@Override
	public void setRecord(byte[] record) {
		// After every "#" is removed, the text is split on "&" and the pieces are read in the
		// order state, code, description, first date, second date.
		List<String> textos = Utils.split(Utils.replaceAll( new String(record),"#", ""),"&");
		// Pieces beyond position 4 are ignored; if there are fewer pieces, the remaining fields
		// keep their current values.
		for (int i=0; i< textos.size(); i++) {
			String texto = textos.get(i).toString();
			switch (i) {
			case 0:
				this.state = texto;
				break;
			case 1:
				// Integer.parseInt throws NumberFormatException when this piece is not a plain
				// integer.
				this.noc_cod = Integer.parseInt(texto);
				break;
			case 2:
				// The description is stored exactly as read, so a "NULL" piece becomes the literal
				// text "NULL", unlike the two dates below.
				this.noc_des = texto;
				break;
			case 3:
				// A "NULL" piece leaves the date untouched, which is null on an object created by
				// the String constructor.
				if (!texto.equals("NULL"))
					this.noc_fec_alt = texto;
				break;
			case 4:
				if (!texto.equals("NULL"))
					this.noc_fec_baj = texto;
				break;
			}
		}
	}
	
	public int getNoc_cod() {
		return noc_cod;
	}

	public void setNoc_cod(int noc_cod) {
		this.noc_cod = noc_cod;
	}

	public String getNoc_des() {
		return noc_des;
	}

	public void setNoc_des(String noc_des) {
		this.noc_des = noc_des;
	}

	public String getNoc_fec_alt() {
		return noc_fec_alt;
	}

	public void setNoc_fec_alt(String noc_fec_alt) {
		this.noc_fec_alt = noc_fec_alt;
	}

	public String getNoc_fec_baj() {
		return noc_fec_baj;
	}

	public void setNoc_fec_baj(String noc_fec_baj) {
		this.noc_fec_baj = noc_fec_baj;
	}

		
	@Override
	public String getCode() {
		return String.valueOf(this.noc_cod);
	}

	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public String toStringResume() {
		// Both the summary and toString return the description, or null when it was never set.
		return this.noc_des;
	}

	@Override
	public String toString() {
		return this.noc_des;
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
		return "Motivos No Compra";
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

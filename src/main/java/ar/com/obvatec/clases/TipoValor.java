/*
 * Holds a code and two texts and turns them into and out of a text record. toRecord writes the
 * code, "@@", then state and both texts trimmed, each followed by "&", and a closing "#".
 * setRecord accepts an optional leading number before "@@", which it stores in the inherited id.
 * It then assigns the "&"-separated tokens by position to state, code and the two texts. getCode
 * exposes the code as text, and toString and toStringResume both return the long description.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class TipoValor extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int tva_cod;
	private String tva_des_abr;
	private String tva_des;
	
	public TipoValor(int tva_cod, String tva_des_abr, String tva_des) {
		super();
		this.tva_cod = tva_cod;
		this.tva_des_abr = tva_des_abr;
		this.tva_des = tva_des;
	}
	public TipoValor() {
	}

	public TipoValor(String cadena) {
		setRecord(cadena.getBytes());
	}

	@Override
	public byte[] toRecord() {

		String record = "";
		
		record += tva_cod + "@@";
		
		record += state + "&";
		
		// Null or blank texts are written as an empty field, not as NULL, so the number of fields
		// stays the same.
		if (tva_des_abr!=null && tva_des_abr.trim().length()>0)
			record += tva_des_abr.trim() + "&";
		else
			record += "&";

		if (tva_des!=null && tva_des.trim().length()>0)
			record += tva_des.trim() + "&";
		else
			record += "&";
		
		record += "#";
		return record.getBytes();
		
	}

	@Override
	public void setRecord(byte[] record) {

		String cadena = new String(record);
		// Only the part right after the first "@@" is kept. With 1@@A&3@@x the id becomes 1 and
		// only A&3 is parsed further, so text after a second "@@" is dropped.
		if (cadena.indexOf("@@")>=0){
			String[] textos = cadena.split("@@");
			this.id = Integer.parseInt(textos[0].toString().trim());
			cadena = textos[1].toString().trim();
		}
		// String.split drops trailing empty tokens, so missing trailing fields keep their current
		// values. A token equal to NULL also leaves its field as it was.
		String[] textos = cadena.split("&");
		for (int i = 0; i < textos.length; i++) {
			String texto = textos[i].toString().trim();
			switch (i) {
				case 0:
					state = texto;
					break;
				case 1:
					if (!texto.equals("NULL"))
						tva_cod = Integer.parseInt(texto);
					break;
				case 2:
					if (!texto.equals("NULL"))
						tva_des_abr = texto;
					break;
				case 3:
					if (!texto.equals("NULL"))
						tva_des = texto;
					break;
			}
		}
	}
	
	@Override
	public String toString() {
		return this.tva_des;
	}
	
	@Override
	public String toStringResume() {
		return this.tva_des;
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
		// Gives "0" when the code was never set.
		return String.valueOf(this.tva_cod);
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
	
	public int getTva_cod() {
		return tva_cod;
	}
	public void setTva_cod(int tva_cod) {
		this.tva_cod = tva_cod;
	}
	public String getTva_des_abr() {
		return tva_des_abr;
	}
	public void setTva_des_abr(String tva_des_abr) {
		this.tva_des_abr = tva_des_abr;
	}
	public String getTva_des() {
		return tva_des;
	}
	public void setTva_des(String tva_des) {
		this.tva_des = tva_des;
	}

}

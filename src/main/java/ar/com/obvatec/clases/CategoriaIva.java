/*
 * Holds the string fields siv_cod, siv_des and siv_let_cte and converts them to and from
 * '&'-delimited text. toRecord writes "siv_cod@@state&siv_des&siv_let_cte&#" and uses "NULL" for
 * null values. setRecord passes text through Utils.replaceAll and Utils.split and picks fields by
 * position, without looking for "@@". getCode returns null, so toString and toStringResume (both
 * siv_des) are the only text it exposes through Entity.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class CategoriaIva extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String siv_cod;
	private String siv_des;
	private String siv_let_cte;

	public CategoriaIva(String siv_cod, String siv_des, String siv_let_cte) {
		this.siv_cod = siv_cod;
		this.siv_des = siv_des;
		this.siv_let_cte = siv_let_cte;
	}

	@Override
	public byte[] toRecord() {
		String retorno = "";
		// Example: code "1", state "A", description "X" and a null siv_let_cte give
		// "1@@A&X&NULL&#"; values are written untrimmed.
		retorno = retorno + this.siv_cod + "@@";
		retorno = retorno + this.state + "&";
		if (this.siv_des != null)
			retorno = retorno + this.siv_des + "&";
		else
			retorno = retorno + "NULL&";
		if (this.siv_let_cte != null)
			retorno = retorno + this.siv_let_cte + "&";
		else
			retorno = retorno + "NULL&";
		retorno = retorno + "#";
		return retorno.getBytes();
	}

	public CategoriaIva(String registro) {
		setRecord(registro.getBytes());
	}

	public CategoriaIva() {

	}

	@Override
	public void setRecord(byte[] record) {
		String aux = new String(record);
		aux = Utils.replaceAll(aux, "#", "");
		List<String> campos = Utils.split(aux, "&");
		// Positions read are 0 state, 2 siv_des, 3 siv_cod and 5 siv_let_cte. Positions 1, 4 and
		// any past 5 are skipped, and a field absent from the text keeps its previous value.
		for (int i = 0; i < campos.size(); i++) {
			// Values are stored as they are, so a "NULL" marker in the text becomes the string
			// "NULL" rather than null.
			String value = campos.get(i).toString();
			switch (i) {
			case 0:
				this.state = value;
				break;
			case 3:
				this.siv_cod = value;
				break;
			case 2:
				this.siv_des = value;
				break;
			case 5:
				this.siv_let_cte = value;
				break;
			}
		}
	}

	public String getSiv_cod() {
		return siv_cod;
	}

	public void setSiv_cod(String siv_cod) {
		this.siv_cod = siv_cod;
	}

	public String getSiv_des() {
		return siv_des;
	}

	public void setSiv_des(String siv_des) {
		this.siv_des = siv_des;
	}

	public String getSiv_let_cte() {
		return siv_let_cte;
	}

	public void setSiv_let_cte(String siv_let_cte) {
		this.siv_let_cte = siv_let_cte;
	}

	@Override
	public String toStringResume() {
		return this.siv_des;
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

	@Override
	public int compareEntity(Entity ent) {
		return 0;
	}

	@Override
	public String toString() {
		return this.siv_des;
	}

}

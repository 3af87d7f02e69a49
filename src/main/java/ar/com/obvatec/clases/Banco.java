/*
 * Holds a bank's numeric code, abbreviated name and full name. toRecord serialises them as
 * "code@@state&abbrev&name&#", and setRecord reads such text back by position. toString and
 * toStringResume both return the full name, and getCode returns the numeric code; the other Entity
 * hooks return null, zero or false.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Banco extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ban_cod;
	private String ban_des_abr;
	private String ban_des;

	public Banco(int ban_cod, String ban_des_abr, String ban_des) {
		this.ban_cod = ban_cod;
		this.ban_des_abr = ban_des_abr;
		this.ban_des = ban_des;
	}

	public Banco() {

	}

	public Banco(String record) {
		setRecord(record.getBytes());
	}

	@Override
	public byte[] toRecord() {
		String retorno = "";
		// Example: code 3, state "A", abbreviation " BN " and an empty name give "3@@A&BN&&#".
		// Trimmed values keep the separators fixed, and a null state is written as "null".
		retorno = retorno + this.ban_cod + "@@";
		retorno = retorno + this.state + "&";
		if ((this.ban_des_abr != null) && (this.ban_des_abr.trim().length() > 0))
			retorno = retorno + this.ban_des_abr.trim() + "&";
		else
			retorno = retorno + "&";
		if ((this.ban_des != null) && (this.ban_des.trim().length() > 0))
			retorno = retorno + this.ban_des.trim() + "&";
		else
			retorno = retorno + "&";

		retorno = retorno + "#";
		return retorno.getBytes();
	}

	@Override
	public void setRecord(byte[] record) {
		// ID_PROPIO(BDLocal)@@ATRIB1&ATRIB2&...
		String str = new String(record);

		// Text before "@@" becomes the inherited id and must be an integer, or parseInt throws
		// NumberFormatException.
		int index = str.indexOf("@@");
		if (index >= 0) { // existe ID
			String[] aux = str.split("@@");
			this.id = Integer.parseInt(aux[0].toString().trim());
			str = aux[1].toString().trim();
		}
		// Positions after the id are 0 state, 1 bank code, 2 abbreviation and 3 full name. "NULL",
		// or a trailing field that split drops, leaves the current value in place.
		String[] array = str.split("&");
		for (int i = 0; i < array.length; i++) {
			String value = array[i].toString().trim();
			switch (i) {
			case 0:
				this.state = value;
				break;
			case 1:
				if (!value.equals("NULL"))
					this.ban_cod = Integer.parseInt(value);
				break;
			case 2:
				if (!value.equals("NULL"))
					this.ban_des_abr = value;
				break;
			case 3:
				if (!value.equals("NULL"))
					this.ban_des = value;
				break;
			}
		}
	}

	public int getBan_cod() {
		return ban_cod;
	}

	public void setBan_cod(int ban_cod) {
		this.ban_cod = ban_cod;
	}

	public String getBan_des_abr() {
		return ban_des_abr;
	}

	public void setBan_des_abr(String ban_des_abr) {
		this.ban_des_abr = ban_des_abr;
	}

	public String getBan_des() {
		return ban_des;
	}

	public void setBan_des(String ban_des) {
		this.ban_des = ban_des;
	}

	@Override
	public String toString() {
		// Returns null when no full name has been set.
		return this.ban_des;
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
		return String.valueOf(this.ban_cod);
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
	public String toStringResume() {
		return this.ban_des;
	}

}

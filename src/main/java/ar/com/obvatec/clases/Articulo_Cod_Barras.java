/*
 * Holds an article code and two barcode strings, and converts them to and from a delimited text
 * record for the Entity framework. toRecord builds "code@@state&barcode&bulkBarcode&#". setRecord
 * reads such text back, taking the part before "@@" as the inherited id and the '&'-separated rest
 * by position. getCode and the two toString variants carry the only lookup data; the other Entity
 * hooks return null, zero or false.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Articulo_Cod_Barras extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int arb_art_cod;
	private String arb_cod_bar;
	private String arb_cod_bar_bul;

	public Articulo_Cod_Barras(int arb_art_cod, String arb_cod_bar,
			String arb_cod_bar_bul) {
		this.arb_art_cod = arb_art_cod;
		this.arb_cod_bar = arb_cod_bar;
		this.arb_cod_bar_bul = arb_cod_bar_bul;
	}

	public Articulo_Cod_Barras() {

	}

	/**
	 * Parses the record at once; fields missing from the text keep their Java defaults (0 or
	 * null).
	 */
	public Articulo_Cod_Barras(String record) {
		setRecord(record.getBytes());
	}

	@Override
	public byte[] toRecord() {
		// Example: code 12, state "A", barcode " 779 " and a null bulk barcode give
		// "12@@A&779&&#". Blank or null barcodes become empty fields, so positions stay fixed, and
		// a null state is written as "null".
		String retorno = "";
		retorno = retorno + this.arb_art_cod + "@@";
		retorno = retorno + this.state + "&";
		if ((this.arb_cod_bar != null) && (this.arb_cod_bar.trim().length() > 0))
			retorno = retorno + this.arb_cod_bar.trim() + "&";
		else
			retorno = retorno + "&";
		if ((this.arb_cod_bar_bul != null)
				&& (this.arb_cod_bar_bul.trim().length() > 0))
			retorno = retorno + this.arb_cod_bar_bul.trim() + "&";
		else
			retorno = retorno + "&";

		retorno = retorno + "#";
		return retorno.getBytes();
	}

	@Override
	public void setRecord(byte[] record) {
		// ID_PROPIO(BDLocal)@@ATRIB1&ATRIB2&...
		String str = new String(record);

		// If nothing follows "@@", split returns a single element and aux[1] throws
		// ArrayIndexOutOfBoundsException.
		int index = str.indexOf("@@");
		if (index >= 0) { // existe ID
			String[] aux = str.split("@@");
			this.id = Integer.parseInt(aux[0].toString().trim());
			str = aux[1].toString().trim();
		}
		// String.split drops trailing empty tokens, so absent trailing fields leave earlier values
		// untouched. The order is state, article code, barcode, bulk barcode; any index past 3 is
		// ignored.
		String[] array = str.split("&");
		for (int i = 0; i < array.length; i++) {
			String value = array[i].toString().trim();
			switch (i) {
			case 0:
				this.state = value;
				break;
			case 1:
				if (!value.equals("NULL"))
					this.arb_art_cod = Integer.parseInt(value);
				break;
			case 2:
				if (!value.equals("NULL"))
					this.arb_cod_bar = value;
				break;
			case 3:
				if (!value.equals("NULL"))
					this.arb_cod_bar_bul = value;
				break;
			}
		}
	}

	@Override
	public String toString() {
		return this.arb_cod_bar_bul;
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
		return String.valueOf(this.arb_art_cod);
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

	public int getArb_art_cod() {
		return arb_art_cod;
	}

	public void setArb_art_cod(int arb_art_cod) {
		this.arb_art_cod = arb_art_cod;
	}

	public String getArb_cod_bar() {
		return arb_cod_bar;
	}

	public void setArb_cod_bar(String arb_cod_bar) {
		this.arb_cod_bar = arb_cod_bar;
	}

	public String getArb_cod_bar_bul() {
		return arb_cod_bar_bul;
	}

	public void setArb_cod_bar_bul(String arb_cod_bar_bul) {
		this.arb_cod_bar_bul = arb_cod_bar_bul;
	}

	@Override
	public String toStringResume() {
		return this.arb_cod_bar_bul;
	}

}

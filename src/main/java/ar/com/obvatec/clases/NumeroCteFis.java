/*
 * Holds an id, two text fields and two integers, and converts them to and from a record of values
 * separated by "&" and ending in "#". toRecord always puts the id and "@@" in front. The String
 * constructor builds an object by passing its text through setRecord. The two formatting methods
 * render the first text field, the first integer and the second text field joined by "-". The
 * other Entity overrides return fixed constants.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class NumeroCteFis extends Entity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String ncf_tip;
	private String ncf_let;
	private int ncf_pto_nro;
	private int ncf_ult_nro;

	public NumeroCteFis(int id, String ncf_tip, String ncf_let,
			int ncf_pto_nro, int ncf_ult_nro) {
		this.id = id;
		this.ncf_tip = ncf_tip;
		this.ncf_let = ncf_let;
		this.ncf_pto_nro = ncf_pto_nro;
		this.ncf_ult_nro = ncf_ult_nro;
	}
	
	@Override
	public byte[] toRecord() {
		String ans = "";

		// The id prefix is written even when id is 0.
		ans = ans + id + "@@";
		ans = ans + state + "&";
		
		if(ncf_tip!=null)
			ans = ans + ncf_tip + "&";
		else
			ans = ans + "NULL&";
		if(ncf_let!=null)
			ans = ans + ncf_let + "&";
		else
			ans = ans + "NULL&";
		// Both integers are always written as decimals and never as NULL.
		ans = ans + ncf_pto_nro + "&";
		ans = ans + ncf_ult_nro + "&";
		// Example: id 2, state "U", ncf_tip "FC", ncf_let null, ncf_pto_nro 4 and ncf_ult_nro 150
		// give 2@@U&FC&NULL&4&150&#.
		ans = ans + "#";
		return ans.getBytes();
	}

	/**
	 * cadena must not be null; its bytes use the default charset, which setRecord decodes with the
	 * same default.
	 */
	public NumeroCteFis(String cadena) {
		this.setRecord(cadena.getBytes());
	}

	public NumeroCteFis() {
	}

	@Override
	public void setRecord(byte[] cadena) {
		List<String> ans = null;
		ans = Utils.split(Utils.replaceAll(new String(cadena), "#", ""), "&");

		// Positions 1, 4 and 5 are trimmed and go through Integer.parseInt, so a non-numeric token
		// throws NumberFormatException; the text positions take the token as it is, including a
		// literal NULL.
		for (int i = 0; i < ans.size(); i++) {
			String s = ans.get(i).toString();
			switch (i) {
			case 0:
				state = s;
				break;			
			case 1:				
				id = Integer.parseInt(s.trim());
				break;
			case 2:				
				ncf_tip = s;
				break;
			case 3:				
				ncf_let = s;
				break;
			case 4:				
				ncf_pto_nro = Integer.parseInt(s.trim());
				break;
			case 5:				
				ncf_ult_nro = Integer.parseInt(s.trim());
				break;
			}
		}
	}

	/**
	 * @return the id
	 */
	@Override
	public int getId() {
		// Returns this class's own id, the value toRecord writes before "@@" and setRecord reads
		// from position 1.
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getNcf_tip() {
		return ncf_tip;
	}

	public void setNcf_tip(String ncf_tip) {
		this.ncf_tip = ncf_tip;
	}

	public String getNcf_let() {
		return ncf_let;
	}

	public void setNcf_let(String ncf_let) {
		this.ncf_let = ncf_let;
	}

	public int getNcf_pto_nro() {
		return ncf_pto_nro;
	}

	public void setNcf_pto_nro(int ncf_pto_nro) {
		this.ncf_pto_nro = ncf_pto_nro;
	}

	public int getNcf_ult_nro() {
		return ncf_ult_nro;
	}

	public void setNcf_ult_nro(int ncf_ult_nro) {
		this.ncf_ult_nro = ncf_ult_nro;
	}
	
	@Override
	public String toStringResume() {
		// Example: ncf_tip "FC", ncf_pto_nro 4 and ncf_let "B" give FC-4-B; toString returns the
		// same text.
		return this.ncf_tip+"-"+this.ncf_pto_nro+"-"+this.ncf_let;
	}

	@Override
	public String toString() {
		return this.ncf_tip+"-"+this.ncf_pto_nro+"-"+this.ncf_let;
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
	public int compareEntity(Entity e) {
		// Every pair compares as equal.
		return 0;
	}
}

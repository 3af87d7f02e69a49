/*
 * Holds a sale condition and converts it to and from the text record format defined by Entity.
 * toRecord writes a prefix, the "@@" separator, the state and the fields joined by "&", and ends
 * with "#". setRecord reads that text back by position, so the field order in toRecord must match
 * the case numbers in setRecord. Entity.toRawRecord relies on toRecord to strip the prefix, and
 * the String constructor goes straight to setRecord.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class CondicionVenta extends Entity implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Numeric code; getCode returns it as text, and toRecord writes it both as the record prefix
	 * and as field 1.
	 */
	private int cov_cod;
	private String cov_des;
	private String cov_afe_caj;
	private String cov_cdo;
	private Double cov_pje;
	private int cov_dias_plazo;
	private String cov_fec_alt;
	private String cov_fec_baj;

	public CondicionVenta() {}

	public CondicionVenta(int cov_cod,String cov_des) {
		this.cov_cod = cov_cod;
		this.cov_des = cov_des;
	}
	
	public CondicionVenta(int cov_cod,String cov_afe_caj, String cov_cdo,
			String cov_des, Double cov_pje, int cov_dias_plazo,
			String cov_fec_alt, String cov_fec_baj) {
		this.cov_cod = cov_cod;
		this.cov_afe_caj = cov_afe_caj;
		this.cov_cdo = cov_cdo;
		this.cov_des = cov_des;
		this.cov_pje = cov_pje;
		this.cov_dias_plazo = cov_dias_plazo;
		this.cov_fec_alt = cov_fec_alt;
		this.cov_fec_baj = cov_fec_baj;
	}

	/**
	 * Builds the object from a record string such as one produced by toRecord, turning it into
	 * bytes with the platform default charset.
	 */
	public CondicionVenta(String cadena) {
		setRecord(cadena.getBytes());
	}

	@Override
	public byte[] toRecord() {
		java.lang.String record= "";
		
		// The prefix is the code followed by "@@"; setRecord stores it in id, and toRawRecord
		// drops everything up to and including "@@".
		record=record+cov_cod+"@@";
		record = record + state + "&";
		record = record + this.cov_cod + "&";
		
		// Null or blank text is written as the literal NULL, which setRecord skips. Values are
		// trimmed, and they must not contain "&" or "@@", or the fields would shift when the
		// record is split.
		if(this.cov_afe_caj != null && this.cov_afe_caj.trim().length()>0)
			{record = record + this.cov_afe_caj.trim()+"&";}
		else
			{record = record + "NULL&";}
		
		if(this.cov_cdo != null && this.cov_cdo.trim().length()>0)
			{record = record + this.cov_cdo.trim()+"&";}
		else
			{record = record + "NULL&";}
		
		if(this.cov_des != null && this.cov_des.trim().length()>0)
			{record = record + this.cov_des.trim()+"&";}
		else
			{record = record + "NULL&";}
		
		// A null percentage is written as 0.0, so after reading the record back it comes back as
		// 0.0, not null.
		if(this.cov_pje != null)
			{record = record + this.cov_pje+"&";}
		else
			{record = record + 0.0+"&";}
		
		record = record + this.cov_dias_plazo+"&";
		
		if(this.cov_fec_alt != null && this.cov_fec_alt.trim().length()>0)
			{record = record + this.cov_fec_alt.trim()+"&";}
		else
			{record = record + "NULL&";}
		
		if(this.cov_fec_baj != null && this.cov_fec_baj.trim().length()>0)
			{record = record + this.cov_fec_baj.trim()+"&";}
		else
			{record = record + "NULL&";}
		
		// The "#" terminator becomes the last piece after splitting on "&", at index 9, and the
		// switch has no case for it.
		record = record + "#";
		return record.getBytes();
	}

	@Override
	public void setRecord(byte[] record) {
		int i = 0;
		String cadena = new String(record);
		
		// A record with the "@@" prefix sets id from the part before it and parses only the part
		// after it. Raw records without the prefix, as from toRawRecord, are parsed whole and id
		// is left unchanged.
		if(cadena.indexOf("@@") >= 0)
			{
			String textos[] = cadena.split("@@");
			i = 0;
			// Integer.parseInt throws NumberFormatException if the prefix is not an integer.
			this.id = Integer.parseInt(textos[i].toString().trim());
			cadena = textos[1].toString().trim();
			}
		
		java.lang.String texto =  null;
		// Each piece is trimmed and matched by its position: 0 state, 1 code, 2 to 4 text fields,
		// 5 percentage, 6 days, 7 and 8 dates.
		String textos[] = cadena.split("&");
		for(i = 0; i < textos.length; i++)
		{
			texto = textos[i].toString().trim();
			switch(i)
			{
			case 0:
				this.state = texto;
				break;
			
			case 1:
				// A NULL token leaves the field as it was, so on a fresh object it stays 0 or
				// null. A non-numeric token in cases 1, 5 or 6 throws NumberFormatException.
				if(!texto.equals(Keys.NULL))
				{this.cov_cod = Integer.parseInt(texto);}
				break;
			case 2:
				if(!texto.equals(Keys.NULL))
				{this.cov_afe_caj = texto;}
				break;
			case 3:
				if(!texto.equals(Keys.NULL))
				{this.cov_cdo = texto;}
				break;
			case 4:
				if(!texto.equals(Keys.NULL))
				{this.cov_des = texto;}
				break;
			case 5:
				if(!texto.equals(Keys.NULL))
				{this.cov_pje = Double.parseDouble(texto);}
				break;
			case 6:
				if(!texto.equals(Keys.NULL))
				{this.cov_dias_plazo = Integer.parseInt(texto);}
				break;
			case 7:
				if(!texto.equals(Keys.NULL))
				{this.cov_fec_alt = texto;}
				break;
			case 8:
				if(!texto.equals(Keys.NULL))
				{this.cov_fec_baj = texto;}
				break;
			}
		}
	}

	public int getCov_cod() {
		return cov_cod;
	}

	public void setCov_cod(int cov_cod) {
		this.cov_cod = cov_cod;
	}

	public String getCov_afe_caj() {
		return cov_afe_caj;
	}
	
	public void setCov_afe_caj(String cov_afe_caj) {
		this.cov_afe_caj = cov_afe_caj;
	}

	public String getCov_cdo() {
		return cov_cdo;
	}

	public void setCov_cdo(String cov_cdo) {
		this.cov_cdo = cov_cdo;
	}

	public String getCov_des() {
		return cov_des;
	}

	public void setCov_des(String cov_des) {
		this.cov_des = cov_des;
	}

	public Double getCov_pje() {
		return cov_pje;
	}

	public void setCov_pje(Double cov_pje) {
		this.cov_pje = cov_pje;
	}

	public int getCov_dias_plazo() {
		return cov_dias_plazo;
	}

	public void setCov_dias_plazo(int cov_dias_plazo) {
		this.cov_dias_plazo = cov_dias_plazo;
	}

	public String getCov_fec_alt() {
		return cov_fec_alt;
	}

	public void setCov_fec_alt(String cov_fec_alt) {
		this.cov_fec_alt = cov_fec_alt;
	}

	public String getCov_fec_baj() {
		return cov_fec_baj;
	}

	public void setCov_fec_baj(String cov_fec_baj) {
		this.cov_fec_baj = cov_fec_baj;
	}
		
	/**
	 * Returns the description, so toString and toStringResume are null when no description is set.
	 */
	@Override
	public String toString() {
		return cov_des;
	}

	/**
	 * Reports every pair of entities as equal.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

	/**
	 * String.valueOf turns the code 0 into "0".
	 */
	@Override
	public String getCode() {
		return String.valueOf(this.cov_cod);
	}

	@Override
	public int getGranularity() {
		return 0;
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
	public String getStore() {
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
	public String toStringResume() {
		return cov_des;
	}
}

/*
 * Represents a record that can only be filled from text, not written back, since toRecord and
 * toStringResume return null. setRecord passes the text through Utils.replaceAll with "#" and "",
 * splits it with Utils.split on "&", and assigns the fields by position. car_id is never read from
 * the text, so a Carga built from a record reports "0" from getCode unless setCar_id is called.
 * getStore names the "Cargas" store.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class Carga extends Entity implements Serializable {

	private int car_id;
	private int car_emp_cod;
	private int car_pto_nro;
	private int car_nro;
	private String car_fec;
	private String car_fec_baj;
	private String car_est_pro;
	private String car_tip;

	public Carga(int car_id, int car_emp_cod, int car_pto_nro, int car_nro,
			String car_fec, String car_fec_baj, String car_est_pro,
			String car_tip) {
		super();
		this.car_id = car_id;
		this.car_emp_cod = car_emp_cod;
		this.car_pto_nro = car_pto_nro;
		this.car_nro = car_nro;
		this.car_fec = car_fec;
		this.car_fec_baj = car_fec_baj;
		this.car_est_pro = car_est_pro;
		this.car_tip = car_tip;
	}

	/**
	 * With no no-argument constructor, every instance comes from this parser or from the full
	 * field constructor.
	 */
	public Carga(String record) {
		setRecord(record.getBytes());
	}

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public int getCar_emp_cod() {
		return car_emp_cod;
	}

	public void setCar_emp_cod(int car_emp_cod) {
		this.car_emp_cod = car_emp_cod;
	}

	public int getCar_pto_nro() {
		return car_pto_nro;
	}

	public void setCar_pto_nro(int car_pto_nro) {
		this.car_pto_nro = car_pto_nro;
	}

	public int getCar_nro() {
		return car_nro;
	}

	public void setCar_nro(int car_nro) {
		this.car_nro = car_nro;
	}

	public String getCar_fec() {
		return car_fec;
	}

	public void setCar_fec(String car_fec) {
		this.car_fec = car_fec;
	}

	public String getCar_fec_baj() {
		return car_fec_baj;
	}

	public void setCar_fec_baj(String car_fec_baj) {
		this.car_fec_baj = car_fec_baj;
	}

	public String getCar_est_pro() {
		return car_est_pro;
	}

	public void setCar_est_pro(String car_est_pro) {
		this.car_est_pro = car_est_pro;
	}

	public String getCar_tip() {
		return car_tip;
	}

	public void setCar_tip(String car_tip) {
		this.car_tip = car_tip;
	}

	@Override
	public String toStringResume() {
		return null;
	}

	@Override
	public byte[] toRecord() {
		return null;
	}

	@Override
	public void setRecord(byte[] record) {
		String aux = new String(record);
		aux = Utils.replaceAll(aux, "#", "");
		List<String> campos = Utils.split(aux, "&");
		// Field order is 0 state, 1 car_emp_cod, 2 car_pto_nro, 3 car_nro, 4 car_fec, 5
		// car_fec_baj, 6 car_est_pro, 7 car_tip. Extra fields are ignored, and missing ones keep
		// their defaults.
		for (int i = 0; i < campos.size(); i++) {
			String value = campos.get(i).toString();
			switch (i) {
			case 0:
				this.state = value;
				break;
			case 1:
				// Numeric fields are parsed untrimmed and without a "NULL" check, so "NULL", an
				// empty value or " 5" makes parseInt throw NumberFormatException.
				this.car_emp_cod = Integer.parseInt(value);
				break;
			case 2:
				this.car_pto_nro = Integer.parseInt(value);
				break;
			case 3:
				this.car_nro = Integer.parseInt(value);
				break;
			case 4:
				// Text fields are stored exactly as split, without trimming.
				this.car_fec = value;
				break;
			case 5:
				this.car_fec_baj = value;
				break;
			case 6:
				this.car_est_pro = value;
				break;
			case 7:
				this.car_tip = value;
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
		return 0;
	}

	@Override
	public String getStore() {
		return "Cargas";
	}

	@Override
	public String getCode() {
		// car_id is set only by the full constructor or setCar_id.
		return String.valueOf(this.car_id);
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

}

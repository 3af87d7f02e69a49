/*
 * Serializable per-order record holding order id and code, a cfi letter, point number and number,
 * customer code, name, address and locality, two amounts (efectivo and cobrosMoviles), a cov code
 * with its description, and an origen string. It has a single constructor that takes all fourteen
 * values and a plain getter and setter for each. It has no no-arg constructor, so every instance
 * is built with all values at once.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class LiqMonetaria implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * This is an independent copy of the same literal declared in LiqFisica and LiqFisicaDet.
	 */
	public static final String INFO_CODDEV = "cod.dev.";
	private Integer ped_id;
	private String ped_cod;
	private String ped_cfi_let;
	private Integer ped_cfi_nro;
	private Integer ped_cfi_pto_nro;
	private String cli_cod;
	private String cli_apn;
	private String cli_dir;
	private String cli_loc;
	/**
	 * Both amounts are boxed Doubles, so either may be null; a caller that totals them must check
	 * for null before unboxing.
	 */
	private Double efectivo;
	private Double cobrosMoviles;
	private Integer ped_cov_cod;
	private String cov_des;
	private String origen;
	
	/**
	 * Parameters are passed in a different order from the fields: the point number comes fourth
	 * and the number fifth. Both are Integer, so swapping them compiles without error, and the
	 * fields are assigned by name.
	 */
	public LiqMonetaria(Integer ped_id, String ped_cod, String ped_cfi_let,	Integer ped_cfi_pto_nro, Integer ped_cfi_nro,
			String cli_cod, String cli_apn, String cli_dir,	String cli_loc, Double efectivo, Double cobrosMoviles,
			Integer ped_cov_cod, String cov_des, String origen) {
		super();
		this.ped_id = ped_id;
		this.ped_cod = ped_cod;
		this.ped_cfi_let = ped_cfi_let;
		this.ped_cfi_nro = ped_cfi_nro;
		this.ped_cfi_pto_nro = ped_cfi_pto_nro;
		this.cli_cod = cli_cod; 
		this.cli_apn = cli_apn;
		this.cli_dir = cli_dir;
		this.cli_loc = cli_loc; 
		this.efectivo = efectivo;
		this.cobrosMoviles = cobrosMoviles;
		this.ped_cov_cod = ped_cov_cod;
		this.cov_des = cov_des;
		this.origen = origen;
	}

	public String getCli_cod() {
		return cli_cod;
	}

	public void setCli_cod(String cli_cod) {
		this.cli_cod = cli_cod;
	}

	public String getCli_apn() {
		return cli_apn;
	}

	public void setCli_apn(String cli_apn) {
		this.cli_apn = cli_apn;
	}

	public String getCli_dir() {
		return cli_dir;
	}

	public void setCli_dir(String cli_dir) {
		this.cli_dir = cli_dir;
	}

	public String getCli_loc() {
		return cli_loc;
	}

	public void setCli_loc(String cli_loc) {
		this.cli_loc = cli_loc;
	}

	public Double getEfectivo() {
		return efectivo;
	}

	public void setEfectivo(Double efectivo) {
		this.efectivo = efectivo;
	}

	public Double getCobrosMoviles() {
		return cobrosMoviles;
	}

	public void setCobrosMoviles(Double cobrosMoviles) {
		this.cobrosMoviles = cobrosMoviles;
	}

	public Integer getPed_id() {
		return ped_id;
	}

	public void setPed_id(Integer ped_id) {
		this.ped_id = ped_id;
	}

	public String getPed_cod() {
		return ped_cod;
	}

	public void setPed_cod(String ped_cod) {
		this.ped_cod = ped_cod;
	}

	public String getPed_cfi_let() {
		return ped_cfi_let;
	}

	public void setPed_cfi_let(String ped_cfi_let) {
		this.ped_cfi_let = ped_cfi_let;
	}

	public Integer getPed_cfi_pto_nro() {
		return ped_cfi_pto_nro;
	}

	public void setPed_cfi_pto_nro(Integer ped_cfi_pto_nro) {
		this.ped_cfi_pto_nro = ped_cfi_pto_nro;
	}

	public Integer getPed_cfi_nro() {
		return ped_cfi_nro;
	}

	public void setPed_cfi_nro(Integer ped_cfi_nro) {
		this.ped_cfi_nro = ped_cfi_nro;
	}

	public Integer getPed_cov_cod() {
		return ped_cov_cod;
	}

	public void setPed_cov_cod(Integer ped_cov_cod) {
		this.ped_cov_cod = ped_cov_cod;
	}

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public String getCov_des() {
		return cov_des;
	}

	public void setCov_des(String cov_des) {
		this.cov_des = cov_des;
	}
		
}

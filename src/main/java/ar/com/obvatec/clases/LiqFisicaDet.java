/*
 * Serializable flat row that combines order header values (ped_ fields), order detail values
 * (ped_det_ fields) and a cfi letter, point number and number. It holds no logic beyond its
 * constructors and pass-through accessors. It is the element type of LiqFisica's movimientos list.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class LiqFisicaDet implements Serializable{

	/**
	 * The serial version is fixed at 1, so streams written before a field change still
	 * deserialize; any fields absent from the stream keep their default null.
	 */
	private static final long serialVersionUID = 1L;
	public static final String INFO_CODDEV = "cod.dev.";
	
	private Integer  ped_id;
	private String   ped_cod;
	/**
	 * The date is held as a String with no parsing or format check, so any format the source
	 * provides is kept as is.
	 */
	private String   ped_fec;
	private String   ped_cli_cod;
	private String   ped_cli_apn;
	private String   ped_cov_des;
	private String   ped_estado;
	/**
	 * Every numeric field is boxed and may be null; arithmetic on a null value unboxes it and
	 * throws NullPointerException.
	 */
	private Double   ped_tot;
	private String   ped_det_art_cod;
	private String   ped_det_art_des;
	/**
	 * The article quantity is a Double and can hold fractions, while the bundle, no-charge and
	 * units-per-bundle counts below are Integer.
	 */
	private Double   ped_det_cant_art;
	private Integer  ped_det_cant_bul;
	private Integer  ped_det_cant_sin_car;
	private Integer  ped_det_art_uni_x_bul;
	private String   ped_det_tipo_emp;
	private Double   ped_det_descuento;
	private Integer  ped_det_devueltos;
	private String   ped_det_mot_sin_cargo;
	private String   ped_det_mot_dev;
	private Double   ped_det_precio;
	private String   ped_det_obs;
	private String   ped_cfi_let;
	private Integer  ped_cfi_pto_nro;
	private Integer  ped_cfi_nro;
	
	/**
	 * All fields stay null until they are set through the setters.
	 */
	public LiqFisicaDet() {	
		super();
	}

	/**
	 * The arguments are positional and copied without validation. Many neighbouring parameters
	 * share a type, such as the two String motive values or the three Integer counts, so passing
	 * them in the wrong order still compiles and silently fills the wrong fields. Object's
	 * constructor still runs implicitly even without a super() call.
	 */
	public LiqFisicaDet(Integer  ped_id, String  ped_cod, String  ped_fec, String  ped_cli_cod, 
			String ped_cli_apn, String  ped_cov_des, String  ped_estado, Double ped_tot, String  ped_det_art_cod, 
			String ped_det_art_des, Double ped_det_cant_art, Integer ped_det_cant_bul, Integer ped_det_cant_sin_car, 
			Integer ped_det_art_uni_x_bul, String ped_det_tipo_emp, Double ped_det_descuento, Integer ped_det_devueltos,
			String ped_det_mot_sin_cargo, String ped_det_mot_dev, Double ped_det_precio, 
			String ped_det_obs, String ped_cfi_let, Integer ped_cfi_pto_nro, Integer ped_cfi_nro){
		
		this.ped_id = ped_id;
		this.ped_cod = ped_cod;
		this.ped_fec = ped_fec;
		this.ped_cli_cod = ped_cli_cod;
		this.ped_cli_apn = ped_cli_apn;
		this.ped_cov_des = ped_cov_des;
		this.ped_estado = ped_estado;
		this.ped_tot = ped_tot;
		this.ped_det_art_cod = ped_det_art_cod;
		this.ped_det_art_des = ped_det_art_des;
		this.ped_det_cant_art = ped_det_cant_art;
		this.ped_det_cant_bul = ped_det_cant_bul;
		this.ped_det_cant_sin_car = ped_det_cant_sin_car;
		this.ped_det_art_uni_x_bul = ped_det_art_uni_x_bul;
		this.ped_det_tipo_emp = ped_det_tipo_emp;
		this.ped_det_descuento = ped_det_descuento;
		this.ped_det_devueltos = ped_det_devueltos;
		this.ped_det_mot_sin_cargo = ped_det_mot_sin_cargo;
		this.ped_det_mot_dev = ped_det_mot_dev;
		this.ped_det_precio = ped_det_precio;
		this.ped_det_obs = ped_det_obs;
		this.ped_cfi_let = ped_cfi_let;
		this.ped_cfi_pto_nro = ped_cfi_pto_nro;
		this.ped_cfi_nro = ped_cfi_nro;
		
	}	
	
		
	/**
	 * Each getter and setter passes the value straight through; null is accepted and returned
	 * unchanged.
	 */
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
	
	public String getPed_fec() {
		return ped_fec;
	}

	public void setPed_fec(String ped_fec) {
		this.ped_fec = ped_fec;
	}
	
	public String getPed_cli_cod() {
		return ped_cli_cod;
	}

	public void setPed_cli_cod(String ped_cli_cod) {
		this.ped_cli_cod = ped_cli_cod;
	}
	
	public String getPed_cli_apn() {
		return ped_cli_apn;
	}
	public void setPed_cli_apn(String ped_cli_apn) {
		this.ped_cli_apn = ped_cli_apn;
	}
	
	public String getPed_cov_des() {
		return ped_cov_des;
	}

	public void setPed_cov_des(String ped_cov_des) {
		this.ped_cov_des = ped_cov_des;
	}
		
	public String getPed_estado() {
		return ped_estado;
	}
	
	public void setPed_estado(String ped_estado) {
		this.ped_estado = ped_estado;
	}
	
	public Double getPed_tot() {
		return ped_tot;
	}
	public void setPed_tot(Double ped_tot) {
		this.ped_tot = ped_tot;
	}
	
	public String getPed_det_art_cod() {
		return ped_det_art_cod;
	}

	public void setPed_det_art_cod(String ped_det_art_cod) {
		this.ped_det_art_cod = ped_det_art_cod;
	}
	
	public String getPed_det_art_des() {
		return ped_det_art_des;
	}

	public void setPed_det_art_des(String ped_det_art_des) {
		this.ped_det_art_des = ped_det_art_des;
	}
	
	public Double getPed_det_cant_art() {
		return ped_det_cant_art;
	}

	public void setPed_det_cant_art(Double ped_det_cant_art) {
		this.ped_det_cant_art = ped_det_cant_art;
	}
	
	public Integer getPed_det_cant_bul() {
		return ped_det_cant_bul;
	}

	public void setPed_det_cant_bul(Integer ped_det_cant_bul) {
		this.ped_det_cant_bul = ped_det_cant_bul;
	}
	
	public Integer getPed_det_cant_sin_car() {
		return ped_det_cant_sin_car;
	}

	public void setPed_det_cant_sin_car(Integer ped_det_cant_sin_car) {
		this.ped_det_cant_sin_car = ped_det_cant_sin_car;
	}
	
	public Integer getPed_det_art_uni_x_bul() {
		return ped_det_art_uni_x_bul;
	}

	public void setPed_det_art_uni_x_bul(Integer ped_det_art_uni_x_bul) {
		this.ped_det_art_uni_x_bul = ped_det_art_uni_x_bul;
	}
	
	public String getPed_det_tipo_emp() {
		return ped_det_tipo_emp;
	}

	public void setPed_det_tipo_emp(String ped_det_tipo_emp) {
		this.ped_det_tipo_emp = ped_det_tipo_emp;
	}
	
	public Double getPed_det_descuento() {
		return ped_det_descuento;
	}

	public void setPed_det_descuento(Double ped_det_descuento) {
		this.ped_det_descuento = ped_det_descuento;
	}
	
	public Integer getPed_det_devueltos() {
		return ped_det_devueltos;
	}

	public void setPed_det_devueltos(Integer ped_det_devueltos) {
		this.ped_det_devueltos = ped_det_devueltos;
	}
	
	public String getPed_det_mot_sin_cargo() {
		return ped_det_mot_sin_cargo;
	}

	public void setPed_det_mot_sin_cargo(String ped_det_mot_sin_cargo) {
		this.ped_det_mot_sin_cargo = ped_det_mot_sin_cargo;
	}
	
	public String getPed_det_mot_dev() {
		return ped_det_mot_dev;
	}

	public void setPed_det_mot_dev(String ped_det_mot_dev) {
		this.ped_det_mot_dev = ped_det_mot_dev;
	}
	
	public Double getPed_det_precio() {
		return ped_det_precio;
	}
	public void setPed_det_precio(Double ped_det_precio) {
		this.ped_det_precio = ped_det_precio;
	}
	
	public String getPed_det_obs() {
		return ped_det_obs;
	}
	
	public void setPed_det_obs(String ped_det_obs) {
		this.ped_det_obs = ped_det_obs;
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
	
}

/*
 * Holds the user row: credentials, permission flags kept as text, seller settings, sync URLs and
 * load numbers. The long constructor takes all 51 values in column order. The short one fills in
 * defaults for a user who has just logged in. Only the load point and load number have setters, so
 * they are the only values that change after construction. LoginDefaultActivity builds one with
 * the short constructor after a server login and compares the trimmed cuil and clave on later
 * logins. CobrosEditarActivity copies both load numbers into a new payment only when both are
 * positive.
 */
package ar.com.obvatec.clases;

/**
 * The seller's own row of table usuario, the only one it holds: credentials (usr_cuil and
 * usr_clave), permission flags ('S' or 'N'), seller settings copied from the server's vendedor
 * record, the sync URLs ("http://host:port/") and the current load and fiscal point numbers.
 * Only DataBaseInterface builds it from the table or stores it there.
 */
public class Usuario {
	private String usr_name;
	/**
	 * Compared, trimmed, with the typed password at login.
	 */
	private String usr_clave;
	private String usr_cuil;
	private String usr_pre_cos;
	private String usr_niv;
	private String usr_dep_cod;
	private String usr_dep_des;
	private String usr_emp_cod;
	private String usr_emp_des;
	private String usr_pto_nro;
	private String usr_apn;
	private String usr_bus_art;
	private String usr_ing_dto;
	private String usr_chg_prec;
	private String usr_ing_bul;
	private String usr_ing_sincargo;
	private String usr_cli_ide;
	private String usr_ing_uni;
	private String usr_mue_cod_bar;
	private String usr_man_pre_neto;
	private String usr_man_presupuesto;
	private String usr_ing_encuesta;
	private String usr_ing_dev;
	private String usr_ing_cob;
	private String usr_sinc_auto;
	private String usr_gps;
	/**
	 * The only flag a new user gets as "S"; all the other permission flags start as "N".
	 */
	private String usr_habilitado;
	private String usr_offline;
	private String usr_dispositivo;
	private Integer ven_cod;
	private String ven_apn;
	private String ven_ctrlstock;
	private Integer ven_dias_venta;
	private String ven_tip_art_pre;
	private String ven_todos_clientes;
	private String url_primaria;
	/**
	 * A new user gets the primary URL here as well.
	 */
	private String url_secundaria;
	private String url_opcional;
	/**
	 * A new user starts at 1.
	 */
	private Integer usr_max_lineas;
	private Integer usr_rotado;
	private String ven_tip;
	private String imprime;
	/**
	 * A new user starts with "A4".
	 */
	private String ven_hoja;
	private String repetirdescuento;
	private String emp_nom_fantasia;
	private String emp_tel;
	private String emp_cuit;
	private String emp_dir;
	/**
	 * These three numbers start at 0 for a new user.
	 */
	private Integer usr_ncf_pto_nro;
	private Integer usr_car_pto_nro;
	private Integer usr_car_nro;

	/**
	 * Argument order matches the columns as usuario_buscar reads them.
	 */
	public Usuario(String usr_name, String usr_clave, String usr_cuil, String usr_pre_cos,
			String usr_niv, String usr_dep_cod, String usr_dep_des, String usr_emp_cod, String usr_emp_des,
			String usr_pto_nro, String usr_apn, String usr_bus_art, String usr_ing_dto, String usr_chg_prec,
			String usr_ing_bul, String usr_ing_sincargo, String usr_cli_ide, String usr_ing_uni,
			String usr_mue_cod_bar, String usr_man_pre_neto, String usr_man_presupuesto,
			String usr_ing_encuesta, String usr_ing_dev, String usr_ing_cob, String usr_sinc_auto,
			String usr_gps, String usr_habilitado, String usr_offline, String usr_dispositivo,
			Integer ven_cod, String ven_apn, String ven_ctrlstock, Integer ven_dias_venta,
			String ven_tip_art_pre, String ven_todos_clientes, String url_primaria, String url_secundaria,
			String url_opcional, Integer usr_max_lineas, Integer usr_rotado, String ven_tip, String imprime,
			String ven_hoja, String repetirdescuento, String emp_nom_fantasia, String emp_tel,
			String emp_cuit, String emp_dir, Integer usr_ncf_pto_nro, Integer usr_car_pto_nro,
			Integer usr_car_nro) {
		// Values are stored as given, with no checks, so a null argument stays null.
		this.usr_name = usr_name;
		this.usr_clave = usr_clave;
		this.usr_cuil = usr_cuil;
		this.usr_pre_cos = usr_pre_cos;
		this.usr_niv = usr_niv;
		this.usr_dep_cod = usr_dep_cod;
		this.usr_dep_des = usr_dep_des;
		this.usr_emp_cod = usr_emp_cod;
		this.usr_emp_des = usr_emp_des;
		this.usr_pto_nro = usr_pto_nro;
		this.usr_apn = usr_apn;
		this.usr_bus_art = usr_bus_art;
		this.usr_ing_dto = usr_ing_dto;
		this.usr_chg_prec = usr_chg_prec;
		this.usr_ing_bul = usr_ing_bul;
		this.usr_ing_sincargo = usr_ing_sincargo;
		this.usr_cli_ide = usr_cli_ide;
		this.usr_ing_uni = usr_ing_uni;
		this.usr_mue_cod_bar = usr_mue_cod_bar;
		this.usr_man_pre_neto = usr_man_pre_neto;
		this.usr_man_presupuesto = usr_man_presupuesto;
		this.usr_ing_encuesta = usr_ing_encuesta;
		this.usr_ing_dev = usr_ing_dev;
		this.usr_ing_cob = usr_ing_cob;
		this.usr_sinc_auto = usr_sinc_auto;
		this.usr_gps = usr_gps;
		this.usr_habilitado = usr_habilitado;
		this.usr_offline = usr_offline;
		this.usr_dispositivo = usr_dispositivo;
		this.ven_cod = ven_cod;
		this.ven_apn = ven_apn;
		this.ven_ctrlstock = ven_ctrlstock;
		this.ven_dias_venta = ven_dias_venta;
		this.ven_tip_art_pre = ven_tip_art_pre;
		this.ven_todos_clientes = ven_todos_clientes;
		this.url_primaria = url_primaria;
		this.url_secundaria = url_secundaria;
		this.url_opcional = url_opcional;
		this.usr_max_lineas = usr_max_lineas;
		this.usr_rotado = usr_rotado;
		this.ven_tip = ven_tip;
		this.imprime = imprime;
		this.ven_hoja = ven_hoja;
		this.repetirdescuento = repetirdescuento;
		this.emp_nom_fantasia = emp_nom_fantasia;
		this.emp_tel = emp_tel;
		this.emp_cuit = emp_cuit;
		this.emp_dir = emp_dir;
		this.usr_ncf_pto_nro = usr_ncf_pto_nro;
		this.usr_car_pto_nro = usr_car_pto_nro;
		this.usr_car_nro = usr_car_nro;
	}

	/**
	 * A new user as first typed in: CUIL, password and sync URL ("http://host:port/", the form the
	 * sync dialogs cut host and port from), with ven_tip "" (initial presale, not yet synchronized)
	 * and the table's defaults for the rest. The secondary URL starts as the same server, since
	 * the dialogs cut it the same way and an empty one cannot be cut.
	 */
	public Usuario(String usr_cuil, String usr_clave, String url_primaria) {
		// With cuil c, password k and URL u this yields cuil c, password k, both primary and
		// secondary u, enabled "S", load numbers 0, ven_tip "" and ven_hoja "A4".
		this("", usr_clave, usr_cuil, "N", "", "0", "", "1", "", "1", "", "", "N", "N", "N", "N", "0",
				"N", "N", "N", "N", "N", "N", "N", "N", "N", "S", "N", "", 0, "", "N", 0, "", "N",
				url_primaria, url_primaria, "", 1, 0, "", "N", "A4", "N", "", "", "", "", 0, 0, 0);
	}

	public String getUsr_name() {
		return usr_name;
	}

	public String getUsr_clave() {
		return usr_clave;
	}

	public String getUsr_cuil() {
		return usr_cuil;
	}

	public String getUsr_pre_cos() {
		return usr_pre_cos;
	}

	public String getUsr_niv() {
		return usr_niv;
	}

	public String getUsr_dep_cod() {
		return usr_dep_cod;
	}

	public String getUsr_emp_cod() {
		return usr_emp_cod;
	}

	public String getUsr_pto_nro() {
		return usr_pto_nro;
	}

	public String getUsr_apn() {
		return usr_apn;
	}

	public String getUsr_bus_art() {
		return usr_bus_art;
	}

	public String getUsr_ing_dto() {
		return usr_ing_dto;
	}

	public String getUsr_chg_prec() {
		return usr_chg_prec;
	}

	public String getUsr_ing_bul() {
		return usr_ing_bul;
	}

	public String getUsr_ing_sincargo() {
		return usr_ing_sincargo;
	}

	public String getUsr_ing_uni() {
		return usr_ing_uni;
	}

	public String getUsr_mue_cod_bar() {
		return usr_mue_cod_bar;
	}

	public String getUsr_man_pre_neto() {
		return usr_man_pre_neto;
	}

	public String getUsr_man_presupuesto() {
		return usr_man_presupuesto;
	}

	public String getUsr_ing_encuesta() {
		return usr_ing_encuesta;
	}

	public String getUsr_ing_dev() {
		return usr_ing_dev;
	}

	public String getUsr_ing_cob() {
		return usr_ing_cob;
	}

	public String getUsr_sinc_auto() {
		return usr_sinc_auto;
	}

	public String getUsr_gps() {
		return usr_gps;
	}

	public String getUsr_habilitado() {
		return usr_habilitado;
	}

	public String getUsr_offline() {
		return usr_offline;
	}

	public String getUsr_dispositivo() {
		return usr_dispositivo;
	}

	public Integer getVen_cod() {
		return ven_cod;
	}

	public String getVen_apn() {
		return ven_apn;
	}

	public String getVen_ctrlstock() {
		return ven_ctrlstock;
	}

	public Integer getVen_dias_venta() {
		return ven_dias_venta;
	}

	public String getVen_tip_art_pre() {
		return ven_tip_art_pre;
	}

	public String getVen_todos_clientes() {
		return ven_todos_clientes;
	}

	public String getUrl_primaria() {
		return url_primaria;
	}

	public String getUrl_secundaria() {
		return url_secundaria;
	}

	public String getUrl_opcional() {
		return url_opcional;
	}

	public Integer getUsr_max_lineas() {
		return usr_max_lineas;
	}

	/**
	 * The getter name drops the usr_ prefix of the field it returns.
	 */
	public Integer getRotado() {
		return usr_rotado;
	}

	public String getVen_tip() {
		return ven_tip;
	}

	public String getImprime() {
		return imprime;
	}

	public String getVen_hoja() {
		return ven_hoja;
	}

	public String getRepetirdescuento() {
		return repetirdescuento;
	}

	public String getEmp_nom_fantasia() {
		return emp_nom_fantasia;
	}

	public Integer getUsr_ncf_pto_nro() {
		return usr_ncf_pto_nro;
	}

	/**
	 * CobrosEditarActivity reads this with getUsr_car_nro and copies both only when each is above
	 * 0.
	 */
	public Integer getUsr_car_pto_nro() {
		return usr_car_pto_nro;
	}

	/**
	 * One of the two setters; no other value can change after construction.
	 */
	public void setUsr_car_pto_nro(Integer usr_car_pto_nro) {
		this.usr_car_pto_nro = usr_car_pto_nro;
	}

	public Integer getUsr_car_nro() {
		return usr_car_nro;
	}

	public void setUsr_car_nro(Integer usr_car_nro) {
		this.usr_car_nro = usr_car_nro;
	}
}

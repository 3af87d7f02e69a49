/*
 * Holds one record of company, user and setting fields, filled through the all-fields constructor,
 * the setters, or by parsing a delimited text record. The text path runs from the String
 * constructor into setRecord. setRecord first strips an optional leading id before "@@", then
 * splits the rest on "&" and assigns each token by its position, with token 0 going to the
 * inherited state field. The methods from toStringResume to toRecord return fixed values: null,
 * false or 0, except getGranularity (1) and getStore ("Vendedor").
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Vendedor extends Entity implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive int, so it is 0 until set; a "NULL" token in setRecord leaves it at 0 rather
	 * than null, unlike the boxed fields below, which stay null.
	 */
	private int emp_cod;
	private String emp_des;	
/**
 * Parsed with Long.parseLong in setRecord, so values beyond the int range are accepted here.
 */
private Long cuil;				
private String clave;			
private Integer ven_cod;			
private String ven_apn;			
private String ven_ctrlstock;		
private Integer ven_dias_venta;		
private String ven_tip_dias_venta;		
private String ven_tip_art_pre;		
private String ven_todos_clientes;		
private String ven_tip;			
private String ven_imprime;		
private String ven_hoja;		
private String ven_sincauto;		
private String ven_repetirdescuento;	
private String usr_dep_cod;		
private String usr_name;		
private String usr_ing_dto;		
private String usr_chg_prec;		
private String usr_ing_uni;		
private String usr_ing_bul;		
private String usr_ing_sincargo;	
private String usr_ing_cob;		
private String usr_cli_ide;		
private String usr_mue_cod_bar;	
private String usr_man_pre_neto;	
/**
 * Boxed, so null until set; setRecord fills it with Boolean.parseBoolean, which yields true only
 * for "true" in any letter case and false for any other token except "NULL".
 */
private Boolean habilitado;		
private Boolean habilitadogps;		
private String celular;			
private String email;				
private String dispositivo;		
private String url;				
private Integer maxped;			
private String ven_presupuesto;	
private String emp_nom_fantasia; 			
private String emp_tel;							
private String emp_cuit;														
private String emp_dir;								

	/**
	 * Leaves every boxed field null and emp_cod at 0; setRecord or the setters fill them
	 * afterwards.
	 */
	public Vendedor() {
	}

	/**
	 * Copies each argument as given, with no checks; the inherited id and state are not touched
	 * here.
	 */
	public Vendedor(int emp_cod, String emp_des, Long cuil, String clave,
			Integer ven_cod, String ven_apn, String ven_ctrlstock,
			Integer ven_dias_venta, String ven_tip_dias_venta,
			String ven_tip_art_pre, String ven_todos_clientes, String ven_tip,
			String ven_imprime, String ven_hoja, String ven_sincauto,
			String ven_repetirdescuento, String usr_dep_cod, String usr_name,
			String usr_ing_dto, String usr_chg_prec, String usr_ing_uni,
			String usr_ing_bul, String usr_ing_sincargo, String usr_ing_cob,
			String usr_cli_ide, String usr_mue_cod_bar,
			String usr_man_pre_neto, Boolean habilitado, Boolean habilitadogps,
			String celular, String email, String dispositivo, String url,
			Integer maxped, String ven_presupuesto, String emp_nom_fantasia,
			String emp_tel, String emp_cuit, String emp_dir) {
		super();
		this.emp_cod = emp_cod;
		this.emp_des = emp_des;
		this.cuil = cuil;
		this.clave = clave;
		this.ven_cod = ven_cod;
		this.ven_apn = ven_apn;
		this.ven_ctrlstock = ven_ctrlstock;
		this.ven_dias_venta = ven_dias_venta;
		this.ven_tip_dias_venta = ven_tip_dias_venta;
		this.ven_tip_art_pre = ven_tip_art_pre;
		this.ven_todos_clientes = ven_todos_clientes;
		this.ven_tip = ven_tip;
		this.ven_imprime = ven_imprime;
		this.ven_hoja = ven_hoja;
		this.ven_sincauto = ven_sincauto;
		this.ven_repetirdescuento = ven_repetirdescuento;
		this.usr_dep_cod = usr_dep_cod;
		this.usr_name = usr_name;
		this.usr_ing_dto = usr_ing_dto;
		this.usr_chg_prec = usr_chg_prec;
		this.usr_ing_uni = usr_ing_uni;
		this.usr_ing_bul = usr_ing_bul;
		this.usr_ing_sincargo = usr_ing_sincargo;
		this.usr_ing_cob = usr_ing_cob;
		this.usr_cli_ide = usr_cli_ide;
		this.usr_mue_cod_bar = usr_mue_cod_bar;
		this.usr_man_pre_neto = usr_man_pre_neto;
		this.habilitado = habilitado;
		this.habilitadogps = habilitadogps;
		this.celular = celular;
		this.email = email;
		this.dispositivo = dispositivo;
		this.url = url;
		this.maxped = maxped;
		this.ven_presupuesto = ven_presupuesto;
		this.emp_nom_fantasia = emp_nom_fantasia;
		this.emp_tel = emp_tel;
		this.emp_cuit = emp_cuit;
		this.emp_dir = emp_dir;
	}

	/**
	 * The text is turned into bytes with the platform default charset, and setRecord decodes them
	 * with the same default, so the characters come back unchanged; a null argument throws
	 * NullPointerException.
	 */
	public Vendedor(String cadena) {
		super();
		this.setRecord(cadena.getBytes());
	}

	public void setRecord(byte[] record) {
		String cadena = new String(record);
		// Only the text before the first "@@" becomes the id, and only the piece after it is
		// parsed further, so anything after a second "@@" is dropped. A non-numeric id throws
		// NumberFormatException. "7@@" with nothing after it splits into a single element, so
		// reading textos[1] throws ArrayIndexOutOfBoundsException.
		if (cadena.indexOf("@@") >= 0){
			String[] textos		= cadena.split("@@");
			this.id  			= Integer.parseInt(textos[0].toString().trim());
			cadena = textos[1].toString().trim();
		}

		// String.split drops trailing empty tokens, so a record ending in "&" adds no extra
		// position, and a short record simply leaves the later fields as they were.
		String[] textos = cadena.split("&");

		// The loop index is the field position, so inserting or removing a token in the record
		// shifts every later assignment.
		for(int i=0; i<textos.length; i++) {
			String texto = textos[i].toString().trim();
			switch (i) {
			// Unlike the other cases, this one has no "NULL" check, so a "NULL" token sets state
			// to that literal text.
			case 0:
				this.state = texto;
				break;
			case 1:
				// Every numeric case parses with Integer.parseInt or Long.parseLong. A token that
				// is neither "NULL" nor a number throws NumberFormatException and stops the loop.
				// The fields assigned before that point keep their new values.
				if ( !texto.equals("NULL") )
					this.emp_cod = Integer.parseInt(texto);
				break;
			case 2:
				if ( !texto.equals("NULL") )
					this.emp_des = texto;
				break;
			case 3:
				if ( !texto.equals("NULL") )
					this.cuil = Long.parseLong(texto);
				break;
			case 4:
				if ( !texto.equals("NULL") )
					this.clave = texto;
				break;
			case 5:
				if ( !texto.equals("NULL") )
					this.ven_cod = Integer.parseInt(texto);
				break;
			case 6:
				if ( !texto.equals("NULL") )
					this.ven_apn = texto;
				break;
			case 7:
				if ( !texto.equals("NULL") )
					this.ven_ctrlstock = texto;
				break;
			case 8:
				if ( !texto.equals("NULL") )
					this.ven_dias_venta = Integer.parseInt(texto);
				break;
			case 9:
				if ( !texto.equals("NULL") )
					this.ven_tip_dias_venta = texto;
				break;
			case 10:
				if ( !texto.equals("NULL") )
					this.ven_tip_art_pre = texto;
				break;
			case 11:
				if ( !texto.equals("NULL") )
					this.ven_todos_clientes = texto;
				break;
			case 12:
				if ( !texto.equals("NULL") )
					this.ven_tip = texto;
				break;
			case 13:
				if ( !texto.equals("NULL") )
					this.ven_imprime = texto;
				break;
			case 14:
				if ( !texto.equals("NULL") )
					this.ven_hoja = texto;
				break;
			case 15:
				if ( !texto.equals("NULL") )
					this.ven_sincauto = texto;
				break;
			case 16:
				if ( !texto.equals("NULL") )
					this.ven_repetirdescuento = texto;
				break;
			case 17:
				if ( !texto.equals("NULL") )
					this.usr_dep_cod = texto;
				break;
			case 18:
				if ( !texto.equals("NULL") )
					this.usr_name = texto;
				break;
			case 19:
				if ( !texto.equals("NULL") )
					this.usr_ing_dto = texto;
				break;
			case 20:
				if ( !texto.equals("NULL") )
					this.usr_chg_prec = texto;
				break;
			case 21:
				if ( !texto.equals("NULL") )
					this.usr_ing_uni = texto;
				break;
			case 22:
				if ( !texto.equals("NULL") )
					this.usr_ing_bul = texto;
				break;
			case 23:
				if ( !texto.equals("NULL") )
					this.usr_ing_sincargo = texto;
				break;
			case 24:
				if ( !texto.equals("NULL") )
					this.usr_ing_cob = texto;
				break;
			case 25:
				if ( !texto.equals("NULL") )
					this.usr_cli_ide = texto;
				break;
			case 26:
				if ( !texto.equals("NULL") )
					this.usr_mue_cod_bar = texto;
				break;
			case 27:
				if ( !texto.equals("NULL") )
					this.usr_man_pre_neto = texto;
				break;
			case 28:
				// Any token other than "true" (ignoring case) stores false, not null.
				if ( !texto.equals("NULL") )
					this.habilitado = Boolean.parseBoolean(texto);
				break;
			case 29:
				if ( !texto.equals("NULL") )
					this.habilitadogps = Boolean.parseBoolean(texto);
				break;
			case 30:
				if ( !texto.equals("NULL") )
					this.celular = texto;
				break;
			case 31:
				if ( !texto.equals("NULL") )
					this.email = texto;
				break;
			case 32:
				if ( !texto.equals("NULL") )
					this.dispositivo = texto;
				break;
			case 33:
				if ( !texto.equals("NULL") )
					this.url = texto;
				break;
			case 34:
				if ( !texto.equals("NULL") )
					this.maxped = Integer.parseInt(texto);
				break;
				// Position 35 has no case, so its token is read and ignored; positions 36 to 40
				// fill the last five fields, and any token after 40 is ignored as well.
				case 36:
					if ( !texto.equals("NULL") )
						this.ven_presupuesto = texto;
					break;
				case 37:
					if ( !texto.equals("NULL") )
						this.emp_nom_fantasia = texto;
					break;
				case 38:
					if ( !texto.equals("NULL") )
						this.emp_tel = texto;
					break;
				case 39:
					if ( !texto.equals("NULL") )
						this.emp_cuit = texto;
					break;
				case 40:
					if ( !texto.equals("NULL") )
						this.emp_dir = texto;
					break;
			}
		}
	}

	/**
	 * Returns the boxed value, which is null unless set; unboxing it into an int would throw
	 * NullPointerException.
	 */
	public Integer getVen_cod() {
		return ven_cod;
	}


	public void setVen_cod(Integer ven_cod) {
		this.ven_cod = ven_cod;
	}


	public String getVen_ctrlstock() {
		return ven_ctrlstock;
	}


	public void setVen_ctrlstock(String ven_ctrlstock) {
		this.ven_ctrlstock = ven_ctrlstock;
	}


	public String getVen_tip_art_pre() {
		return ven_tip_art_pre;
	}


	public void setVen_tip_art_pre(String ven_tip_art_pre) {
		this.ven_tip_art_pre = ven_tip_art_pre;
	}


	public String getVen_todos_clientes() {
		return ven_todos_clientes;
	}


	public void setVen_todos_clientes(String ven_todos_clientes) {
		this.ven_todos_clientes = ven_todos_clientes;
	}


	public String getVen_tip() {
		return ven_tip;
	}


	public void setVen_tip(String ven_tip) {
		this.ven_tip = ven_tip;
	}


	/**
	 * Returns null, so callers that show a summary of this object must handle a null string.
	 */
	public String toStringResume() {
		return null;
	}
	/**
	 * No labels are provided; both label methods return null rather than an empty array.
	 */
	public String[] getLabels() {
		return null;
	}
	public String[] getLabelsValues() {
		return null;
	}
	
	/**
	 * Fixed at 1 for every instance.
	 */
	public int getGranularity() {
		return 1;
	}
	/**
	 * The only record method here with a non-null text result; it is the same constant for every
	 * instance.
	 */
	public String getStore() {
		return "Vendedor";
	}
	/**
	 * Returns null, and isCode below answers false for any input, so no code matches an instance
	 * of this class.
	 */
	public String getCode() {
		return null;
	}
	public boolean isCode(String strCod) {
		return false;
	}
	
	public boolean showStats() {
		return false;
	}
	/**
	 * Returns 0 for any argument, so every pair of entities compares as equal.
	 */
	public int compareEntity(Entity e) {
		return 0;
	}
	/**
	 * Returns null; this class produces no byte record even though setRecord can read one.
	 */
	public byte[] toRecord() {
		return null;
	}

	/**
	 * Returns 0 when the value was never set or the record carried "NULL" at position 1.
	 */
	public int getEmp_cod() {
		return emp_cod;
	}


	public void setEmp_cod(int emp_cod) {
		this.emp_cod = emp_cod;
	}


	public String getEmp_des() {
		return emp_des;
	}


	public void setEmp_des(String emp_des) {
		this.emp_des = emp_des;
	}


	/**
	 * Comes from position 3 of a parsed record; null if absent.
	 */
	public Long getCuil() {
		return cuil;
	}


	public void setCuil(Long cuil) {
		this.cuil = cuil;
	}


	/**
	 * Comes from position 4 of a parsed record and is returned as stored.
	 */
	public String getClave() {
		return clave;
	}


	public void setClave(String clave) {
		this.clave = clave;
	}


	public String getVen_apn() {
		return ven_apn;
	}


	public void setVen_apn(String ven_apn) {
		this.ven_apn = ven_apn;
	}


	public Integer getVen_dias_venta() {
		return ven_dias_venta;
	}


	public void setVen_dias_venta(Integer ven_dias_venta) {
		this.ven_dias_venta = ven_dias_venta;
	}


	public String getVen_tip_dias_venta() {
		return ven_tip_dias_venta;
	}


	public void setVen_tip_dias_venta(String ven_tip_dias_venta) {
		this.ven_tip_dias_venta = ven_tip_dias_venta;
	}


	public String getVen_imprime() {
		return ven_imprime;
	}


	public void setVen_imprime(String ven_imprime) {
		this.ven_imprime = ven_imprime;
	}


	public String getVen_hoja() {
		return ven_hoja;
	}


	public void setVen_hoja(String ven_hoja) {
		this.ven_hoja = ven_hoja;
	}


	public String getVen_sincauto() {
		return ven_sincauto;
	}


	public void setVen_sincauto(String ven_sincauto) {
		this.ven_sincauto = ven_sincauto;
	}


	public String getVen_repetirdescuento() {
		return ven_repetirdescuento;
	}


	public void setVen_repetirdescuento(String ven_repetirdescuento) {
		this.ven_repetirdescuento = ven_repetirdescuento;
	}


	public String getUsr_dep_cod() {
		return usr_dep_cod;
	}


	public void setUsr_dep_cod(String usr_dep_cod) {
		this.usr_dep_cod = usr_dep_cod;
	}


	public String getUsr_name() {
		return usr_name;
	}


	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}


	public String getUsr_ing_dto() {
		return usr_ing_dto;
	}


	public void setUsr_ing_dto(String usr_ing_dto) {
		this.usr_ing_dto = usr_ing_dto;
	}


	public String getUsr_chg_prec() {
		return usr_chg_prec;
	}


	public void setUsr_chg_prec(String usr_chg_prec) {
		this.usr_chg_prec = usr_chg_prec;
	}


	public String getUsr_ing_uni() {
		return usr_ing_uni;
	}


	public void setUsr_ing_uni(String usr_ing_uni) {
		this.usr_ing_uni = usr_ing_uni;
	}


	public String getUsr_ing_bul() {
		return usr_ing_bul;
	}


	public void setUsr_ing_bul(String usr_ing_bul) {
		this.usr_ing_bul = usr_ing_bul;
	}


	public String getUsr_ing_sincargo() {
		return usr_ing_sincargo;
	}


	public void setUsr_ing_sincargo(String usr_ing_sincargo) {
		this.usr_ing_sincargo = usr_ing_sincargo;
	}


	public String getUsr_ing_cob() {
		return usr_ing_cob;
	}


	public void setUsr_ing_cob(String usr_ing_cob) {
		this.usr_ing_cob = usr_ing_cob;
	}


	public String getUsr_cli_ide() {
		return usr_cli_ide;
	}


	public void setUsr_cli_ide(String usr_cli_ide) {
		this.usr_cli_ide = usr_cli_ide;
	}


	public String getUsr_mue_cod_bar() {
		return usr_mue_cod_bar;
	}


	public void setUsr_mue_cod_bar(String usr_mue_cod_bar) {
		this.usr_mue_cod_bar = usr_mue_cod_bar;
	}


	public String getUsr_man_pre_neto() {
		return usr_man_pre_neto;
	}


	public void setUsr_man_pre_neto(String usr_man_pre_neto) {
		this.usr_man_pre_neto = usr_man_pre_neto;
	}


	/**
	 * Null when never set; using it directly in a boolean test would throw NullPointerException on
	 * unboxing.
	 */
	public Boolean getHabilitado() {
		return habilitado;
	}


	public void setHabilitado(Boolean habilitado) {
		this.habilitado = habilitado;
	}


	/**
	 * Same null rule as getHabilitado; filled from position 29 of a parsed record.
	 */
	public Boolean getHabilitadogps() {
		return habilitadogps;
	}


	public void setHabilitadogps(Boolean habilitadogps) {
		this.habilitadogps = habilitadogps;
	}


	public String getCelular() {
		return celular;
	}


	public void setCelular(String celular) {
		this.celular = celular;
	}


	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public String getDispositivo() {
		return dispositivo;
	}


	public void setDispositivo(String dispositivo) {
		this.dispositivo = dispositivo;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * Filled from position 34 by Integer.parseInt; null if absent.
	 */
	public Integer getMaxped() {
		return maxped;
	}


	public void setMaxped(Integer maxped) {
		this.maxped = maxped;
	}
	/**
	 * Filled from position 36, since position 35 is skipped by setRecord.
	 */
	public String getVen_presupuesto() {
		return ven_presupuesto;
	}
	public void setVen_presupuesto(String ven_presupuesto) {
		this.ven_presupuesto = ven_presupuesto;
	}	public String getEmp_nom_fantasia() {
		return emp_nom_fantasia;
	}

	public void setEmp_nom_fantasia(String emp_nom_fantasia) {
		this.emp_nom_fantasia = emp_nom_fantasia;
	}

	public String getEmp_tel() {
		return emp_tel;
	}

	public void setEmp_tel(String emp_tel) {
		this.emp_tel = emp_tel;
	}

	public String getEmp_cuit() {
		return emp_cuit;
	}

	public void setEmp_cuit(String emp_cuit) {
		this.emp_cuit = emp_cuit;
	}

	/**
	 * Filled from position 40, the last position setRecord reads.
	 */
	public String getEmp_dir() {
		return emp_dir;
	}

	public void setEmp_dir(String emp_dir) {
		this.emp_dir = emp_dir;
	}
}

/*
 * Holds the values of one RenglonPedido in boxed fields, filled either through the full
 * constructor or the no-argument constructor followed by setters. It extends Entity, but only
 * getCode, isCode and compareEntity carry logic, and all three key on ped_det_ped_id rather than
 * ped_det_id, so every RenglonPedido with the same ped_det_ped_id shares one code and compares as
 * equal. The other overrides return fixed values: empty strings, null arrays, a no-op setRecord,
 * granularity 1 and no stats.
 */
package ar.com.obvatec.clases;

public class RenglonPedido extends Entity {
	
	/**
	 * Row id of this object; no method here uses it for identity, since getCode, isCode and
	 * compareEntity all read ped_det_ped_id instead.
	 */
	private Integer ped_det_id;
	/**
	 * Key for getCode, isCode and compareEntity; it must be non-null before any of them runs,
	 * because each calls toString or compareTo on it.
	 */
	private Integer ped_det_ped_id;
	private String ped_det_art_cod;
	private String ped_det_art_des;
    /**
     * Held as Double, unlike the Integer counts that follow, so fractional values can be stored.
     */
    private Double ped_det_cant_art;
    private Integer ped_det_cant_bul;
    private Integer ped_det_cant_sin_car;
    private Double ped_det_art_uni_x_bul;
    private String ped_det_tipo_emp;
    private Double ped_det_descuento;
    private Integer ped_det_devueltos;
    private String ped_det_mot_sin_cargo;
    private String ped_det_mot_dev;
    private Double ped_det_precio;
    private String ped_det_obs;
    private Double ped_art_ali_iva_vta;
    private Double ped_art_imp_int_vta;
    private Double art_dto_max;
    private Integer ped_can_art_x_kg;
    private Integer ped_art_uni_bul_variable;
    private String art_permite_sincargo;
	    
    /**
     * Leaves every field null, so ped_det_ped_id has to be set before getCode, isCode or
     * compareEntity is called.
     */
    public RenglonPedido() {  }
    
    /**
     * Assigns each argument to the field of the same name with no checks, so nulls are kept as
     * given; the argument order matches the field declaration order.
     */
    public RenglonPedido(Integer ped_det_id, Integer ped_det_ped_id, String ped_det_art_cod, String ped_det_art_des,
    		Double ped_det_cant_art, Integer ped_det_cant_bul, Integer ped_det_cant_sin_car, Double ped_det_art_uni_x_bul,
    		String ped_det_tipo_emp, Double ped_det_descuento, Integer ped_det_devueltos, String ped_det_mot_sin_cargo,
    		String ped_det_mot_dev, Double ped_det_precio, String ped_det_obs, Double ped_art_ali_iva_vta, 
    		Double ped_art_imp_int_vta, Double art_dto_max, Integer ped_can_art_x_kg, Integer ped_art_uni_bul_variable,
    		String art_permite_sincargo) {
    	 this.ped_det_id = ped_det_id;
         this.ped_det_ped_id = ped_det_ped_id;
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
         this.ped_art_ali_iva_vta = ped_art_ali_iva_vta;
         this.ped_art_imp_int_vta = ped_art_imp_int_vta;
         this.art_dto_max = art_dto_max;
         this.ped_can_art_x_kg = ped_can_art_x_kg;
         this.ped_art_uni_bul_variable = ped_art_uni_bul_variable;
     	 this.art_permite_sincargo = art_permite_sincargo;
    }
    
	@Override
	public String toString() {
		return "";
	}
	
	@Override
	public String toStringResume() {
		return "";
	}

	@Override
	public byte[] toRecord() {
		return null;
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
	public void setRecord(byte[] record) {
	}

	@Override
	public int getGranularity() {
		return 1;
	}

	@Override
	public String getStore() {
		return "";
	}

	@Override
	public String getCode() {
		return this.ped_det_ped_id.toString();
	}

	@Override
	public boolean isCode(String strCod) {
		if (strCod.trim().toLowerCase().equalsIgnoreCase(this.getPed_det_ped_id().toString()))
			return true;
		
		return false;
	}

	@Override
	public int compareEntity(Entity e) {
		
		return ped_det_ped_id.compareTo(((RenglonPedido)e).getPed_det_ped_id());
	}


	@Override
	public boolean showStats() {
		return false;
	}

	public Double getPed_art_imp_int_vta() {
		return ped_art_imp_int_vta;
	}

	public void setPed_art_imp_int_vta(Double ped_art_imp_int_vta) {
		this.ped_art_imp_int_vta = ped_art_imp_int_vta;
	}

	public Double getPed_art_ali_iva_vta() {
		return ped_art_ali_iva_vta;
	}

	public void setPed_art_ali_iva_vta(Double ped_art_ali_iva_vta) {
		this.ped_art_ali_iva_vta = ped_art_ali_iva_vta;
	}

	public Integer getPed_det_ped_id() {
		return ped_det_ped_id;
	}

	/**
	 * Changing this value changes what getCode, isCode and compareEntity return, so any list
	 * already sorted by compareEntity has to be sorted again.
	 */
	public void setPed_det_ped_id(Integer ped_det_ped_id) {
		this.ped_det_ped_id = ped_det_ped_id;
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

	public Double getPed_det_art_uni_x_bul() {
		return ped_det_art_uni_x_bul;
	}

	public void setPed_det_art_uni_x_bul(Double ped_det_art_uni_x_bul) {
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

	public Integer getPed_det_id() {
		return ped_det_id;
	}

	/**
	 * Has no effect on getCode, isCode or compareEntity, which read ped_det_ped_id.
	 */
	public void setPed_det_id(Integer ped_det_id) {
		this.ped_det_id = ped_det_id;
	}

	public Double getArt_dto_max() {
		return art_dto_max;
	}

	public void setArt_dto_max(Double art_dto_max) {
		this.art_dto_max = art_dto_max;
	}

	public Integer getPed_can_art_x_kg() {
		return ped_can_art_x_kg;
	}

	public void setPed_can_art_x_kg(Integer ped_can_art_x_kg) {
		this.ped_can_art_x_kg = ped_can_art_x_kg;
	}

	public Integer getPed_art_uni_bul_variable() {
		return ped_art_uni_bul_variable;
	}

	public void setPed_art_uni_bul_variable(Integer ped_art_uni_bul_variable) {
		this.ped_art_uni_bul_variable = ped_art_uni_bul_variable;
	}

	public String getArt_permite_sincargo() {
		return art_permite_sincargo;
	}

	public void setArt_permite_sincargo(String art_permite_sincargo) {
		this.art_permite_sincargo = art_permite_sincargo;
	}
	
}

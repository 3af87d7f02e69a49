/*
 * Stores one Ruta as twenty fields with plain getters and setters and no further logic. It
 * implements Serializable directly instead of extending Entity, and since every field is a String,
 * boxed number or primitive, default Java serialization covers the whole object. The only
 * constructor takes all twenty values, with ruta_id first although it is declared after the cli_
 * and encuesta fields.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Ruta implements Serializable{

	/**
	 * These initial values run before the constructor body, which then assigns every field, so
	 * none survives construction and a null argument replaces them with null.
	 */
	private Integer cli_cod=0;
	private String cli_apn="";
	private String cli_dir="";
	private String cli_loc="";
    private int cli_cov_cod=0;
    private String cov_des="";
    private String cli_siv_cod="";
    private String siv_des="";
    private Double cli_dto_vta=0d;
    private Integer cli_lpr_cod=0;
    private String cli_lpr_des="";
    private int encuestaId=0;
    private int encuestaActiva=0;
    /**
     * Boxed, while getRuta_id returns and setRuta_id takes a primitive int, so a null here
     * surfaces only when the getter unboxes it.
     */
    private Integer ruta_id;
    private int encuestaFinalizada;
	private int orden_original;
	private int orden_final;
	private String dia;
	private String fecha_ruta;
	private int estado;

    
	/**
	 * Assigns each argument to the field of the same name without checks; the order here differs
	 * from the declaration order, so match calls by parameter name.
	 */
	public Ruta(Integer ruta_id, Integer cli_cod, String cli_apn, String cli_dir, String cli_loc, int cli_cov_cod, String cov_des,
			String cli_siv_cod, String siv_des, Double cli_dto_vta, Integer cli_lpr_cod, String cli_lpr_des, int encuestaId,
            int encuestaActiva, int encuestaFinalizada, int orden_original, int orden_final, String dia, String fecha_ruta, int estado) {
		this.ruta_id = ruta_id;
		this.cli_cod = cli_cod;
		this.cli_apn = cli_apn;
		this.cli_dir = cli_dir;
		this.cli_loc = cli_loc;
		this.cli_cov_cod = cli_cov_cod;
		this.cov_des = cov_des;
		this.cli_siv_cod = cli_siv_cod;
		this.siv_des = siv_des;
		this.cli_dto_vta = cli_dto_vta;
		this.cli_lpr_cod = cli_lpr_cod;
		this.cli_lpr_des = cli_lpr_des;
		this.encuestaId = encuestaId;
		this.encuestaActiva = encuestaActiva;
		this.encuestaFinalizada = encuestaFinalizada;
		this.orden_original = orden_original;
		this.orden_final = orden_final;
		this.dia = dia;
		this.fecha_ruta = fecha_ruta;
		this.estado = estado;
	}

	/**
	 * Unboxes ruta_id, throwing NullPointerException if the constructor received null for it.
	 */
	public int getRuta_id() {
		return ruta_id;
	}

	public void setRuta_id(int ruta_id) {
		this.ruta_id = ruta_id;
	}

	/**
	 * Boxed, so this can return null if the constructor or setter was given null.
	 */
	public Integer getCli_cod() {
		return cli_cod;
	}

	public void setCli_cod(Integer cli_cod) {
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

	public int getCli_cov_cod() {
		return cli_cov_cod;
	}

	public void setCli_cov_cod(int cli_cov_cod) {
		this.cli_cov_cod = cli_cov_cod;
	}

	public String getCov_des() {
		return cov_des;
	}

	public void setCov_des(String cov_des) {
		this.cov_des = cov_des;
	}

	public String getCli_siv_cod() {
		return cli_siv_cod;
	}

	public void setCli_siv_cod(String cli_siv_cod) {
		this.cli_siv_cod = cli_siv_cod;
	}

	public String getSiv_des() {
		return siv_des;
	}

	public void setSiv_des(String siv_des) {
		this.siv_des = siv_des;
	}

	/**
	 * Boxed Double; null passes through unchanged.
	 */
	public Double getCli_dto_vta() {
		return cli_dto_vta;
	}

	public void setCli_dto_vta(Double cli_dto_vta) {
		this.cli_dto_vta = cli_dto_vta;
	}

	public Integer getCli_lpr_cod() {
		return cli_lpr_cod;
	}

	public void setCli_lpr_cod(Integer cli_lpr_cod) {
		this.cli_lpr_cod = cli_lpr_cod;
	}

	public String getCli_lpr_des() {
		return cli_lpr_des;
	}

	public void setCli_lpr_des(String cli_lpr_des) {
		this.cli_lpr_des = cli_lpr_des;
	}

	public int getEncuestaId() {
		return encuestaId;
	}

	public void setEncuestaId(int encuestaId) {
		this.encuestaId = encuestaId;
	}

	public int getEncuestaActiva() {
		return encuestaActiva;
	}

	public void setEncuestaActiva(int encuestaActiva) {
		this.encuestaActiva = encuestaActiva;
	}

	public int getEncuestaFinalizada() {
		return encuestaFinalizada;
	}

	public void setEncuestaFinalizada(int encuestaFinalizada) {
		this.encuestaFinalizada = encuestaFinalizada;
	}

	/**
	 * orden_original and orden_final are two independent fields, and no method here keeps them
	 * related.
	 */
	public int getOrden_original() {
		return orden_original;
	}

	public void setOrden_original(int orden_original) {
		this.orden_original = orden_original;
	}

	public int getOrden_final() {
		return orden_final;
	}

	public void setOrden_final(int orden_final) {
		this.orden_final = orden_final;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getFecha_ruta() {
		return fecha_ruta;
	}

	public void setFecha_ruta(String fecha_ruta) {
		this.fecha_ruta = fecha_ruta;
	}

	/**
	 * Stored as a primitive int, so it defaults to 0 and can never be null.
	 */
	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}
}

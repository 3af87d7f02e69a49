/*
 * Serializable per-article record with code, barcode, description, stock, units per bundle, a
 * movement total, a check string and an env string, plus a list of LiqFisicaDet detail rows. Both
 * constructors start that list empty, so getMovimientos returns a usable list unless
 * setMovimientos was later given null. The class has no add method, so callers append rows through
 * the list that getMovimientos returns.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;
import java.util.ArrayList;

public class LiqFisica  implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The same literal is declared separately in LiqFisicaDet and LiqMonetaria; each class has its
	 * own copy.
	 */
	public static final String INFO_CODDEV = "cod.dev.";
	
	/**
	 * These fields have no access modifier, so any class in ar.com.obvatec.clases can read or
	 * write them directly, bypassing the setters.
	 */
	String art_cod;
	String art_cod_bar; 
	String art_des;
	Double art_stock;
	Integer art_uni_x_bul;
	Double art_movimientos; 
	
	String art_lf_check;
	String art_env;
	/**
	 * Initial capacity 0 allocates no backing storage until the first element is added.
	 */
	ArrayList<LiqFisicaDet> movimientos = new ArrayList<LiqFisicaDet>(0); 
	
	public LiqFisica() {	
		super();
	}
	
	public LiqFisica(String art_cod, String art_cod_bar, String art_des, Double art_stock, Integer art_uni_x_bul,
			Double art_movimientos, String art_lf_check, String art_env) {
		super();
		this.art_cod = art_cod;
		this.art_cod_bar = art_cod_bar;
		this.art_des = art_des;
		this.art_stock = art_stock;
		this.art_uni_x_bul = art_uni_x_bul;
		this.art_movimientos = art_movimientos;
		this.art_lf_check = art_lf_check;
		this.art_env = art_env;
		movimientos = new ArrayList<LiqFisicaDet>(0);
	}


	public String getArt_cod() {
		return art_cod;
	}
	public void setArt_cod(String art_cod) {
		this.art_cod = art_cod;
	}
	public String getArt_cod_bar() {
		return art_cod_bar;
	}
	public void setArt_cod_bar(String art_cod_bar) {
		this.art_cod_bar = art_cod_bar;
	}
	public String getArt_des() {
		return art_des;
	}
	public void setArt_des(String art_des) {
		this.art_des = art_des;
	}
	public Double getArt_stock() {
		return art_stock;
	}
	public void setArt_stock(Double art_stock) {
		this.art_stock = art_stock;
	}
	public Integer getArt_uni_x_bul() {
		return art_uni_x_bul;
	}
	public void setArt_uni_x_bul(Integer art_uni_x_bul) {
		this.art_uni_x_bul = art_uni_x_bul;
	}
	public Double getArt_movimientos() {
		return art_movimientos;
	}
	public void setArt_movimientos(Double art_movimientos) {
		this.art_movimientos = art_movimientos;
	}
	/**
	 * This returns the live list and not a copy, so adding to or removing from it changes this
	 * object.
	 */
	public ArrayList<LiqFisicaDet> getMovimientos() {
		return movimientos;
	}
	/**
	 * This stores the caller's reference as given, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setMovimientos(ArrayList<LiqFisicaDet> movimientos) {
		this.movimientos = movimientos;
	}
	public String getArt_lf_check() {
		return art_lf_check;
	}
	public void setArt_lf_check(String art_lf_check) {
		this.art_lf_check = art_lf_check;
	}
	public String getArt_env() {
		return art_env;
	}
	public void setArt_env(String art_env) {
		this.art_env = art_env;
	}
	
}

/*
 * Holds one article, with its code, description, stock, units per pack, price list and tax fields,
 * and converts it to and from an '&'-separated text record for the "Articulos" store. toRecord
 * writes an optional id, the state and a subset of fields, puts defaults in place of nulls and
 * ends with '#'. setRecord removes '#', splits on '&' and assigns fields by position. It follows
 * its own layout (positions 0–7 and 16–23), not the order that toRecord writes. The remaining
 * Entity methods return constant values, except getCode, which returns the id as text.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Articulo extends Entity implements Serializable {

	public static final String INFO_CODDEV = "cod.dev.";

	private static final long serialVersionUID = 1L;
	Integer art_id;
	String art_cod;
	String art_des;
	String art_cod_bar;
	Double art_stock;
	Double art_uni_x_bul;
	String art_control_stock;
	Double art_stock_calculado;
	/**
	 * Each inner list is one price entry; toRecord reads elements 0 and 1 of each entry, and
	 * setRecord builds entries from the ':'-separated parts of the price field.
	 */
	ArrayList<ArrayList<String>> precios = new ArrayList<>(0);
	Double art_pre_bul;
	Double art_pre_uni;
	Double art_ali_iva_vta;
	Double art_imp_int_vta;
	Double art_dto_maximo;
	Integer art_uni_bul_variable;
	String art_permite_sincargo;
	String art_fec_sinc;
	String art_env;
	Integer art_env_cod;
	String art_lf_check;
	String art_rub_des_abr;

	public Articulo() {
		super();
	}

	public Articulo(Integer art_id, String art_cod, String art_des) {
		super();
		this.art_id = art_id;
		this.art_cod = art_cod;
		this.art_des = art_des;
	}

	public Articulo(Integer art_id, String art_cod, String art_cod_bar, String art_des, Double art_stock, Double art_uni_x_bul,
					String art_control_stock, Double art_pre_uni, Double art_pre_bul, Double art_ali_iva_vta,
					Double art_imp_int_vta, Double art_dto_maximo, Integer art_uni_bul_variable, String art_permite_sincargo,
					String art_fec_sinc, String art_env, Integer art_env_cod, String art_lf_check, String art_rub_des_abr) {
		super();

		this.art_id = art_id;
		this.art_cod = art_cod;
		this.art_cod_bar = art_cod_bar;
		this.art_des = art_des;
		this.art_stock = art_stock;
		this.art_uni_x_bul = art_uni_x_bul;
		this.art_control_stock = art_control_stock;
		this.art_pre_bul = art_pre_bul;
		this.art_pre_uni = art_pre_uni;
		// The price list starts empty here and is not taken from any parameter.
		this.precios = new ArrayList<>(0);

		this.art_ali_iva_vta = art_ali_iva_vta;
		this.art_imp_int_vta = art_imp_int_vta;
		this.art_dto_maximo = art_dto_maximo;
		this.art_uni_bul_variable = art_uni_bul_variable;
		this.art_permite_sincargo = art_permite_sincargo;
		this.art_fec_sinc = art_fec_sinc;

		this.art_env = art_env;
		this.art_env_cod = art_env_cod;
		this.art_lf_check = art_lf_check;
		this.art_rub_des_abr = art_rub_des_abr;
	}

	public Articulo(String cadena) {
		super();
		// Parses the text through setRecord after converting it with the platform default charset.
		setRecord(cadena.getBytes());
	}

	public Double getArt_ali_iva_vta() {
		return art_ali_iva_vta;
	}

	public void setArt_ali_iva_vta(Double art_ali_iva_vta) {
		this.art_ali_iva_vta = art_ali_iva_vta;
	}

	public Double getArt_imp_int_vta() {
		return art_imp_int_vta;
	}

	public void setArt_imp_int_vta(Double art_imp_int_vta) {
		this.art_imp_int_vta = art_imp_int_vta;
	}

	public Integer getArt_id() {
		return art_id;
	}

	public void setArt_id(Integer art_id) {
		this.art_id = art_id;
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

	public Double getArt_uni_x_bul() {
		return art_uni_x_bul;
	}

	public void setArt_uni_x_bul(Double art_uni_x_bul) {
		this.art_uni_x_bul = art_uni_x_bul;
	}

	public String getArt_control_stock() {
		return art_control_stock;
	}

	public void setArt_control_stock(String art_control_stock) {
		this.art_control_stock = art_control_stock;
	}

	public ArrayList<ArrayList<String>> getPrecios() {
		return precios;
	}

	public void setPrecios(ArrayList<ArrayList<String>> precios) {
		this.precios = precios;
	}

	@Override
	public String toStringResume() {
		return "";
	}

	@Override
	public byte[] toRecord() {
		String record = "";

		// An id of 0 is left out, so the record then starts with the state; id 7 and state "A"
		// give "7@@A&", id 0 gives "A&".
		if (this.id != 0)
			record += (this.id + "@@");
		record += (this.state + "&");

		// Nulls become defaults: code "NULL", description "", stock 0.0, barcode "", units per
		// pack "1".
		if (art_cod != null)
			record += this.art_cod + "&";
		else
			record += "NULL" + "&";

		if (art_des != null)
			record += this.art_des + "&";
		else
			record += "" + "&";

		if (art_stock != null)
			record += this.art_stock + "&";
		else
			record += 0.0 + "&";

		if (art_cod_bar != null)
			record += this.art_cod_bar + "&";
		else
			record += "" + "&";

		if (art_uni_x_bul != null)
			record += this.art_uni_x_bul + "&";
		else
			record += "1" + "&";

		// The price field gets no trailing '&', so the tax value that follows is appended directly
		// after it, as is the "NULL" written for an empty list.
		if (precios.size() == 0) {
			record += "NULL";
		} else {
			String data = "";
			for (int i = 0; i < precios.size(); i++) {
				ArrayList<String> p = precios.get(i);
				data += p.get(0) + ":" + p.get(1) + ";";
			}
			// ":".length() is 1, so this drops the final ';'; [["1","10.5"],["2","9"]] becomes
			// "1:10.5;2:9".
			record += data.substring(0, data.length() - ":".length()); // Elimino el ultimo separador
		}

		// The remaining defaults are 0.0 for the numeric fields, "" for text fields, "N" for
		// art_env and "0" for art_env_cod.
		if (art_ali_iva_vta != null)
			record += this.art_ali_iva_vta + "&";
		else
			record += 0.0 + "&";

		if (art_imp_int_vta != null)
			record += this.art_imp_int_vta + "&";
		else
			record += 0.0 + "&";

		if (art_dto_maximo != null)
			record += this.art_dto_maximo + "&";
		else
			record += 0.0 + "&";

		if (art_permite_sincargo != null)
			record += this.art_permite_sincargo + "&";
		else
			record += "" + "&";

		if (art_env != null)
			record += this.art_env + "&";
		else
			record += "N" + "&";

		if (art_env_cod != null)
			record += this.art_env_cod + "&";
		else
			record += "0" + "&";

		if (art_rub_des_abr != null)
			record += this.art_rub_des_abr + "&";
		else
			record += "" + "&";

		// '#' ends the record, and setRecord strips it before splitting.
		record += ("#");

		return record.getBytes();
	}

	@Override
	public void setRecord(byte[] record) {

		String data = new String(record);
		// The terminator is stripped with Utils.replaceAll before splitting on '&'.
		data = Utils.replaceAll(data, "#", "");

		List<String> textos = Utils.split(data, "&");

		for (int i = 0; i < textos.size(); i++) {
			String texto = textos.get(i).toString();

			// Fields are assigned by their position in the split list. Positions 8–15 and those
			// past 23 are ignored, and a shorter record leaves the later fields unchanged.
			switch (i) {
			case 0:
				this.state = texto;
				break;

			case 1:
				this.art_cod = texto;
				break;
			case 2:
				this.art_des = texto;
				break;
			case 3:
				// "NULL" maps to 0; any other non-numeric text, including "", makes parseDouble
				// throw NumberFormatException, as at every numeric position below.
				if (!texto.equals("NULL"))
					this.art_stock = Double.parseDouble(texto);
				else
					this.art_stock = 0D;
				break;
			case 4:
				if (!texto.equals("NULL"))
					this.art_uni_x_bul = Double.parseDouble(texto);
				else
					this.art_uni_x_bul = 1D;
				break;
			case 5:
				if (!texto.equals("NULL")) {

					// substring(0, length) is the whole text. Entries are split on ';' and then on
					// ':' with trimmed parts, so "1:10.5;2: 9" yields [["1","10.5"],["2","9"]].
					List<String> data_precios = Utils.split(texto.substring(0, texto.length()), ";");
					precios = new ArrayList<>(data_precios.size());

					for (int j = 0; j < data_precios.size(); j++) {
						List<String> field = Utils.split(data_precios.get(j).toString(), ":");
						if (field.size() > 0) {

							ArrayList<String> p = new ArrayList<>(field.size());
							for (int z = 0; z < field.size(); z++) {
								p.add(z, field.get(z).trim());
							}
							precios.add(j, p);
						}
					}
				}

				break;
			case 6:
				// "1" (any case) becomes "S" and any other text becomes "N"; "NULL" leaves the
				// previous value in place.
				if (!texto.equals("NULL")) {
					this.art_control_stock = "N";
					if (texto.equalsIgnoreCase("1"))
						this.art_control_stock = "S";

				}
				break;
			case 7:
				if (!texto.equals("NULL"))
					this.art_cod_bar = texto;
				else
					this.art_cod_bar = "";
				break;

			case 16:
				if (!texto.equals("NULL"))
					this.art_ali_iva_vta = Double.parseDouble(texto);
				else
					this.art_ali_iva_vta = 0D;
				break;
			case 17:
				if (!texto.equals("NULL"))
					this.art_imp_int_vta = Double.parseDouble(texto);
				else
					this.art_imp_int_vta = 0D;
				break;
			case 18:
				if (!texto.equals("NULL"))
					this.art_dto_maximo = Double.parseDouble(texto);
				else
					this.art_dto_maximo = 0D;
				break;
			case 19:
				if (!texto.equals("NULL"))
					this.art_uni_bul_variable = Integer.parseInt(texto);
				else
					this.art_uni_bul_variable = 0;
				break;
			case 20:
				if (!texto.equals("NULL"))
					this.art_permite_sincargo = texto;
				else
					this.art_permite_sincargo = "S";
				break;

			case 21:
				if (!texto.equals("NULL"))
					this.art_env = texto;
				else
					this.art_env = "N";
				break;

			case 22:
				if (!texto.equals("NULL"))
					this.art_env_cod = Integer.parseInt(texto);
				else
					this.art_env_cod = 0;
				break;
			case 23:
				// A "NULL" abbreviation leaves the field unchanged instead of setting a default.
				if (!texto.equals("NULL"))
					this.art_rub_des_abr = texto;
				break;

			default:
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
		return 1;
	}

	@Override
	public String getStore() {
		// The store name that records of this type are kept under.
		return "Articulos";
	}

	@Override
	public String getCode() {
		// "null" when art_id is null, as after the String constructor, which never sets it.
		return String.valueOf(art_id);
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
		return 0;
	}

	public Double getArt_pre_uni() {
		return art_pre_uni;
	}

	public void setArt_pre_uni(Double art_pre_uni) {
		this.art_pre_uni = art_pre_uni;
	}

	public Double getArt_pre_bul() {
		return art_pre_bul;
	}

	public void setArt_pre_bul(Double art_pre_bul) {
		this.art_pre_bul = art_pre_bul;
	}

	public Double getArt_stock_calculado() {
		return art_stock_calculado;
	}

	public void setArt_stock_calculado(Double art_stock_calculado) {
		this.art_stock_calculado = art_stock_calculado;
	}

	public Double getArt_dto_maximo() {
		return art_dto_maximo;
	}

	public void setArt_dto_maximo(Double art_dto_maximo) {
		this.art_dto_maximo = art_dto_maximo;
	}

	public Integer getArt_uni_bul_variable() {
		return art_uni_bul_variable;
	}

	public void setArt_uni_bul_variable(Integer art_uni_bul_variable) {
		this.art_uni_bul_variable = art_uni_bul_variable;
	}

	public String getArt_permite_sincargo() {
		return art_permite_sincargo;
	}

	public void setArt_permite_sincargo(String art_permite_sincargo) {
		this.art_permite_sincargo = art_permite_sincargo;
	}

	public String getArt_fec_sinc() {
		return art_fec_sinc;
	}

	public void setArt_fec_sinc(String art_fec_sinc) {
		this.art_fec_sinc = art_fec_sinc;
	}

	public String getArt_env() {
		return art_env;
	}

	public void setArt_env(String art_env) {
		this.art_env = art_env;
	}

	public Integer getArt_env_cod() {
		return art_env_cod;
	}

	public void setArt_env_cod(Integer art_env_cod) {
		this.art_env_cod = art_env_cod;
	}

	@Override
	public String toString() {
		// Returns only the description, which is null for an article built with the no-argument
		// constructor.
		return art_des;
	}

	public String getArt_lf_check() {
		return art_lf_check;
	}

	public void setArt_lf_check(String art_lf_check) {
		this.art_lf_check = art_lf_check;
	}

	public String getArt_rub_des_abr() {
		return art_rub_des_abr;
	}

	public void setArt_rub_des_abr(String art_rub_des_abr) {
		this.art_rub_des_abr = art_rub_des_abr;
	}

}

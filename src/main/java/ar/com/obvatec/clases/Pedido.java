/*
 * Models a sales order as an Entity, holding header values, a list of article lines and a list of
 * container lines, and turns them into one text record. toRecord does the work: it writes the
 * inherited state and a fixed sequence of header values separated by '&', then the article lines
 * joined by ';' with ':' between subfields, then the container lines in the same way, and ends
 * with '#'. Unset header values get a default per field, so every record has the same number of
 * columns. setRecord is empty, so records are produced here but never read back into an object.
 * The other Entity overrides give the store name, labels, lookup by ped_cod and ordering by
 * ped_cod.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

/**************************************************************************************************
  Clase para manejo de la entidad Pedido
***************************************************************************************************/

public class Pedido extends Entity {

	/**
	 * Article lines of the order. toRecord reads this list without a null check, so it must be
	 * non-null when a record is built; only the no-argument constructor creates it on its own.
	 */
	private ArrayList<RenglonPedido> renglon;
	/**
	 * Container lines. The same rule applies as for renglon: the list must be non-null when
	 * toRecord runs.
	 */
	private ArrayList<RenglonEnvases> envases;
	/**
	 * ped_cli_apn, ped_cli_dir, ped_cli_loc and ped_cli_lpr_cod are held in memory only; toRecord
	 * writes none of them.
	 */
	private String ped_cli_apn;
	private String ped_cli_dir;
	private String ped_cli_loc;
	private String ped_cli_lpr_cod;
	/**
	 * ped_id is the 25th value in the record, counting the state, and is written as "0" when null.
	 * ped_id_sinc is never written.
	 */
	private Integer ped_id;
	private Integer ped_id_sinc;
	private String ped_cod;
	private String ped_fec;
	private String ped_fec_cierre;
	private String ped_fec_entrega;
	private String ped_obs;
	private String ped_cli_cod;
	private Integer ped_cov_cod;
	private Integer ped_dias_entrega;
	private String ped_estado;
	private Double ped_tot;
	private String ped_cli_fec_alt;
	/**
	 * Stored as given and never recomputed from renglon.size(), so it must be kept in step by
	 * whoever changes the lines.
	 */
	private Integer ped_tot_lineas;
	/**
	 * ped_cov_des, ped_est_pro and ped_siv_des are not part of the record.
	 */
	private String ped_cov_des;
	private String ped_est_pro;
	private Integer ped_car_pto_nro;
	private Integer ped_car_nro;
	private String ped_presupuesto;
	private String ped_siv_des;
	private Double ped_cli_percepcion;
	private Double ped_sub_tot;
	private Double ped_descuento;
	private Double ped_iva;
	private String ped_cfi_let;
	private Integer ped_cfi_pto_nro;
	private Integer ped_cfi_nro;
	private String ped_fec_baja;
	private String ped_gps_latitud;
	private String ped_gps_longitud;
	/**
	 * ped_num_impresiones, ped_ruta_dia and ped_fecha_ruta are also kept only in memory.
	 */
	private Integer ped_num_impresiones;
	private String ped_ruta_dia;
	private String ped_fecha_ruta;

	/**
	 * This is the only constructor that creates both lists itself. Every other field stays null,
	 * so toRecord writes its fallback values for all of them.
	 */
	public Pedido() {
		renglon = new ArrayList<RenglonPedido>();
		envases = new ArrayList<RenglonEnvases>();
	}

	/**
	 * setRecord is empty, so every field stays null here, both lists included. A null cadena
	 * throws NullPointerException before setRecord is reached.
	 */
	public Pedido(String cadena) {
		setRecord(cadena.getBytes());
	}

	/**
	 * Both lists are stored by reference, so later changes to the caller's lists show up in
	 * toRecord. Passing null for either list makes toRecord throw.
	 */
	public Pedido(Integer ped_id, Integer ped_id_sinc, String ped_cod, String ped_fec, String ped_fec_cierre, String ped_fec_entrega, String ped_obs, String ped_cli_cod, Integer ped_cov_cod, Integer ped_dias_entrega, String ped_estado, Double ped_tot, String ped_cli_fec_alt, Integer ped_tot_lineas, ArrayList<RenglonPedido> renglon, String ped_cov_des, String ped_est_pro, Integer ped_car_pto_nro, Integer ped_car_nro, String ped_presupuesto, String ped_siv_des, Double ped_cli_percepcion, Double ped_sub_tot, Double ped_descuento, Double ped_iva, String ped_cfi_let, Integer ped_cfi_pto_nro, Integer ped_cfi_nro, String ped_fec_baja, ArrayList<RenglonEnvases> envases, String ped_gps_latitud, String ped_gps_longitud, Integer ped_num_impresiones, String ped_ruta_dia, String ped_fecha_ruta) {
		this.ped_id = ped_id;
		this.ped_id_sinc = ped_id_sinc;
		this.ped_cod = ped_cod;
		this.ped_fec = ped_fec;
		this.ped_fec_cierre = ped_fec_cierre;
		this.ped_fec_entrega = ped_fec_entrega;
		this.ped_obs = ped_obs;
		this.ped_cli_cod = ped_cli_cod;
		this.ped_cov_cod = ped_cov_cod;
		this.ped_dias_entrega = ped_dias_entrega;
		this.ped_estado = ped_estado;
		this.ped_tot = ped_tot;
		this.ped_cli_fec_alt = ped_cli_fec_alt;
		this.ped_tot_lineas = ped_tot_lineas;
		this.renglon = renglon;
		this.ped_cov_des = ped_cov_des;
		this.ped_est_pro = ped_est_pro;
		this.ped_car_pto_nro = ped_car_pto_nro;
		this.ped_car_nro = ped_car_nro;
		this.ped_presupuesto = ped_presupuesto;
		this.ped_siv_des = ped_siv_des;
		this.ped_cli_percepcion = ped_cli_percepcion;
		this.ped_sub_tot = ped_sub_tot;
		this.ped_descuento = ped_descuento;
		this.ped_iva = ped_iva;
		this.ped_cfi_let = ped_cfi_let;
		this.ped_cfi_pto_nro = ped_cfi_pto_nro;
		this.ped_cfi_nro = ped_cfi_nro;
		this.ped_fec_baja = ped_fec_baja;
		this.envases = envases;
		this.ped_gps_latitud = ped_gps_latitud;
		this.ped_gps_longitud = ped_gps_longitud;
		this.ped_num_impresiones =ped_num_impresiones;
		this.ped_ruta_dia = ped_ruta_dia;
		this.ped_fecha_ruta = ped_fecha_ruta;
	}

	public Integer getPed_id_sinc() {
		return ped_id_sinc;
	}

	public void setPed_id_sinc(Integer ped_id_sinc) {
		this.ped_id_sinc = ped_id_sinc;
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

	public String getPed_fec_cierre() {
		return ped_fec_cierre;
	}

	public void setPed_fec_cierre(String ped_fec_cierre) {
		this.ped_fec_cierre = ped_fec_cierre;
	}

	public String getPed_fec_entrega() {
		return ped_fec_entrega;
	}

	public void setPed_fec_entrega(String ped_fec_entrega) {
		this.ped_fec_entrega = ped_fec_entrega;
	}

	public String getPed_obs() {
		return ped_obs;
	}

	public void setPed_obs(String ped_obs) {
		this.ped_obs = ped_obs;
	}

	public String getPed_cli_cod() {
		return ped_cli_cod;
	}

	public void setPed_cli_cod(String ped_cli_cod) {
		this.ped_cli_cod = ped_cli_cod;
	}

	public Integer getPed_cov_cod() {
		return ped_cov_cod;
	}

	public void setPed_cov_cod(Integer ped_cov_cod) {
		this.ped_cov_cod = ped_cov_cod;
	}

	public Integer getPed_dias_entrega() {
		return ped_dias_entrega;
	}

	public void setPed_dias_entrega(Integer ped_dias_entrega) {
		this.ped_dias_entrega = ped_dias_entrega;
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

	public void setPed_cli_percepcion(Double ped_cli_percepcion) {
		this.ped_cli_percepcion = ped_cli_percepcion;
	}

	public Double getPed_cli_percepcion() {
		return ped_cli_percepcion;
	}

	public String getPed_cli_fec_alt() {
		return ped_cli_fec_alt;
	}

	public void setPed_cli_fec_alt(String ped_cli_fec_alt) {
		this.ped_cli_fec_alt = ped_cli_fec_alt;
	}

	public Integer getPed_tot_lineas() {
		return ped_tot_lineas;
	}

	public void setPed_tot_lineas(Integer ped_tot_lineas) {
		this.ped_tot_lineas = ped_tot_lineas;
	}

	/**
	 * Returns an empty string, as toStringResume also does, so neither one describes the order.
	 */
	public String toString() {
		return "";
	}

	public String toStringResume() {
		return "";
	}

	/**
	 * Builds a new array on each call, so callers may change it freely. The eleven labels do not
	 * follow the column order of toRecord.
	 */
	public String[] getLabels() {
		String labels[] = { "Codigo", "Fecha", "Total", "Cliente", "Estado del Pedido", "Estado", "Observaciones", "Dias Entrega", "Condicion de Vta.", "Fecha Cierre", "Fecha Entrega" };
		return labels;
	}

	public int getGranularity() {
		return 1;
	}

	public String getStore() {
		return "Pedidos";
	}

	public String getCode() {
		return ped_cod;
	}

	/**
	 * Only the argument is trimmed, and the comparison ignores case, so " P01 " matches a stored
	 * "p01" but a stored code with spaces never matches. The toLowerCase call has no effect given
	 * equalsIgnoreCase. A null ped_cod yields false, and a null strCod throws.
	 */
	public boolean isCode(String strCod) {
		if (strCod.trim().toLowerCase().equalsIgnoreCase(ped_cod)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Orders lexicographically by ped_cod through String.compareTo. An argument that is not a
	 * Pedido raises ClassCastException, and a null ped_cod on either side raises
	 * NullPointerException.
	 */
	public int compareEntity(Entity e) {
		return ped_cod.compareTo(((Pedido) e).getPed_cod());
	}

	public boolean showStats() {
		return true;
	}

	/**
	 * Columns are positional, so moving or inserting one shifts every column after it for any code
	 * that splits the record on '&'.
	 */
	public byte[] toRecord() {
		String record = "";
		// The inherited state is written first, ahead of all order values.
		record = record + state + "&";
		// Text and date fields fall back to the literal NULL when unset.
		if (ped_cod != null) {
			record = record + ped_cod + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_fec != null) {
			record = record + ped_fec + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_fec_cierre != null) {
			record = record + ped_fec_cierre + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_fec_entrega != null) {
			record = record + ped_fec_entrega + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_cli_cod != null) {
			record = record + ped_cli_cod + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_estado != null) {
			record = record + ped_estado + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_obs != null) {
			record = record + ped_obs + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_dias_entrega != null) {
			record = record + ped_dias_entrega + "&";
		} else {
			record = record + "NULL" + "&";
		}
		if (ped_cov_cod != null) {
			record = record + ped_cov_cod + "&";
		} else {
			record = record + "NULL" + "&";
		}

		if (ped_cli_fec_alt != null) {
			record = record + ped_cli_fec_alt + "&";
		} else {
			record = record + "NULL" + "&";
		}

		// Counters and document numbers fall back to "0" rather than NULL.
		if (ped_tot_lineas != null) {
			record = record + ped_tot_lineas + "&";
		} else {
			record = record + "0" + "&";
		}

		if (ped_car_pto_nro != null) {
			record = record + ped_car_pto_nro + "&";
		} else {
			record = record + "0" + "&";
		}

		if (ped_car_nro != null) {
			record = record + ped_car_nro + "&";
		} else {
			record = record + "0" + "&";
		}

		// An unset ped_presupuesto leaves the column empty, so two '&' appear back to back.
		if (ped_presupuesto != null) {
			record = record + ped_presupuesto + "&";
		} else {
			record = record + "" + "&";
		}

		// Amounts fall back to the double literal 0.0, which concatenation prints as "0.0".
		if (ped_tot != null) {
			record = record + ped_tot + "&";
		} else {
			record = record + 0.0 + "&";
		}

		if (ped_cli_percepcion != null) {
			record = record + ped_cli_percepcion + "&";
		} else {
			record = record + 0.0 + "&";
		}

		if (ped_sub_tot != null) {
			record = record + ped_sub_tot + "&";
		} else {
			record = record + 0.0 + "&";
		}

		if (ped_descuento != null) {
			record = record + ped_descuento + "&";
		} else {
			record = record + 0.0 + "&";
		}

		if (ped_iva != null) {
			record = record + ped_iva + "&";
		} else {
			record = record + 0.0 + "&";
		}

		// An unset ped_cfi_let is written as "X".
		if (ped_cfi_let != null) {
			record = record + ped_cfi_let + "&";
		} else {
			record = record + "X" + "&";
		}

		if (ped_cfi_pto_nro != null) {
			record = record + ped_cfi_pto_nro + "&";
		} else {
			record = record + "0" + "&";
		}

		if (ped_cfi_nro != null) {
			record = record + ped_cfi_nro + "&";
		} else {
			record = record + "0" + "&";
		}

		if (ped_fec_baja != null) {
			record = record + ped_fec_baja + "&";
		} else {
			record = record + "NULL" + "&";
		}

		if (ped_id != null) {
			record = record + ped_id + "&";
		} else {
			record = record + "0" + "&";
		}
		
		// Neither GPS coordinate is null-checked. Java string concatenation writes a null one as
		// the text "null", not as NULL.
		record = record + ped_gps_latitud + "&";
		
		record = record + ped_gps_longitud + "&";

		// With no lines this column holds NULL. Otherwise each line becomes thirteen ':'-separated
		// subfields followed by ';'.
		if (renglon.isEmpty()) {
			record = record + "NULL";
		} else {
			String info = "";
			for (int i = 0; i < renglon.size(); i++) {
				RenglonPedido renglonPedido = renglon.get(i);
				String sinCargo = "0";// Se asume que no es Cant. Sin Cargo.
				if (Utils.aEntero(renglonPedido.getPed_det_cant_sin_car().toString().trim()) > 0) {
					// Si hay alguna cantidad Sin Cargo entonces se lo indica
					// como 1.
					sinCargo = "1";
				}
				// The returned quantity is written, as trimmed text, only when it parses above
				// zero; zero or a negative value becomes NULL.
				String devueltos = "NULL";
				if (Utils.aDouble(renglonPedido.getPed_det_devueltos().toString().trim()) > 0) {
					devueltos = renglonPedido.getPed_det_devueltos().toString().trim();
				}
				info += renglonPedido.getPed_det_art_cod() + ":";
				// The quantity subfield holds the bulk count when the packaging type is BULTO, in
				// any letter case, and the unit count otherwise. Its unit therefore depends on the
				// fifth subfield.
				if (renglonPedido.getPed_det_tipo_emp().equalsIgnoreCase("BULTO")) {
					info += Utils.aDouble(renglonPedido.getPed_det_cant_bul().toString().trim());
				} else {
					info += Utils.aDouble(renglonPedido.getPed_det_cant_art().toString().trim());
				}
				// Blank notes become NULL; notes with text are trimmed and upper-cased.
				String observaciones = "NULL";
				if (renglonPedido.getPed_det_obs().trim().length() > 0) {
					observaciones = renglonPedido.getPed_det_obs().trim().toUpperCase();
				}
				// After the quantity come the free quantity, price, packaging type, free flag,
				// discount, returned quantity, notes, mot_sin_cargo as text, ali_iva, imp_int, and
				// can_art_x_kg as an integer.
				info += ":" + Utils.aDouble(renglonPedido.getPed_det_cant_sin_car().toString().trim()) + ":" + Utils.aDouble(renglonPedido.getPed_det_precio().toString().trim()) + ":" + renglonPedido.getPed_det_tipo_emp() + ":" + sinCargo + ":" + Utils.aDouble(renglonPedido.getPed_det_descuento().toString().trim()) + ":" + devueltos + ":" + observaciones + ":" + renglonPedido.getPed_det_mot_sin_cargo().toString() + ":" + Utils.aDouble(renglonPedido.getPed_art_ali_iva_vta().toString().trim()) + ":" + Utils.aDouble(renglonPedido.getPed_art_imp_int_vta().toString().trim()) + ":" + Utils.aEntero(renglonPedido.getPed_can_art_x_kg().toString().trim()) + ";";
			}
			// Drops the final character, the ';' after the last line, so two lines A and B come
			// out as "A;B".
			record = record + info.substring(0, info.length() - ";".length());
		}
		record = record + "&";// ->renglón
		/*Agregar al finalizar todos los renglones de Pedido, una columna adicional con todos los envases, 
		pudiendo estar vacia, respetando los símbolos de las columnas actuales:
		&4135:2;4140:5;4050:1&#*/
		if (envases.isEmpty()) {
			// An empty container list is written as NULL, just like an empty article list.
			record = record + "NULL";
		} else {
			String info = "";
			for (int i = 0; i < envases.size(); i++) {
				RenglonEnvases renglonEnvases = envases.get(i);
				// Each container adds its code and quantity as plain concatenated text, with none
				// of the Utils conversions used for article lines.
				info += renglonEnvases.getPed_det_env_cod() + ":" + renglonEnvases.getPed_det_cant_art() + ";";
			}
			// ":".length() is 1, so this removes the trailing ';' left by the loop; for example,
			// "4135:2;" becomes "4135:2".
			record = record + info.substring(0, info.length() - ":".length());
		}
		// The container column is closed by '#' instead of '&', which marks the end of the whole
		// record.
		record = record + "#";
		// getBytes() with no charset argument uses the platform default, so non-ASCII notes can
		// encode differently from one platform to another.
		return record.getBytes();
	}

	/**
	 * Nothing is parsed, so no record ever repopulates a Pedido, including one built with the
	 * String constructor.
	 */
	public void setRecord(byte[] record) {

	}
	
	/**
	 * Returns null, so no label values are available for orders.
	 */
	public String[] getLabelsValues() {
		return null;
	}

	public ArrayList<RenglonPedido> getRenglon() {
		return renglon;
	}

	/**
	 * Replaces the list by reference. Passing null makes the next toRecord throw.
	 */
	public void setRenglon(ArrayList<RenglonPedido> renglones) {
		this.renglon = renglones;
	}

	public String getPed_cli_apn() {
		return ped_cli_apn;
	}

	public void setPed_cli_apn(String ped_cli_apn) {
		this.ped_cli_apn = ped_cli_apn;
	}

	public String getPed_cli_dir() {
		return ped_cli_dir;
	}

	public void setPed_cli_dir(String ped_cli_dir) {
		this.ped_cli_dir = ped_cli_dir;
	}

	public String getPed_cli_loc() {
		return ped_cli_loc;
	}

	public void setPed_cli_loc(String ped_cli_loc) {
		this.ped_cli_loc = ped_cli_loc;
	}

	public String getPed_cli_lpr_cod() {
		return ped_cli_lpr_cod;
	}

	public void setPed_cli_lpr_cod(String ped_cli_lpr_cod) {
		this.ped_cli_lpr_cod = ped_cli_lpr_cod;
	}

	public Integer getPed_id() {
		return ped_id;
	}

	public void setPed_id(Integer ped_id) {
		this.ped_id = ped_id;
	}
	
	public String getPed_ruta_dia() {
		return ped_ruta_dia;
	}

	public void setPed_ruta_dia(String ped_ruta_dia) {
		this.ped_ruta_dia = ped_ruta_dia;
	}

	public String getPed_fecha_ruta() {
		return ped_fecha_ruta;
	}

	public void setPed_fecha_ruta(String ped_fecha_ruta) {
		this.ped_fecha_ruta = ped_fecha_ruta;
	}

	public String getPed_cov_des() {
		return ped_cov_des;
	}

	public void setPed_cov_des(String ped_cov_des) {
		this.ped_cov_des = ped_cov_des;
	}

	public String getPed_est_pro() {
		return ped_est_pro;
	}

	public void setPed_est_pro(String ped_est_pro) {
		this.ped_est_pro = ped_est_pro;
	}

	public Integer getPed_car_pto_nro() {
		return ped_car_pto_nro;
	}

	public void setPed_car_pto_nro(Integer ped_car_pto_nro) {
		this.ped_car_pto_nro = ped_car_pto_nro;
	}

	public Integer getPed_car_nro() {
		return ped_car_nro;
	}

	public void setPed_car_nro(Integer ped_car_nro) {
		this.ped_car_nro = ped_car_nro;
	}

	public String getPed_presupuesto() {
		return ped_presupuesto;
	}

	public void setPed_presupuesto(String ped_presupuesto) {
		this.ped_presupuesto = ped_presupuesto;
	}

	public String getPed_siv_des() {
		return ped_siv_des;
	}

	public void setPed_siv_des(String ped_siv_des) {
		this.ped_siv_des = ped_siv_des;
	}

	public Double getPed_sub_tot() {
		return ped_sub_tot;
	}

	public void setPed_sub_tot(Double ped_sub_tot) {
		this.ped_sub_tot = ped_sub_tot;
	}

	public Double getPed_descuento() {
		return ped_descuento;
	}

	public void setPed_descuento(Double ped_descuento) {
		this.ped_descuento = ped_descuento;
	}

	public Double getPed_iva() {
		return ped_iva;
	}

	public void setPed_iva(Double ped_iva) {
		this.ped_iva = ped_iva;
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

	public String getPed_fec_baja() {
		return ped_fec_baja;
	}

	public void setPed_fec_baja(String ped_fec_baja) {
		this.ped_fec_baja = ped_fec_baja;
	}

	public ArrayList<RenglonEnvases> getEnvases() {
		return envases;
	}

	/**
	 * Same rule as setRenglon: the list is kept by reference and must not be null when toRecord
	 * runs.
	 */
	public void setEnvases(ArrayList<RenglonEnvases> envases) {
		this.envases = envases;
	}

	public String getPed_gps_latitud() {
		return ped_gps_latitud;
	}

	public void setPed_gps_latitud(String ped_gps_latitud) {
		this.ped_gps_latitud = ped_gps_latitud;
	}

	public String getPed_gps_longitud() {
		return ped_gps_longitud;
	}

	public void setPed_gps_longitud(String ped_gps_longitud) {
		this.ped_gps_longitud = ped_gps_longitud;
	}

	public Integer getPed_num_impresiones() {
		return ped_num_impresiones;
	}

	public void setPed_num_impresiones(Integer ped_num_impresiones) {
		this.ped_num_impresiones = ped_num_impresiones;
	}
}

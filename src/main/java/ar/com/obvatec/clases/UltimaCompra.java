/*
 * Holds seven text and int values and seven nullable Double values, and turns them into and out of
 * an "&"-separated text record. toRecord writes uc_cte, then "@@", then state and the other fields
 * in declaration order, replacing missing texts with NULL and ending with "#". setRecord strips
 * "#", splits on "&" through Utils and assigns tokens 0 to 14 by position, with state first and
 * uc_cte second, skipping any token equal to NULL. The constructor taking a string fills the
 * object through setRecord. The other Entity overrides return fixed values, and toString is
 * inherited.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class UltimaCompra extends Entity  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * toRecord writes this field ahead of "@@", before state; setRecord reads it from token 1.
	 */
	private String uc_cte;
	private String uc_fecha;
	private int uc_idcliente;
	private String uc_cliente;
	private int uc_linea;
	private String uc_codigo;
	private String uc_articulo;
	/**
	 * The seven amounts are boxed Double and may be null. setRecord fills them with
	 * Double.parseDouble and leaves them untouched when the token is NULL.
	 */
	private Double uc_cantidadunidades;
	private Double uc_cantidadbultos;
	private Double uc_cantidadsincargo;
	private Double uc_descuento;
	private Double uc_precio_inicial;
	private Double uc_precio_final;
	private Double uc_total;
	
	public UltimaCompra() {		
	}
	
	public UltimaCompra(String uc_cte, String uc_fecha, int uc_idcliente,
			String uc_cliente, int uc_linea, String uc_codigo,
			String uc_articulo, Double uc_cantidadunidades,
			Double uc_cantidadbultos, Double uc_cantidadsincargo,
			Double uc_descuento, Double uc_precio_inicial,
			Double uc_precio_final, Double uc_total) {
		super();
		this.uc_cte = uc_cte;
		this.uc_fecha = uc_fecha;
		this.uc_idcliente = uc_idcliente;
		this.uc_cliente = uc_cliente;
		this.uc_linea = uc_linea;
		this.uc_codigo = uc_codigo;
		this.uc_articulo = uc_articulo;
		this.uc_cantidadunidades = uc_cantidadunidades;
		this.uc_cantidadbultos = uc_cantidadbultos;
		this.uc_cantidadsincargo = uc_cantidadsincargo;
		this.uc_descuento = uc_descuento;
		this.uc_precio_inicial = uc_precio_inicial;
		this.uc_precio_final = uc_precio_final;
		this.uc_total = uc_total;
	}

	public UltimaCompra(String cadena) {
		setRecord(cadena.getBytes());
	}

	@Override
	public byte[] toRecord() {

		String record = "";
		record += uc_cte + "@@";
		record += state + "&";
		// Null or blank dates become NULL; otherwise the trimmed text is written.
		if (uc_fecha!=null && uc_fecha.trim().length()>0)
			record += uc_fecha.trim() + "&";
		else
			record += "NULL&";
		
		// The int fields are always written as numbers, so an unset uc_idcliente or uc_linea
		// appears as 0.
		record += uc_idcliente + "&";
		
		// Only null becomes NULL here. An empty or blank client is written as an empty field,
		// unlike uc_fecha, uc_codigo and uc_articulo, which also treat blank text as NULL.
		if (uc_cliente!=null)
			record += uc_cliente.trim() + "&";
		else
			record += "NULL&";

		record += uc_linea + "&";
		
		if (uc_codigo!=null && uc_codigo.trim().length()>0)
			record += uc_codigo.trim() + "&";
		else
			record += "NULL&";
		
		if (uc_articulo!=null && uc_articulo.trim().length()>0)
			record += uc_articulo.trim() + "&";
		else
			record += "NULL&";
		
		// Doubles are written with Double.toString, for example 2.0 or 1.5E7 for fifteen million,
		// and Double.parseDouble accepts both forms.
		record += uc_cantidadunidades + "&";
		record += uc_cantidadbultos + "&";
		record += uc_cantidadsincargo + "&";
		record += uc_descuento + "&";
		record += uc_precio_inicial + "&";
		record += uc_precio_final + "&";
		record += uc_total + "&";
		record += "#";
		return record.getBytes();
		
	}

	@Override
	public void setRecord(byte[] record) {

		// Example: A&X1&NULL&12&... sets state A and uc_cte X1, leaves uc_fecha unchanged and sets
		// uc_idcliente to 12. Tokens are not trimmed, so Integer.parseInt throws
		// NumberFormatException on surrounding spaces, while Double.parseDouble ignores them.
		// Tokens past 14 are ignored.
		List<String> textos = Utils.split(Utils.replaceAll(new String(record), "#", ""), "&");
		for (int i = 0; i < textos.size(); i++) {
			String texto = textos.get(i).toString();
			switch (i) {
				case 0:
					state = texto;
					break;
				case 1:
					// A NULL token keeps the current value, so on a fresh object the texts stay
					// null, the ints stay 0 and the Doubles stay null.
					if (!texto.equals("NULL"))
						uc_cte = texto;
					break;
				case 2:
					if (!texto.equals("NULL"))
						uc_fecha = texto;
					break;
				case 3:
					if (!texto.equals("NULL"))
						uc_idcliente = Integer.parseInt(texto);
					break;
				case 4:
					if (!texto.equals("NULL"))
						uc_cliente = texto;
					break;
				case 5:
					if (!texto.equals("NULL"))
						uc_linea = Integer.parseInt(texto);
					break;
				case 6:
					if (!texto.equals("NULL"))
						uc_codigo = texto;
					break;
				case 7:
					if (!texto.equals("NULL"))
						uc_articulo = texto;
					break;
				case 8:
					if (!texto.equals("NULL"))
						uc_cantidadunidades = Double.parseDouble(texto);
					break;
				case 9:
					if (!texto.equals("NULL"))
						uc_cantidadbultos = Double.parseDouble(texto);
					break;
				case 10:
					if (!texto.equals("NULL"))
						uc_cantidadsincargo = Double.parseDouble(texto);
					break;
				case 11:
					if (!texto.equals("NULL"))
						uc_descuento = Double.parseDouble(texto);
					break;
				case 12:
					if (!texto.equals("NULL"))
						uc_precio_inicial = Double.parseDouble(texto);
					break;
				case 13:
					if (!texto.equals("NULL"))
						uc_precio_final = Double.parseDouble(texto);
					break;
				case 14:
					if (!texto.equals("NULL"))
						uc_total = Double.parseDouble(texto);
					break;
			}
		}
	}

	/**
	 * Returns null, so callers get no short text for this entity.
	 */
	@Override
	public String toStringResume() {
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
	public int getGranularity() {
		return 0;
	}

	@Override
	public String getStore() {
		return null;
	}

	/**
	 * Returns null, so this entity exposes no code.
	 */
	@Override
	public String getCode() {
		return null;
	}

	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public boolean showStats() {
		return false;
	}

	/**
	 * Always 0, so every pair of entities compares as equal.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

	public String getUc_cte() {
		return uc_cte;
	}

	public void setUc_cte(String uc_cte) {
		this.uc_cte = uc_cte;
	}

	public String getUc_fecha() {
		return uc_fecha;
	}

	public void setUc_fecha(String uc_fecha) {
		this.uc_fecha = uc_fecha;
	}

	public int getUc_idcliente() {
		return uc_idcliente;
	}

	public void setUc_idcliente(int uc_idcliente) {
		this.uc_idcliente = uc_idcliente;
	}

	public String getUc_cliente() {
		return uc_cliente;
	}

	public void setUc_cliente(String uc_cliente) {
		this.uc_cliente = uc_cliente;
	}

	public int getUc_linea() {
		return uc_linea;
	}

	public void setUc_linea(int uc_linea) {
		this.uc_linea = uc_linea;
	}

	public String getUc_codigo() {
		return uc_codigo;
	}

	public void setUc_codigo(String uc_codigo) {
		this.uc_codigo = uc_codigo;
	}

	public String getUc_articulo() {
		return uc_articulo;
	}

	public void setUc_articulo(String uc_articulo) {
		this.uc_articulo = uc_articulo;
	}

	public Double getUc_cantidadunidades() {
		return uc_cantidadunidades;
	}

	public void setUc_cantidadunidades(Double uc_cantidadunidades) {
		this.uc_cantidadunidades = uc_cantidadunidades;
	}

	public Double getUc_cantidadbultos() {
		return uc_cantidadbultos;
	}

	public void setUc_cantidadbultos(Double uc_cantidadbultos) {
		this.uc_cantidadbultos = uc_cantidadbultos;
	}

	public Double getUc_cantidadsincargo() {
		return uc_cantidadsincargo;
	}

	public void setUc_cantidadsincargo(Double uc_cantidadsincargo) {
		this.uc_cantidadsincargo = uc_cantidadsincargo;
	}

	public Double getUc_descuento() {
		return uc_descuento;
	}

	public void setUc_descuento(Double uc_descuento) {
		this.uc_descuento = uc_descuento;
	}

	public Double getUc_precio_inicial() {
		return uc_precio_inicial;
	}

	public void setUc_precio_inicial(Double uc_precio_inicial) {
		this.uc_precio_inicial = uc_precio_inicial;
	}

	public Double getUc_precio_final() {
		return uc_precio_final;
	}

	public void setUc_precio_final(Double uc_precio_final) {
		this.uc_precio_final = uc_precio_final;
	}

	public Double getUc_total() {
		return uc_total;
	}

	public void setUc_total(Double uc_total) {
		this.uc_total = uc_total;
	}
}

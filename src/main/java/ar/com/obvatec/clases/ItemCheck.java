/*
 * Holds a table name, a record text, message text and a checked flag for one item, with getters
 * and setters for each.
 */
package ar.com.obvatec.clases;

public class ItemCheck {
	/**
	 * These defaults are always overwritten by the only constructor, so a null argument stays null
	 * rather than becoming "".
	 */
	private String tabla = "";
	private String reg = "";
	private String mensajes = "";
	private  boolean checked = false;
	
	
	public ItemCheck(String tabla, String reg, String mensajes,
			boolean checked) {
		this.tabla = tabla;
		this.reg = reg;
		this.mensajes = mensajes;
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTabla() {
		return tabla;
	}

	public void setTabla(String tabla) {
		this.tabla = tabla;
	}

	public String getReg() {
		return reg;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public String getMensajes() {
		return mensajes;
	}

	public void setMensajes(String mensajes) {
		this.mensajes = mensajes;
	}
	
}

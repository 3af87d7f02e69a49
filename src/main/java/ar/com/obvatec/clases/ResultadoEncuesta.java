/*
 * Carries one ResultadoEncuesta as eight strings set through the constructor or setters, and adds
 * getFechahorapserv and getFechabajapserv, which reparse fechahora and fechabaja from year-first
 * text into day-first text. Every Entity override returns a fixed default of null, false or 0, so
 * lookup by code never matches and compareEntity treats all instances as equal.
 */
package ar.com.obvatec.clases;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ResultadoEncuesta extends Entity {
	
		/**
		 * All fields are text; the formatting getters expect fechahora as yyyy-MM-dd HH:mm:ss and
		 * fechabaja as yyyy-MM-dd.
		 */
		private String encuestasplanificacion;
		private String fechahora;
		private String fechabaja;
		private String gruposdetalle;
		private String encuestadetalle;
		private String resultado;
		private String enr_usr_name;
		private String estado;
		
	public ResultadoEncuesta() {  }
	
	public ResultadoEncuesta(String encuestasplanificacion, String fechahora, String fechabaja, String gruposdetalle, String encuestadetalle,
			String resultado, String enr_usr_name, String estado) {
		this.encuestasplanificacion = encuestasplanificacion;
		this.fechahora = fechahora;
		this.fechabaja = fechabaja;
		this.gruposdetalle = gruposdetalle;
		this.encuestadetalle = encuestadetalle;
		this.resultado = resultado;
		this.enr_usr_name = enr_usr_name;
		this.estado = estado;
	}

	public String getEncuestasplanificacion() {
		return encuestasplanificacion;
	}

	public void setEncuestasplanificacion(String encuestasplanificacion) {
		this.encuestasplanificacion = encuestasplanificacion;
	}

	public String getFechahora() {
		return fechahora;
	}
	
	/**
	 * Parses fechahora and writes it back as dd/MM/yyyy HH_mm_ss, so day and year swap places and
	 * the time separators become underscores; SimpleDateFormat is lenient by default, so an
	 * out-of-range part such as month 13 rolls over instead of failing.
	 */
	public String getFechahorapserv() {
		String retorno = null;
		Calendar fecha = Calendar.getInstance();
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat todateFormat=new SimpleDateFormat("dd/MM/yyyy HH_mm_ss");
		try {
			fecha.setTime(dateFormat.parse(this.getFechahora()));
			retorno = todateFormat.format(fecha.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return retorno;
		
	}

	public void setFechahora(String fechahora) {
		this.fechahora = fechahora;
	}

	public String getFechabaja() {
		return fechabaja;
	}
	
	/**
	 * Same conversion for the date-only fechabaja, from yyyy-MM-dd to dd/MM/yyyy; parse(String)
	 * reads only a matching prefix, so any time text after the date is dropped.
	 */
	public String getFechabajapserv() {
		String retorno = null;
		Calendar fecha = Calendar.getInstance();
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat todateFormat=new SimpleDateFormat("dd/MM/yyyy");
		try {
			fecha.setTime(dateFormat.parse(this.getFechabaja()));
			retorno = todateFormat.format(fecha.getTime());
		} catch (ParseException e) {
			// On failure null is returned, and a null fechabaja throws NullPointerException as
			// above.
			e.printStackTrace();
		}
		
		return retorno;
		
	}

	public void setFechabaja(String fechabaja) {
		this.fechabaja = fechabaja;
	}

	public String getGruposdetalle() {
		return gruposdetalle;
	}

	public void setGruposdetalle(String gruposdetalle) {
		this.gruposdetalle = gruposdetalle;
	}

	public String getEncuestadetalle() {
		return encuestadetalle;
	}

	public void setEncuestadetalle(String encuestadetalle) {
		this.encuestadetalle = encuestadetalle;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public String getEnr_usr_name() {
		return enr_usr_name;
	}

	public void setEnr_usr_name(String enr_usr_name) {
		this.enr_usr_name = enr_usr_name;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	@Override
	public String toStringResume() {
		return null;
	}

	@Override
	public byte[] toRecord() {
		return null;
	}

	@Override
	public void setRecord(byte[] record) {
		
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

	@Override
	public int compareEntity(Entity e) {
		return 0;
	}

}

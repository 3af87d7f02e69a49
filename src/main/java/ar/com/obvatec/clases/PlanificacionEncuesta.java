/*
 * Holds one survey planning entry as eleven text fields, among them encuesta, fechadesde,
 * fechahasta, grupo, minimoxdia, maximoxdia and finalizada, each with a plain getter and setter.
 * Every Entity override returns null, 0 or false or does nothing, so an entry produces no record,
 * labels, store or code, cannot be found by code, and is never ordered ahead of another.
 */
package ar.com.obvatec.clases;

public class PlanificacionEncuesta extends Entity {

	private String encuestasplanificacionid;
	private String encuesta;
	private String fechaalta;
	private String fechabaja;
	private String fechadesde;
	private String fechahasta;
	private String grupo;
	private String minimoxdia;
	private String maximoxdia;
	private String finalizada;
	private String enp_emp_cod;

	/**
	 * Leaves all eleven fields null.
	 */
	public PlanificacionEncuesta() {
	}
	
	/**
	 * Assigns the values as given, with no parsing or checks, so dates and the per-entry limits
	 * stay plain text.
	 */
	public PlanificacionEncuesta(String encuestasplanificacionid, String encuesta, String fechaalta, String fechabaja, String fechadesde, String fechahasta, String grupo, String minimoxdia, String maximoxdia, String finalizada, String enp_emp_cod) {
		this.encuestasplanificacionid = encuestasplanificacionid;
		this.encuesta = encuesta;
		this.fechaalta = fechaalta;
		this.fechabaja = fechabaja;
		this.fechadesde = fechadesde;
		this.fechahasta = fechahasta;
		this.grupo = grupo;
		this.minimoxdia = minimoxdia;
		this.maximoxdia = maximoxdia;
		this.finalizada = finalizada;
		this.enp_emp_cod = enp_emp_cod;
	}

	public String getEncuestasplanificacionid() {
		return encuestasplanificacionid;
	}

	public void setEncuestasplanificacionid(String encuestasplanificacionid) {
		this.encuestasplanificacionid = encuestasplanificacionid;
	}

	public String getEncuesta() {
		return encuesta;
	}

	public void setEncuesta(String encuesta) {
		this.encuesta = encuesta;
	}

	public String getFechaalta() {
		return fechaalta;
	}

	public void setFechaalta(String fechaalta) {
		this.fechaalta = fechaalta;
	}

	public String getFechabaja() {
		return fechabaja;
	}

	public void setFechabaja(String fechabaja) {
		this.fechabaja = fechabaja;
	}

	public String getFechadesde() {
		return fechadesde;
	}

	public void setFechadesde(String fechadesde) {
		this.fechadesde = fechadesde;
	}

	public String getFechahasta() {
		return fechahasta;
	}

	public void setFechahasta(String fechahasta) {
		this.fechahasta = fechahasta;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getMinimoxdia() {
		return minimoxdia;
	}

	public void setMinimoxdia(String minimoxdia) {
		this.minimoxdia = minimoxdia;
	}

	public String getMaximoxdia() {
		return maximoxdia;
	}

	public void setMaximoxdia(String maximoxdia) {
		this.maximoxdia = maximoxdia;
	}

	public String getFinalizada() {
		return finalizada;
	}

	public void setFinalizada(String finalizada) {
		this.finalizada = finalizada;
	}

	public String getEnp_emp_cod() {
		return enp_emp_cod;
	}

	public void setEnp_emp_cod(String enp_emp_cod) {
		this.enp_emp_cod = enp_emp_cod;
	}

	@Override
	public String toStringResume() {
		return null;
	}

	/**
	 * Returns null instead of bytes, so this type cannot be written through code that relies on
	 * toRecord.
	 */
	@Override
	public byte[] toRecord() {
		return null;
	}

	/**
	 * Does nothing, so a record never fills these fields.
	 */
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

	/**
	 * Returns false for every input, so a lookup by code never matches a planning entry.
	 */
	@Override
	public boolean isCode(String strCod) {
		return false;
	}

	@Override
	public boolean showStats() {
		return false;
	}

	/**
	 * Returns 0 for any argument, so any two entries count as equal when ordered.
	 */
	@Override
	public int compareEntity(Entity e) {
		return 0;
	}
}

/*
 * Holds the values of one ResumenEnvases in boxed fields, filled by the full constructor or by
 * setters after the empty one. As in RenglonPedido, only getCode, isCode and compareEntity carry
 * logic, and all three use ped_det_ped_id, so every object with the same ped_det_ped_id shares a
 * code and compares as equal. The remaining Entity overrides return empty strings, null arrays,
 * granularity 1 and no stats.
 */
package ar.com.obvatec.clases;

public class ResumenEnvases extends Entity{
	
	private Integer ped_det_id;	
	private Integer ped_det_ped_id;	
	private String ped_det_env_cod;	
	private String ped_det_env_des;	
	private Integer ped_det_cant_art_dev;	
	private String ped_det_art_cod;	
	private String ped_det_art_des;
	private Integer ped_det_cant_art_uni;
	private String ped_det_des;
	/**
	 * Stored as passed in; nothing in this class derives it from the other counts.
	 */
	private Integer dif;
	
	/**
	 * Copies each argument into the field of the same name, in declaration order, with no checks,
	 * so null arguments stay null.
	 */
	public ResumenEnvases(Integer ped_det_id, Integer ped_det_ped_id, 
			String ped_det_env_cod, String ped_det_env_des, Integer ped_det_cant_art_dev, String ped_det_art_cod, String ped_det_art_des, 
			Integer ped_det_cant_art_uni, String ped_det_des, Integer dif ) {
		
		this.ped_det_id = ped_det_id;
		this.ped_det_ped_id = ped_det_ped_id;	
		this.ped_det_env_cod = ped_det_env_cod;	
		this.ped_det_env_des = ped_det_env_des;	
		this.ped_det_cant_art_dev = ped_det_cant_art_dev;	
		this.ped_det_art_cod = ped_det_art_cod;	
		this.ped_det_art_des = ped_det_art_des;
		this.ped_det_cant_art_uni = ped_det_cant_art_uni;
		this.ped_det_des = ped_det_des;
		this.dif = dif;
		
	}
	
	/**
	 * Leaves every field null; ped_det_ped_id has to be set before getCode, isCode or
	 * compareEntity is used.
	 */
	public ResumenEnvases() {	}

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
		// Text of ped_det_ped_id, e.g. 7 gives "7"; throws NullPointerException when the id is
		// null.
		return this.ped_det_ped_id.toString();
	}

	@Override
	public boolean isCode(String strCod) {
		// Matches when the trimmed strCod equals the id text ignoring case, so " 7" matches id 7
		// while "07" does not; a null strCod throws NullPointerException.
		if (strCod.trim().toLowerCase().equalsIgnoreCase(this.getPed_det_ped_id().toString()))
			return true;
		
		return false;
	}

	@Override
	public int compareEntity(Entity e) {
		
		return ped_det_ped_id.compareTo(((ResumenEnvases)e).getPed_det_ped_id());
	}


	@Override
	public boolean showStats() {
		return false;
	}

	public Integer getPed_det_id() {
		return ped_det_id;
	}

	public void setPed_det_id(Integer ped_det_id) {
		this.ped_det_id = ped_det_id;
	}

	public Integer getPed_det_ped_id() {
		return ped_det_ped_id;
	}

	/**
	 * Changing this value changes getCode, isCode and compareEntity results for this object.
	 */
	public void setPed_det_ped_id(Integer ped_det_ped_id) {
		this.ped_det_ped_id = ped_det_ped_id;
	}

	public String getPed_det_env_cod() {
		return ped_det_env_cod;
	}

	public void setPed_det_env_cod(String ped_det_env_cod) {
		this.ped_det_env_cod = ped_det_env_cod;
	}

	public String getPed_det_env_des() {
		return ped_det_env_des;
	}

	public void setPed_det_env_des(String ped_det_env_des) {
		this.ped_det_env_des = ped_det_env_des;
	}

	public Integer getPed_det_cant_art_dev() {
		return ped_det_cant_art_dev;
	}

	public void setPed_det_cant_art_dev(Integer ped_det_cant_art_dev) {
		this.ped_det_cant_art_dev = ped_det_cant_art_dev;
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

	public Integer getPed_det_cant_art_uni() {
		return ped_det_cant_art_uni;
	}

	public void setPed_det_cant_art_uni(Integer ped_det_cant_art_uni) {
		this.ped_det_cant_art_uni = ped_det_cant_art_uni;
	}

	public String getPed_det_des() {
		return ped_det_des;
	}

	public void setPed_det_des(String ped_det_des) {
		this.ped_det_des = ped_det_des;
	}

	public Integer getDif() {
		return dif;
	}

	public void setDif(Integer dif) {
		this.dif = dif;
	}
	
}

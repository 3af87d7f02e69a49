/*
 * Holds one row keyed by ped_det_id and ped_det_ped_id, extending Entity. Unlike its neighbours,
 * it gives getCode, isCode and compareEntity working logic, all based on ped_det_ped_id, while its
 * text and record overrides return "" or null.
 */
package ar.com.obvatec.clases;

public class RenglonEnvases extends Entity {
	
	
	
	private Integer ped_det_id;
	private Integer ped_det_ped_id;
	private String ped_det_env_cod;
	private Double ped_det_art_uni_x_bul;
	private String ped_det_env_des;
	private Double ped_det_cant_art;
	
	
	
	/**
	 * Argument order differs from field declaration order: ped_det_env_des comes fourth,
	 * ped_det_cant_art fifth and ped_det_art_uni_x_bul last.
	 */
	public RenglonEnvases(Integer ped_det_id, Integer ped_det_ped_id, String ped_det_env_cod, String ped_det_env_des, Double ped_det_cant_art, Double ped_det_art_uni_x_bul ) {
		
		this.ped_det_id = ped_det_id; 
		this.ped_det_ped_id = ped_det_ped_id;
		this.ped_det_env_cod = ped_det_env_cod;
		this.ped_det_art_uni_x_bul = ped_det_art_uni_x_bul;
		this.ped_det_env_des = ped_det_env_des;
		this.ped_det_cant_art = ped_det_cant_art;
	}	
	
	
	
	/**
	 * Leaves ped_det_ped_id null, so getCode, isCode and compareEntity throw NullPointerException
	 * until it is set.
	 */
	public RenglonEnvases() {
	}



	public String toString() {
		return "";
	}



	
    public String toStringResume() {
        return "";
    }

    public byte[] toRecord() {
        return null;
    }


    
    public String[] getLabels() {
        return null;
    }


    public String[] getLabelsValues() {
        return null;
    }


    
    public void setRecord(byte[] record) {
    }

   
    public int getGranularity() {
        return 1;
    }


    public String getStore() {
        return "";
    }

    
    /**
     * Uses ped_det_ped_id, not ped_det_id, so rows that share ped_det_ped_id report the same code.
     */
    public String getCode() {
        return ped_det_ped_id.toString();
    }

    
    /**
     * Trims strCod before comparing, so " 42 " matches ped_det_ped_id 42. A null strCod throws
     * NullPointerException.
     */
    public boolean isCode(String strCod) {
    	if (strCod.trim().toLowerCase().equalsIgnoreCase(getPed_det_ped_id().toString())) {
    		return true;
    	} else {
    		return false;
    	}
    }

    
    /**
     * Orders rows by ped_det_ped_id ascending, so 3 against 7 gives a negative result. The
     * argument e must be a RenglonEnvases, or the cast throws ClassCastException.
     */
    public int compareEntity(Entity e) {
    	return ped_det_ped_id.compareTo(((RenglonEnvases) e).getPed_det_ped_id());
    }
 
    public boolean showStats() {
        return false;
    }




	public Integer getPed_det_ped_id() {
		return ped_det_ped_id;
	}




	public void setPed_det_ped_id(Integer ped_det_ped_id) {
		this.ped_det_ped_id = ped_det_ped_id;
	}




	public Double getPed_det_cant_art() {
		return ped_det_cant_art;
	}




	public void setPed_det_cant_art(Double ped_det_cant_art) {
		this.ped_det_cant_art = ped_det_cant_art;
	}



	public Integer getPed_det_id() {
		return ped_det_id;
	}




	public void setPed_det_id(Integer ped_det_id) {
		this.ped_det_id = ped_det_id;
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




	public Double getPed_det_art_uni_x_bul() {
		return ped_det_art_uni_x_bul;
	}




	public void setPed_det_art_uni_x_bul(Double ped_det_art_uni_x_bul) {
		this.ped_det_art_uni_x_bul = ped_det_art_uni_x_bul;
	}


}

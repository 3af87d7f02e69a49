/*
 * Pairs an Android RadioGroup with an Integer encuestaDetalleId, keeping a reference to the view
 * itself; neither the constructor nor the setters check either value.
 */
package ar.com.obvatec.clases;

import android.widget.RadioGroup;

public class RadioButtonControl {
	
	private RadioGroup rg;
	private Integer encuestaDetalleId;

	public RadioButtonControl(RadioGroup rg, Integer encuestaDetalleId) {
		this.rg = rg;
		this.encuestaDetalleId = encuestaDetalleId;
	}
	

	public RadioGroup getRg() {
		return rg;
	}
	

	public void setRg(RadioGroup rg) {
		this.rg = rg;
	}
	

	public Integer getEncuestaDetalleId() {
		return encuestaDetalleId;
	}
	

	public void setEncuestaDetalleId(Integer encuestaDetalleId) {
		this.encuestaDetalleId = encuestaDetalleId;
	}
	
	
}

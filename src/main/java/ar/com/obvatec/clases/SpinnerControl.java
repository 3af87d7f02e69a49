/*
 * Pairs an Android Spinner with an Integer encuestaDetalleId, both set in the constructor and
 * replaceable through setters, so code holding a list of these can map each spinner back to its
 * id.
 */
package ar.com.obvatec.clases;

import android.widget.Spinner;

public class SpinnerControl {

	/**
	 * Holds a reference to the widget, not a copy of its state.
	 */
	private Spinner sp;
	private Integer encuestaDetalleId;
	
	public SpinnerControl(Spinner sp, Integer encuestaDetalleId) {
		this.sp = sp;
		this.encuestaDetalleId = encuestaDetalleId;
	}

	public Spinner getSp() {
		return sp;
	}

	public void setSp(Spinner sp) {
		this.sp = sp;
	}

	public Integer getEncuestaDetalleId() {
		return encuestaDetalleId;
	}

	public void setEncuestaDetalleId(Integer encuestaDetalleId) {
		this.encuestaDetalleId = encuestaDetalleId;
	}

}

package ar.com.obvatec.clases;

import android.widget.EditText;
import android.widget.TextView;

public class EditTextControl {
    private EditText nombre;
    private Integer encuestaDetalleId;

    public EditTextControl(EditText nombre, Integer encuestaDetaleId) {
        this.nombre = nombre;
        this.encuestaDetalleId = encuestaDetaleId;
    }

    /**
     * Returns the EditText typed as its superclass TextView, so a caller needs a cast to use
     * EditText-specific methods.
     */
    public TextView getNombre() {
        return nombre;
    }

    public void setNombre(EditText nombre) {
        this.nombre = nombre;
    }

    public Integer getEncuestaDetalleId() {
        return encuestaDetalleId;
    }

    public void setEncuestaDetalleId(Integer encuestaDetalleId) {
        this.encuestaDetalleId = encuestaDetalleId;
    }
}

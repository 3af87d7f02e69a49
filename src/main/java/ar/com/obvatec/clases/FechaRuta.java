package ar.com.obvatec.clases;

import android.app.Application;

import ar.com.obvatec.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Captures the current date when the object is created, as dd/MM/yyyy text, together with the
 * weekday name that Utils.diasemana returns for Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday).
 * Both values stay fixed unless the setters change them.
 */
public class FechaRuta extends Application {
    private String fecha_ruta;
    private String dia;

    public FechaRuta() {
        Calendar c =  Utils.getFechaActual();
        int d=c.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat s=new SimpleDateFormat("dd/MM/yyyy");
        // SimpleDateFormat uses the default locale and time zone; with a day-first pattern, 5
        // March 2024 prints as "05/03/2024".
        this.fecha_ruta = s.format(c.getTime()).toString().trim();
        this.dia=Utils.diasemana(d);
    }

    public String getFecha_ruta() {
        return fecha_ruta;
    }

    public void setFecha_ruta(String fecha_ruta) {
        this.fecha_ruta = fecha_ruta;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }
}

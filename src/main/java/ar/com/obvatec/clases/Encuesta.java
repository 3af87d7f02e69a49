/*
 * Holds one survey assignment: planning id, survey id, description, finished flag, state text and
 * its list of RenglonEncuesta lines. toJSON sends only the planning id, survey id and finished
 * flag. The description, state and lines stay on the object.
 */
package ar.com.obvatec.clases;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Encuesta {
    Integer enc_encuestasplanificacionid;
    Integer enc_encuestaid;
    String enc_descripcion;
    Integer enc_finalizada;
    String enc_estado;
    private List<RenglonEncuesta> renglon;

    /**
     * Keeps the given list reference itself, whereas setRenglon copies the elements.
     */
    public Encuesta(Integer enc_encuestasplanificacionid, Integer enc_encuestaid, String enc_descripcion, Integer enc_finalizada, String enc_estado, List<RenglonEncuesta> renglon) {
        this.enc_encuestasplanificacionid = enc_encuestasplanificacionid;
        this.enc_encuestaid = enc_encuestaid;
        this.enc_descripcion = enc_descripcion;
        this.enc_finalizada = enc_finalizada;
        this.enc_estado = enc_estado;
        this.renglon = renglon;
    }


    public Integer getEnc_encuestaid() {
        return enc_encuestaid;
    }

    public void setEnc_encuestaid(Integer encpla_encuestaid) {
        this.enc_encuestaid = encpla_encuestaid;
    }

    public String getEnc_descripcion() {
        return enc_descripcion;
    }

    public void setEnc_descripcion(String encpla_descripcion) {
        this.enc_descripcion = encpla_descripcion;
    }

    public Integer getEnc_finalizada() {
        return enc_finalizada;
    }

    public void setEnc_finalizada(Integer encpla_finalizada) {
        this.enc_finalizada = encpla_finalizada;
    }

    public Integer getEnc_encuestasplanificacionid() {
        return enc_encuestasplanificacionid;
    }

    public void setEnc_encuestasplanificacionid(Integer enc_encuestasplanificacionid) {
        this.enc_encuestasplanificacionid = enc_encuestasplanificacionid;
    }

    public List<RenglonEncuesta> getRenglon() {
        return renglon;
    }

    /**
     * Copies the elements into a new ArrayList, so later changes to the caller's list do not reach
     * this object. A null argument throws NullPointerException.
     */
    public void setRenglon(List<RenglonEncuesta> renglones) {
        this.renglon = new ArrayList<>();
        for (int i = 0; i < renglones.size(); i++) {
            RenglonEncuesta rn = renglones.get(i);
            this.renglon.add(rn);
        }
    }

    public String getEnc_estado() {
        return enc_estado;
    }

    public void setEnc_estado(String enc_estado) {
        this.enc_estado = enc_estado;
    }

    /**
     * Example: planning 5, survey 2, finished 1 gives
     * {"encuestasplanificacionid":5,"encuesta":2,"finalizada":1}. JSONObject.put with a null value
     * removes the key, so null fields are left out, and a JSONException makes the method return
     * null.
     */
    public String toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encuestasplanificacionid", getEnc_encuestasplanificacionid());
            jsonObject.put("encuesta", getEnc_encuestaid());
            jsonObject.put("finalizada", getEnc_finalizada());
            return jsonObject.toString();
        } catch (JSONException ignored) {
        }
        return null;
    }
}

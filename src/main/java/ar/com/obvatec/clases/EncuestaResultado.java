/*
 * Holds one answer to a survey detail for a client: planning id, detail id, client code, timestamp
 * text, result text and user name. toJSON turns it into a JSON string to send, and the getters and
 * setters expose each value.
 */
package ar.com.obvatec.clases;

import org.json.JSONException;
import org.json.JSONObject;

public class EncuestaResultado {
    Integer enc_encuestasplanificacionid;
    Integer encres_detalleid;
    Integer encres_cli_cod;
    String encres_fecha_hora;
    String encres_resultado;
    String encres_usuario;

    public EncuestaResultado(Integer enc_encuestasplanificacionid, Integer encres_detalleid, Integer encres_cli_cod, String encres_fecha_hora, String encres_resultado, String encres_usuario) {
        this.enc_encuestasplanificacionid = enc_encuestasplanificacionid;
        this.encres_detalleid = encres_detalleid;
        this.encres_cli_cod = encres_cli_cod;
        this.encres_fecha_hora = encres_fecha_hora;
        this.encres_resultado = encres_resultado;
        this.encres_usuario = encres_usuario;
    }

    /**
     * Key mapping: planning id goes to "encuestasplanificacion", timestamp to "fechahora", detail
     * id to "encuestadetalle", result to "resultado" and user to "enr_usr_name"; the client code
     * is not sent. Example: planning 5, detail 12, result "SI" gives those keys with 5, 12 and
     * "SI". A null field drops its key, and a JSONException makes the method return null.
     */
    public String toJSON(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encuestasplanificacion", getEnc_encuestasplanificacionid());
            jsonObject.put("fechahora", getEncres_fecha_hora());
            jsonObject.put("encuestadetalle", getEncres_detalleid());
            jsonObject.put("resultado", getEncres_resultado());
            jsonObject.put("enr_usr_name", getEncres_usuario());
            return jsonObject.toString();
        } catch (JSONException ignored) { }
        return null;
    }

    public Integer getEnc_encuestasplanificacionid() {
        return enc_encuestasplanificacionid;
    }

    public void setEnc_encuestasplanificacionid(Integer enc_encuestasplanificacionid) {
        this.enc_encuestasplanificacionid = enc_encuestasplanificacionid;
    }

    public Integer getEncres_detalleid() {
        return encres_detalleid;
    }

    public void setEncres_detalleid(Integer encres_detalleid) {
        this.encres_detalleid = encres_detalleid;
    }

    public Integer getEncres_cli_cod() {
        return encres_cli_cod;
    }

    public void setEncres_cli_cod(Integer encres_cli_cod) {
        this.encres_cli_cod = encres_cli_cod;
    }

    public String getEncres_fecha_hora() {
        return encres_fecha_hora;
    }

    public void setEncres_fecha_hora(String encres_fecha_hora) {
        this.encres_fecha_hora = encres_fecha_hora;
    }

    public String getEncres_resultado() {
        return encres_resultado;
    }

    public void setEncres_resultado(String encres_resultado) {
        this.encres_resultado = encres_resultado;
    }

    public String getEncres_usuario() {
        return encres_usuario;
    }

    public void setEncres_usuario(String encres_usuario) {
        this.encres_usuario = encres_usuario;
    }
}

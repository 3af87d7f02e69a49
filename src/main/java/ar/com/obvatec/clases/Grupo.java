/*
 * Holds one group detail row: its own id, the group id, the group detail id and a text value, all
 * set by the constructor and replaceable through setters.
 */
package ar.com.obvatec.clases;

public class Grupo{
    Integer grdet_id;
    Integer grdet_grupoid;
    Integer grdet_grupodetalleid;
    String grdet_valor;

    public Grupo(Integer grdet_id, Integer grdet_grupoid, Integer grdet_grupodetalleid, String grdet_valor) {
        this.grdet_id = grdet_id;
        this.grdet_grupoid = grdet_grupoid;
        this.grdet_grupodetalleid = grdet_grupodetalleid;
        this.grdet_valor = grdet_valor;
    }

    public Integer getGrdet_id() {
        return grdet_id;
    }

    public void setGrdet_id(Integer grdet_id) {
        this.grdet_id = grdet_id;
    }

    public Integer getGrdet_grupoid() {
        return grdet_grupoid;
    }

    public void setGrdet_grupoid(Integer grdet_grupoid) {
        this.grdet_grupoid = grdet_grupoid;
    }

    public String getGrdet_valor() {
        return grdet_valor;
    }

    public void setGrdet_valor(String grdet_valor) {
        this.grdet_valor = grdet_valor;
    }

    public Integer getGrdet_grupodetalleid() {
        return grdet_grupodetalleid;
    }

    public void setGrdet_grupodetalleid(Integer grdet_grupodetalleid) {
        this.grdet_grupodetalleid = grdet_grupodetalleid;
    }
}

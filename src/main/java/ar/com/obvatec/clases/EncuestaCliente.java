/*
 * Links a client code to a survey id, with its own id and a completion flag, as four Integer
 * values set by the constructor and changed only through setters.
 */
package ar.com.obvatec.clases;

public class EncuestaCliente {
    Integer encli_id;
    Integer encli_cli_cod;
    Integer encli_encuestaid;
    /**
     * Read and written only through getEncli_finalizada and setEncli_finalizada; no accessor
     * carries the name "completa".
     */
    Integer encli_completa;

    public EncuestaCliente(Integer encli_id, Integer encli_cli_cod, Integer encli_encuestaid, Integer encli_completa) {
        this.encli_id = encli_id;
        this.encli_cli_cod = encli_cli_cod;
        this.encli_encuestaid = encli_encuestaid;
        this.encli_completa = encli_completa;
    }

    public Integer getEncli_id() {
        return encli_id;
    }

    public void setEncli_id(Integer encli_id) {
        this.encli_id = encli_id;
    }

    public Integer getEncli_cli_cod() {
        return encli_cli_cod;
    }

    public void setEncli_cli_cod(Integer encli_cli_cod) {
        this.encli_cli_cod = encli_cli_cod;
    }

    public Integer getEncli_encuestaid() {
        return encli_encuestaid;
    }

    public void setEncli_encuestaid(Integer encli_encuestaid) {
        this.encli_encuestaid = encli_encuestaid;
    }

    /**
     * Returns encli_completa; the method name and the field name differ.
     */
    public Integer getEncli_finalizada() {
        return encli_completa;
    }

    public void setEncli_finalizada(Integer encli_finalizada) {
        this.encli_completa = encli_finalizada;
    }
}

/*
 * Holds an integer code, a description and three text values named as key field, description field
 * and new key field. All five are set in the constructor and can be replaced through setters.
 */
package ar.com.obvatec.clases;

public class Erno {
    private Integer codigo;
    private String descripcion;
    private String campo_clave;
    private String campo_descripcion;
    private String campo_clave_nuevo;

    public Erno(Integer codigo, String descripcion, String campo_clave, String campo_descripcion, String campo_clave_nuevo) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.campo_clave = campo_clave;
        this.campo_descripcion = campo_descripcion;
        this.campo_clave_nuevo = campo_clave_nuevo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCampo_clave() {
        return campo_clave;
    }

    public void setCampo_clave(String campo_clave) {
        this.campo_clave = campo_clave;
    }

    public String getCampo_descripcion() {
        return campo_descripcion;
    }

    public void setCampo_descripcion(String campo_descripcion) {
        this.campo_descripcion = campo_descripcion;
    }

    public String getCampo_clave_nuevo() {
        return campo_clave_nuevo;
    }

    public void setCampo_clave_nuevo(String campo_clave_nuevo) {
        this.campo_clave_nuevo = campo_clave_nuevo;
    }
}

/*
 * Holds one no-purchase record as strings plus an integer client id, and converts it to and from a
 * flat byte record of values separated by "&" and closed by "#". toRecord appends the inherited
 * state and eight of the fields, writing the text NULL for most null fields. setRecord maps up to
 * twelve positions onto state and eleven fields, and leaves a field unchanged when its position
 * holds NULL. Each method keeps its own position list, so check the list in one before relying on
 * the other. The remaining Entity overrides return fixed constants.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class NoCompra extends Entity implements Serializable {

    private String noc_id;
    private String noc_cod;
    private String noc_motivo;
    private String noc_fec;
    private String noc_ven_cod;
    /**
     * This is the only non-String field: toRecord writes it in decimal through concatenation, and
     * setRecord fills it with Integer.parseInt.
     */
    private Integer noc_cli_ide;
    private String noc_emp_cod;
    private String noc_observaciones;
    private String noc_dia;
    private String noc_latitud;
    private String noc_longitud;
    /**
     * Set only by the constructor and its setter; neither toRecord nor setRecord includes it.
     */
    private String noc_estado;

    public NoCompra() {
    }

    /**
     * Assigns every argument directly, with no checks; iNoc_ven_cod goes to noc_ven_cod and
     * iNoc_dia to noc_dia.
     */
    public NoCompra(String noc_id, String noc_cod, String noc_motivo, String noc_fec, String iNoc_ven_cod, Integer noc_cli_ide, String noc_emp_cod, String noc_observaciones, String iNoc_dia, String noc_latitud, String noc_longitud, String noc_estado) {
        this.noc_id=noc_id;
        this.noc_cod = noc_cod;
        this.noc_motivo = noc_motivo;
        this.noc_fec = noc_fec;
        this.noc_ven_cod = iNoc_ven_cod;
        this.noc_cli_ide = noc_cli_ide;
        this.noc_emp_cod = noc_emp_cod;
        this.noc_observaciones = noc_observaciones;

        this.noc_dia = iNoc_dia;
        this.noc_latitud = noc_latitud;
        this.noc_longitud = noc_longitud;
        this.noc_estado = noc_estado;

    }

    /**
     * Appends, in order, state, noc_id, noc_cod, noc_fec, noc_ven_cod, noc_cli_ide, the converted
     * noc_emp_cod, noc_latitud and noc_longitud, each followed by "&"; noc_motivo,
     * noc_observaciones, noc_dia and noc_estado are not written.
     */
    @Override
    public byte[] toRecord() {
        String ans = "";

        // state, and noc_id below, are appended with no null check, so a null value in either
        // becomes the text null through string concatenation.
        ans = ans + state + "&";


        ans = ans + noc_id + "&";
        if (noc_cod != null) {
            ans = ans + noc_cod + "&";
        } else {
            ans = ans + "NULL&";
        }
        if (noc_fec != null) {
            ans = ans + noc_fec + "&";
        } else {
            ans = ans + "NULL&";
        }

        if (noc_ven_cod != null) {
            ans = ans + noc_ven_cod + "&";
        } else {
            ans = ans + "NULL&";
        }
        if (noc_cli_ide != null) {
            ans = ans + noc_cli_ide + "&";
        } else {
            ans = ans + "NULL&";
        }

        if (noc_emp_cod != null) {
            // The company code is written as the value Utils.inicializaValor returns for it with
            // argument 1, not as the raw field.
            ans = ans + Utils.inicializaValor(noc_emp_cod,1) + "&";
        } else {
            ans = ans + "NULL&";
        }


        if (noc_latitud != null) {
            ans = ans + noc_latitud + "&";
        } else {
            ans = ans + "NULL&";
        }
        if (noc_longitud != null) {
            ans = ans + noc_longitud + "&";
        } else {
            ans = ans + "NULL&";
        }
        // Example: state "N", noc_id "7", noc_cod "12" and all other written fields null give
        // N&7&12&NULL&NULL&NULL&NULL&NULL&NULL&# with the terminator after the last "&".
        ans = ans + "#";
        // String.getBytes uses the platform default charset, and setRecord decodes with new
        // String(byte[]), which uses the same default.
        return ans.getBytes();
    }

    /**
     * Reads positions 0 to 11 as state, noc_id, noc_cod, noc_motivo, noc_fec, noc_ven_cod,
     * noc_cli_ide, noc_emp_cod, noc_observaciones, noc_dia, noc_latitud and noc_longitud.
     */
    @Override
    public void setRecord(byte[] cadena) {
        List<String> ans = null;
        // Each "#" is passed to Utils.replaceAll with an empty replacement before Utils.split
        // divides the text on "&"; the tokens are then matched by their index.
        ans = Utils.split(Utils.replaceAll(new String(cadena), "#", ""), "&");

        // If there are fewer tokens, the later fields keep their current values; tokens past index
        // 11 match no case and are ignored.
        for (int i = 0; i < ans.size(); i++) {
            String s = ans.get(i).toString();
            switch (i) {
                case 0:
                    // state takes the token even when it is NULL, unlike every other position.
                    state = s;
                    break;
                case 1:
                    // A NULL token leaves the field as it was, so an object that is reused keeps
                    // its earlier value instead of being cleared.
                    if (!s.equals("NULL")) {
                        noc_id = s;
                    }
                    break;
                case 2:
                    if (!s.equals("NULL")) {
                        noc_cod = s;
                    }
                    break;
                case 3:
                    if (!s.equals("NULL")) {
                        noc_motivo = s;
                    }
                    break;
                case 4:
                    if (!s.equals("NULL")) {
                        noc_fec = s;
                    }
                    break;
                case 5:
                    if (!s.equals("NULL")) {
                        noc_ven_cod = s;
                    }
                    break;
                case 6:
                    if (!s.equals("NULL")) {
                        // A non-numeric token makes Integer.parseInt throw NumberFormatException
                        // after positions 0 to 5 have already been assigned.
                        noc_cli_ide = Integer.parseInt(s);
                    }
                    break;
                case 7:
                    if (!s.equals("NULL")) {
                        noc_emp_cod = s;
                    }
                    break;
                case 8:
                    if (!s.equals("NULL")) {
                        noc_observaciones = s;
                    }
                    break;
                case 9:
                    if (!s.equals("NULL")) {
                        noc_dia = s;
                    }
                    break;
                case 10:
                    if (!s.equals("NULL")) {
                        noc_latitud = s;
                    }
                    break;
                case 11:
                    if (!s.equals("NULL")) {
                        noc_longitud = s;
                    }
                    break;

            }
        }

    }

    public String getNoc_id() {
        return noc_id;
    }

    public void setNoc_id(String noc_id) {
        this.noc_id = noc_id;
    }

    public String getNoc_cod() {
        return noc_cod;
    }

    public void setNoc_cod(String noc_cod) {
        this.noc_cod = noc_cod;
    }

    public String getNoc_motivo() {
        return noc_motivo;
    }

    public void setNoc_motivo(String noc_motivo) {
        this.noc_motivo = noc_motivo;
    }

    public String getNoc_fec() {
        return noc_fec;
    }

    public void setNoc_fec(String noc_fec) {
        this.noc_fec = noc_fec;
    }

    public String getNoc_ven_cod() {
        return noc_ven_cod;
    }

    public void setNoc_ven_cod(String noc_ven_cod) {
        this.noc_ven_cod = noc_ven_cod;
    }

    public Integer getNoc_cli_ide() {
        return noc_cli_ide;
    }

    public void setNoc_cli_ide(Integer noc_cli_ide) {
        this.noc_cli_ide = noc_cli_ide;
    }

    public String getNoc_emp_cod() {
        return noc_emp_cod;
    }

    public void setNoc_emp_cod(String noc_emp_cod) {
        this.noc_emp_cod = noc_emp_cod;
    }

    public String getNoc_observaciones() {
        return noc_observaciones;
    }

    public void setNoc_observaciones(String noc_observaciones) {
        this.noc_observaciones = noc_observaciones;
    }

    public String getNoc_estado() {
        return noc_estado;
    }

    public void setNoc_estado(String noc_estado) {
        this.noc_estado = noc_estado;
    }

    /**
     * These overrides return fixed values: null for the summary, labels, store and code, 0 for
     * granularity, and false for isCode and showStats.
     */
    @Override
    public String toStringResume() {
        return null;
    }

    @Override
    public String[] getLabels() {
        return null;
    }

    @Override
    public String[] getLabelsValues() {
        return null;
    }

    @Override
    public int getGranularity() {
        return 0;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public boolean isCode(String strCod) {
        return false;
    }

    @Override
    public boolean showStats() {
        return false;
    }

    @Override
    public int compareEntity(Entity e) {
        // Reports every pair of entities as equal.
        return 0;
    }

    public String getNoc_latitud() {
        return noc_latitud;
    }

    public void setNoc_latitud(String noc_latitud) {
        this.noc_latitud = noc_latitud;
    }

    public String getNoc_longitud() {
        return noc_longitud;
    }

    public void setNoc_longitud(String noc_longitud) {
        this.noc_longitud = noc_longitud;
    }

    public String getNoc_dia() {
        return noc_dia;
    }

    public void setNoc_dia(String noc_dia) {
        this.noc_dia = noc_dia;
    }
}

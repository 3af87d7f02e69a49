/*
 * Holds clv_cli_ide, clv_art_cod, clv_art_des and clv_saldo and converts them to and from a text
 * record using the same @@ and & separators as Cliente. toRecord writes clv_cli_ide as the @@
 * prefix, then state, clv_art_cod and clv_saldo, ending in #. setRecord puts any @@ prefix into
 * the inherited id and then reads state, clv_cli_ide, clv_art_cod and clv_saldo by index. getCode
 * and compareEntity both work from clv_cli_ide.
 */
package ar.com.obvatec.clases;

public class ClienteEnvase extends Entity {

    private static final long serialVersionUID = 1L;
    /**
     * toRecord, getCode and compareEntity unbox or dereference this value, so it must be set
     * before any of them is called.
     */
    private Integer clv_cli_ide;
    private Integer clv_art_cod;
    /**
     * Set only through the constructor or its setter; neither toRecord nor setRecord carries it.
     */
    private String clv_art_des;
    private Integer clv_saldo;

    public ClienteEnvase() {
    }

    public ClienteEnvase(Integer clv_cli_ide, Integer clv_art_cod, String clv_art_des,
            Integer clv_saldo) {
        this.clv_cli_ide = clv_cli_ide;
        this.clv_art_cod = clv_art_cod;
        this.clv_art_des = clv_art_des;
        this.clv_saldo = clv_saldo;
    }

    /**
     * Decodes the text with the platform default charset via getBytes and new String.
     */
    public ClienteEnvase(String temp) {
        setRecord(temp.getBytes());
    }

    @Override
    public byte[] toRecord() {

        // @@ - SEPARADOR PREFIJO DATOS DEL SISTEMA (ID ENTRADA, ESTADO)
        // & - SEPARADOR CAMPOS
        String s_temp = "";
        // The prefix comes from clv_cli_ide rather than the inherited id, and comparing the
        // Integer with 0 unboxes it.
        if (clv_cli_ide != 0) {
            s_temp += this.clv_cli_ide + "@@";
        }
        s_temp += this.state + "&";
        if (this.clv_art_cod != null) {
            s_temp += this.clv_art_cod + "&";
        } else {
            // A null clv_art_cod is written as 0.
            s_temp += "0&";
        }
        if (this.clv_saldo != null) {
            s_temp += this.clv_saldo + "&";
        } else {
            // (double) 0 concatenates as 0.0, so a null saldo is written as 0.0&, while a set
            // saldo prints as an integer such as 12&.
            s_temp += (double) 0 + "&";
        }
        // Example: clv_cli_ide 5, state A, clv_art_cod 30 and clv_saldo 12 give 5@@A&30&12&#.
        return (s_temp + "#").getBytes();
    }

    public boolean isEditable() {
        return true;
    }

    @Override
    public String toString() {
        return getClv_cli_ide() + " - " + getClv_art_cod();
    }

    @Override
    public void setRecord(byte[] b_record) {
        String s_temp = new String(b_record);

        // The prefix goes into the inherited id field; Integer.parseInt throws
        // NumberFormatException if it is not a whole number.
        if (s_temp.indexOf("@@") >= 0) {
            String[] s_datos_sistema = s_temp.split("@@");
            this.id = Integer.parseInt(s_datos_sistema[0].toString().trim());
            s_temp = s_datos_sistema[1].toString().trim();
        }

        String[] s_datos = s_temp.split("&");

        // Only indexes 0 to 3 are read, as state, clv_cli_ide, clv_art_cod and clv_saldo, and
        // later pieces are ignored. Integer.parseInt throws NumberFormatException for any of the
        // last three pieces that is not a whole number.
        for (int i = 0; i < s_datos.length; i++) {
            String s_dato = s_datos[i].toString().trim();

            switch (i) {
                case 0: // ESTADO
                    this.state = s_dato;
                    break;
                case 1: // IDE
                    this.clv_cli_ide = Integer.parseInt(s_dato);
                    break;
                case 2: // ART_COD
                    this.clv_art_cod = Integer.parseInt(s_dato);
                    break;
                case 3: // SALDO
                    this.clv_saldo = Integer.parseInt(s_dato);
                    break;
            }
        }
    }

    @Override
    public int getGranularity() {
        return 1;
    }

    @Override
    public String getStore() {
        return "Clientes Envases";
    }

    @Override
    public String getCode() {
        // Throws NullPointerException when clv_cli_ide is null.
        return getClv_cli_ide().toString();
    }

    @Override
    public int compareEntity(Entity entity) {
        // Numeric Integer comparison, so 5 sorts before 12; the argument must be a ClienteEnvase
        // or the cast throws ClassCastException.
        return getClv_cli_ide().compareTo(((ClienteEnvase) entity).getClv_cli_ide());
    }

    @Override
    public boolean showStats() {
        return true;
    }

    @Override
    public String[] getLabelsValues() {
        return null;
    }

    @Override
    public boolean isCode(String s_cod) {
        return false;
    }

    /**
     * @return the clv_cli_ide
     */
    public Integer getClv_cli_ide() {
        return clv_cli_ide;
    }

    /**
     * @param clv_cli_ide the clv_cli_ide to set
     */
    public void setClv_cli_ide(Integer clv_cli_ide) {
        this.clv_cli_ide = clv_cli_ide;
    }

    /**
     * @return the clv_art_cod
     */
    public Integer getClv_art_cod() {
        return clv_art_cod;
    }

    /**
     * @param clv_art_cod the clv_art_cod to set
     */
    public void setClv_art_cod(Integer clv_art_cod) {
        this.clv_art_cod = clv_art_cod;
    }

    /**
     * @return the clv_saldo
     */
    public Integer getClv_saldo() {
        return clv_saldo;
    }

    /**
     * @param clv_saldo the clv_saldo to set
     */
    public void setClv_saldo(Integer clv_saldo) {
        this.clv_saldo = clv_saldo;
    }

    @Override
    public String toStringResume() {
        // Throws NullPointerException when clv_art_cod is null.
        return getClv_art_cod().toString();
    }

    @Override
    public String[] getLabels() {
        // Returns null, so callers get no labels for this entity.
        return null;
    }

    /**
     * @return the clv_art_des
     */
    public String getClv_art_des() {
        return clv_art_des;
    }

    /**
     * @param clv_art_des the clv_art_des to set
     */
    public void setClv_art_des(String clv_art_des) {
        this.clv_art_des = clv_art_des;
    }
}

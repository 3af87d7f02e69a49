/*
 * Holds one customer record and converts it to and from a flat text form. toRecord writes an
 * optional id followed by @@, then the state and the customer fields joined by &, and ends the
 * text with #. setRecord splits that text and picks each field by its index, so the two methods
 * must keep the same field order. Most null fields are written as the text NULL, and on reading,
 * most fields skip a NULL piece. The remaining overrides supply the display string, labels, a
 * fixed store name, the code key and an ordering by cli_apn.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Cliente extends Entity implements Serializable {

    public final static String INFO_CTACTE = "Cta.Cte.";
    public final static String INFO_TELNRO = "Tel.Nro.";
    public final static String RUTA_ORDEN = "Orden";
    /**
     * Fixed so Java serialization keeps accepting saved instances of this class across compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String cli_cod;
    private String cli_apn;
    private String cli_cuit;
    private String cli_siv_des;
    private String cli_dir;
    private String cli_car;
    private String cli_tel;
    /**
     * Boxed so an absent value is possible: null is written as NULL, and a NULL piece on read
     * leaves the field as it was.
     */
    private Integer cli_cp;
    private String cli_loc;
    /**
     * Zero counts as no value here: toRecord writes 0 as NULL, and reading NULL back leaves the
     * field unchanged, which is 0 on a new object.
     */
    private int cli_lpr_cod;
    private String cli_cov_des;
    private String rutas;
    private String info;

    /**
     * Always written as a number at index 13 and read back with Integer.valueOf.
     */
    private int total;
    /**
     * Set only by the long constructor and its setter; toRecord and setRecord neither write nor
     * read it, and the same holds for cli_ide_orden and estado.
     */
    private String cli_lpr_des;
    private int cli_ide_orden;
    private String cli_siv_cod;
    private int cli_cov_cod;
    private String cli_fec_alt;
    private String cli_fec_baj;
    private String cli_dto_vta;
    private String estado;
    private String cli_saldo_envases;
    /**
     * Written in Double's string form, such as 1.5, and read back with Double.parseDouble.
     */
    private Double cli_percepcion;
    private String cli_email;
    private String cli_dir_calle;
    /**
     * Written as a plain number even when 0, so unlike cli_lpr_cod a zero goes out as 0 rather
     * than NULL.
     */
    private int cli_dir_altura;
    private String cli_dir_otros;

    /**
     * Leaves reference fields null and int fields 0, so setRecord or the setters can fill them
     * afterwards.
     */
    public Cliente() {

    }

    /**
     * Arguments are assigned by position to fields whose names differ: s_lista_des fills
     * cli_cov_des, s_tipo fills cli_lpr_des, s_condicion_venta fills estado and i_condicion_venta
     * fills cli_cov_cod.
     */
    public Cliente(String s_codigo, String s_apn, String s_cuit,
            String s_iva, String s_direccion, String s_car,
            String s_tel, Integer i_cp, String s_localidad,
            int i_lista_id, String s_lista_des, String s_rutas,
            String s_info, int i_total, String s_tipo, int i_ide_orden,
            String s_iva_cod, int i_condicion_venta, String s_fec_alt,
            String s_fec_baj, String s_descuento, String s_condicion_venta,
            String s_saldo_envases, Double s_percepcion, String s_email,
            String cliDirCalle, int altura, String cli_dir_otros) {

        this.cli_cod = s_codigo;
        this.cli_apn = s_apn;
        this.cli_cuit = s_cuit;
        this.cli_siv_des = s_iva;
        this.cli_dir = s_direccion;
        this.cli_car = s_car;
        this.cli_tel = s_tel;
        this.cli_cp = i_cp;
        this.cli_loc = s_localidad;
        this.cli_lpr_cod = i_lista_id;
        this.cli_cov_des = s_lista_des;
        this.rutas = s_rutas;
        this.info = s_info;

        this.total = i_total;
        this.cli_lpr_des = s_tipo;
        this.cli_ide_orden = i_ide_orden;
        this.cli_siv_cod = s_iva_cod;
        this.cli_cov_cod = i_condicion_venta;
        this.cli_fec_alt = s_fec_alt;
        this.cli_fec_baj = s_fec_baj;
        this.cli_dto_vta = s_descuento;
        this.estado = s_condicion_venta;
        this.cli_saldo_envases = s_saldo_envases;
        this.cli_percepcion = s_percepcion;
        this.cli_email = s_email;
        this.cli_dir_calle = cliDirCalle;
        this.cli_dir_altura = altura;
        this.cli_dir_otros = cli_dir_otros;
    }

    /**
     * Expects text in the toRecord layout; the string goes through getBytes and back through new
     * String in setRecord, both with the platform default charset.
     */
    public Cliente(String s_temp) {
        setRecord(s_temp.getBytes());
    }

    @Override
    public byte[] toRecord() {
        // @@ - SEPARADOR PREFIJO DATOS DEL SISTEMA (ID ENTRADA, ESTADO)
        // & - SEPARADOR CAMPOS

        String s_temp = "";

        // The prefix is written only for a nonzero id, and setRecord reads an id only when it
        // finds @@, so an entity with id 0 round-trips without a prefix.
        if (this.id != 0) {
            s_temp += this.id + "@@";
        }
        // The state always occupies index 0 after the text is split on &.
        s_temp += this.state + "&";
        // Fields from here on are positional: cli_cod is index 1, cli_apn 2, cli_cuit 3 and so on,
        // and setRecord depends on exactly this order.
        if (this.cli_cod != null) {
            s_temp += this.cli_cod + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_apn != null) {
            s_temp += this.cli_apn + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_cuit != null) {
            s_temp += this.cli_cuit + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_siv_des != null) {
            s_temp += this.cli_siv_des + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_dir != null) {
            s_temp += this.cli_dir + "&";
        } else {
            s_temp += "NULL&";
        }
        // cli_loc takes index 6 and cli_cp index 7, matching the LOCALIDAD and COD POSTAL cases in
        // setRecord.
        if (this.cli_loc != null) {
            s_temp += this.cli_loc + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_cp != null) {
            s_temp += this.cli_cp + "&";
        } else {
            s_temp += "NULL&";
        }
        // Example: cli_lpr_cod 3 is written as 3&, while 0 is written as NULL&.
        if (this.cli_lpr_cod != 0) {
            s_temp += this.cli_lpr_cod + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_cov_des != null) {
            s_temp += this.cli_cov_des + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.rutas != null) {
            s_temp += this.rutas + "&";
        } else {
            s_temp += "NULL&";
        }
        // info goes to index 11 and cli_tel to index 12, and setRecord has no case for either
        // index.
        if (this.info != null) {
            s_temp += this.info + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_tel != null) {
            s_temp += this.cli_tel + "&";
        } else {
            s_temp += "NULL&";
        }
        // total and cli_cov_cod are ints, so they have no NULL branch and always appear as numbers
        // at indexes 13 and 14.
        s_temp += this.total + "&";
        s_temp += this.cli_cov_cod + "&";
        // No null check here; string concatenation turns a null reference into the text null at
        // index 15.
        s_temp += this.cli_siv_cod + "&";
        // Index 16 is a fixed 0, which setRecord skips through its default case.
        s_temp += "0&";
        // cli_car lands at index 17, which setRecord also skips.
        if (this.cli_car != null) {
            s_temp += this.cli_car + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_fec_alt != null) {
            s_temp += this.cli_fec_alt + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_dto_vta != null) {
            s_temp += this.cli_dto_vta + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_saldo_envases != null) {
            s_temp += this.cli_saldo_envases + "&";
        } else {
            s_temp += "NULL&";
        }
        // Index 21; a value of 0.75 is written as 0.75&.
        if (this.cli_percepcion != null) {
            s_temp += this.cli_percepcion + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_email != null) {
            s_temp += this.cli_email + "&";
        } else {
            s_temp += "NULL&";
        }
        if (this.cli_dir_calle != null) {
            s_temp += this.cli_dir_calle + "&";
        } else {
            s_temp += "NULL&";
        }
        // Index 24, written even when 0.
        s_temp += this.cli_dir_altura + "&";
        if (this.cli_dir_otros != null) {
            s_temp += this.cli_dir_otros + "&";
        } else {
            s_temp += "NULL&";
        }

        // The closing # becomes the last piece, index 26, after splitting on &, and setRecord
        // ignores it. Example: id 7, state A, cli_cod C1 and cli_apn X produce text starting
        // 7@@A&C1&X& and ending in #. The bytes use the platform default charset.
        return (s_temp + "#").getBytes();
    }

    /**
     * Always true, so every customer counts as editable.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Matches TMP anywhere and case-sensitively, so C-TMP-3 passes and tmp1 does not; cli_cod must
     * not be null, or indexOf throws NullPointerException.
     */
    public boolean isDeleteable() {
        return (cli_cod.indexOf("TMP") >= 0); //Si cli_cod contiene TMP el cliente puede ser borrado
    }

    @Override
    public String toString() {
        // Joins code and cli_apn with a dash, as in C1 - X; a null part prints as null.
        return getCli_cod() + " - " + getCli_apn();
    }

    @Override
    public String toStringResume() {
        // Uses cli_apn alone, with no code.
        return getCli_apn();
    }

    @Override
    public String[] getLabels() {

        // Fifteen display labels counted from zero, with blank entries at indexes 11 and 13.
        String[] labels = {
            "Codigo", "Denominacion",
            "CUIT", "Categoria IVA",
            "Domicilio", "Localidad", "Codigo Postal",
            "Lista de Precios",
            "Condicion Venta",
            "Estado",
            "Rutas",
            "", // posicion 11
            "Mass informacion",
            "", // posicion 13 - TOTAL
            "" // posicion 14
        };

        // Index 14 starts blank in the literal and is filled here, so the returned array always
        // ends with Percepcion.
        labels[14] = "Percepcion";

        return labels;
    }

    @Override
    public void setRecord(byte[] b_record) {
        // Decoded with the platform default charset, the same one toRecord and the string
        // constructor use.
        String s_temp = new String(b_record);

        // An @@ prefix carries the entity id: only pieces 0 and 1 of the split are used, and the
        // rest is trimmed before the fields are split. Integer.parseInt throws
        // NumberFormatException if the prefix is not a whole number.
        if (s_temp.indexOf("@@") >= 0) {
            String[] s_datos_sistema = s_temp.split("@@");
            this.id = Integer.parseInt(s_datos_sistema[0].toString().trim());
            s_temp = s_datos_sistema[1].toString().trim();
        }

        // Each piece is trimmed below, so leading or trailing spaces in a field value are lost.
        String[] s_datos = s_temp.split("&");

        // Fields are assigned by index, so a shorter record leaves later fields untouched, and
        // indexes 11, 12, 16, 17 and any past 25 fall to the default case.
        for (int i = 0; i < s_datos.length; i++) {
            String s_dato = s_datos[i].toString().trim();

            switch (i) {
                case 0: // ESTADO
                    this.state = s_dato;
                    break;
                // Cases 1 to 3 and case 10 store the piece unchanged, so a NULL placeholder
                // arrives as the text NULL rather than as null.
                case 1: // COD
                    this.cli_cod = s_dato;
                    break;
                case 2: // APN
                    this.cli_apn = s_dato;
                    break;
                case 3: // CUIT
                    this.cli_cuit = s_dato;
                    break;
                case 4: // IVA
                    // For fields with this check, the NULL placeholder keeps the current value
                    // instead of clearing it.
                    if (!s_dato.equals("NULL")) {
                        cli_siv_des = s_dato;
                    }
                    break;
                case 5: // DIRECCION
                    if (!s_dato.equals("NULL")) {
                        cli_dir = s_dato;
                    }
                    break;
                case 6: // LOCALIDAD
                    if (!s_dato.equals("NULL")) {
                        cli_loc = s_dato;
                    }
                    break;
                case 7: // COD POSTAL
                    if (!s_dato.equals("NULL")) {
                        // Integer.valueOf accepts whole numbers only: 1425 parses, while 14A
                        // throws NumberFormatException.
                        cli_cp = Integer.valueOf(s_dato);
                    }
                    break;
                case 8: // LISTA DE PRECIOS
                    if (!s_dato.equals("NULL")) {
                        cli_lpr_cod = Integer.valueOf(s_dato);
                    }
                    break;
                case 9: // TIPO
                    if (!s_dato.equals("NULL")) {
                        cli_cov_des = s_dato;
                    }
                    break;
                case 10: // RUTAS
                    rutas = s_dato;
                    break;
                case 13: // TOTAL
                    // No NULL check here; toRecord always writes numbers at indexes 13 and 14, and
                    // any other text would throw NumberFormatException.
                    total = Integer.valueOf(s_dato);
                    break;
                case 14: // CONDICION VENTA
                    cli_cov_cod = Integer.valueOf(s_dato);
                    break;
                case 15: // IVA COD
                    cli_siv_cod = s_dato;
                    break;
                case 18: // FEC BAJA
                    cli_fec_baj = s_dato;
                    break;
                case 19: // DESCUENTO
                    cli_dto_vta = s_dato;
                    break;
                case 20: // SALDO DE ENVASES
                    cli_saldo_envases = s_dato;
                    break;
                case 21: //percepcion
                    if (!s_dato.equals("NULL")) {
                        // Double.parseDouble turns 0.75 back into 0.75; text that is not a number
                        // throws NumberFormatException.
                        cli_percepcion = Double.parseDouble(s_dato);
                    }
                    break;
                case 22:
                    if (!s_dato.equals("NULL")) {
                        cli_email = s_dato;
                    }
                    break;
                case 23:
                    if (!s_dato.equals("NULL")) {
                        cli_dir_calle = s_dato;
                    }
                    break;
                case 24:
                    if (!s_dato.equals("NULL")) {
                        // Parsed like the postal code, so only whole numbers or NULL are accepted
                        // here.
                        cli_dir_altura = Integer.valueOf(s_dato);
                    }
                    break;
                case 25:
                    if (!s_dato.equals("NULL")) {
                        cli_dir_otros = s_dato;
                    }
                    break;
                default:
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
        return "Clientes";
    }

    @Override
    public String getCode() {
        // The customer code serves as the entity code, the same value toString prints first.
        return cli_cod;
    }

    @Override
    public int compareEntity(Entity entity) {
        // Orders customers by cli_apn with String.compareTo, case-sensitive, so Alfa comes before
        // Beta and uppercase letters sort before lowercase. The argument must be a Cliente or the
        // cast throws ClassCastException, and a null cli_apn on this side throws
        // NullPointerException.
        return getCli_apn().compareTo(((Cliente) entity).getCli_apn());
    }

    @Override
    public boolean showStats() {
        return true;
    }

    @Override
    public String[] getLabelsValues() {
        // Returns null rather than an empty array, so callers must check for it.
        return null;
    }

    public Double getCli_percepcion() {
        return cli_percepcion;
    }

    public void setCli_percepcion(Double cli_percepcion) {
        this.cli_percepcion = cli_percepcion;
    }

    /**
     * @return the rutas
     */
    public String getRutas() {
        return rutas;
    }

    /**
     * @param rutas the rutas to set
     */
    public void setRutas(String rutas) {
        this.rutas = rutas;
    }

    /**
     * @return the info
     */
    public String getInfo() {
        return info;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public boolean isCode(String s_cod) {
        // Returns false for any argument, whatever cli_cod holds.
        return false;
    }

    /**
     * @return the total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @return the cli_fec_alt
     */
    public String getCli_fec_alt() {
        return cli_fec_alt;
    }

    /**
     * @param cli_fec_alt the cli_fec_alt to set
     */
    public void setCli_fec_alt(String cli_fec_alt) {
        this.cli_fec_alt = cli_fec_alt;
    }

    /**
     * @return the estado
     */
    public String getEstado() {
        return estado;
    }

    /**
     * @param estado the estado to set
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * @return the cli_fec_baj
     */
    public String getCli_fec_baj() {
        return cli_fec_baj;
    }

    /**
     * @param cli_fec_baj the cli_fec_baj to set
     */
    public void setCli_fec_baj(String cli_fec_baj) {
        this.cli_fec_baj = cli_fec_baj;
    }

    /**
     * @return the cli_dto_vta
     */
    public String getCli_dto_vta() {
        return cli_dto_vta;
    }

    /**
     * @param cli_dto_vta the cli_dto_vta to set
     */
    public void setCli_dto_vta(String cli_dto_vta) {
        this.cli_dto_vta = cli_dto_vta;
    }

    /**
     * @return the cli_cod
     */
    public String getCli_cod() {
        return cli_cod;
    }

    /**
     * @param cli_cod the cli_cod to set
     */
    public void setCli_cod(String cli_cod) {
        this.cli_cod = cli_cod;
    }

    /**
     * @return the cli_apn
     */
    public String getCli_apn() {
        return cli_apn;
    }

    /**
     * @param cli_apn the cli_apn to set
     */
    public void setCli_apn(String cli_apn) {
        this.cli_apn = cli_apn;
    }

    /**
     * @return the cli_cuit
     */
    public String getCli_cuit() {
        return cli_cuit;
    }

    /**
     * @param cli_cuit the cli_cuit to set
     */
    public void setCli_cuit(String cli_cuit) {
        this.cli_cuit = cli_cuit;
    }

    /**
     * @return the cli_siv_des
     */
    public String getCli_siv_des() {
        return cli_siv_des;
    }

    /**
     * @param cli_siv_des the cli_siv_des to set
     */
    public void setCli_siv_des(String cli_siv_des) {
        this.cli_siv_des = cli_siv_des;
    }

    /**
     * @return the cli_dir
     */
    public String getCli_dir() {
        return cli_dir;
    }

    /**
     * @param cli_dir the cli_dir to set
     */
    public void setCli_dir(String cli_dir) {
        this.cli_dir = cli_dir;
    }

    /**
     * @return the cli_car
     */
    public String getCli_car() {
        return cli_car;
    }

    /**
     * @param cli_car the cli_car to set
     */
    public void setCli_car(String cli_car) {
        this.cli_car = cli_car;
    }

    /**
     * @return the cli_tel
     */
    public String getCli_tel() {
        return cli_tel;
    }

    /**
     * @param cli_tel the cli_tel to set
     */
    public void setCli_tel(String cli_tel) {
        this.cli_tel = cli_tel;
    }

    /**
     * @return the cli_cp
     */
    public Integer getCli_cp() {
        return cli_cp;
    }

    /**
     * @param cli_cp the cli_cp to set
     */
    public void setCli_cp(Integer cli_cp) {
        this.cli_cp = cli_cp;
    }

    /**
     * @return the cli_loc
     */
    public String getCli_loc() {
        return cli_loc;
    }

    /**
     * @param cli_loc the cli_loc to set
     */
    public void setCli_loc(String cli_loc) {
        this.cli_loc = cli_loc;
    }

    /**
     * @return the cli_lpr_cod
     */
    public int getCli_lpr_cod() {
        return cli_lpr_cod;
    }

    /**
     * @param cli_lpr_cod the cli_lpr_cod to set
     */
    public void setCli_lpr_cod(int cli_lpr_cod) {
        this.cli_lpr_cod = cli_lpr_cod;
    }

    /**
     * @return the cli_cov_des
     */
    public String getCli_cov_des() {
        return cli_cov_des;
    }

    /**
     * @param cli_cov_des the cli_cov_des to set
     */
    public void setCli_cov_des(String cli_cov_des) {
        this.cli_cov_des = cli_cov_des;
    }

    /**
     * @return the cli_lpr_des
     */
    public String getCli_lpr_des() {
        return cli_lpr_des;
    }

    /**
     * @param cli_lpr_des the cli_lpr_des to set
     */
    public void setCli_lpr_des(String cli_lpr_des) {
        this.cli_lpr_des = cli_lpr_des;
    }

    /**
     * @return the cli_ide_orden
     */
    public int getCli_ide_orden() {
        return cli_ide_orden;
    }

    /**
     * @param cli_ide_orden the cli_ide_orden to set
     */
    public void setCli_ide_orden(int cli_ide_orden) {
        this.cli_ide_orden = cli_ide_orden;
    }

    /**
     * @return the cli_siv_cod
     */
    public String getCli_siv_cod() {
        return cli_siv_cod;
    }

    /**
     * @param cli_siv_cod the cli_siv_cod to set
     */
    public void setCli_siv_cod(String cli_siv_cod) {
        this.cli_siv_cod = cli_siv_cod;
    }

    /**
     * @return the cli_cov_cod
     */
    public int getCli_cov_cod() {
        return cli_cov_cod;
    }

    /**
     * @param cli_cov_cod the cli_cov_cod to set
     */
    public void setCli_cov_cod(int cli_cov_cod) {
        this.cli_cov_cod = cli_cov_cod;
    }

    /**
     * @return the cli_saldo_envases
     */
    public String getCli_saldo_envases() {
        return cli_saldo_envases;
    }

    /**
     * @param cli_saldo_envases the cli_saldo_envases to set
     */
    public void setCli_saldo_envases(String cli_saldo_envases) {
        this.cli_saldo_envases = cli_saldo_envases;
    }

    public String getCli_email() {
        return cli_email;
    }

    public void setCli_email(String cli_email) {
        this.cli_email = cli_email;
    }

    public String getCli_dir_calle() {
        return cli_dir_calle;
    }

    public void setCli_dir_calle(String cli_dir_calle) {
        this.cli_dir_calle = cli_dir_calle;
    }

    public String getCli_dir_otros() {
        return cli_dir_otros;
    }

    public void setCli_dir_otros(String cli_dir_otros) {
        this.cli_dir_otros = cli_dir_otros;
    }

    public int getCli_dir_altura() {
        return cli_dir_altura;
    }

    public void setCli_dir_altura(int cli_dir_altura) {
        this.cli_dir_altura = cli_dir_altura;
    }
}

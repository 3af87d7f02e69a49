/*
 * Holds one payment collection movement for a client (amount, receipt point and number, cheque
 * number, payment form and bank codes) and turns it into a one-line text record. toRecord joins
 * the entity state and a fixed subset of fields with '&', puts a placeholder in place of each
 * missing value and ends the record with '#'. setRecord ignores its input, so this type only
 * produces records and never rebuilds itself from one. The remaining Entity hooks return constant
 * null, zero or false values.
 */
package ar.com.obvatec.clases;

import java.io.Serializable;

public class Cobranza extends Entity implements Serializable{

    private int cob_idcobranza;             //codigo de cobranza interno
    private String cob_mov_fec;             //Fecha que registra el movimiento
    private int cob_mov_cli_ide;            //Codigo de cliente
    private String cob_mov_cli_apn;         //denominación del cliente
    private int cob_mov_nro_sec;            //cod. secuencial
    private String cob_mov_est;             //estado de la cobranza
    private String cob_codinterno;          //codigo interno del detalle de cobranza
    private Double cob_mov_imp;             //importe del mov
    private int cob_mov_car_pto_nro;        //si el mov es de un recibo: punto de venta del comp del recibo
    private int cob_mov_car_nro;            //si el mov es de un recibo: nro del recibo
    private String cob_ped_cod;             //Codigo de referencia para el recibo
    private String cob_mov_nro_che;            //nro de cheque
    private String cob_mov_fec_ven;         //fecha de vencimiento del ch.
    /**
     * Boxed Integer, unlike the int codes above, so it can hold null; toRecord appends it directly
     * with no NULL substitution.
     */
    private Integer cob_mov_tva_cod;       //Forma de cobranza
    private Integer cob_mov_ban_cod;     //codigo bancario
    private String cob_mov_ban_des;         //denominación del banco
    private String cob_mov_tva_des;         //denominación de la Cuenta de cobranza

    /**
     * Copies every argument one-to-one into its field, in declaration order, with no checks; the
     * Double and Integer arguments may be null, and toRecord treats each nullable field in its own
     * way.
     */
    public Cobranza(int cob_idcobranza, String cob_mov_fec, int cob_mov_cli_ide, String cob_mov_cli_apn, int cob_mov_nro_sec,
                    String cob_mov_est, String cob_codinterno, Double cob_mov_imp, int cob_mov_car_pto_nro, int cob_mov_car_nro,
                    String cob_ped_cod, String cob_mov_nro_che, String cob_mov_fec_ven, Integer cob_mov_tva_cod,
                    Integer cob_mov_ban_cod, String cob_mov_ban_des, String cob_mov_tva_des) {
        this.cob_idcobranza = cob_idcobranza;
        this.cob_mov_fec = cob_mov_fec;
        this.cob_mov_cli_ide = cob_mov_cli_ide;
        this.cob_mov_cli_apn = cob_mov_cli_apn;
        this.cob_mov_nro_sec = cob_mov_nro_sec;
        this.cob_mov_est = cob_mov_est;
        this.cob_codinterno = cob_codinterno;
        this.cob_mov_imp = cob_mov_imp;
        this.cob_mov_car_pto_nro = cob_mov_car_pto_nro;
        this.cob_mov_car_nro = cob_mov_car_nro;
        this.cob_ped_cod = cob_ped_cod;
        this.cob_mov_nro_che = cob_mov_nro_che;
        this.cob_mov_fec_ven = cob_mov_fec_ven;
        this.cob_mov_tva_cod = cob_mov_tva_cod;
        this.cob_mov_ban_cod = cob_mov_ban_cod;
        this.cob_mov_ban_des = cob_mov_ban_des;
        this.cob_mov_tva_des = cob_mov_tva_des;
    }

    /**
     * Leaves the int fields at 0 and the object fields null, so a record built right away is
     * mostly zeros and placeholders.
     */
    public Cobranza(){
    }

    @Override
    public String toStringResume() {
        // Gives a short label from the client code and the amount, e.g. "Cliente: 12 Monto:
        // 150.0"; a null amount prints as "null" through string concatenation.
        return "Cliente: "+this.cob_mov_cli_ide+" Monto: "+this.cob_mov_imp;
    }

    @Override
    public byte[] toRecord() {
        // Writes state, id, codinterno, date, client code, client name, sequence, amount, receipt
        // point, receipt number, cheque, payment form, bank code and due date, each followed by
        // '&'. Example: state "N", id 7, codinterno " A:1 ", date null, client 12, name "",
        // sequence 3, amount null, point 1, number 45, cheque null, form 2, bank 4, due null gives
        // "N&7&A_1&NULL&12&NULL&3&0.0&1&45&&2&4&NULL&#".
        String record = this.getState()+"&";

        record = record+this.cob_idcobranza+"&";

        // Trims and turns each ':' into '_', so the field carries no colon; a blank value ends up
        // as an empty slot, not NULL.
        if (this.cob_codinterno!=null)
            record=record+this.cob_codinterno.trim().replaceAll(":", "_")+"&";
        else
            record=record+"NULL"+"&";

        if (this.cob_mov_fec!=null)
            record=record+this.cob_mov_fec.trim().replaceAll(":", "_")+"&";
        else
            record=record+"NULL"+"&";

        record=record+this.cob_mov_cli_ide+"&";

        // Unlike codinterno, a name that is empty after trimming is written as NULL, so the slot
        // is never empty.
        if (this.cob_mov_cli_apn!=null && this.cob_mov_cli_apn.trim().length()>0)
            record=record+this.cob_mov_cli_apn.trim().replaceAll(":", "_")+"&";
        else
            record=record+"NULL"+"&";

        record=record+this.cob_mov_nro_sec+"&";

        // A missing amount becomes 0.0, so this numeric slot always holds a parseable number
        // rather than NULL.
        if (this.cob_mov_imp!=null)
            record=record+this.cob_mov_imp+"&";
        else
            record=record+"0.0"+"&";

        record=record+this.cob_mov_car_pto_nro+"&";

        record=record+this.cob_mov_car_nro+"&";

        // A missing cheque number leaves the slot empty, which shows up as two '&' side by side.
        if (this.cob_mov_nro_che!=null)
            record=record+this.cob_mov_nro_che+"&";
        else
            record=record+""+"&";

        record=record+this.cob_mov_tva_cod+"&";

        record=record+this.cob_mov_ban_cod+"&";

        // Only replaces colons here; the due date is not trimmed, so surrounding spaces are kept.
        if (this.cob_mov_fec_ven!=null)
            record=record+this.cob_mov_fec_ven.replaceAll(":", "_")+"&";
        else
            record=record+"NULL"+"&";

        // The '#' closes the record; getBytes uses the platform default charset, so non-ASCII
        // names depend on it.
        return (record+"#").getBytes();
    }

    @Override
    public void setRecord(byte[] record) {

    }

    /**
     * This and the following overrides return fixed values, so the entity exposes no labels,
     * store, code, stats or ordering.
     */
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
        return 0;
    }

    public int getCob_idcobranza() {
        return cob_idcobranza;
    }

    public void setCob_idcobranza(int cob_idcobranza) {
        this.cob_idcobranza = cob_idcobranza;
    }

    public String getCob_mov_fec() {
        return cob_mov_fec;
    }

    public void setCob_mov_fec(String cob_mov_fec) {
        this.cob_mov_fec = cob_mov_fec;
    }

    public int getCob_mov_cli_ide() {
        return cob_mov_cli_ide;
    }

    public void setCob_mov_cli_ide(int cob_mov_cli_ide) {
        this.cob_mov_cli_ide = cob_mov_cli_ide;
    }

    public String getCob_mov_cli_apn() {
        return cob_mov_cli_apn;
    }

    public void setCob_mov_cli_apn(String cob_mov_cli_apn) {
        this.cob_mov_cli_apn = cob_mov_cli_apn;
    }

    public int getCob_mov_nro_sec() {
        return cob_mov_nro_sec;
    }

    public void setCob_mov_nro_sec(int cob_mov_nro_sec) {
        this.cob_mov_nro_sec = cob_mov_nro_sec;
    }

    public String getCob_mov_est() {
        return cob_mov_est;
    }

    public void setCob_mov_est(String cob_mov_est) {
        this.cob_mov_est = cob_mov_est;
    }

    public String getCob_codinterno() {
        return cob_codinterno;
    }

    public void setCob_codinterno(String cob_codinterno) {
        this.cob_codinterno = cob_codinterno;
    }

    /**
     * Reads the same cob_mov_imp field as getCob_mov_imp; both getters return the same value.
     */
    public Double getCov_mov_imp() {
        return cob_mov_imp;
    }

    /**
     * Writes the same field as setCob_mov_imp, so whichever setter runs last decides the amount.
     */
    public void setCov_mov_imp(Double cov_mov_imp) {
        this.cob_mov_imp = cov_mov_imp;
    }

    public int getCob_mov_car_pto_nro() {
        return cob_mov_car_pto_nro;
    }

    public void setCob_mov_car_pto_nro(int cob_mov_car_pto_nro) {
        this.cob_mov_car_pto_nro = cob_mov_car_pto_nro;
    }

    public int getCob_mov_car_nro() {
        return cob_mov_car_nro;
    }

    public void setCob_mov_car_nro(int cob_mov_car_nro) {
        this.cob_mov_car_nro = cob_mov_car_nro;
    }

    public String getCob_ped_cod() {
        return cob_ped_cod;
    }

    public void setCob_ped_cod(String cob_ped_cod) {
        this.cob_ped_cod = cob_ped_cod;
    }

    public Double getCob_mov_imp() {
        return cob_mov_imp;
    }

    public void setCob_mov_imp(Double cob_mov_imp) {
        this.cob_mov_imp = cob_mov_imp;
    }

    public String getCob_mov_nro_che() {
        return cob_mov_nro_che;
    }

    public void setCob_mov_nro_che(String cob_mov_nro_che) {
        this.cob_mov_nro_che = cob_mov_nro_che;
    }

    public String getCob_mov_fec_ven() {
        return cob_mov_fec_ven;
    }

    public void setCob_mov_fec_ven(String cob_mov_fec_ven) {
        this.cob_mov_fec_ven = cob_mov_fec_ven;
    }

    public Integer getCob_mov_tva_cod() {
        return cob_mov_tva_cod;
    }

    public void setCob_mov_tva_cod(Integer cob_mov_tva_cod) {
        this.cob_mov_tva_cod = cob_mov_tva_cod;
    }

    public Integer getCob_mov_ban_cod() {
        return cob_mov_ban_cod;
    }

    public void setCob_mov_ban_cod(Integer cob_mov_ban_cod) {
        this.cob_mov_ban_cod = cob_mov_ban_cod;
    }

    public String getCob_mov_tva_des() {
        return cob_mov_tva_des;
    }

    public void setCob_mov_tva_des(String cob_mov_tva_des) {
        this.cob_mov_tva_des = cob_mov_tva_des;
    }

    public String getCob_mov_ban_des() {
        return cob_mov_ban_des;
    }

    public void setCob_mov_ban_des(String cob_mov_ban_des) {
        this.cob_mov_ban_des = cob_mov_ban_des;
    }
}

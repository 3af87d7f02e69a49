/*
 * Holds a sales voucher header (type, point, number, date, client, total, balance, sale condition,
 * estpro) plus its list of RenglonComprobante lines, and converts it to and from a '&'-separated
 * text record ending in '#'. toRecord writes the header fields with NULL for missing values, then
 * packs each line as twelve ':'-separated values joined by ';'. setRecord, also reached through
 * the String constructor, splits the text by position, parses each slot into its field and appends
 * the decoded lines to renglon. The other Entity hooks return constant values.
 */
package ar.com.obvatec.clases;

import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comprobante extends Entity implements Serializable {

    private Integer tipo;
    private Integer punto;
    private Integer numero;
    private String fecha;
    private Integer idcliente;
    private String cliente;     //Nombre del cliente
    private Double total;       //importe total
    private Double saldo;       //saldo pendiente
    private String condicionVta;    //condicion de venta
    private String estpro;
    /**
     * Starts as an empty list so that a voucher from the no-arg or String constructor can call
     * isEmpty in toRecord and receive lines in setRecord without a null check.
     */
    private ArrayList<RenglonComprobante> renglon = new ArrayList<RenglonComprobante>(0);


    public Comprobante() {
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show up in this voucher;
     * toRecord calls isEmpty on it, so it must not be null.
     */
    public Comprobante(Integer tipo, Integer punto, Integer numero, String fecha, Integer idcliente, String cliente, Double total, Double saldo, String condicionVta, String estpro, ArrayList<RenglonComprobante> renglon) {
        this.tipo = tipo;
        this.punto = punto;
        this.numero = numero;
        this.fecha = fecha;
        this.idcliente = idcliente;
        this.cliente = cliente;
        this.total = total;
        this.saldo = saldo;
        this.condicionVta = condicionVta;
        this.estpro = estpro;
        this.renglon = renglon;
    }

    /**
     * Works because field initializers run before the constructor body, so renglon is already an
     * empty list when setRecord appends to it.
     */
    public Comprobante(String cadena){
        this.setRecord(cadena.getBytes());
    }

    @Override
    public byte[] toRecord() {
        String record = "";

        // The id and "@@" prefix appears only when id is not 0, so a voucher with id 0 starts
        // straight with its state.
        if (this.id!=0)
            record = record+this.id+"@@";

        record = record+this.state+"&";

        if (this.tipo!=null)
            record=record+this.tipo+"&";
        else
            record=record+"NULL"+"&";

        if (this.punto!=null)
            record=record+this.punto+"&";
        else
            record=record+"NULL"+"&";

        if (this.numero!=null)
            record=record+this.numero+"&";
        else
            record=record+"NULL"+"&";

        if (this.fecha!=null)
            record=record+this.fecha+"&";
        else
            record=record+"NULL"+"&";

        if (this.idcliente!=null)
            record=record+this.idcliente+"&";
        else
            record=record+"NULL"+"&";

        if (this.cliente!=null)
            record=record+this.cliente+"&";
        else
            record=record+"NULL"+"&";

        if (this.total!=null)
            record=record+this.total+"&";
        else
            record=record+"NULL"+"&";

        if (this.saldo!=null)
            record=record+this.saldo+"&";
        else
            record=record+"NULL"+"&";

        if (this.condicionVta!=null)
            record=record+this.condicionVta+"&";
        else
            record=record+"NULL"+"&";

        if (this.estpro!=null)
            record=record+this.estpro+"&";
        else
            record=record+"NULL"+"&";

        // The line list is the last slot and gets no trailing '&'; with no lines it is the text
        // NULL.
        if (this.renglon.isEmpty())
            record=record+"NULL";
        else{
            String info = "";
            RenglonComprobante renglonComprobante;
            for (int i=0; i<this.renglon.size(); i++){
                renglonComprobante = this.renglon.get(i);

                // Missing quantities and prices default to 0.0, so these slots always hold
                // numbers; descuento and the other line values are appended as returned, without a
                // default.
                Double cantidadUnidades=0.0;
                if (renglonComprobante.getCantidadunidades()!=null)
                    cantidadUnidades=renglonComprobante.getCantidadunidades();

                Double cantidadBultos=0.0;
                if (renglonComprobante.getCantidadbulto()!=null)
                    cantidadBultos=renglonComprobante.getCantidadbulto();

                Double cantidadsincargo = 0.0;
                if (renglonComprobante.getCantidadsincargo()!=null)
                    cantidadsincargo=renglonComprobante.getCantidadsincargo();

                Double precioVta=0.0;
                if (renglonComprobante.getPrecioVta()!=null)
                    precioVta = renglonComprobante.getPrecioVta();

                Double precioFin = 0.0;
                if (renglonComprobante.getPrecioFin()!=null)
                    precioFin = renglonComprobante.getPrecioFin();

                // The twelve values follow the order that setRecord reads back by index 0 to 11,
                // and each line ends in ';'; the final ';' is cut off after the loop.
                info = info+renglonComprobante.getTipo()+":"+renglonComprobante.getPunto()+":"+
                        renglonComprobante.getNumero()+":"+renglonComprobante.getLinea()+":"+
                        renglonComprobante.getCodigo()+":"+renglonComprobante.getArticulo()+":"+
                        cantidadUnidades+":"+cantidadBultos+":"+cantidadsincargo+":"+renglonComprobante.getDescuento()+":"+
                        precioVta+":"+precioFin+";";
            }
            //elimina el ultimo ";"
            record=record+info.substring(0, (info.length()-":".length()));
        }

        // The '#' marks the end of the record; setRecord removes it before splitting.
        return (record+"#").getBytes();
    }

    @Override
    public String toStringResume() {
        return null;
    }

    @Override
    public void setRecord(byte[] record) {
        // Each position of the '&'-split list maps to one field: 0 is state, 1 to 10 are the
        // header fields in the order toRecord writes them, and 11 holds the packed lines;
        // positions past 11 are ignored.
        List<String> textos = Utils.split(Utils.replaceAll(new String(record), "#",""), "&");

        for (int i=0; i<textos.size(); i++){
            String texto = textos.get(i).toString();
            switch (i){
                case 0:
                    this.state = texto;
                    break;
                case 1:
                    // Numeric header slots must hold number text; Integer.parseInt and
                    // Double.parseDouble throw NumberFormatException on anything else, including
                    // the word NULL.
                    this.tipo= Integer.parseInt(texto);
                    break;
                case 2:
                    this.punto= Integer.parseInt(texto);
                    break;
                case 3:
                    this.numero = Integer.parseInt(texto);
                    break;
                case 4:
                    this.fecha = texto;
                    break;
                case 5:
                    this.idcliente = Integer.parseInt(texto);
                    break;
                case 6:
                    this.cliente = texto;
                    break;
                case 7:
                    this.total = Double.parseDouble(texto);
                    break;
                case 8:
                    this.saldo = Double.parseDouble(texto);
                    break;
                case 9:
                    this.condicionVta = texto;
                    break;
                case 10:
                    this.estpro = texto;
                    break;
                case 11:
                    // Drops the last character of the slot, then splits it into lines on ';' and
                    // each line into values on ':'.
                    List<String> data = Utils.split(texto.substring(0, (texto.length()- 1)), ";");
                    for (int j=0; j<data.size(); j++){
                        List<String> field = Utils.split(data.get(j).toString().trim(), ":");
                        // A line with fewer than twelve values is skipped; a slot that reads NULL
                        // becomes "NUL", a single value, so it yields no lines.
                        if (field.size()>=12){
                            Integer tipo= null;
                            if (!field.get(0).toString().equals("NULL"))
                                tipo = Integer.valueOf(field.get(0).toString());

                            Integer punto= null;
                            if (!field.get(1).toString().equals("NULL"))
                                punto = Integer.valueOf(field.get(1).toString());

                            Integer numero= null;
                            if (!field.get(2).toString().equals("NULL"))
                                numero = Integer.valueOf(field.get(2).toString());

                            // A line number of NULL falls back to the line's 1-based position in
                            // the slot, e.g. the second line gets 2.
                            Integer linea= null;
                            if (!field.get(3).toString().equals("NULL"))
                                linea = Integer.valueOf(field.get(3).toString());
                            else
                                linea = j+1;

                            String codigo= null;
                            if (!field.get(4).toString().equals("NULL"))
                                codigo = field.get(4).toString();

                            String articulo= null;
                            if (!field.get(5).toString().equals("NULL"))
                                articulo = field.get(5).toString();

                            Double cantidadunidades = null;
                            if (!field.get(6).toString().equals("NULL"))
                                cantidadunidades = Double.parseDouble(field.get(6).toString());

                            Double cantidadbultos = null;
                            if (!field.get(7).toString().equals("NULL"))
                                cantidadbultos = Double.parseDouble(field.get(7).toString());

                            Double cantidadsincargo= null;
                            if (!field.get(8).toString().equals("NULL"))
                                cantidadsincargo = Double.parseDouble(field.get(8).toString());

                            Double descuento =null;
                            if (!field.get(9).toString().equals("NULL"))
                                descuento = Double.valueOf(field.get(9).toString());

                            Double precioVta= null;
                            if (!field.get(10).toString().equals("NULL"))
                                precioVta = Double.valueOf(field.get(10).toString());

                            Double precioFin=null;
                            if (!field.get(11).toString().equals("NULL"))
                                precioFin = Double.valueOf(field.get(11).toString());

                            // Lines are appended to the existing list, so calling setRecord twice
                            // on one voucher keeps the lines from both calls.
                            RenglonComprobante renglonComprobante = new RenglonComprobante(tipo, punto, numero, linea, codigo, articulo, cantidadunidades, cantidadbultos, cantidadsincargo, descuento, precioVta, precioFin);
                            this.renglon.add(renglonComprobante);
                        }
                    }
                    break;
            }
        }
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
        return 0;
    }

    /**
     * Returns the live list, so adding or removing lines through it changes what toRecord writes.
     */
    public ArrayList<RenglonComprobante> getRenglon() {
        return renglon;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public void setPunto(Integer punto) {
        this.punto = punto;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setIdcliente(Integer idcliente) {
        this.idcliente = idcliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public void setCondicionVta(String condicionVta) {
        this.condicionVta = condicionVta;
    }

    public void setEstpro(String estpro) {
        this.estpro = estpro;
    }

    /**
     * Replaces the list reference outright; the new list must not be null for toRecord to work.
     */
    public void setRenglon(ArrayList<RenglonComprobante> renglon) {
        this.renglon = renglon;
    }

    public Integer getTipo() {
        return tipo;
    }

    public Integer getPunto() {
        return punto;
    }

    public Integer getNumero() {
        return numero;
    }

    public String getFecha() {
        return fecha;
    }

    public Integer getIdcliente() {
        return idcliente;
    }

    public String getCliente() {
        return cliente;
    }

    public Double getTotal() {
        return total;
    }

    public Double getSaldo() {
        return saldo;
    }

    public String getCondicionVta() {
        return condicionVta;
    }

    public String getEstpro() {
        return estpro;
    }
}

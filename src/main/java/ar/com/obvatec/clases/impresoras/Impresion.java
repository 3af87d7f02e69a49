/*
 * Turns stored orders and collections into plain text for printing: estimates in an A4 layout, a
 * narrow layout and two ticket layouts, type A and type B invoices, a summary of containers for an
 * order, and a collection receipt. Every order-based method loads the order by code through
 * pedido_buscar, opens with imprimeCabecera, walks the order lines through the same four-way
 * choice between packages, free-only, mixed and plain lines, derives the totals and then writes
 * them back with pedido_actualizarTotal before returning the text. Building an order printout
 * therefore also updates the database. The only state the methods share is the usuario field, read
 * by imprimeCabecera.
 */
package ar.com.obvatec.clases.impresoras;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.DatabaseUtils;

import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.ResumenEnvases;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

public class Impresion {
    /**
     * The user whose trade name heads every printout; it may be null, which leaves the header
     * empty.
     */
    Usuario usuario;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mmDevice;

    /**
     * Keeps the given user as is. A null user is accepted, and imprimeCabecera then returns an
     * empty header.
     */
    public Impresion(Usuario pusuario) {
        this.usuario = pusuario;
    }

    /**
     * Returns the user's trimmed trade name, or an empty string when there is no user or the name
     * is only blanks. Each printout concatenates this value directly, so an empty result leaves
     * just the newline that follows it.
     */
    public String imprimeCabecera(){
        String strCab = "";
        if (usuario != null){
            if (usuario.getEmp_nom_fantasia().trim().length() > 0 )
                strCab = usuario.getEmp_nom_fantasia().trim();
        }
        return strCab;
    }

    /**
     * Builds the A4 estimate for the order whose code is pedCod. The header is tab-indented, a
     * table follows with quantity, code, description, discount, price and line total, then blank
     * lines fill the sheet up to max_lineas and one totals row ends it. The totals are written
     * back to the order before the text is returned. Any failure, including a missing order, comes
     * out as EventoExcepcion.
     */
    public String getPresupuestoA4_2(String pedCod, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion {
        try {
            // sqlEscapeString wraps the code in single quotes and doubles any quote inside it, so
            // a code such as 12'3 becomes '12''3' within the " and ped_cod = " fragment handed to
            // pedido_buscar.
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(pedCod);
            // If no order comes back, the first getter call fails and the outer catch reports it
            // as "Error al recuperar Pedido".
            Pedido p = simgestion.pedido_buscar(filtro);
            // The first line shows the print time and the number built from the point of sale and
            // ped_id. The second line shows the load number as point-of-sale, then number.
            String cadena = "\n\n"+imprimeCabecera()+"\n\t\t\t\t\t"+Utils.getFechaHora()+"  ("+p.getPed_cfi_pto_nro()+"-"+p.getPed_id()+")\r\n";
            cadena += "\t\t\t\t\tCarga: "+p.getPed_car_pto_nro()+"-"+p.getPed_car_nro()+"\r\n";
            cadena += "\n\n\r\n";
            // The tabs are prefixed to the whole text built so far rather than to the new customer
            // line, so they land before the leading blank lines. The next statement does the same,
            // and the indentation piles up at the very start of the page.
            cadena = "\t\t\t\t\t\t\t       "+cadena + Utils.recortaCadena(p.getPed_cli_apn().trim(), 50)+"("+p.getPed_cli_cod()+") - "+p.getPed_cov_des().trim()+"\r\n";
            cadena = "\t\t\t\t\t\t\t"+cadena + p.getPed_cli_dir()+","+p.getPed_cli_loc()+" - Obs: "+Utils.recortaCadena(p.getPed_obs().trim(),50)+"\r\n";
            cadena += "\n";
            // Column headings; the widths passed to rellenaCadena in the loop below are 4+5, 4,
            // 32, 5, 8 and 8, and they are meant to sit under these labels.
            cadena += "   CANT\t\t  ARTICULO\t\t    \t     DTO    PRECIO    TOTAL\r\n";
            Double subtotal = 0.0;
            Double gravado = 0.0;
            Double iva = 0.0;
            Double descuento = 0.0;
            Double percepcion = .0;
            // For each line the quantity and amount are worked out first and then one of four
            // layouts is chosen. The charged amount alone feeds subtotal; free units always print
            // at 0.00.
            for (int i=0; i<p.getRenglon().size(); i++) {
                RenglonPedido linea = p.getRenglon().get(i);
                Double precio = 0.0;
                String unidades;
                Double lsubtot;
                // Packages take priority: with cant_bul 2 at a price of 150, lsubtot is 300.00 and
                // the free count is not looked at. Otherwise only the charged units count, so 5
                // articles with 2 free at 10 give units "3" and lsubtot 30.00.
                if (linea.getPed_det_cant_bul() > 0) {
                    unidades = String.valueOf(linea.getPed_det_cant_bul());
                    lsubtot = Utils.redondear(linea.getPed_det_cant_bul() * linea.getPed_det_precio(), 2).doubleValue();
                } else {
                    unidades = String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car());
                    lsubtot = Utils.redondear((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) * linea.getPed_det_precio(), 2).doubleValue();
                }
                subtotal = subtotal + lsubtot;
                // The discount column defaults to "  0.0" and shows the line's own percentage only
                // when that percentage is above zero. It is display only; amounts here are not
                // reduced by it.
                String dto = Utils.rellenaCadena("  0.0", " ", 5, true);
                if (linea.getPed_det_descuento() > 0) {
                    dto = Utils.rellenaCadena(linea.getPed_det_descuento().toString(), " ", 5, true);
                }
                // When the article has a per-kilo count, "/N" follows the quantity. Otherwise five
                // spaces take its place so the code column keeps the same position.
                String unixBulVar = "     ";
                if (linea.getPed_can_art_x_kg() > 0) {
                    unixBulVar = "/"+Utils.rellenaCadena(linea.getPed_can_art_x_kg().toString(), " ", 4, true);
                }
                // The choice goes in this order: packages; only free units (charged count zero or
                // less with some free); mixed (more articles than free, some free), which prints a
                // charged row and then a 0.00 row; and anything else as a plain row. For example,
                // 2 articles with 2 free is free-only, and 5 with 2 free is mixed.
                if (linea.getPed_det_cant_bul() > 0) {
                    cadena += Utils.rellenaCadena(unidades.toString(), " ", 4, true) + unixBulVar + "  " + Utils.rellenaCadena(linea.getPed_det_art_cod().trim(), " ", 4, true) + "- " +
                            Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 32, false) + "  " + dto+"  "+  Utils.rellenaCadena(linea.getPed_det_precio().toString(), " ", 8, true) + "  " + Utils.rellenaCadena(lsubtot.toString(), " ", 8, true) + "\r\n";
                } else if ((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) <= 0 && linea.getPed_det_cant_sin_car() > 0) {
                    //Solo sin cargo
                    cadena += Utils.rellenaCadena(linea.getPed_det_cant_art().toString(), " ", 4, true) + unixBulVar + "  " + Utils.rellenaCadena(linea.getPed_det_art_cod().trim(), " ", 4, true) + "- " +
                            Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 32, false) + dto + "  "+Utils.rellenaCadena("0.00", " ", 8, true) + "  " + Utils.rellenaCadena("0.00", " ", 8, true) + "\r\n";
                } else if (linea.getPed_det_cant_art() > linea.getPed_det_cant_sin_car() && linea.getPed_det_cant_sin_car() > 0) {
                    // Mixed case, first row: the charged units (5 articles with 2 free gives 3)
                    // with the price and lsubtot. The row after it repeats the article with the 2
                    // free units at 0.00.
                    cadena += Utils.rellenaCadena(String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()).toString(), " ", 4, true)+ unixBulVar + "  " + Utils.rellenaCadena(linea.getPed_det_art_cod().trim(), " ", 4, true) + "- " +
                            Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 32, false) + "  " + dto+"  "+ Utils.rellenaCadena(linea.getPed_det_precio().toString().trim(), " ", 8, true) + "  " + Utils.rellenaCadena(lsubtot.toString().trim(), " ", 8, true) + "\r\n";
                    cadena += Utils.rellenaCadena(String.valueOf(linea.getPed_det_cant_sin_car()).toString(), " ", 4, true) + unixBulVar + "  " + Utils.rellenaCadena(linea.getPed_det_art_cod().trim(), " ", 4, true) + "- " +
                            Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 32, false) + "  " + dto+"  "+  Utils.rellenaCadena("0.00", " ", 8, true) + "  " + Utils.rellenaCadena("0.00", " ", 8, true) + "\r\n";
                } else {
                    cadena += Utils.rellenaCadena(unidades.toString(), " ", 4, true) + unixBulVar + "  " + Utils.rellenaCadena(linea.getPed_det_art_cod().trim(), " ", 4, true) + "- " +
                            Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 32, false) + "  " + dto+"  "+ Utils.rellenaCadena(linea.getPed_det_precio().toString(), " ", 8, true) + "  " + Utils.rellenaCadena(lsubtot.toString(), " ", 8, true) + "\r\n";
                }
            }
            // The discount is not summed from the lines. It is the gap between the line subtotal
            // and the stored order total: subtotal 1000.00 and ped_tot 950.00 give descuento
            // 50.00. So neto_gravado is 950.00 again, and with percepcion fixed at 0 the final
            // total also equals ped_tot.
            Double total = Utils.redondear(p.getPed_tot(), 2).doubleValue();
            descuento = Utils.redondear(subtotal - total, 2).doubleValue();
            percepcion = 0.0;
            Double neto_gravado = Utils.redondear(subtotal - descuento, 2).doubleValue();
            Double total_final = Utils.redondear(total + percepcion, 2).doubleValue();
            // completa con saltos de linea hasta max_lineas renglones
            int dif = max_lineas - p.getRenglon().size();
            // The gap is measured in order lines. With max_lineas 15 and 4 lines, a carriage
            // return and 11 line feeds move the totals row down; with 15 or more lines, a single
            // CRLF is written.
            if (dif > 0) {
                cadena += "\r";
                for (int i = 0; i < dif; i++) {
                    cadena += "\n";
                }
            } else {
                cadena += "\r\n";
            }
            // One tab-separated row holds subtotal, discount, net taxed amount, perception (always
            // 0 here) and the final total, at widths 8, 7, 8, 8 and 8.
            cadena += Utils.rellenaCadena(Utils.redondear(subtotal, 2).toString(), " ", 8, true) + "\t" + Utils.rellenaCadena(Utils.redondear(descuento, 2).toString(), " ", 7, true) + "\t" + Utils.rellenaCadena(neto_gravado.toString(), " ", 8, true) + "\t" + Utils.rellenaCadena(Utils.redondear(percepcion, 2).toString(), " ", 8, true) + "\t\t  " + Utils.rellenaCadena(total_final.toString(), " ", 8, true) + "\r\n";
            // The copy number printed is the stored print count plus one.
            Integer copia = p.getPed_num_impresiones()+1;
            cadena += "Copias Impresas:"+copia+"\r\n";
            try {
                // The derived subtotal, discount, zero VAT, perception and the stored total are
                // written back. A failure here is reported as a totals-update error instead of a
                // lookup error, and the text is then not returned.
                simgestion.pedido_actualizarTotal(p.getPed_cod(), p.getPed_cli_cod(), subtotal, descuento, 0.0, percepcion, total);
            } catch (Exception ex1) {
                throw new EventoExcepcion("Error al actualizar totales de pedido: " + ex1.getMessage(), ex1);
            }
            return  cadena;
        } catch (Exception ex){
            // Turns any other failure in building the text into EventoExcepcion, keeping the
            // cause.
            throw new EventoExcepcion("Error al recuperar Pedido: " + ex.getMessage(), ex);
        }

    }

    /**
     * Builds a narrow estimate. Each order line takes three printed rows: the quantity and price,
     * then the code and the first part of the description, then the rest of the description and
     * the line total. Only the final total is printed at the end. Totals are derived and written
     * back as in the A4 estimate; max_lineas has no effect on the output.
     */
    public String getPresupuestoTZ(String pedCod, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion {
        try {
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(pedCod);
            Pedido p = simgestion.pedido_buscar(filtro);
            // This header uses Utils.getStrFechaHora and shows only the load number and ped_id,
            // not the points of sale.
            String cadena = imprimeCabecera()+"\n";
            cadena += Utils.getStrFechaHora()+"\r\n";
            cadena += " Carga:"+p.getPed_car_nro() + " - No:" + p.getPed_id()+"\r\n";
            cadena += " " + Utils.recortaCadena(p.getPed_cli_apn().trim(), 22) +"("+p.getPed_cli_cod()+")\r\n";
            // The notes row is added only when the notes are not blank, cut to 46 characters. The
            // locality row below is skipped in the same way.
            if (p.getPed_obs().trim().length() > 0){
                cadena += " " + Utils.recortaCadena(p.getPed_obs().trim(),46)+"\r\n";
            }
            cadena += " " + Utils.recortaCadena(p.getPed_cli_dir(), 28)+"\r\n";
            if (p.getPed_cli_loc().trim().length() > 0) {
                cadena += " " + Utils.recortaCadena(p.getPed_cli_loc(), 28) + "\r\n";
            }
            cadena += " " + p.getPed_cov_des().trim() +"\r\n\n";
            cadena += " DETALLE \r\n";
            Double subtotal = 0.0;
            Double gravado = 0.0;
            Double iva = 0.0;
            Double descuento = 0.0;
            Double percepcion = .0;
            for (int i = 0; i < p.getRenglon().size(); i++) {
                RenglonPedido linea = p.getRenglon().get(i);
                Double precio = 0.0;
                String unidades;
                Double lsubtot;
                if (linea.getPed_det_cant_bul() > 0) {
                    unidades = String.valueOf(linea.getPed_det_cant_bul());
                    lsubtot = Utils.redondear(linea.getPed_det_cant_bul() * linea.getPed_det_precio(), 2).doubleValue();
                } else {
                    unidades = String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car());
                    lsubtot = Utils.redondear((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) * linea.getPed_det_precio(), 2).doubleValue();
                }
                subtotal = subtotal + lsubtot;
                String dto = Utils.rellenaCadena("  0.0", " ", 6, true);
                if (linea.getPed_det_descuento() > 0) {
                    dto = Utils.rellenaCadena(linea.getPed_det_descuento().toString(), " ", 6, true);
                }
                // Unlike the A4 layout, no filler is used when there is no per-kilo count, because
                // the quantity row has no fixed columns after it.
                String unixBulVar = "";
                if (linea.getPed_can_art_x_kg() > 0) {
                    unixBulVar = "/"+Utils.rellenaCadena(linea.getPed_can_art_x_kg().toString(), " ", 4, true);
                }
                // descripciones largas se parten en dos renglones
                String artDes1 = Utils.recortaCadena(linea.getPed_det_art_des().trim().toUpperCase(), 24);
                // By default the third row holds only the total, right-aligned to 25 characters. A
                // description longer than 24 characters puts its remainder on the third row,
                // padded to 18, and the total width shrinks to 8 to fit beside it. A 30-character
                // name prints 24 characters on the second row and 6 on the third.
                String artDes2 = "";
                String totLinea = Utils.rellenaCadena(lsubtot.toString(), " ", 25, true);
                if (linea.getPed_det_art_des().trim().toUpperCase().length() > 24){
                    artDes2 = " "+Utils.rellenaCadena(Utils.recortaCadena(linea.getPed_det_art_des().trim().toUpperCase(),24,linea.getPed_det_art_des().trim().length()), " ", 18, false);
                    totLinea = Utils.rellenaCadena(lsubtot.toString(), " ", 8, true);
                }
                // Package lines print without a leading space, whereas the other three layouts
                // start with one.
                if (linea.getPed_det_cant_bul() > 0) {
                    cadena += Utils.rellenaCadena(unidades.toString(), " ", 4, true) + unixBulVar + " x "+linea.getPed_det_precio().toString()+"\r\n "+ linea.getPed_det_art_cod().trim() + "-" + artDes1 + "\r\n" + artDes2+" " + totLinea + "\r\n";
                } else if ((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) <= 0 && linea.getPed_det_cant_sin_car() > 0) {
                    //Solo sin cargo
                    cadena += " "+Utils.rellenaCadena(linea.getPed_det_cant_art().toString(), " ", 4, true)+unixBulVar+" x 0.00\r\n "+linea.getPed_det_art_cod().trim() + "-" + artDes1 + "\r\n" +artDes2+" "+ Utils.rellenaCadena("0.00", " ", 8, true) + "\r\n";
                } else if (linea.getPed_det_cant_art() > linea.getPed_det_cant_sin_car() && linea.getPed_det_cant_sin_car() > 0) {
                    // Mixed lines show the charged units followed by the free count in parentheses
                    // on a single row. With 5 articles and 2 free this prints 3 (2) x price, and
                    // the total covers only the 3.
                    cadena += " " + Utils.rellenaCadena(String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()).toString(), " ", 4, true)+ unixBulVar + " ("+linea.getPed_det_cant_sin_car()+") x "+linea.getPed_det_precio().toString()+"\r\n "+ linea.getPed_det_art_cod().trim() + "-" + artDes1+"\r\n" +artDes2+" "+ totLinea + "\r\n";
                } else {
                    cadena += " "+Utils.rellenaCadena(unidades.toString(), " ", 4, true) + unixBulVar + " x "+linea.getPed_det_precio().toString()+"\r\n " + linea.getPed_det_art_cod().trim() + "-" + artDes1+"\r\n"+artDes2+" " +totLinea + "\r\n";
                }
            }
            // Same derivation as the A4 estimate: descuento is the line subtotal minus the stored
            // total, and the final total equals the stored total.
            Double total = Utils.redondear(p.getPed_tot(), 2).doubleValue();
            descuento = Utils.redondear(subtotal - total, 2).doubleValue();
            percepcion = 0.0;
            Double neto_gravado = Utils.redondear(subtotal - descuento, 2).doubleValue();
            Double total_final = Utils.redondear(total + percepcion, 2).doubleValue();
            cadena += "\r\n\n";
            String strSaltos = "";
            Integer saltos = 20 - p.getRenglon().size();
            for (int i=0; i<saltos; i++){
                strSaltos += "\n";
            }
            // Only the final total is printed, right-aligned to 25 characters; subtotal and
            // discount are written back but not shown.
            cadena += Utils.rellenaCadena(total_final.toString(), " ", 25, true)+"\r\n";
            Integer copia = p.getPed_num_impresiones()+1;
            cadena += "Copias Impresas:"+copia+"\r\n";
            try {
                // The writeback passes the same values as the A4 estimate, so both layouts leave
                // the order with the same totals.
                simgestion.pedido_actualizarTotal(p.getPed_cod(), p.getPed_cli_cod(), subtotal, descuento, 0.0, percepcion, total);
            } catch (Exception ex1) {
                throw new EventoExcepcion("Error al actualizar totales de pedido: " + ex1.getMessage(), ex1);
            }
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar Pedido: " + ex.getMessage(), ex);
        }

    }
    
    /**
     * Builds a type B invoice. The order is reloaded by the code of c so the printed data comes
     * from the database, but the writeback uses c's code and customer. Prices print as stored, VAT
     * included. A perception percentage taken from the customer is applied to the order total, and
     * the final total with perception is the value written back.
     */
    public String getFacturaB(Pedido c, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion {
        try {
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(c.getPed_cod());
            Pedido p = simgestion.pedido_buscar(filtro);
            // The first line has the order date cut to 11 characters and the document number built
            // from letter, point of sale and number.
            String cadena = "\n"+imprimeCabecera()+"\n\t\t\t\t\t\t\t"+Utils.recortaCadena(p.getPed_fec().trim(),11)+"  ("+p.getPed_cfi_let().trim()+"-"+p.getPed_cfi_pto_nro()+"-"+p.getPed_cfi_nro()+")\r\n";
            cadena += "\n\n\t\t\t\t\r\n";
            cadena = "\t\t\t\t\t\t       "+cadena + Utils.recortaCadena(p.getPed_cli_apn().trim(), 50)+"("+p.getPed_cli_cod()+")\r\n";
            cadena = "\t\t\t\t\t\t       "+cadena + p.getPed_cli_dir().trim()+", "+p.getPed_cli_loc().trim() +"\r\n";
            String descripcion = p.getPed_siv_des().trim();
            // Short VAT-condition codes are matched ignoring case and spelled out. A code not in
            // this list, such as "OTRO", prints as stored.
            if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO")) {
                descripcion = "MONOTRIBUTISTA";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I.")) {
                descripcion = "RESPONSABLE INSCRIPTO";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL")){
                descripcion = "CONSUMIDOR FINAL";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO")) {
                descripcion = "EXENTO";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC")){
                descripcion = "IVA NO ALCANZADO";
            }
            cadena = "\t\t\t\t\t\t"+cadena + descripcion +"\t\t"+ p.getPed_cov_des().trim() +"\r\n\n";
            // Only the VAT and discount headings are printed; the other columns go without labels.
            cadena += "                                            IVA       DTO \r\n";
            Double subtotal = 0.0;
            Double gravado = 0.0;
            Double iva = 0.0;
            Double descuento = 0.0;
            Double percepcion = .0;
            Integer sin_cargo;
            for (int i=0; i<p.getRenglon().size(); i++) {
                RenglonPedido linea = p.getRenglon().get(i);
                Double precio = 0.0;
                String unidades;
                Double lsubtot;
                // The free count is read once per line and then used in the branch tests and the
                // mixed rows.
                sin_cargo = linea.getPed_det_cant_sin_car();
                if (linea.getPed_det_cant_bul() > 0) {
                    unidades = String.valueOf(linea.getPed_det_cant_bul());
                    lsubtot = Utils.redondear(linea.getPed_det_cant_bul() * linea.getPed_det_precio(), 2).doubleValue();
                } else {
                    unidades = String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car());
                    lsubtot = Utils.redondear((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) * linea.getPed_det_precio(), 2).doubleValue();
                }
                subtotal = subtotal + lsubtot;
                String dto = Utils.rellenaCadena("  0.0", " ", 6, true);
                if (linea.getPed_det_descuento() > 0){
                    dto = Utils.rellenaCadena(linea.getPed_det_descuento().toString(), " ", 6, true);
                }
                // The price column shows the price rounded to two places, while lsubtot above was
                // computed from the unrounded price.
                precio = Utils.redondear(linea.getPed_det_precio(), 2).doubleValue();
                if (linea.getPed_det_cant_bul() > 0) {
                    // The quantity goes through Double.parseDouble and redondear, so package count
                    // 3 prints in decimal form rather than as the bare integer.
                    cadena += Utils.rellenaCadena(Utils.redondear(Double.parseDouble(unidades), 2).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " " + dto +" " + Utils.rellenaCadena(precio.toString().trim(), " ", 9, true) + " " + Utils.rellenaCadena(lsubtot.toString().trim(), " ", 9, true) + "\r\n";
                } else if ((linea.getPed_det_cant_art() - sin_cargo) <= 0 && sin_cargo > 0) {
                    //Solo sin cargo
                    cadena += Utils.rellenaCadena(Utils.redondear(linea.getPed_det_cant_art(), 2).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " " + dto +" " + Utils.rellenaCadena("0.00", " ", 9, true) + " " + Utils.rellenaCadena("0.00", " ", 9, true) + "\r\n";
                } else if (linea.getPed_det_cant_art() > sin_cargo && sin_cargo > 0) {
                    cadena += Utils.rellenaCadena(Utils.redondear(linea.getPed_det_cant_art() - sin_cargo, 2).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " " + dto +" " + Utils.rellenaCadena(precio.toString().trim(), " ", 9, true) + " " + Utils.rellenaCadena(lsubtot.toString().trim(), " ", 9, true) + "\r\n";
                    cadena += Utils.rellenaCadena(String.valueOf(sin_cargo).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " "+ dto +" " + Utils.rellenaCadena("0.00", " ", 9, true) + " " + Utils.rellenaCadena("0.00", " ", 9, true) + "\r\n";
                } else {
                    cadena += Utils.rellenaCadena(Utils.redondear(Double.parseDouble(unidades), 2).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " " + dto + " " + Utils.rellenaCadena(precio.toString().trim(), " ", 9, true) + " " + Utils.rellenaCadena(lsubtot.toString().trim(), " ", 9, true) + "\r\n";
                }
            }
            Double total = Utils.redondear(p.getPed_tot(), 2).doubleValue();
            // Discount is the rounded line subtotal minus the stored total, and the difference is
            // not rounded again. A subtotal of 1000.00 against a total of 950.00 gives 50.0.
            descuento = Utils.redondear(subtotal, 2).doubleValue() - total;
            percepcion = Utils.redondear(p.getPed_cli_percepcion(), 2).doubleValue();
            // The customer's perception figure is treated as a percentage of the stored total: a
            // total of 1000.00 with 3 gives 30.00, so total_final is 1030.00.
            percepcion = Utils.redondear(total * percepcion / 100, 2).doubleValue();
            Double neto_gravado = Utils.redondear(subtotal - descuento, 2).doubleValue();
            Double total_final = Utils.redondear(total + percepcion, 2).doubleValue();
            // completa con saltos de linea hasta max_lineas renglones
            int dif = max_lineas - p.getRenglon().size();
            if (dif > 0) {
                cadena += "\r";
                for (int i = 0; i < dif; i++) {
                    cadena += "\n";
                }
            } else {
                cadena += "\r\n";
            }
            // Subtotal, discount, net taxed amount, perception and final total go in one row at
            // widths 11, 7, 8, 8 and 10, followed by three blank lines.
            cadena += Utils.rellenaCadena(Utils.redondear(subtotal, 2).toString(), " ", 11, true) + "\t" + Utils.rellenaCadena(Utils.redondear(descuento, 2).toString(), " ", 7, true) + "\t" + Utils.rellenaCadena(Utils.redondear(neto_gravado, 2).toString(), " ", 8, true) + "\t" + Utils.rellenaCadena(Utils.redondear(percepcion, 2).toString(), " ", 8, true) + "\t\t" + Utils.rellenaCadena(total_final.toString(), " ", 10, true) + "\r\n\n\n";
            try {
                // Unlike the estimates, the value written back as the total includes perception.
                simgestion.pedido_actualizarTotal(c.getPed_cod(), c.getPed_cli_cod(), subtotal, descuento, 0.0, percepcion, total_final);
            } catch (Exception ex1) {
                throw new EventoExcepcion("Error al actualizar totales de pedido: " + ex1.getMessage(), ex1);
            }
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar Pedido: " + ex.getMessage(), ex);
        }

    }

    /**
     * Builds a type A invoice, where VAT is shown apart. Each price is taken out of VAT, the
     * line's own discount is applied, and VAT is added up line by line on the discounted net.
     * Perception is applied to the net total. The final total is rebuilt from these parts rather
     * than taken from the stored order total, and it is written back together with net, discount,
     * VAT and perception.
     */
    public String getFacturaA(Pedido c, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion {
        try {
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(c.getPed_cod());
            Pedido p = simgestion.pedido_buscar(filtro);
            String cadena = "\n"+imprimeCabecera()+"\n\t\t\t\t\t\t\t"+Utils.recortaCadena(p.getPed_fec().trim(),11)+"  ("+p.getPed_cfi_let()+"-"+p.getPed_cfi_pto_nro()+"-"+p.getPed_cfi_nro()+")\r\n";
            cadena += "\n\n\t\t\t\t\r\n";
            cadena = "\t\t\t\t\t\t       "+cadena + Utils.recortaCadena(p.getPed_cli_apn().trim(), 50)+"("+p.getPed_cli_cod()+")\r\n";
            cadena = "\t\t\t\t\t\t       "+cadena + p.getPed_cli_dir().trim()+", "+p.getPed_cli_loc() +"\r\n";
            String descripcion = p.getPed_siv_des().trim();
            if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO")) {
                descripcion = "MONOTRIBUTISTA";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I.")) {
                descripcion = "RESPONSABLE INSCRIPTO";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL")){
                descripcion = "CONSUMIDOR FINAL";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO")) {
                descripcion = "EXENTO";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC")){
                descripcion = "IVA NO ALCANZADO";
            }
            cadena = "\t\t\t\t\t\t"+cadena + descripcion +"\t\t"+ p.getPed_cov_des().trim() +"\r\n\n";
            cadena += "                                            IVA       DTO \r\n";
            Double subtotal = 0.0;
            Double neto_gravado = .0;
            Double iva = 0.0;
            Double descuento = 0.0;
            Double percepcion = .0;
            Double total = .0;
            for (int i=0; i<p.getRenglon().size(); i++) {
                RenglonPedido linea = p.getRenglon().get(i);
                // The line discount becomes a fraction, so 10.0 becomes 0.10.
                Double ldescuento = linea.getPed_det_descuento()/100;
                Double subtot_iva =0.0;
                Double subtot_neto =.0;
                Double lneto =0.0;
                Integer sin_cargo = 0;
                // VAT factor: an aliquot of 21.0 gives 1.21. Dividing a stored price of 121.00 by
                // it gives a net unit price of 100.00.
                Double iva_item = (linea.getPed_art_ali_iva_vta()/100) + 1;
                Double precio = Utils.redondear(linea.getPed_det_precio(),2).doubleValue();
                // precio unitario sin IVA
                precio = Utils.redondear(linea.getPed_det_precio()/iva_item,2).doubleValue();
                sin_cargo = linea.getPed_det_cant_sin_car();
                String unidades;
                Double lsubtot;
                if (linea.getPed_det_cant_bul() > 0) {
                    unidades = String.valueOf(linea.getPed_det_cant_bul());
                    lsubtot = Utils.redondear(linea.getPed_det_cant_bul() * precio, 2).doubleValue();
                } else {
                    // Here the unit text keeps the full article count, free units included; the
                    // amount still excludes them. Only the package and plain rows print this text.
                    unidades = String.valueOf(linea.getPed_det_cant_art());
                    lsubtot = Utils.redondear(precio * (linea.getPed_det_cant_art() - sin_cargo), 2).doubleValue();
                }
                subtotal = subtotal + lsubtot;
                // Worked line: 3 articles, 1 free, net price 100.00 give lsubtot 200.00. A 10%
                // discount takes 20.00, leaving lneto 180.00, and at 21% the VAT added is 37.80.
                // The subtotal keeps the pre-discount 200.00.
                Double ldescuento1 = Utils.redondear(lsubtot * ldescuento, 2).doubleValue();
                descuento = descuento + ldescuento1;
                lneto = lsubtot - ldescuento1;
                // VAT is rounded per line before it is added, so the total VAT is the sum of
                // rounded line amounts.
                iva = iva + Utils.redondear(lneto * (iva_item-1), 2).doubleValue();
                neto_gravado = neto_gravado + lneto;
                String dto = Utils.rellenaCadena("  0.0", " ", 6, true);
                if (linea.getPed_det_descuento() > 0){
                    dto = Utils.rellenaCadena(linea.getPed_det_descuento().toString(), " ", 6, true);
                }
                if (linea.getPed_det_cant_bul() > 0) {
                    cadena += Utils.rellenaCadena(Utils.redondear(Double.parseDouble(unidades), 2).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " " + dto+" "+ Utils.rellenaCadena(precio.toString(), " ", 9, true) + " " + Utils.rellenaCadena(lsubtot.toString(), " ", 9, true) + "\r\n";
                } else if ((linea.getPed_det_cant_art() - sin_cargo) <= 0 && sin_cargo > 0) {
                    //Solo sin cargo
                    cadena += Utils.rellenaCadena(String.valueOf(Utils.redondear(linea.getPed_det_cant_art(), 2)), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " "+ dto+" " + Utils.rellenaCadena("0.00", " ", 9, true) + " " + Utils.rellenaCadena("0.00", " ", 9, true) + "\r\n";
                } else if (linea.getPed_det_cant_art() > sin_cargo && sin_cargo > 0) {
                    cadena += Utils.rellenaCadena(String.valueOf(Utils.redondear(linea.getPed_det_cant_art() - sin_cargo, 2)), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " "+ dto+" " + Utils.rellenaCadena(precio.toString(), " ", 9, true) + " " + Utils.rellenaCadena(lsubtot.toString(), " ", 9, true)+"\r\n";
                    cadena += Utils.rellenaCadena(String.valueOf(sin_cargo).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " "+ dto+" " + Utils.rellenaCadena("0.00", " ", 9, true) + " " + Utils.rellenaCadena("0.00", " ", 9, true) + "\r\n";
                } else {
                    cadena += Utils.rellenaCadena(Utils.redondear(Double.parseDouble(unidades), 2).toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 33, false) + " " +
                            Utils.rellenaCadena("(" + linea.getPed_art_ali_iva_vta().toString() + ") ", " ", 8, true) + " " + dto+" " + Utils.rellenaCadena(precio.toString(), " ", 9, true) + " " + Utils.rellenaCadena(lsubtot.toString(), " ", 9, true)+"\r\n";
                }
            }
            int i = 0;
            // Perception is the customer's percentage of the summed net: 180.00 at 3 gives 5.40.
            percepcion = p.getPed_cli_percepcion();
            percepcion = Utils.redondear(neto_gravado * percepcion / 100,2).doubleValue();
            // Continuing the example: 180.00 net plus 37.80 VAT plus 5.40 perception gives a total
            // of 223.20.
            total = Utils.redondear(neto_gravado + iva + percepcion, 2).doubleValue();
            // completa con saltos de linea hasta max_lineas renglones
            int dif = max_lineas - p.getRenglon().size();
            if (dif > 0) {
                cadena += "\r";
                for (i=0; i<dif; i++) {
                    cadena += "\n";
                }
            } else {
                cadena += "\r\n";
            }
            // Six columns: subtotal before discount, discount, net, VAT, perception and total, at
            // widths 8, 8, 8, 7, 6 and 9.
            cadena += Utils.rellenaCadena(Utils.redondear(subtotal, 2).toString(), " ", 8, true) + "\t" + Utils.rellenaCadena(Utils.redondear(descuento, 2).toString(), " ", 8, true) + "\t" + Utils.rellenaCadena(Utils.redondear(neto_gravado, 2).toString(), " ", 8, true) + "\t" + Utils.rellenaCadena(Utils.redondear(iva, 2).toString(), " ", 7, true) + "\t" + Utils.rellenaCadena(percepcion.toString(), " ", 6, true) + "\t" + Utils.rellenaCadena(total.toString(), " ", 9, true) + "\r\n\n\n";
            try {
                // This writeback passes the net amount where the other methods pass the line
                // subtotal, along with the VAT computed here.
                simgestion.pedido_actualizarTotal(c.getPed_cod(), c.getPed_cli_cod(), neto_gravado, descuento, iva, percepcion, total);
            } catch (Exception ex1) {
                throw new EventoExcepcion("Error al actualizar totales de pedido: " + ex1.getMessage(), ex1);
            }
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar Pedido: " + ex.getMessage(), ex);
        }

    }

    /**
     * Builds a ticket estimate. Each order line prints the quantity and description on one row,
     * then its price and line total on a tab-indented row. Totals are derived and written back as
     * in the A4 estimate, and only the final total is printed.
     */
    public String getPresupuesto_Ticket(String pedCod, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion {
        try {
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(pedCod);
            Pedido p = simgestion.pedido_buscar(filtro);
            // Seven leading blank lines come before the header. The order number, the raw order
            // code and the order date cut to 11 characters follow it on their own lines.
            String cadena = "\n\n\n\n\n\n\n"+imprimeCabecera()+"\nNro: "+p.getPed_cfi_pto_nro()+"-"+p.getPed_id()+"\r\n"+p.getPed_cod()+"\r\n"+Utils.recortaCadena(p.getPed_fec().trim(),11);
            cadena += "\n\n\r\n";
            cadena += " Carga: "+p.getPed_car_pto_nro()+"-"+p.getPed_car_nro()+"\r\n";
            cadena += " Impreso: "+ Utils.getFechaHora()+"\r\n";
            cadena += "" + Utils.recortaCadena(p.getPed_cli_apn().trim(), 50)+" ("+p.getPed_cli_cod()+")"+"\r\n";
            cadena += "" + p.getPed_cli_dir().trim()+"\r\n"+p.getPed_cli_loc() +"\r\n";
            String descripcion = p.getPed_siv_des().trim();
            if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO")) {
                descripcion = "MONOTRIBUTISTA";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I.")) {
                descripcion = "RESPONSABLE INSCRIPTO";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL")){
                descripcion = "CONSUMIDOR FINAL";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO")) {
                descripcion = "EXENTO";
            } else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC")){
                descripcion = "IVA NO ALCANZADO";
            }
            cadena += descripcion +"  "+ p.getPed_cov_des().trim() +"\r\n\n";
            Double subtotal = 0.0;
            Double gravado = 0.0;
            Double iva = 0.0;
            Double descuento = 0.0;
            Double percepcion = .0;
            for (int i = 0; i < p.getRenglon().size(); i++) {
                RenglonPedido linea = p.getRenglon().get(i);
                Double precio = 0.0;
                String unidades;
                Double lsubtot;
                if (linea.getPed_det_cant_bul() > 0) {
                    unidades = String.valueOf(linea.getPed_det_cant_bul());
                    lsubtot = Utils.redondear(linea.getPed_det_cant_bul() * linea.getPed_det_precio(), 2).doubleValue();
                } else {
                    unidades = String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car());
                    lsubtot = Utils.redondear((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) * linea.getPed_det_precio(), 2).doubleValue();
                }
                subtotal = subtotal + lsubtot;
                // The package, mixed-charged and plain rows share the same two-row shape; only the
                // free rows swap the price and total for 0.00.
                if (linea.getPed_det_cant_bul() > 0) {
                    cadena += Utils.rellenaCadena(unidades.toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 20, false) + "\r\n" +
                            "\t\t\t\t\t" + Utils.rellenaCadena(linea.getPed_det_precio().toString(), " ", 14, true) + "  " + Utils.rellenaCadena(lsubtot.toString(), " ", 14, true) + "\r\n";
                } else if ((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) <= 0 && linea.getPed_det_cant_sin_car() > 0) {
                    //Solo sin cargo
                    cadena += Utils.rellenaCadena(linea.getPed_det_cant_art().toString().trim(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 20, false) + "\r\n" +
                            "\t\t\t\t\t" + Utils.rellenaCadena("0.00", " ", 14, true) + "  " + Utils.rellenaCadena("0.00", " ", 14, true) + "\r\n";
                } else if (linea.getPed_det_cant_art() > linea.getPed_det_cant_sin_car() && linea.getPed_det_cant_sin_car() > 0) {
                    cadena += Utils.rellenaCadena(unidades.toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 20, false) + "\r\n" +
                                "\t\t\t\t\t" + Utils.rellenaCadena(linea.getPed_det_precio().toString(), " ", 14, true) + "  " + Utils.rellenaCadena(lsubtot.toString(), " ", 14, true) + "\r\n";
                    cadena += Utils.rellenaCadena(linea.getPed_det_cant_sin_car().toString().trim(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 20, false) + "\r\n" +
                        "\t\t\t\t\t" + Utils.rellenaCadena("0.00", " ", 14, true) + "  " + Utils.rellenaCadena("0.00", " ", 14, true) + "\r\n";
                } else {
                    cadena += Utils.rellenaCadena(unidades.toString(), " ", 6, true) + "  " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 20, false) + "\r\n" +
                            "\t\t\t\t\t" + Utils.rellenaCadena(linea.getPed_det_precio().toString(), " ", 14, true) + "  " + Utils.rellenaCadena(lsubtot.toString(), " ", 14, true) + "\r\n";
                }
            }
            // As in the other estimates, descuento is the subtotal minus the stored total, and the
            // final total equals the stored total.
            Double total = Utils.redondear(p.getPed_tot(), 2).doubleValue();
            descuento = Utils.redondear(subtotal - total, 2).doubleValue();
            percepcion = 0.0;
            Double neto_gravado = Utils.redondear(subtotal - descuento, 2).doubleValue();
            Double total_final = Utils.redondear(total + percepcion, 2).doubleValue();
            cadena += "\r\n";
            // A long run of tabs pushes the 24-wide total toward the right edge of the ticket.
            cadena += "TOTAL:\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+  Utils.rellenaCadena(total_final.toString(), " ", 24, true)+"\r\n";
            Integer copia = p.getPed_num_impresiones()+1;
            cadena += "Copias Impresas:"+copia+"\r\n";
            try {
                simgestion.pedido_actualizarTotal(p.getPed_cod(), p.getPed_cli_cod(), subtotal, descuento, 0.0, percepcion, total);
            } catch (Exception ex1) {
                throw new EventoExcepcion("Error al actualizar totales de pedido: " + ex1.getMessage(), ex1);
            }
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar Pedido: " + ex.getMessage(), ex);
        }

  }

    /**
     * Lists the containers recorded for one order and customer: each entry prints its description,
     * a dashed rule, the container code, and the container description with the figure from getDif
     * and "un". It reads through envases_imprimir only and writes nothing back; context and
     * max_lineas do not affect the output.
     */
    public String getDetalleEnvases_TicketEpson(String pedCod, String cliCod, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion {
        try {
            // The order code is trimmed before it is escaped and the customer code is not; both
            // are quoted by sqlEscapeString.
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(pedCod.toString().trim()) + " and ped_cli_cod = " + DatabaseUtils.sqlEscapeString(cliCod);
            ArrayList<ResumenEnvases> lista = simgestion.envases_imprimir(filtro);
            String cadena = "\n\n\n\n"+imprimeCabecera()+"\nPedido Nro: "+pedCod+"\r\n\n";
            for (int i=0; i<lista.size(); i++) {
                ResumenEnvases r = lista.get(i);
                cadena += r.getPed_det_des()+"\r\n---------------------\r\nEnv. "+r.getPed_det_env_cod() +"\r\n  "+r.getPed_det_env_des().trim()+"  "+r.getDif()+" un \r\n\r\n";
            }
            // Trailing line feeds follow the last entry, and follow the header alone when the list
            // is empty.
            cadena += "\r\n\n\n\n\n";
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar detalle de envases: " + ex.getMessage(), ex);
        }
    }


    /**
     * Builds a ticket estimate that also names the seller, taken from the usuario parameter; the
     * header trade name still comes from the field set in the constructor. Each article prints a
     * code and description row, then a quantity-times-price row with the amount. With
     * longitudFija, line feeds are added after the copy count.
     */
    public String getPresupuesto_Ticket_Epson(String pedCod, Context context, DataBaseInterface simgestion, Usuario usuario, boolean longitudFija) throws EventoExcepcion {
        try {
            String filtro = " and ped_cod = " + DatabaseUtils.sqlEscapeString(pedCod);
            Pedido p = simgestion.pedido_buscar(filtro);
            String cadena = "\n\n\n\n\n"+imprimeCabecera()+"\nNro: "+p.getPed_cfi_pto_nro()+"-"+p.getPed_id()+"\r\n"+p.getPed_cod()+"\r\n"+Utils.recortaCadena(p.getPed_fec().trim(),11);
            cadena += "\n\n\r\n";
            // A null usuario argument fails here and is reported by the outer catch as an order
            // lookup error.
            cadena += "Vendedor: "+ usuario.getVen_cod()+" - " +usuario.getVen_apn()+ "\r\n";
            cadena += "Carga: "+p.getPed_car_pto_nro()+"-"+p.getPed_car_nro()+"\r\n";
            cadena += "Impreso: "+ Utils.getFechaHora()+"\r\n";
            cadena += "" + Utils.recortaCadena(p.getPed_cli_apn().trim(), 50)+" ("+p.getPed_cli_cod()+")"+"\r\n";
            cadena += "" + p.getPed_cli_dir().trim()+"\r\n"+p.getPed_cli_loc() +"\r\n";
            cadena += p.getPed_cov_des().trim()+"\r\n";
            // Non-blank notes are cut to 46 characters and followed by a blank line. Without
            // notes, the first article follows the terms line directly.
            if (p.getPed_obs().trim().length() > 0){
                cadena += " " + Utils.recortaCadena(p.getPed_obs().trim(),46)+"\r\n\n";
            }
            Double subtotal = 0.0;
            Double gravado = 0.0;
            Double iva = 0.0;
            Double descuento = 0.0;
            Double percepcion = .0;
            for (int i = 0; i < p.getRenglon().size(); i++) {
                RenglonPedido linea = p.getRenglon().get(i);
                Double precio = 0.0;
                String unidades;
                Double lsubtot;
                if (linea.getPed_det_cant_bul() > 0) {
                    unidades = String.valueOf(linea.getPed_det_cant_bul());
                    lsubtot = Utils.redondear(linea.getPed_det_cant_bul() * linea.getPed_det_precio(), 2).doubleValue();
                } else {
                    unidades = String.valueOf(linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car());
                    lsubtot = Utils.redondear((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) * linea.getPed_det_precio(), 2).doubleValue();
                }
                subtotal = subtotal + lsubtot;
                // The code and description row is printed for every line before its layout is
                // chosen, so mixed lines print it once above both amount rows.
                cadena += Utils.rellenaCadena(linea.getPed_det_art_cod().trim().toUpperCase(),  " ", 6, false) + " " + Utils.rellenaCadena(linea.getPed_det_art_des().trim().toUpperCase(), " ", 31, false) + "\r\n";
                if (linea.getPed_det_cant_bul() > 0) {
                    // With 2 packages at 150.00 this row reads "  2x150.0" followed by 300.0
                    // right-aligned to 26.
                    cadena += "  "+unidades.toString()+"x"+linea.getPed_det_precio().toString() +"  "+ Utils.rellenaCadena(lsubtot.toString(), " ", 26, true)+"\r\n";
                } else if ((linea.getPed_det_cant_art() - linea.getPed_det_cant_sin_car()) <= 0 && linea.getPed_det_cant_sin_car() > 0) {
                    //Solo sin cargo
                    cadena += "  "+linea.getPed_det_cant_art().toString().trim()+"x0.00" +"  "+ Utils.rellenaCadena("0.00", " ", 26, true)+"\r\n";
                } else if (linea.getPed_det_cant_art() > linea.getPed_det_cant_sin_car() && linea.getPed_det_cant_sin_car() > 0) {
                    cadena += "  "+unidades.toString()+"x"+linea.getPed_det_precio().toString() +"  "+ Utils.rellenaCadena(lsubtot.toString(), " ", 26, true)+"\r\n";
                    cadena += "  "+linea.getPed_det_cant_sin_car().toString().trim()+"x0.00" +"  "+ Utils.rellenaCadena("0.00", " ", 26, true)+"\r\n";
                } else {
                    cadena += "  "+unidades.toString()+"x"+ linea.getPed_det_precio().toString() +"  "+ Utils.rellenaCadena(lsubtot.toString(), " ", 26, true)+"\r\n";
                }
            }
            Double total = Utils.redondear(p.getPed_tot(), 2).doubleValue();
            descuento = Utils.redondear(subtotal - total, 2).doubleValue();
            percepcion = 0.0;
            Double neto_gravado = Utils.redondear(subtotal - descuento, 2).doubleValue();
            Double total_final = Utils.redondear(total + percepcion, 2).doubleValue();
            cadena += "\r\n";
            // con longitud fija se agregan saltos para completar 20 renglones
            String strSaltos = "";
            Integer saltos = 0;
            // Only with longitudFija are line feeds added: 20 minus the number of order lines, so
            // 6 lines give 14. At 20 lines or more, none are added.
            if (longitudFija) {
                saltos = 20 - p.getRenglon().size();
                for (int i = 0; i < saltos; i++) {
                    strSaltos += "\n";
                }
            }
            cadena += "TOTAL:"+  Utils.rellenaCadena(total_final.toString(), " ", 34, true)+"\r\n\n";
            // Here the stored print count is shown as is, without the plus one the other estimates
            // add, and the filler line feeds come after it.
            cadena += "Copias Impresas:"+p.getPed_num_impresiones()+"\r\n"+strSaltos;
            try {
                // Same writeback as the other estimates: the line subtotal, the derived discount
                // and the stored total.
                simgestion.pedido_actualizarTotal(p.getPed_cod(), p.getPed_cli_cod(), subtotal, descuento, 0.0, percepcion, total);
            } catch (Exception ex1) {
                throw new EventoExcepcion("Error al actualizar totales de pedido: " + ex1.getMessage(), ex1);
            }
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar Pedido: " + ex.getMessage(), ex);
        }

    }




    /**
     * Builds a receipt for all collections of one customer. It numbers each payment, adds bank and
     * cheque rows for payment types above 1, sums the amounts into a total, and then prints the
     * four balance figures exactly as the caller passed them in as text. Nothing is written back.
     */
    public String getCobranzaTZ(String cliIde, String cliApn, Context context, DataBaseInterface simgestion, String totalCtaCte, String totalSaldo, String totalVentas, String totalCobros) throws EventoExcepcion {
        try {
            // The filter matches collections on cobranza_cliente_codigo with the quoted customer
            // code; the same filter is reused for the print-count lookup.
            String filtro = " and cobranza_cliente_codigo = " + DatabaseUtils.sqlEscapeString(cliIde);
            ArrayList<Cobranza> lista = simgestion.cobranza_buscar_todas(filtro);
            // The print count comes back as text and is printed unchanged in the last line.
            String maxImpresiones = simgestion.cobranza_buscarNumImpresiones(filtro);
            String cadena = "\r\n";
            cadena += imprimeCabecera()+"\n";
            cadena += "          RECIBO         \r\n";
            // The space is prefixed to everything built so far, so it lands before the leading
            // CRLF rather than before the date.
            cadena = " "+cadena+Utils.getStrFechaHora()+"\r\n" ;
            cadena += " " + Utils.recortaCadena(cliApn, 22)+ "(" + cliIde + ")\r\n\n";
            cadena += " VALORES \r\n";
            Double total = 0.0;
            for (int i=0; i<lista.size(); i++){
                Cobranza c = lista.get(i);
                int linea = i+1;
                // Payments are numbered from 1 in list order, each after a blank line, followed by
                // the internal collection code.
                cadena += " " + "\n" + linea + "- "+c.getCob_codinterno() + "\r\n";
                String importe = " $" + c.getCov_mov_imp();
                cadena += "  " + c.getCob_mov_tva_des() + "  "+  Utils.rellenaCadena(importe, " ", 15, true)+"\r\n";
                // Payment type codes above 1 add bank and cheque number rows; codes of 1 or less
                // print only the type and amount.
                if (c.getCob_mov_tva_cod() > 1){
                    cadena += "  Banco:      " + c.getCob_mov_ban_des() +"\r\n";
                    cadena += "  No Cheque:  " + c.getCob_mov_nro_che()+"\r\n";
                }
                // The total adds the raw amounts without rounding, so amounts of 1000.0 and 500.5
                // give 1500.5.
                total += c.getCov_mov_imp();
            }
            cadena += "----------------------------\r\n";
            // The total is printed through plain string concatenation of the Double, right-aligned
            // to 15.
            cadena += "TOTAL en $: "+  Utils.rellenaCadena(""+total, " ", 15, true)+"\r\n\n\n\n\n";
            cadena += "Recib\u00ed conforme: ...................\r\n\n";
            // These four figures are not computed here; each one is printed as received,
            // right-aligned to 12.
            cadena += " CTA CTE en $: " +   Utils.rellenaCadena("" + totalCtaCte, " ", 12, true) + "\r\n";
            cadena += " VENTAS  en $: " +   Utils.rellenaCadena("" + totalVentas, " ", 12, true) + "\r\n";
            cadena += " COBROS  en $: " +   Utils.rellenaCadena("" + totalCobros, " ", 12, true) + "\r\n";
            cadena += " SALDO   en $: " +   Utils.rellenaCadena("" + totalSaldo, " ", 12, true) + "\r\n";
            cadena += "Copias Impresas:"+ maxImpresiones+"\r\n\n\n\n";
            return  cadena;
        } catch (Exception ex){
            throw new EventoExcepcion("Error al recuperar Cobranza: " + ex.getMessage(), ex);
        }

    }

}

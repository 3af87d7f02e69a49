package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

    private SQLiteDatabase db;


    public ArrayList<Pedido> pedidos_buscar(String filtro, FechaRuta objFechaRuta) throws EventoExcepcion {
        ArrayList<Pedido> pedidos = new ArrayList<Pedido>();
        try {

            int pedId;
            int pedIdSinc;
            int pedCliCod;
            RenglonPedido r;
            ArrayList<RenglonPedido> lista;
            ArrayList<RenglonEnvases> envases;

            String query = "select pedido.*, cli_apn, cli_dir, cli_loc, cli_lpr_cod, cli_fec_alt, cli_siv_cod, ped_cov_cod, cov_des, siv_des " +
                    " from pedido " +

                    " INNER JOIN cliente on (ped_cli_cod = cli_cod) " +
                    " INNER JOIN condicionventa on (ped_cov_cod = cov_cod) " +
                    " INNER JOIN categorias_iva ON (cli_siv_cod = siv_cod ) " +

                    " where 1=1 " + filtro + " GROUP BY ped_id";
            Cursor q = db.rawQuery(query, null);
            q.moveToFirst();
            while (q.isAfterLast() == false) {
                pedId = q.getInt(q.getColumnIndexOrThrow("ped_id"));
                pedIdSinc = q.getInt(q.getColumnIndexOrThrow("ped_id_sinc"));
                pedCliCod = Integer.valueOf(q.getInt(q.getColumnIndexOrThrow("ped_cli_cod")));
                String siv_cod = q.getString(q.getColumnIndexOrThrow("cli_siv_cod"));
                int ped_cov_cod = Integer.valueOf(q.getInt(q.getColumnIndexOrThrow("ped_cov_cod")));

                lista = new ArrayList<RenglonPedido>();
                envases = new ArrayList<RenglonEnvases>();

                Pedido ped = new Pedido(
                        pedId,
                        pedIdSinc,
                        q.getString(q.getColumnIndexOrThrow("ped_cod")),
                        q.getString(q.getColumnIndexOrThrow("ped_fec")),
                        q.getString(q.getColumnIndexOrThrow("ped_fec_cierre")),
                        q.getString(q.getColumnIndexOrThrow("ped_fec_entrega")),
                        q.getString(q.getColumnIndexOrThrow("ped_obs")),
                        String.valueOf(pedCliCod),
                        ped_cov_cod,
                        q.getInt(q.getColumnIndexOrThrow("ped_dias_entrega")),
                        q.getString(q.getColumnIndexOrThrow("ped_estado")),
                        q.getDouble(q.getColumnIndexOrThrow("ped_tot")),
                        q.getString(q.getColumnIndexOrThrow("cli_fec_alt")),
                        lista.size(),
                        lista,
                        q.getString(q.getColumnIndexOrThrow("cov_des")),
                        q.getString(q.getColumnIndexOrThrow("ped_est_pro")),
                        q.getInt(q.getColumnIndexOrThrow("ped_car_pto_nro")),
                        q.getInt(q.getColumnIndexOrThrow("ped_car_nro")),
                        q.getString(q.getColumnIndexOrThrow("ped_presupuesto")),
                        q.getString(q.getColumnIndexOrThrow("siv_des")),
                        q.getDouble(q.getColumnIndexOrThrow("ped_cli_percepcion")),
                        q.getDouble(q.getColumnIndexOrThrow("ped_sub_tot")),
                        q.getDouble(q.getColumnIndexOrThrow("ped_descuento")),
                        q.getDouble(q.getColumnIndexOrThrow("ped_iva")),
                        q.getString(q.getColumnIndexOrThrow("ped_cfi_let")),
                        q.getInt(q.getColumnIndexOrThrow("ped_cfi_pto_nro")),
                        q.getInt(q.getColumnIndexOrThrow("ped_cfi_nro")),
                        q.getString(q.getColumnIndexOrThrow("ped_fec_baja")),
                        envases,
                        q.getString(q.getColumnIndexOrThrow("ped_gps_latitud")),
                        q.getString(q.getColumnIndexOrThrow("ped_gps_longitud")),
                        q.getInt(q.getColumnIndexOrThrow("ped_num_impresiones")),
                        q.getString(q.getColumnIndexOrThrow("ped_ruta_dia")),
                        q.getString(q.getColumnIndexOrThrow("ped_fecha_ruta"))
                );

                ped.setState("SY");
                ped.setPed_cli_apn(q.getString(q.getColumnIndexOrThrow("cli_apn")));
                ped.setPed_cli_dir(q.getString(q.getColumnIndexOrThrow("cli_dir")));
                ped.setPed_cli_loc(q.getString(q.getColumnIndexOrThrow("cli_loc")));
                ped.setPed_cli_lpr_cod(q.getString(q.getColumnIndexOrThrow("cli_lpr_cod")));
                ped.setPed_tot_lineas(q.getInt(q.getColumnIndexOrThrow("ped_tot_lineas")));
                ped.setPed_cov_cod(q.getInt(q.getColumnIndexOrThrow("ped_cov_cod")));

				/*	Recupero los detalles del pedido   */
                query = "select pedido.*, pedido_detalle.*, art_ali_iva_vta, art_imp_int_vta, art_dto_max, art_uni_bul_variable, art_permite_sincargo " +
                        " from pedido " +
                        " inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
                        " inner join articulo on (art_cod = ped_det_art_cod)" +
                        " where 1=1 and ped_id = " + pedId +
                        " and ped_cli_cod = '" + pedCliCod + "'" +
                        " GROUP BY ped_id, ped_det_id";
                Cursor c = db.rawQuery(query, null);
                c.moveToFirst();
                while (c.isAfterLast() == false) {
                    r = new RenglonPedido(
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("ped_det_id"))),
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("ped_det_ped_id"))),
                            c.getString(c.getColumnIndexOrThrow("ped_det_art_cod")),
                            c.getString(c.getColumnIndexOrThrow("ped_det_art_des")),
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_art"))),
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("ped_det_cant_bul"))),
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("ped_det_cant_sin_car"))),
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("ped_det_art_uni_x_bul"))),
                            c.getString(c.getColumnIndexOrThrow("ped_det_tipo_emp")),
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))),
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("ped_det_devueltos"))),
                            c.getString(c.getColumnIndexOrThrow("ped_det_mot_sin_cargo")),
                            "",
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("ped_det_precio"))),
                            c.getString(c.getColumnIndexOrThrow("ped_det_obs")),
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("art_ali_iva_vta"))),
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("art_imp_int_vta"))),
                            Double.valueOf(c.getDouble(c.getColumnIndexOrThrow("art_dto_max"))),
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("ped_can_art_x_kg"))),
                            Integer.valueOf(c.getInt(c.getColumnIndexOrThrow("art_uni_bul_variable"))),
                            c.getString(c.getColumnIndexOrThrow("art_permite_sincargo"))
                    );
                    lista.add(r);
                    c.moveToNext();
                }

                c.close();
                ped.setRenglon(lista);

                /*	Recupero el detalle de envases */
                query = "select pedido_detalle_envases.*, art_des, art_uni_x_bul" +
                        " from pedido " +
                        " inner join pedido_detalle_envases on (ped_id = ped_det_ped_id) " +
                        " inner join articulo on (art_cod = ped_det_env_cod)" +
                        " where 1=1 and ped_id = " + pedId +
                        " and ped_cli_cod = '" + pedCliCod + "'" +
                        " GROUP BY ped_id, ped_det_id";
                c = db.rawQuery(query, null);
                c.moveToFirst();
                while (c.isAfterLast() == false) {
                    RenglonEnvases r2 = new RenglonEnvases(
                            c.getInt(c.getColumnIndexOrThrow("ped_det_id")),
                            c.getInt(c.getColumnIndexOrThrow("ped_det_ped_id")),
                            c.getString(c.getColumnIndexOrThrow("ped_det_env_cod")),
                            c.getString(c.getColumnIndexOrThrow("art_des")),
                            c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_art")),
                            c.getDouble(c.getColumnIndexOrThrow("art_uni_x_bul"))
                    );
                    envases.add(r2);
                    c.moveToNext();
                }
                ped.setEnvases(envases);
                c.close();

                pedidos.add(ped);
                q.moveToNext();
            }
            q.close();
        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al recuperar Pedidos." + ex.getMessage(), ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al recuperar Pedidos." + ex.getMessage(), ex);
        }
        return pedidos;
    }

    public Double pedido_calcularTotal(String filtro) throws EventoExcepcion {
        Double tot = 0.0;
        Double sub_tot = 0.0;
        try {

            // OJO: evaluar si esta modificación del select es correcta ya que para recuperar el precio neto voy a la tabla de artículo y no a la de
            // precios :S

            String query = " select ped_det_cant_bul, ped_det_cant_art, ped_det_cant_sin_car, ped_det_precio, ped_det_descuento, " +
                    "ped_det_precio/ (1+(art_ali_iva_vta+art_imp_int_vta)/100) as ped_det_precio_neto " +
                    " from pedido inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
                    " inner join articulo on (ped_det_art_cod = art_cod) " +
                    " where 1=1 " + filtro + " GROUP BY ped_det_id ";
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {

                if (c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_bul")) > 0) {
                    tot = tot + c.getDouble(c.getColumnIndexOrThrow("ped_det_precio")) * (100 - c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))) / 100
                            * c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_bul"));

                    sub_tot = sub_tot + c.getDouble(c.getColumnIndexOrThrow("ped_det_precio_neto")) * (100 - c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))) / 100
                            * c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_bul"));


                } else {
                    tot = tot + c.getDouble(c.getColumnIndexOrThrow("ped_det_precio")) * (100 - c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))) / 100
                            * (c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_art")) - c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_sin_car")));

                    sub_tot = sub_tot + c.getDouble(c.getColumnIndexOrThrow("ped_det_precio_neto")) * (100 - c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))) / 100
                            * (c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_art")) - c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_sin_car")));

                }
                c.moveToNext();
            }

            /*	Agregado para actualizar el total del pedido  */
            db.execSQL(" update pedido " +
                    " set ped_tot =" + tot + ",ped_sub_tot = " + sub_tot +

                    " where 1=1 " + filtro);

            query = "select ped_tot " +
                    " from pedido " +
                    " where 1=1 " + filtro;
            Cursor q = db.rawQuery(query, null);
            tot = 0.0;
            q.moveToFirst();
            if (q.isAfterLast() == false) {
                tot = q.getDouble(q.getColumnIndexOrThrow("ped_tot"));
                q.moveToNext();
            }


        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al recuperar Pedido.", ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al recuperar Pedido.", ex);
        }
        return Utils.redondear(tot, 3).doubleValue();
    }


    public Double pedido_calcularBultos(String filtro) throws EventoExcepcion {
        Double tot = 0.0;
        try {
            String query = " select sum(ped_det_cant_bul) as bultos " +
                    " from pedido inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
                    " where 1=1 " + filtro + " GROUP BY ped_det_id ";
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                tot = tot + c.getDouble(c.getColumnIndexOrThrow("bultos"));
                c.moveToNext();
            }
        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al recuperar Pedido.", ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al recuperar Pedido.", ex);
        }
        return Utils.redondear(tot, 3).doubleValue();
    }

    public Double pedido_calcularUnidades(String filtro) throws EventoExcepcion {
        Double tot = 0.0;
        try {
            String query = " select sum(ped_det_cant_art) as unidades " +
                    " from pedido inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
                    " where 1=1 " + filtro + " GROUP BY ped_det_id ";
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                tot = tot + c.getDouble(c.getColumnIndexOrThrow("unidades"));
                c.moveToNext();
            }
        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al recuperar Pedido.", ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al recuperar Pedido.", ex);
        }
        return Utils.redondear(tot, 3).doubleValue();
    }

    public boolean pedido_finalizar(Pedido ped) throws EventoExcepcion {

        boolean fallo = false;
        if (pedido_existe((ped.getPed_cod()))) {
            db.beginTransaction();
            try {
                //Actualizo los datos generales del pedido.
                ContentValues values = new ContentValues();
                values.put("ped_fec", ped.getPed_fec());
                values.put("ped_obs", ped.getPed_obs().trim().toUpperCase());
                values.put("ped_cov_cod", ped.getPed_cov_cod());
                values.put("ped_dias_entrega", ped.getPed_dias_entrega());
                values.put("ped_estado", ped.getPed_estado());
                values.put("ped_tot", ped.getPed_tot());
                values.put("ped_tot_lineas", ped.getPed_tot_lineas());

                values.put("ped_presupuesto", ped.getPed_presupuesto());
                values.put("ped_fec_cierre", ped.getPed_fec_cierre());

                db.update("pedido", values, "ped_id=" + ped.getPed_id(), null);

                //Agregado para actualizar el total del pedido
                Double tot = 0.0;
                String query = " select ped_det_cant_bul, ped_det_cant_art, ped_det_cant_sin_car, ped_det_precio, ped_det_descuento " +
                        " from pedido inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
                        " where ped_det_ped_id=" + ped.getPed_id() +
                        " GROUP BY ped_det_id ";
                Cursor c = db.rawQuery(query, null);
                c.moveToFirst();
                while (c.isAfterLast() == false) {

                    if (c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_bul")) > 0) {
                        tot = tot + c.getDouble(c.getColumnIndexOrThrow("ped_det_precio")) * (100 - c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))) / 100
                                * c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_bul"));
                    } else {
                        tot = tot + c.getDouble(c.getColumnIndexOrThrow("ped_det_precio")) * (100 - c.getDouble(c.getColumnIndexOrThrow("ped_det_descuento"))) / 100
                                * (c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_art")) - c.getDouble(c.getColumnIndexOrThrow("ped_det_cant_sin_car")));
                    }
                    c.moveToNext();
                }

                db.execSQL(" update pedido " +
                        " set ped_tot =" + tot +
                        " where ped_id=" + ped.getPed_id()
                );

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.getMessage();
                throw new EventoExcepcion("Error al finalizar Pedido.\n" + ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }

        return fallo;
    }

    public Integer pedidos_buscarPorEstado(String estado) {

        String query = "select * from pedido where ped_estado = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(estado)});
        return c.getCount();
    }

    public Integer pedidos_buscarPendientesPorCliente(String ped_cli_cod, String estado) {

        String query = "select * from pedido where ped_cli_cod = ? and ped_estado = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(ped_cli_cod), String.valueOf(estado)});
        return c.getCount();
    }

    public void reinicializar_registrar(String rc_cuit_ant, String rc_cuit_nuevo, String rc_can_ped) {
        ContentValues values = new ContentValues();
        values.put("rc_cuit_ant", rc_cuit_ant);
        values.put("rc_cuit_nuevo", rc_cuit_nuevo);
        values.put("rc_fecha_hora", Utils.getFechaHora());
        values.put("rc_can_ped", rc_can_ped);

        db.insert("reinicializar", null, values);
    }

    /**
     * Actualiza los totales de un pedido del cliente
     *
     * @param codigo    Código de pedido (no el id del registro) que se quiere modificar
     * @param idCliente Id del cliente
     * @return siempre false
     */
    public boolean pedido_actualizarTotal(String codigo, String idCliente, Double subtotal, Double descuento, Double iva, Double percepcion, Double total) throws EventoExcepcion {
        boolean fallo = false;
        db.beginTransaction();
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("ped_sub_tot", subtotal);
            contenido.put("ped_descuento", descuento);
            contenido.put("ped_iva", iva);
            contenido.put("ped_cli_percepcion", percepcion);
            contenido.put("ped_tot", total);

            String condicion = "ped_cod=? and ped_cli_cod = ?";
            db.update("pedido", contenido, condicion, new String[]{String.valueOf(codigo), String.valueOf(idCliente)});
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al actualizar Pedido: " + ex.getMessage(), ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al actualizar Pedido: " + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }

        return fallo;
    }

    /**
     * Actualiza los datos fiscales de un pedido del cliente y el último número
     * usado en la tabla de numeros_cte_fis
     *
     * @param codigo          Código de pedido (no el id del registro) que se quiere modificar
     * @param idCliente       Id del cliente
     * @param ncf_let         Letra del comprobante
     * @param ncf_pto_nro     Punto de venta del comprobante
     * @param ncf_nro         Número del comprobante
     * @param ped_car_pto_nro Punto de venta guardado en ped_car_pto_nro
     * @param ped_car_nro     Número guardado en ped_car_nro
     * @return siempre false
     */
    public boolean pedido_actualizarFiscal(String codigo, String idCliente, String ncf_let, String ncf_pto_nro, int ncf_nro, String ped_car_pto_nro, String ped_car_nro) throws EventoExcepcion {
        boolean fallo = false;
        db.beginTransaction();
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("ped_cfi_let", ncf_let);
            contenido.put("ped_cfi_pto_nro", ncf_pto_nro);
            contenido.put("ped_cfi_nro", ncf_nro);
            contenido.put("ped_car_pto_nro", ped_car_pto_nro);
            contenido.put("ped_car_nro", ped_car_nro);

            String condicion = "ped_cod=? and ped_cli_cod = ?";
            db.update("pedido", contenido, condicion, new String[]{String.valueOf(codigo), String.valueOf(idCliente)});

            //Actualizar la tabla de numeros de comprobantes
            int ncf_nro_act = ncf_nro + 1;
            String query = "UPDATE numeros_cte_fis " +
                    "SET ncf_ult_nro= " + ncf_nro_act +
                    " WHERE ncf_let=? " +
                    "and ncf_pto_nro = " + ncf_pto_nro;
            db.execSQL(query, new Object[]{String.valueOf(ncf_let)});

            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al actualizar Pedido: " + ex.getMessage(), ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al actualizar Pedido: " + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }

        return fallo;
    }

}

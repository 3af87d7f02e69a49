package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

    private SQLiteDatabase db;

    /**
     * Saves a client: an existing cli_cod is updated and each changed field is logged in
     * novedades, and an unknown code is inserted as a new client. It always returns false;
     * failures are thrown as EventoExcepcion after the transaction is rolled back.
     */
    public boolean cliente_actualizar1(Cliente cliente, FechaRuta objFechaRuta) throws EventoExcepcion {

        boolean fallo = false;

        if (cliente_existe(cliente.getCli_cod())) {
            // actualizar cliente existente

            try {

                Usuario usr = usuario_buscar("");

                // Logging the novedades and updating the client share one transaction, so a
                // failure in either leaves both tables untouched.
                db.beginTransaction();

                // One timestamp per call, so every novedad written here gets the same fecha and
                // the same codigointerno, "TMP" plus 19 timestamp characters (22 in all). Two
                // saves in the same second produce equal codes.
                SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar calo = Calendar.getInstance();
                String fecha = s.format(calo.getTime());


                // cada columna vale 1 si el dato guardado coincide con el nuevo
                String query = " SELECT  like( ?, ifnull(cli_apn,'')) as denominacion, like( ?, trim(ifnull(cli_cuit,''))) as cuit, like( ?, trim(ifnull(cli_siv_des,''))) as iva, like( ?, trim(ifnull(cli_dir,''))) as dom, like( ?, trim(ifnull(cli_car,''))) as car, like( ?, trim(ifnull(cli_tel,''))) as tel, like( ?, trim(ifnull(cli_loc,''))) as loc, like( ?, trim(ifnull(cli_cp,''))) as cp, like( ?, trim(ifnull(cli_lpr_cod,''))) as lpr, like( ?, trim(ifnull(cov_des,''))) as condicionvta "
                    + " FROM cliente "
                    + " INNER JOIN condicionventa on (cli_cov_cod = cov_cod ) "
                    + " WHERE cli_cod = ?";
                // Order must match the ? placeholders above: nine SELECT comparisons first, then
                // the WHERE cli_cod last.
                String[] parametros = new String[] {
                    cliente.getCli_apn().toString().trim().toUpperCase(),
                    cliente.getCli_cuit().trim().toUpperCase(),
                    cliente.getCli_siv_des().toString().trim().toUpperCase(),
                    cliente.getCli_dir().toString().trim().toUpperCase(),
                    cliente.getCli_car().toString().trim().toUpperCase(),
                    cliente.getCli_tel().toString().trim().toUpperCase(),
                    cliente.getCli_loc().toString().trim().toUpperCase(),
                    cliente.getCli_cp().toString().trim().toUpperCase(),
                    String.valueOf(cliente.getCli_lpr_cod()),
                    String.valueOf(cliente.getCli_cov_des()),
                    String.valueOf(cliente.getCli_cod())
                };
                String[] vendedorArgs = new String[] { String.valueOf(usr.getUsr_cuil()) };
                // The INNER JOIN yields no row when cli_cov_cod has no match in condicionventa.
                // Then no novedad is written, but the client row below is still updated.
                Cursor nov = db.rawQuery(query, parametros);
                nov.moveToFirst();

                // cli_cod normally selects at most one row, so this loop runs zero or one time.
                while (!nov.isAfterLast()) {
                    Integer denominacion = nov.getInt(nov.getColumnIndexOrThrow("denominacion"));
                    Integer cuit = nov.getInt(nov.getColumnIndexOrThrow("cuit"));
                    Integer iva = nov.getInt(nov.getColumnIndexOrThrow("iva"));
                    Integer dom = nov.getInt(nov.getColumnIndexOrThrow("dom"));
                    Integer car = nov.getInt(nov.getColumnIndexOrThrow("car"));
                    Integer tel = nov.getInt(nov.getColumnIndexOrThrow("tel"));
                    Integer loc = nov.getInt(nov.getColumnIndexOrThrow("loc"));
                    Integer cp = nov.getInt(nov.getColumnIndexOrThrow("cp"));
                    Integer lpr = nov.getInt(nov.getColumnIndexOrThrow("lpr"));
                    Integer cv_id = nov.getInt(nov.getColumnIndexOrThrow("condicionvta"));
                    ContentValues cont;

                    // A result of 0 means the field differs. The earlier pending novedad of this
                    // tipo is deleted first, filtered only by vendedor and tipo and not by client,
                    // so each vendedor keeps at most one row per tipo.
                    if (denominacion != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_DENOMINACION'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_DENOMINACION");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_apn());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (cuit != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CUIT'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_CUIT");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_cuit());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (iva != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CAT_IVA'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_CAT_IVA");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_siv_des());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (dom != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_DOMICILIO'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_DOMICILIO");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_dir());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (car != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_TELEFONO'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_CAR_TELEFONO");
                        cont.put("clave1", cliente.getCli_cod());
                        // clave2 packs both phone parts as "car;tel". With car "11" and tel "4555"
                        // it is "11;4555".
                        cont.put("clave2", cliente.getCli_car() + ";" + cliente.getCli_tel());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (tel != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_TELEFONO'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_TELEFONO");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_car() + ";" + cliente.getCli_tel());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (loc != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_LOCALIDAD'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_LOCALIDAD");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_loc());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (cp != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CODIGO_POSTAL'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_CODIGO_POSTAL");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_cp());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (lpr != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_LISTA_PRECIOS'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_LISTA_PRECIOS");
                        cont.put("clave1", cliente.getCli_cod());
                        // The comparison above used the list code, but the novedad records the
                        // list description.
                        cont.put("clave2", cliente.getCli_lpr_des());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }
                    if (cv_id != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CONDICION_VTA'", vendedorArgs);
                        cont = new ContentValues();
                        cont.put("codigointerno", "TMP" + fecha);
                        cont.put("vendedor", usr.getUsr_cuil());
                        cont.put("fecha", fecha);
                        cont.put("tipo", "MODIF_CLIENTE_CONDICION_VTA");
                        cont.put("clave1", cliente.getCli_cod());
                        cont.put("clave2", cliente.getCli_cov_des());
                        cont.put("estado", "SIN TRANSFERIR");
                        db.insert("novedades", null, cont);
                    }

                    nov.moveToNext();
                }

                // This update runs even when no field differed or no comparison row was found.
                // Names, IVA description, address and locality are stored upper-cased.
                ContentValues contenido = new ContentValues();

                contenido.put("cli_apn", cliente.getCli_apn().trim().toUpperCase());
                contenido.put("cli_cuit", cliente.getCli_cuit());
                contenido.put("cli_siv_cod", cliente.getCli_siv_cod());
                contenido.put("cli_siv_des", cliente.getCli_siv_des().toUpperCase());
                contenido.put("cli_dir", cliente.getCli_dir().toUpperCase());
                contenido.put("cli_car", cliente.getCli_car());
                contenido.put("cli_tel", cliente.getCli_tel());
                contenido.put("cli_loc", cliente.getCli_loc().toUpperCase());
                contenido.put("cli_cp", cliente.getCli_cp());
                contenido.put("cli_info", cliente.getInfo());
                contenido.put("cli_lpr_cod", Integer.valueOf(cliente.getCli_lpr_cod()));
                contenido.put("cli_cov_cod", Integer.valueOf(cliente.getCli_cov_cod()));
                contenido.put("cli_dto_venta_texto", "");
                contenido.put("cli_dto_venta", cliente.getCli_dto_vta());

                // Codes below zero belong to clients created on the device and not yet sent, so
                // they keep CREADO instead of MODIFICADO.
                if (Utils.aEntero(cliente.getCli_cod()) < 0) {
                    // modificacion de cliente pendiente
                    contenido.put("cli_estado", "CREADO");
                } else {

                    contenido.put("cli_estado", "MODIFICADO");
                }

                db.update("cliente", contenido, " cli_cod = ?", new String[] { String.valueOf(cliente.getCli_cod()) });
                db.setTransactionSuccessful();

            } catch (Exception ex) {

                throw new EventoExcepcion("Error al actualizar Cliente. \n" + ex.getMessage(), ex);

            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back every delete, insert
                // and update above.
                db.endTransaction();
            }
        } else {
            // nuevo cliente

            try {

                // The id comes from getProximoId and is written explicitly. insertOrThrow makes a
                // duplicate or constraint failure reach the catch as an exception.
                db.beginTransaction();

                // generar el id para el cliente
                String id = getProximoId();

                ContentValues contenido = new ContentValues();

                contenido.put("cli_cod", id);
                contenido.put("cli_apn", cliente.getCli_apn().trim());
                contenido.put("cli_cuit", cliente.getCli_cuit());
                contenido.put("cli_siv_cod", cliente.getCli_siv_cod());
                contenido.put("cli_siv_des", cliente.getCli_siv_des());
                contenido.put("cli_dir", cliente.getCli_dir());
                contenido.put("cli_car", cliente.getCli_car());
                contenido.put("cli_tel", cliente.getCli_tel());
                contenido.put("cli_loc", cliente.getCli_loc());
                contenido.put("cli_cp", cliente.getCli_cp());
                contenido.put("cli_info", cliente.getInfo());
                contenido.put("cli_lpr_cod", Integer.valueOf(cliente.getCli_lpr_cod()));
                contenido.put("cli_cov_cod", Integer.valueOf(cliente.getCli_cov_cod()));
                contenido.put("cli_estado", "CREADO");
                // cli_fec_alt is set only on creation. The delete methods use it together with
                // cli_cod to identify the row.
                contenido.put("cli_fec_alt", Utils.getDateTime());
                contenido.put("cli_dto_venta", cliente.getCli_dto_vta());
                contenido.put("cli_dto_venta_texto", "");

                db.insertOrThrow("cliente", null, contenido);
                db.setTransactionSuccessful();

            } catch (Exception ex) {

                throw new EventoExcepcion("Error al guardar nuevo Cliente. \n" + ex.getMessage(), ex);


            } finally {
                db.endTransaction();
            }
        }

        return fallo;
    }

    /**
     * Returns true on failure. Only SQLiteException and NullPointerException are turned into true.
     * Other exceptions propagate after endTransaction has rolled back.
     */
    public Boolean cliente_eliminar(Cliente cliente) throws EventoExcepcion {

        boolean fallo = false;

        db.beginTransaction();

        try {

            SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Calendar calo = Calendar.getInstance();
            String fecha = s.format(calo.getTime());

            // Only a TRANSFERIDO client with the same code and creation date is removed. If
            // nothing matches, the rest still runs.
            db.delete("cliente", " cli_cod = ? and cli_estado = 'TRANSFERIDO' and cli_fec_alt = ?", new String[] { String.valueOf(cliente.getCli_cod()), String.valueOf(cliente.getCli_fec_alt()) });

            // A failure in this inner block skips setTransactionSuccessful. The client delete
            // above is then rolled back as well, even though the exception is caught here.
            try {
                // descartar ordenes en curso
                db.delete("orden", "orden_cliente_codigo = ?", new String[] { String.valueOf(cliente.getCli_cod()) });

                // Called with an empty string. The returned user's cuil tags the novedad.
                Usuario usr = usuario_buscar("");
                ContentValues contenido;

                // guarda novedad
                contenido = new ContentValues();
                contenido.put("codigointerno", "TMP" + fecha);
                contenido.put("vendedor", usr.getUsr_cuil());
                contenido.put("fecha", fecha);
                contenido.put("tipo", "BAJA_CLIENTE");
                contenido.put("clave1", cliente.getCli_cod());
                contenido.put("clave2", cliente.getCli_apn());
                contenido.put("estado", "SIN TRANSFERIR");
                db.insert("novedades", null, contenido);
                db.setTransactionSuccessful();

            } catch (SQLiteException ex) {
                fallo = true;
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                fallo = true;
                ex.printStackTrace();
            } catch (EventoExcepcion ex) {
                fallo = true;
                ex.printStackTrace();
            }

        } catch (SQLiteException ex) {
            fallo = true;
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            fallo = true;
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return fallo;
    }

    /**
     * Returns how many client rows the delete removed. It returns 0 if nothing matched or if a
     * SQLiteException or NullPointerException occurred.
     */
    public int cliente_eliminar(String codigo, String fecha) {
        int eliminados = 0;
        db.beginTransaction();
        try {

            ContentValues args = new ContentValues();

            // codigo and fecha must match the stored text exactly, because they are bound as
            // strings.
            db.delete("cliente", " cli_cod = ? and cli_estado = 'TRANSFERIDO' and cli_fec_alt = ?", new String[] { codigo, fecha });

            // Marked successful before counting. The count query only reads and does not change
            // what commits.
            db.setTransactionSuccessful();

            // changes() reports rows touched by the most recent INSERT, UPDATE or DELETE on this
            // connection, here the delete above.
            Cursor q = db.rawQuery("select changes() as n ", null);

            q.moveToFirst();

            if (!q.isAfterLast()) {
                eliminados = q.getInt(q.getColumnIndexOrThrow("n"));
                q.moveToNext();
            }

        } catch (SQLiteException e) {
            Log.i("SQLITE", e.getMessage());
        } catch (NullPointerException e) {
        } finally {
            db.endTransaction();
        }

        return eliminados;
    }

    /**
     * Removes the client whatever its cli_estado and writes a single BAJA_CLIENTE novedad. It
     * always returns false; failures are thrown after rollback.
     */
    public boolean cliente_eliminarSinEstado(Cliente cliente) throws EventoExcepcion {

        boolean fallo = false;
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar calo = Calendar.getInstance();
        String fecha = s.format(calo.getTime());

        db.beginTransaction();

        try {

            Usuario usr = usuario_buscar("");

            ContentValues args = new ContentValues();

            // Positive codes are matched by code alone. Zero, negative or unparsable codes also
            // require cli_fec_alt, because locally created codes are checked together with their
            // creation date.
            if (Utils.aEntero(cliente.getCli_cod()) > 0) {
                db.delete("cliente", " cli_cod = ? ", new String[] { String.valueOf(cliente.getCli_cod()) });
            } else {
                db.delete("cliente", " cli_cod = ? and  cli_fec_alt = ? ", new String[] { String.valueOf(cliente.getCli_cod()), String.valueOf(cliente.getCli_fec_alt()) });
            }

            // Drops any earlier BAJA_CLIENTE for this vendedor and client, so repeated deletes
            // leave exactly one pending row.
            db.delete("novedades", " tipo = 'BAJA_CLIENTE' and vendedor = ? and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

            ContentValues contenido = new ContentValues();
            contenido.put("codigointerno", "TMP" + fecha);
            contenido.put("vendedor", usr.getUsr_cuil());
            contenido.put("fecha", fecha);
            contenido.put("tipo", "BAJA_CLIENTE");
            contenido.put("clave1", cliente.getCli_cod());
            contenido.put("clave2", cliente.getCli_apn());
            contenido.put("estado", "SIN TRANSFERIR");
            db.insert("novedades", null, contenido);

            db.setTransactionSuccessful();

        } catch (SQLiteException ex) {
            // The message includes code and name. Because cliente is dereferenced here, a null
            // cliente raises an unwrapped NullPointerException inside the catch.
            throw new EventoExcepcion("Error al eliminar Cliente " + cliente.getCli_cod() + " - " + cliente.getCli_apn() + "\n" + ex.getMessage(), ex);
        } catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al eliminar Cliente " + cliente.getCli_cod() + " - " + cliente.getCli_apn() + "\n" + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }

        return fallo;
    }

}

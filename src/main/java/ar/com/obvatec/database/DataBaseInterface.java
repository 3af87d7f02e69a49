package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.Vendedor;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
	private final Context context;
	private DataBase dbhelper;
	private SQLiteDatabase db;
	private static final String NOMBRE_BASEDATOS = "simgestion.db";
	private static final int VERSION_BASEDATOS = 1;

	public DataBaseInterface(Context ctx) {
		this.context = ctx;
		dbhelper = new DataBase(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
	}

	public void db_close() {
		try {
			if (db != null) {
				db.close();
			}
		} catch (RuntimeException e) {
		}
	}

	public boolean db_isOpen() {
		return db.isOpen();
	}

	public void db_open() {
		try {
			db = dbhelper.getWritableDatabase();// Obtenemos la base de datos
												// en modo de escritura
		} catch (Exception e) {
			db = dbhelper.getReadableDatabase();// Obtenemos la base de datos en
												// modo de lectura.
		}
	}

	public boolean is_open() {
		boolean r = false;
		try {
			SQLiteDatabase e = dbhelper.getWritableDatabase();
			r = e.isOpen();
		} catch (Exception e) {
		}
		return r;
	}

	public void db_reinicializar() throws EventoExcepcion {
		// Inicio la transaccion

		db.beginTransaction();
		try {
			dbhelper.onUpgrade(db, 1, 1);

			// indicamos que el proceso termino exitosamente.
			db.setTransactionSuccessful();

		}
		// cuando algo salio mal
		catch (SQLiteException ex) {
			Log.i("SQLITE", ex.getMessage());
			throw new EventoExcepcion("Error al crear base de datos. \n" + ex.getMessage(), ex);

		}
		// cuando termino la transacción
		finally {
			db.endTransaction();
		}

	}

	public void db_limpiar_tablas() throws EventoExcepcion {
		// Inicio la transaccion de borrado de datos
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM rutadia");
			db.execSQL("DELETE FROM novedades WHERE estado like 'TRANSFERIDO'");
			db.execSQL("DELETE FROM ultimas_compras");

			db.execSQL("DELETE FROM listaprecio");
			db.execSQL("DELETE FROM motivossincargo");

			db.execSQL("DELETE FROM articulo ");
			db.execSQL("DELETE FROM articulo_cod_barras ");

			db.execSQL("DELETE FROM condicionventa");

			db.execSQL("DELETE FROM cliente WHERE cli_cod >= 0");
			db.execSQL("DELETE FROM cliente WHERE cli_cod <= 0 and cli_estado = 'TRANSFERIDO'");

			db.execSQL("DELETE FROM categorias_iva");
			db.execSQL("DELETE FROM comprobante");
			db.execSQL("DELETE FROM detallecte");
			db.execSQL("DELETE FROM numeros_cte_fis");
			db.execSQL("DELETE FROM busqueda");
			db.execSQL("DELETE FROM tipocte");
			db.execSQL("DELETE FROM zonas_impositivas");
			db.execSQL("DELETE FROM cliente_envase");
			db.execSQL("DELETE FROM bancos");
			db.execSQL("DELETE FROM tipo_hoja");
			db.execSQL("DELETE FROM tipo_valor");
			db.execSQL("DELETE FROM motivosnocompra");
			db.execSQL("DELETE FROM sesion_usuario");

			pedido_eliminar_transferidos();

			// indicamos que el proceso termino exitosamente.
			db.setTransactionSuccessful();

		}
		// cuando algo salio mal
		catch (SQLiteException ex) {
			Log.i("SQLITE Limpiar tablas", ex.getMessage());
			throw new EventoExcepcion("Error al limpiar datos. \n" + ex.getMessage(), ex);

		}
		// cuando termino la transacción
		finally {
			db.endTransaction();
		}
	}

	public void update_onStop() {
		db.beginTransaction();
		try {

			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");

			String fecha = (df.format(c.getTime()));

			ContentValues values = new ContentValues();
			values.put("usr_time_stop", fecha);

			db.update("usuario", values, null, null);

			// indicamos que el proceso termino exitosamente.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.getStackTrace();
		}

		finally {
			db.endTransaction();
		}

	}

	public void usuario_configurar(Vendedor u) throws EventoExcepcion {

		Cursor query = db.rawQuery("select * from usuario ", null);
		query.moveToFirst();
		if (!query.isAfterLast()) {
			try {
				// los valores de texto se pasan como parametros
				db.execSQL(" update usuario  set  usr_ing_dto = ?,usr_chg_prec = ?,usr_ing_bul = ?"
						+ ",usr_ing_sincargo = ?,usr_ing_uni = ?,usr_mue_cod_bar = ?,usr_man_pre_neto = ?"
						+ ",usr_man_presupuesto = ?,usr_ing_cob = ?,usr_sinc_auto = ?,ven_ctrlstock = ?"
						+ ",ven_dias_venta = " + u.getVen_dias_venta() + ",ven_tip_art_pre = ?"
						+ ",ven_todos_clientes = ?,ven_hoja = ?,ven_cod = " + u.getVen_cod()
						+ ",imprime = ?,repetirdescuento = ?,usr_cli_ide = " + u.getUsr_cli_ide()
						+ ",ven_tip = ?,usr_dep_cod = " + u.getUsr_dep_cod() + ",usr_name = ?"
						+ ",usr_max_lineas = " + u.getMaxped() + ",usr_emp_cod = " + u.getEmp_cod()
						+ ",emp_nom_fantasia = ?,emp_cuit = ?,emp_dir = ?,emp_tel = ?where usr_cuil = ?",
						new Object[] { String.valueOf(u.getUsr_ing_dto()), String.valueOf(u.getUsr_chg_prec()),
								String.valueOf(u.getUsr_ing_bul()), String.valueOf(u.getUsr_ing_sincargo()),
								String.valueOf(u.getUsr_ing_uni()), String.valueOf(u.getUsr_mue_cod_bar()),
								String.valueOf(u.getUsr_man_pre_neto()), String.valueOf(u.getVen_presupuesto()),
								String.valueOf(u.getUsr_ing_cob()), String.valueOf(u.getVen_sincauto()),
								String.valueOf(u.getVen_ctrlstock()), String.valueOf(u.getVen_tip_art_pre()),
								String.valueOf(u.getVen_todos_clientes()), String.valueOf(u.getVen_hoja()),
								String.valueOf(u.getVen_imprime()), String.valueOf(u.getVen_repetirdescuento()),
								String.valueOf(u.getVen_tip()), String.valueOf(u.getUsr_name()),
								String.valueOf(u.getEmp_nom_fantasia()), String.valueOf(u.getEmp_cuit()),
								String.valueOf(u.getEmp_dir()), String.valueOf(u.getEmp_tel()),
								String.valueOf(u.getCuil()) });

			} catch (SQLiteException ex) {
				throw new EventoExcepcion("Error al actualizar vendedor.", ex);
			} catch (NullPointerException ex) {
				throw new EventoExcepcion("Error al actualizar vendedor.", ex);
			}
		}

	}

	public boolean usuario_insertar(Usuario u) throws EventoExcepcion {

		Cursor query = db.rawQuery("select * from usuario ", null);
		query.moveToFirst();
		if (query.isAfterLast() == false) {
			return false;
		}

		try {

			ContentValues values = new ContentValues();

			values.put("usr_cuil", u.getUsr_cuil());
			values.put("usr_name", u.getUsr_name());
			values.put("usr_clave", u.getUsr_clave());
			values.put("usr_pre_cos", u.getUsr_pre_cos());
			values.put("usr_niv", u.getUsr_niv());
			values.put("usr_dep_cod", u.getUsr_dep_cod());
			values.put("usr_dep_des", "");
			values.put("usr_emp_cod", u.getUsr_emp_cod());
			values.put("usr_pto_nro", u.getUsr_pto_nro());
			values.put("usr_emp_des", "");
			values.put("usr_apn", u.getUsr_apn());
			values.put("usr_bus_art", u.getUsr_bus_art());
			values.put("usr_ing_dto", u.getUsr_ing_dto());
			values.put("usr_chg_prec", u.getUsr_chg_prec());
			values.put("usr_ing_bul", u.getUsr_ing_bul());
			values.put("usr_ing_sincargo", u.getUsr_ing_sincargo());
			values.put("usr_ing_uni", u.getUsr_ing_uni());
			values.put("usr_mue_cod_bar", u.getUsr_mue_cod_bar());
			values.put("usr_man_pre_neto", u.getUsr_man_pre_neto());
			values.put("usr_man_presupuesto", u.getUsr_man_presupuesto());
			values.put("usr_ing_encuesta", u.getUsr_ing_encuesta());
			values.put("usr_ing_dev", u.getUsr_ing_dev());
			values.put("usr_ing_cob", u.getUsr_ing_cob());
			values.put("usr_sinc_auto", u.getUsr_sinc_auto());
			values.put("usr_gps", u.getUsr_gps());
			values.put("usr_habilitado", u.getUsr_habilitado());
			values.put("usr_offline", u.getUsr_offline());
			values.put("usr_dispositivo", u.getUsr_dispositivo());
			values.put("ven_cod", u.getVen_cod());
			values.put("ven_apn", u.getVen_apn());
			values.put("ven_ctrlstock", u.getVen_ctrlstock());
			values.put("ven_dias_venta", u.getVen_dias_venta());
			values.put("ven_tip_art_pre", u.getVen_tip_art_pre());
			values.put("ven_todos_clientes", u.getVen_todos_clientes());
			values.put("ven_hoja", u.getVen_hoja().trim());
			values.put("url_primaria", u.getUrl_primaria());
			values.put("url_secundaria", u.getUrl_secundaria());
			values.put("url_opcional", u.getUrl_opcional());
			values.put("usr_max_lineas", u.getUsr_max_lineas());
			values.put("usr_rotado", u.getRotado());
			values.put("ven_tip", u.getVen_tip());
			values.put("usr_car_pto_nro", 0);
			values.put("usr_car_nro", 0);
			values.put("imprime", u.getImprime());
			values.put("repetirdescuento", u.getRepetirdescuento());

			db.insert("usuario", null, values);

			return true;

		}
		// cuando algo salio mal
		catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al insertar usuario." + ex.getMessage(), ex);
		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al insertar usuario." + ex.getMessage(), ex);
		}

	}

	public void usuario_actualizar(int usr_car_pto_nro, int usr_car_nro, String ven_tip, int ncf_pto_nro)
			throws EventoExcepcion {

		Cursor query = db.rawQuery("select * from usuario ", null);
		query.moveToFirst();
		if (!query.isAfterLast()) {
			try {
				db.execSQL(" update usuario  set usr_ncf_pto_nro = " + ncf_pto_nro + ", usr_car_pto_nro ="
						+ usr_car_pto_nro + ", usr_car_nro = " + usr_car_nro + ", ven_tip = ?",
						new Object[] { String.valueOf(ven_tip) });

			} catch (SQLiteException ex) {
				throw new EventoExcepcion("Error al actualizar usuario.", ex);
			} catch (NullPointerException ex) {
				throw new EventoExcepcion("Error al actualizar usuario.", ex);
			}
		}

	}

	public boolean articulo_cod_barras_tieneLetras() {
		boolean r = false;
		try {
			Cursor query = db.rawQuery("select * from articulo_cod_barras  where upper(arb_cod_bar) GLOB '*[A-Z]*' ",
					null);
			query.moveToFirst();
			if (!query.isAfterLast()) {
				r = true;
			}

		} catch (SQLiteException e) {
		} catch (NullPointerException e) {
		}
		return r;
	}

	public boolean usuario_existe(String filtro) {
		boolean r = false;
		try {
			Cursor query = db.rawQuery("select * from usuario  where 1=1 " + filtro, null);
			query.moveToFirst();
			if (!query.isAfterLast()) {
				r = true;
			}

		} catch (SQLiteException e) {
		} catch (NullPointerException e) {
		}
		return r;
	}

	public Usuario usuario_buscar(String filtro) throws EventoExcepcion {

		Usuario usr = null;

		try {
			Cursor query = db.rawQuery("select * from usuario where 1=1 " + filtro, null);
			query.moveToFirst();
			if (!query.isAfterLast()) {

				usr = new Usuario(query.getString(query.getColumnIndexOrThrow("usr_name")),
						query.getString(query.getColumnIndexOrThrow("usr_clave")),
						query.getString(query.getColumnIndexOrThrow("usr_cuil")),
						query.getString(query.getColumnIndexOrThrow("usr_pre_cos")),
						query.getString(query.getColumnIndexOrThrow("usr_niv")),
						query.getString(query.getColumnIndexOrThrow("usr_dep_cod")),
						query.getString(query.getColumnIndexOrThrow("usr_dep_des")),
						query.getString(query.getColumnIndexOrThrow("usr_emp_cod")),
						query.getString(query.getColumnIndexOrThrow("usr_emp_des")),
						query.getString(query.getColumnIndexOrThrow("usr_pto_nro")),
						query.getString(query.getColumnIndexOrThrow("usr_apn")),
						query.getString(query.getColumnIndexOrThrow("usr_bus_art")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_dto")),
						query.getString(query.getColumnIndexOrThrow("usr_chg_prec")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_bul")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_sincargo")),
						query.getString(query.getColumnIndexOrThrow("usr_cli_ide")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_uni")),
						query.getString(query.getColumnIndexOrThrow("usr_mue_cod_bar")),
						query.getString(query.getColumnIndexOrThrow("usr_man_pre_neto")),
						query.getString(query.getColumnIndexOrThrow("usr_man_presupuesto")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_encuesta")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_dev")),
						query.getString(query.getColumnIndexOrThrow("usr_ing_cob")),
						query.getString(query.getColumnIndexOrThrow("usr_sinc_auto")),
						query.getString(query.getColumnIndexOrThrow("usr_gps")),
						query.getString(query.getColumnIndexOrThrow("usr_habilitado")),
						query.getString(query.getColumnIndexOrThrow("usr_offline")),
						query.getString(query.getColumnIndexOrThrow("usr_dispositivo")),
						query.getInt(query.getColumnIndexOrThrow("ven_cod")),
						query.getString(query.getColumnIndexOrThrow("ven_apn")),
						query.getString(query.getColumnIndexOrThrow("ven_ctrlstock")),
						query.getInt(query.getColumnIndexOrThrow("ven_dias_venta")),
						query.getString(query.getColumnIndexOrThrow("ven_tip_art_pre")),
						query.getString(query.getColumnIndexOrThrow("ven_todos_clientes")),
						query.getString(query.getColumnIndexOrThrow("url_primaria")),
						query.getString(query.getColumnIndexOrThrow("url_secundaria")),
						query.getString(query.getColumnIndexOrThrow("url_opcional")),
						query.getInt(query.getColumnIndexOrThrow("usr_max_lineas")),
						query.getInt(query.getColumnIndexOrThrow("usr_rotado")),
						query.getString(query.getColumnIndexOrThrow("ven_tip")),
						query.getString(query.getColumnIndexOrThrow("imprime")),
						query.getString(query.getColumnIndexOrThrow("ven_hoja")),
						query.getString(query.getColumnIndexOrThrow("repetirdescuento")),
						query.getString(query.getColumnIndexOrThrow("emp_nom_fantasia")),
						query.getString(query.getColumnIndexOrThrow("emp_tel")),
						query.getString(query.getColumnIndexOrThrow("emp_cuit")),
						query.getString(query.getColumnIndexOrThrow("emp_dir")),
						query.getInt(query.getColumnIndexOrThrow("usr_ncf_pto_nro")),
						query.getInt(query.getColumnIndexOrThrow("usr_car_pto_nro")),
						query.getInt(query.getColumnIndexOrThrow("usr_car_nro")));

				usr.setUsr_car_pto_nro(query.getInt(query.getColumnIndexOrThrow("usr_car_pto_nro")));
				usr.setUsr_car_nro(query.getInt(query.getColumnIndexOrThrow("usr_car_nro")));

				query.moveToNext();
			}

			return usr;
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar usuario.", ex);
		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar usuario.", ex);
		}

	}

	public String categoriaiva_buscarLetraFiscal(String cli_cod) throws EventoExcepcion {
		String siv_let_cte = "X";

		try {
			String query = " SELECT siv_let_cte  FROM categorias_iva  INNER JOIN cliente on (cli_siv_cod = siv_cod) "
					+ " WHERE cli_cod = ?";

			Cursor c = db.rawQuery(query, new String[] { String.valueOf(cli_cod) });
			c.moveToFirst();
			if (!c.isAfterLast()) {
				siv_let_cte = c.getString(c.getColumnIndexOrThrow("siv_let_cte"));
				c.moveToNext();
			}

			c.close();

			return siv_let_cte;
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al buscar letra de cte fiscal en categorias_iva: \n" + ex.getMessage(),
					ex);
		}
	}

	public String categoriaiva_buscarPorCliente(String cli_cod) throws EventoExcepcion {
		String siv_cod = "";

		try {
			String query = " SELECT siv_cod  FROM categorias_iva  INNER JOIN cliente on (cli_siv_cod = siv_cod) "
					+ " WHERE cli_cod = ?";

			Cursor c = db.rawQuery(query, new String[] { String.valueOf(cli_cod) });
			c.moveToFirst();
			if (!c.isAfterLast()) {
				siv_cod = c.getString(c.getColumnIndexOrThrow("siv_cod"));
				c.moveToNext();
			}

			c.close();

			return siv_cod;
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al buscar situacion fiscal de cliente: \n" + ex.getMessage(), ex);
		}
	}

	public int numeroctefis_buscar(String ncf_pto_nro, String ncf_let) throws EventoExcepcion {
		int ncf_ult_nro = 0;

		try {
			String query = " SELECT ncf_ult_nro FROM numeros_cte_fis WHERE ncf_tip = 'FC' AND  ncf_let = ? AND  "
					+ "ncf_pto_nro = ?";

			Cursor c = db.rawQuery(query, new String[] { String.valueOf(ncf_let), String.valueOf(ncf_pto_nro) });
			c.moveToFirst();
			if (!c.isAfterLast()) {
				ncf_ult_nro = c.getInt(c.getColumnIndexOrThrow("ncf_ult_nro"));
				c.moveToNext();
			}

			c.close();

			return ncf_ult_nro;
		} catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al buscar numerador de comprobante fiscal: \n" + ex.getMessage(), ex);
		}
	}

	private boolean nocompra_existe(Integer cliIde, String dia) {
		Cursor nc = db.rawQuery("select * from nocompra where noc_cli_ide =" + cliIde + " and noc_dia =?",
				new String[] { String.valueOf(dia) });
		return nc.getCount() > 0;
	}

}

package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.Articulo_Cod_Barras;
import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.ClienteEnvase;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Comprobante;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.Encuesta;
import ar.com.obvatec.clases.EncuestaCliente;
import ar.com.obvatec.clases.EncuestaResultado;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Grupo;
import ar.com.obvatec.clases.LiqFisica;
import ar.com.obvatec.clases.LiqFisicaDet;
import ar.com.obvatec.clases.LiqMonetaria;
import ar.com.obvatec.clases.ListaPrecio;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.MotivoSinCargo;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.clases.NumeroCteFis;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.PreguntaEncuesta;
import ar.com.obvatec.clases.RenglonComprobante;
import ar.com.obvatec.clases.RenglonEncuesta;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.ResumenEnvases;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.TipoCte;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.UltimaCompra;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.Vendedor;
import ar.com.obvatec.clases.ZonaImpositiva;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.jsonSerializable.JsonInterface;
import ar.com.obvatec.utils.Utils;
import com.google.gson.Gson;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import lombok.Lombok;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
	private final Context context;
	private DataBase dbhelper;
	/** Variable utilizada para abrir y administrar la Base de Datos */
	// Every method works on this handle directly, so it must be open before any call.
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
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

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
						+ ",emp_nom_fantasia = ?,emp_cuit = ?,emp_dir = ?,emp_tel = ?,usr_gps = ? where usr_cuil = ?",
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
								Boolean.TRUE.equals(u.getHabilitadogps()) ? "S" : "N", String.valueOf(u.getCuil()) });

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
		int cantidad = nc.getCount();
		nc.close();
		return cantidad > 0;
	}



	// metodo para crear no compra
	public String nocompra_insertar( NoCompra ncompra )  throws EventoExcepcion{
		String items = "";
		String queryUpd;
		ContentValues Valores = new ContentValues();
		if(!nocompra_existe(ncompra.getNoc_cli_ide(),ncompra.getNoc_dia()))
		{
			db.beginTransaction();
			try{
				Valores.put("noc_cod", ncompra.getNoc_cod());
				Valores.put("noc_cli_ide", ncompra.getNoc_cli_ide());
				Valores.put("noc_ven_cod", ncompra.getNoc_ven_cod());
				Valores.put("noc_motivo", ncompra.getNoc_motivo());
				Valores.put("noc_fec", ncompra.getNoc_fec());		
				Valores.put("noc_emp_cod", ncompra.getNoc_emp_cod());
				Valores.put("noc_observaciones", ncompra.getNoc_observaciones());
				Valores.put("noc_dia", ncompra.getNoc_dia());
				Valores.put("noc_latitud", ncompra.getNoc_latitud());
				Valores.put("noc_longitud", ncompra.getNoc_longitud());
				Valores.put("noc_estado", ncompra.getNoc_estado());
				db.insert("nocompra", null, Valores);
				// ACTUALIZA EL ESTADO DE LA RUTA A NOCOMPRA
				queryUpd = " update rutadia  set" +
						   " ruta_estado = " + HTTPCliente.ESTADO_RUTA_NO_COMPRA +
						   ",ruta_fecha = ?" + 
				           " WHERE ruta_dia = ?" +    
				           " and ruta_cliente_codigo = ?";
				db.execSQL(queryUpd, new Object[]{ Utils.getStrFechaHoraActual(), ncompra.getNoc_dia(), ncompra.getNoc_cli_ide() });
				db.setTransactionSuccessful();
			}
			catch(Exception ex){
				ex.getStackTrace();
				items = "Error al actualizar motivo de compra: \n" + ex.getMessage();
				throw new EventoExcepcion(items, ex);
			} finally {
				db.endTransaction();
			}
		}else{
			db.beginTransaction();
			try{
				Valores.put("noc_cod", ncompra.getNoc_cod());
				Valores.put("noc_cli_ide", ncompra.getNoc_cli_ide());
				Valores.put("noc_ven_cod", ncompra.getNoc_ven_cod());
				Valores.put("noc_motivo", ncompra.getNoc_motivo());
				Valores.put("noc_fec", ncompra.getNoc_fec());		
				Valores.put("noc_emp_cod", ncompra.getNoc_emp_cod());
				Valores.put("noc_observaciones", ncompra.getNoc_observaciones());
				Valores.put("noc_dia", ncompra.getNoc_dia());
				Valores.put("noc_latitud", ncompra.getNoc_latitud());
				Valores.put("noc_longitud", ncompra.getNoc_longitud());
				Valores.put("noc_estado", ncompra.getNoc_estado());
				db.update("nocompra", Valores, "noc_cli_ide = ? and noc_dia = ?",
						new String[] { String.valueOf(ncompra.getNoc_cli_ide()), String.valueOf(ncompra.getNoc_dia()) });
				// ACTUALIZA EL ESTADO DE LA RUTA A NOCOMPRA
				queryUpd = " update rutadia  set" +
						   " ruta_estado = " + HTTPCliente.ESTADO_RUTA_NO_COMPRA +
						   ",ruta_fecha = ?" + 
				           " WHERE ruta_dia = ?" +    
				           " and ruta_cliente_codigo = ?";
				db.execSQL(queryUpd, new Object[]{ Utils.getStrFechaHoraActual(), ncompra.getNoc_dia(), ncompra.getNoc_cli_ide() });
				db.setTransactionSuccessful();
			}
			catch(Exception ex){
				ex.getStackTrace();
				items = "Error al actualizar motivo de compra: \n" + ex.getMessage();
				throw new EventoExcepcion(items, ex);
			} finally {
				db.endTransaction();
			}
		}
	return items;
	}
	
	public String busqueda_buscar(String filtro) throws EventoExcepcion {
		String cadena = "";
		try{
			Cursor registros =
					db.rawQuery(" Select ifnull(max(cadena_id),0), " + 
							     "ifnull(cadena,'') as cad from busqueda " + 
							     "where 1=1 " + filtro, null);

			registros.moveToFirst();
			if (!registros.isAfterLast()) {
				cadena = registros.getString(registros.getColumnIndexOrThrow("cad")).trim().toUpperCase();
			}
			registros.close();
		}
		catch(Exception ex){
			throw new EventoExcepcion("Error al buscar cadena de busqueda: \n" + ex.getMessage(), ex);			
		}
		return cadena;
	}

	 public String busqueda_insertar( String cadena )  throws EventoExcepcion{
			String items = "";
			ContentValues Valores = new ContentValues();
			db.beginTransaction();
			try{
					Valores.put("cadena", cadena.trim().toUpperCase());				
					db.insert("busqueda", null, Valores);
					db.setTransactionSuccessful();
			}
			catch(Exception ex){
				ex.getStackTrace();
				items = "Error al actualizar cadena de busqueda: \n" + ex.getMessage();
				throw new EventoExcepcion(items, ex);
			} finally {
				db.endTransaction();
			}
		return items;
		}
	 
	public boolean busqueda_limpiar() {
		boolean fallo = false;
		ContentValues Valores;
		String sql=" ";
		db.beginTransaction();
		try {
			Valores = new ContentValues();
			sql = "DELETE FROM busqueda";
			db.execSQL(sql);			
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			fallo = true;
			Log.i("SQLITE", ex.getMessage());
		} catch (NullPointerException ex) {
			fallo = true;
		} finally {
			db.endTransaction();
		}
		return fallo;
	}
	
	public ArrayList<NoCompra> clientenocompra_buscar( String filtro ) throws EventoExcepcion {
		ArrayList<NoCompra> lnc = new ArrayList<NoCompra>();
		NoCompra nuevo;
		try{
			Cursor nc = db.rawQuery( 
					" Select * " +
					"from nocompra " +
					"where 1=1 " +
					filtro, null);

			nc.moveToFirst();
			while (!nc.isAfterLast()) {

					nuevo = new NoCompra(nc.getString(nc.getColumnIndexOrThrow("noc_id")),
							nc.getString(nc.getColumnIndexOrThrow("noc_cod")),
							nc.getString(nc.getColumnIndexOrThrow("noc_motivo")),
							nc.getString(nc.getColumnIndexOrThrow("noc_fec")),
							nc.getString(nc.getColumnIndexOrThrow("noc_ven_cod")),
							nc.getInt(nc.getColumnIndexOrThrow("noc_cli_ide")),
							nc.getString(nc.getColumnIndexOrThrow("noc_emp_cod")),
							nc.getString(nc.getColumnIndexOrThrow("noc_observaciones")),
							nc.getString(nc.getColumnIndexOrThrow("noc_dia")),
							nc.getString(nc.getColumnIndexOrThrow("noc_latitud")),
							nc.getString(nc.getColumnIndexOrThrow("noc_longitud")),
							nc.getString(nc.getColumnIndexOrThrow("noc_estado")));
					lnc.add(nuevo);
				nc.moveToNext();
			}
			nc.close();
		}catch(Exception ex){
			throw new EventoExcepcion("Error al buscar clientes no compra: \n" + ex.getMessage(), ex);			
		}
		return lnc;
	}
	
	public boolean clientenocompra_actualizarEstado( String noc_cli_ide, String noc_ven_cod, String noc_fecha, String estado ) throws EventoExcepcion {
		boolean fallo = false;
		ContentValues contenido;
		db.beginTransaction();
		try{
			contenido = new ContentValues();
			contenido.put("noc_estado", estado);
			db.update("nocompra", contenido,
					"noc_cli_ide = ? and noc_ven_cod = ? and noc_fec = ?",
					new String[]{ noc_cli_ide, noc_ven_cod, noc_fecha });
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al actualizar estado de Cliente No Compra " + noc_cli_ide, ex);
		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al actualizar estado de Cliente No Compra " + noc_cli_ide, ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	public ArrayList<MotivoNoCompra> nocompra_buscar( ) throws EventoExcepcion {
		ArrayList<MotivoNoCompra> motivos = new ArrayList<MotivoNoCompra>();
		MotivoNoCompra nuevo;
		try{
			Cursor motivo = db.rawQuery( " Select * from motivosnocompra ", null);

			motivo.moveToFirst();
			while (!motivo.isAfterLast()) {
				nuevo = new MotivoNoCompra();
				
				nuevo.setNoc_cod( motivo.getInt(motivo.getColumnIndexOrThrow("noc_cod") ));
				nuevo.setNoc_des( motivo.getString(motivo.getColumnIndexOrThrow("noc_des") ));
				nuevo.setNoc_fec_alt( motivo.getString(motivo.getColumnIndexOrThrow("noc_fec_alt") ));
				nuevo.setNoc_fec_baj( motivo.getString(motivo.getColumnIndexOrThrow("noc_fec_baj") ));
				motivos.add(nuevo);
				motivo.moveToNext();
			}
			motivo.close();
		}catch(Exception ex){
			throw new EventoExcepcion("Error al buscar motivo de compra: \n" + ex.getMessage(), ex);			
		}
		return motivos;
	}

	private boolean nocompra_comprobar( int idorden ){
		Cursor nc = db.rawQuery("select * from nocompra where noc_idorden=" + idorden, null);
		return nc.getCount()>0;
	}
	
	public boolean nocompra_eliminar( Integer cliCod, String dia ) throws EventoExcepcion {
		boolean fallo = false;
		ContentValues Valores = new ContentValues();
		db.beginTransaction();
		try{
			db.delete("nocompra", "noc_dia = ? and noc_cli_ide = ?", new String[]{ dia, String.valueOf(cliCod) });
			db.execSQL(" update rutadia  set" +
					   " ruta_estado = " + HTTPCliente.ESTADO_RUTA_SIN_PEDIDO +
					   ",ruta_fecha = '31/12/1899 23:59:00'" + 
			           " WHERE ruta_dia = ?" +    
			           " and ruta_cliente_codigo = ?", new Object[]{ dia, cliCod });

			db.setTransactionSuccessful();
		}
		catch(Exception ex){
			ex.getStackTrace();
			String items = "Error al actualizar motivo de compra: \n" + ex.getMessage();
			throw new EventoExcepcion(items, ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}
	
	public String ruta_modificarRuta(String cliente_codigo, String diaorden )  throws Exception
	{
		String fallo = "";
		db.beginTransaction();
		try {
			
			String[] lista = diaorden.split(";"); 

			for ( int i = 0; i < lista.length; i++){
				String[] par = lista[i].trim().split(":");

				String dia = par[0].trim();
				String orden = par[1].trim();
				
				Cursor query = db.rawQuery("select * from rutadia WHERE ruta_dia = ?" +    
    	                                  " and ruta_cliente_codigo = ?", new String[]{ dia, cliente_codigo });
    	    		query.moveToFirst();
    	    if(!query.isAfterLast())
    	    {
    	    	try {
					String queryUpd = " update rutadia  set" +					                  
		                       			  " ruta_ordenfinal = ?"+ 
		                   		          " WHERE ruta_dia = ?" +    
		                   		          " and ruta_cliente_codigo = ?";
					db.execSQL(queryUpd, new Object[]{ orden, dia, cliente_codigo });
				} catch (SQLiteException ex) {
					fallo = ex.getMessage();
				} catch (NullPointerException ex) {
					fallo = ex.getMessage();
				}    	    	  
    	    }
    	    else
    	    {
    	    	  ContentValues valores = new ContentValues();
    	    	  valores.put("ruta_cliente_codigo", cliente_codigo);
    	    	  valores.put("ruta_dia", dia);
    	    	  valores.put("ruta_ordenoriginal", orden);
    	    	  valores.put("ruta_estado", HTTPCliente.ESTADO_RUTA_SIN_PEDIDO);
    	    	  valores.put("ruta_ordenfinal", orden);
    	    	  
    	    	  try{
    	    		  db.insert("rutadia", null, valores);  
    	    	  }catch(Exception ex){
    	    		  String err = ex.getMessage(); 
    	    		  throw new EventoExcepcion("Error al insertar ruta para cliente:  " + cliente_codigo + ".", ex);
    	    	  }      	    	     	    	  
    	    }
    	  }
			// Insertar para transferir
			if(fallo == "")
			{
				Usuario usr = this.usuario_buscar("");
				SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				Calendar calo = Calendar.getInstance();
				String fecha = s.format(calo.getTime());
								
				Cursor nov = db.rawQuery("select * from novedades where  clave1 = ?  and vendedor = ? and tipo = 'MODIF_RUTA'", new String[]{ cliente_codigo, String.valueOf(usr.getUsr_cuil()) }) ;
				nov.moveToFirst();
				ContentValues cont;
				if(!nov.isAfterLast())
				{
					    cont = new ContentValues();
						cont.put("fecha", fecha);
						cont.put("clave1", cliente_codigo);
						cont.put("clave2", diaorden);
						db.update("novedades", cont, "codigointerno = ? and tipo = 'MODIF_RUTA'", new String[] { nov.getString(nov.getColumnIndexOrThrow("codigointerno")) });
				}
				else
				{
						cont = new ContentValues();
						cont.put("codigointerno", "TMP" + fecha);
						cont.put("vendedor", usr.getUsr_cuil());
						cont.put("fecha", fecha);
						cont.put("tipo", "MODIF_RUTA");
						cont.put("clave1", cliente_codigo);
						cont.put("clave2", diaorden);
						cont.put("estado", "SIN TRANSFERIR");
						db.insert("novedades", null, cont);
				}
				nov.close();
				
				// SETEA TRANSACCION EXITOSA				
				db.setTransactionSuccessful();
			}
		}
		catch (SQLiteException ex) {
			fallo = "Error al actualizar datos de ruta del cliente.";
			Log.i("SQLITE", ex.getMessage());
		} catch (NullPointerException ex) {
			fallo = "Error al actualizar datos de ruta del cliente.";
			Log.i("SQLITE", ex.getMessage());
		} finally {
			db.endTransaction();
		}	
		return fallo;
	}

	public boolean ruta_actualizar( String dia, String cli_cod, Integer estado, String fechaHora ) {
        boolean fallo = false;
        
        Cursor query = db.rawQuery("select * from rutadia WHERE ruta_dia = ?" +    
                                   " and ruta_cliente_codigo = ?", new String[]{ dia, cli_cod });
		query.moveToFirst();
		if(!query.isAfterLast()){
			try{
				String queryUpd = " update rutadia  set" +
		                           " ruta_estado = " + estado +
		                           ",ruta_fecha = ?" + 
		           				   " WHERE ruta_dia = ?" +    
		           				   " and ruta_cliente_codigo = ?";
					db.execSQL(queryUpd, new Object[]{ fechaHora, dia, cli_cod });
				 
			}catch (SQLiteException e){
				fallo=true;
			}catch (NullPointerException e){
				fallo=true;
			}	
     	}	
       return fallo;
    }
	 	  
	public List<Ruta> ruta_buscar(String dia) throws EventoExcepcion {
		String items = "";
        Ruta nueva; 
        Cursor q = null;
        List<Ruta> Rutadeldia = new ArrayList<Ruta>();
		try{
    	    q = db.rawQuery("select ruta_id," +
    	    			    "ruta_cliente_codigo," +
    	    	            "ruta_dia," +
    	    	            "ruta_ordenoriginal," +
    	    	            "ruta_estado," +
    	    	            "ruta_ordenfinal," +
    	    	            "ruta_fecha," +
    	    	            "cli_apn," +
    	    	            "cli_dir," +
    	    	            "cli_loc," +
    	    	            "cli_cov_cod," +
    	    	            "cov_des," +
    	    	            "cli_siv_cod," +
    	    	            "siv_des," +
    	    	            "cli_lpr_cod," +
    	    	            "cli_dto_venta, " +
    	    	            "lpr_des " +
                            " from rutadia " +
                             " INNER JOIN cliente ON (cli_cod = ruta_cliente_codigo) " +
                             " INNER JOIN condicionventa ON (cli_cov_cod = cov_cod) " +
                             " INNER JOIN categorias_iva ON (siv_cod = cli_siv_cod) " +
                             " INNER JOIN listaprecio ON (cli_lpr_cod = lpr_cod) " +
                            " where ruta_dia = ? and ruta_ordenoriginal > 0 " +
                              "UNION "+ 
							  " SELECT ruta_id, ruta_cliente_codigo, ruta_dia, (ruta_ordenoriginal+2000) as ruta_ordenoriginal, ruta_estado, ruta_ordenfinal, ruta_fecha, " +
							  "cli_apn, cli_dir, cli_loc, cli_cov_cod, cov_des, cli_siv_cod, siv_des, " +
							  "cli_lpr_cod, cli_dto_venta, lpr_des " + 
							  " from rutadia " +
							  " INNER JOIN cliente ON (cli_cod = ruta_cliente_codigo) " +
							  " INNER JOIN condicionventa ON (cli_cov_cod = cov_cod) " +
							  " INNER JOIN categorias_iva ON (siv_cod = cli_siv_cod) " +
							  " INNER JOIN listaprecio ON (cli_lpr_cod = lpr_cod) " +
							  " where ruta_dia = ? and ruta_ordenoriginal <= 0 " +	            
							  "ORDER BY ruta_fecha asc, ruta_ordenoriginal, cli_apn asc", new String[]{ dia, dia });
    	    
    	    int orden = 0;
    	    
			q.moveToFirst();
			while (!q.isAfterLast()) {
				Integer cliCod = q.getInt(q.getColumnIndexOrThrow("ruta_cliente_codigo"));
				Integer encuestaId = 0;
				Integer encuestaActiva = 0;
				Integer encuestaFinalizada = 0;
				nueva = new Ruta(q.getInt(q.getColumnIndexOrThrow("ruta_id")),
						cliCod,
						q.getString(q.getColumnIndexOrThrow("cli_apn")),
						q.getString(q.getColumnIndexOrThrow("cli_dir")),
						q.getString(q.getColumnIndexOrThrow("cli_loc")),
						q.getInt(q.getColumnIndexOrThrow("cli_cov_cod")),
						q.getString(q.getColumnIndexOrThrow("cov_des")),
						q.getString(q.getColumnIndexOrThrow("cli_siv_cod")),
						q.getString(q.getColumnIndexOrThrow("siv_des")),
						q.getDouble(q.getColumnIndexOrThrow("cli_dto_venta")),
						q.getInt(q.getColumnIndexOrThrow("cli_lpr_cod")),
						q.getString(q.getColumnIndexOrThrow("lpr_des")),
						encuestaId, //ENCLI_ENCUESTAID
						encuestaActiva, //ENCLI_ACTIVA
						encuestaFinalizada, //ENCLI_FINALIZADA
						q.getInt(q.getColumnIndexOrThrow("ruta_ordenoriginal")),
						q.getInt(q.getColumnIndexOrThrow("ruta_ordenfinal")),
						q.getString(q.getColumnIndexOrThrow("ruta_dia")),
						q.getString(q.getColumnIndexOrThrow("ruta_fecha")),
						q.getInt(q.getColumnIndexOrThrow("ruta_estado")));

 				// BUSCAR ENCUESTA
 				EncuestaCliente enc = this.encuestacliente_buscar(cliCod);
 				if(enc != null){
 	 				nueva.setEncuestaActiva(1);
 	 				nueva.setEncuestaId(enc.getEncli_encuestaid());
 	 				nueva.setEncuestaFinalizada(enc.getEncli_finalizada());
 				}
 				
				Rutadeldia.add(orden, nueva);
				q.moveToNext();
				orden++;
			}
			q.close();
             
		}
		catch(Exception ex){
			ex.getStackTrace();
			items = "Error al recuperar ruta del dia: \n" + ex.getMessage();			
		    throw new EventoExcepcion(items, ex);
		}
		return Rutadeldia;
	}
	
	public int getRegPedidosRuta( Integer cliCod, String dia ) {
		 int fallo = 0;		    
		   try {
			   		Cursor query = db.rawQuery("select * from pedido where ped_ruta_dia = ? and ped_cli_cod = ?", new String[]{ dia, String.valueOf(cliCod) });
			   
			   	    fallo = query.getCount();
    	  	    }
    	    catch (Exception e) {
    	      
    	    }
    	    return fallo;
    }
	
	
	

	/**
	 * Looks up one client's route entry for the given day, joined with client, sale condition, tax
	 * category and price list data.
	 */
	public Ruta ruta_buscar(String cliCod, String dia) throws EventoExcepcion {
		Ruta Rutadeldia = null;
		try {
			String filtros = "";
			filtros += "select ruta_id,ruta_cliente_codigo,ruta_dia,ruta_ordenoriginal,ruta_estado,ruta_ordenfinal,ruta_fecha,cli_apn,cli_dir,cli_loc,cli_cov_cod,cov_des,cli_siv_cod,siv_des," +
					"cli_lpr_cod,cli_dto_venta, lpr_des  from rutadia " +
					" INNER JOIN cliente ON (cli_cod = ruta_cliente_codigo) " +
					" INNER JOIN condicionventa ON (cli_cov_cod = cov_cod) " +
					" INNER JOIN categorias_iva ON (siv_cod = cli_siv_cod) " +
					" INNER JOIN listaprecio ON (cli_lpr_cod = lpr_cod) " +
					" where ruta_dia=? and ruta_cliente_codigo = ?" +
					" ORDER BY ruta_ordenoriginal asc, ruta_fecha desc, cli_apn ";

			Cursor q = db.rawQuery(filtros, new String[] { String.valueOf(dia), String.valueOf(cliCod) });
			q.moveToFirst();
			while (!q.isAfterLast()) {
				Integer encuestaId = 0;
				Integer encuestaActiva = 0;
				Integer encuestaFinalizada = 0;
						
				// Every row rebuilds Rutadeldia, so the last row in the ORDER BY sequence decides
				// the result. With no rows (including a client missing from any joined table) the
				// method returns null.
				Rutadeldia = new Ruta(
						q.getInt(q.getColumnIndexOrThrow("ruta_id")),
						Integer.parseInt(cliCod),
						q.getString(q.getColumnIndexOrThrow("cli_apn")),
						q.getString(q.getColumnIndexOrThrow("cli_dir")),
						q.getString(q.getColumnIndexOrThrow("cli_loc")),
						q.getInt(q.getColumnIndexOrThrow("cli_cov_cod")),
						q.getString(q.getColumnIndexOrThrow("cov_des")),
						q.getString(q.getColumnIndexOrThrow("cli_siv_cod")),
						q.getString(q.getColumnIndexOrThrow("siv_des")),
						q.getDouble(q.getColumnIndexOrThrow("cli_dto_venta")),
						q.getInt(q.getColumnIndexOrThrow("cli_lpr_cod")),
						q.getString(q.getColumnIndexOrThrow("lpr_des")),
						encuestaId,
						encuestaActiva,	
						encuestaFinalizada,
						q.getInt(q.getColumnIndexOrThrow("ruta_ordenoriginal")),
						q.getInt(q.getColumnIndexOrThrow("ruta_ordenfinal")),
						q.getString(q.getColumnIndexOrThrow("ruta_dia")),
						q.getString(q.getColumnIndexOrThrow("ruta_fecha")),
						q.getInt(q.getColumnIndexOrThrow("ruta_estado"))
						);
				// The survey fields start at 0 and are replaced only when a survey record exists
				// for the client. In that case the active flag is forced to 1.
				EncuestaCliente enc = encuestacliente_buscar(Integer.parseInt(cliCod));
				if(enc!=null){
					Rutadeldia.setEncuestaActiva(1);
					Rutadeldia.setEncuestaId(enc.getEncli_encuestaid());
					Rutadeldia.setEncuestaFinalizada(enc.getEncli_finalizada());
				}
				q.moveToNext();
			}
			q.close();
			return(Rutadeldia);
		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al recuperar ruta del dia: \n" + e.getMessage(), e);
		}
	}
	
	/**
	 * Downloads or generates cod_barras.dat, parses its '#'-terminated records and inserts them.
	 * Returns how many records were parsed; 0 means the response was empty and the database was
	 * not touched.
	 */
	public Integer descargarCodBarras(Usuario usuario, String url, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras"));
			// Credentials sent to the server come from usuario_buscar, not from the usuario
			// argument, and a missing stored user stops the sync before any request.
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_COD_BARRAS");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				// The request is sent first and the file is fetched afterwards under the same
				// cuil, so both calls must use the same method name and cuil.
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("cod_barras", usuario1.getUsr_cuil().toString(), url, activity);
				// An empty or blank response returns 0 before the .dat file is opened, so no stale
				// file from an earlier sync is parsed.
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras desde Archivo cod_barras"));
				try {
					// When esUrl is false, url is passed to generarArchivo as the source instead
					// of being requested over HTTP.
					Object respuesta = HTTPCliente.generarArchivo(url, "cod_barras", usuario1.getUsr_cuil().toString(), activity);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("cod_barras.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<Articulo_Cod_Barras> entities = new Vector<Articulo_Cod_Barras>();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Codigo de Barras "));
				// Only the first line of articulos.dat is read, so all records must sit on one
				// line; anything after a line break is ignored. An empty file makes readLine
				// return null, and the length call then fails into the FALLO path.
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) 
					{
						Articulo_Cod_Barras obj = new Articulo_Cod_Barras(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Codigo de Barras: " + obj.getArb_art_cod() + "-" + obj.getArb_cod_bar()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				// All records are parsed before any insert, so a record that fails to parse stops
				// the whole batch and nothing from this file is stored here.
				if (cantidad > 0) {articulo_cod_barras_insertar(entities);}
			} catch (Exception err) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
				throw new EventoExcepcion(err.getMessage(), err);
			}
		} catch (Exception err) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
			throw new EventoExcepcion(err.getMessage(), err);			
		}
		return(cantidad);
	}

	/**
	 * Same flow as descargarCodBarras for articulos.dat, with the load point, load number and
	 * ven_tip added to the request.
	 */
	public Integer descargarArticulos(Usuario usuario, String url, String car_pto, String car_nro, String ven_tip, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_ARTICULOS");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				params.put("car_pto_nro", car_pto);
				params.put("car_nro", car_nro);
				params.put("ven_tip", ven_tip);
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("articulos", usuario1.getUsr_cuil().toString(), url, activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);} 
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos desde Archivo articulos"));
				try {
					Object respuesta = HTTPCliente.generarArchivo(url, "articulos", usuario1.getUsr_cuil().toString(), activity);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Clientes: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("articulos.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<Articulo> entities = new Vector<Articulo>();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Articulos "));
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) {
						Articulo obj = new Articulo(row);
						// Each article gets the timestamp taken when its own record is parsed, so
						// records in one batch can carry slightly different times.
						obj.setArt_fec_sinc(Utils.getStrFechaHora());//lleno la siguiente propiedad con esta informacion de auditoria de fecha y hora de sincronizacion
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nProcesando Articulos: " + obj.getArt_cod() + "-" + obj.getArt_des()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				// The whole Vector goes to articulo_insertar in one call, only when at least one
				// record was parsed.
				if (cantidad > 0) {articulo_insertar(entities);}
			} catch (Exception err) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos: FALLO"));
				throw new EventoExcepcion(err.getMessage(), err);
			}
		} catch (Exception err) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos: FALLO"));
			throw new EventoExcepcion(err.getMessage(), err);		
		}
		return(cantidad);
	}

	/**
	 * Returns "TRUE" only when cargas.dat can be opened and its first line read. The content is
	 * not parsed or stored here. An empty response returns "".
	 */
	public String descargarCarga(Usuario usuario, String url, String car_pto, String car_nro, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		String cargaImportada = "" ;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nVerificando estado de carga"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_CARGAS");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				params.put("car_pto_nro", car_pto);
				params.put("car_nro", car_nro);
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("cargas", usuario1.getUsr_cuil().toString(), url, activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return "";}
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Carga desde Archivo clientes"));
				// This branch has no inner catch, so a generarArchivo failure reaches the outer
				// catch and shows "Importando Carga: FALLO".
				Object respuesta = HTTPCliente.generarArchivo(url, "cargas", usuario1.getUsr_cuil().toString(), activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return "";}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("cargas.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				// The line read is discarded; the read only confirms that the file exists and can
				// be read.
				brin.readLine();
				inTxt.close();
				cargaImportada = "TRUE"; 
			} catch (Exception error) {
				error.getMessage();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Carga: FALLO"));
				throw new EventoExcepcion(error.getMessage(), error);
			}
		} catch (Exception error) {
			error.getMessage();
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Carga: FALLO"));
			throw new EventoExcepcion(error.getMessage(), error);
		}
		return cargaImportada;
	}


	/**
	 * Same flow for cov.dat, building CondicionVenta records that are inserted through
	 * condicionventa_insertar.
	 */
	public Integer descargarCondicionVenta(Usuario usuario, String url, boolean esUrl, Context activity, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_COV");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("cov", usuario1.getUsr_cuil().toString(), url, activity);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta desde Archivo cov"));
				try {
					Object respuesta = HTTPCliente.generarArchivo(url, "cov", usuario1.getUsr_cuil().toString(), activity);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}	
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(activity.openFileInput("cov.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<CondicionVenta> entities = new Vector<CondicionVenta>();
				// This loop posts no "Procesando" message first; the dialog shows each description
				// as it is parsed.
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) {
						CondicionVenta obj = new CondicionVenta(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: " + obj.getCov_des()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				if (cantidad > 0) {condicionventa_insertar(entities);}
			} catch (Exception error) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: FALLO"));
				throw new EventoExcepcion(error.getMessage(), error);
			}
		} catch (Exception error) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Condiciones de Venta: FALLO"));
			throw new EventoExcepcion(error.getMessage(), error);			
		}
		return(cantidad);
	}
	

	/**
	 * Same flow for clientesenvases.dat. The file is opened through the context argument rather
	 * than this Activity.
	 */
	public Integer descargarClientesEnvases(Usuario usuario, String url, boolean esUrl, Context context, final ProgressDialog progressDialog) throws EventoExcepcion {
		Integer cantidad = 0;
		try {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases"));
			Usuario usuario1 = usuario_buscar("");
			if (usuario1 == null) {throw (new EventoExcepcion("Error al recuperar parametros de configuracion del usuario."));}
			if (esUrl)
			{
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_CLIENTES_ENVASES");
				params.put("cuil", usuario1.getUsr_cuil().toString());
				params.put("clave", usuario1.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("clientesenvases", usuario1.getUsr_cuil().toString(), url, context);
				if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}	
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases desde Archivo clientesenvases"));
				try {
					Object respuesta = HTTPCliente.generarArchivo(url, "clientesenvases", usuario1.getUsr_cuil().toString(), context);
					if ((respuesta == null) || (respuesta.toString().trim().length() == 0)) {return(0);}
				} catch (EventoExcepcion error) {
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
					throw new EventoExcepcion(error.getMessage(), error);
				}
			}
			try {
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("clientesenvases.dat"));
				BufferedReader brin = new BufferedReader(inTxt);
				String archivo = brin.readLine();
				inTxt.close();
				int ch;
				String row = "";
				Vector<ClienteEnvase> entities = new Vector<ClienteEnvase>();
				for (int i = 0; i < archivo.length(); i++) {
					ch = (int) archivo.charAt(i);
					row += (char)(ch);
					// '#' cierra cada registro
					if (ch == 35) {
						ClienteEnvase obj = new ClienteEnvase(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: " + obj.getClv_art_cod()));
						entities.addElement(obj);
						cantidad++;
						row = "";
					}
				}
				// Nothing is inserted when no '#' was found, even if the file held text.
				if (cantidad > 0) {clienteenvase_insertar(entities);}
			} catch (Exception error) {
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
				throw new EventoExcepcion(error.getMessage(), error);
			}
		} catch (Exception error) {
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
			throw new EventoExcepcion(error.getMessage(), error);			
		}
		return(cantidad);
	}

	/**
	 * Downloads or generates the bank list, stores it through banco_insertar and returns how many
	 * records were parsed. It returns 0 without touching the table when the server or generator
	 * gives back null or only whitespace.
	 */
	public Integer descargarBancos(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<Banco> banco = new Vector<Banco>();
		int iCount,i;
		char c;
		String row;
		Banco obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_BANCOS");			
				// Hashtable rejects null values, so a user without cuil or clave ends here with an
				// exception, which is reported as FALLO.
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				// The request with method and credentials is sent before the file download that
				// follows it.
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("bancos",usr.getUsr_cuil().toString(), url, context);
				// Returning before the read below keeps a bancos.dat left from an earlier run from
				// being imported again.
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos desde Archivo cov"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "bancos",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: FALLO"));
					// This rethrow is also caught by the outer catch, so the exception reaches the
					// caller wrapped twice and FALLO is posted twice.
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("bancos.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				// Only the first line is read, so every record must sit on one line. An empty file
				// gives null here, and the length() call then throws, which is reported as FALLO.
				archivo = brin.readLine();
				inTxt.close();
				// registros separados por '#'
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					// 35 is '#', the record terminator. The '#' stays at the end of the text
					// handed to the constructor, and characters after the last '#' never become a
					// record. For example, "A#B#C" yields two records, "A#" and "B#".
					if(c == 35)
					{
						obj = new Banco(row);
						// A null description makes trim() throw, which aborts the whole import
						// before anything is inserted.
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: "+obj.getBan_des().trim()));
						banco.addElement(obj);
						iCount++;
						row = "";
					}
				}
				// Records are inserted together only after the whole line has parsed, so a parse
				// failure midway inserts none of them.
				if(iCount>0)
					this.banco_insertar(banco);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Bancos: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		// Number of '#'-terminated records found, which is also how many were passed to the
		// insert.
		return iCount;
	}

	/**
	 * Same flow as descargarBancos for value types, using method SYNC_TIPOSVALOR, the file
	 * tiposvalor.dat and tipovalor_insertar.
	 */
	public Integer descargarTiposValor(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<TipoValor> objetos = new Vector<TipoValor>();
		int iCount,i;
		char c;
		String row;
		TipoValor obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_TIPOSVALOR");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("tiposvalor",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores desde Archivo cov"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "tiposvalor",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("tiposvalor.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new TipoValor(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: "+obj.getTva_des().trim()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				// Nothing is inserted when no complete record was found.
				if(iCount>0)
					this.tipovalor_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Valores: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	
	
	
	/**
	 * Same flow as descargarBancos for sheet types, using method SYNC_TIPOSHOJA, the file
	 * tiposhoja.dat and tipohoja_insertar.
	 */
	public Integer descargarTiposHoja(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<TiposHoja> objetos = new Vector<TiposHoja>();
		int iCount,i;
		char c;
		String row;
		TiposHoja obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_TIPOSHOJA");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("tiposhoja",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas desde Archivo tiposhoja"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "tiposhoja",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("tiposhoja.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new TiposHoja(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: "+obj.getHoja_des().trim()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				if(iCount>0)
					this.tipohoja_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Hojas: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	

	/**
	 * Same flow as descargarBancos for VAT categories, using method SYNC_SIV, the file siv.dat and
	 * categoriaiva_insertar. Unlike the other imports, the progress text here uses the description
	 * without trim().
	 */
	public Integer descargarSituacionIva(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<CategoriaIva> objetos = new Vector<CategoriaIva>();
		int iCount,i;
		char c;
		String row;
		CategoriaIva obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_SIV");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("siv",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva desde Archivo siv"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "siv",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("siv.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new CategoriaIva(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: "+obj.getSiv_des()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				if(iCount>0)
					this.categoriaiva_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando Sit Iva: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	
	
	/**
	 * Same flow as descargarBancos for tax zones, using method SYNC_ZONAS_IMPOSITIVAS, the file
	 * zonas_impositivas.dat and zonaimpositiva_insertar.
	 */
	public Integer descargarZonaImpositiva(Usuario usuario,String url, boolean esUrl, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		String archivo;
		Usuario usr;
		Vector<ZonaImpositiva> objetos = new Vector<ZonaImpositiva>();
		int iCount,i;
		char c;
		String row;
		ZonaImpositiva obj;
		
		iCount = 0;
		i = 0;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas"));
			row = "";
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			if(esUrl)
			{
				Hashtable<String,String> params = new Hashtable<String,String>(4);
				params.put("method","SYNC_ZONAS_IMPOSITIVAS");			
				params.put("cuil",usr.getUsr_cuil().toString());
				params.put("clave",usr.getUsr_clave());
				HTTPCliente.enviar(params, url);
				Object respuesta = HTTPCliente.descargarArchivo("zonas_impositivas",usr.getUsr_cuil().toString(), url, context);
				if(respuesta == null) return 0;
				if(respuesta.toString().trim().length()==0) return 0;
			}
			else
			{
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas desde Archivo zonas_impositivas"));
				try{
					Object respuesta = HTTPCliente.generarArchivo(url, "zonas_impositivas",usr.getUsr_cuil().toString(), context);
					if(respuesta == null) return 0;
					if(respuesta.toString().trim().length()==0) return 0;
				}catch(EventoExcepcion e){
					runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
					throw new EventoExcepcion(e.getMessage(),e);				
				}
			}
			try{
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("zonas_impositivas.dat"));
				BufferedReader brin = new BufferedReader(inTxt);				
				archivo = brin.readLine();
				inTxt.close();
				// Records end at '#' (35); trailing text without one is dropped.
				for(i=0;i<archivo.length();i++)
				{
					c = archivo.charAt(i);
					row += c;
					if(c == 35)
					{
						obj = new ZonaImpositiva(row);
						runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: "+obj.getZon_imp_des()));
						objetos.addElement(obj);
						iCount++;
						row = "";
					}
				}
				if(iCount>0)
					this.zonaimpositiva_insertar(objetos);
			}catch(Exception e){
				runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
				throw new EventoExcepcion(e.getMessage(),e);						
			}
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);						
		}
		return iCount;
	}	
	
	/**
	 * Sends the given orders with method UPDATE_PEDIDOS and returns the server's response text
	 * unchanged. The progress text comes from the caller. Any failure, including a missing user,
	 * is posted with its message and rethrown as EventoExcepcion.
	 */
	public String enviarPedidos(ArrayList<Pedido> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog, String msg) throws EventoExcepcion
	{
		Usuario usr;
		String response;

		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,msg));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			// Built fresh on each call. A null cuil or clave throws here because Hashtable does
			// not accept null values.
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_PEDIDOS");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarPedidos(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nPedido: FALLO\n"+e.getMessage()));			
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response;
	}
	
	/**
	 * Sends collections with method UPDATE_COBRANZAS and returns the server's response text.
	 * Failures are posted with their message and rethrown as EventoExcepcion.
	 */
	public String enviarCobranza(ArrayList<Cobranza> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		Usuario usr;
		String response;

		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...Cobranzas"));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_COBRANZAS");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarCobranza(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nCobranzas: FALLO\n"+e.getMessage()));			
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response;
	}	

	/**
	 * Sends new clients with method UPDATE_CLIENTES and returns the server's response text.
	 * Failures are posted with their message and rethrown as EventoExcepcion.
	 */
	public String enviarClientes(ArrayList<Cliente> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		Usuario usr;
		String response;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...Clientes Nuevos"));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_CLIENTES");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarClientes(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nClientes Nuevos: FALLO\n"+e.getMessage()));						
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response; 		
	}	

	/**
	 * Sends news entries with method UPDATE_NOVEDADES and returns the server's response text.
	 * Failures are posted with their message and rethrown as EventoExcepcion.
	 */
	public String enviarNovedades(ArrayList<Novedad> datos,Usuario usuario,String url, Context context, ProgressDialog progressDialog) throws EventoExcepcion
	{
		Usuario usr;
		String response;
		
		try{
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nNovedades"));
			usr = this.usuario_buscar("");
			if(usr == null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			Hashtable<String,String> params = new Hashtable<String,String>(4);
			params.put("method","UPDATE_NOVEDADES");			
			params.put("cuil",usr.getUsr_cuil().toString());
			params.put("clave",usr.getUsr_clave());
			response = HTTPCliente.enviarNovedades(params,datos,url);			
		}catch(Exception e){
			runOnUiThread(Utils.cambiarMensaje(progressDialog,"Enviando datos, espere por favor...\nNovedades: FALLO\n"+e.getMessage()));									
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return response;
	}	
	

	/**
	 * Sends the NoCompra list with method UPDATE_NOCOMPRAS and returns the server response
	 * unchanged. On failure the dialog shows the exception message.
	 */
	public String enviarNoCompra(ArrayList<NoCompra> parametros, Usuario user, String url, Context con, ProgressDialog pd)
			throws EventoExcepcion {
		try {
			// runOnUiThread lets the dialog text change even when this method runs off the UI
			// thread.
			runOnUiThread(Utils.cambiarMensaje(pd, "Enviando datos, espere por favor..." + "\nClientes No Compra"));
			// Credentials come from usuario_buscar, not from the user argument. A null result
			// aborts before any request is made.
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			Hashtable<String, String> params = new Hashtable<String, String>(4);
			params.put("method", "UPDATE_NOCOMPRAS");
			// Hashtable rejects null values, so a null clave throws NullPointerException here, as
			// does a null cuil on toString. The catch turns either into EventoExcepcion.
			params.put("cuil", u.getUsr_cuil().toString());
			params.put("clave", u.getUsr_clave());

			String response = HTTPCliente.enviarNoCompra(params, parametros, url);

			return response;
		} catch (Exception e) {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Enviando datos, espere por favor..." + "\nClientes No Compra: FALLO\n"
							+ e.getMessage()));
			throw new EventoExcepcion(e.getMessage(), e);
		}
	}

	/**
	 * Returns the number of clients parsed, or 0 when the source gives nothing. es_url picks the
	 * server request or the local file generation.
	 */
	public Integer descargarClientes(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST o desde el archivo CLIENTES
		int cont_cli = 0;
		int i = 0;

		boolean falla = false;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando Clientes"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_CLIENTES");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("clientes", u.getUsr_cuil().toString(), url,
						con);
				// A null or blank response returns 0 before the file is opened, so
				// clientes_insertar is not called.
				if (response == null || response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
						+ "\nImportando Clientes desde Archivo clientes"));
				// In file mode no request is sent. generarArchivo gets the same url and file name,
				// and its failure shows FALLO before being rethrown.
				try {
					Object response = HTTPCliente.generarArchivo(url, "clientes",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(Utils.cambiarMensaje(pd,
							"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}

			try {
				if (falla == false) {
					// Records come from clientes.dat in app storage, not from response. The
					// response only decides whether parsing runs.
					InputStreamReader object = new InputStreamReader(
							con.openFileInput("clientes.dat"));
					BufferedReader brin = new BufferedReader(object);
					// Only the first line is read, so all records must sit on that line and
					// anything after the first line break is ignored. An empty file makes readLine
					// return null, so b.length() throws and the catch reports FALLO.
					String b = brin.readLine();

					// Closing the reader also closes the stream from openFileInput. The whole line
					// is already in b.
					object.close();
					String row = "";
					short c;
					Vector<Cliente> regs = new Vector<Cliente>();

					runOnUiThread(Utils.cambiarMensaje(pd,
							"Sincronizando datos, espere por favor..." + "\nProcesando Clientes "));

					// Cada registro del archivo termina en '#'
					for (i = 0; i < b.length(); i++) {
						c = (short) b.charAt(i);
						row += (char) c;
						if (c == '#') {
							Cliente tmp = new Cliente(row);
							// Progress is updated once per record, so large files post one UI
							// update per client.
							runOnUiThread(Utils.cambiarMensaje(pd,
									"Sincronizando datos, espere por favor..." + "\nProcesando Clientes: " + tmp
											.getCli_cod() + "-" + tmp.getCli_apn().trim()));

							regs.addElement(tmp);
							cont_cli++;
							row = "";
						}
					}
					// Inserts only when at least one '#' was found, so input with no complete
					// record calls no insert.
					if (cont_cli > 0) {
						clientes_insertar(regs);
					}
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		}

		catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns 1 when a seller record is found and passed to usuario_configurar, otherwise 0.
	 */
	public Integer descargarVendedor(Usuario user, String url, Context con, ProgressDialog pd)
			throws EventoExcepcion {

		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando Vendedor"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");
			Hashtable<String, String> params = new Hashtable<String, String>(4);
			params.put("method", "SYNC_VENDEDOR");
			params.put("cuil", u.getUsr_cuil().toString());
			params.put("clave", u.getUsr_clave());

			// This overload has no file mode. It always uses send and downloadFile with an empty
			// list.
			HTTPCliente.send(params, new ArrayList<>(), url);
			Object response = HTTPCliente.downloadFile("vendedor", u.getUsr_cuil().toString(), url,
					con);
			// An empty download returns 0 and leaves usuario_configurar uncalled.
			if (response == null || response.toString().trim().length() == 0)
				return 0;
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("vendedor.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;
				Vendedor vend = null;

				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nProcesando Vendedor "));

				// Solo se toma el primer registro del archivo
				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						vend = new Vendedor(row);
						runOnUiThread(Utils.cambiarMensaje(pd,
								"Sincronizando datos, espere por favor..." + "\nProcesando Vendedor: " + vend
										.getVen_cod() + "-" + vend.getVen_apn().trim()));
						cont_cli++;

						// The break keeps cont_cli at 0 or 1, and vend is non-null whenever
						// usuario_configurar runs.
						break;
					}
				}
				if (cont_cli > 0) {
					usuario_configurar(vend);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando Vendedor: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}

		} catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando Vendedor: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Same parsing as the five-argument overload, but always through send and downloadFile, with
	 * no file branch.
	 */
	public Integer descargarClientes(Usuario user, String url, Context con, ProgressDialog pd)
			throws EventoExcepcion {

		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando Clientes"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			Hashtable<String, String> params = new Hashtable<String, String>(4);
			params.put("method", "SYNC_CLIENTES");
			params.put("cuil", u.getUsr_cuil().toString());
			params.put("clave", u.getUsr_clave());

			HTTPCliente.send(params, new ArrayList<>(), url);
			Object response = HTTPCliente.downloadFile("clientes", u.getUsr_cuil().toString(), url,
					con);
			if (response == null || response.toString().trim().length() == 0)
				return 0;

			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("clientes.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;
				Vector<Cliente> regs = new Vector<Cliente>();

				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nProcesando Clientes "));

				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						Cliente tmp = new Cliente(row);
						runOnUiThread(Utils.cambiarMensaje(pd,
								"Sincronizando datos, espere por favor..." + "\nProcesando Clientes: " + tmp.getCli_cod()
										+ "-" + tmp.getCli_apn().trim()));

						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					clientes_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}

		} catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns the number of reasons parsed from motivosincargo.dat, or 0 on an empty source. Rows
	 * are stored through sincargo_insertar only when at least one was found.
	 */
	public Integer descargarMotivosSinCargo(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST o desde el archivo MOTIVOSINCARGO
		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<>(4);
				params.put("method", "SYNC_MOTIVOSINCARGO");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("motivosincargo", u.getUsr_cuil().toString(),
						url, con);
				// The null check and the blank check both return 0 before the file is read.
				if (response == null)
					return 0;
				if (response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
						+ "\nImportando motivos sin cargo desde Archivo motivosincargo"));
				try {
					Object response = HTTPCliente.generarArchivo(url, "motivosincargo",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(
							Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("motivosincargo.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;

				Vector<MotivoSinCargo> regs = new Vector<>();

				// Unlike the client parse, no progress line is set before the loop. The first text
				// appears with the first record.
				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						MotivoSinCargo tmp = new MotivoSinCargo(row);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
								+ "\nImportando motivos sin cargo: " + tmp.getSc_des()));
						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					sincargo_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		} catch (Exception e) {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns the number of reasons parsed from motivosnocompra.dat, or 0 on an empty source. Rows
	 * go to nocompra_insertar only when at least one was found.
	 */
	public Integer descargarMotivosNoCompra(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST o desde el archivo MOTIVOSNOCOMPRA
		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos no compra"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_MOTIVOSNOCOMPRA");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("motivosnocompra", u.getUsr_cuil().toString(),
						url, con);
				if (response == null)
					return 0;

				if (response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
						+ "\nImportando motivos no compra desde Archivo motivosnocompra"));
				try {
					Object response = HTTPCliente.generarArchivo(url, "motivosnocompra",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(
							Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos no compra: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("motivosnocompra.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;

				Vector<MotivoNoCompra> regs = new Vector<>();

				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						MotivoNoCompra tmp = new MotivoNoCompra(row);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
								+ "\nImportando motivos no compra: " + tmp.getNoc_des()));
						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					nocompra_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando motivos no compra: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		} catch (Exception e) {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos no compra: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns the number of rows parsed from ultimascompras.dat, or 0 on an empty source. Rows go
	 * to ultimacompra_insertar only when at least one was found.
	 */
	public Integer descargarUltimasCompras(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST ULTIMASCOMPRAS o desde el archivo ULTIMASCOMPRAS
		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando ultimas compras"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_ULTIMAS_COMPRAS");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("ultimascompras", u.getUsr_cuil().toString(),
						url, con);
				if (response == null)
					return 0;

				if (response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras desde Archivo ultimascompras"));
				try {
					Object response = HTTPCliente.generarArchivo(url, "ultimascompras",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(Utils.cambiarMensaje(pd,
							"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("ultimascompras.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;

				Vector<UltimaCompra> regs = new Vector<>();

				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						UltimaCompra tmp = new UltimaCompra(row);
						runOnUiThread(Utils.cambiarMensaje(pd,
								"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: " + tmp
										.getUc_cte()));
						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					ultimacompra_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: " +
						"FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		} catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}


	// Descargar archivo Numeros de comprobantes fiscales
	public Integer descargarNumerosCteFis(Usuario usu, String url, String puntos_realizados, boolean automatico, Context context, ProgressDialog dialog) throws EventoExcepcion 
	{					
		// Returns the number of records parsed from numeroctefis.dat. It returns 0 when the
		// download or file source yields nothing, and then nothing is inserted. Every failure
		// surfaces as EventoExcepcion after FALLO is shown.
		int numero      = 0;
		
		try{
			//Informo el progreso y recupero el usuario
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales"));
			// Credentials for the request come from the stored user, so a missing user row stops
			// the sync before any network call.
			Usuario usuario = this.usuario_buscar("");
			if(usuario ==null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			
			//Solicitud de numeradores fiscales
			if(automatico){
				//Inicializo los parametros de la url					
				Hashtable<String,String> parametros = new Hashtable<String,String>(4);							    
				parametros.put("method", "SYNC_NUMEROCTEFIS");
				parametros.put("cuil", usuario.getUsr_cuil().toString());
				parametros.put("clave", usuario.getUsr_clave());			    
				parametros.put("ncf_pto_nro", puntos_realizados);					    			
					
				//Llamo para que genere el archivo de resultado y lo descargo
				HTTPCliente.enviar(parametros,url);				
				Object file = HTTPCliente.descargarArchivo("numeroctefis", usuario.getUsr_cuil().toString(), url, context);	
				// An empty or missing download ends here with 0, and nothing is read or inserted.
				if(file == null || file.toString().trim().length() == 0)
					return 0;				
			}else{
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales desde Archivo numeroctefis"));
				try{
					Object file = HTTPCliente.generarArchivo(url, "numeroctefis", usuario.getUsr_cuil().toString(), context);
					if(file == null || file.toString().trim().length() == 0)
						return 0;
				}catch(EventoExcepcion ex){											
					runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
					throw new EventoExcepcion(ex.getMessage(),ex);
				}
			}
		
			//Ahora leo el archivo
			try{	
				int dato                = 0;
				String archivo         = "";
				String datos            = "";
				Vector<NumeroCteFis> numeros = new Vector<NumeroCteFis>();
				// Reads numeroctefis.dat from app-private storage. The name pairs with the
				// "numeroctefis" passed to the download call above.
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("numeroctefis.dat"));
				BufferedReader brin     = new BufferedReader( inTxt );
				
				//Leo el contenido del archivo       								
				archivo = brin.readLine();
				// Only the first line is read, so all records must arrive on one line. An empty
				// file makes readLine return null, and the loop below then throws, which is
				// reported as FALLO.
				inTxt.close();				
				// Characters accumulate until '#', and the '#' stays in the string handed to
				// NumeroCteFis. Text after the last '#' is dropped: "a#b#c" yields "a#" and "b#",
				// and "c" is discarded.
				for (int i=0;i<archivo.length();i++){					
					//Obtengo un caracter
					dato = (int) archivo.charAt(i);					
					//Lo agrego al registro actual
					datos = datos + (char)dato;					
					// '#' cierra cada registro
					if (dato == 35) {						
						NumeroCteFis numero_buffer = new NumeroCteFis(datos);
						runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: "+numero_buffer.getNcf_tip()+"-"+numero_buffer.getNcf_let()+"-"+numero_buffer.getNcf_pto_nro()));
						numeros.addElement(numero_buffer);
						datos = "";
						numero++;
					}
				}					
				// With no complete record nothing is inserted, so existing rows stay as they were.
				if((numero > 0)){					
					this.numeroctefis_insertar(numeros);
				}					    			    
			}catch(Exception ex)
			{	
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
				throw new EventoExcepcion(ex.getMessage(),ex);
			}
			
		}catch(Exception e){	
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return numero;
	}	
	
	// Descargar archivo tipos de comprobantes fiscales
	public Integer descargarTiposCte(Usuario usu, String url, boolean automatico, Context context, ProgressDialog dialog) throws EventoExcepcion 
	{					
		// Same flow as descargarNumerosCteFis, for tiposcte.dat and tipocte_insertar. This request
		// carries no point-of-sale list.
		int numero      = 0;
		
		try{
			//Informo el progreso y recupero el usuario
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes"));
			Usuario usuario = this.usuario_buscar("");
			if(usuario ==null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			
			//Solicitud de tipos de comprobantes
			if(automatico){
				//Inicializo los parametros de la url					
				Hashtable<String,String> parametros = new Hashtable<String,String>(4);							    
				parametros.put("method", "SYNC_TIPOSCTE");
				parametros.put("cuil", usuario.getUsr_cuil().toString());
				parametros.put("clave", usuario.getUsr_clave());						    					
					
				//Llamo para que genere el archivo de resultado y lo descargo
				HTTPCliente.enviar(parametros,url);				
				Object file = HTTPCliente.descargarArchivo("tiposcte", usuario.getUsr_cuil().toString(), url, context);	
				if(file == null || file.toString().trim().length() == 0)
					return 0;				
			}else{
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportandotipos de ctes desde Archivo tiposcte"));
				try{
					Object file = HTTPCliente.generarArchivo(url, "tiposcte", usuario.getUsr_cuil().toString(), context);
					if(file == null || file.toString().trim().length() == 0)
						return 0;
				}catch(EventoExcepcion ex){											
					runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
					throw new EventoExcepcion(ex.getMessage(),ex);
				}
			}
		
			//Ahora leo el archivo
			try{	
				int dato                = 0;
				String archivo         = "";
				String datos            = "";
				Vector<TipoCte> numeros = new Vector<TipoCte>();
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("tiposcte.dat"));
				BufferedReader brin     = new BufferedReader( inTxt );
				
				//Leo el contenido del archivo       								
				archivo = brin.readLine();
				inTxt.close();				
				for (int i=0;i<archivo.length();i++){					
					//Obtengo un caracter
					dato = (int) archivo.charAt(i);					
					//Lo agrego al registro actual
					datos = datos + (char)dato;					
					// '#' cierra cada registro
					if (dato == 35) {						
						TipoCte numero_buffer = new TipoCte(datos);
						runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: "+numero_buffer.getTct_cod()+"-"+numero_buffer.getTct_des()));
						numeros.addElement(numero_buffer);
						datos = "";
						numero++;
					}
				}					
				if((numero > 0)){					
					this.tipocte_insertar(numeros);
				}					    			    
			}catch(Exception ex)
			{	
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
				throw new EventoExcepcion(ex.getMessage(),ex);
			}
			
		}catch(Exception e){	
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return numero;
	}	
	
	// Descargar archivo de ultimos comprobantes
	public Integer descargarComprobantes(Usuario usu, String url, boolean automatico, Context context, ProgressDialog dialog) throws EventoExcepcion 
	{					
		// Same flow for comprobantes.dat. Parsed Comprobante records go to comprobantes_insertar,
		// which replaces the whole comprobante table.
		int numero      = 0;
		
		try{
			//Informo el progreso y recupero el usuario
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes"));
			Usuario usuario = this.usuario_buscar("");
			if(usuario ==null)
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			
			//Solicitud de ultimos comprobantes
			if(automatico){
				//Inicializo los parametros de la url					
				Hashtable<String,String> parametros = new Hashtable<String,String>(4);							    
				parametros.put("method", "SYNC_COMPROBANTES");
				parametros.put("cuil", usuario.getUsr_cuil().toString());
				parametros.put("clave", usuario.getUsr_clave());
					
				//Llamo para que genere el archivo de resultado y lo descargo
				HTTPCliente.enviar(parametros,url);				
				Object file = HTTPCliente.descargarArchivo("comprobantes", usuario.getUsr_cuil().toString(), url, context);	
				if(file == null || file.toString().trim().length() == 0)
					return 0;				
			}else{
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes desde Archivo comprobantes"));
				try{
					Object file = HTTPCliente.generarArchivo(url, "comprobantes", usuario.getUsr_cuil().toString(), context);
					if(file == null || file.toString().trim().length() == 0)
						return 0;
				}catch(EventoExcepcion ex){											
					runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: FALLO"));
					throw new EventoExcepcion(ex.getMessage(),ex);
				}
			}
		
			//Ahora leo el archivo
			try{	
				int dato                = 0;
				String archivo         = "";
				String datos            = "";
				Vector<Comprobante> comprobantes = new Vector<Comprobante>();
				InputStreamReader inTxt = new InputStreamReader(context.openFileInput("comprobantes.dat"));
				BufferedReader brin     = new BufferedReader( inTxt );
				
				//Leo el contenido del archivo       								
				archivo = brin.readLine();
				inTxt.close();				
				for (int i=0;i<archivo.length();i++){					
					//Obtengo un caracter
					dato = (int) archivo.charAt(i);					
					//Lo agrego al registro actual
					datos = datos + (char)dato;					
					// '#' cierra cada registro
					if (dato == 35) {						
						Comprobante comprobante_buffer = new Comprobante(datos);
						runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: "+comprobante_buffer.getTipo()+"-"+comprobante_buffer.getPunto()+"-"+comprobante_buffer.getNumero()));
						comprobantes.addElement(comprobante_buffer);
						datos = "";
						numero++;
					}
				}					
				if((numero > 0)){					
					this.comprobantes_insertar(comprobantes);
				}					    			    
			}catch(Exception ex)
			{	
				runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: FALLO"));
				throw new EventoExcepcion(ex.getMessage(),ex);
			}
			
		}catch(Exception e){	
			runOnUiThread(Utils.cambiarMensaje(dialog, "Sincronizando datos, espere por favor...\nImportando ultimos comprobantes: FALLO"));
			throw new EventoExcepcion(e.getMessage(),e);
		}
		return numero;
	}	
	
	//Inserta comprobantes al descargar
	public boolean comprobantes_insertar(Vector<Comprobante> lista) throws EventoExcepcion {
		boolean errorBase                     = false;
		Comprobante nueva                   = new Comprobante();
		try {
			int i            = 0;
			db.beginTransaction();

			// Deleting inside the transaction means a failed import never leaves the table empty.
			db.delete("comprobante", null, null);
			
			while ((i < lista.size()) && !errorBase) {
				nueva                                             = lista.get(i);				
				// Guardamos el comprobante
				try{
					ContentValues valores = new ContentValues();
					valores.put("cte_tipo", nueva.getTipo());
					valores.put("cte_punto", nueva.getPunto());
					valores.put("cte_numero", nueva.getNumero());
					valores.put("cte_fecha", nueva.getFecha());					
					valores.put("cte_idcliente", nueva.getIdcliente());					
					valores.put("cte_cliente", nueva.getCliente());					
					valores.put("cte_total", nueva.getTotal());					
					valores.put("cte_saldo", nueva.getSaldo());					
					valores.put("cte_estpro", nueva.getEstpro());
					valores.put("cte_condicionventa", nueva.getCondicionVta());
					// insert returns -1 on a failed row instead of throwing, so such a row does
					// not stop the loop or roll back the transaction.
					db.insert("comprobante", null, valores);
								
					//Verifico si tiene lineas cero guardar cero lineas pero el encabezadeo si
					ArrayList<RenglonComprobante> renglones = nueva.getRenglon();
					if(renglones.size() > 0){
						for(int j = 0; j < renglones.size() && !errorBase; j++){
							RenglonComprobante linea = renglones.get(j);
							//Insertar linea
							try{
								ContentValues valores_linea = new ContentValues();
								valores_linea.put("detalle_cte_tipo", linea.getTipo());
								valores_linea.put("detalle_cte_punto", linea.getPunto());
								valores_linea.put("detalle_cte_numero", linea.getNumero());
								valores_linea.put("detalle_cte_linea", linea.getLinea());
								valores_linea.put("detalle_cte_codigo", linea.getCodigo());
								valores_linea.put("detalle_cte_articulo", linea.getArticulo());
								valores_linea.put("detalle_cte_cantidadunidades", linea.getCantidadunidades());
								valores_linea.put("detalle_cte_cantidadbultos", linea.getCantidadbulto());
								valores_linea.put("detalle_cte_cantidadsincargo", linea.getCantidadsincargo());
								valores_linea.put("detalle_cte_descuento", linea.getDescuento());
								valores_linea.put("detalle_cte_precioVta", linea.getPrecioVta());
								valores_linea.put("detalle_cte_precioFin", linea.getPrecioFin());
								db.insert("detallecte", null, valores_linea);
								
							}catch(Exception ex){
								// This error is wrapped again by the header's catch and then by
								// the outer catch, so the message nests three levels.
								throw new EventoExcepcion("Error al guardar linea de comprobantes "+nueva.getTipo()+" - "+nueva.getPunto()+" - "+nueva.getNumero()+"\n"+ex.getMessage(),ex);
							}
						}
					}
					i++;
				}catch(Exception ex){
					throw new EventoExcepcion("Error al guardar Comprobante "+nueva.getTipo()+" - "+nueva.getPunto()+" - "+nueva.getNumero()+"\n"+ex.getMessage(),ex);
				}
			}
			if(!errorBase)
				db.setTransactionSuccessful();			
		} catch (Exception e) {
			throw new EventoExcepcion("Error al guardar Comprobante \n"+e.getMessage(),e);
		} finally {
			// Without setTransactionSuccessful above, endTransaction rolls back. It runs in
			// finally so the transaction is closed on every path.
			db.endTransaction();
		}
		return errorBase;
	}
	
	//Guarda las ultimas compras
	public boolean ultimacompra_insertar(Vector<UltimaCompra> lista) throws EventoExcepcion {
		boolean errorBase                  = false;
		UltimaCompra nueva                 = new UltimaCompra();
		try {
			int i            = 0;
			db.beginTransaction();

			db.delete("ultimas_compras", null, null);
			
			while ((i < lista.size()) && !errorBase) {
				nueva                                             = lista.get(i);
				
				// Guardamos la compra
				try{
					ContentValues valores = new ContentValues();
					valores.put("uc_cte", nueva.getUc_cte());
					valores.put("uc_fecha", nueva.getUc_fecha());
					valores.put("uc_idcliente", nueva.getUc_idcliente());
					valores.put("uc_cliente", nueva.getUc_cliente());
					valores.put("uc_linea", nueva.getUc_linea());
					valores.put("uc_codigo", nueva.getUc_codigo());					
					valores.put("uc_articulo", nueva.getUc_articulo());
					valores.put("uc_cantidadunidades", nueva.getUc_cantidadunidades());
					valores.put("uc_cantidadbultos", nueva.getUc_cantidadbultos());
					valores.put("uc_cantidadsincargo", nueva.getUc_cantidadsincargo());
					valores.put("uc_descuento", nueva.getUc_descuento());				
					valores.put("uc_precio_inicial", nueva.getUc_precio_inicial());
					valores.put("uc_precio_final", nueva.getUc_precio_final());
					valores.put("uc_total", nueva.getUc_total());
					db.insert("ultimas_compras", null, valores);

					i++;
				}catch(Exception ex){
					throw new EventoExcepcion("Error al guardar Ultima Compra "+nueva.getUc_cte()+" - "+nueva.getUc_cliente()+"\n"+ex.getMessage(),ex);
				}
			}
			if(!errorBase)
				db.setTransactionSuccessful();			
		} catch (Exception e) {
			// nueva still holds the last row attempted, or a blank UltimaCompra if the failure
			// came before the first row.
			throw new EventoExcepcion("Error al guardar Ultima Compra "+nueva.getUc_cte()+" - "+nueva.getUc_cliente()+"\n"+e.getMessage(),e);
		} finally {
			db.endTransaction();
		}
		return errorBase;
	}
	
	/**
	 * Sets estado on the novedades rows matching codigo and tipo. Arguments are bound, not
	 * concatenated, and a null argument is bound as the text "null". Matching no row is not an
	 * error.
	 */
	public boolean novedad_actualizar(String codigo, String tipo, String estado)throws EventoExcepcion
	{
		boolean errorBase     = false;

		try {
			db.execSQL(" update novedades "+
					   " set estado = ? "+
				       "where codigointerno = ?"+ 
					   " and tipo = ?",
					   new Object[]{String.valueOf(estado), String.valueOf(codigo), String.valueOf(tipo)});			
		} catch (Exception ne) {
			throw new EventoExcepcion("Error al actualizar estado sincronizado de novedades. \n"+ne.getMessage(),ne);
		} 
		return errorBase;
	}	
	
	/**
	 * Same as novedad_actualizar, for cli_estado of the client with cli_cod. A null argument
	 * becomes "null", and zero matches pass silently.
	 */
	public boolean cliente_actualizar(String codigo, String estado)throws EventoExcepcion
	{
		boolean errorBase     = false;

		try {
			db.execSQL(" update cliente "+
					   " set cli_estado = ? "+
				       "where cli_cod = ?",
					   new Object[]{String.valueOf(estado), String.valueOf(codigo)});			
		} catch (Exception ne) {
			throw new EventoExcepcion("Error al actualizar estado sincronizado de cliente. \n"+ne.getMessage(),ne);
		} 
		return errorBase;
	}

	
	/**
	 * True when at least one cliente row has the given cli_cod. SQLite errors and a null db give
	 * false instead of throwing, and anything else propagates.
	 */
	public boolean cliente_existe(String cli_cod)
	{
		Cursor fila  = null;
		boolean r    = false;
		try
		{
		   fila = this.db.rawQuery("select * from cliente where cli_cod = ?", new String[]{String.valueOf(cli_cod)});
		   fila.moveToFirst();
		   // moveToFirst on an empty result leaves the cursor after the last row, so this is the
		   // emptiness test.
		   if(! fila.isAfterLast())
			   r = true;
		}
		catch ( SQLiteException se )
		{
		   return false;
		}
		catch ( NullPointerException ne ){
		   return false;
		}
		catch ( Throwable tr )
		{
		    throw tr;
		}
		return r;
	}	

	
	// Actualiza un cliente existente registrando cada dato cambiado como novedad pendiente,
	// o lo da de alta con un nuevo codigo si no existe.
	public boolean cliente_actualizar(Cliente cliente, FechaRuta objFechaRuta) throws EventoExcepcion {
		try
		{
			boolean hubo_error=false;

			if(cliente_existe(cliente.getCli_cod()))
			{
				try
				{
					Usuario usr = usuario_buscar("");

					// The novedades and the client update commit together. endTransaction in the
					// finally block rolls back everything unless setTransactionSuccessful was
					// reached.
					db.beginTransaction();
					
					// Formatted once, so every novedad from this call shares the same fecha and
					// the same codigointerno ("TMP" plus the timestamp), at one-second resolution.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					Calendar cal = Calendar.getInstance();
					String fecha = dateFormat.format(cal.getTime());
					//GuardaNovedad

					String query = " SELECT ifnull(cli_apn,'') as denominacion,ifnull(cli_cuit,'') as cuit,ifnull(cli_siv_des,'') as iva,ifnull(cli_dir,'') as dom,ifnull(cli_car,'') as car,ifnull(cli_tel,'') as tel,ifnull(cli_loc,'') as loc,ifnull(cli_cp,'') as cp,ifnull(cli_lpr_cod,'') as lpr,ifnull(cov_des,'') as condicionvta, ifnull(cli_email,'') as email "
								 + " FROM cliente "
								 + " INNER JOIN condicionventa on (cli_cov_cod = cov_cod ) "
								 + " WHERE cli_cod = ?";

					Cursor nov = db.rawQuery(query, new String[] { String.valueOf(cliente.getCli_cod()) });

					nov.moveToFirst();

					while(!nov.isAfterLast()){
						String denominacion = nov.getString(nov.getColumnIndexOrThrow("denominacion")).trim().toUpperCase();
						String cuit = nov.getString(nov.getColumnIndexOrThrow("cuit")).trim().toUpperCase();
						String iva = nov.getString(nov.getColumnIndexOrThrow("iva")).trim().toUpperCase();
						String dom = nov.getString(nov.getColumnIndexOrThrow("dom")).trim().toUpperCase();
						String car = nov.getString(nov.getColumnIndexOrThrow("car")).trim().toUpperCase();
						String tel = nov.getString(nov.getColumnIndexOrThrow("tel")).trim().toUpperCase();
						String loc = nov.getString(nov.getColumnIndexOrThrow("loc")).trim().toUpperCase();
						// cp and lpr are read as numbers, so a stored '' reads as 0.
						Integer cp = nov.getInt(nov.getColumnIndexOrThrow("cp"));
						Integer lpr = nov.getInt(nov.getColumnIndexOrThrow("lpr"));
						String cv_id = nov.getString(nov.getColumnIndexOrThrow("condicionvta")).trim().toUpperCase();
						nov.getString(nov.getColumnIndexOrThrow("email")).trim().toUpperCase();

						// Each field compares the stored value with the edited one, ignoring case
						// and surrounding blanks, so a case-only edit records nothing. A stored
						// literal "NULL" is never reported as a change. The delete runs before the
						// insert, so only the latest pending change of each tipo is kept per
						// vendedor and client. clave1 holds the client code and clave2 the new
						// value.
						if (!denominacion.toString().trim().equalsIgnoreCase(cliente.getCli_apn().toString().trim().toUpperCase()) && !denominacion.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_DENOMINACION' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_DENOMINACION");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_apn());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!cuit.toString().trim().equalsIgnoreCase(cliente.getCli_cuit().trim().toUpperCase()) && !cuit.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CUIT' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CUIT");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_cuit());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!iva.toString().trim().equalsIgnoreCase(cliente.getCli_siv_des().toString().trim().toUpperCase()) && !iva.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CAT_IVA' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CAT_IVA");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_siv_des());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!dom.toString().trim().equalsIgnoreCase(cliente.getCli_dir().toString().trim().toUpperCase()) && !dom.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_DOMICILIO' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_DOMICILIO");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_dir());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}
						if (!car.toString().trim().equalsIgnoreCase(cliente.getCli_car().toString().trim().toUpperCase()) && !car.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CAR_TELEFONO' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CAR_TELEFONO");
							cont.put("clave1",cliente.getCli_cod());
							// clave2 joins carrier and phone with ';', e.g. car "11" and tel
							// "4555" give "11;4555".
							cont.put("clave2",cliente.getCli_car() + ";" + cliente.getCli_tel());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!tel.toString().trim().equalsIgnoreCase(cliente.getCli_tel().toString().trim().toUpperCase()) && !tel.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_TELEFONO' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_TELEFONO");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_car() + ";" + cliente.getCli_tel());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!loc.toString().trim().equalsIgnoreCase(cliente.getCli_loc().toString().trim().toUpperCase()) && !loc.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_LOCALIDAD' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_LOCALIDAD");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_loc());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						// Compared as text, so a stored 0 only matches an edited postal code whose
						// text is "0".
						if (!cp.toString().trim().equalsIgnoreCase(cliente.getCli_cp().toString().trim().toUpperCase()) && !cp.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CODIGO_POSTAL' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CODIGO_POSTAL");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_cp());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						lpr.intValue();
						cliente.getCli_lpr_cod();

						// Compared against the condition description taken from condicionventa,
						// not against cli_cov_cod.
						if (!cv_id.toString().trim().equalsIgnoreCase(cliente.getCli_cov_des()) && !cv_id.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CONDICION_VTA' and clave1 = ?", new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CONDICION_VTA");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_cov_des());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}
						
						nov.moveToNext();
					}
					
					// The new values are written even when no field changed. Name, IVA
					// description, address, locality and email are stored in upper case.
					ContentValues contenido = new ContentValues();
					contenido.put("cli_apn", cliente.getCli_apn().trim().toUpperCase());
					contenido.put("cli_cuit", cliente.getCli_cuit());
					contenido.put("cli_siv_cod", cliente.getCli_siv_cod());
					contenido.put("cli_siv_des", cliente.getCli_siv_des().toUpperCase());
					contenido.put("cli_dir", cliente.getCli_dir().toUpperCase());
					contenido.put("cli_dir_calle", cliente.getCli_dir_calle().toUpperCase());
					contenido.put("cli_dir_altura", Integer.valueOf(cliente.getCli_dir_altura()));
					contenido.put("cli_dir_otro", cliente.getCli_dir_otros().trim().toUpperCase());
					contenido.put("cli_car", cliente.getCli_car());
					contenido.put("cli_tel", cliente.getCli_tel());
					contenido.put("cli_loc", cliente.getCli_loc().toUpperCase());
					contenido.put("cli_cp", cliente.getCli_cp());
					contenido.put("cli_info", cliente.getInfo());
					contenido.put("cli_lpr_cod", Integer.valueOf(cliente.getCli_lpr_cod()));
					contenido.put("cli_cov_cod", Integer.valueOf(cliente.getCli_cov_cod()));
					contenido.put("cli_dto_venta_texto", "");
					contenido.put("cli_dto_venta", cliente.getCli_dto_vta());
					contenido.put("cli_percepcion", cliente.getCli_percepcion());
					contenido.put("cli_email", cliente.getCli_email().trim().toUpperCase());

					// A negative code keeps CREADO even after later edits, so the client is still
					// treated as a creation, not a modification.
					if (Utils.aEntero(cliente.getCli_cod()) < 0) // clientes con ID menor a 0 son creaciones sin registrar
						contenido.put("cli_estado", "CREADO");
					else
						contenido.put("cli_estado", "MODIFICADO");
					db.update("cliente", contenido, " cli_cod = ?",
							new String[] { String.valueOf(cliente.getCli_cod()) });
									
					db.setTransactionSuccessful();
				}

				catch (Exception e)
				{
					// Any failure, including one in a single novedad, discards the whole
					// transaction and comes back wrapped with the original cause.
					throw new EventoExcepcion("Error al actualizar Cliente. \n"+e.getMessage(), e);
				}
				finally
				{
					db.endTransaction();
				}
			}
			else
			{			
				try
				{
					db.beginTransaction();	
					
					// The new code is obtained inside the same transaction that inserts the row.
					String id = getProximoId();

					ContentValues contenido = new ContentValues();
					
					contenido.put("cli_cod", id);
					// Unlike the update branch, only the street fields are upper-cased here. Name,
					// address, locality and email are stored as entered.
					contenido.put("cli_apn", cliente.getCli_apn().trim());
					contenido.put("cli_cuit", cliente.getCli_cuit());
					contenido.put("cli_siv_cod", cliente.getCli_siv_cod());
					contenido.put("cli_siv_des", cliente.getCli_siv_des());
					contenido.put("cli_dir", cliente.getCli_dir());
					contenido.put("cli_dir_calle", cliente.getCli_dir_calle().toUpperCase());
					contenido.put("cli_dir_altura", Integer.valueOf(cliente.getCli_dir_altura()));
					contenido.put("cli_dir_otro", cliente.getCli_dir_otros().trim().toUpperCase());
					contenido.put("cli_car", cliente.getCli_car());
					contenido.put("cli_tel", cliente.getCli_tel());
					contenido.put("cli_loc", cliente.getCli_loc());
					contenido.put("cli_cp", cliente.getCli_cp());
					contenido.put("cli_info", cliente.getInfo());
					contenido.put("cli_lpr_cod", Integer.valueOf(cliente.getCli_lpr_cod()));
					contenido.put("cli_cov_cod", Integer.valueOf(cliente.getCli_cov_cod()));
					
					contenido.put("cli_estado", "CREADO");								
					// The creation timestamp is set only here. Updates leave cli_fec_alt
					// unchanged.
					contenido.put("cli_fec_alt", Utils.getDateTime());
					contenido.put("cli_dto_venta", cliente.getCli_dto_vta());
					contenido.put("cli_dto_venta_texto", "");
					contenido.put("cli_percepcion", cliente.getCli_percepcion());
					contenido.put("cli_email", cliente.getCli_email());			
					
					db.insert("cliente", null, contenido);							
					
					db.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					throw new EventoExcepcion("Error al guardar nuevo Cliente. \n"+e.getMessage(), e);
				}
				finally
				{
					db.endTransaction();
				}
			}
		
			return hubo_error;
		}
		catch (Throwable undeclared)
		{
			throw Lombok.sneakyThrow(undeclared);
		}
	}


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
                String[] vendedorClienteArgs = new String[] { String.valueOf(usr.getUsr_cuil()), String.valueOf(cliente.getCli_cod()) };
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
                    // tipo for this client is deleted first, so each client keeps at most one row
                    // per tipo.
                    if (denominacion != 1) {
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_DENOMINACION' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CUIT' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CAT_IVA' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_DOMICILIO' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CAR_TELEFONO' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_TELEFONO' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_LOCALIDAD' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CODIGO_POSTAL' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_LISTA_PRECIOS' and clave1 = ?", vendedorClienteArgs);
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
                        db.delete("novedades", "vendedor = ? and tipo = 'MODIF_CLIENTE_CONDICION_VTA' and clave1 = ?", vendedorClienteArgs);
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

	
	
	
	public boolean clientes_insertar(Vector<Cliente> clientes) throws EventoExcepcion{
		// No shown path sets this to true, so it stays false on success; any failure is thrown as
		// EventoExcepcion instead.
		boolean mensaje = false;
		Cliente obj = new Cliente();
		
		try{
			int i=0;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		     Calendar c = Calendar.getInstance();
		     String horaactual = sdf.format(c.getTime());
		    
		    
			// Both deletes sit inside the transaction, so a failed load rolls them back and the
			// previous clients and routes stay in place.
			db.beginTransaction();
			// Only clients with cli_cod > 0 are replaced; rows with cli_cod <= 0 survive the
			// reload, the same range getProximoId reads.
			db.delete("cliente", " cli_cod > 0 " ,null);
			db.delete("rutadia", "" ,null);
			while (i<clientes.size() && !mensaje){
				obj = clientes.get(i);
				
				try{
					ContentValues values = new ContentValues();
					values.put("cli_cod",obj.getCli_cod());
					values.put("cli_apn",obj.getCli_apn().trim());
					values.put("cli_cuit",obj.getCli_cuit());
					values.put("cli_siv_cod",obj.getCli_siv_cod());
					values.put("cli_siv_des",obj.getCli_siv_des());
				  	values.put("cli_dir",obj.getCli_dir());
				  	values.put("cli_car",obj.getCli_car());
				  	values.put("cli_tel",obj.getCli_tel());
				  	values.put("cli_loc",obj.getCli_loc());
				  	values.put("cli_cp",obj.getCli_cp());
				  	values.put("cli_info",obj.getInfo());
				  	values.put("cli_lpr_cod",obj.getCli_lpr_cod());
				  	values.put("cli_cov_cod", obj.getCli_cov_cod());
				  	values.put("cli_estado","TRANSFERIDO");
					// Every client in one call gets the same timestamp, taken once before the
					// loop.
					values.put("cli_fec_alt", horaactual);
					values.put("cli_dto_venta", obj.getCli_dto_vta());
					values.put("cli_dto_venta_texto", "");
					values.put("cli_saldo_envases", obj.getCli_saldo_envases());
					values.put("cli_percepcion", obj.getCli_percepcion());
					values.put("cli_email", obj.getCli_email());

					values.put("cli_dir_calle", obj.getCli_dir_calle());
					values.put("cli_dir_altura", obj.getCli_dir_altura());
					values.put("cli_dir_otro", obj.getCli_dir_otros());
					values.put("cli_email", obj.getCli_email());

				  	db.insert("cliente", null, values);
					
				  	// The literal text "NULL" is treated the same as a null field: no routes are
				  	// written.
				  	if (obj.getRutas()!=null && !obj.getRutas().contentEquals("NULL") ){
						// Insertar rutas posibles
						String[] rutas = obj.getRutas().split(";");
						for(int t=0;t<rutas.length;t++){
							// Each entry must be "day:order", with entries separated by ';'. An
							// entry without ':' throws on ruta[1] and aborts the whole load.
							String[] ruta = rutas[t].trim().split(":");
							values = new ContentValues();
							values.put("ruta_cliente_codigo",obj.getCli_cod());
							values.put("ruta_dia",ruta[0].trim());
							values.put("ruta_ordenoriginal",ruta[1].trim());
							values.put("ruta_estado",HTTPCliente.ESTADO_RUTA_SIN_PEDIDO);
							// The final order starts equal to the original order.
							values.put("ruta_ordenfinal",ruta[1].trim());
							try{
								db.insert("rutadia", null, values);
							}catch (Exception e){
								throw new EventoExcepcion("Error al insertar ruta para cliente:  " +  ""+ obj.getCli_cod() +".",e);
							}
						}
					}
				  	
				  	
				  	i++;
				}
				catch (Exception e){
					// A failure on any client, including one thrown from a route insert, rolls
					// back every client in the call.
					throw new EventoExcepcion("Error al guardar Cliente " +  ""+ obj.getCli_cod() + " - "+ obj.getCli_apn() + "\n"+ e.getMessage(),e);
				}
			}
			
			if (!mensaje){
				db.setTransactionSuccessful();
			}
		}catch (Exception e){
			throw new EventoExcepcion("Error al guardar Cliente " +  ""+ obj.getCli_cod() + " - "+ obj.getCli_apn() + "\n"+ e.getMessage(),e);
		}finally{
			// If setTransactionSuccessful was not reached, this rolls back everything done since
			// beginTransaction.
			db.endTransaction();
		}

		
		return mensaje;
	}
	/**
	 * Returns "-1" when no client has cli_cod <= 0. Otherwise it returns one less than the id in
	 * the first row read, so -3 gives "-4".
	 */
	private String getProximoId() {
		int proximoId = -1;
       	Cursor clientes = db.rawQuery("select max(cli_cod) as id from cliente where cli_cod <= 0 GROUP BY cli_cod",null);
       	
       	clientes.moveToFirst();
       	
		if (!clientes.isAfterLast()) {
			 proximoId = clientes.getInt(clientes.getColumnIndexOrThrow("id"));
			 proximoId = proximoId - 1;
		}
		return String.valueOf(proximoId);
	}
	public boolean articulo_cod_barras_insertar(Vector<Articulo_Cod_Barras> articulos) throws EventoExcepcion{
		boolean mensaje = false;
		Articulo_Cod_Barras obj = new Articulo_Cod_Barras();
		
		try{
			int i=0;
			db.beginTransaction();
			// This clear runs inside the transaction, so an exception on a later record rolls it
			// back with the inserts.
			db.delete("articulo_cod_barras", "" ,null);

			
			while (i<articulos.size() && !mensaje){
				obj = articulos.get(i);
				
				try{
					ContentValues values = new ContentValues();
					values.put("arb_art_cod",obj.getArb_art_cod());
					// Barcodes are stored trimmed and upper-cased, so lookups must normalize input
					// the same way.
					values.put("arb_cod_bar",obj.getArb_cod_bar().trim().toUpperCase());
					values.put("arb_cod_bar_bul",obj.getArb_cod_bar_bul().trim());
					db.insert("articulo_cod_barras", null, values);
					
				  	i++;
				}
				catch (Exception e){
					throw new EventoExcepcion("Error al guardar codigo de barras " +  ""+ obj.getArb_art_cod() + " - "+ obj.getArb_cod_bar().trim() + "\n"+ e.getMessage(),e);
				}
			}
			if (!mensaje)
				db.setTransactionSuccessful();
			
		}catch (Exception e){
			throw new EventoExcepcion("Error al guardar codigo de barras " +  ""+ obj.getArb_art_cod() + " - "+ obj.getArb_cod_bar().trim() + "\n"+ e.getMessage(),e);
		}finally{
			db.endTransaction();
		}
		
		return mensaje;
	}
	public boolean articulo_insertar(Vector<Articulo> articulos) throws EventoExcepcion{
		boolean mensaje = false;
		Articulo obj = new Articulo();
		
		try{
			int i=0;
			db.beginTransaction();
			while (i<articulos.size() && !mensaje){
				obj = articulos.get(i);
				
				// Articles are replaced one code at a time, and articles missing from the vector
				// are kept.
				db.delete("articulo", " art_cod = " + obj.getArt_cod() ,null);
				
				try{
					ContentValues values = new ContentValues();
					values.put("art_cod",obj.getArt_cod());
					values.put("art_des",obj.getArt_des().trim().toUpperCase());
					values.put("art_cod_bar",obj.getArt_cod_bar());
					values.put("art_stock",obj.getArt_stock());
					values.put("art_uni_x_bul",obj.getArt_uni_x_bul());
					values.put("art_control_stock",obj.getArt_control_stock());
					values.put("art_ali_iva_vta",obj.getArt_ali_iva_vta());
					values.put("art_imp_int_vta",obj.getArt_imp_int_vta());
					values.put("art_dto_max",obj.getArt_dto_maximo());
					values.put("art_uni_bul_variable",obj.getArt_uni_bul_variable());
					values.put("art_permite_sincargo", obj.getArt_permite_sincargo());
					values.put("art_fec_sinc",((obj.getArt_fec_sinc()==null)?"":obj.getArt_fec_sinc().trim()));
					values.put("art_env", obj.getArt_env().toString().trim());
					values.put("art_env_cod", obj.getArt_env_cod());
					// The art_lf_check flag is reset to "N" on every sync of the article.
					values.put("art_lf_check","N");
					
					values.put("art_rub_des_abr", ((obj.getArt_rub_des_abr()==null)?"":obj.getArt_rub_des_abr().trim().toUpperCase()));
					
					db.insert("articulo", null, values);
					
				  	i++;
				}
				catch (Exception e){
					throw new EventoExcepcion("Error al guardar Articulo " +  ""+ obj.getArt_cod() + " - "+ obj.getArt_des() + "\n"+ e.getMessage(),e);
				}
			}
			if (!mensaje){
				// precio_insertar opens a nested transaction. Its deletes and inserts become
				// permanent only if this outer transaction also commits.
				mensaje = precio_insertar(articulos);
			}
			if (!mensaje)
				db.setTransactionSuccessful();
			
		}catch (Exception e){
			throw new EventoExcepcion("Error al guardar Articulo " +  ""+ obj.getArt_cod() + " - "+ obj.getArt_des() + "\n"+ e.getMessage(),e);
		}finally{
			db.endTransaction();
		}
		
		return mensaje;
	}
	public boolean precio_insertar(Vector<Articulo> articulos) throws EventoExcepcion{
		boolean mensaje = false;
		Articulo obj = new Articulo();
		
		try{
			int i=0;
			db.beginTransaction();
			// Both price tables are emptied, so the vector must carry the prices of every article,
			// not just changed ones.
			db.delete("listaprecio", null ,null);
			db.delete("precio", null ,null);
			while (i<articulos.size() && !mensaje){
				obj = articulos.get(i);
				
	        	if (obj.getPrecios()!=null && obj.getPrecios().size()>0){
	        					
	        		ArrayList<ArrayList<String>> hmPrecios = obj.getPrecios();
	        		for (int z=0;z<hmPrecios.size();z++){
	        			ArrayList<String> list_precios = hmPrecios.get(z);
	        			
	        			String lpr_cod = "";
	        			String lpr_des = "";
	        			Double lpr_valor_bul = 0.0;
	        			
	        			// A non-empty list must have at least three items: code at 0, bulk price
	        			// at 1, description at 2. Empty lists are skipped.
	        			if (list_precios.size()>0){
	        				lpr_cod = list_precios.get(0);
	        				lpr_des = list_precios.get(2).trim().toUpperCase();
	        				lpr_valor_bul = Utils.aDouble(list_precios.get(1).trim());
	        			}
	        			else
	        				continue;
	        			
	        			Double precUni = (double) 0;
	        			
	        			try{
	        				// The unit price is the bulk price divided by units per bulk, rounded
	        				// to 2 places. For example, 100.00 / 3 gives 33.33.
	        				double precio = lpr_valor_bul / obj.getArt_uni_x_bul();
	        				precUni = Utils.redondear(precio, 2).doubleValue();
	        			}
	        			catch (Exception e){
	        				// Si no se puede calcular, el precio unitario queda en 0
	        			}
	        			
	        			try{
	        				Cursor lprecios = db.rawQuery("select * from listaprecio where lpr_cod = ?", new String[]{lpr_cod});
	                	   	lprecios.moveToFirst();
	                	   	// A price list is inserted only the first time its code appears, so
	                	   	// the first article's description wins.
	                	   	if (lprecios.isAfterLast())
	                	   	{
	                	   		ContentValues values = new ContentValues();
		        				values.put("lpr_cod",lpr_cod);
		        				values.put("lpr_des", lpr_des);
		        				db.insert("listaprecio", null, values);
	                	   	}
	                	   	lprecios.close();	                	   	
	        			}
	        			catch (Exception e){
	        				throw new EventoExcepcion("Error al guardar lista de precios " +  ""+ obj.getArt_cod() + " - "+ obj.getArt_des() + "\n"+ e.getMessage(),e);
	        			}
	        			    			    			
	        			try{
	        				// lpr_cod and lpr_des come from the listaprecio row ensured just
	        				// above, so each pass writes exactly one precio row.
	        				db.execSQL("insert into precio" + 
		        					" (" +
		        					"precio_art_cod, " +
		        					"precio_art_uni_x_bul, " + 
		        					"precio_lpr_cod, " +
		        					"precio_lpr_des," +
		        					"precio_valor_uni, " +
		        					"precio_valor_bul" +  
		        					") " +
		        					" select " + 
		        					"?," +
		        					"?," +
		        					" lpr_cod, lpr_des," +
		        					"?," + 
		        					"?" + 
		        					" from listaprecio " +
		        					" WHERE lpr_cod = ?;",
		        					new Object[]{obj.getArt_cod(), obj.getArt_uni_x_bul(), precUni, lpr_valor_bul, lpr_cod});	
	        			}
	        			catch (Exception e){
	        				throw new EventoExcepcion("Error al guardar precio de articulo " +  ""+ obj.getArt_cod() + " - "+ obj.getArt_des() + "\n"+ e.getMessage(),e);
	        			}
	        			    		        			
	        		}
	        	}
	        	
	        	
				
			    i++;
			}
			
			if (!mensaje){
				db.setTransactionSuccessful();
			}			
		}catch (Exception e){
			throw new EventoExcepcion("Error al guardar precio de articulo " +  ""+ obj.getArt_cod() + " - "+ obj.getArt_des() + "\n"+ e.getMessage(),e);
		}finally{
			db.endTransaction();
		}
		
		return mensaje;
	}
	public boolean banco_insertar(Vector<Banco> cliente) throws EventoExcepcion{
		boolean mensaje = false;
		Banco obj = new Banco();
		
		try{
			int i=0;
			
			db.beginTransaction();
			
			while (i<cliente.size() && !mensaje){
				obj = cliente.get(i);
				
				// Banks are replaced one code at a time, and banks missing from the vector stay.
				db.delete("bancos", " ban_cod = " + obj.getBan_cod() ,null);
				
				try{
					ContentValues values = new ContentValues();
					values.put("ban_cod",obj.getBan_cod());
					values.put("ban_des",obj.getBan_des().trim());
					values.put("ban_des_abr",obj.getBan_des_abr().trim());
					db.insert("bancos", null, values);
					
				  	i++;
				}
				catch (Exception e){
					throw new EventoExcepcion("Error al guardar Banco " +  ""+ obj.getBan_cod() + " - "+ obj.getBan_des() + "\n"+ e.getMessage(),e);
				}
			}
			
			if (!mensaje)
				db.setTransactionSuccessful();
			
		}catch (Exception e){
			throw new EventoExcepcion("Error al guardar Banco " +  ""+ obj.getBan_cod() + " - "+ obj.getBan_des() + "\n"+ e.getMessage(),e);
		}finally{
			db.endTransaction();
		}
		
		return mensaje;
	}

	public ArrayList<ClienteEnvase> clienteenvase_buscarSaldoEnvases(String cli_cod) throws EventoExcepcion{
		ArrayList<ClienteEnvase> cli = new ArrayList<ClienteEnvase>();
		
		try{
			// The inner join leaves out balances whose article is not in articulo.
			Cursor client = db.rawQuery("select cliente_envase.*, art_des " +
									" from cliente_envase " +
									" INNER JOIN articulo on (clv_art_cod = art_cod) " +
									" where clv_cli_ide = ?", new String[]{cli_cod});
			
			client.moveToFirst();
			
			// Solo se toma el primer registro
			while (!client.isAfterLast()) {
			
				cli.add(new ClienteEnvase
						( 
								client.getInt(client.getColumnIndexOrThrow("clv_cli_ide")), 
								client.getInt(client.getColumnIndexOrThrow("clv_art_cod")),
								client.getString(client.getColumnIndexOrThrow("art_des")), 
								client.getInt(client.getColumnIndexOrThrow("clv_saldo"))
						));
			
					
				break;
			}					

		}catch(SQLiteException e){
			throw new EventoExcepcion("Error al recuperar Saldo de Envases.", e);
		}
		catch(NullPointerException e){
			throw new EventoExcepcion("Error al recuperar Saldo de Envases.", e);
		}
		// The result holds at most one element, or is empty when nothing matches.
		return cli;	
	}
	public boolean clienteenvase_insertar(Vector<ClienteEnvase> lista) throws EventoExcepcion{
		boolean mensaje = false;
		ClienteEnvase obj = new ClienteEnvase();
		
		try{
			int i=0;
			
			db.beginTransaction();
			
			while (i<lista.size() && !mensaje){
				obj = lista.get(i);
				
				// Balances are keyed by client and article: each pair is replaced, and other pairs
				// are kept.
				db.delete("cliente_envase", " clv_cli_ide = " + obj.getClv_cli_ide()
																			+ " and clv_art_cod = " + obj.getClv_art_cod(),null);
				
				try{
					ContentValues values = new ContentValues();
					values.put("clv_cli_ide",obj.getClv_cli_ide());
					values.put("clv_art_cod",obj.getClv_art_cod());
					values.put("clv_saldo",obj.getClv_saldo());
					db.insert("cliente_envase", null, values);
					
				  	i++;
				}
				catch (Exception e){
					throw new EventoExcepcion("Error al guardar saldo de envases de clientes " +  ""+ obj.getClv_cli_ide() + " - "+ obj.getClv_art_cod() + "\n"+ e.getMessage(),e);
				}
			}
			
			if (!mensaje)
				db.setTransactionSuccessful();
			
		}catch (Exception e){
			throw new EventoExcepcion("Error al guardar saldo de envases de clientes " + obj.getClv_cli_ide() + " - "+
												obj.getClv_art_cod() + "\n"+ e.getMessage(),e);
		}finally{
			db.endTransaction();
		}
		
		return mensaje;
	}

	
	/**
	 * Loads tipo_valor from lista in one transaction, replacing rows by tva_cod. Errors arrive as
	 * a thrown EventoExcepcion, after the whole batch has been rolled back.
	 */
	public boolean tipovalor_insertar(Vector<TipoValor> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		// Starts as an empty object so the outer error message can still be built if the failure
		// happens before the first element is read.
		TipoValor obj = new TipoValor();
		try {
			// Nothing is committed until setTransactionSuccessful. Any exception skips that call,
			// so endTransaction in the finally block rolls back every delete and insert of this
			// batch.
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				// Deleting the row with the same code before inserting makes each element replace
				// the stored one. If the list repeats a code, the last occurrence is the one that
				// remains.
				db.delete("tipo_valor", " tva_cod = " + obj.getTva_cod(), null);
				try {
					ContentValues values = new ContentValues();
					values.put("tva_cod", obj.getTva_cod());
					values.put("tva_des", obj.getTva_des().trim());
					values.put("tva_des_abr", obj.getTva_des_abr().trim());
					// insert returns -1 instead of throwing when SQLite rejects the row, so a
					// rejected row is skipped and the batch still commits.
					db.insert("tipo_valor", null, values);
				} catch (Exception ex) {
					// A null field makes trim throw here. The wrapped exception then reaches the
					// outer catch, which wraps it again with the same element in its message.
					throw new EventoExcepcion("Error al guardar tipo de valor "
							+ obj.getTva_cod() + " - " + obj.getTva_des() + "\n"
							+ ex.getMessage(), ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar valor "
					+ obj.getTva_cod() + " - " + obj.getTva_des() + "\n"
					+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	/**
	 * Sets ven_hoja on every usuario row, but only when the table has at least one row. An empty
	 * table is left as is and no error is raised.
	 */
	public void usuario_actualizarTipoHoja(String hoja_val)
			throws EventoExcepcion {
		Cursor cursor;
		cursor = db.rawQuery("select * from usuario ", null);
		cursor.moveToFirst();
		if (!(cursor.isAfterLast())) {
			try {
				db.execSQL(" update usuario  set ven_hoja = ?", new Object[] { hoja_val });
			} catch (SQLiteException ex) {
				throw new EventoExcepcion(
						"Error al actualizar tipo de hoja en usuario.", ex);
			} catch (NullPointerException ex) {
				throw new EventoExcepcion(
						"Error al actualizar tipo de hoja en usuario.", ex);
			}
		}

	}

	/**
	 * Same per-row replace as tipovalor_insertar, with hoja_val as the delete key.
	 */
	public boolean tipohoja_insertar(Vector<TiposHoja> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		TiposHoja obj = new TiposHoja();
		try {
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				db.delete("tipo_hoja", " hoja_val = ?",
						new String[] { obj.getHoja_val().trim() });
				try {
					ContentValues values = new ContentValues();
					values.put("hoja_val", obj.getHoja_val().trim());
					values.put("hoja_des", obj.getHoja_des().trim());
					db.insert("tipo_hoja", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion("Error al guardar tipo de hoja "
							+ obj.getHoja_des() + "\n" + ex.getMessage(), ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar tipo de hoja "
					+ obj.getHoja_des() + "\n" + ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	public boolean condicionventa_insertar(Vector<CondicionVenta> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		CondicionVenta obj = new CondicionVenta();
		try {
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				db.delete("condicionventa", " cov_cod = " + obj.getCov_cod(),
						null);
				try {
					ContentValues values = new ContentValues();
					values.put("cov_cod", obj.getCov_cod());
					values.put("cov_des", obj.getCov_des());
					db.insert("condicionventa", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion(
							"Error al guardar Condicion de Venta "
									+ obj.getCov_cod() + " - "
									+ obj.getCov_des() + "\n" + ex.getMessage(),
							ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Condicion de venta "
					+ obj.getCov_cod() + " - " + obj.getCov_des() + "\n"
					+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	public boolean categoriaiva_insertar(Vector<CategoriaIva> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		CategoriaIva obj = new CategoriaIva();
		try {
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				db.delete("categorias_iva", " siv_cod = ?",
						new String[] { String.valueOf(obj.getSiv_cod()) });
				try {
					ContentValues values = new ContentValues();
					values.put("siv_cod", obj.getSiv_cod());
					// Descriptions and comprobante letters are stored trimmed and upper-cased.
					values.put("siv_des", obj.getSiv_des().trim().toUpperCase());
					values.put("siv_let_cte", obj.getSiv_let_cte().trim()
							.toUpperCase());
					db.insert("categorias_iva", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion(
							"Error al guardar Categorias de Iva "
									+ obj.getSiv_cod() + " - "
									+ obj.getSiv_des() + "\n" + ex.getMessage(),
							ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Categorias de Iva "
					+ obj.getSiv_cod() + " - " + obj.getSiv_des() + "\n"
					+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	public boolean zonaimpositiva_insertar(Vector<ZonaImpositiva> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		ZonaImpositiva obj = new ZonaImpositiva();
		try {
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				db.delete("zonas_impositivas", " zon_imp_cod = ?",
						new String[] { String.valueOf(obj.getZon_imp_cod()) });
				try {
					ContentValues values = new ContentValues();
					values.put("zon_imp_cod", obj.getZon_imp_cod());
					values.put("zon_imp_des", obj.getZon_imp_des().trim()
							.toUpperCase());
					values.put("zon_imp_ali", obj.getZon_imp_ali());
					db.insert("zonas_impositivas", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion(
							"Error al guardar Zonas Impositivas "
									+ obj.getZon_imp_cod() + " - "
									+ obj.getZon_imp_des() + "\n"
									+ ex.getMessage(), ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Zonas Impositivas "
					+ obj.getZon_imp_cod() + " - " + obj.getZon_imp_des()
					+ "\n" + ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	/**
	 * Unlike the per-code loaders, this one replaces the whole table rather than single rows.
	 */
	public boolean numeroctefis_insertar(Vector<NumeroCteFis> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		NumeroCteFis obj = new NumeroCteFis();
		try {
			db.beginTransaction();
			// An empty where clause deletes every row, so the table ends with exactly the rows in
			// lista. An empty list leaves it empty, and a failure restores the previous rows
			// through the rollback.
			db.delete("numeros_cte_fis", "", null);
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				try {
					ContentValues values = new ContentValues();
					values.put("ncf_tip", obj.getNcf_tip().trim().toUpperCase());
					values.put("ncf_let", obj.getNcf_let().trim().toUpperCase());
					values.put("ncf_pto_nro", obj.getNcf_pto_nro());
					values.put("ncf_ult_nro", obj.getNcf_ult_nro());
					db.insert("numeros_cte_fis", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion("Error al guardar Numerador Fiscal "
							+ obj.getNcf_tip().trim().toUpperCase() + "-"
							+ obj.getNcf_let().trim().toUpperCase() + "-"
							+ obj.getNcf_pto_nro() + "\n" + ex.getMessage(), ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Numerador Fiscal "
					+ obj.getNcf_tip().trim().toUpperCase() + "-"
					+ obj.getNcf_let().trim().toUpperCase() + "-"
					+ obj.getNcf_pto_nro() + "\n" + ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}
	
	/**
	 * Returns the row for tct_cod, or an object from the no-argument constructor when no row
	 * matches; null is never returned.
	 */
	public TipoCte tipocte_buscar(int tct_cod) throws EventoExcepcion {
		Cursor cursor;
		TipoCte obj = new TipoCte();
		try {
			cursor = db.rawQuery(
					" Select * from tipocte where tct_cod = " + tct_cod, null);
			cursor.moveToFirst();
			if (!(cursor.isAfterLast())) {
				obj=new TipoCte(	cursor.getInt(cursor.getColumnIndexOrThrow("tct_cod")),
									cursor.getString(cursor.getColumnIndexOrThrow("tct_des_abr")), 
									cursor.getString(cursor.getColumnIndexOrThrow("tct_des")), 
									cursor.getInt(cursor.getColumnIndexOrThrow("tct_reg_x_cte")),
									cursor.getInt(cursor.getColumnIndexOrThrow("tct_can_cop_imp")));
				cursor.moveToNext();
			}
			cursor.close();
			return obj;
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al buscar Tipo de Cte "
					+ tct_cod + " \n" + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Takes the smaller tct_reg_x_cte of codes 1 and 3; for example, limits of 20 and 15 give 15.
	 */
	public int tipocte_cantidadLineas() throws EventoExcepcion {
		Cursor cursor;
		int tct_reg_x_cte =0;
		try {
			cursor = db.rawQuery(
					" Select min(tct_reg_x_cte) as minimo from tipocte where tct_cod in (1,3) " , null);
			cursor.moveToFirst();
			if (!(cursor.isAfterLast())) {
				tct_reg_x_cte=cursor.getInt(cursor.getColumnIndexOrThrow("minimo"));
				cursor.moveToNext();
			}
			cursor.close();
			return tct_reg_x_cte;
		} catch (Exception ex) {
			// The message is empty; only the cause carries the detail.
			throw new EventoExcepcion("",ex);
		}
	}

	/**
	 * Returns 0 when tct_cod is not found.
	 */
	public int tipocte_buscarRegxCte(int tct_cod) throws EventoExcepcion {
		Cursor cursor;
		int tct_reg_x_cte =0;
		try {
			cursor = db.rawQuery(
					" Select tct_reg_x_cte from tipocte where tct_cod = " + tct_cod, null);
			cursor.moveToFirst();
			if (!(cursor.isAfterLast())) {
				tct_reg_x_cte=cursor.getInt(cursor.getColumnIndexOrThrow("tct_reg_x_cte"));
				cursor.moveToNext();
			}
			cursor.close();
			return tct_reg_x_cte;
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al buscar Tipo de Cte "
					+ tct_cod + " \n" + ex.getMessage(), ex);
		}
	}

	/**
	 * Returns 0 when tct_cod is not found.
	 */
	public int tipocte_buscarCopias(int tct_cod) throws EventoExcepcion {
		Cursor cursor;
		int tct_can_cop_imp =0;
		try {
			cursor = db.rawQuery(
					" Select tct_can_cop_imp from tipocte where tct_cod = " + tct_cod, null);
			cursor.moveToFirst();
			if (!(cursor.isAfterLast())) {
				tct_can_cop_imp=cursor.getInt(cursor.getColumnIndexOrThrow("tct_can_cop_imp"));
				cursor.moveToNext();
			}
			cursor.close();
			return tct_can_cop_imp;
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al buscar Tipo de Cte "
					+ tct_cod + " \n" + ex.getMessage(), ex);
		}
	}
	
	public boolean tipocte_insertar(Vector<TipoCte> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		TipoCte obj = new TipoCte();
		try {
			db.beginTransaction();
			// Same full replacement as numeros_cte_fis: codes absent from lista are removed, not
			// kept.
			db.delete("tipocte", "", null);
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				try {
					ContentValues values = new ContentValues();
					values.put("tct_cod", obj.getTct_cod());
					values.put("tct_des", obj.getTct_des());
					values.put("tct_des_abr", obj.getTct_des_abr());
					values.put("tct_reg_x_cte", obj.getTct_reg_x_cte());
					values.put("tct_can_cop_imp", obj.getTct_can_cop_imp());
					db.insert("tipocte", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion("Error al guardar Tipos de Ctes "
							+ obj.getTct_cod() + "-"
							+ obj.getTct_des().trim().toUpperCase() + "\n"
							+ ex.getMessage(), ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Tipos de Ctes "
					+ obj.getTct_cod() + "-"
					+ obj.getTct_des().trim().toUpperCase() + "\n"
					+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	public boolean sincargo_insertar(Vector<MotivoSinCargo> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		MotivoSinCargo obj = new MotivoSinCargo();
		try {
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				db.delete("motivossincargo", " sc_cod = ?",
						new String[] { obj.getSc_cod().trim().toUpperCase() });
				try {
					ContentValues values = new ContentValues();
					values.put("sc_cod", obj.getSc_cod().trim().toUpperCase());
					values.put("sc_des", obj.getSc_des().trim().toUpperCase());
					values.put("sc_tipo", obj.getSc_tipo().trim()
							.toUpperCase());
					values.put("sc_fec_alt", obj.getSc_fec_alt().trim());
					values.put("sc_fec_baj", obj.getSc_fec_baj().trim());
					values.put("sc_principal", obj.getSc_principal().trim().toUpperCase());
					db.insert("motivossincargo", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion(
							"Error al guardar Motivos sin Cargo "
									+ obj.getSc_cod() + " - "
									+ obj.getSc_des() + "\n" + ex.getMessage(),
							ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Motivos sin Cargo  "
					+ obj.getSc_cod() + " - " + obj.getSc_des() + "\n"
					+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	public boolean nocompra_insertar(Vector<MotivoNoCompra> lista)
			throws EventoExcepcion {
		boolean fallo = false;
		int i = 0;
		MotivoNoCompra obj = new MotivoNoCompra();
		try {
			db.beginTransaction();
			while ((i < lista.size()) && (fallo == false)) {
				obj = lista.get(i);
				db.delete("motivosnocompra",
						" noc_cod = " + obj.getNoc_cod(), null);
				try {
					ContentValues values = new ContentValues();
					values.put("noc_cod", obj.getNoc_cod());
					values.put("noc_des", obj.getNoc_des().trim()
							.toUpperCase());
					values.put("noc_fec_alt", obj.getNoc_fec_alt().trim());
					values.put("noc_fec_baj", obj.getNoc_fec_baj().trim());
					// Unlike the other loaders, this uses insertOrThrow, so a rejected row throws
					// and the whole batch is rolled back.
					db.insertOrThrow("motivosnocompra", null, values);
				} catch (Exception ex) {
					throw new EventoExcepcion(
							"Error al guardar Motivos No Compra "
									+ obj.getNoc_cod() + " - "
									+ obj.getNoc_des().trim().toUpperCase()
									+ "\n" + ex.getMessage(), ex);
				}
				i++;
			}
			if (fallo == false) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al guardar Motivos No Compra "
					+ obj.getNoc_cod() + " - "
					+ obj.getNoc_des().trim().toUpperCase() + "\n"
					+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}
		return fallo;
	}

	// ----- sincronizacion ------------
	public int getSYComprobantes() {
		Cursor cursor;
		int cant = 0;
		// Each getSY counter returns the number of matching rows. Exceptions are swallowed, so 0
		// means either no rows or a failed query.
		try {

			cursor = db.rawQuery("select * from comprobante ", null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYMotivosNoCompra() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from motivosnocompra ", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYClientesNoCompraEnviados() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from nocompra where noc_estado ='TRANSFERIDO'", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYClientesNoCompraPendientes() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db
					.rawQuery("select * from nocompra where noc_estado ='SIN TRANSFERIR'", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYMotivosSinCargo() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from motivossincargo ", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYArticulos() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from articulo ", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYCodigoBarras() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from articulo_cod_barras ", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYClientes() {
		Cursor cursor;
		int cant = 0;
		try {

			cursor = db.rawQuery("select * from cliente ", null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYClientesEnvases() {
		Cursor cursor;
		int cant = 0;
		try {

			cursor = db.rawQuery("select * from cliente_envase ", null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYPedidosPendientes() {
		Cursor cursor;
		int cant = 0;
		try {

			// Pending and sent are split at zero: ped_id_sinc <= 0 counts as pending and > 0 as
			// sent. A NULL ped_id_sinc falls in neither count.
			cursor = db.rawQuery("select * from pedido where ped_id_sinc <= 0",
					null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYPedidosEnviados() {
		Cursor cursor;
		int cant = 0;
		try {

			cursor = db.rawQuery("select * from pedido where ped_id_sinc > 0",
					null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYCobrosEnviados() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from cobranza where cobranza_estado ='TRANSFERIDO'", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYCobrosPendientes() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from cobranza where cobranza_estado ='SIN TRANSFERIR'", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYClientesNuevos() {
		Cursor cursor;
		int cant = 0;
		try {
			// Only negative cli_cod rows in one of the three listed states are counted;
			// TRANSFERIDO rows are counted by getSYClientesNuevosEnviados.
			cursor = db.rawQuery("select * from cliente where cli_cod < 0 and "+
			 "(cli_estado = 'SIN TRANSFERIR' or cli_estado = 'CREADO' or cli_estado = 'MODIFICADO')",
					null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYClientesNuevosEnviados() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from cliente where cli_cod < 0 and (cli_estado = 'TRANSFERIDO')",
					null);
			cant = cursor.getCount();

		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYNovedades(String estado) {
		Cursor cursor;
		int cant = 0;
		try {
			// estado is bound as an argument, so its text is matched literally.
			cursor = db.rawQuery(
					"select * from novedades where estado=?",
					new String[] { estado });
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYCondicionesVta() {
		Cursor cursor;
		int cant = 0;
		try {
			cursor = db.rawQuery("select * from condicionventa ", null);
			cant = cursor.getCount();
		} catch (Exception ex) {
		}
		return cant;
	}

	public int getSYSituacionIva() {
		Cursor cursor;
		int cant = 0;
		// There is no try block here, unlike the counters above, so a failing query propagates to
		// the caller.
		cursor = db.rawQuery("select * from categorias_iva ", null);
		cant = cursor.getCount();
		return cant;
	}

	public int getSYUltimasCompras() {
		Cursor cursor;
		int cant = 0;
		cursor = db.rawQuery("select * from ultimas_compras ", null);
		cant = cursor.getCount();
		return cant;
	}

	public int getSYNumerosCteFis(int ncf_pto_nro, String letra) {
		Cursor cursor;
		int cant = 0;
		// String.valueOf turns a null letra into the text "null", so the query still runs and
		// compares ncf_let against that text.
		cursor = db.rawQuery("select * from numeros_cte_fis where ncf_let = ? and ncf_pto_nro="
				+ ncf_pto_nro, new String[] { String.valueOf(letra) });
		cant = cursor.getCount();
		return cant;
	}

	public int getSYEncuestas(int ncf_pto_nro, String letra) {
		Cursor cursor;
		int cant = 0;
		cursor = db.rawQuery("select * from encuesta ", null);
		cant = cursor.getCount();
		return cant;
	}


	public int getSYTipoCtes() {	
		Cursor query = db.rawQuery("select * from tipocte ", null);
		return query.getCount();
	}
	
	public int getSYZonasImpositivas() {	
		Cursor query = db.rawQuery("select * from zonas_impositivas ", null);
		return query.getCount();
	}

	public int getSYBancos() {
		Cursor query = db.rawQuery("select * from bancos ", null);
		return query.getCount();
	}
	public int getSYValores() {
		Cursor query = db.rawQuery("select * from tipo_valor ", null);
		return query.getCount();
	}
	public int getSYHojas() {
		Cursor query = db.rawQuery("select * from tipo_hoja ", null);
		return query.getCount();
	}
	public int getSYEncuestas() {
		Cursor query = db.rawQuery("select * from encuesta ", null);
		return query.getCount();
	}
	public int getSYEncuestasClientes() {
		Cursor query = db.rawQuery("select * from encuesta_cliente ", null);
		return query.getCount();
	}
	public int getSYPreguntas() {
		Cursor query = db.rawQuery("select * from encuesta_detalle ", null);
		return query.getCount();
	}
	public int getSYGruposDet() {
		Cursor query = db.rawQuery("select * from grupos_det ", null);
		return query.getCount();
	}
	public ArrayList<MotivoSinCargo> motivosincargo_buscar(String filtro) throws EventoExcepcion {
		ArrayList<MotivoSinCargo> lista = new ArrayList<MotivoSinCargo>();
		try{
			Cursor q =  db.rawQuery("select *  from motivossincargo " +
																			" where 1=1 "  +						 
																			 	filtro,null);
			MotivoSinCargo obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new MotivoSinCargo( q.getString( q.getColumnIndexOrThrow("sc_cod")) ,
		    							  q.getString( q.getColumnIndexOrThrow("sc_des")) ,
		    							  q.getString( q.getColumnIndexOrThrow("sc_fec_alt")) ,
		    							  q.getString( q.getColumnIndexOrThrow("sc_fec_baj")),
		    							  q.getString( q.getColumnIndexOrThrow("sc_tipo")) ,
		    							  q.getString( q.getColumnIndexOrThrow("sc_principal")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Motivos Sin Cargo." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Motivos Sin Cargo." , ex);
		}	
	}
	public ArrayList<ListaPrecio> listaprecio_buscar(String filtro) throws EventoExcepcion {
		ArrayList<ListaPrecio> lista = new ArrayList<ListaPrecio>();
		try{
			Cursor q =  db.rawQuery("select *  from listaprecio " +
																			" where 1=1 "  +						 
																			 	filtro,null);
			ListaPrecio obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new ListaPrecio( q.getInt( q.getColumnIndexOrThrow("lpr_cod")) ,
		    							  q.getString( q.getColumnIndexOrThrow("lpr_des")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Lista de Precios." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Lista de Precios." , ex);
		}	
	}
	public ArrayList<CondicionVenta> condicionventa_buscar(String filtro) throws EventoExcepcion {
		ArrayList<CondicionVenta> lista = new ArrayList<CondicionVenta>();
		try{
			Cursor q =  db.rawQuery("select *  from condicionventa " +
																			" where 1=1 "  +						 
																			 	filtro,null);
			CondicionVenta obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new CondicionVenta( q.getInt( q.getColumnIndexOrThrow("cov_cod")) ,
		    							  q.getString( q.getColumnIndexOrThrow("cov_des")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Condicion de Venta." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Condicion de Venta." , ex);
		}	
	}
	public ArrayList<TiposHoja> tipohoja_buscar(String filtro) throws EventoExcepcion {
		ArrayList<TiposHoja> lista = new ArrayList<TiposHoja>();
		try{
			Cursor q =  db.rawQuery("select *  from tipo_hoja " +
																			" where 1=1 "  +						 
																			 	filtro,null);
			TiposHoja obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new TiposHoja( q.getString( q.getColumnIndexOrThrow("hoja_val")) ,
		    							  q.getString( q.getColumnIndexOrThrow("hoja_des")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Tipos de Hojas." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Tipos de Hojas." , ex);
		}	
	}
	public ArrayList<TipoValor> tipovalor_buscar(String filtro) throws EventoExcepcion {
		ArrayList<TipoValor> lista = new ArrayList<TipoValor>();
		try{
			Cursor q =  db.rawQuery("select *  from tipo_valor " +
																			" where 1=1 "  +						 
																			 	filtro +
																			 	" ORDER BY tva_des ",null);
			TipoValor obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new TipoValor( q.getInt( q.getColumnIndexOrThrow("tva_cod")) ,
		    								q.getString( q.getColumnIndexOrThrow("tva_des_abr")) ,
		    								q.getString( q.getColumnIndexOrThrow("tva_des")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Valores." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Valores." , ex);
		}	
	}
	public ArrayList<Banco> bancos_buscar(String filtro) throws EventoExcepcion {
		ArrayList<Banco> lista = new ArrayList<Banco>();
		try{
			Cursor q =  db.rawQuery("select *  from bancos " +
																			" where 1=1 "  +						 
																			 	filtro +
																			 	" ORDER BY ban_des ",null);
			Banco obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new Banco( q.getInt( q.getColumnIndexOrThrow("ban_cod")) ,
		    								q.getString( q.getColumnIndexOrThrow("ban_des_abr")) ,
		    								q.getString( q.getColumnIndexOrThrow("ban_des")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Bancos." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Bancos." , ex);
		}	
	}
	public CondicionVenta condicionventa_buscarPorCodigo(String cov_cod) throws EventoExcepcion {
		CondicionVenta obj = null;
		try{
			Cursor q =  db.rawQuery("select *  from condicionventa " +
																			" where 1=1 "  +
																			 	"and cov_cod = ?", new String[] { cov_cod });

			q.moveToFirst(); 
		    if (q.isAfterLast() == false) {
		    	obj = new CondicionVenta( q.getInt( q.getColumnIndexOrThrow("cov_cod")) ,
		    							  q.getString( q.getColumnIndexOrThrow("cov_des")) );

		        q.moveToNext();
		    }
		    return obj; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Condicion de Venta." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Condicion de Venta." , ex);
		}	
	}

	public ArrayList<CategoriaIva> categoriaiva_buscar(String filtro) throws EventoExcepcion {
		ArrayList<CategoriaIva> lista = new ArrayList<CategoriaIva>();
		try{
			Cursor q =  db.rawQuery("select *  from categorias_iva " +
																			" where 1=1 "  +						 
																			 	filtro,null);
			CategoriaIva obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new CategoriaIva( q.getString( q.getColumnIndexOrThrow("siv_cod")) ,
		    							  q.getString( q.getColumnIndexOrThrow("siv_des")) ,
		    							  q.getString( q.getColumnIndexOrThrow("siv_let_cte")) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Categorias de Iva." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Categorias de Iva." , ex);
		}	
	}
	public ArrayList<ZonaImpositiva> zonaimpositiva_buscar(String filtro) throws EventoExcepcion {
		ArrayList<ZonaImpositiva> lista = new ArrayList<ZonaImpositiva>();
		try{
			Cursor q =  db.rawQuery("select *  from zonas_impositivas " +
																			" where 1=1 "  +						 
																			 	filtro,null);
			ZonaImpositiva obj;
			q.moveToFirst(); 
		    while (q.isAfterLast() == false) {
		    	obj = new ZonaImpositiva( Integer.valueOf( q.getInt( q.getColumnIndexOrThrow("zon_imp_cod"))) ,
		    							  q.getString( q.getColumnIndexOrThrow("zon_imp_des")) ,
		    							  Double.valueOf( q.getDouble( q.getColumnIndexOrThrow("zon_imp_ali"))) );
		    	
		        lista.add(obj);
		       
		        q.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Categorias de Iva." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Categorias de Iva." , ex);
		}	
	}
	
	public ArrayList<Novedad> novedades_buscar(String estado) throws EventoExcepcion {
		new Novedad();
		ArrayList<Novedad> devuelve = new ArrayList<Novedad>();
		String sql ="SELECT * FROM novedades " +
					" WHERE 1=1 ";
		String[] args = null;
		
		if (estado.toString().trim().length()>0) {
			sql += " and estado = ?";
			args = new String[] { estado };
		}
		
		try{
			Cursor query = db.rawQuery(sql, args);
			
			  
			query.moveToFirst();
			Novedad aux;
			
			while(!query.isAfterLast()){
				 aux = new Novedad(false,
						 	query.getString(query.getColumnIndexOrThrow("codigointerno")),
						 	query.getString(query.getColumnIndexOrThrow("vendedor")),
						 	query.getString(query.getColumnIndexOrThrow("fecha")),
						 	query.getString(query.getColumnIndexOrThrow("fechabaja")),
						 	query.getString(query.getColumnIndexOrThrow("fechatransferencia")),
						 	query.getString(query.getColumnIndexOrThrow("estado")),
						 	query.getString(query.getColumnIndexOrThrow("tipo")),
						 	query.getString(query.getColumnIndexOrThrow("clave1")),
						 	query.getString(query.getColumnIndexOrThrow("clave2")) );

				devuelve.add(aux);
				query.moveToNext();
			}
			
			query.close();
			
			return devuelve;
			
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Novedades." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Novedades." , ex);
		}	
	}
	
	public ArrayList<Cliente> cliente_buscar(String filtro) throws EventoExcepcion {
		ArrayList<Cliente> lista = new ArrayList<Cliente>();
		try{
			Cursor client =  db.rawQuery("select cliente.*, cov_des "+
																			" from cliente " +
																			" inner join condicionventa on (cli_cov_cod = cov_cod) "+
																			" where 1=1 "  +						 
																			 	filtro,null);
			Cliente cliente;

			client.moveToFirst(); 
		    while (client.isAfterLast() == false) {
		    	cliente = new Cliente();
		    	cliente.setCli_cod( client.getString( client.getColumnIndexOrThrow("cli_cod"))	 );
		    	cliente.setCli_apn( client.getString( client.getColumnIndexOrThrow("cli_apn")) );
		    	cliente.setCli_cuit( client.getString( client.getColumnIndexOrThrow("cli_cuit"))	 );
		    	cliente.setCli_siv_des( client.getString( client.getColumnIndexOrThrow("cli_siv_des")) );
		    	cliente.setCli_dir( client.getString( client.getColumnIndexOrThrow("cli_dir")) );
		    	cliente.setCli_loc( client.getString( client.getColumnIndexOrThrow("cli_loc")) );
		    	cliente.setCli_cp( client.getInt( client.getColumnIndexOrThrow("cli_cp")) );
		    	cliente.setInfo( client.getString( client.getColumnIndexOrThrow("cli_info")) );
		    	cliente.setCli_lpr_cod( client.getInt( client.getColumnIndexOrThrow("cli_lpr_cod")) );
		    	cliente.setState( client.getString( client.getColumnIndexOrThrow("cli_estado")) );
		    	cliente.setCli_tel( client.getString( client.getColumnIndexOrThrow("cli_tel")) );
		    	cliente.setCli_car( client.getString( client.getColumnIndexOrThrow("cli_car")) );
		    	cliente.setCli_cov_des( client.getString( client.getColumnIndexOrThrow("cov_des")) );
		    	cliente.setCli_lpr_des( client.getString( client.getColumnIndexOrThrow("cli_lpr_cod")) );
		    	cliente.setCli_siv_cod( client.getString( client.getColumnIndexOrThrow("cli_siv_cod")) );
		    	cliente.setCli_cov_cod( client.getInt( client.getColumnIndexOrThrow("cli_cov_cod")) );
		    	cliente.setEstado(client.getString( client.getColumnIndexOrThrow("cli_estado") ));
		    	cliente.setCli_fec_alt(client.getString( client.getColumnIndexOrThrow("cli_fec_alt") ));
		    	cliente.setCli_dto_vta(client.getString( client.getColumnIndexOrThrow("cli_dto_venta") ));
		    	cliente.setEstado(client.getString( client.getColumnIndexOrThrow("cli_estado") ));
		    	cliente.setCli_percepcion(client.getDouble( client.getColumnIndexOrThrow("cli_percepcion") ));
		    	cliente.setCli_saldo_envases(client.getString( client.getColumnIndexOrThrow("cli_saldo_envases") ));
		    	cliente.setCli_email( client.getString( client.getColumnIndexOrThrow("cli_email")) );
		    	cliente.setCli_dir_calle(client.getString( client.getColumnIndexOrThrow("cli_dir_calle")));
		    	cliente.setCli_dir_altura(client.getInt( client.getColumnIndexOrThrow("cli_dir_altura")));
		    	cliente.setCli_dir_otros(client.getString( client.getColumnIndexOrThrow("cli_dir_otro")));
		    	
		        lista.add(cliente);
		       
		        client.moveToNext();
		    }
		    return lista; 
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Clientes." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Clientes." , ex);
		}
	}
	public String cliente_buscarSaldoEnvases(String filtro) throws EventoExcepcion {
		String saldo="";
		try{
			Cursor client =  db.rawQuery("select cliente.* "+
																			" from cliente " +
																			" where cli_cod = ?", new String[] { filtro });
			client.moveToFirst(); 
			if (client.isAfterLast() == false) {
		    	saldo =  client.getString( client.getColumnIndexOrThrow("cli_saldo_envases") );
			}
		    return saldo; 
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Cliente." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Cliente." , ex);
		}
	}
	public Cliente cliente_buscarPorCodigo(String filtro) throws EventoExcepcion {
		try{
			Cursor client =  db.rawQuery("select cliente.*, cov_des "+
																			" from cliente " +
																			" inner join condicionventa on (cli_cov_cod = cov_cod) "+
																			" where 1=1 "  +						 
																			 	filtro,null);
			Cliente cliente=null;

			client.moveToFirst(); 
		    while (client.isAfterLast() == false) {
		    	cliente = new Cliente();
		    	cliente.setCli_cod( client.getString( client.getColumnIndexOrThrow("cli_cod"))	 );
		    	cliente.setCli_apn( client.getString( client.getColumnIndexOrThrow("cli_apn")) );
		    	cliente.setCli_cuit( client.getString( client.getColumnIndexOrThrow("cli_cuit"))	 );
		    	cliente.setCli_siv_des( client.getString( client.getColumnIndexOrThrow("cli_siv_des")) );
		    	cliente.setCli_dir( client.getString( client.getColumnIndexOrThrow("cli_dir")) );
		    	cliente.setCli_loc( client.getString( client.getColumnIndexOrThrow("cli_loc")) );
		    	cliente.setCli_cp( client.getInt( client.getColumnIndexOrThrow("cli_cp")) );
		    	cliente.setInfo( client.getString( client.getColumnIndexOrThrow("cli_info")) );
		    	cliente.setCli_lpr_cod( client.getInt( client.getColumnIndexOrThrow("cli_lpr_cod")) );
		    	cliente.setState( client.getString( client.getColumnIndexOrThrow("cli_estado")) );
		    	cliente.setCli_tel( client.getString( client.getColumnIndexOrThrow("cli_tel")) );
		    	cliente.setCli_car( client.getString( client.getColumnIndexOrThrow("cli_car")) );
		    	cliente.setCli_cov_des( client.getString( client.getColumnIndexOrThrow("cov_des")) );
		    	cliente.setCli_lpr_des( client.getString( client.getColumnIndexOrThrow("cli_lpr_cod")) );
		    	cliente.setCli_siv_cod( client.getString( client.getColumnIndexOrThrow("cli_siv_cod")) );
		    	cliente.setCli_cov_cod( client.getInt( client.getColumnIndexOrThrow("cli_cov_cod")) );
		    	cliente.setEstado(client.getString( client.getColumnIndexOrThrow("cli_estado") ));
		    	cliente.setCli_fec_alt(client.getString( client.getColumnIndexOrThrow("cli_fec_alt") ));
		    	cliente.setCli_dto_vta(client.getString( client.getColumnIndexOrThrow("cli_dto_venta") ));
		    	cliente.setEstado(client.getString( client.getColumnIndexOrThrow("cli_estado") ));
		    	cliente.setCli_percepcion(client.getDouble( client.getColumnIndexOrThrow("cli_percepcion") ));
		    	cliente.setCli_email( client.getString( client.getColumnIndexOrThrow("cli_email")) );
		    	cliente.setCli_dir_calle( client.getString( client.getColumnIndexOrThrow("cli_dir_calle")) );
		    	cliente.setCli_dir_altura( client.getInt( client.getColumnIndexOrThrow("cli_dir_altura")) );
		    	cliente.setCli_dir_otros( client.getString( client.getColumnIndexOrThrow("cli_dir_otro")) );
		        client.moveToNext();
		    }
		    return cliente; 
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Cliente." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Cliente." , ex);
		}
	}
	public ArrayList<Articulo> envase_buscar(String filtro) throws EventoExcepcion {
		String art_cod1 = "";

		ArrayList<Articulo> lista = new ArrayList<Articulo>();
		try{
			Cursor query=db.rawQuery("select * from articulo " +
																			" where art_env = 'S'" +
																			" ORDER BY art_des ", null );
			
			query.moveToFirst(); 
		    while (query.isAfterLast() == false) {
		
		    	art_cod1=query.getString(query.getColumnIndexOrThrow("art_cod"));
		    	
			    Articulo obj = new Articulo (Integer.valueOf( query.getInt(query.getColumnIndexOrThrow("art_id")) ) ,
											    art_cod1,
											    query.getString(query.getColumnIndexOrThrow("art_cod_bar")),
											    query.getString(query.getColumnIndexOrThrow("art_des")),
											    Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("art_stock"))),
											    Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul"))),
											    query.getString(query.getColumnIndexOrThrow("art_control_stock")),
											    Double.valueOf (0),
											    Double.valueOf (0),
											    Double.valueOf (query.getDouble(query.getColumnIndexOrThrow("art_ali_iva_vta"))),
											    Double.valueOf (query.getDouble(query.getColumnIndexOrThrow("art_imp_int_vta"))),
											    Double.valueOf (query.getDouble(query.getColumnIndexOrThrow("art_dto_max"))),
											    Integer.valueOf(query.getInt(query.getColumnIndexOrThrow("art_uni_bul_variable"))),
											    query.getString(query.getColumnIndexOrThrow("art_permite_sincargo")),
											    query.getString(query.getColumnIndexOrThrow("art_fec_sinc") ) ,
											    query.getString(query.getColumnIndexOrThrow("art_env") ) ,
											    Integer.valueOf(query.getInt(query.getColumnIndexOrThrow("art_env_cod")) ) ,
											    query.getString(query.getColumnIndexOrThrow("art_lf_check") ),
											    query.getString(query.getColumnIndexOrThrow("art_rub_des_abr")) );
			    lista.add(obj);
		        query.moveToNext();
		    }
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Articulos." , ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulos." , ex);
		}

		return lista;
		
	}



	public boolean manejaCodigoBarras(){
		boolean manejaCodBarras = false;
		String sql = "select *  from articulo_cod_barras " ;

		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			manejaCodBarras = true;
		}
		return  manejaCodBarras;
	}

	public ArrayList<Articulo> articulo_buscar(String filtro,boolean esCodigoBarras) throws EventoExcepcion {
		
	    ArrayList<Articulo> lista = new ArrayList<>();
		
        try {
        	
        	String innerJoin="";
        	
        	if (esCodigoBarras) {
        		innerJoin = " INNER JOIN articulo_cod_barras on (art_cod = arb_art_cod) ";
        	}
		
        	String sql = "select *  from articulo " + innerJoin + " where 1=1 " + filtro + " ORDER BY art_des ";

            Cursor c = db.rawQuery(sql, null);
            c.moveToFirst();

			while (!c.isAfterLast()) {

        		Articulo obj = new Articulo(
        				c.getInt(c.getColumnIndexOrThrow("art_id")),
        				c.getString(c.getColumnIndexOrThrow("art_cod")),
        				c.getString(c.getColumnIndexOrThrow("art_cod_bar")),
        				c.getString(c.getColumnIndexOrThrow("art_des")),
        				c.getDouble(c.getColumnIndexOrThrow("art_stock")),
        				c.getDouble(c.getColumnIndexOrThrow("art_uni_x_bul")),
        				c.getString(c.getColumnIndexOrThrow("art_control_stock")),
						(double)0,
						(double)0,
        				c.getDouble(c.getColumnIndexOrThrow("art_ali_iva_vta")),
        				c.getDouble(c.getColumnIndexOrThrow("art_imp_int_vta")),
        				c.getDouble(c.getColumnIndexOrThrow("art_dto_max")),
        				c.getInt(c.getColumnIndexOrThrow("art_uni_bul_variable")),
						c.getString(c.getColumnIndexOrThrow("art_permite_sincargo")),
						c.getString(c.getColumnIndexOrThrow("art_fec_sinc")),
						c.getString(c.getColumnIndexOrThrow("art_env")),
						c.getInt(c.getColumnIndexOrThrow("art_env_cod")),
						c.getString(c.getColumnIndexOrThrow("art_lf_check")),
						c.getString(c.getColumnIndexOrThrow("art_rub_des_abr"))
									 );
				
				Double m_stock= articulo_calcularStock(" and art_cod = " + c.getString(c.getColumnIndexOrThrow("art_cod")));
				obj.setArt_stock_calculado(m_stock);


            	//-------------precios --------------------------
            	String query_prec = "select lpr_cod, lpr_des, precio_valor_uni, precio_valor_bul  from precio  inner join listaprecio on (lpr_cod = precio_lpr_cod)  "
            			  + "where precio_art_cod = ?";
            	
            	Cursor c_prec = db.rawQuery(query_prec , new String[] { obj.getArt_cod() });
		        ArrayList<ArrayList<String>> hmprecios = new ArrayList<>();
		        ArrayList<String> list ;
		        
		        c_prec.moveToFirst();
		        while(!c_prec.isAfterLast()){
		        	if (c_prec.getString(0).trim().equalsIgnoreCase("1")){
		        		obj.setArt_pre_uni(c_prec.getDouble(2));
		        		obj.setArt_pre_bul(c_prec.getDouble(3));
		        	}
		        	list = new ArrayList<>(3);
		        	list.add(0,c_prec.getString(0));
		        	list.add(1,c_prec.getString(1));
		        	list.add(2,c_prec.getString(2));
		        	list.add(3,c_prec.getString(3));
		        	
		        	hmprecios.add(list);
		            c_prec.moveToNext();
		        }
		        obj.setPrecios(hmprecios);
		        c_prec.close();
            	
            	//--------------- FIN precios ----------------------
            	
                lista.add(obj);
                c.moveToNext();
            }
        } catch (SQLiteException ex) {
            throw new EventoExcepcion("Error al recuperar Articulos.", ex);
        }catch (NullPointerException ex) {
            throw new EventoExcepcion("Error al recuperar Articulos.", ex);
        }

        return lista;
    }

	public ArrayList<LiqMonetaria> liqMonetaria_buscarTipo(String filtro, boolean p_chkEfectivo, boolean p_chkCob) throws EventoExcepcion {

		ArrayList<LiqMonetaria> lista = new ArrayList<LiqMonetaria>();
		String m_chk_efe = " and 1=0";
		String m_chk_cob = " and 1=0";

		if (p_chkEfectivo) {
			m_chk_efe = " and 1=1";
		}
		if (p_chkCob) {
			m_chk_cob = " and 1=1";
		}

		try {
			// EFECTIVO 1 - CUENTA CORRIENTE 2
			// todos los valore distintos de 1 va a ser 2 o cobranzas
			String sql = "select  1 as tipo, "
					+ " ped_id, "
					+ " ped_cod, "
					+ " ped_cfi_let, "
					+ " ped_cfi_pto_nro, "
					+ " ped_cfi_nro, "
					+ " ped_cli_cod, "
					+ " cli_apn, "
					+ " cli_dir, "
					+ " cli_loc, "
					+ " cli_lpr_cod, "
					+ " sum(ped_tot) as monto, "
					+ " 1 as ped_cov_cod, "
					+ " 'EFECTIVO' as cov_des, "
					+ " 'PEDIDO' as origen "
					+ " from pedido "
					+ " INNER JOIN cliente on (ped_cli_cod = cli_cod) "
					+ " INNER JOIN condicionventa ON (ped_cov_cod = cov_cod ) "
					+ " where ped_fec_baja = '31/12/1899' and ped_cov_cod = 1 "
					+ m_chk_efe + filtro + " GROUP BY ped_cod "
				   + " UNION ALL "
					+ " SELECT 2 as tipo " +
					",cobranza_id as ped_id" +
					",cobranza_codigo_interno as ped_cod" +
					",ifnull(cobranza_ped_cod,'') as ped_cfi_let" +
					",'' as ped_cfi_pto_nro" +
					",'' as ped_cfi_nro" +
					",cobranza_cliente_codigo as ped_cli_cod" +
					",cli_apn" +
					",cli_dir" +
					",cli_loc" +
					",cli_lpr_cod" +
					",sum(cobranza_monto) as monto" +
					",1 as ped_cov_cod " +
					",'EFECTIVO' as cov_des " +
					",'COBRO' as origen "+
					" FROM cobranza " +
				  "  INNER JOIN cliente on (cobranza_cliente_codigo = cli_cod) " +
					" where cobranza_tva_cod = 1 " + m_chk_cob + " " + filtro +
					" GROUP BY cobranza_cliente_codigo "
					+ " UNION ALL "
					+ " SELECT 3 as tipo " +
					",cobranza_id as ped_id" +
					",cobranza_codigo_interno as ped_cod" +
					",ifnull(cobranza_ped_cod,'') as ped_cfi_let" +
					",'' as ped_cfi_pto_nro" +
					",'' as ped_cfi_nro" +
					",cobranza_cliente_codigo as ped_cli_cod" +
					",cli_apn" +
					",cli_dir" +
					",cli_loc" +
					",cli_lpr_cod" +
					",sum(cobranza_monto) as monto" +
					",2 as ped_cov_cod " +
					",tva_des as cov_des " +
					",'COBRO' as origen "+
					" FROM cobranza " +
					"  INNER JOIN cliente on (cobranza_cliente_codigo = cli_cod) " +
					" INNER JOIN tipo_valor on (cobranza_tva_cod = tva_cod) "+
					" where cobranza_tva_cod > 1 " + m_chk_cob + " " + filtro +
					" GROUP BY cobranza_cliente_codigo "
					+ " ORDER BY tipo, cli_apn ";

			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();

			while (!c.isAfterLast()) {
				Double importe = c.getDouble(c.getColumnIndexOrThrow("monto"));
				Double montoEfe,montoCob;
				montoEfe = (double) 0;
				montoCob = (double) 0;

				Integer tipo = c.getInt(c.getColumnIndexOrThrow("tipo"));
				if (tipo <=1 ) {
					montoEfe = importe;
				}else {
					montoCob = importe;
				}

				LiqMonetaria obj = new LiqMonetaria(
						c.getInt(c.getColumnIndexOrThrow("ped_id")),
						c.getString(c.getColumnIndexOrThrow("ped_cod")),
						c.getString(c.getColumnIndexOrThrow("ped_cfi_let")),
						c.getInt(c.getColumnIndexOrThrow("ped_cfi_pto_nro")),
						c.getInt(c.getColumnIndexOrThrow("ped_cfi_nro")),
						c.getString(c.getColumnIndexOrThrow("ped_cli_cod")),
						c.getString(c.getColumnIndexOrThrow("cli_apn")),
						c.getString(c.getColumnIndexOrThrow("cli_dir")),
						c.getString(c.getColumnIndexOrThrow("cli_loc")),
						montoEfe,
						montoCob,
						c.getInt(c.getColumnIndexOrThrow("ped_cov_cod")),
						c.getString(c.getColumnIndexOrThrow("cov_des")),
						c.getString(c.getColumnIndexOrThrow("origen"))
				);

				lista.add(obj);
				c.moveToNext();
			}

		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar detalle de liq monetaria."  + ex.getMessage(), ex);

		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar detalle de liq monetaria.", ex);
		}

		return lista;
	}

	public ArrayList<LiqMonetaria> liqMonetaria_buscar(String filtro, boolean p_chkEfectivo, boolean p_chkCob) throws EventoExcepcion {

		ArrayList<LiqMonetaria> lista = new ArrayList<LiqMonetaria>();
		ArrayList<RenglonPedido> renglones;
		ArrayList<RenglonEnvases> listaEnvases = new ArrayList<RenglonEnvases>();

		String m_chk=" and 1=0";

		if (p_chkEfectivo) {
			m_chk = " and 1=1";
		}

		try {

			Cursor c = db.rawQuery( "select pedido.*, cli_apn, cli_dir, cli_loc, cli_lpr_cod, cov_des, sum(ped_tot) as efectivo "
									+ " from pedido "
									+ " INNER JOIN cliente on (ped_cli_cod = cli_cod) "
									+ " INNER JOIN condicionventa ON (ped_cov_cod = cov_cod ) "
									+ " where ped_fec_baja = '31/12/1899' and ped_cov_cod = 1 "
									+ m_chk + filtro + " GROUP BY ped_cod "
									, null);

			c.moveToFirst();

			while (!c.isAfterLast()) {

				renglones = new ArrayList<RenglonPedido>(0);

				String ped_cod = c.getString(c.getColumnIndexOrThrow("ped_cod"));
				String ped_cli_cod = c.getString(c.getColumnIndexOrThrow("ped_cli_cod"));
				Double efectivo = c.getDouble(c.getColumnIndexOrThrow("efectivo"));

				Integer ped_cov_cod = c.getInt(c.getColumnIndexOrThrow("ped_cov_cod"));
				Double cob = 0.0;

				if ( ped_cov_cod != 1 ) {
					efectivo = 0.0;
				}

				// CABECERA
				Integer pedIdCab = c.getInt(c.getColumnIndexOrThrow("ped_id"));

				String cfiLetCab = c.getString(c.getColumnIndexOrThrow("ped_cfi_let"));
				Integer cfiPtoNroCab= c.getInt(c.getColumnIndexOrThrow("ped_cfi_pto_nro"));
				Integer cfiNroCab= c.getInt(c.getColumnIndexOrThrow("ped_cfi_nro"));
				String cliApnCab = c.getString(c.getColumnIndexOrThrow("cli_apn"));
				String cliDirCab = c.getString(c.getColumnIndexOrThrow("cli_dir"));
				String cliLocCab= c.getString(c.getColumnIndexOrThrow("cli_loc"));

				LiqMonetaria obj = new LiqMonetaria(
						pedIdCab,
						ped_cod,
						cfiLetCab,
						cfiPtoNroCab,
						cfiNroCab,
						ped_cli_cod,
						cliApnCab,
						cliDirCab,
						cliLocCab,
						// FIN CABECERA
						efectivo,
						cob,
						ped_cov_cod,
						"", // COV_DES
						"PEDIDO" //ORIGEN
						);

				//-------------- Recupero Detalle   ---------------------------------------------

				Cursor q = db.rawQuery("select pedido.*, cli_apn, cli_dir, cli_loc, cli_lpr_cod, cov_des, siv_des "
						+ " from pedido "
						+ " INNER JOIN cliente on (ped_cli_cod = cli_cod) "
						+ " INNER JOIN condicionventa ON (ped_cov_cod = cov_cod ) "
						+ " INNER JOIN categorias_iva ON (cli_siv_cod = siv_cod ) "
						+ " where ped_cov_cod = 1 and ped_cod = ?" + filtro + " GROUP BY ped_id ORDER BY ped_fec ", new String[] { ped_cod });

				q.moveToFirst();
				while (!q.isAfterLast()) {

					Integer ped_id = q.getInt(q.getColumnIndexOrThrow("ped_id"));

					Integer ped_id_sinc = q.getInt(q.getColumnIndexOrThrow("ped_id_sinc"));
					String ped_cod2 = q.getString(q.getColumnIndexOrThrow("ped_cod"));
					String ped_fec = q.getString(q.getColumnIndexOrThrow("ped_fec"));
					String ped_fec_cierre = q.getString(q.getColumnIndexOrThrow("ped_fec_cierre"));
					String ped_fec_entrega = q.getString(q.getColumnIndexOrThrow("ped_fec_entrega"));
					String ped_obs = q.getString(q.getColumnIndexOrThrow("ped_obs"));
					Integer ped_cov_cod2 = q.getInt(q.getColumnIndexOrThrow("ped_cov_cod"));
					Integer ped_dias_entrega = q.getInt(q.getColumnIndexOrThrow("ped_dias_entrega"));
					String ped_estado = q.getString(q.getColumnIndexOrThrow("ped_estado"));
					Double ped_tot = q.getDouble(q.getColumnIndexOrThrow("ped_tot"));
					String ped_cli_fec_alt = q.getString(q.getColumnIndexOrThrow("ped_cli_fec_alt"));
					Integer ped_tot_lineas = renglones.size();
					String cov_des = q.getString(q.getColumnIndexOrThrow("cov_des"));
					String ped_est_pro = q.getString(q.getColumnIndexOrThrow("ped_est_pro"));
					Integer ped_car_pto_nro = q.getInt(q.getColumnIndexOrThrow("ped_car_pto_nro"));
					Integer ped_car_nro = q.getInt(q.getColumnIndexOrThrow("ped_car_nro"));
					String ped_presupuesto = q.getString(q.getColumnIndexOrThrow("ped_presupuesto"));
					String ped_cli_giro = q.getString(q.getColumnIndexOrThrow("siv_des"));
					Double ped_otros_importes = (double) 0;
					Double ped_sub_tot = q.getDouble(q.getColumnIndexOrThrow("ped_sub_tot"));
					Double ped_descuento = q.getDouble(q.getColumnIndexOrThrow("ped_descuento"));
					Double ped_iva = q.getDouble(q.getColumnIndexOrThrow("ped_iva"));
					String ped_cfi_let = q.getString(q.getColumnIndexOrThrow("ped_cfi_let"));
					Integer ped_cfi_pto_nro = q.getInt(q.getColumnIndexOrThrow("ped_cfi_pto_nro"));
					Integer ped_cfi_nro = q.getInt(q.getColumnIndexOrThrow("ped_cfi_nro"));
					String ped_fec_baja = q.getString(q.getColumnIndexOrThrow("ped_fec_baja"));

					String ped_gps_latitud = q.getString(q.getColumnIndexOrThrow("ped_gps_latitud"));
					String ped_gps_longitud = q.getString(q.getColumnIndexOrThrow("ped_gps_longitud"));
					Integer ped_num_impresiones = q.getInt(q.getColumnIndexOrThrow("ped_num_impresiones"));

					String ped_ruta_dia = q.getString(q.getColumnIndexOrThrow("ped_ruta_dia"));
					String ped_fecha_ruta = q.getString(q.getColumnIndexOrThrow("ped_fecha_ruta"));

					Pedido pedido = new Pedido(ped_id,
							ped_id_sinc,
							ped_cod2,
							ped_fec,
							ped_fec_cierre,
							ped_fec_entrega,
							ped_obs,
							ped_cli_cod,
							ped_cov_cod2,
							ped_dias_entrega,
							ped_estado,
							ped_tot,
							ped_cli_fec_alt,
							ped_tot_lineas,
							renglones,
							cov_des,
							ped_est_pro,
							ped_car_pto_nro,
							ped_car_nro,
							ped_presupuesto,
							ped_cli_giro,
							ped_otros_importes,
							ped_sub_tot,
							ped_descuento,
							ped_iva,
							ped_cfi_let,
							ped_cfi_pto_nro,
							ped_cfi_nro,
							ped_fec_baja,
							listaEnvases,
							ped_gps_latitud,
							ped_gps_longitud,
							ped_num_impresiones,
                            ped_ruta_dia,
                            ped_fecha_ruta);

					pedido.setPed_cli_apn(q.getString(q.getColumnIndexOrThrow("cli_apn")));
					pedido.setPed_cli_dir(q.getString(q.getColumnIndexOrThrow("cli_dir")));
					pedido.setPed_cli_loc(q.getString(q.getColumnIndexOrThrow("cli_loc")));
					pedido.setPed_cli_lpr_cod(q.getString(q.getColumnIndexOrThrow("cli_lpr_cod")));
					pedido.setPed_tot_lineas(q.getInt(q.getColumnIndexOrThrow("ped_tot_lineas")));


					String sqlRenglones = "select pedido.*, pedido_detalle.*, art_dto_max, art_uni_bul_variable, art_permite_sincargo "
							+ " from pedido "
							+ " inner join pedido_detalle on (ped_id = ped_det_ped_id) "
							+ " inner join articulo on (ped_det_art_cod = art_cod) "
							+ " where 1=1 and ped_id = " + ped_id + " and ped_cli_cod = ? GROUP BY ped_id, ped_det_id"
							;

					Cursor qdet = db.rawQuery( sqlRenglones, new String[] { ped_cli_cod });

					qdet.moveToFirst();

					while (!qdet.isAfterLast()) {

						Integer ped_det_id = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_id"));
						Integer ped_det_ped_id = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_ped_id"));
						String ped_det_art_cod = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_art_cod"));
						String ped_det_art_des = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_art_des"));
						Double ped_det_cant_art = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_cant_art"));
						Integer ped_det_cant_bul = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_cant_bul"));
						Integer ped_det_cant_sin_car = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_cant_sin_car"));
						Double ped_det_art_uni_x_bul = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_art_uni_x_bul"));
						String ped_det_tipo_emp = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_tipo_emp"));
						Double ped_det_descuento = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_descuento"));
						Integer ped_det_devueltos = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_devueltos"));
						String ped_det_mot_sin_cargo = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_mot_sin_cargo"));
						Double ped_det_precio = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_precio"));
						String ped_det_obs = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_obs"));
						Double ped_art_ali_iva_vta = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_art_ali_iva_vta"));
						Double ped_art_imp_int_vta = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_art_imp_int_vta"));
						Double art_dto_max = qdet.getDouble(qdet.getColumnIndexOrThrow("art_dto_max"));
						Integer ped_det_can_art_x_kg = qdet.getInt(qdet.getColumnIndexOrThrow("ped_can_art_x_kg"));
						Integer art_uni_bul_variable = qdet.getInt(qdet.getColumnIndexOrThrow("art_uni_bul_variable"));
						String art_permite_sincargo = qdet.getString(qdet.getColumnIndexOrThrow("art_permite_sincargo"));

						RenglonPedido renglon = new RenglonPedido(ped_det_id,
								ped_det_ped_id,
								ped_det_art_cod,
								ped_det_art_des,
								ped_det_cant_art,
								ped_det_cant_bul,
								ped_det_cant_sin_car,
								ped_det_art_uni_x_bul,
								ped_det_tipo_emp,
								ped_det_descuento,
								ped_det_devueltos,
								ped_det_mot_sin_cargo,
								"", // art_est_bul
								ped_det_precio,
								ped_det_obs,
								ped_art_ali_iva_vta,
								ped_art_imp_int_vta,
								art_dto_max,
								ped_det_can_art_x_kg,
								art_uni_bul_variable,
								art_permite_sincargo );

						renglones.add(renglon);
						qdet.moveToNext();
					}

					qdet.close(); // Cierro Cursor Detalle


					pedido.setRenglon(renglones);

					q.moveToNext();
				}  // Fin recorro Pedido

				lista.add(obj);
				c.moveToNext();
			} // FIN RECORRO CABECERA DE PEDIDOS


			//-------------- Recupero Cobranzas   ---------------------------------------------

			String m_chk1 = " and 1=0";
			if (p_chkCob) m_chk1 = " and 1=1";

			String sql =  " SELECT cobranza.*,cli_apn,cli_dir,cli_loc,cli_lpr_cod,sum(cobranza_monto) as efectivo FROM cobranza " +
					"  INNER JOIN cliente on (cobranza_cliente_codigo = cli_cod) " +
					" where 1=1 "  + m_chk1 + " " + filtro +
					" GROUP BY cobranza_cliente_codigo "
					+ " ORDER BY cli_apn ";

			Cursor cob = db.rawQuery(sql , null);

			cob.moveToFirst();
			while (!cob.isAfterLast()) {

				Double ventas;
				ventas=(double)0;

				Double efectivo;
				efectivo = cob.getDouble(cob.getColumnIndexOrThrow("efectivo"));


				Integer ped_id = cob.getInt(cob.getColumnIndexOrThrow("cobranza_id"));
				String  ped_cod = cob.getString(cob.getColumnIndexOrThrow("cobranza_codigo_interno"));
				Integer ped_cfi_pto_nro = 0;
				Integer ped_cfi_nro = 0;
				String id_cliente = cob.getString(cob.getColumnIndexOrThrow("cobranza_cliente_codigo"));
				String c_cli_apn = cob.getString(cob.getColumnIndexOrThrow("cli_apn"));
				String c_cli_dir = cob.getString(cob.getColumnIndexOrThrow("cli_dir"));
				String c_cli_loc = cob.getString(cob.getColumnIndexOrThrow("cli_loc"));

				Integer ped_cov_cod = 2;

				LiqMonetaria obj = new LiqMonetaria(
						ped_id,
						ped_cod,
						"X",
						ped_cfi_pto_nro,
						ped_cfi_nro,
						id_cliente,
						c_cli_apn,
						c_cli_dir,
						c_cli_loc,
						ventas,
						efectivo,
						ped_cov_cod,
						"", //COV_DES
						"COBRO" //ORIGEN
				);

                lista.add(obj);
				cob.moveToNext();
			}

		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar detalle de liq monetaria.", ex);

		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar detalle de liq monetaria.", ex);
		}

		return lista;
	}



	public ArrayList<LiqFisica> liqFisica_buscar(String filtro) throws EventoExcepcion {

		ArrayList<LiqFisica> lista = new ArrayList<>();

		try {

			String sqlEnvases = " select 1 as grupo, art_cod, art_cod_bar, art_rub_des_abr, art_des,art_stock, art_uni_x_bul, art_lf_check, sum(ped_det_cant_art) as suma,art_env " +
					" from  pedido_detalle_envases " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" inner join articulo  on (art_cod = ped_det_env_cod) " +
					" where ped_fec_baja = '31/12/1899' " + filtro +
					" GROUP BY ped_det_env_cod ";

			String sqlArticulos = " select 2 as grupo, art_cod,art_cod_bar, art_rub_des_abr, art_des,art_stock, art_uni_x_bul, art_lf_check, sum(ped_det_cant_art) as suma," +
					"art_env " +
					" from  pedido_detalle " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" inner join articulo as item on (item.art_cod = ped_det_art_cod) " +
					" where 1=1 and ped_fec_baja = '31/12/1899' and art_env = \'N\' " + filtro +
					" GROUP BY art_cod " +
					" UNION " +
					" select 2 as grupo, art_cod, art_cod_bar, art_rub_des_abr, art_des, art_stock, art_uni_x_bul, art_lf_check, 0 as suma,art_env " +
					" FROM articulo  where art_env = \'N\' "+  filtro ;

			String sql = " select t.grupo, t.art_cod, t.art_cod_bar, t.art_rub_des_abr, t.art_des, t.art_stock, t.art_uni_x_bul, t.art_lf_check, max(t.suma) as suma, t.art_env " +
					" FROM (" + sqlEnvases + " UNION ALL " + sqlArticulos + " GROUP BY  art_cod) as t" +
					" GROUP BY t.art_cod" +
					" ORDER BY t.grupo, t.art_rub_des_abr,  t.suma desc, t.art_cod";

			Cursor query = this.db.rawQuery(sql, null);
		

			query.moveToFirst(); 
		   	
			while (!query.isAfterLast()) {

				String artCod = query.getString(query.getColumnIndexOrThrow("art_cod"));
				Double artStock = query.getDouble(query.getColumnIndexOrThrow("art_stock"));
				Double suma = query.getDouble(query.getColumnIndexOrThrow("suma"));
				String artEnv = query.getString(query.getColumnIndexOrThrow("art_env"));

				boolean evaluaExpr = artStock > 0 || suma > 0;

				// Envases are always listed, even without stock or movements
				if (artEnv!= null && artEnv.equalsIgnoreCase("S")){
					evaluaExpr = true;
				}

				if(evaluaExpr){

					LiqFisica obj = new LiqFisica(artCod, query.getString(query.getColumnIndexOrThrow("art_cod_bar")),query.getString(query.getColumnIndexOrThrow("art_des")),
                            artStock, query.getInt(query.getColumnIndexOrThrow("art_uni_x_bul")), suma,query.getString(query.getColumnIndexOrThrow("art_lf_check")),artEnv);


					ArrayList<LiqFisicaDet> movimientos = new ArrayList<>(0);

					Cursor query_mov = this.db.rawQuery("select pedido.*, pedido_detalle.*, art_cod, art_cod_bar, art_des, art_stock, art_uni_x_bul, cli_apn, cov_des " +
							" from  pedido_detalle " +
							" inner join pedido on (ped_det_ped_id = ped_id) " +
							" inner join articulo on (art_cod = ped_det_art_cod) " +
							" inner join cliente on (ped_cli_cod = cli_cod) " +
							"inner join condicionventa on (ped_cov_cod = cov_cod) " +
							" where ped_fec_baja = '31/12/1899' and art_cod = ? " +
							" GROUP BY ped_det_ped_id " , new String[]{artCod});

                    if (artEnv != null && artEnv.equalsIgnoreCase("S")) {
                        query_mov = this.db.rawQuery("select pedido.*, pedido_detalle_envases.*, art_cod, art_cod_bar, art_des as ped_det_art_des, art_stock, art_uni_x_bul as ped_det_art_uni_x_bul, cli_apn, cov_des," +
                                "0 as ped_det_cant_bul, 0 as ped_det_cant_sin_car,0.0 as ped_det_descuento,0 as ped_det_devueltos,'' as ped_det_tipo_emp,"+
                                "'' as ped_det_mot_sin_cargo,'' as ped_det_mot_sin_dev,0.0 as ped_det_precio,'' as ped_det_obs,'' as ped_cfi_let,0 as ped_cfi_pto_nro,0 as ped_cfi_nro" +
                                " from  pedido_detalle_envases " +
                                " inner join pedido on (ped_det_ped_id = ped_id) " +
                                " inner join articulo on (art_cod = ped_det_env_cod) " +
                                " inner join cliente on (ped_cli_cod = cli_cod) " +
                                "inner join condicionventa on (ped_cov_cod = cov_cod) " +
                                " where ped_fec_baja = '31/12/1899' and art_cod = ? " +
                                " GROUP BY ped_det_ped_id " , new String[]{artCod});
                    }

					query_mov.moveToFirst();

					
					while (!query_mov.isAfterLast()) {

						LiqFisicaDet mov = new LiqFisicaDet(query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_id")), query_mov.getString(query_mov.getColumnIndexOrThrow("ped_cod")),
								query_mov.getString(query_mov.getColumnIndexOrThrow("ped_fec")), query_mov.getString(query_mov.getColumnIndexOrThrow("ped_cli_cod")), 
								query_mov.getString(query_mov.getColumnIndexOrThrow("cli_apn")), query_mov.getString(query_mov.getColumnIndexOrThrow("cov_des")),
								query_mov.getString(query_mov.getColumnIndexOrThrow("ped_estado")),query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_tot")), 
								query_mov.getString(query_mov.getColumnIndexOrThrow("art_cod")),	query_mov.getString(query_mov.getColumnIndexOrThrow("ped_det_art_des")), 
								query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_cant_art")),query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_det_cant_bul")),
								query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_det_cant_sin_car")),	query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_det_art_uni_x_bul")), 
								query_mov.getString(query_mov.getColumnIndexOrThrow("ped_det_tipo_emp")), query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_descuento")),
								query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_det_devueltos")), query_mov.getString(query_mov.getColumnIndexOrThrow("ped_det_mot_sin_cargo")), 
								query_mov.getString(query_mov.getColumnIndexOrThrow("ped_det_mot_sin_dev")), query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_precio")),
								query_mov.getString(query_mov.getColumnIndexOrThrow("ped_det_obs")), query_mov.getString(query_mov.getColumnIndexOrThrow("ped_cfi_let")),
								query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_cfi_pto_nro")), query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_cfi_nro")));

						movimientos.add(mov);
						query_mov.moveToNext();
					}
					query_mov.close();
							
							
					obj.setMovimientos(movimientos);
								
					lista.add(obj);
				}
				query.moveToNext();
			}

		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar detalle de liq fisica." + ex.getMessage(), ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar detalle de liq fisica." + ex.getMessage(), ex);
		}
			
		return lista;
		
	}

	public Double articulo_obtenerStock(String filtro) throws EventoExcepcion {

		Double stock = 0D;

		try {

			Cursor query_mov = this.db.rawQuery("select sum(ped_det_cant_art) as suma " +
					" from  pedido_detalle " +
					" inner join articulo on (art_cod = ped_det_art_cod) " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" where 1=1 and ped_fec_baja = '31/12/1899' " + filtro +
					" GROUP BY ped_det_art_cod " , null); 					
				     
			query_mov.moveToFirst(); 
		   	
			while (!query_mov.isAfterLast()) {
				
				stock = query_mov.getDouble(query_mov.getColumnIndexOrThrow("suma"));
				query_mov.moveToNext();
			}
		    query_mov.close();
		    
		    return stock;
		    
		} catch (SQLiteException ex) {
			
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
			
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}
			
		
	}



	public Double pedido_calcularEfectivo(String filtro) throws EventoExcepcion {

		Double total = 0D;

		try {

			Cursor query_mov = this.db.rawQuery("select ped_det_cant_art, ped_det_cant_bul, ped_det_cant_sin_car, ped_det_precio, ped_cov_cod " +
					" from  pedido_detalle " +
					" inner join pedido on (ped_id = ped_det_ped_id) " +
					" where 1 = 1 " + filtro +
					" GROUP BY ped_det_id, ped_det_art_cod " , null); 					
				     
			query_mov.moveToFirst(); 
		   	
			while (!query_mov.isAfterLast()) {

				Double ped_det_precio = query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_precio"));
				Double ped_det_cant_bul = query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_cant_bul"));
				Double ped_det_cant_art = query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_cant_art"));
				Double ped_det_sin_car = query_mov.getDouble(query_mov.getColumnIndexOrThrow("ped_det_cant_sin_car"));
				query_mov.getInt(query_mov.getColumnIndexOrThrow("ped_cov_cod"));
				
				
				
				if (ped_det_cant_bul>0){
	
					total = total + (ped_det_cant_bul * ped_det_precio);
					
				}else{
					
					total = total + ((ped_det_cant_art-ped_det_sin_car) * ped_det_precio);
						
				}
				
				


				query_mov.moveToNext();
				
			}
		    query_mov.close();
		    
		    return total;
		    
		} catch (SQLiteException ex) {
			
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
			
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}
			
		
	}

	public Double cobranzas_calcular(String filtro) throws EventoExcepcion {

		Double total = 0D;

		String strQuery = "select  sum(cobranza_monto) as monto " +
				" from cobranza " +
				" where 1=1 " + filtro;

		try {
			Cursor query= this.db.rawQuery(strQuery, null );
				
			query.moveToFirst(); 
			if (!query.isAfterLast()) {
				total = query.getDouble(query.getColumnIndexOrThrow("monto"));
				query.moveToNext();
			}
			query.close();

		}catch(Exception ex){
			throw new EventoExcepcion("Error al calcular importes de cobros moviles.",ex);
		}

		return total;

	}

	public Double articulo_calcularMovimientosUniTot (String filtro) throws EventoExcepcion {

		Double stock = 0D;

		try {

			Cursor query_mov = this.db.rawQuery("select sum(ped_det_cant_art) as suma " +
					" from  pedido_detalle " +
					" inner join articulo on (art_cod = ped_det_art_cod) " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" where 1=1 and ped_fec_baja = '31/12/1899' " + filtro +
					" GROUP BY ped_det_id, ped_det_art_cod " , null); 					
				     
			query_mov.moveToFirst(); 
		   	
			while (!query_mov.isAfterLast()) {
				
				stock = stock + query_mov.getDouble(query_mov.getColumnIndexOrThrow("suma"));
				query_mov.moveToNext();
			}
		    query_mov.close();
		    
		    return stock;
		    
		} catch (SQLiteException ex) {
			
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
			
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}
			
		
	}


	
	public Double articulo_calcularMovimientosBul (String filtro) throws EventoExcepcion {

		Double stock = 0D;

		try {

			Cursor query_mov = this.db.rawQuery("select sum(ped_det_cant_bul) as suma " +
					" from  pedido_detalle " +
					" inner join articulo on (art_cod = ped_det_art_cod) " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" where 1=1 and ped_fec_baja = '31/12/1899' " + filtro +
					" GROUP BY ped_det_id, ped_det_art_cod " , null); 					
				     
			query_mov.moveToFirst(); 
		   	
			while (!query_mov.isAfterLast()) {
				
				stock = stock + query_mov.getDouble(query_mov.getColumnIndexOrThrow("suma"));
				query_mov.moveToNext();
			}
		    query_mov.close();
		    
		    return stock;
		    
		} catch (SQLiteException ex) {
			
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
			
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}
			
		
	}


	public Double articulo_calcularStock (String filtro) throws EventoExcepcion {

		Double stock = 0D;

		try {

			Cursor query = this.db.rawQuery("select *  from articulo  where 1=1 " + filtro, null );

			query.moveToFirst();
			if (!query.isAfterLast()) {
				stock = query.getDouble(query.getColumnIndexOrThrow("art_stock"));
				query.moveToNext();
			}
			query.close();


			Cursor query_mov = this.db.rawQuery("select sum(ped_det_cant_art) as suma " +
					" from  pedido_detalle " +
					" inner join articulo on (art_cod = ped_det_art_cod) " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" where 1=1 and ped_fec_baja = '31/12/1899' " + filtro +
					" GROUP BY ped_det_id, ped_det_art_cod " , null);
				     
			query_mov.moveToFirst(); 
		   	
			while (!query_mov.isAfterLast()) {
				
				stock = stock - query_mov.getDouble(query_mov.getColumnIndexOrThrow("suma"));
				query_mov.moveToNext();
			}
		    query_mov.close();
		    
		    return stock;
		    
		} catch (SQLiteException ex) {
			
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
			
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}
			
		
	}
	
	public Double articulo_calcularStockBultos (String filtro) throws EventoExcepcion {

		Double stock = 0D;

		try {

			Cursor query = this.db.rawQuery("select *  from articulo  where 1=1 " + filtro, null );

			query.moveToFirst();
			if (!query.isAfterLast()) {
				stock = query.getDouble(query.getColumnIndexOrThrow("art_stock"));
				query.moveToNext();
			}
			query.close();

			Cursor query_mov = this.db.rawQuery("select sum(ped_det_cant_bul) as suma " +
					" from  pedido_detalle " +
					" inner join articulo on (art_cod = ped_det_art_cod) " +
					" inner join pedido on (ped_det_ped_id = ped_id) " +
					" where 1=1 and ped_fec_baja = '31/12/1899' " + filtro +
					" GROUP BY ped_det_id, ped_det_art_cod " , null);
				     
			query_mov.moveToFirst(); 
		   	
			while (!query_mov.isAfterLast()) {
				
				stock = stock - query_mov.getDouble(query_mov.getColumnIndexOrThrow("suma"));
				query_mov.moveToNext();
			}
		    query_mov.close();
		    
		    return stock;
		    
		} catch (SQLiteException ex) {
			
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
			
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}
			
		
	}
	
	public boolean articulo_tieneEnvases() throws EventoExcepcion{

		boolean envases = false;

		Cursor query = this.db.rawQuery("select * from articulo  where art_env = 'S' ", null );

		query.moveToFirst();
		if (!query.isAfterLast()) {
			envases = true;
			query.moveToNext();
		}

		return envases;
	}
	
	public Articulo articulo_buscarPor(String filtro) throws EventoExcepcion {	
		
		Articulo obj = null;
		
		try {
		
			Cursor query = this.db.rawQuery("select * from articulo  where 1=1 " + filtro, null );

			query.moveToFirst(); 
			if (!query.isAfterLast()) {

				Integer artId = query.getInt(query.getColumnIndexOrThrow("art_id"));
				String artCod = query.getString(query.getColumnIndexOrThrow("art_cod"));
				String artCodBar = query.getString(query.getColumnIndexOrThrow("art_cod_bar"));
				String artDes = query.getString(query.getColumnIndexOrThrow("art_des")).trim().toUpperCase();
				Double artStock = query.getDouble(query.getColumnIndexOrThrow("art_stock"));
				Double artUniXBul = query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul"));
				String artControlStock = query.getString(query.getColumnIndexOrThrow("art_control_stock"));
				Double artPreUni = 0D;
				Double artPreBul = 0D;
				Double artAliIvaVta = query.getDouble(query.getColumnIndexOrThrow("art_ali_iva_vta"));
				Double artImpIntVta = query.getDouble(query.getColumnIndexOrThrow("art_imp_int_vta"));
				Double artDtoMax = query.getDouble(query.getColumnIndexOrThrow("art_dto_max"));
				Integer artUniBulVariable = query.getInt(query.getColumnIndexOrThrow("art_uni_bul_variable"));
				String artPermiteSincargo = query.getString(query.getColumnIndexOrThrow("art_permite_sincargo"));
				String artFecSinc = query.getString(query.getColumnIndexOrThrow("art_fec_sinc"));
				String artEnv = query.getString(query.getColumnIndexOrThrow("art_env"));
				Integer artEnvCod = query.getInt(query.getColumnIndexOrThrow("art_env_cod"));
                String artLfCheck = query.getString(query.getColumnIndexOrThrow("art_lf_check"));
                String artRubDesAbr = query.getString(query.getColumnIndexOrThrow("art_rub_des_abr"));


				obj = new Articulo(artId, artCod, artCodBar,
						artDes,artStock, artUniXBul, artControlStock, artPreUni,
						artPreBul,artAliIvaVta, artImpIntVta, artDtoMax,
						artUniBulVariable, artPermiteSincargo, artFecSinc, artEnv,artEnvCod,artLfCheck,artRubDesAbr);

				

				Cursor precios = this.db.rawQuery("select lpr_cod, lpr_des, precio_valor_uni, precio_valor_bul " +
						" from precio " +
						" inner join listaprecio on (lpr_cod = precio_lpr_cod) " +
						" where precio_art_cod = ? " , new String[]{obj.getArt_cod()});


				ArrayList<ArrayList<String>> hmprecios = new ArrayList<ArrayList<String>>();
				precios.moveToFirst();
				while (!precios.isAfterLast()){

					// List "1" holds the default unit and bulk prices
					if (precios.getString(0).trim().equalsIgnoreCase("1")){
			    		obj.setArt_pre_uni(precios.getDouble(2));
			    		obj.setArt_pre_bul(precios.getDouble(3));					    		
			    	}
					ArrayList<String> p = new ArrayList<String>(3);

	        		p.add(0,precios.getString(0));
	        		p.add(1,precios.getString(1));
	        		p.add(2,precios.getString(2));

				   	hmprecios.add(p);

	    			precios.moveToNext();
				}
				obj.setPrecios(hmprecios);
				precios.close();

				query.moveToNext();
			}
		    
		}catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Articulo.", ex);
		}	
		
		return obj;
	}

	public ArrayList<String> precios_buscar(String art_cod, ArrayList<ArrayList<String>> hmprecios, String plpr_cod) throws EventoExcepcion {

		ArrayList<String> precios = new ArrayList<String>(0);
		
		boolean encontrado = false;
		
		for(int i=0; i<hmprecios.size() && !encontrado;i++){			

			ArrayList<String> p = hmprecios.get(i);
			
			if(p.size()>0){
				
				String lpr_cod = p.get(0).trim();
				
				if (lpr_cod.equalsIgnoreCase(plpr_cod)){
					
					encontrado = true;

					try {

						Cursor q = this.db.rawQuery(  "select precio_art_uni_x_bul, lpr_des, precio_valor_uni, precio_valor_bul " +
								" from listaprecio " +
								" inner join precio ON (precio_art_cod = ? and precio_lpr_cod = lpr_cod) "+
								" where lpr_cod = ? group by lpr_cod ", new String[]{art_cod, lpr_cod});

						q.moveToFirst();

						if (!q.isAfterLast()) {
							precios.add(0, q.getString(q.getColumnIndexOrThrow("precio_valor_uni")));
							precios.add(1, q.getString(q.getColumnIndexOrThrow("precio_valor_bul")));
							q.moveToNext();
						}
						q.close();

					} catch (SQLiteException ex) {
						throw new EventoExcepcion("Error al recuperar precios.", ex);
					} catch (NullPointerException ex) {
						throw new EventoExcepcion("Error al recuperar precios.", ex);
					}
				}
			}

		}
		
		
		return precios;
	}




	public String precios_info(String art_cod) throws EventoExcepcion{ 		
			String precios = "";	
		
			try {	

				// One block per price list (grouped by lpr_cod). The result is "" when the article
				// has no prices.
				Cursor q  = db.rawQuery(			
						"select lpr_cod, precio_art_uni_x_bul, lpr_des, precio_valor_uni, precio_valor_bul " +
						" from listaprecio " + 						
				        " inner join precio ON (precio_art_cod = ? and precio_lpr_cod = lpr_cod) " +
						" group by lpr_cod ", 
						new String[] { String.valueOf(art_cod) } );
				q.moveToFirst();
				while( !q.isAfterLast() ){
					precios +=	
						q.getString(q.getColumnIndexOrThrow("lpr_cod")) + "- " +								
						q.getString(q.getColumnIndexOrThrow("lpr_des")) +  ":\n" +
						"\t\t$/Uni:" + q.getDouble(q.getColumnIndexOrThrow("precio_valor_uni")) +
						"\t\t$/Bul:" + q.getDouble(q.getColumnIndexOrThrow("precio_valor_bul")) + "\n\n";
					q.moveToNext();
				}			
				q.close();
				return precios;
			}
			catch (SQLiteException ex) {		
				throw new EventoExcepcion("Error al recuperar precios.", ex);
			}
			catch (NullPointerException ex) {
				throw new EventoExcepcion("Error al recuperar precios.", ex);
			}
	}

	public String precios_buscar(String art_cod,ArrayList<ArrayList<String>> hmprecios ) throws EventoExcepcion{ 		
		String precios = "";		

		//Recorro los precios a buscar 
		for (int i=0; i < hmprecios.size(); i++) {
			// Only the first element of each inner list is read, as a price list code. Empty inner
			// lists are skipped.
			ArrayList<String> p = hmprecios.get(i);
			//Verifico que tenga datos 
			if ( p.size() > 0) {
				String lpr_cod = p.get(0); 

				try {	

					Cursor q  = db.rawQuery(			
							"select precio_art_uni_x_bul, lpr_des, precio_valor_uni, precio_valor_bul " +
									" from listaprecio " + 						
									" inner join precio ON (precio_art_cod = ? and precio_lpr_cod = lpr_cod) " +
									" where lpr_cod = ?" +
									" group by lpr_cod ", 
									new String[] { String.valueOf(art_cod), String.valueOf(lpr_cod) } );
					q.moveToFirst();
					// At most one line per price list. Lists without a price for the article add
					// nothing.
					if( !q.isAfterLast() ){
						precios += "\n\t" +							
								lpr_cod + "- " + q.getString(q.getColumnIndexOrThrow("lpr_des")) +  
								"\n\t\t$/Uni:" + q.getDouble(q.getColumnIndexOrThrow("precio_valor_uni")) +
								"\t$/Bultos:" + q.getDouble(q.getColumnIndexOrThrow("precio_valor_bul"));
						q.moveToNext();
					}			
					q.close();			
				}
				catch (SQLiteException ex) {		
					throw new EventoExcepcion("Error al recuperar precios.", ex);
				}
				catch (NullPointerException ex) {
					throw new EventoExcepcion("Error al recuperar precios.", ex);
				}
			}		
		}
		return precios;
	}

	public boolean pedido_existe (String ped_cod)  throws EventoExcepcion{

		boolean existe = false;

		// Any row with this ped_cod counts. Duplicate codes still give true.
		Cursor itr = db.rawQuery(
				"select * from pedido where ped_cod=?", new String[] { String.valueOf(ped_cod) } );	

		//Si encuentro en la base el pedido
		if(itr.getCount()>0){
			existe=true;
		}						

		return existe;
	}

	public boolean pedido_anular(Integer ped_id) throws EventoExcepcion{
		boolean datoValido = true;
		
		db.beginTransaction();				

		try
		{			
			// Only stamps ped_fec_baja with the current date; the order and its lines remain.
			// Returns true even when no row matches ped_id.
			db.execSQL("update pedido set ped_fec_baja = '" + Utils.getStrFechaActual() +  "'" +			
					" where ped_id=" + ped_id);

		 db.setTransactionSuccessful();
		}
		catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al anular pedido.\n" + ex.getMessage(), ex);	
		}
		catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al anular pedido.\n" + ex.getMessage(), ex);
		}
		finally {
			db.endTransaction();
		}
		
		return datoValido;
	}
	
	public boolean pedido_eliminar(Integer ped_id) throws EventoExcepcion{
		boolean datoValido = true;

		db.beginTransaction();				

		try
		{			
			// Detail lines and container lines go first and the header last, all in one
			// transaction, so either the whole order is removed or none of it is.
			db.execSQL("delete from pedido_detalle where ped_det_ped_id=" + ped_id);
			db.execSQL("delete from pedido_detalle_envases where ped_det_ped_id=" + ped_id);
			db.execSQL("delete from pedido where ped_id=" + ped_id);

			db.setTransactionSuccessful();
		}
		catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al eliminar pedido.\n" + ex.getMessage(), ex);	
		}
		catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al eliminar pedido.\n" + ex.getMessage(), ex);
		}
		finally {
			db.endTransaction();
		}
		
		return datoValido;
	}
	
	public boolean pedido_eliminarTodos() throws EventoExcepcion{
		boolean datoValido = true;
		
		db.beginTransaction();				

		try
		{			
			// Empties all three order tables in one transaction.
			db.execSQL("delete from pedido_detalle");
			db.execSQL("delete from pedido_detalle_envases ");
			db.execSQL("delete from pedido ");

			db.setTransactionSuccessful();
		}
		catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al eliminar pedidos.\n" + ex.getMessage(), ex);	
		}
		catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al eliminar pedidos.\n" + ex.getMessage(), ex);
		}
		finally {
			db.endTransaction();
		}
		
		return datoValido;
	}
	
	/**
	 * @brief Elimina los pedidos transferidos
	 * @return devuelve la cantidad de transferidos eliminados
	 * @throws EventoExcepcion
	 */
	public int pedido_eliminar_transferidos() throws EventoExcepcion{
		
		try {
			int eliminados = 0;
			// Each order is deleted in its own transaction. If one fails, the orders already
			// removed stay deleted and the count is lost with the exception.
			Cursor q = db.rawQuery(			
					"select ped_id from pedido where ped_estado ='TRANSFERIDO'", 
					null );

			//Eliminar los pedidos con los ID encontrados
			q.moveToFirst();
			while( !q.isAfterLast() ){					

				db.beginTransaction();				

				try
				{			
                    int id = q.getInt(0);
					db.execSQL("delete from pedido_detalle where ped_det_ped_id =" + id);
					db.execSQL("delete from pedido_detalle_envases where ped_det_ped_id=" + id );
					db.execSQL("delete from pedido where ped_id = " + id );
   
					db.setTransactionSuccessful();
				}
				catch (SQLiteException ex) {
					throw new EventoExcepcion("Error al eliminar pedidos transferidos.\n" + ex.getMessage(), ex);	
				}
				catch (NullPointerException ex) {
					throw new EventoExcepcion("Error al eliminar pedidos transferidos.\n" + ex.getMessage(), ex);
				}
				finally {					
					db.endTransaction();	
				}			
				// Counts the ids read from the query, not the rows actually deleted.
				eliminados += 1;
				q.moveToNext();
			}
			return eliminados;
			
		}
		catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al eliminar pedidos transferidos.\n" + ex.getMessage(), ex);
		}
		catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al eliminar pedidos transferidos.\n" + ex.getMessage(), ex);
		}        
		
		
	}

	public Integer pedido_insertarCabecera(Pedido ped) throws EventoExcepcion {
		Integer id = 0;
		// When an order with the same ped_cod already exists, nothing is inserted and 0 is
		// returned.
		if (!pedido_existe(ped.getPed_cod())) {  			
			try {
				
				db.beginTransaction();

				ContentValues values = new ContentValues();

				values.put("ped_id_sinc", ped.getPed_id_sinc());
				values.put("ped_cod", ped.getPed_cod());
				values.put("ped_fec", ped.getPed_fec());
				// Closing and delivery dates are always written with this fixed value, not taken
				// from ped.
				values.put("ped_fec_cierre", "31/12/1899 00:00:00");
				values.put("ped_fec_entrega", "31/12/1899 00:00:00"); 
				// Observations are stored trimmed and in upper case. A null value raises an
				// exception, which is wrapped below.
				values.put("ped_obs", ped.getPed_obs().trim().toUpperCase());
				values.put("ped_cli_cod", ped.getPed_cli_cod());
				values.put("ped_cov_cod", ped.getPed_cov_cod());
				values.put("ped_dias_entrega", ped.getPed_dias_entrega());
				values.put("ped_estado", ped.getPed_estado()); 
				values.put("ped_tot", ped.getPed_tot());
				values.put("ped_cli_fec_alt",ped.getPed_cli_fec_alt()); 
				values.put("ped_tot_lineas",ped.getPed_tot_lineas()); 
				values.put("ped_car_pto_nro",ped.getPed_car_pto_nro()); 
				values.put("ped_car_nro",ped.getPed_car_nro()); 
				values.put("ped_presupuesto",ped.getPed_presupuesto());
				values.put("ped_sub_tot",ped.getPed_sub_tot()); 
				values.put("ped_descuento",ped.getPed_descuento()); 
				values.put("ped_iva",ped.getPed_iva()); 
				values.put("ped_cfi_let",ped.getPed_cfi_let());
				values.put("ped_cfi_pto_nro",ped.getPed_cfi_pto_nro()); 
				values.put("ped_cfi_nro",ped.getPed_cfi_nro());
				values.put("ped_fec_baja",ped.getPed_fec_baja());
				values.put("ped_gps_latitud",ped.getPed_gps_latitud());
				values.put("ped_gps_longitud",ped.getPed_gps_longitud());
				// The print count of a new order always starts at 0.
				values.put("ped_num_impresiones",0);
				values.put("ped_ruta_dia",ped.getPed_ruta_dia());
				values.put("ped_fecha_ruta",ped.getPed_fecha_ruta());			
				
				// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
				// inserted.
				id = (int) (db.insert("pedido", null, values));
				db.setTransactionSuccessful();
	            
			} catch (Exception ex) {
				throw new EventoExcepcion("Error al insertar nuevo pedido.\n" + ex.getMessage(), ex);					           
			}
			finally {
				db.endTransaction();
			}
		}
		return id;	
	} 

	public Integer pedido_insertarDetalleMultiple(
			String ped_cod, String lpr_cod,
			RenglonPedido r, boolean generarEnvases) throws EventoExcepcion {
		Integer id = 0;
		if (!pedido_existe(ped_cod)) {
			throw new EventoExcepcion(
					"Error al insertar linea de detalle.\n Pedido no encontrado.",                  
					null);
		}

		try {
			db.beginTransaction();    

			//Los textos del renglon se pasan como parametros
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(String.valueOf(r.getPed_det_tipo_emp()));
			args.add(String.valueOf(r.getPed_det_mot_sin_cargo()));
			args.add(String.valueOf(r.getPed_det_mot_dev()));
			args.add(String.valueOf(r.getPed_det_obs()));
			args.add(String.valueOf(lpr_cod));

			// ped_det_art_des holds a comma-separated list of article codes, and each one gets its
			// own placeholder. For example, "12, 15" gives "?,?" with the arguments "12" and "15".
			String[] codigos = String.valueOf(r.getPed_det_art_des()).split(",");
			StringBuilder marcas = new StringBuilder();
			for (int i = 0; i < codigos.length; i++) {
				if (i > 0) {
					marcas.append(",");
				}
				marcas.append("?");
				args.add(codigos[i].trim());
			}

			// Inserts one detail row per listed article that has a price in lpr_cod. Codes without
			// a price produce no row. The price is the bulk price when the bulk quantity is above
			// 0, otherwise the unit price, and 0 when it is null.
			String query = 
				"INSERT INTO pedido_detalle " +
		        " (ped_det_ped_id,ped_det_art_cod,ped_det_art_des,ped_det_cant_art," +
				"ped_can_art_x_kg,ped_det_cant_bul,ped_det_cant_sin_car," +
		        "ped_det_art_uni_x_bul,ped_det_tipo_emp,ped_det_descuento,ped_det_devueltos," +
				"ped_det_mot_sin_cargo,ped_det_mot_sin_dev,ped_det_precio," +
				"ped_det_obs,ped_art_ali_iva_vta,ped_art_imp_int_vta) " + 				
				" Select " +             
				r.getPed_det_ped_id() + ",art_cod,art_des," +
				r.getPed_det_cant_art() + "," +
				r.getPed_can_art_x_kg() + "," +
				r.getPed_det_cant_bul() + "," +
				r.getPed_det_cant_sin_car() + "," +
				"art_uni_x_bul,?,"+ r.getPed_det_descuento() + ","
				+ r.getPed_det_devueltos() + ",?"
				+ ",?" 
				+ ",IFNULL((CASE WHEN " + r.getPed_det_cant_bul() + " > 0 THEN precio_valor_bul " +
						"  ELSE precio_valor_uni END),0), ?," 
				+ r.getPed_art_ali_iva_vta() + ","
				+ r.getPed_art_imp_int_vta() + 				
				" FROM articulo " +
				" INNER JOIN precio on (art_cod = precio_art_cod and precio_lpr_cod = ?) " +												
				" WHERE art_cod in (" + marcas.toString() + ") " +
				" GROUP BY art_cod"; 
					
			// ped_tot_lineas grows by exactly one per call, however many rows the insert above
			// created. The counter is matched by ped_cod, but the rows use r.getPed_det_ped_id(),
			// so both must refer to the same order.
			db.execSQL(query, args.toArray());
												
			//Actualizo el contador de items del pedido
			db.execSQL(" update pedido " +
					" set ped_tot_lineas = ped_tot_lineas + 1 " +                           
					" where ped_cod=?", new Object[] { String.valueOf(ped_cod) });
			

			//Recalculo los envases asociados al pedido
			if(generarEnvases)
			{
				//Eliminar los renglones de envases segun ped_det_ped_id
				db.execSQL("DELETE from  pedido_detalle_envases " +
						" WHERE ped_det_ped_id= " + r.getPed_det_ped_id());

				//Insertar en la tabla pedido_detalle_envases
				db.execSQL("INSERT INTO  pedido_detalle_envases ( ped_det_ped_id, ped_det_env_cod, ped_det_cant_art  ) " +
						" SELECT  ped_det_ped_id, art_env_cod, sum(ped_det_cant_art) " +
						" FROM pedido_detalle " +
						" INNER JOIN articulo ON (art_cod = ped_det_art_cod and art_env_cod > 0) " +
						" WHERE ped_det_ped_id = " + r.getPed_det_ped_id() + 
						" GROUP BY ped_det_art_cod");
			}  
			db.setTransactionSuccessful();
		}
		catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al insertar linea de detalle.\n" + ex.getMessage(), ex);
		} finally { 
			db.endTransaction();
		}
		return id;
	}

	public Integer pedido_insertarDetalle(String ped_cod,RenglonPedido ped, boolean generarEnvases) throws EventoExcepcion {
		Integer id;      
		
        if (!pedido_existe(ped_cod)) {			
			throw new EventoExcepcion(
					"Error al insertar linea de detalle.\n Pedido no encontrado.",                       
					null);
		}
        
		try {
			db.beginTransaction();				
            
			ContentValues values = new ContentValues();

			values.put("ped_det_ped_id", ped.getPed_det_ped_id());
			values.put("ped_det_art_cod", ped.getPed_det_art_cod());
            values.put("ped_det_art_des", ped.getPed_det_art_des());
            values.put("ped_det_cant_art", ped.getPed_det_cant_art());
            values.put("ped_det_cant_bul", ped.getPed_det_cant_bul());
            values.put("ped_det_cant_sin_car", ped.getPed_det_cant_sin_car());
            values.put("ped_det_art_uni_x_bul", ped.getPed_det_art_uni_x_bul());
            values.put("ped_det_tipo_emp", ped.getPed_det_tipo_emp());
            values.put("ped_det_descuento", ped.getPed_det_descuento());
            values.put("ped_det_devueltos",ped.getPed_det_devueltos());
            values.put("ped_det_mot_sin_cargo",ped.getPed_det_mot_sin_cargo());
            values.put("ped_det_precio",ped.getPed_det_precio()); 
            values.put("ped_det_obs",ped.getPed_det_obs()); 
            values.put("ped_art_ali_iva_vta",ped.getPed_art_ali_iva_vta());
            values.put("ped_art_imp_int_vta",ped.getPed_art_imp_int_vta());
            values.put("ped_can_art_x_kg",ped.getPed_can_art_x_kg());
            
            // The new detail row id, or -1 if the insert failed.
            id = (int) (db.insert("pedido_detalle", null, values));
            
			//Actualizo el contador de items del pedido
			db.execSQL(" update pedido " +
					" set ped_tot_lineas = ped_tot_lineas + 1 " +                           
					" where ped_cod=?", new Object[] { String.valueOf(ped_cod) });

			//Recalculo los envases asociados al pedido
			if(generarEnvases)
			{   
				//Eliminar los renglones de envases segun ped_det_ped_id
				db.execSQL("DELETE from  pedido_detalle_envases " +
						" WHERE ped_det_ped_id= " + ped.getPed_det_ped_id());

				String s = "INSERT INTO  pedido_detalle_envases ( ped_det_ped_id, ped_det_env_cod, ped_det_cant_art  ) " +
						" SELECT  ped_det_ped_id, art_env_cod, sum(ped_det_cant_art) " +
						" FROM pedido_detalle " +
						" INNER JOIN articulo ON (art_cod = ped_det_art_cod and art_env_cod > 0) " +
						" WHERE ped_det_ped_id = " + ped.getPed_det_ped_id() + 
						" GROUP BY ped_det_art_cod";

				//Unir los articulos que tienen envase con los articulos que son envases
				String sqlArticulos = " SELECT  ped_det_ped_id, art_env_cod as codigo, sum(ped_det_cant_art) as unidades " +
				" FROM pedido_detalle " +
    		    " INNER JOIN articulo ON (art_cod = ped_det_art_cod and art_env_cod > 0) " +
	    	    " WHERE ped_det_ped_id = "  + ped.getPed_det_ped_id() + 
		   	    " GROUP BY ped_det_art_cod";

				// Container articles are those with art_env_cod <= 0 and art_env = 'S'. Their
				// quantity is negated so the union can offset the containers generated by the
				// other lines.
				String sqlEnvases = " SELECT  ped_det_ped_id, ped_det_art_cod as codigo , sum(ped_det_cant_art)*-1 as unidades " +
				" FROM pedido_detalle " +
				" INNER JOIN articulo ON (art_cod = ped_det_art_cod and art_env_cod <= 0 and art_env = 'S') " + 
				" WHERE ped_det_ped_id = "  + ped.getPed_det_ped_id() +  
				" GROUP BY ped_det_art_cod";

				// Nets containers per code: article rows add their units under their container
				// code, and container rows subtract theirs. For example, 12 units of an article
				// with container 7 plus 5 units of article 7 ordered as a container give 12 + (-5)
				// = 7 under code 7.
				String sqlUnion = " SELECT t.ped_det_ped_id, t.codigo, sum(t.unidades) " +
				" FROM (" + sqlArticulos + " UNION ALL " + sqlEnvases + ") as t " +
				" GROUP BY codigo ";

				//Insertar envases
			    db.execSQL("INSERT INTO  pedido_detalle_envases ( ped_det_ped_id, ped_det_env_cod, ped_det_cant_art  ) " + sqlUnion);
			}  
			db.setTransactionSuccessful();
		}
		catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al insertar linea de detalle.\n" + ex.getMessage(), ex);
		} finally { 
			db.endTransaction();
		}
	                           
		return id;
	}

	public void pedido_insertarDetalleEnvase(String ped_cod,RenglonEnvases ped) throws EventoExcepcion {
		Integer id = 0;
        if (!pedido_existe(ped_cod)) {                      
			throw new EventoExcepcion(
					"Error al insertar linea de detalle de envases.\n Pedido no encontrado.",                       
					null);
		}
        
        
        // The order id comes from ped_cod; the order id inside ped is not used here. Nothing is
        // written when no order matches.
        Cursor query = db.rawQuery(" select ped_id from pedido where ped_cod=?", new String[] { String.valueOf(ped_cod) } );	    
	    
        query.moveToFirst();

        if(!query.isAfterLast()){
		 Integer ped_id = query.getInt(query.getColumnIndexOrThrow("ped_id"));
        
         //Eliminar anterior
         db.execSQL("DELETE from pedido_detalle_envases " +
		 		    " where ped_det_env_cod = " + ped.getPed_det_env_cod() + 
		 		    " and ped_det_ped_id = " + ped_id);
		 
        // The delete above runs outside this transaction, so it stays even if the insert fails.
        try {
			db.beginTransaction();		
            
			ContentValues values = new ContentValues();
			
		    values.put("ped_det_ped_id", ped_id);
            values.put("ped_det_env_cod", ped.getPed_det_env_cod());
            values.put("ped_det_cant_art", ped.getPed_det_cant_art());
		            
                      
            db.insert("pedido_detalle_envases", null, values);
 
			} catch (Exception ex) {
				throw new EventoExcepcion(
						"Error al insertar linea de detalle de envases.\n" + ex.getMessage(), ex);
			} finally { 
				db.setTransactionSuccessful();
				db.endTransaction();
			}
        
		                    
        query.moveToNext();
        }
	}

	public void pedido_eliminarDetalleEnvase(String ped_cod,RenglonEnvases ped) throws EventoExcepcion {	  
		try {
			db.beginTransaction();   
           
			// Uses the order id stored in ped; the ped_cod argument plays no part in the delete.
			db.execSQL("delete from pedido_detalle_envases " +
					 " where ped_det_env_cod = " + ped.getPed_det_env_cod() + 
					 " and ped_det_ped_id = " + ped.getPed_det_ped_id());			
					 
				
		}
		catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al eliminar linea de detalle de envases.\n" + ex.getMessage(), ex);
		} finally { 
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	public boolean pedido_eliminarLineas0() throws EventoExcepcion{
		try {
			boolean datoValido = false;
			
			//Recuperar ID de los pedidos
		    Cursor query = db.rawQuery(" select ped_id from pedido group by ped_id ", null );	
		            
		    
	        //Recorrer cada pedido buscar si tiene o no lineas de detalle
	        //para eliminar el pedido con 0 lineas 
	        
		    query.moveToFirst();

		    // Checks every order for detail lines and removes the ones that have none, together
		    // with their container rows.
		    while(!query.isAfterLast()){
			    //Recuperar el ID del pedido
			    String pedido_id = query.getString(0);
		     
	            Cursor query_det = db.rawQuery(" select " +
	            		" count(ped_det_id) as lineas " +                        		     		           
                        		" from  pedido_detalle " +
                        		" where ped_det_ped_id = " + pedido_id, null );
		                        
		        query_det.moveToFirst();

		        if(!query_det.isAfterLast()){
			        //Obtener la cantidad de lineas de detalle 
			        Integer lineas = query_det.getInt(0);
			        // count() always returns one row, so an order with no lines reads 0 here.
			        if(lineas <= 0){    		
					//Eliminar el pedido
					db.beginTransaction();				

					try
					{			
						db.execSQL("delete from pedido_detalle where ped_det_ped_id=" + pedido_id);
						db.execSQL("delete from pedido_detalle_envases where ped_det_ped_id=" + pedido_id);
						db.execSQL("delete from pedido where ped_id=" + pedido_id);				
						db.setTransactionSuccessful();
					}
					catch (SQLiteException ex) {
						String s = ex.getMessage();
					}
			        
					finally {				
						db.endTransaction();	
					}	
			    }
		        }
		        query.moveToNext();
		    }
		    // Always false; callers cannot tell from the result whether anything was deleted.
		    return datoValido;
		}
		catch (SQLiteException ex) {
			String s = ex.getMessage();
			throw new EventoExcepcion("Error al eliminar pedidos con 0 lineas.", ex);
		} 
	}

	public boolean pedido_eliminarLinea(Integer ped_det_ped_id, Integer ped_det_id) throws EventoExcepcion{		

		boolean datoValido = false;

		//Eliminar la linea segun id del pedido y la linea a eliminar		
		try
		{			
			// Runs without a transaction. The container lines are rebuilt only from articles with
			// art_env_cod > 0, without the netting done in pedido_insertarDetalle. The counter is
			// decreased on every call, whether or not a line was deleted.
			db.execSQL("delete from pedido_detalle where ped_det_ped_id=" + ped_det_ped_id + " and ped_det_id = " + ped_det_id);
            
			//Recalcular los envases
		    //Eliminar los renglones de envases segun ped_det_ped_id
            db.execSQL("DELETE from  pedido_detalle_envases " +
            		" WHERE ped_det_ped_id= " + ped_det_ped_id);

		    //Insertar en la tabla pedido_detalle_envases
            db.execSQL("INSERT INTO  pedido_detalle_envases ( ped_det_ped_id, ped_det_env_cod, ped_det_cant_art  ) " +
            		" SELECT  ped_det_ped_id, art_env_cod, sum(ped_det_cant_art) " +
            		" FROM pedido_detalle " +
            		" INNER JOIN articulo ON (art_cod = ped_det_art_cod and art_env_cod > 0) " +
            		" WHERE ped_det_ped_id = " + ped_det_ped_id + 
            		" GROUP BY ped_det_art_cod");
            
			//Actualizar la cantidad de items del pedido 
            db.execSQL(" update pedido " +    			       
            		" set ped_tot_lineas = ped_tot_lineas - 1 " +                           
            		" where ped_id=" + ped_det_ped_id);		
		}
		catch (SQLiteException ex) {
			String s = ex.getMessage();
			throw new EventoExcepcion("Error al eliminar linea de detalle.", ex);
		} 

		return datoValido;
	}

	public ArrayList<RenglonEnvases> envases_buscar(String filtro) throws EventoExcepcion
	{
		ArrayList<RenglonEnvases> listaEnvases = new ArrayList<RenglonEnvases>();
		try{
			Cursor qdet = db.rawQuery("select pedido_detalle_envases.*, art_des, art_uni_x_bul from pedido " +
								      " inner join pedido_detalle_envases on (ped_id = ped_det_ped_id) " +
									  " inner join articulo on (art_cod = ped_det_env_cod)" +
									  " where 1=1 " + filtro + " GROUP BY ped_id, ped_det_id", null);
			qdet.moveToFirst();
			while(!qdet.isAfterLast())
			{
				RenglonEnvases re = new RenglonEnvases(qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_id")),
												   	   qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_ped_id")), 
												   	   qdet.getString(qdet.getColumnIndexOrThrow("ped_det_env_cod")),
												   	   qdet.getString(qdet.getColumnIndexOrThrow("art_des")),
												   	   qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_cant_art")),
												   	   qdet.getDouble(qdet.getColumnIndexOrThrow("art_uni_x_bul")));
				listaEnvases.add(re);
				qdet.moveToNext();
			}	
		} catch (Exception ex){
		}
		return listaEnvases;
	}

	public ArrayList<ResumenEnvases> envases_imprimir(String filtro) throws EventoExcepcion
	{
		ArrayList<ResumenEnvases> listaEnvases = new ArrayList<ResumenEnvases>();
		try{
			Cursor qdet = db.rawQuery("select pedido_detalle_envases.*, art_env.art_des from pedido " +
								      " inner join pedido_detalle_envases on (ped_id = ped_det_ped_id) " +
									  " inner join articulo art_env on (art_cod = ped_det_env_cod)" +
									  " where 1=1 " + filtro + " GROUP BY ped_id, ped_det_id", null);
			qdet.moveToFirst();
			while(!qdet.isAfterLast())
			{
				Integer artEnvCod = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_env_cod"));
				Integer unidadesDev = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_cant_art"));

				// Units sold per article of this container, plus every article of the container with zero units
				Cursor q = db.rawQuery(" SELECT  t.art_cod, t.art_des, sum(t.unidades) as uni  " +
									   "from (select art_cod, art_des, sum(ped_det_cant_art) as unidades  " +
									   "from pedido " +
									   " inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
									   " inner join articulo on (art_cod = ped_det_art_cod)" +
									   " where 1=1 " + filtro + " and art_env_cod = " + artEnvCod +
										" union all SELECT art_cod, art_des, 0 as unidades " +
										"from articulo " +
										" WHERE art_env_cod = "+ artEnvCod +
										" GROUP BY art_cod ) as t" +
										" GROUP BY art_cod", null);
				Integer unidadesVendidas = 0;
				String artCod = "";
				String artDes = "";
				q.moveToFirst();
				while(!q.isAfterLast())
				{
					unidadesVendidas = q.getInt(q.getColumnIndexOrThrow("uni"));
					artCod = q.getString(q.getColumnIndexOrThrow("art_cod"));
					artDes = q.getString(q.getColumnIndexOrThrow("art_des"));

					q.moveToNext();
				}
				Integer dif = Math.abs(unidadesDev - unidadesVendidas);
				String descripcion;
				if (unidadesDev > unidadesVendidas)
				{
					descripcion = "DEVOLUCION DE ENVASES";
				}
				else
				{
					descripcion = "PRESTAMO DE ENVASES";
				}
				ResumenEnvases re = new ResumenEnvases(qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_id")),
						qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_ped_id")),
						qdet.getString(qdet.getColumnIndexOrThrow("ped_det_env_cod")),
						qdet.getString(qdet.getColumnIndexOrThrow("art_des")),
						unidadesDev,
						artCod,
						artDes,
					    unidadesVendidas,
					    descripcion,
					    dif);
				listaEnvases.add(re);
				qdet.moveToNext();
			}
		}catch(Exception ex){
			throw new EventoExcepcion("Error al recuperar resumen de envases." + ex.getMessage(), ex);
		}
		return listaEnvases;
	}


    public Pedido pedido_buscar(String filtro) throws EventoExcepcion
	{
		Pedido pedido = null;
		ArrayList<RenglonPedido> lista = new ArrayList<RenglonPedido>();
		ArrayList<RenglonEnvases> listaEnvases = new ArrayList<RenglonEnvases>();
		try{
			String query = "select pedido.*, cli_apn, cli_dir, cli_loc, cli_lpr_cod, cov_des, siv_des,cli_percepcion  from pedido " +
					" INNER JOIN cliente on (ped_cli_cod = cli_cod) " +
					" INNER JOIN condicionventa ON (ped_cov_cod = cov_cod ) " +
					" INNER JOIN categorias_iva ON (siv_cod = cli_siv_cod) " +
					" where 1=1 " + filtro+
					" GROUP BY ped_id";

			Cursor q = db.rawQuery(query, null);
			
			q.moveToFirst();
			if(!q.isAfterLast())
			{
				Integer pedidoId = q.getInt(q.getColumnIndexOrThrow("ped_id"));
				String pedCliCod = q.getString(q.getColumnIndexOrThrow("ped_cli_cod"));
				Integer pedIdSinc = q.getInt(q.getColumnIndexOrThrow("ped_id_sinc"));
				String pedCod = q.getString(q.getColumnIndexOrThrow("ped_cod"));
				String pedFec = q.getString(q.getColumnIndexOrThrow("ped_fec"));
				String pedFecCierre = q.getString(q.getColumnIndexOrThrow("ped_fec_cierre"));
				String pedFecEntrega = q.getString(q.getColumnIndexOrThrow("ped_fec_entrega"));
				String pedObs = q.getString(q.getColumnIndexOrThrow("ped_obs"));
				Integer pedCovCod = q.getInt(q.getColumnIndexOrThrow("ped_cov_cod"));
				Integer pedDiasEntrega = q.getInt(q.getColumnIndexOrThrow("ped_dias_entrega"));
				String pedEstado = q.getString(q.getColumnIndexOrThrow("ped_estado"));
				Double pedTot = q.getDouble(q.getColumnIndexOrThrow("ped_tot"));
				String pedCliFecAlt = q.getString(q.getColumnIndexOrThrow("ped_cli_fec_alt"));
				Integer renglonesCount = lista.size();
				String covDes = q.getString(q.getColumnIndexOrThrow("cov_des"));
				String pedEstPro = q.getString(q.getColumnIndexOrThrow("ped_est_pro"));
				Integer pedCarPtoNro = q.getInt(q.getColumnIndexOrThrow("ped_car_pto_nro"));
				Integer pedCarNro = q.getInt(q.getColumnIndexOrThrow("ped_car_nro"));
				String pedPresupuesto = q.getString(q.getColumnIndexOrThrow("ped_presupuesto"));
				String sivDes = q.getString(q.getColumnIndexOrThrow("siv_des"));
				Double cliPercepcion = q.getDouble(q.getColumnIndexOrThrow("cli_percepcion"));
				Double pedSubTot = q.getDouble(q.getColumnIndexOrThrow("ped_sub_tot"));
				Double pedDescuento = q.getDouble(q.getColumnIndexOrThrow("ped_descuento"));
				Double pedIva = q.getDouble(q.getColumnIndexOrThrow("ped_iva"));
                String pedCfiLet = q.getString(q.getColumnIndexOrThrow("ped_cfi_let"));
                Integer pedCfiPtoNro = q.getInt(q.getColumnIndexOrThrow("ped_cfi_pto_nro"));
                Integer pedCfiNro = q.getInt(q.getColumnIndexOrThrow("ped_cfi_nro"));
				String pedFecBaja = q.getString(q.getColumnIndexOrThrow("ped_fec_baja"));

				String pedGpsLatitud = q.getString(q.getColumnIndexOrThrow("ped_gps_latitud"));
				String pedGpsLongitud = q.getString(q.getColumnIndexOrThrow("ped_gps_longitud"));
                Integer pedNumImpresiones = q.getInt(q.getColumnIndexOrThrow("ped_num_impresiones"));
                String pedRutaDia = q.getString(q.getColumnIndexOrThrow("ped_ruta_dia"));
				String pedFechaRuta = q.getString(q.getColumnIndexOrThrow("ped_fecha_ruta"));

				pedido = new Pedido(pedidoId,
									pedIdSinc,
									pedCod,
									pedFec,
									pedFecCierre,
									pedFecEntrega,
									pedObs,
									pedCliCod,
									pedCovCod,
									pedDiasEntrega,
									pedEstado,
									pedTot,
									pedCliFecAlt,
									renglonesCount,
									lista,
									covDes,
									pedEstPro,
									pedCarPtoNro,
									pedCarNro,
									pedPresupuesto,
									sivDes,
									cliPercepcion,
									pedSubTot,
									pedDescuento,
									pedIva,
						            pedCfiLet,
						            pedCfiPtoNro,
						            pedCfiNro,
									pedFecBaja,
									listaEnvases, pedGpsLatitud, pedGpsLongitud, pedNumImpresiones, pedRutaDia,
									pedFechaRuta);

				pedido.setPed_cli_apn(q.getString(q.getColumnIndexOrThrow("cli_apn")));
				pedido.setPed_cli_dir(Utils.inicializaValor(q.getString(q.getColumnIndexOrThrow("cli_dir")),""));
				pedido.setPed_cli_loc(Utils.inicializaValor(q.getString(q.getColumnIndexOrThrow("cli_loc")),""));
				pedido.setPed_cli_lpr_cod(q.getString(q.getColumnIndexOrThrow("cli_lpr_cod")));

				pedido.setPed_tot_lineas(q.getInt(q.getColumnIndexOrThrow("ped_tot_lineas")));

				Cursor qdet = db.rawQuery("select pedido.*, pedido_detalle.*, art_ali_iva_vta, art_imp_int_vta, art_dto_max, art_uni_bul_variable, art_permite_sincargo from pedido " +
										  " inner join pedido_detalle on (ped_id = ped_det_ped_id) " +
										  " inner join articulo on (art_cod = ped_det_art_cod)" +
										  " where 1=1 " + "and ped_id = "+pedidoId+""+" and ped_cli_cod = ?" +
										  " GROUP BY ped_id, ped_det_id", new String[]{pedCliCod});
				qdet.moveToFirst();
				
				while(!qdet.isAfterLast())
				{
					Integer detId = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_id"));
					Integer detPedId = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_ped_id"));
					String detArtCod = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_art_cod"));
					String detArtDes = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_art_des"));
					Double detCantArt = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_cant_art"));
					Integer detCantBul = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_cant_bul"));
					Integer detCantSinCar = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_cant_sin_car"));
					Double detUniXBul = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_art_uni_x_bul"));
					String detTipoEmp = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_tipo_emp"));
					Double detDescuento = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_descuento"));
					Integer detDevueltos = qdet.getInt(qdet.getColumnIndexOrThrow("ped_det_devueltos"));
					String detMotSinCargo = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_mot_sin_cargo"));
					Double detPrecio = qdet.getDouble(qdet.getColumnIndexOrThrow("ped_det_precio"));
					String detObs = qdet.getString(qdet.getColumnIndexOrThrow("ped_det_obs"));
					Double artAliIvaVta = qdet.getDouble(qdet.getColumnIndexOrThrow("art_ali_iva_vta"));
					Double artImpIntVta = qdet.getDouble(qdet.getColumnIndexOrThrow("art_imp_int_vta"));
					Double artDtoMax = qdet.getDouble(qdet.getColumnIndexOrThrow("art_dto_max"));
					Integer pedCanArtXKg = qdet.getInt(qdet.getColumnIndexOrThrow("ped_can_art_x_kg"));
					Integer artUniBulVariable = qdet.getInt(qdet.getColumnIndexOrThrow("art_uni_bul_variable"));
					String artPermiteSincargo = qdet.getString(qdet.getColumnIndexOrThrow("art_permite_sincargo"));
					
					RenglonPedido r = new RenglonPedido(detId, detPedId, detArtCod, detArtDes, detCantArt, detCantBul, detCantSinCar, detUniXBul, detTipoEmp, detDescuento, detDevueltos, detMotSinCargo, "", detPrecio,
							detObs, artAliIvaVta, artImpIntVta,artDtoMax, pedCanArtXKg, artUniBulVariable, artPermiteSincargo);
					lista.add(r);
					qdet.moveToNext();
				}
				
				Cursor qdet1 = db.rawQuery("select pedido_detalle_envases.*, sum(ped_det_cant_art) as total, art_des, art_uni_x_bul from pedido " +
						  " inner join pedido_detalle_envases on (ped_id = ped_det_ped_id) " +
						  " inner join articulo on (art_cod = ped_det_env_cod)" +
						  " where 1=1 " + "and ped_id = "+pedidoId+""+" and ped_cli_cod = ?" +
						  " GROUP BY ped_det_env_cod", new String[]{pedCliCod});
				qdet1.moveToFirst();
				
				while(!qdet1.isAfterLast())
				{
					Integer detId = qdet1.getInt(qdet1.getColumnIndexOrThrow("ped_det_id"));
					Integer detPedId = qdet1.getInt(qdet1.getColumnIndexOrThrow("ped_det_ped_id"));
					String envCod = qdet1.getString(qdet1.getColumnIndexOrThrow("ped_det_env_cod"));
					String envDes = qdet1.getString(qdet1.getColumnIndexOrThrow("art_des"));
					Double total = qdet1.getDouble(qdet1.getColumnIndexOrThrow("total"));
					Double uniXBul = qdet1.getDouble(qdet1.getColumnIndexOrThrow("art_uni_x_bul"));
					
					RenglonEnvases re = new RenglonEnvases(detId, detPedId, envCod, envDes, total, uniXBul);
					listaEnvases.add(re);
					qdet1.moveToNext();
				}
				qdet1.close();
				pedido.setRenglon(lista);
				pedido.setEnvases(listaEnvases);

				q.moveToNext();
			}
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Detalle de Pedido.",ex);
		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Detalle de Pedido.",ex);
		}
		return pedido;
	}

	public ArrayList<RenglonEnvases> pedido_buscarEnvases(String filtro) throws EventoExcepcion
	{
		ArrayList<RenglonEnvases> listaEnvases = new ArrayList<RenglonEnvases>();
		try{		
			String query_envases = "select ped_id, ped_det_env_cod as codigo, sum(ped_det_cant_art) as total, art_des, art_uni_x_bul from pedido " +
					  " inner join pedido_detalle_envases on (ped_id = ped_det_ped_id) " +
					  " inner join articulo on (art_cod = ped_det_env_cod)" +
					  " where 1=1 " + filtro +
					  " GROUP BY ped_det_env_cod";
			Cursor qdet1 = db.rawQuery(query_envases, null);
			qdet1.moveToFirst();
			
			while(!qdet1.isAfterLast())
			{
				RenglonEnvases re = new RenglonEnvases(qdet1.getInt(0),
													   qdet1.getInt(qdet1.getColumnIndexOrThrow("ped_id")),
													   qdet1.getString(qdet1.getColumnIndexOrThrow("codigo")),
													   qdet1.getString(qdet1.getColumnIndexOrThrow("art_des")),
													   qdet1.getDouble(qdet1.getColumnIndexOrThrow("total")),
													   qdet1.getDouble(qdet1.getColumnIndexOrThrow("art_uni_x_bul")));
				listaEnvases.add(re);
				qdet1.moveToNext();
			}
			qdet1.close();
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Detalle de Envases." + ex.getMessage(),ex);			
		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Detalle de Envases." + ex.getMessage(),ex);
		}
		return listaEnvases;
	}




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


	// **************************** PEDIDO SQL __ INI

	public boolean pedido_actualizar(String idasignado, String codigo, String idCliente, String estado) throws EventoExcepcion {

		boolean fallo = false;
		db.beginTransaction();

		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("ped_estado", estado);
			contenido.put("ped_id_sinc", idasignado);

			db.update("pedido", contenido, "ped_cod=? and ped_cli_cod = ?",
					new String[] { String.valueOf(codigo), String.valueOf(idCliente) });
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al actualizar Pedido: " + ex.getMessage(), ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al actualizar Pedido: " + ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}

		return fallo;
	}

	public boolean pedido_actualizar(String codigo, String idCliente, String estado) throws EventoExcepcion {

		boolean fallo = false;
		db.beginTransaction();

		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("ped_estado", estado);

			db.update("pedido", contenido, "ped_cod=? and ped_cli_cod = ?",
					new String[] { String.valueOf(codigo), String.valueOf(idCliente) });
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al actualizar estado de Pedido: " + ex.getMessage(), ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al actualizar estado de Pedido: " + ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}

		return fallo;
	}

	// **************************** PEDIDO SQL __ FIN

	// **************************** LOG SQL __ INI

	public void log_insertar(String tabla, String descripcion, String msg, String fecha) {
		try {
			ContentValues values = new ContentValues();

			values.put("log_tabla", tabla);
			values.put("log_des", descripcion);
			values.put("log_msg", msg);
			values.put("log_fec", fecha);

			db.insert("log", null, values);

		} catch (final SQLiteException e) {
			Log.i("SQLITE", e.getMessage());
		} catch (final NullPointerException e) {

		}
	}

	// **************************** LOG SQL __ FIN

	// **************************** RUTA SQL __ INI
	/**
	 * Actualiza la ruta del cliente para el dia indicado con el estado de
	 * pedido no transferido.
	 */
	public boolean pedido_actualizarRuta(String cliCod, String dia) throws EventoExcepcion {
		boolean fallo = false;
		db.beginTransaction();
		try {

			final String queryUpd = " update rutadia "
					+ " set ruta_estado = " + HTTPCliente.ESTADO_RUTA_PEDIDO_NO_TRANSFERIDO + ","
					+ "ruta_fecha = '"  + Utils.getStrFechaHoraActual() + "' "
				    + "WHERE ruta_dia = ? "
					+ " and ruta_cliente_codigo = ?";
			db.execSQL(queryUpd, new Object[] { String.valueOf(dia), cliCod });
		} catch (final Exception ex) {
			throw new EventoExcepcion("Error al actualizar ruta de cliente. " + ex.getMessage(), ex);
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return fallo;
	}

	// **************************** RUTA SQL __ FIN

	// **************************** ARTICULO SQL __ INI

	public String articulo_actualizarStock(Map<String, Double> articulos) throws EventoExcepcion {
		String fallo = "";
		db.beginTransaction();
		try {

			String strSQL;
			Double artStock;

			Iterator<String> it = articulos.keySet().iterator();
			while(it.hasNext() && (fallo == "")){
				Object key = it.next();

				artStock = articulos.get(key);
				if (artStock < (double) 0){
					artStock = (double) 0;
				}
				final ContentValues contenido = new ContentValues();
				contenido.put("art_stock", artStock);
				strSQL = " UPDATE articulo " + 
						 " SET art_stock = art_stock - " + artStock + 
						 " WHERE art_cod = ?";

				db.execSQL(strSQL, new Object[] { key });
			}

			if (fallo == "") {
				db.setTransactionSuccessful();
			}
		} catch (final Exception ex) {
			throw new EventoExcepcion("Error al actualizar stock de articulos."+ ex.getMessage(), ex);
		} finally {
			db.endTransaction();
		}

		return fallo;
	}

	// **************************** ARTICULO SQL __ FIN

	// **************************** COBRANZA SQL __ INI

	public ArrayList<Cobranza> cobranza_buscar_todas(String filtro) throws EventoExcepcion {

		Cobranza aux = new Cobranza();
		ArrayList<Cobranza> devuelve = new ArrayList<Cobranza>();
		String strQuery = " SELECT cobranza.*, tva_des, ifnull(ban_des,'') as banco,  cli_apn as cobranza_cli_apn "
				+ " FROM cobranza "
				+ " INNER JOIN tipo_valor ON (tva_cod = cobranza_tva_cod) "
				+ " LEFT OUTER JOIN bancos ON (ban_cod = cobranza_ban_cod) "
				+ " INNER JOIN cliente on (cli_cod = cobranza_cliente_codigo) "
				+ " WHERE 1= 1 " + filtro;
		Cursor query;
		try {
			query = db.rawQuery(strQuery, null);

			query.moveToFirst();
			while (!query.isAfterLast()) {
				aux = new Cobranza();
				aux.setState("CR");
				aux.setCob_idcobranza(query.getInt(query.getColumnIndexOrThrow("cobranza_id")));
				aux.setCob_codinterno(query.getString(query.getColumnIndexOrThrow("cobranza_codigo_interno")));
				aux.setCob_mov_cli_ide(query.getInt(query.getColumnIndexOrThrow("cobranza_cliente_codigo")));
				aux.setCob_mov_fec(query.getString(query.getColumnIndexOrThrow("cobranza_fecha")));
				aux.setCob_mov_cli_apn(query.getString(query.getColumnIndexOrThrow("cobranza_cli_apn")));
				aux.setCob_mov_nro_sec(query.getInt(query.getColumnIndexOrThrow("cobranza_numrecibo")));
				aux.setCov_mov_imp(query.getDouble(query.getColumnIndexOrThrow("cobranza_monto")));
				aux.setCob_mov_est(query.getString(query.getColumnIndexOrThrow("cobranza_estado")));
				aux.setCob_mov_car_pto_nro(query.getInt(query.getColumnIndexOrThrow("cobranza_car_pto_nro")));
				aux.setCob_mov_car_nro(query.getInt(query.getColumnIndexOrThrow("cobranza_car_nro")));
				aux.setCob_ped_cod(query.getString(query.getColumnIndexOrThrow("cobranza_ped_cod")));
				aux.setCob_mov_ban_cod(query.getInt(query.getColumnIndexOrThrow("cobranza_ban_cod")));
				aux.setCob_mov_ban_des(query.getString(query.getColumnIndexOrThrow("banco")));
				aux.setCob_mov_nro_che(query.getString(query.getColumnIndexOrThrow("cobranza_nro_che")));
				aux.setCob_mov_tva_cod(query.getInt(query.getColumnIndexOrThrow("cobranza_tva_cod")));
				aux.setCob_mov_tva_des(query.getString(query.getColumnIndexOrThrow("tva_des")));
				aux.setCob_mov_fec_ven(query.getString(query.getColumnIndexOrThrow("cobranza_fecha_ven")));

				devuelve.add(aux);
				query.moveToNext();
			}
			query.close();
		} catch (final Exception ex) {
			throw new EventoExcepcion("Error al recuperar cobranzas.", ex);
		}

		return (devuelve);
	}

	public Cobranza cobranza_buscar(String filtro) throws EventoExcepcion {
		Cobranza cob = null;
		try {
			String query = " SELECT cobranza.*, tva_des, ifnull(ban_des,'') as banco, cli_apn as cobranza_cli_apn "
					+ " FROM cobranza "
					+ " INNER JOIN tipo_valor ON (tva_cod = cobranza_tva_cod) "
					+ " LEFT OUTER JOIN bancos ON (ban_cod = cobranza_ban_cod) "
					+ " INNER JOIN cliente on (cli_cod = cobranza_cliente_codigo) "
					+ " WHERE 1= 1 " + filtro;

			final Cursor q = db.rawQuery(query, null);
			q.moveToFirst();
			// Solo se toma el primer registro encontrado
			if (!q.isAfterLast()) {
				cob = new Cobranza(	q.getInt(q.getColumnIndexOrThrow("cobranza_id")),
						q.getString(q.getColumnIndexOrThrow("cobranza_fecha")),
						q.getInt(q.getColumnIndexOrThrow("cobranza_cliente_codigo")),
						q.getString(q.getColumnIndexOrThrow("cobranza_cli_apn")),
						0,
						q.getString(q.getColumnIndexOrThrow("cobranza_estado")),
						q.getString(q.getColumnIndexOrThrow("cobranza_codigo_interno")),
						q.getDouble(q.getColumnIndexOrThrow("cobranza_monto")),
						q.getInt(q.getColumnIndexOrThrow("cobranza_car_pto_nro")),
						q.getInt(q.getColumnIndexOrThrow("cobranza_car_nro")),
						q.getString(q.getColumnIndexOrThrow("cobranza_ped_cod")),
						q.getString(q.getColumnIndexOrThrow("cobranza_nro_che")),
						q.getString(q.getColumnIndexOrThrow("cobranza_fecha_ven")),
						q.getInt(q.getColumnIndexOrThrow("cobranza_tva_cod")),
						q.getInt(q.getColumnIndexOrThrow("cobranza_ban_cod")),
						q.getString(q.getColumnIndexOrThrow("banco")),
						q.getString(q.getColumnIndexOrThrow("tva_des")));

				q.moveToNext();
			}
		} catch (final SQLiteException ex) {
			throw new EventoExcepcion("Error al recuperar Detalle de Pedido.",
					ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al recuperar Detalle de Pedido.",
					ex);
		}
		return cob;
	}

	public boolean cobranza_existe(String cli_ide, Integer tva_cod, String nro_che, Integer ban_cod) throws EventoExcepcion {
		final boolean datoValido = true;
		String filtro = "";
		String[] args = new String[] { String.valueOf(cli_ide) };

		if(tva_cod > 1){
			filtro = " and cobranza_ban_cod = "+ban_cod+ " and cobranza_nro_che = ?";
			args = new String[] { String.valueOf(cli_ide), String.valueOf(nro_che) };
		}

		try {
			final Cursor query = db.rawQuery(" select * from cobranza "
					+ " where  cobranza_cliente_codigo = ?"
					+ " and cobranza_tva_cod = " + tva_cod + " " + filtro,
					args);
			query.moveToFirst();
			while (!query.isAfterLast()) {
				final String tmpCob = query.getString(query.getColumnIndexOrThrow("cobranza_codigo_interno"));
				final String importe = query.getString(query.getColumnIndexOrThrow("cobranza_monto"));
				query.moveToNext();
				throw new EventoExcepcion("Cobro ya registrado para este cliente! " + tmpCob + "  $" + importe, null);
			}
			query.close();
		} catch (final SQLiteException e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al verificar cobro!", e);
		}

		return datoValido;
	}

	public boolean cobranza_insertar(Cobranza nuevo) throws EventoExcepcion {
		boolean fallo = false;

		if (!existeCOBRANZA(nuevo.getCob_mov_fec(), String.valueOf(nuevo.getCob_mov_cli_ide()))) {
			db.beginTransaction();
			try {
				final ContentValues contenido = new ContentValues();
				contenido.put("cobranza_codigo_interno", nuevo.getCob_codinterno());
				contenido.put("cobranza_fecha", nuevo.getCob_mov_fec());
				contenido.put("cobranza_cliente_codigo", nuevo.getCob_mov_cli_ide());
				contenido.put("cobranza_cliente", nuevo.getCob_mov_cli_apn());
				contenido.put("cobranza_numrecibo", nuevo.getCob_mov_nro_sec());
				contenido.put("cobranza_monto", nuevo.getCov_mov_imp());
				contenido.put("cobranza_estado", "SIN TRANSFERIR");
				contenido.put("cobranza_car_pto_nro", nuevo.getCob_mov_car_pto_nro());
				contenido.put("cobranza_car_nro", nuevo.getCob_mov_car_nro());
				contenido.put("cobranza_ped_cod", nuevo.getCob_ped_cod());
				contenido.put("cobranza_tva_cod", nuevo.getCob_mov_tva_cod());
				contenido.put("cobranza_ban_cod", nuevo.getCob_mov_ban_cod());
				contenido.put("cobranza_fecha_ven", nuevo.getCob_mov_fec_ven());
				contenido.put("cobranza_nro_che", nuevo.getCob_mov_nro_che());

				db.insert("cobranza", null, contenido);

				db.setTransactionSuccessful();
			} catch (final SQLiteException ex) {
				throw new EventoExcepcion("Error al buscar ruta de cliente", ex);
			} catch (final NullPointerException ex) {
				throw new EventoExcepcion("Error al buscar ruta de cliente", ex);
			} finally {
				db.endTransaction();
			}
		} else {
			actualizarCOBRANZA(nuevo);
		}

		return fallo;
	}

	public boolean actualizarCOBRANZA(Cobranza nuevo) throws EventoExcepcion {
		boolean fallo = false;
		db.beginTransaction();
		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("cobranza_numrecibo", nuevo.getCob_mov_nro_sec());
			contenido.put("cobranza_monto", nuevo.getCov_mov_imp());
			contenido.put("cobranza_car_pto_nro", nuevo.getCob_mov_car_pto_nro());
			contenido.put("cobranza_car_nro", nuevo.getCob_mov_car_nro());
			contenido.put("cobranza_fecha_ven", nuevo.getCob_mov_fec_ven());
			contenido.put("cobranza_nro_che", nuevo.getCob_mov_nro_che());

			db.update("cobranza", contenido,
					"cobranza_codigo_interno= ? and cobranza_cliente_codigo="+ nuevo.getCob_mov_cli_ide(),
					new String[] { String.valueOf(nuevo.getCob_codinterno()) });
			db.setTransactionSuccessful();
		} catch (final SQLiteException ex) {
			throw new EventoExcepcion("Error al actualizar cobranza de Cliente "+ nuevo.getCob_mov_cli_ide(), ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al actualizar cobranza de Cliente "+ nuevo.getCob_mov_cli_ide(), ex);
		} finally {
			db.endTransaction();
		}

		return fallo;
	}

	public boolean cobranza_actualizarEstado(String cobranza_codigo_interno, String cobranza_cliente_codigo, String estado) throws EventoExcepcion {
		boolean fallo = false;
		db.beginTransaction();
		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("cobranza_estado", estado);

			db.update("cobranza", contenido,
					"cobranza_codigo_interno=? and cobranza_cliente_codigo=?", 
					new String[] { String.valueOf(cobranza_codigo_interno), String.valueOf(cobranza_cliente_codigo) });
			db.setTransactionSuccessful();
		} catch (final SQLiteException ex) {
			throw new EventoExcepcion("Error al actualizar cobranza de Cliente "+ cobranza_cliente_codigo, ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al actualizar cobranza de Cliente "+ cobranza_cliente_codigo, ex);
		} finally {
			db.endTransaction();
		}

		return fallo;
	}
	
	/**
	 * Busca Cantidad de Cobranzas, en la BD, que estas en cierto estado
	 * @param estado, estado de filtro.
	 * @return la cantidad de Cobros.
	 */
	public Integer cobranza_buscarPorEstado(String estado ){

		Cursor query = db.rawQuery("select * from cobranza where cobranza_estado = ?",
				new String[] { String.valueOf(estado) });
		return query.getCount() ;
	}

	public Integer cobranza_eliminarTransferidas() throws EventoExcepcion {

		int cobEliminadas = 0;
		try {
			db.delete("cobranza", "cobranza_estado like 'TRANSFERIDO' ", null);
			final Cursor q = db.rawQuery("select changes() as n ", null);
			q.moveToFirst();
			while (!q.isAfterLast()) {
				cobEliminadas = q.getInt(q.getColumnIndexOrThrow("n"));
				q.moveToNext();
			}
		} catch (final SQLiteException ex) {
			throw new EventoExcepcion("Error al eliminar cobranzas transferidas. "+ ex.getMessage(), ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al eliminar cobranzas transferidas. "+ ex.getMessage(), ex);
		}
		return cobEliminadas;
	}

	public boolean cobranza_actualizarEstado(Cobranza nuevo,String estado) throws EventoExcepcion {
		boolean fallo = false;
		db.beginTransaction();
		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("cobranza_estado", estado);

			db.update("cobranza", contenido,
					"cobranza_fecha=? and cobranza_cliente_codigo="+ nuevo.getCob_mov_cli_ide(),
					new String[] { String.valueOf(nuevo.getCob_mov_fec()) });
			db.setTransactionSuccessful();
		} catch (final SQLiteException ex) {
			throw new EventoExcepcion("Error al actualizar cobranza de Cliente "+ nuevo.getCob_mov_cli_ide(), ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al actualizar cobranza de Cliente "+ nuevo.getCob_mov_cli_ide(), ex);
		} finally {
			db.endTransaction();
		}

		return fallo;
	}

	private boolean existeCOBRANZA(String fecha, String cliente) {
		final Cursor itr = db.rawQuery("select * from cobranza "+ "where cobranza_fecha=?"
														+ " and cobranza_cliente_codigo=?",
				new String[] { String.valueOf(fecha), String.valueOf(cliente) });

		return (itr.getCount() > 0);
	}

	public String cobranza_eliminar(String cobranza_codigo_interno,	String cobranza_cliente_codigo) throws EventoExcepcion {
		String msg;
		try {
			db.delete("cobranza",
					"cobranza_cliente_codigo = ? and cobranza_codigo_interno=?",
					new String[] { String.valueOf(cobranza_cliente_codigo), String.valueOf(cobranza_codigo_interno) });

			msg = "";
		} catch (final SQLiteException ex) {
			msg = "Error al eliminar cobranza " + cobranza_codigo_interno;
			Log.i("SQLITE", ex.getMessage());
		} catch (final NullPointerException e) {
			msg = "Error al cobranza " + cobranza_codigo_interno;
		}

		return msg;
	}
	
	public Integer cobranza_permiteEliminar(String cobranza_codigo_interno, String cobranza_cliente_codigo) throws EventoExcepcion {
		Integer num = 0;
        try {
			final String[] args = new String[] { String.valueOf(cobranza_cliente_codigo), String.valueOf(cobranza_codigo_interno) };
			final Cursor query = db.rawQuery("select * from cobranza "
					+ " where cobranza_cliente_codigo = ?" 
					+ " and cobranza_codigo_interno=? ", args);
			
			query.moveToFirst();
			while (!query.isAfterLast()) {
				
				num = query.getInt(query.getColumnIndexOrThrow("cobranza_num_impresiones"));
						query.moveToNext();
			}
			
			db.rawQuery("select * from cobranza "
					+ " where cobranza_cliente_codigo = ?" 
					+ " and cobranza_codigo_interno=? "
					+ " and cobranza_num_impresiones > 0 ", args);

		} catch (final SQLiteException ex) {
			throw new EventoExcepcion("Error al verificar impresiones para cobranza: "+cobranza_codigo_interno,ex);
		} catch (final NullPointerException ex) {
			throw new EventoExcepcion("Error al verificar impresiones para cobranza: "+cobranza_codigo_interno,ex);
		}
        return num;
	}
	
	public String novedad_eliminar(String codigo, String tipo, String fechaBaja, String estado) throws EventoExcepcion {
		
		String msg;
		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("fechabaja", fechaBaja);
			contenido.put("estado", estado);
			
			db.update("novedades", contenido," codigointerno = ? and tipo = ?", new String[] { String.valueOf(codigo), String.valueOf(tipo) });

			msg = "";
		} catch (final SQLiteException ex) {
			msg = "Error al eliminar novedad " + codigo;
			Log.i("SQLITE", ex.getMessage());
		} catch (final NullPointerException e) {
			msg = "Error al eliminar novedad " + codigo;
		}

		return msg;
		
		
	}
	
	public String cobranza_actualizarNumImpresiones(String filtro) throws EventoExcepcion {
		String msg;
		try {
			 db.execSQL("UPDATE cobranza SET cobranza_num_impresiones = "
			 		+ "cobranza_num_impresiones + 1 WHERE 1=1 "+ filtro);
			msg = "";
		} catch (final SQLiteException ex) {
			msg = "Error al actualizar numero de impresiones en cobros: "+ ex.getMessage();
			Log.i("SQLITE", ex.getMessage());
		} catch (final NullPointerException ex) {
			msg = "Error al actualizar numero de impresiones en cobros: "+ ex.getMessage();
		}

		return msg;
	}
	
	public String pedido_actualizarNumImpresiones(String filtro) throws EventoExcepcion {
		String msg;
		try {
			 db.execSQL("UPDATE pedido SET ped_num_impresiones = "
			 		+ "ped_num_impresiones + 1 WHERE 1=1 "+ filtro);
			 
			msg = "";
		} catch (final SQLiteException ex) {
			msg = "Error al actualizar numero de impresiones en pedidos: "+ ex.getMessage();
			Log.i("SQLITE", ex.getMessage());
		} catch (final NullPointerException ex) {
			msg = "Error al actualizar numero de impresiones en pedidos: "+ ex.getMessage();
		}

		return msg;
	}

	// **************************** COBRANZA SQL __ FIN



	public HashMap buscarOrden(String cliente_codigo) throws Exception {
		HashMap<String, Integer> orden = new HashMap<String, Integer>();

		try {
			Cursor query = db
					.rawQuery(
							"select orden_orden, orden_ruta_codigo, orden_id   from orden  where orden_cliente_codigo = ?",
							new String[] { cliente_codigo });
			query.moveToFirst();
			while (query.isAfterLast() == false) {
				String ruta_codigo = query.getString(query
						.getColumnIndexOrThrow("orden_ruta_codigo"));
				Integer ruta_id = query.getInt((query
						.getColumnIndexOrThrow("orden_id")));
				Integer ruta_orden = query.getInt((query
						.getColumnIndexOrThrow("orden_orden")));

				orden.put(ruta_codigo, ruta_orden);
				query.moveToNext();
			}
			query.close();
		} catch (Exception e) {
			e.getStackTrace();
			throw new Exception("Error al buscar ruta de cliente", e);
		}
		return orden;
	}

	public int ultimascompras_repetir(String cliIde, Pedido ped)
			throws EventoExcepcion {

		Cursor qdet, qfec;
		int lpaso = 0;
		List<RenglonPedido> uc = new ArrayList<RenglonPedido>();
		String sql = "";
		String sql_fec = " select  max(uc_fecha) as ultimaFecha "
				+ " from ultimas_compras where uc_idcliente = ?";
		try {

			qfec = db.rawQuery(sql_fec, new String[] { cliIde });

			qfec.moveToFirst();
			while (qfec.isAfterLast() == false) {
				String ultimaFecha = qfec.getString(qfec
						.getColumnIndexOrThrow("ultimaFecha"));
				try {
					sql = " select  uc_codigo, uc_articulo, "
							+ " sum(uc_cantidadunidades) as unidades, sum(uc_cantidadbultos) as bultos, sum(uc_cantidadsincargo) as sincargo, uc_descuento, "
							+ " art_uni_x_bul, precio_valor_uni, "
							+ " precio_valor_bul, art_uni_x_bul, "
							+ " art_ali_iva_vta, "
							+ " art_imp_int_vta, "
							+ " art_dto_max, "
							+ " art_uni_bul_variable, "
							+ " art_permite_sincargo "
							+ " from ultimas_compras "
							+ " INNER JOIN cliente on (cli_cod = uc_idcliente ) "
							+ " INNER JOIN articulo on (uc_codigo = art_cod) "
							+ " INNER JOIN precio ON (precio_art_cod = art_cod and precio_lpr_cod = cli_lpr_cod) "
							+ " where uc_idcliente = ?"
							+ " and uc_fecha = ? "
							+ " GROUP BY uc_linea ";
					qdet = db.rawQuery(sql, new String[] { cliIde,
							String.valueOf(ultimaFecha) });
					qdet.moveToFirst();
					while (qdet.isAfterLast() == false) {
						Integer bultos = qdet.getInt(qdet
								.getColumnIndexOrThrow("bultos"));

						Double precio = qdet.getDouble(qdet
								.getColumnIndexOrThrow("precio_valor_uni"));

						String tipoEmpaque = "UNIDAD";
						String artCod = qdet.getString(qdet
								.getColumnIndexOrThrow("uc_codigo"));
						if (bultos > 0) {
							tipoEmpaque = "BULTO";
							precio = qdet.getDouble(qdet
									.getColumnIndexOrThrow("precio_valor_bul"));
						}

						RenglonPedido r = new RenglonPedido(
								0,
								ped.getPed_id(),
								artCod,
								qdet.getString(qdet
										.getColumnIndexOrThrow("uc_articulo")),
								qdet.getDouble(qdet
										.getColumnIndexOrThrow("unidades")),
								qdet.getInt(qdet.getColumnIndexOrThrow("bultos")),
								qdet.getInt(qdet
										.getColumnIndexOrThrow("sincargo")),
								qdet.getDouble(qdet
										.getColumnIndexOrThrow("art_uni_x_bul")),
								tipoEmpaque,
								qdet.getDouble(qdet
										.getColumnIndexOrThrow("uc_descuento")), 0,
								"", "", precio, "",
								qdet.getDouble(qdet
										.getColumnIndexOrThrow("art_ali_iva_vta")),
								qdet.getDouble(qdet
										.getColumnIndexOrThrow("art_imp_int_vta")),
								qdet.getDouble(qdet
										.getColumnIndexOrThrow("art_dto_max")), 0,
								qdet.getInt(qdet
										.getColumnIndexOrThrow("art_uni_bul_variable")),
								qdet.getString(qdet
										.getColumnIndexOrThrow("art_permite_sincargo")));
						uc.add(r);
						qdet.moveToNext();
					}

					if (uc.size() > 0) {
						boolean fallo = false;
						int i = 0;
						while (i < uc.size() && !fallo) {
							RenglonPedido aux = uc.get(i);
							try {
								pedido_insertarDetalle(ped.getPed_cod()+"", aux, false);
							} catch (Exception ex) {
								throw new EventoExcepcion(
										"Error al insertar ultimas compras.", ex);
							}
							i++;
						}
						lpaso = uc.size();
					}
					qdet.close();
				} catch (Exception ex1) {
					Log.i("SQLITE", ex1.getMessage());
					throw new EventoExcepcion(ex1.getMessage(), ex1);
				}

				qfec.moveToNext();
			}
			qfec.close();
		} catch (Exception ex) {
			Log.i("SQLITE", ex.getMessage());
			throw new EventoExcepcion("Error al buscar ultima compra!", ex);
		}
		return lpaso;
	}

	public List<UltimaCompra> ultimascompras_buscar(String cliIde, String artCod) {

		List<UltimaCompra> uc = new ArrayList<UltimaCompra>();
		UltimaCompra ultima = new UltimaCompra();
		String sql = " select *  from ultimas_compras  where uc_idcliente = ?";
		String[] args;
		if (artCod != null && artCod.length() > 0) {
			sql += " and uc_codigo = ?";
			args = new String[] { cliIde, artCod };
		} else {
			args = new String[] { cliIde };
		}

		Cursor art = db.rawQuery(sql, args);

		art.moveToFirst();
		while (art.isAfterLast() == false) {

			ultima = new UltimaCompra(
					art.getString(art.getColumnIndexOrThrow("uc_cte")),
					art.getString(art.getColumnIndexOrThrow("uc_fecha")),

					art.getInt(art.getColumnIndexOrThrow("uc_idcliente")),
					art.getString(art.getColumnIndexOrThrow("uc_cliente")),
					art.getInt(art.getColumnIndexOrThrow("uc_linea")),
					art.getString(art.getColumnIndexOrThrow("uc_codigo")),
					art.getString(art.getColumnIndexOrThrow("uc_articulo")),

					art.getDouble(art
							.getColumnIndexOrThrow("uc_cantidadunidades")),
					art.getDouble(art
							.getColumnIndexOrThrow("uc_cantidadbultos")),
					art.getDouble(art
							.getColumnIndexOrThrow("uc_cantidadsincargo")),
					art.getDouble(art.getColumnIndexOrThrow("uc_descuento")),
					art.getDouble(art
							.getColumnIndexOrThrow("uc_precio_inicial")),
					art.getDouble(art
							.getColumnIndexOrThrow("uc_precio_final")),
					art.getDouble(art.getColumnIndexOrThrow("uc_total")));

			uc.add(ultima);
			art.moveToNext();
		}
		art.close();
		return uc;

	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public ArrayList<String> pedidos_resumen(String filtro, String textoFiltro)
			throws EventoExcepcion {
		ArrayList<String> Resumen = new ArrayList<String>();
		try {
			String query = "";
			query = "select count(ped_id) from pedido where 1=1 and ped_fec_baja ='31/12/1899' "
					+ filtro;
				Resumen.add(textoFiltro + "\n");
			Cursor aux = db.rawQuery(query, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Pedidos No Anulados: "
						+ String.valueOf(aux.getInt(0)));
			else
				Resumen.add("Pedidos No Anulados: 0");

			aux = db.rawQuery(
					"select count(ped_id) from pedido where ped_fec_baja !='31/12/1899' "
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Pedidos Anulados: "
						+ String.valueOf(aux.getInt(0)));
			else
				Resumen.add("Pedidos Anulados: 0");

			aux = db.rawQuery(
					"select count(ped_id) from pedido where ped_estado='TRANSFERIDO' "
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Pedidos Enviados: "
						+ String.valueOf(aux.getInt(0)));
			else
				Resumen.add("Pedidos Enviados: 0");

			aux = db.rawQuery(
					"select count(ped_id) from pedido where ped_estado='SIN TRANSFERIR' "
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Pedidos Pendientes: "
						+ String.valueOf(aux.getInt(0)));
			else
				Resumen.add("Pedidos Pendientes: 0");

			aux = db.rawQuery(
					"select sum(ped_det_cant_bul) "
							+ " from pedido_detalle inner join pedido on (ped_id=ped_det_ped_id)"
							+ " where 1= 1 and ped_fec_baja ='31/12/1899' "
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Total en Bultos: "
						+ String.valueOf(aux.getDouble(0)));
			else
				Resumen.add("Total en Bultos: 0");

			aux = db.rawQuery(
					"select sum(ped_det_cant_art)"
							+ " from pedido_detalle inner join pedido on (ped_id=ped_det_ped_id)"
							+ " where 1=1 and ped_fec_baja ='31/12/1899' "
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Total en Unidades: "
						+ String.valueOf(aux.getDouble(0)));
			else
				Resumen.add("Total en Unidades: 0");

			aux = db.rawQuery(
					"select sum(ped_sub_tot) from pedido "
							+ "WHERE 1=1 and ped_fec_baja ='31/12/1899'"
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Importe Neto en $: "
						+ Utils.redondear(aux.getDouble(0), 3));
			else
				Resumen.add("Importe Neto en $: 0.0 ");

			aux = db.rawQuery(
					"select sum(ped_tot) from pedido "
							+ "WHERE 1=1 and ped_fec_baja ='31/12/1899'"
							+ filtro, null);
			aux.moveToFirst();
			if (aux.isAfterLast() == false)
				Resumen.add("Importe Final en $: "
						+ Utils.redondear(aux.getDouble(0), 3));
			else
				Resumen.add("Importe Final en $: 0.0 ");

		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al mostrar resumen de pedidos.", e);
		}
		return Resumen;
	}

	public Double cuentacorriente_saldo(String idcliente) throws EventoExcepcion {

		Double saldo = 0.0;
		String sql;

		try {

			sql = "select round(sum(cte_saldo),2) from comprobante where 1=1 and cte_idcliente = ?";
			Cursor query = this.getDb().rawQuery(sql, new String[] { idcliente });

			query.moveToFirst();
			if (query.isAfterLast() == false) {
				saldo = query.getDouble(0);
				query.moveToNext();
			}
			query.close();
		} catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al recuperar saldo de cuenta corriente.", ex);
		}
		return saldo;
	}

	
	public Double ventas_totalCredito(String idcliente) throws EventoExcepcion {

		Double saldo = 0.0;
		String sql;

		try {

			sql = "select round(sum(ped_tot),2) from pedido where ped_cov_cod > 1 and ped_cli_cod = ?";
			Cursor query = this.getDb().rawQuery(sql, new String[] { idcliente });

			query.moveToFirst();
			if (query.isAfterLast() == false) {
				saldo = query.getDouble(0);
				query.moveToNext();
			}
			query.close();
		} catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al recuperar saldo de cuenta corriente.", ex);
		}
		return saldo;
	}

	public Cobranza cobranzas_buscarFiltro(String filtro) throws EventoExcepcion {
		Cobranza c = null;
		String strQuery = " SELECT cobranza.*, tva_des, ifnull(ban_des,'') as banco "
				+ " FROM cobranza "
				+ " INNER JOIN tipo_valor ON (tva_cod = cobranza_tva_cod) "
				+ " LEFT OUTER JOIN bancos ON (ban_cod = cobranza_ban_cod) "
				+ " WHERE 1= 1 ";
		strQuery = strQuery + filtro;

		try {
			Cursor query = this.getDb().rawQuery(strQuery, null);

			query.moveToFirst();
			// only the first matching row is taken
			if (query.isAfterLast() == false) {
				c = new Cobranza();
				c.setState("CR");
				c.setCob_idcobranza(query.getInt(query
						.getColumnIndexOrThrow("cobranza_id")));
				c.setCob_codinterno(query.getString(query
						.getColumnIndexOrThrow("cobranza_codigo_interno")));
				c.setCob_mov_cli_ide(query.getInt(query
						.getColumnIndexOrThrow("cobranza_cliente_codigo")));
				c.setCob_mov_fec(query.getString(query
						.getColumnIndexOrThrow("cobranza_fecha")));
				c.setCob_mov_cli_apn(query.getString(query
						.getColumnIndexOrThrow("cobranza_cliente")));
				c.setCob_mov_nro_sec(query.getInt(query
						.getColumnIndexOrThrow("cobranza_numrecibo")));
				c.setCov_mov_imp(query.getDouble(query
						.getColumnIndexOrThrow("cobranza_monto")));
				c.setCob_mov_est(query.getString(query
						.getColumnIndexOrThrow("cobranza_estado")));
				c.setCob_mov_car_pto_nro(query.getInt(query
						.getColumnIndexOrThrow("cobranza_car_pto_nro")));
				c.setCob_mov_car_nro(query.getInt(query
						.getColumnIndexOrThrow("cobranza_car_nro")));
				c.setCob_ped_cod(query.getString(query
						.getColumnIndexOrThrow("cobranza_ped_cod")));

				c.setCob_mov_ban_cod(query.getInt(query
						.getColumnIndexOrThrow("cobranza_ban_cod")));
				c.setCob_mov_ban_des(query.getString(query
						.getColumnIndexOrThrow("banco")));

				c.setCob_mov_nro_che(query.getString(query
						.getColumnIndexOrThrow("cobranza_nro_che")));

				c.setCob_mov_tva_cod(query.getInt(query
                        .getColumnIndexOrThrow("cobranza_tva_cod")));

                c.setCob_mov_tva_des(query.getString(query
                        .getColumnIndexOrThrow("tva_des")));

				c.setCob_mov_fec_ven(query.getString(query
						.getColumnIndexOrThrow("cobranza_fecha_ven")));

				query.moveToNext();
			}
			query.close();
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al recuperar cobranzas.", ex);
		}
		return c;
	}

	public void encuesta_limpiarTablas()
	{
		String sql;
		try
		{
			sql = " DELETE from encuesta_detalle ";
			db.execSQL(sql);
			
			sql = " DELETE from encuesta ";
			db.execSQL(sql);
			
			sql = " DELETE from encuesta_cliente ";
			db.execSQL(sql);
			
			sql = " DELETE from grupos_det ";
			db.execSQL(sql);
			
			sql = " DELETE from encuesta_resultado ";
			db.execSQL(sql);
		}
		catch(Exception e){}
	}

	/**
	 * Replaces each survey in lista, with its detail rows, client rows and valid-value groups,
	 * inside a single transaction. Any exception ends in EventoExcepcion, and pd is cancelled on
	 * every exit. When it completes it returns false.
	 */
	public boolean encuesta_insertar(Vector<Encuesta> lista,Vector<EncuestaCliente> listaClientes,Vector<Grupo> listaGrupos, final ProgressDialog pd) throws EventoExcepcion
	{
		boolean fallo = false;
		Encuesta enc = null;
		try
		{
			db.beginTransaction();
			
			for(int i=0;i<lista.size() && fallo == false;i++)
			{
				enc = lista.get(i);
				// borrado de encuesta
				db.delete("encuesta", " enc_encuestasplanificacionid = " + enc.getEnc_encuestasplanificacionid() + " and enc_encuestaid = "+enc.getEnc_encuestaid() , null);
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando datos de encuesta: " + enc.getEnc_descripcion().trim()));
								
				try
				{
					// Insersion en la tabla encuesta
					ContentValues values = new ContentValues();
					values.put("enc_encuestasplanificacionid", enc.getEnc_encuestasplanificacionid());
					values.put("enc_encuestaid", enc.getEnc_encuestaid());
					values.put("enc_descripcion", enc.getEnc_descripcion().trim());
					values.put("enc_finalizada", enc.getEnc_finalizada());
					values.put("enc_estado", enc.getEnc_estado());					
					db.insert("encuesta", null, values);
				}
				catch (Exception ex) 
				{
					pd.cancel();
					throw new EventoExcepcion("Error al guardar Encuesta " + enc.getEnc_descripcion() + ex.getMessage(), ex);
				}
			
				// detalle encuesta
				if(fallo == false)
				{
					// borrado de detalle
					db.execSQL("DELETE from encuesta_detalle WHERE encdet_encuestaid ="+ enc.getEnc_encuestaid());
					List<RenglonEncuesta> renglones = enc.getRenglon();
					
					for (int z=0 ;z< renglones.size(); z++)
					{	
						
					RenglonEncuesta linea = renglones.get(z);
					runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando detalle de encuesta: " + enc.getEnc_descripcion().trim()));
					
					try
					{
						// Insersion en la tabla de detalle de encuesta
						ContentValues values = new ContentValues();
						values.put("encdet_detalleid", linea.getEncuestadetalleid());
						values.put("encdet_encuestaid", linea.getEncuesta());
						values.put("encdet_secuencia", linea.getSecuencia());
						values.put("encdet_texto", linea.getTexto());
						values.put("encdet_tipo", linea.getTipo());
						values.put("encdet_tabla", linea.getTabla());						
						values.put("encdet_campo", linea.getCampo());
						values.put("encdet_valor", linea.getValor());
						values.put("encdet_tablacomparacion", linea.getTablacomparacion());
						values.put("encdet_campocomparacion", linea.getCampocomparacion());
						values.put("encdet_valorcomparacion", linea.getValorcomparacion());
						values.put("encdet_filtroadicionalcomparacion", linea.getFiltroadicionalcomparacion());
						values.put("encdet_tipocampo", linea.getTipocampo());
						values.put("encdet_grupovaloresvalidos", linea.getGrupovaloresvalidos());
						
						db.insert("encuesta_detalle", null, values);
					}
					catch (Exception ex) 					
					{
						pd.cancel(); 
						throw new EventoExcepcion("Error al guardar detalle de encuestas "+enc.getEnc_descripcion() + ex.getMessage(), ex);
					}
					}
				}
				
				// clientes encuesta
				if(fallo == false)
				{
					// borrado de clientes
					db.execSQL("DELETE from encuesta_cliente WHERE encli_encuestaid =" + enc.getEnc_encuestaid());
					
					for (int z = 0 ;z<listaClientes.size();z++)
					{	
						EncuestaCliente linea = listaClientes.get(z);
						if (!linea.getEncli_encuestaid().equals(enc.getEnc_encuestaid()))
							continue;
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando clientes de encuesta: " + linea.getEncli_cli_cod()));
						
						try
						{
							// Insersion en la tabla de clientes de encuesta
							ContentValues values = new ContentValues();
							values.put("encli_cli_cod", linea.getEncli_cli_cod());
							values.put("encli_encuestaid", linea.getEncli_encuestaid());
							
							db.insert("encuesta_cliente", null, values);
						}
						catch (Exception ex2) 					
						{
							pd.cancel();
							throw new EventoExcepcion("Error al guardar clientes de encuesta: "+enc.getEnc_descripcion() + ex2.getMessage(), ex2);
						}
					}
				}
				
				if(fallo == false)
				{
					// borrado de grupo
					db.execSQL("DELETE from grupos_det ");
					
					for (int z = 0 ;z<listaGrupos.size();z++)
					{	
						Grupo linea = listaGrupos.get(z);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor...\nGuardando valores validos: " + linea.getGrdet_grupoid() ));
						
						try
						{						
							// Insersion en la tabla de grupos detales
							ContentValues values = new ContentValues();
							values.put("grdet_grupoid", linea.getGrdet_grupoid());
							values.put("grdet_gruposdetalleid", linea.getGrdet_grupodetalleid());
							values.put("grdet_valor", linea.getGrdet_valor());						

							db.insert("grupos_det", null, values);
						}
						catch (Exception ex) 					
						{
							pd.cancel();
							throw new EventoExcepcion("Error al guardar grupos de valores validos para encuesta: "+enc.getEnc_descripcion() + ex.getMessage(), ex);
						}
					}
					
					
				}
			}
			
			if(fallo == false)
			{	
				db.setTransactionSuccessful();
			}
			
		}
		catch(Exception ex3)
		{
			pd.cancel();
			throw new EventoExcepcion("Error al guardar Encuesta " + enc.getEnc_descripcion() + ex3.getMessage(), ex3);
		}
		finally
		{
			pd.cancel();
			
			// endTransaction commits only if setTransactionSuccessful was reached. Otherwise every
			// delete and insert made since beginTransaction is rolled back, so a failure on any
			// survey leaves all tables as they were.
			db.endTransaction();
		}

		
		
		return fallo;
	}
	/**
	 * filtro is appended after "where 1=1", so it must be empty or start with " and ...". Every
	 * matching row is read, each Encuesta with an empty renglon list.
	 */
	public ArrayList<Encuesta> encuesta_buscar(String filtro) throws EventoExcepcion
	{
		ArrayList<Encuesta> lista = new ArrayList<Encuesta>();
		
		try
		{
			Cursor c = db.rawQuery("select encuesta.*  from encuesta  where 1=1 " + filtro, null);	
			
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				Encuesta enc = new Encuesta(c.getInt(c.getColumnIndexOrThrow("enc_encuestasplanificacionid")),
						   					c.getInt(c.getColumnIndexOrThrow("enc_encuestaid")),
				   				 			c.getString(c.getColumnIndexOrThrow("enc_descripcion")),
				   				 			c.getInt(c.getColumnIndexOrThrow("enc_finalizada")),
				   				 			c.getString(c.getColumnIndexOrThrow("enc_estado")),
				   				 			new ArrayList<RenglonEncuesta>() );				
											
				lista.add(enc);
				c.moveToNext();
		
			}
		}
		catch (SQLiteException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		}
		catch (NullPointerException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		} 
		return lista;
	}
	/**
	 * Same filtro format as encuesta_buscar. True when at least one row matches.
	 */
	public boolean encuesta_existe(String filtro) throws EventoExcepcion
	{
		boolean existe = false;
		
		try
		{
			Cursor c = db.rawQuery("select encuesta.*  from encuesta  where 1=1 " + filtro, null);	
			
			c.moveToFirst();
			if (!c.isAfterLast()) 
			{	
				existe = true;
				c.moveToNext();		
			}
		}
		catch (SQLiteException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		}
		catch (NullPointerException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Encuestas." , ex);
		} 
		return existe;
	}	
	/**
	 * estado is bound as a parameter, while filtro is appended as it stands. SQLite and
	 * null-pointer errors are discarded, so this never reports a failure.
	 */
	public void encuesta_actualizar_estado(String estado, String filtro)
	{
		try 
		{
			db.execSQL("UPDATE encuesta SET enc_estado = ? WHERE 1=1 " + filtro, new Object[] { estado });
		} 
		catch (SQLiteException e) 
		{
		} 
		catch (NullPointerException e) 
		{
		}
	}
	//marca la encuesta del cliente como pendiente, incompleta o completa segun las respuestas guardadas
	public void encuestacliente_actualizarCompletitud(Integer encuestaId, Integer cli_cod) {
		try {
			Integer encuestaFinalizada = HTTPCliente.ENCUESTA_PENDIENTE;
			
			String sql = "SELECT * FROM encuesta_resultado "
					+" WHERE encres_encuestaid = "+encuestaId+" and encres_cli_cod = "+cli_cod;
			
			Cursor qres = db.rawQuery(sql, null);
			qres.moveToFirst();
			
			if (!qres.isAfterLast()) {
				
				sql = "SELECT * "
						+ " FROM encuesta_detalle "
						+ " INNER JOIN encuesta_cliente ON (encdet_encuestaid = encli_encuestaid) "
						+ " WHERE  "
						+ " encdet_encuestaid = "+encuestaId+" and encli_cli_cod = "+cli_cod
						+ " and encdet_detalleid NOT IN "
						+ " ( SELECT encres_detalleid "
						+ " FROM encuesta_resultado "
						+ " WHERE  "
						+ " encres_encuestaid = "+encuestaId+" and encres_cli_cod = "+cli_cod
						+ " )";
				
				// This lists the survey's questions for this client that have no stored answer. If
				// the client is not in encuesta_cliente it returns no rows, which counts as
				// COMPLETA.
				Cursor qpen = db.rawQuery(sql, null);
				qpen.moveToFirst();
				
				if (!qpen.isAfterLast()) {
					encuestaFinalizada = HTTPCliente.ENCUESTA_INCOMPLETA;
					qpen.moveToNext();
				}
				else {
					encuestaFinalizada = HTTPCliente.ENCUESTA_COMPLETA;
				}
				qres.moveToNext();
			}
			
			sql = "UPDATE  encuesta_cliente  SET encli_completa = "+encuestaFinalizada	
					+" WHERE encli_encuestaid = "+encuestaId+" and encli_cli_cod = "+cli_cod;
			
      		db.execSQL(sql);
			
		} catch (Exception e) {
			e.getStackTrace();
		} 
	}
	/**
	 * Upsert keyed by survey, question and client. Updating an existing answer also refreshes its
	 * user and timestamp, and the survey's completion state is then recomputed.
	 */
	public void preguntas_guardarRespuesta(Integer encuestaId, Integer encuestaDetalleId, String cliCod, String resultado,
			String usuario) throws EventoExcepcion {
		try {
			Cursor c = db.rawQuery("select encuesta_resultado.*  from "
					+ "encuesta_resultado  where encres_encuestaid ="+encuestaId+" and "
							+ "encres_detalleid="+encuestaDetalleId+" and encres_cli_cod = ?", new String[] { cliCod });
			c.moveToFirst();
			
			if(!c.isAfterLast()) {
				db.execSQL(" update encuesta_resultado  "
						+ "set  encres_resultado = ? "
						+",encres_usuario = ? "
						+",encres_fecha_hora = ? "
						+ "where encres_encuestaid ="+encuestaId+" and encres_detalleid="+encuestaDetalleId
						+ " and encres_cli_cod = ?",
						new Object[] { resultado, usuario, Utils.getStrFechaHoraActual(), cliCod });

			}
			else {
				ContentValues values = new ContentValues();
				values.put("encres_encuestaid", encuestaId);
				values.put("encres_detalleid", encuestaDetalleId);
				values.put("encres_usuario", usuario);
				values.put("encres_fecha_hora", Utils.getStrFechaHoraActual());
				values.put("encres_resultado", resultado);
				values.put("encres_cli_cod", cliCod);
				db.insert("encuesta_resultado", null, values);

			}
			
			// cliCod must parse as an integer. A NumberFormatException here is not one of the
			// caught types, so it reaches the caller unwrapped, after the answer is already
			// stored.
			encuestacliente_actualizarCompletitud(encuestaId, Integer.parseInt(cliCod));
			
		} catch (SQLiteException ex) {
			throw new EventoExcepcion("Error al guardar respuesta." , ex);

		} catch (NullPointerException ex) {
			throw new EventoExcepcion("Error al guardar respuesta." , ex);
		}
	}
	
	/**
	 * Builds one "survey - question - answer" line per stored result. A SQLite error returns
	 * whatever text was built so far.
	 */
	public String resultados_buscar()
	{
		String texto = "";
		try
		{
			Cursor c = db.rawQuery("select *  from encuesta_resultado   where 1=1 ", null);	
			
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				texto +=   c.getString(c.getColumnIndexOrThrow("encres_encuestaid")) + 
						   " - " + 
						   c.getString(c.getColumnIndexOrThrow("encres_detalleid")) +
						   " - " +
					       c.getString(c.getColumnIndexOrThrow("encres_resultado")) + "\n";
						   
				c.moveToNext();
		
			}
		}
		catch (SQLiteException e) 
		{
			
		} 
		
    	return texto;
	}
	
	/**
	 * Returns 0 when nothing matches, or on a SQLite or null-pointer error.
	 */
	public int preguntas_buscarTipo(String cliCod, String tipo)
	{
		int n= 0;
		try
		{
			Cursor c = db.rawQuery("select count(*)  as n  from encuesta_detalle  "
					+ "INNER JOIN encuesta_cliente ON (encli_encuestaid = encdet_encuestaid) "
					+ " where encdet_tipo = ? AND encli_cli_cod = ? GROUP BY encdet_encuestaid, encdet_detalleid", new String[] { tipo, cliCod });	
		
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				
				n = c.getInt(c.getColumnIndexOrThrow("n"));
										    
				c.moveToNext();
			}
		}
		catch (SQLiteException e) 
		{
			
		} 
		catch (NullPointerException e) 
		{
		}
    	return n;
	}
	
	public ArrayList<PreguntaEncuesta> preguntas_buscar(String cliCod) throws EventoExcepcion
	{
		
		ArrayList<PreguntaEncuesta> lista = new ArrayList<PreguntaEncuesta>();
		
		try
		{
			// The left join keeps unanswered questions, and ifnull turns their missing answer into
			// an empty string. Questions of every survey are listed. cliCod only chooses which
			// answers get joined.
			Cursor c = db.rawQuery("select encuesta_detalle.*, ifnull(encres_resultado,'') as resultado"
					+ "  from encuesta_detalle  "
					+ "left outer join encuesta_resultado on (encres_detalleid = encdet_detalleid and encres_encuestaid = encdet_encuestaid and encres_cli_cod = ?)"
					+ " where 1=1 ORDER BY encdet_encuestaid, encdet_secuencia", new String[] { cliCod });	
			
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{	
				Integer grupoid = c.getInt(c.getColumnIndexOrThrow("encdet_grupovaloresvalidos"));
				
				// Each question loads its own list of allowed values, sorted by value, from the
				// group named in encdet_grupovaloresvalidos. A group with no rows gives an empty
				// list.
				Cursor cgrupo = db.rawQuery("select grdet_valor  from grupos_det  where grdet_grupoid ="+ grupoid+ " ORDER BY grdet_valor ", null);
				cgrupo.moveToFirst();
				
				ArrayList<String> listaValoresValidos = new ArrayList<String>();
				
				while(!cgrupo.isAfterLast())
				{
					listaValoresValidos.add(cgrupo.getString(cgrupo.getColumnIndexOrThrow("grdet_valor")));
					cgrupo.moveToNext();
				}
				
				PreguntaEncuesta enc = new PreguntaEncuesta(	c.getInt(c.getColumnIndexOrThrow("encdet_detalleid")),
							   				c.getInt(c.getColumnIndexOrThrow("encdet_encuestaid")),
							   				c.getInt(c.getColumnIndexOrThrow("encdet_secuencia")),
							   				c.getString(c.getColumnIndexOrThrow("encdet_texto")),
							   				c.getString(c.getColumnIndexOrThrow("encdet_tipo")),
							   				c.getString(c.getColumnIndexOrThrow("encdet_tipocampo")),
							   				c.getString(c.getColumnIndexOrThrow("resultado")),
							   				listaValoresValidos
						   				);							
											
				lista.add(enc);
				c.moveToNext();
		
			}
		}
		catch (SQLiteException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Preguntas de Encuesta." , ex);
		}
		catch (NullPointerException ex) 
		{
			throw new EventoExcepcion("Error al recuperar Preguntas de Encuesta." , ex);
		} 
		
		return lista;
		
	}
	
	public EncuestaCliente encuestacliente_buscar(Integer cli_cod) {
		
		EncuestaCliente enc = null;
		
		try {

			// Only surveys with enc_finalizada = 0 are considered, and only the first row is used.
			// Returns null when none matches or on any error. The id passed to EncuestaCliente is
			// always 0.
			String sql = "SELECT * FROM encuesta_cliente "
					+" INNER JOIN encuesta on (enc_encuestaid = encli_encuestaid) "
					+"WHERE enc_finalizada = 0 and encli_cli_cod = "+cli_cod;
					
      		Cursor q = db.rawQuery(sql, null);
			q.moveToFirst();
			
			if(!q.isAfterLast()) {
			
				Integer encuestaId = q.getInt(q.getColumnIndexOrThrow("enc_encuestaid"));
				Integer encuestaFinalizada = q.getInt(q.getColumnIndexOrThrow("encli_completa"));
				
				enc = new EncuestaCliente(0,cli_cod,encuestaId,encuestaFinalizada);
				
				q.moveToNext();
			}
			
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		return enc;
		
	}
	
	/**
	 * Returns an empty string when every assigned client has answered every question of their
	 * survey. Otherwise the loop stops at the first client found lacking and returns a message
	 * naming that client.
	 */
	public String encuesta_resultados_verificar () throws EventoExcepcion{
		
		try {
			String encuestaPendiente = "";
			
			String sql = "SELECT * FROM encuesta_cliente "
					+" INNER JOIN encuesta on (enc_encuestaid = encli_encuestaid) ";
			
      		Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			
			while(!c.isAfterLast() && encuestaPendiente.equalsIgnoreCase("")) {
				
				Integer encuestaid = c.getInt(c.getColumnIndexOrThrow("enc_encuestaid"));
				Integer clicod = c.getInt(c.getColumnIndexOrThrow("encli_cli_cod"));
				
				sql = "SELECT * "
					+ " FROM encuesta_detalle "
					+ " INNER JOIN encuesta_cliente ON (encdet_encuestaid = encli_encuestaid) "
					+ " WHERE  "
					+ " encdet_encuestaid = "+encuestaid+" and encli_cli_cod = "+clicod
					+ " and encdet_detalleid NOT IN "
					+ " ( SELECT encres_detalleid "
					+ " FROM encuesta_resultado "
					+ " WHERE  "
					+ " encres_encuestaid = "+encuestaid+" and encres_cli_cod = "+clicod
					+ " )";
			
      			Cursor qpen = db.rawQuery(sql, null);
      			qpen.moveToFirst();	
      			
				if (!qpen.isAfterLast()) {
					encuestaPendiente = "No se ha completado la encuesta para el cliente "+clicod;
					qpen.moveToNext();
				}
				
				c.moveToNext();
				
			}
      		
			return encuestaPendiente;
			
		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al verificar finalización de la encuesta!" , e);
		} 
		
		 
	}

	public Vector<EncuestaResultado> encuesta_resultados_buscar () throws EventoExcepcion{
	
		Vector<EncuestaResultado> lista = new Vector<EncuestaResultado>();
		
		try {
			
			// Only answers of clients whose encli_completa is 1 are collected for sending.
			String sql = "SELECT encuesta_resultado.*, encuesta.enc_encuestasplanificacionid "
					+" FROM encuesta_resultado "
					+" INNER JOIN encuesta on (enc_encuestaid = encres_encuestaid) "
					+" INNER JOIN encuesta_cliente on (encres_cli_cod = encli_cli_cod and encres_encuestaid = encli_encuestaid) "
					+" WHERE encli_completa = 1 ";
      		
      		Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			
			while(!c.isAfterLast()) {
				EncuestaResultado enc = new EncuestaResultado(
						c.getInt(c.getColumnIndexOrThrow("enc_encuestasplanificacionid")),
						c.getInt(c.getColumnIndexOrThrow("encres_detalleid")),
						c.getInt(c.getColumnIndexOrThrow("encres_cli_cod")),
						c.getString(c.getColumnIndexOrThrow("encres_fecha_hora")),
						c.getString(c.getColumnIndexOrThrow("encres_resultado")),
						c.getString(c.getColumnIndexOrThrow("encres_usuario"))
						);
				
				lista.add(enc);
				c.moveToNext();
			}
				
			return lista;
			
		} catch (Exception e) {
			e.getStackTrace();
			throw new EventoExcepcion("Error al buscar resultados de encuestas!" , e);
		}
      		
	}

	public JSONObject enviarNoCompraJson(Vector<NoCompra> vector, Usuario usuario, String ip, boolean esUrl, Context context,ProgressDialog pd) throws EventoExcepcion
	{
		try 
		{
			
			// An empty vector is refused before anything is serialized or sent. usuario must carry
			// a non-null ven_cod, because its text is sent along with the JSON.
			if (vector.size() <= 0)
			{
				throw new EventoExcepcion("No se encontraron clientes no compra pendientes de transferencia!" , null);
			}
			
			String json = new Gson().toJson(vector);
			
			JSONObject jObj = JsonInterface.enviarNoCompra(ip, json, usuario.getVen_cod().toString());
			
			return jObj;
            
		}
		catch (Exception e) 
		{
			e.getStackTrace();
			throw new EventoExcepcion(e.getMessage(), e);
		} 
	}
	
	public JSONObject enviarCobranzaJson(Vector<Cobranza> vector, Usuario usuario, String ip, boolean esUrl, Context context,ProgressDialog pd) throws EventoExcepcion
	{
		try 
		{
			// Same rule as for no-compra: an empty list is refused and any failure leaves as
			// EventoExcepcion with the original message.
			if (vector.size() <= 0)
			{
				throw new EventoExcepcion("No se encontraron cobranzas pendientes de transferencia!" , null);
			}
			
			String json = new Gson().toJson(vector);
			
			JSONObject jObj = JsonInterface.enviarCobranza(ip, json, usuario.getVen_cod().toString());
			
			return jObj;
        
		}
		catch (Exception e) 
		{
			e.getStackTrace();
			throw new EventoExcepcion(e.getMessage(), e);
		} 

	}
	
	
	public JSONObject enviarPedidosJson(Vector<Pedido> vector_pedidos, Usuario usuario, String ip, boolean esUrl, Context context,ProgressDialog pd) throws EventoExcepcion{
		try 
		{
			// Same rule for pedidos: nothing is sent for an empty vector.
			if (vector_pedidos.size() <= 0)
			{
				throw new EventoExcepcion("No se encontraron pedidos pendientes de transferencia!" , null);
			}
			
			String json = new Gson().toJson(vector_pedidos);
			
			JSONObject jObj = JsonInterface.enviarPedidos(ip, json, usuario.getVen_cod().toString());
			
			return jObj;
            
		}
		catch (Exception e) 
		{
			e.getStackTrace();
			throw new EventoExcepcion(e.getMessage(), e);
		} 

	}


    
	// *********************** PARA ENVIO DE CLIENTES
	
	public JSONObject enviarClientesJson(Vector<Cliente> entities_clientes_nuevos, Usuario user, String url, boolean esUrl_, Context context, ProgressDialog progressDialog) throws EventoExcepcion{
		try
		{
			// An empty list is reported as an error instead of sending an empty batch; the catch
			// below rewraps it with the same message.
			if (entities_clientes_nuevos.size() > 0){
				Gson gson = new Gson();
				String json_clientes = gson.toJson(entities_clientes_nuevos);
		        JSONObject jObj = JsonInterface.enviarClientes(url, json_clientes, user.getVen_cod().toString());
		        return jObj;
			} 
			else {
				throw new EventoExcepcion("No se encontraron clientes pendientes de transferencia!", null);				
			}
		}
		catch (Exception e){
			e.getStackTrace();
	    	throw (new EventoExcepcion(e.getMessage(), e));
	    }
	}
	
	// *********************** PARA ENVIO DE ENCUESTAS Y RESULTADOS	
	
	public Integer enviarEncuestas(Usuario user, String url, boolean esUrl_, Context context, ProgressDialog progressDialog) throws EventoExcepcion{
		Integer result = 0;
		Vector<EncuestaResultado> entities_encuestas_resultados = new Vector<EncuestaResultado>();
		try
		{
			entities_encuestas_resultados = encuesta_resultados_buscar();
			// This method either throws or returns the number of results sent, so a normal return
			// is always at least 1.
			if (entities_encuestas_resultados.size() > 0){
				Gson gson = new Gson();
	    		String json_encuestas_resultados = gson.toJson(entities_encuestas_resultados);
	    		JSONObject jObj = JsonInterface.enviarResultado(url, json_encuestas_resultados);
	  	        if (jObj != null){	  	        	 	
	  	        	Integer jsonError = jObj.optInt("error");
					String jsonErrorDes = jObj.optString("descripcion");
					// A negative "error" value from the server means the send failed, and
					// "descripcion" becomes the exception message.
					if (jsonError < 0){
						progressDialog.cancel();
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nEnvio de Resultados: FALLO"));
						throw (new EventoExcepcion(jsonErrorDes, null));
					} 		
	  	        } else {
	  	        	progressDialog.cancel();
	  	        	runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nEnvio de Resultados: FALLO"));
	  	        	throw (new EventoExcepcion("No se recibio respuesta del servidor!", null));	  	        				
	  	        }
	  	        result = entities_encuestas_resultados.size();
			}
			else {
				throw new EventoExcepcion("No se encontraron encuestas por enviar!", null);				
			}
		}
		catch (Exception e){
			e.getStackTrace();
	    	throw (new EventoExcepcion(e.getMessage(), e));
	    }
		return result;
	}
	
	public Integer descargarEncuestas(Usuario user, String url, boolean esUrl_, Context context, ProgressDialog progressDialog) throws EventoExcepcion{
		Integer result = 0;
		Vector<Encuesta> entities_encuestas = new Vector<Encuesta>();
		Vector<EncuestaCliente> entities_encuestas_clientes = new Vector<EncuestaCliente>();			
		Vector<Grupo> entities_encuestas_grupos = new Vector<Grupo>();			
		try
		{
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas y Clientes"));		
			Usuario usr = usuario_buscar("");
			if (usr == null){
				progressDialog.cancel();
				throw new EventoExcepcion("Error al recuperar parametros de configuracion del usuario.");
			}
			try
			{
				String filtro =" and cli_ven_cod = "+ usr.getVen_cod();						
				JSONObject jObj = JsonInterface.buscarEncuestas(url, filtro);
				if (jObj == null){
					progressDialog.cancel();
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
					throw (new EventoExcepcion("No se recibio respuesta del servidor!", null));
				}
				JSONArray jsonMainNode = jObj.optJSONArray("rows");
				Integer jsonError = jObj.optInt("error");
				String jsonErrorDes = jObj.optString("descripcion");
				if (jsonError < 0){
					progressDialog.cancel();
					runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
					throw (new EventoExcepcion(jsonErrorDes, null));
				} 
				if (jsonMainNode.length() > 0){									
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject jsonChildNode;			    			
						jsonChildNode = jsonMainNode.getJSONObject(i);
							    			
						Integer encuestasplanificacionid	= jsonChildNode.optInt("encuestasplanificacionid");
						Integer encuesta 					= jsonChildNode.optInt("encuesta");
						String descripcion					= jsonChildNode.optString("descripcion");
						Integer finalizada					= jsonChildNode.optInt("finalizada");	
						JSONArray detalle_quizas			= jsonChildNode.optJSONArray("detalle");			    			
						
						JSONArray clientes				= jsonChildNode.optJSONArray("clientes");			    			
						JSONArray valores				= jsonChildNode.optJSONArray("valores");
						
						List<RenglonEncuesta> detalle = new ArrayList<RenglonEncuesta>();
						
						for (int j = 0; j < detalle_quizas.length(); j++) {
							JSONObject jsonChildLine;
							jsonChildLine 							= detalle_quizas.getJSONObject(j);
							Integer encuestadetalleid				= jsonChildLine.optInt("encuestadetalleid");
							Integer encuestaid 						= jsonChildLine.optInt("encuesta");
							Integer secuencia						= jsonChildLine.optInt("secuencia");
							String texto							= jsonChildLine.optString("texto");
							String tipo								= jsonChildLine.optString("tipo");
							String tabla							= jsonChildLine.optString("tabla");
							String campo							= jsonChildLine.optString("campo");
							String valor							= jsonChildLine.optString("valor");
							String tablacomparacion					= jsonChildLine.optString("tablacomparacion");
							String campocomparacion					= jsonChildLine.optString("campocomparacion");
							String valorcomparacion					= jsonChildLine.optString("valorcomparacion");
							String filtroadicionalcomparacion		= jsonChildLine.optString("filtroadicionalcomparacion");
							String tipocampo						= jsonChildLine.optString("tipocampo");
							Integer grupovaloresvalidos 			= jsonChildLine.optInt("grupovaloresvalidos");			    			
							String fecha_baja 						= jsonChildLine.optString("fecha_baja");
							
							RenglonEncuesta linea = new RenglonEncuesta(encuestadetalleid, encuestaid, secuencia, texto, tipo, tabla, campo, valor, tablacomparacion, campocomparacion, valorcomparacion, filtroadicionalcomparacion, tipocampo, grupovaloresvalidos, fecha_baja);
					    	detalle.add(linea);			
						}
													
						// Every downloaded survey starts in state "PENDIENTE", whatever the server
						// sends in "finalizada".
						Encuesta enc = new Encuesta(encuestasplanificacionid, encuesta, descripcion, finalizada, "PENDIENTE", detalle);
						entities_encuestas.add(enc);		
						
						for (int j = 0; j < clientes.length(); j++) {
							JSONObject jsonChildLine;
							jsonChildLine 							= clientes.getJSONObject(j);
							// Client links use the survey number from "encuesta", not the planning
							// id.
							EncuestaCliente cliente = new EncuestaCliente(0, jsonChildLine.optInt("cli_cod"), encuesta, 0);
							entities_encuestas_clientes.add(cliente);
						}
						
						for (int j = 0; j < valores.length(); j++) {
							JSONObject jsonChildLine;
							jsonChildLine 							= valores.getJSONObject(j);
							Grupo gr = new Grupo(0, jsonChildLine.optInt("grupoid"), jsonChildLine.optInt("gruposdetalleid"), jsonChildLine.optString("valor"));
							entities_encuestas_grupos.add(gr);
						}

					}	// Fin for i
					
					// An empty "rows" array clears nothing and returns 0; result is 1 only when at
					// least one survey was parsed and saved.
					if (entities_encuestas.size() > 0) { 
						result = 1;					
						runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nGuardando datos de encuestas..."));
						// Stored surveys are cleared only after every row has parsed, so a parse
						// error leaves the local tables as they were; clearing before inserting
						// makes the download replace the stored set rather than add to it.
						encuesta_limpiarTablas();
						encuesta_insertar(entities_encuestas, entities_encuestas_clientes, entities_encuestas_grupos, progressDialog);
					} 
				}
			}
			catch (Exception e){
				progressDialog.cancel();
				runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
				throw (new EventoExcepcion(e.getMessage(), e));
			}
		}
		catch (Exception e){
			progressDialog.cancel();
			runOnUiThread(Utils.cambiarMensaje(progressDialog, "Sincronizando datos, espere por favor...\nImportando Encuestas: FALLO"));
			throw (new EventoExcepcion(e.getMessage(), e));
	    }
		// The dialog is also closed on success, including when no surveys were found.
		progressDialog.cancel();
		return result;
	}
	
	
	// *********************** METODOS PARA TABLA: sesion_usuario
    
    public String sesion_buscar(String campo) throws EventoExcepcion{
		String valor="";
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select * from sesion_usuario ";
		   	   
		   // Only the first row is read; an empty table returns "".
		   Cursor c = db.rawQuery(sql, null);
	       c.moveToFirst();
		   if ( !c.isAfterLast()) {	                	  	                	      	                
				valor = c.getString(c.getColumnIndexOrThrow(campo));			   	
			c.moveToNext();
			}
		 } 
		catch (SQLiteException ex) {
	    	throw (new EventoExcepcion("Error al recuperar parametros de sesión de usuario.", ex));
	    }
	    catch (NullPointerException ex) {
	    	throw (new EventoExcepcion("Error al recuperar parametros de sesión de usuario.", ex));
		}
		return valor;		
    }
    
    // -------------------------------- COBRANZAS -----------------------------------    
    
    public String cobranza_buscarNumImpresiones(String filtro) {
		String valor="0";
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select max(cobranza_num_impresiones) as max from cobranza WHERE 1=1 "+filtro;		   	   
		   // MAX always yields one row, so when no row matches the result is null, not "0"; "0" is
		   // returned only when an error is swallowed below.
		   Cursor c = db.rawQuery(sql, null);
	       c.moveToFirst();
		   if ( !c.isAfterLast()) {	                	  	                	      	                
				valor = c.getString(c.getColumnIndexOrThrow("max"));			   	
			c.moveToNext();
			}
		 } 
		catch (SQLiteException ex) {
	    } catch (NullPointerException ex) {
		}
		return valor;		
    }
    
    // -------------------------------- PEDIDOS -----------------------------------    
    
    public String pedido_buscarNumImpresiones(String campo) throws EventoExcepcion{
		String valor="0";
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select ped_num_impresiones from pedido where 1=1 " + campo;
		   // Reads the first matching pedido row; no match returns "0".
		   Cursor c = db.rawQuery(sql, null);
	       c.moveToFirst();
		   if ( !c.isAfterLast()) {	                	  	                	      	                
				valor = c.getString(c.getColumnIndexOrThrow("ped_num_impresiones"));			   	
			c.moveToNext();
			}
		 } 
		catch (SQLiteException ex) {
	    	throw (new EventoExcepcion("Error al recuperar cantidad de copias impresas de cobranzas.", ex));
	    }
	    catch (NullPointerException ex) {
	    	throw (new EventoExcepcion("Error al recuperar cantidad de copias impresas de cobranzas.", ex));
		}
		return valor;		
    }
    
    public boolean sesion_actualizar(String campo, String valor) throws EventoExcepcion{
    	boolean fallo = false;
		try {                         			 
		   // CONSULTO LA TABLA
		   String sql = "select * from sesion_usuario where 1=1 ";		   	   
		   Cursor c = db.rawQuery(sql, null);
		   // The column name is checked against the table's real columns before it is concatenated
		   // into the SQL below.
		   if (c.getColumnIndex(campo) < 0) {
			   throw (new EventoExcepcion("Error al actualizar parametros de sesión de usuario.", null));
		   }
	   	   c.moveToFirst();
		   // The table holds a single session row: it is inserted on first use and updated
		   // afterwards.
		   if (c.isAfterLast()){
			   db.execSQL(" INSERT INTO sesion_usuario ("+campo+") VALUES (?)", new Object[] { valor });
		   } else {
			   if ( !c.isAfterLast()) {	                	  	                	      	                
			   	 		// ACTUALIZO LA TABLA	
			    		db.execSQL(" UPDATE sesion_usuario SET "+campo+"= ?", new Object[] { valor });
			   	 	c.moveToNext();
			    }
		   }
		 } 
		catch (SQLiteException ex) {
	    	throw (new EventoExcepcion("Error al actualizar parametros de sesión de usuario.", ex));
		} 
	    catch (NullPointerException ex) {
	    	throw (new EventoExcepcion("Error al recuperar parametros de sesión de usuario.", ex));
		}
		// Failures are reported by exception; the returned flag stays false.
		return fallo;		
    }
    
    public Usuario url_actualizar(String url, boolean esPrimaria) {
    	Usuario usr = null;
		try { 
			// Updates every usuario row; SQL errors are ignored.
			if (esPrimaria) db.execSQL(" UPDATE usuario SET url_primaria=?", new Object[] { url });
			else db.execSQL(" UPDATE usuario SET url_secundaria=?", new Object[] { url });				
		}
		 catch (SQLiteException ex) { }
		 try { 
			 // Returns the reloaded user, or null if reloading fails.
			 usr = usuario_buscar("");		 
		}
		 catch (Exception e){}		
		return usr;		
    }

    public String articulo_vericados() {
		String seleccionar = "S";  
		String sql="";
		try {                         			 
		   // CONSULTO EXISTENCIA EN LA TABLA
		   sql = "select * from articulo where art_lf_check='S' ";		   	   
		   Cursor c = db.rawQuery(sql, null);		
		   Integer n = c.getCount();
		   // "N" when at least one article is checked, otherwise "S", which is also returned on
		   // any error.
		   if (n > 0) seleccionar="N";
		 } 
		catch (Exception ex) {  }

		return seleccionar;			
	}
    
    public void articulo_actualizarLf(String artCod, String valor) {
		try { 			
			// An empty artCod sets the flag on every article.
			if (artCod.length() > 0) db.execSQL(" UPDATE articulo SET art_lf_check=? WHERE art_cod = ?", new Object[] { valor, artCod });
			else db.execSQL(" UPDATE articulo SET art_lf_check=? ", new Object[] { valor }); 
		}
		 catch (SQLiteException ex) {  }	
    }


}

package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	/** Variable utilizada para abrir y administrar la Base de Datos */
	private SQLiteDatabase db;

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
	
	public String novedad_eliminar(String codigo, String fechaBaja, String estado) throws EventoExcepcion {
		
		String msg;
		try {
			final ContentValues contenido = new ContentValues();
			contenido.put("fechabaja", fechaBaja);
			contenido.put("estado", estado);
			
			db.update("novedades", contenido," codigointerno = ?", new String[] { String.valueOf(codigo) });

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

}

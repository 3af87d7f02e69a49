package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.MotivoSinCargo;
import ar.com.obvatec.clases.NumeroCteFis;
import ar.com.obvatec.clases.TipoCte;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.ZonaImpositiva;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
	/**
	 * Every method works on this handle directly, so it must be open before any call. The insert
	 * methods wrap a failure in EventoExcepcion, and the getSY counters that have a try block
	 * return 0 instead.
	 */
	private SQLiteDatabase db;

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
						new String[] { obj.getHoja_val().trim().toUpperCase() });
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
						new String[] { obj.getSc_cod().trim() });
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
}

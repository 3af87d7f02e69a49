package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.UltimaCompra;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	private SQLiteDatabase db;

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
}

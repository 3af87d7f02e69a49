package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.ResumenEnvases;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
    private SQLiteDatabase db;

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

}

package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.LiqMonetaria;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	private SQLiteDatabase db;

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

}

package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.LiqFisica;
import ar.com.obvatec.clases.LiqFisicaDet;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity{

	private SQLiteDatabase db;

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
					" where 1=1 and ped_fec_baja = '31/12/1899' and art_env = \'N\' "+
					" GROUP BY art_cod " + filtro+
					" UNION " +
					" select 2 as grupo, art_cod, art_cod_bar, art_rub_des_abr, art_des, art_stock, art_uni_x_bul, art_lf_check, 0 as suma,art_env " +
					" FROM articulo  where art_env = \'N\' "+  filtro ;

			String sql = " select t.grupo, t.art_cod, t.art_cod_bar, t.art_rub_des_abr, t.art_des, t.art_stock, t.art_uni_x_bul, t.art_lf_check, t.suma, t.art_env " +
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
					" inner join pedido on (ped_id = ped_det_id) " +					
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



}

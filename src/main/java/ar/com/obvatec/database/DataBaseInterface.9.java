package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.Articulo_Cod_Barras;
import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.ClienteEnvase;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * SimpleDateFormat is built here without a Locale, which this annotation lets pass lint.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity{
	
	
	private SQLiteDatabase db;
	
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
			// This clear runs before beginTransaction, so it stays committed even when a later
			// insert fails and the inserts are rolled back.
			db.delete("articulo_cod_barras", "" ,null);

			db.beginTransaction();
			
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

	
}

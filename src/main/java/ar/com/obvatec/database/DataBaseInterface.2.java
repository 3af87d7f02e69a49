package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import ar.com.obvatec.clases.EncuestaCliente;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	private SQLiteDatabase db;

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
						db.update("novedades", cont, "codigointerno = " + nov.getInt(nov.getColumnIndexOrThrow("codigointerno")) , null);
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
	
	
}

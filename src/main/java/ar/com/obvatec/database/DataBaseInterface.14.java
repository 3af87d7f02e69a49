package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;
import java.util.ArrayList;

/**
 * Reads and writes orders (pedido), their detail lines, container lines and prices through db.
 * Failures are reported as EventoExcepcion.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {
	private SQLiteDatabase db;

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
	            
			} catch (Exception ex) {
				throw new EventoExcepcion("Error al insertar nuevo pedido.\n" + ex.getMessage(), ex);					           
			}
			finally {
				db.setTransactionSuccessful();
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
		}
		catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al insertar linea de detalle.\n" + ex.getMessage(), ex);
		} finally { 
			// As in the other inserts, the transaction is marked successful in finally, so rows
			// written before a failure stay.
			db.setTransactionSuccessful();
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
		}
		catch (Exception ex) {
			throw new EventoExcepcion(
					"Error al insertar linea de detalle.\n" + ex.getMessage(), ex);
		} finally { 
			// Marked successful in finally, so statements that ran before an exception are still
			// committed by endTransaction, even though the exception is rethrown.
			db.setTransactionSuccessful();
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
}

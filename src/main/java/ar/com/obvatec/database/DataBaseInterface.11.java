package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.ListaPrecio;
import ar.com.obvatec.clases.MotivoSinCargo;
import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.ZonaImpositiva;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	private SQLiteDatabase db;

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

}

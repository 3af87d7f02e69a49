package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity{

	private SQLiteDatabase db;
	
	// Actualiza un cliente existente registrando cada dato cambiado como novedad pendiente,
	// o lo da de alta con un nuevo codigo si no existe.
	public boolean cliente_actualizar(Cliente cliente, FechaRuta objFechaRuta) throws EventoExcepcion {
		try
		{
			boolean hubo_error=false;

			if(cliente_existe(cliente.getCli_cod()))
			{
				try
				{
					Usuario usr = usuario_buscar("");

					// The novedades and the client update commit together. endTransaction in the
					// finally block rolls back everything unless setTransactionSuccessful was
					// reached.
					db.beginTransaction();
					
					// Formatted once, so every novedad from this call shares the same fecha and
					// the same codigointerno ("TMP" plus the timestamp), at one-second resolution.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					Calendar cal = Calendar.getInstance();
					String fecha = dateFormat.format(cal.getTime());
					//GuardaNovedad

					String query = " SELECT ifnull(cli_apn,'') as denominacion,ifnull(cli_cuit,'') as cuit,ifnull(cli_siv_des,'') as iva,ifnull(cli_dir,'') as dom,ifnull(cli_car,'') as car,ifnull(cli_tel,'') as tel,ifnull(cli_loc,'') as loc,ifnull(cli_cp,'') as cp,ifnull(cli_lpr_cod,'') as lpr,ifnull(cov_des,'') as condicionvta, ifnull(cli_email,'') as email "
								 + " FROM cliente "
								 + " INNER JOIN condicionventa on (cli_cov_cod = cov_cod ) "
								 + " WHERE cli_cod = ?";

					Cursor nov = db.rawQuery(query, new String[] { String.valueOf(cliente.getCli_cod()) });

					nov.moveToFirst();

					while(!nov.isAfterLast()){
						String denominacion = nov.getString(nov.getColumnIndexOrThrow("denominacion")).trim().toUpperCase();
						String cuit = nov.getString(nov.getColumnIndexOrThrow("cuit")).trim().toUpperCase();
						String iva = nov.getString(nov.getColumnIndexOrThrow("iva")).trim().toUpperCase();
						String dom = nov.getString(nov.getColumnIndexOrThrow("dom")).trim().toUpperCase();
						String car = nov.getString(nov.getColumnIndexOrThrow("car")).trim().toUpperCase();
						String tel = nov.getString(nov.getColumnIndexOrThrow("tel")).trim().toUpperCase();
						String loc = nov.getString(nov.getColumnIndexOrThrow("loc")).trim().toUpperCase();
						// cp and lpr are read as numbers, so a stored '' reads as 0.
						Integer cp = nov.getInt(nov.getColumnIndexOrThrow("cp"));
						Integer lpr = nov.getInt(nov.getColumnIndexOrThrow("lpr"));
						String cv_id = nov.getString(nov.getColumnIndexOrThrow("condicionvta")).trim().toUpperCase();
						nov.getString(nov.getColumnIndexOrThrow("email")).trim().toUpperCase();

						// Each field compares the stored value with the edited one, ignoring case
						// and surrounding blanks, so a case-only edit records nothing. A stored
						// literal "NULL" is never reported as a change. The delete runs before the
						// insert, so only the latest pending change of each tipo is kept per
						// vendedor, whatever the client. clave1 holds the client code and clave2
						// the new value.
						if (!denominacion.toString().trim().equalsIgnoreCase(cliente.getCli_apn().toString().trim().toUpperCase()) && !denominacion.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_DENOMINACION'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_DENOMINACION");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_apn());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!cuit.toString().trim().equalsIgnoreCase(cliente.getCli_cuit().trim().toUpperCase()) && !cuit.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CUIT'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CUIT");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_cuit());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!iva.toString().trim().equalsIgnoreCase(cliente.getCli_siv_des().toString().trim().toUpperCase()) && !iva.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CAT_IVA'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CAT_IVA");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_siv_des());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!dom.toString().trim().equalsIgnoreCase(cliente.getCli_dir().toString().trim().toUpperCase()) && !dom.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_DOMICILIO'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_DOMICILIO");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_dir());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}
						if (!car.toString().trim().equalsIgnoreCase(cliente.getCli_car().toString().trim().toUpperCase()) && !car.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_TELEFONO'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CAR_TELEFONO");
							cont.put("clave1",cliente.getCli_cod());
							// clave2 joins carrier and phone with ';', e.g. car "11" and tel
							// "4555" give "11;4555".
							cont.put("clave2",cliente.getCli_car() + ";" + cliente.getCli_tel());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!tel.toString().trim().equalsIgnoreCase(cliente.getCli_tel().toString().trim().toUpperCase()) && !tel.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_TELEFONO'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_TELEFONO");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_car() + ";" + cliente.getCli_tel());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						if (!loc.toString().trim().equalsIgnoreCase(cliente.getCli_loc().toString().trim().toUpperCase()) && !loc.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_LOCALIDAD'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_LOCALIDAD");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_loc());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						// Compared as text, so a stored 0 only matches an edited postal code whose
						// text is "0".
						if (!cp.toString().trim().equalsIgnoreCase(cliente.getCli_cp().toString().trim().toUpperCase()) && !cp.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CODIGO_POSTAL'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CODIGO_POSTAL");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_cp());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}

						lpr.intValue();
						cliente.getCli_lpr_cod();

						// Compared against the condition description taken from condicionventa,
						// not against cli_cov_cod.
						if (!cv_id.toString().trim().equalsIgnoreCase(cliente.getCli_cov_des()) && !cv_id.toString().trim().equalsIgnoreCase("NULL")){
							db.delete("novedades","vendedor = ? and tipo = 'MODIF_CLIENTE_CONDICION_VTA'", new String[] { String.valueOf(usr.getUsr_cuil()) });

							ContentValues cont = new ContentValues();
							cont.put("codigointerno","TMP"+fecha);
							cont.put("vendedor",usr.getUsr_cuil());
							cont.put("fecha",fecha);
							cont.put("tipo","MODIF_CLIENTE_CONDICION_VTA");
							cont.put("clave1",cliente.getCli_cod());
							cont.put("clave2",cliente.getCli_cov_des());
							cont.put("estado","SIN TRANSFERIR");

							db.insert("novedades", null, cont);

						}
						
						nov.moveToNext();
					}
					
					// The new values are written even when no field changed. Name, IVA
					// description, address, locality and email are stored in upper case.
					ContentValues contenido = new ContentValues();
					contenido.put("cli_apn", cliente.getCli_apn().trim().toUpperCase());
					contenido.put("cli_cuit", cliente.getCli_cuit());
					contenido.put("cli_siv_cod", cliente.getCli_siv_cod());
					contenido.put("cli_siv_des", cliente.getCli_siv_des().toUpperCase());
					contenido.put("cli_dir", cliente.getCli_dir().toUpperCase());
					contenido.put("cli_dir_calle", cliente.getCli_dir_calle().toUpperCase());
					contenido.put("cli_dir_altura", Integer.valueOf(cliente.getCli_dir_altura()));
					contenido.put("cli_dir_otro", cliente.getCli_dir_otros().trim().toUpperCase());
					contenido.put("cli_car", cliente.getCli_car());
					contenido.put("cli_tel", cliente.getCli_tel());
					contenido.put("cli_loc", cliente.getCli_loc().toUpperCase());
					contenido.put("cli_cp", cliente.getCli_cp());
					contenido.put("cli_info", cliente.getInfo());
					contenido.put("cli_lpr_cod", Integer.valueOf(cliente.getCli_lpr_cod()));
					contenido.put("cli_cov_cod", Integer.valueOf(cliente.getCli_cov_cod()));
					contenido.put("cli_dto_venta_texto", "");
					contenido.put("cli_dto_venta", cliente.getCli_dto_vta());
					contenido.put("cli_percepcion", cliente.getCli_percepcion());
					contenido.put("cli_email", cliente.getCli_email().trim().toUpperCase());

					// A negative code keeps CREADO even after later edits, so the client is still
					// treated as a creation, not a modification.
					if (Utils.aEntero(cliente.getCli_cod()) < 0) // clientes con ID menor a 0 son creaciones sin registrar
						contenido.put("cli_estado", "CREADO");
					else
						contenido.put("cli_estado", "MODIFICADO");
					db.update("cliente", contenido, " cli_cod = ?",
							new String[] { String.valueOf(cliente.getCli_cod()) });
									
					db.setTransactionSuccessful();
				}

				catch (Exception e)
				{
					// Any failure, including one in a single novedad, discards the whole
					// transaction and comes back wrapped with the original cause.
					throw new EventoExcepcion("Error al actualizar Cliente. \n"+e.getMessage(), e);
				}
				finally
				{
					db.endTransaction();
				}
			}
			else
			{			
				try
				{
					db.beginTransaction();	
					
					// The new code is obtained inside the same transaction that inserts the row.
					String id = getProximoId();

					ContentValues contenido = new ContentValues();
					
					contenido.put("cli_cod", id);
					// Unlike the update branch, only the street fields are upper-cased here. Name,
					// address, locality and email are stored as entered.
					contenido.put("cli_apn", cliente.getCli_apn().trim());
					contenido.put("cli_cuit", cliente.getCli_cuit());
					contenido.put("cli_siv_cod", cliente.getCli_siv_cod());
					contenido.put("cli_siv_des", cliente.getCli_siv_des());
					contenido.put("cli_dir", cliente.getCli_dir());
					contenido.put("cli_dir_calle", cliente.getCli_dir_calle().toUpperCase());
					contenido.put("cli_dir_altura", Integer.valueOf(cliente.getCli_dir_altura()));
					contenido.put("cli_dir_otro", cliente.getCli_dir_otros().trim().toUpperCase());
					contenido.put("cli_car", cliente.getCli_car());
					contenido.put("cli_tel", cliente.getCli_tel());
					contenido.put("cli_loc", cliente.getCli_loc());
					contenido.put("cli_cp", cliente.getCli_cp());
					contenido.put("cli_info", cliente.getInfo());
					contenido.put("cli_lpr_cod", Integer.valueOf(cliente.getCli_lpr_cod()));
					contenido.put("cli_cov_cod", Integer.valueOf(cliente.getCli_cov_cod()));
					
					contenido.put("cli_estado", "CREADO");								
					// The creation timestamp is set only here. Updates leave cli_fec_alt
					// unchanged.
					contenido.put("cli_fec_alt", Utils.getDateTime());
					contenido.put("cli_dto_venta", cliente.getCli_dto_vta());
					contenido.put("cli_dto_venta_texto", "");
					contenido.put("cli_percepcion", cliente.getCli_percepcion());
					contenido.put("cli_email", cliente.getCli_email());			
					
					db.insert("cliente", null, contenido);							
					
					db.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					throw new EventoExcepcion("Error al guardar nuevo Cliente. \n"+e.getMessage(), e);
				}
				finally
				{
					db.endTransaction();
				}
			}
		
			return hubo_error;
		}
		catch (Throwable undeclared)
		{
			throw rethrow$(undeclared);
		}
	}
}

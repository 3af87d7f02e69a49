package ar.com.obvatec.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.MotivoSinCargo;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.UltimaCompra;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.Vendedor;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sync operations for clients, seller, reasons and last purchases. Each one shows progress on the
 * given ProgressDialog, and any failure shows FALLO and is rethrown as EventoExcepcion.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseInterface extends Activity {

	/**
	 * Sends the NoCompra list with method UPDATE_NOCOMPRAS and returns the server response
	 * unchanged. On failure the dialog shows the exception message.
	 */
	public String enviarNoCompra(ArrayList<NoCompra> parametros, Usuario user, String url, Context con, ProgressDialog pd)
			throws EventoExcepcion {
		try {
			// runOnUiThread lets the dialog text change even when this method runs off the UI
			// thread.
			runOnUiThread(Utils.cambiarMensaje(pd, "Enviando datos, espere por favor..." + "\nClientes No Compra"));
			// Credentials come from usuario_buscar, not from the user argument. A null result
			// aborts before any request is made.
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			Hashtable<String, String> params = new Hashtable<String, String>(4);
			params.put("method", "UPDATE_NOCOMPRAS");
			// Hashtable rejects null values, so a null clave throws NullPointerException here, as
			// does a null cuil on toString. The catch turns either into EventoExcepcion.
			params.put("cuil", u.getUsr_cuil().toString());
			params.put("clave", u.getUsr_clave());

			String response = HTTPCliente.enviarNoCompra(params, parametros, url);

			return response;
		} catch (Exception e) {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Enviando datos, espere por favor..." + "\nClientes No Compra: FALLO\n"
							+ e.getMessage()));
			throw new EventoExcepcion(e.getMessage(), e);
		}
	}

	/**
	 * Returns the number of clients parsed, or 0 when the source gives nothing. es_url picks the
	 * server request or the local file generation.
	 */
	public Integer descargarClientes(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST o desde el archivo CLIENTES
		int cont_cli = 0;
		int i = 0;

		boolean falla = false;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando Clientes"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_CLIENTES");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("clientes", u.getUsr_cuil().toString(), url,
						con);
				// A null or blank response returns 0 before the file is opened, so
				// clientes_insertar is not called.
				if (response == null || response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
						+ "\nImportando Clientes desde Archivo clientes"));
				// In file mode no request is sent. generarArchivo gets the same url and file name,
				// and its failure shows FALLO before being rethrown.
				try {
					Object response = HTTPCliente.generarArchivo(url, "clientes",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(Utils.cambiarMensaje(pd,
							"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}

			try {
				if (falla == false) {
					// Records come from clientes.dat in app storage, not from response. The
					// response only decides whether parsing runs.
					InputStreamReader object = new InputStreamReader(
							con.openFileInput("clientes.dat"));
					BufferedReader brin = new BufferedReader(object);
					// Only the first line is read, so all records must sit on that line and
					// anything after the first line break is ignored. An empty file makes readLine
					// return null, so b.length() throws and the catch reports FALLO.
					String b = brin.readLine();

					// Closing the reader also closes the stream from openFileInput. The whole line
					// is already in b.
					object.close();
					String row = "";
					short c;
					Vector<Cliente> regs = new Vector<Cliente>();

					runOnUiThread(Utils.cambiarMensaje(pd,
							"Sincronizando datos, espere por favor..." + "\nProcesando Clientes "));

					// Cada registro del archivo termina en '#'
					for (i = 0; i < b.length(); i++) {
						c = (short) b.charAt(i);
						row += (char) c;
						if (c == '#') {
							Cliente tmp = new Cliente(row);
							// Progress is updated once per record, so large files post one UI
							// update per client.
							runOnUiThread(Utils.cambiarMensaje(pd,
									"Sincronizando datos, espere por favor..." + "\nProcesando Clientes: " + tmp
											.getCli_cod() + "-" + tmp.getCli_apn().trim()));

							regs.addElement(tmp);
							cont_cli++;
							row = "";
						}
					}
					// Inserts only when at least one '#' was found, so input with no complete
					// record calls no insert.
					if (cont_cli > 0) {
						clientes_insertar(regs);
					}
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		}

		catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns 1 when a seller record is found and passed to usuario_configurar, otherwise 0.
	 */
	public Integer descargarVendedor(Usuario user, String url, Context con, ProgressDialog pd)
			throws EventoExcepcion {

		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando Vendedor"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");
			Hashtable<String, String> params = new Hashtable<String, String>(4);
			params.put("method", "SYNC_VENDEDOR");
			params.put("cuil", u.getUsr_cuil().toString());
			params.put("clave", u.getUsr_clave());

			// This overload has no file mode. It always uses send and downloadFile with an empty
			// list.
			HTTPCliente.send(params, new ArrayList<>(), url);
			Object response = HTTPCliente.downloadFile("vendedor", u.getUsr_cuil().toString(), url,
					con);
			// An empty download returns 0 and leaves usuario_configurar uncalled.
			if (response == null || response.toString().trim().length() == 0)
				return 0;
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("vendedor.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;
				Vendedor vend = null;

				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nProcesando Vendedor "));

				// Solo se toma el primer registro del archivo
				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						vend = new Vendedor(row);
						runOnUiThread(Utils.cambiarMensaje(pd,
								"Sincronizando datos, espere por favor..." + "\nProcesando Vendedor: " + vend
										.getVen_cod() + "-" + vend.getVen_apn().trim()));
						cont_cli++;

						// The break keeps cont_cli at 0 or 1, and vend is non-null whenever
						// usuario_configurar runs.
						break;
					}
				}
				if (cont_cli > 0) {
					usuario_configurar(vend);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando Vendedor: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}

		} catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando Vendedor: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Same parsing as the five-argument overload, but always through send and downloadFile, with
	 * no file branch.
	 */
	public Integer descargarClientes(Usuario user, String url, Context con, ProgressDialog pd)
			throws EventoExcepcion {

		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando Clientes"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			Hashtable<String, String> params = new Hashtable<String, String>(4);
			params.put("method", "SYNC_CLIENTES");
			params.put("cuil", u.getUsr_cuil().toString());
			params.put("clave", u.getUsr_clave());

			HTTPCliente.send(params, new ArrayList<>(), url);
			Object response = HTTPCliente.downloadFile("clientes", u.getUsr_cuil().toString(), url,
					con);
			if (response == null || response.toString().trim().length() == 0)
				return 0;

			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("clientes.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;
				Vector<Cliente> regs = new Vector<Cliente>();

				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nProcesando Clientes "));

				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						Cliente tmp = new Cliente(row);
						runOnUiThread(Utils.cambiarMensaje(pd,
								"Sincronizando datos, espere por favor..." + "\nProcesando Clientes: " + tmp.getCli_cod()
										+ "-" + tmp.getCli_apn().trim()));

						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					clientes_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}

		} catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando Clientes: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns the number of reasons parsed from motivosincargo.dat, or 0 on an empty source. Rows
	 * are stored through sincargo_insertar only when at least one was found.
	 */
	public Integer descargarMotivosSinCargo(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST o desde el archivo MOTIVOSINCARGO
		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<>(4);
				params.put("method", "SYNC_MOTIVOSINCARGO");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("motivosincargo", u.getUsr_cuil().toString(),
						url, con);
				// The null check and the blank check both return 0 before the file is read.
				if (response == null)
					return 0;
				if (response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
						+ "\nImportando motivos sin cargo desde Archivo motivosincargo"));
				try {
					Object response = HTTPCliente.generarArchivo(url, "motivosincargo",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(
							Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("motivosincargo.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;

				Vector<MotivoSinCargo> regs = new Vector<>();

				// Unlike the client parse, no progress line is set before the loop. The first text
				// appears with the first record.
				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						MotivoSinCargo tmp = new MotivoSinCargo(row);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
								+ "\nImportando motivos sin cargo: " + tmp.getSc_des()));
						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					sincargo_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		} catch (Exception e) {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos sin cargo: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns the number of reasons parsed from motivosnocompra.dat, or 0 on an empty source. Rows
	 * go to nocompra_insertar only when at least one was found.
	 */
	public Integer descargarMotivosNoCompra(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST o desde el archivo MOTIVOSNOCOMPRA
		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos no compra"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_MOTIVOSNOCOMPRA");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("motivosnocompra", u.getUsr_cuil().toString(),
						url, con);
				if (response == null)
					return 0;

				if (response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
						+ "\nImportando motivos no compra desde Archivo motivosnocompra"));
				try {
					Object response = HTTPCliente.generarArchivo(url, "motivosnocompra",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(
							Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos no compra: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("motivosnocompra.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;

				Vector<MotivoNoCompra> regs = new Vector<>();

				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						MotivoNoCompra tmp = new MotivoNoCompra(row);
						runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..."
								+ "\nImportando motivos no compra: " + tmp.getNoc_des()));
						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					nocompra_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando motivos no compra: FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		} catch (Exception e) {
			runOnUiThread(
					Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando motivos no compra: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

	/**
	 * Returns the number of rows parsed from ultimascompras.dat, or 0 on an empty source. Rows go
	 * to ultimacompra_insertar only when at least one was found.
	 */
	public Integer descargarUltimasCompras(Usuario user, String url, boolean es_url, Context con,
			ProgressDialog pd) throws EventoExcepcion {
		// Sincroniza desde el servidor REST ULTIMASCOMPRAS o desde el archivo ULTIMASCOMPRAS
		int cont_cli = 0;
		int i = 0;

		try {
			runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando ultimas compras"));
			// Busca los datos del usuario y si existe comienza la sincronizacion
			Usuario u = usuario_buscar("");
			if (u == null)
				throw new EventoExcepcion("Error al recuperar " + "parametros de configuracion del usuario.");

			if (es_url) {
				Hashtable<String, String> params = new Hashtable<String, String>(4);
				params.put("method", "SYNC_ULTIMAS_COMPRAS");
				params.put("cuil", u.getUsr_cuil().toString());
				params.put("clave", u.getUsr_clave());

				HTTPCliente.enviar(params, url);
				Object response = HTTPCliente.descargarArchivo("ultimascompras", u.getUsr_cuil().toString(),
						url, con);
				if (response == null)
					return 0;

				if (response.toString().trim().length() == 0)
					return 0;
			} else {
				runOnUiThread(Utils.cambiarMensaje(pd,
						"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras desde Archivo ultimascompras"));
				try {
					Object response = HTTPCliente.generarArchivo(url, "ultimascompras",
							u.getUsr_cuil().toString(), con);
					if (response == null)
						return 0;
					if (response.toString().trim().length() == 0)
						return 0;
				} catch (EventoExcepcion ex) {
					runOnUiThread(Utils.cambiarMensaje(pd,
							"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: FALLO"));
					throw new EventoExcepcion(ex.getMessage(), ex);
				}
			}
			try {
				InputStreamReader object = new InputStreamReader(
						con.openFileInput("ultimascompras.dat"));
				BufferedReader brin = new BufferedReader(object);
				String b = brin.readLine();

				object.close();
				String row = "";
				short c;

				Vector<UltimaCompra> regs = new Vector<>();

				for (i = 0; i < b.length(); i++) {
					c = (short) b.charAt(i);
					row += (char) c;
					if (c == '#') {
						UltimaCompra tmp = new UltimaCompra(row);
						runOnUiThread(Utils.cambiarMensaje(pd,
								"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: " + tmp
										.getUc_cte()));
						regs.addElement(tmp);
						cont_cli++;
						row = "";
					}
				}
				if (cont_cli > 0) {
					ultimacompra_insertar(regs);
				}
			} catch (Exception e) {
				runOnUiThread(Utils.cambiarMensaje(pd, "Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: " +
						"FALLO"));
				throw new EventoExcepcion(e.getMessage(), e);
			}
		} catch (Exception e) {
			runOnUiThread(Utils.cambiarMensaje(pd,
					"Sincronizando datos, espere por favor..." + "\nImportando ultimas compras: FALLO"));
			throw new EventoExcepcion(e.getMessage(), e);
		}
		return cont_cli;
	}

}

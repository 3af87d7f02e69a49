/*
 * Main menu screen that shows the logged-in seller's summary and sends each button press to
 * another screen. onStart opens the local database, binds the buttons to one shared EventoClick
 * listener and reads the user record to build the header text. onStop closes that database, so
 * each visible period has its own open connection. EventoClick starts the target activity and
 * finishes this one, except that the orders and collections buttons first check for stored
 * articles or the user's collection flag. Back and the exit button both return to the login
 * screen.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

public class MenuActivity extends Activity {
	/**
	 * Button references, looked up again on every onStart before the listeners are attached.
	 */
	Button menu_sincronizacion, menu_articulos, menu_clientes, menu_pedidos,
			menu_cobros, menu_salir, menu_acercade, menu_novedades,
			menu_liq_fisica,menu_liq_monetaria,menu_encuestas;

	/**
	 * One listener instance serves every menu button and tells them apart by view id.
	 */
	View.OnClickListener manejaClickListener = new EventoClick();

	private DataBaseInterface simgestion;
	private TextView tvVendedor;
	private Usuario usuario = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
	}

	@Override
	protected void onStart() {
		// Opened here and closed in onStop, so each onStart/onStop pair owns one connection; the
		// article count in the click handler relies on it being open.
		simgestion = new DataBaseInterface(this);
		simgestion.db_open();

		menu_acercade = (Button) findViewById(R.id.menu_acercade);
		menu_novedades = (Button) findViewById(R.id.menu_novedades);
		menu_articulos = (Button) findViewById(R.id.menu_articulos);
		menu_clientes = (Button) findViewById(R.id.menu_clientes);
		menu_cobros = (Button) findViewById(R.id.menu_cobros);
		menu_pedidos = (Button) findViewById(R.id.menu_pedidos);
		menu_salir = (Button) findViewById(R.id.menu_salir);
		menu_sincronizacion = (Button) findViewById(R.id.menu_sincronizacion);
		menu_liq_fisica = (Button) findViewById(R.id.menu_liq_fisica);
		menu_liq_monetaria = (Button) findViewById(R.id.menu_liq_monetaria);
		menu_encuestas = (Button) findViewById(R.id.menu_encuestas);
		
		tvVendedor = (TextView) findViewById(R.id.tvVendedor);
		agregaListeners();

		try {
			tvVendedor.setText("");
			// A null result means no user is stored; a warning is shown and the header stays
			// blank.
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(this,
						"Atenci\u00f3n: Usuario no encontrado.");
			} else {

				// Builds the header; for example, a blank seller type appends ' - Preventa
				// Inicial', 'D' in any case appends ' - Venta Directa ', and any other value
				// appends ' - Preventa '.
				String info = "Vendedor: " + usuario.getUsr_cuil();
				if (usuario.getVen_tip().trim().length() <= 0){
					info += " - Preventa Inicial";}
				else if (usuario.getVen_tip().trim().equalsIgnoreCase("D")) 
				{info += " - Venta Directa ";}
				else {info += " - Preventa ";}
				// The load line is added only for a load number above zero; for example, point 3
				// and number 45 append a line 'Carga: 3-45'.
				if (usuario.getUsr_car_nro().intValue() > 0) {
					info += "\nCarga: " + usuario.getUsr_car_pto_nro() + "-"
							+ usuario.getUsr_car_nro();
				}
				tvVendedor.setText(info);
			}

		} catch (EventoExcepcion excepcion) {
			Utils.showDialog(this,
					"Error al recuperar parametros de usuario.");
		}

		super.onStart();
	}

	public void agregaListeners() 
	{
		menu_sincronizacion.setOnClickListener(manejaClickListener);
		menu_acercade.setOnClickListener(manejaClickListener);
		menu_articulos.setOnClickListener(manejaClickListener);
		menu_salir.setOnClickListener(manejaClickListener);
		menu_clientes.setOnClickListener(manejaClickListener);
		menu_cobros.setOnClickListener(manejaClickListener);
		menu_pedidos.setOnClickListener(manejaClickListener);
		menu_salir.setOnClickListener(manejaClickListener);
		menu_novedades.setOnClickListener(manejaClickListener);
		menu_liq_fisica.setOnClickListener(manejaClickListener);
		menu_liq_monetaria.setOnClickListener(manejaClickListener);
		menu_encuestas.setOnClickListener(manejaClickListener);
		// This button has no field, so it is looked up directly.
		findViewById(R.id.menu_cobros_lista).setOnClickListener(manejaClickListener);
	}

	/**
	 * Shared by the exit button and onBackPressed, so both paths go to the login screen and close
	 * the menu.
	 */
	public void salir() 
	{
		startActivity(new Intent(this, LoginDefaultActivity.class));
		finish();
	}

	public class EventoClick implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			// Each branch compares the clicked id with one button's id, and every navigation
			// branch finishes the menu so it is not kept on the back stack.
			if (v.getId() == findViewById(R.id.menu_sincronizacion).getId())
			{
				startActivity(new Intent(MenuActivity.this,	SincronizacionActivity.class));
				finish();				
			}				
			
			if (v.getId() == findViewById(R.id.menu_articulos).getId())
			{
				startActivity(new Intent(MenuActivity.this,	ArticulosActivity.class));
				finish();
			}
				
			if (v.getId() == findViewById(R.id.menu_pedidos).getId())
			{
				// Orders need at least one synchronized article; with none, a dialog asks to sync
				// articles and the menu stays open.
				if (simgestion.getSYArticulos() > 0) 
				{
					startActivity(new Intent(MenuActivity.this,PedidosActivity.class));
					finish();
				} 
				else 
				{
					Utils.showDialog(
							MenuActivity.this,
							"No se encontraron articulos para cargar pedidos.\n Sincronice articulos.");
				}
			}
				
			if (v.getId() == findViewById(R.id.menu_salir).getId())
				salir();
			
			if (v.getId() == findViewById(R.id.menu_clientes).getId())
			{
				startActivity(new Intent(MenuActivity.this,
						ClientesActivity.class));
				finish();
			}
			
			if (v.getId() == findViewById(R.id.menu_acercade).getId())
			{
				startActivity(new Intent(MenuActivity.this,
						AcercaDeActivity.class));
				finish();
			}
			
			if (v.getId() == findViewById(R.id.menu_novedades).getId())
			{
				startActivity(new Intent(MenuActivity.this,
						NovedadesActivity.class));
				finish();
			}

			if (v.getId() == findViewById(R.id.menu_cobros).getId()) 
			{
				// Collections open only for a loaded user whose collection flag is 'S' in any
				// case; otherwise the click does nothing. All six extras are sent as empty
				// strings.
				if (usuario != null && usuario.getUsr_ing_cob().trim().equalsIgnoreCase("S")) 
				{
					Intent i = new Intent(MenuActivity.this,
							CobranzaActivity.class);
					i.putExtra("cli_ide", "");
					i.putExtra("cli_apn", "");
					i.putExtra("ped_cod", "");
					i.putExtra("car_pto_nro", "");
					i.putExtra("car_nro", "");
					i.putExtra("origen", "");
					startActivity(i);
					finish();
				}
			}

			if (v.getId() == findViewById(R.id.menu_liq_fisica).getId()){
				startActivity(new Intent(MenuActivity.this, LiqFisicaActivity.class));			
				finish();
			}
			if (v.getId() == findViewById(R.id.menu_liq_monetaria).getId()){
				startActivity(new Intent(MenuActivity.this, LiqMonetariaActivity.class));
				finish();
			}
			if (v.getId() == findViewById(R.id.menu_encuestas).getId()){
				startActivity(new Intent(MenuActivity.this, EncuestasActivasActivity.class));
				finish();
			}
			if (v.getId() == findViewById(R.id.menu_cobros_lista).getId()){
				startActivity(new Intent(MenuActivity.this, CobrosActivity.class));
				finish();
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{		
		salir();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onStop() {
		// Closes the connection opened in onStart, keeping the open and close calls paired.
		simgestion.db_close();
		super.onStop();
	}
}

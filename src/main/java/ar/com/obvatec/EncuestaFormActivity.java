/*
 * Builds a satisfaction-survey form from data read through DataBaseInterface and saves the answers
 * back to it. The first survey's description and status are shown, then one block per question: a
 * spinner for LIST, checkboxes for CHECKBOX, or a single-line field for VALOR. The database is
 * opened and the form built only on the first onStart, and the database is closed in onDestroy.
 * Spinner selections and text fields that lose focus each write through
 * preguntas_guardarRespuesta. The save menu item clears focus, so a pending text answer is stored
 * before the results are shown.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Encuesta;
import ar.com.obvatec.clases.PreguntaEncuesta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

public class EncuestaFormActivity extends Activity {

	private TextView item_encuestadescripcion,item_encuestaestado;
	private Context context;
	private View.OnClickListener manejaClickListener = new EventoClick();
	private AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();
	private ProgressDialog progressDialog;
	private String msg = "";
	private String excepcion = "";
	private String filtro = "";
	/**
	 * Null until the first onStart, and used there as the sign that the form has not been built
	 * yet; the per-question listeners also write through it.
	 */
	private DataBaseInterface simgestion;
	private Usuario usuario;
	/**
	 * Set from the user's primary URL on each onStart when a user is found.
	 */
	private String url_sinc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encuesta_form);
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
		context=this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.encuesta_form, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The save item runs finalizarEncuesta; every other item goes to the base class.
		case R.id.ic_guardar:
			finalizarEncuesta();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	protected void onStart() {
		// Setup runs once per activity instance, so a return from the background (onStop, then
		// onStart) does not append the question blocks a second time; the user lookup below runs
		// on every start.
		if (simgestion == null) {
			simgestion = new DataBaseInterface(context);
			simgestion.db_open();
			inicializaControles();
			agregaListeners();
			limpiarDatos();
		}
		try {
			// With an empty filter, if no user comes back a dialog is shown and url_sinc keeps its
			// previous value.
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) 
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
			else 
				url_sinc = usuario.getUrl_primaria();
		} 
		catch (EventoExcepcion e) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}
		super.onStart();
	}

	private void inicializaControles() {
		item_encuestadescripcion = (TextView)findViewById(R.id.item_encuestadescripcion);

		item_encuestaestado = (TextView)findViewById(R.id.item_encuestaestado);
	}

	private void finalizarEncuesta() {
		// Clearing focus fires the VALOR field listener, which saves the typed text before
		// resultados_buscar reads the results.
		View enFoco = getCurrentFocus();
		if (enFoco != null)
			enFoco.clearFocus();
		String scrpurl=simgestion.resultados_buscar();
		Utils.showDialog(context, scrpurl);
	}

	private void limpiarDatos() {
		try {
			// Only the first survey row is used; an empty list leaves the form with no description
			// and no questions.
			ArrayList<Encuesta> listaEncuestas = simgestion.encuesta_buscar("LIMIT 1 ");
			if (listaEncuestas.size()>0) {
				item_encuestadescripcion.setText("Encuesta de Satisfaccion "+listaEncuestas.get(0).getEnc_descripcion());
				item_encuestaestado.setText("Pendiente");
				// A value above zero replaces "Pendiente"; for example, 0 keeps "Pendiente" and 1
				// shows "FINALIZADA".
				if (listaEncuestas.get(0).getEnc_finalizada()>0) 
					item_encuestaestado.setText("FINALIZADA");

				final LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayoutEncuestaForm);

				ArrayList<PreguntaEncuesta> listaPreguntas = simgestion.preguntas_buscar("");
				if (listaPreguntas.size()>0) {
					Integer id=0;		
					for (int i=0; i<listaPreguntas.size();i++) {
						// Question index 0 gets view id 1 and index 3 gets id 4; spinners and text
						// fields use this id.
						id = i+1;
						LinearLayout aux = new LinearLayout(context);
						aux.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
						aux.setOrientation(LinearLayout.VERTICAL);
						aux.setPadding(0, 0, 0, 12);

						final PreguntaEncuesta preg = listaPreguntas.get(i);

						TextView tv = new TextView(context);
						tv.setText(preg.getTexto());
						tv.setTextColor(Color.GRAY);
						tv.setPadding(0, 8, 0, 3);
						if (preg.getTipo().trim().equalsIgnoreCase("LIST")) {

							// Spinner en modo dialogo
							Spinner sp = new Spinner(context,0);
							sp.setId(id);

							// With no valid values the label is skipped, yet the empty spinner is
							// still added below.
							if (preg.getListaValoresValidos().size()>0) {
								aux.addView(tv);

								String[] tipos =  preg.getListaValoresValidos().toArray(new String[preg.getListaValoresValidos().size()]); 

								ArrayAdapter<String> adapter =  new ArrayAdapter<String>(context,
										R.layout.item_spinner,tipos);
								sp.setAdapter(adapter);

								// Preselects the stored answer; when it is not in the list,
								// indexOf gives -1 and the spinner keeps its default first item.
								Integer idx = preg.getListaValoresValidos().indexOf(preg.getRespuesta());
								if (idx>-1)
									sp.setSelection(idx);
							}

							sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									// Saves the trimmed item text with the constant "1" and the
									// trimmed, upper-cased user name.
									String valor = parent.getItemAtPosition(position).toString().trim();
									try {
										simgestion.preguntas_guardarRespuesta(preg.getEncuesta(), preg.getEncuestadetalleid(), "1", valor,usuario.getUsr_name().trim().toUpperCase());
									} catch (EventoExcepcion e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
							aux.addView(sp);
						}    
						else if (preg.getTipo().trim().equalsIgnoreCase("CHECKBOX")) {
							if (preg.getListaValoresValidos().size()>0) {
								aux.addView(tv);
								for (int j=0; j<preg.getListaValoresValidos().size(); j++) {
									String valor = preg.getListaValoresValidos().get(j);
									CheckBox cb = new CheckBox(this);
									cb.setText(valor.trim().toUpperCase());
									// Option ids start at 100, so the first option is 100 and the
									// second 101; these ids repeat for each CHECKBOX question.
									cb.setId(j+100);
									aux.addView(cb);
								}
							}
						}
						else if (preg.getTipo().trim().equalsIgnoreCase("VALOR")) {
							aux.addView(tv);
							EditText et = new EditText(context);
							et.setId(id);
							et.setText("");
							et.setMinLines(1);
							et.setMaxLines(1);
							et.setSingleLine();
							// The trimmed stored answer replaces the empty text set above.
							et.setText(preg.getRespuesta().trim());
							// INT fields take at most 8 characters from a numeric keyboard; any
							// other field type gets plain text input.
							if (preg.getTipocampo().equalsIgnoreCase("INT")) {
								et.setWidth(25);
								et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
								et.setInputType(InputType.TYPE_CLASS_NUMBER);
							}
							else 
								et.setInputType(InputType.TYPE_CLASS_TEXT);
							// Guarda la respuesta al perder el foco
							et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									// Saves only when focus is lost; the text is upper-cased but
									// not trimmed.
									if (hasFocus) return;
									String text = ((EditText)v).getText().toString().toUpperCase();
									try {
										simgestion.preguntas_guardarRespuesta(preg.getEncuesta(), preg.getEncuestadetalleid(), "1", text,usuario.getUsr_name().trim().toUpperCase());
									} catch (EventoExcepcion e) {
										e.printStackTrace();
									}
								}
							});
							aux.addView(et);
						}
						// Question blocks are appended to the form layout in list order.
						ll.addView(aux);
					}
				}
			}
		} 
		catch (EventoExcepcion e) {
			// A database error during the build shows a notification, and any blocks already added
			// stay on screen.
			Utils.mostrarNotificacion(context, "Error al recuperar Encuesta de Satisfacción!");
		} 
	}

	private void agregaListeners() {

	}

	private void irAtras() {
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back opens MenuActivity and finishes this screen instead of only popping the back stack.
		startActivity(new Intent(this, MenuActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened on the first onStart.
		simgestion.db_close();
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	public class EventoClick implements View.OnClickListener 
	{ 
		@Override
		public void onClick(View v) {

		} 
	} 	
	private class EventoItemClickListener implements AdapterView.OnItemClickListener
	{ 
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) 
		{

		} 
	} 	
}

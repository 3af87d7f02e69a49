/*
 * Lists Novedad entries in item_novedad rows. Each row has a text summary of state, type, internal
 * code and keys, a checkbox, and a background color for its state. Ticking or unticking moves an
 * item between "ELIMINADO" and "SIN TRANSFERIR", stores the change through the database helper
 * opened in the constructor, and redraws the row's text and color. The holder and estado fields
 * are overwritten on every bind and by the listener, so the listener works through the row view
 * and holder captured in final locals.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NovedadesListaAdapter extends ArrayAdapter<Novedad> {
	 ViewHolder holder = null;
	private LayoutInflater inflater;
	private DataBaseInterface simgestion;
	String estado;

	private Context context;
	public NovedadesListaAdapter(Context context, List<Novedad> novedades) {

		super(context, 0, novedades);

		simgestion = new DataBaseInterface(context);
		simgestion.db_open();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Novedad novedad = getItem(position);

		holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_novedad, null);
			holder = new ViewHolder();
			holder.setTextView((TextView) convertView
					.findViewById(R.id.textViewTitle));
			holder.setCheckBox((CheckBox) convertView
					.findViewById(R.id.checkBox));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final View fila = convertView;
		// Holder de esta fila, para que el listener actualice su propio texto
		final ViewHolder filaHolder = holder;
		
		String fecha = novedad.getFecha();
		estado = novedad.getEstado();
		String tipo = novedad.getTipo();
		String clave1 = novedad.getClave1();
		String clave2 = novedad.getClave2();
		// The tag holds the internal code, which the listener compares with its own item before
		// acting.
		holder.getCheckBox().setTag(novedad.getCodigointerno());
		holder.getTextView().setText(
				novedad.getEstado() + "\t" + tipo + " \n "
						+ novedad.getCodigointerno() + " \n" + clave1 + "- "
						+ clave2);
		// On a recycled row this can fire the previous item's listener, still attached from an
		// earlier bind; that item's code no longer matches the new tag, so it is left alone.
		holder.getCheckBox().setChecked(novedad.getEstado().equalsIgnoreCase("ELIMINADO"));
		changeBackground(getContext(), fila, estado);

		// Listener for changing value
		holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				// Items in any other state, such as "TRANSFERIDO", ignore the toggle: the box
				// changes on screen but the item, the database and the background stay as they
				// were.
				if(novedad.getEstado().equalsIgnoreCase("ELIMINADO") || novedad.getEstado().equalsIgnoreCase("SIN TRANSFERIR")){
					String viewTag = (String) view.getTag();
					if (novedad.getCodigointerno().equalsIgnoreCase(viewTag)) {
						novedad.setChecked(isChecked);
						novedad.setEstado(isChecked ? "ELIMINADO"
								: "SIN TRANSFERIR");
						estado = novedad.getEstado();
						changeBackground(getContext(), fila, estado);
						if (novedad.getEstado().equalsIgnoreCase("ELIMINADO")) {
							// Fecha actual
							SimpleDateFormat s = new SimpleDateFormat(
									"dd/MM/yyyy");
							s.format(new Date());
							Calendar calo = Calendar.getInstance();
							// Deletion stamps today's date as day/month/four-digit year.
							String fecha = s.format(calo.getTime());
							try {
								simgestion.novedad_eliminar(
										novedad.getCodigointerno(), novedad.getTipo(), fecha,
										"ELIMINADO");
								filaHolder.getTextView().setText(
										"ELIMINADO\t" + novedad.getTipo()
												+ " \n "
												+ novedad.getCodigointerno()
												+ " \n" + novedad.getClave1()
												+ "- " + novedad.getClave2());
							} catch (EventoExcepcion e) {
								e.printStackTrace();
							}
						} else {
							try {
								// Restoring passes a fixed date string and the "SIN TRANSFERIR"
								// state instead of today's date.
								simgestion.novedad_eliminar(
										novedad.getCodigointerno(), novedad.getTipo(),
										"31/12/1899", "SIN TRANSFERIR");
								filaHolder.getTextView().setText(
										"SIN TRANSFERIR\t" + novedad.getTipo()
												+ " \n "
												+ novedad.getCodigointerno()
												+ " \n" + novedad.getClave1()
												+ "- " + novedad.getClave2());
							} catch (EventoExcepcion e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		});
		return convertView;
	}

	/**
	 * Alpha 128 makes the red, yellow and green tints half transparent, and unknown states get
	 * plain white; calling this on each bind replaces the color a recycled row had before.
	 */
	private void changeBackground(Context context, View row, String value) {
		if (value.equalsIgnoreCase("ELIMINADO")) {
			row.setBackgroundColor(Color.argb(128, 255, 50, 50));
		} else if (value.equalsIgnoreCase("SIN TRANSFERIR")) {
			row.setBackgroundColor(Color.argb(128, 240, 240, 50));

		} else if (value.equalsIgnoreCase("TRANSFERIDO")) {
			row.setBackgroundColor(Color.argb(128, 50, 255, 50));
		} else {
			row.setBackgroundColor(Color.WHITE);
		}
	}
}

/*
 * Renders survey questions in one of four row layouts, chosen by the question's trimmed,
 * case-insensitive tipo: LIST, CHECKBOX, VALOR, or an info layout for anything else.
 * getViewTypeCount and getItemViewType tell the ListView which recycled row belongs to which kind,
 * so any convertView passed to getView was already inflated for the same tipo. That is why getView
 * picks a layout only when it has to inflate one. Every row sets the question text, and LIST rows
 * also get a spinner filled with the question's valid values.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.PreguntaEncuesta;

import java.util.ArrayList;

public class PreguntasAdapter extends ArrayAdapter<PreguntaEncuesta> {
	
	public PreguntasAdapter(Context context, ArrayList<PreguntaEncuesta> contacts) {
	   super(context, 0, contacts);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, 0 to 3.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		// For example, " checkbox " trims to CHECKBOX and gives 1, while an unrecognized tipo
		// gives 3.
		String tipo = getItem(position).getTipo().trim();
		if(tipo.equalsIgnoreCase("LIST"))
			return 0;
		else if(tipo.equalsIgnoreCase("CHECKBOX"))
			return 1;
		else if(tipo.equalsIgnoreCase("VALOR"))
			return 2;
		return 3;
	}
	
	@Override
   public View getView(int position, View convertView, ViewGroup parent) {
	   // Get the data item for this position
       PreguntaEncuesta c = getItem(position);
       
	   // Check if an existing view is being reused, otherwise inflate the view
	   View v = convertView;
	   if (v == null) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// This mapping must stay the same as getItemViewType, otherwise a recycled row of another
		// layout would be reused for this tipo.
		if(c.getTipo().trim().equalsIgnoreCase("LIST"))
	    	v = inflater.inflate(R.layout.item_encuesta_lista, parent, false);
		else if(c.getTipo().trim().equalsIgnoreCase("CHECKBOX"))
	    	v = inflater.inflate(R.layout.item_encuesta_checkbox, parent, false);
		else if(c.getTipo().trim().equalsIgnoreCase("VALOR"))
	    	v = inflater.inflate(R.layout.item_encuesta_valor, parent, false);
		else
			v = inflater.inflate(R.layout.item_encuesta_info, parent, false);
	   }
	   
	   TextView item_pregunta = (TextView) v.findViewById(R.id.item_pregunta);
       item_pregunta.setText(c.getTexto());
	   if(c.getTipo().trim().equalsIgnoreCase("LIST")){
		   Spinner item_lista = (Spinner) v.findViewById(R.id.item_lista);
		   
		   // The spinner is filled only when the layout has item_lista and the question has at
		   // least one valid value.
		   if (item_lista != null && c.getListaValoresValidos().size()>0) {
			    String[] valores = c.getListaValoresValidos().toArray(new String[c.getListaValoresValidos().size()]);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, 
				    	    valores);

				    // A new String adapter is built on each getView call, from an array sized to
				    // the list.
				    item_lista.setAdapter(adapter);
				    
	        }
	   }else if(c.getTipo().trim().equalsIgnoreCase("CHECKBOX")){
		   
	   }else if(c.getTipo().trim().equalsIgnoreCase("VALOR")){
			EditText item_valor = (EditText) v.findViewById(R.id.item_valor);
	   }
	   
	   
	   // Return the completed view to render on screen
	   return v;
	}
}

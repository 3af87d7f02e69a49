/*
 * Binds Cliente items to the item_contacto row layout: name with code, address, locality, the
 * descriptions from getCli_siv_des and getCli_cov_des, the list price line and a status. A
 * recycled row is reused when the list passes one in, and the layout is inflated only otherwise.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Cliente;

import java.util.ArrayList;

public class ClientesAdapter extends ArrayAdapter<Cliente> {
	public ClientesAdapter(Context context, ArrayList<Cliente> contacts) {
		super(context, 0, contacts);
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
	   // Get the data item for this position
	   Cliente cliente = getItem(position);
       // Check if an existing view is being reused, otherwise inflate the view
       View view = convertView;
       if (view == null) {
    	   LayoutInflater inflater = LayoutInflater.from(getContext());
    	   view = inflater.inflate(R.layout.item_contacto, parent, false);
       }
       TextView item_cli1 = (TextView) view.findViewById(R.id.item_cli1);
       TextView item_cli2 = (TextView) view.findViewById(R.id.item_cli2);
       TextView item_cli3 = (TextView) view.findViewById(R.id.item_cli3);
       TextView item_cli4 = (TextView) view.findViewById(R.id.item_cli4);
       TextView item_cli5 = (TextView) view.findViewById(R.id.item_cli5);
       TextView item_cli6 = (TextView) view.findViewById(R.id.item_cli6);
       TextView item_cli7 = (TextView) view.findViewById(R.id.item_cli7);
       TextView item_cli8 = (TextView) view.findViewById(R.id.item_cli8);
       
       // Populate the data into the template view using the data object
       item_cli1.setText(Utils.recortaCadena(cliente.getCli_apn().toString().trim(),45) + " (" + cliente.getCli_cod() + ")");
       item_cli2.setText(cliente.getCli_dir());
       item_cli3.setText(cliente.getCli_loc());
       item_cli4.setText(cliente.getCli_siv_des());  
       item_cli5.setText("LP: " + cliente.getCli_lpr_des());
       item_cli6.setText(cliente.getCli_cov_des());
       item_cli7.setText(cliente.getEstado());
       item_cli8.setText(""); 
       
       // The list price field still gets its text, but it and the always empty item_cli8 are given
       // zero height on every row, so neither takes up space.
       item_cli5.setVisibility(1);
	   item_cli8.setHeight(0);
	   item_cli5.setHeight(0);
   
       // Return the completed view to render on screen
       return view;
   }
}

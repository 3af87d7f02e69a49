/*
 * Binds RenglonEnvases container lines to the item_linea_envase row layout, splitting each
 * quantity into whole bundles and leftover units when a bundle holds more than one unit.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.RenglonEnvases;

import java.util.ArrayList;

public class DetalleEnvasesAdapter extends ArrayAdapter<RenglonEnvases> {
	private Context context;
	
	public DetalleEnvasesAdapter(Context pcontext, ArrayList<RenglonEnvases> obj) {
		super(pcontext, 0, obj);
		context=pcontext;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  
		final RenglonEnvases obj = getItem(position);
		
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.item_linea_envase, parent, false);
		}
		TextView item_env_des = (TextView) view.findViewById(R.id.item_env_des);
		TextView item_can_env = (TextView) view.findViewById(R.id.item_can_env);
		TextView item_bultos = (TextView) view.findViewById(R.id.item_bultos);
		TextView item_unidades = (TextView) view.findViewById(R.id.item_unidades);
		TextView item_uni_x_bul = (TextView) view.findViewById(R.id.item_uni_x_bul);

		item_env_des.setText(obj.getPed_det_env_des() +" ("+obj.getPed_det_env_cod()+")");
		// The total quantity stays in this field whichever way it is split below.
		item_can_env.setText(""+obj.getPed_det_cant_art());
		
		item_uni_x_bul.setText("U/B: "+obj.getPed_det_art_uni_x_bul());
		// Defaults for one unit per bundle or fewer: no bundles, and the whole quantity counts as
		// units.
		item_bultos.setText("0");
 		item_unidades.setText(""+obj.getPed_det_cant_art());
		// Whole bundles come from dividing and truncating, and the leftover from the remainder.
		// For example, 25 units at 12 per bundle show 2 bundles and 1.0 units.
		if(obj.getPed_det_art_uni_x_bul() > 1){
			Integer bultos = (int) (obj.getPed_det_cant_art() / obj.getPed_det_art_uni_x_bul());
			Double unidades = obj.getPed_det_cant_art() % obj.getPed_det_art_uni_x_bul() * 1.0;
			item_bultos.setText(""+bultos);
			item_unidades.setText(""+unidades);
		}
		
		return view;
	}
	
}

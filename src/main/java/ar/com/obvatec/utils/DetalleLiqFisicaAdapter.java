/*
 * Binds LiqFisicaDet lines to the item_liq_fisica_det row layout, showing client, order code,
 * units, bundles, price and the order number followed by the letter-point-number triple.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.LiqFisicaDet;

import java.util.ArrayList;

public class DetalleLiqFisicaAdapter extends ArrayAdapter<LiqFisicaDet> {
	public DetalleLiqFisicaAdapter(Context context, ArrayList<LiqFisicaDet> obj) {
		super(context, 0, obj);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  
		final LiqFisicaDet obj = getItem(position);
		
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.item_liq_fisica_det, parent, false);
		}
		 // The local names do not follow the layout ids in order: item_art2 to item_art5 map to
		 // item_pedido3 to item_pedido6, and item_art6 maps to item_pedido2.
		 TextView item_art1 = (TextView) view.findViewById(R.id.item_pedido1);
		 TextView item_art2 = (TextView) view.findViewById(R.id.item_pedido3);
		 TextView item_art3 = (TextView) view.findViewById(R.id.item_pedido4);
	     TextView item_art4 = (TextView) view.findViewById(R.id.item_pedido5);
	     TextView item_art5 = (TextView) view.findViewById(R.id.item_pedido6);
	     TextView item_art6 = (TextView) view.findViewById(R.id.item_pedido2);
			
		item_art1.setText(obj.getPed_cli_cod()+"-"+obj.getPed_cli_apn());	     
		item_art2.setText(obj.getPed_cod());		
		item_art3.setText("Unidades: "+obj.getPed_det_cant_art());
		item_art4.setText("Bultos: "+obj.getPed_det_cant_bul());			
		item_art5.setText("Pr $: "+obj.getPed_det_precio());
		// A tab follows the order id, and the letter, point and number are joined with dashes.
		item_art6.setText("Nro Ped: "+obj.getPed_id()+"  \t" +obj.getPed_cfi_let()+"-"+obj.getPed_cfi_pto_nro()+"-"+obj.getPed_cfi_nro());
		      
		return view;
	}
}

/*
 * Binds RenglonPedido order lines to the item_linea_pedido row layout. It shows the article,
 * price, units per bundle, returned and free quantities, discount, packaging type and a line
 * total. The total charges bundles when there are any, and otherwise charges units minus free
 * units, scaled by the discount factor.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.RenglonPedido;

import java.util.ArrayList;

public class DetallePedidoAdapter extends ArrayAdapter<RenglonPedido> {
	public DetallePedidoAdapter(Context context, ArrayList<RenglonPedido> obj) {
		super(context, 0, obj);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  
		final RenglonPedido obj = getItem(position);
		
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.item_linea_pedido, parent, false);
		}
		 TextView item_art1 = (TextView) view.findViewById(R.id.item_lineaart1);
		 TextView item_precio_art2 = (TextView) view.findViewById(R.id.item_precio_lineaart2);
		 TextView item_uni_bul_art3 = (TextView) view.findViewById(R.id.item_uni_bul_lineaart3);
	     TextView item_dev_art4 = (TextView) view.findViewById(R.id.item_dev_lineaart4);
	     TextView item_sincar_art5 = (TextView) view.findViewById(R.id.item_sincar_lineaart5);
	     TextView item_art6 = (TextView) view.findViewById(R.id.item_lineaart6);
	     TextView item_dto_art7 = (TextView) view.findViewById(R.id.item_dto_lineaart7);
	     TextView item_tot_art8 = (TextView) view.findViewById(R.id.item_tot_lineaart8);
	     TextView item_can_art9 = (TextView) view.findViewById(R.id.item_can_lineaart9);
		 TextView item_mot_lineaart11 = (TextView) view.findViewById(R.id.item_mot_lineaart11);
		 TextView item_tipo_empaque = (TextView) view.findViewById(R.id.item_tipo_empaque);
		 TextView item_can_x_kg = (TextView) view.findViewById(R.id.item_can_x_kg);
		 
		 // The description goes through Utils.recortaCadena with a limit of 45, and the code is
		 // then added in parentheses.
		 item_art1.setText(Utils.recortaCadena(obj.getPed_det_art_des(),45)+" ("+obj.getPed_det_art_cod()+")");
	     item_precio_art2.setText("$ "+obj.getPed_det_precio());
	     item_uni_bul_art3.setText(""+obj.getPed_det_art_uni_x_bul());
	     item_dev_art4.setText(""+obj.getPed_det_devueltos());
	     item_sincar_art5.setText(""+obj.getPed_det_cant_sin_car());
	     item_dto_art7.setText("Dscto %:  "+obj.getPed_det_descuento());
		 item_tipo_empaque.setText(obj.getPed_det_tipo_emp());
	     // Default used unless the line is counted in units and has the variable-units flag set.
	     item_can_x_kg.setText("Un/KG: 0.0");
	     
	     // The reason for free units is shown only when there are free units, so recycled rows do
	     // not keep an old reason.
	     if(obj.getPed_det_cant_sin_car() > 0 ){
	    	 item_mot_lineaart11.setText(""+obj.getPed_det_mot_sin_cargo());
	     }else{
	    	 item_mot_lineaart11.setText("");
	     }
	     
	     Double totalLinea;
	     // factor a aplicar sobre el precio segun el porcentaje de descuento
	     Double porc = ( 100.0 - obj.getPed_det_descuento())/100.0;
	     // Bundle quantity wins when positive, and free units are not subtracted in this branch.
	     if (obj.getPed_det_cant_bul() > 0){
	    	 item_can_art9.setText(""+obj.getPed_det_cant_bul());
	    	 totalLinea = obj.getPed_det_cant_bul() * obj.getPed_det_precio() * porc;
	     }else{
	    	 item_can_art9.setText(""+obj.getPed_det_cant_art());
	    	 // Example: 5 units with 1 free at price 20 and 10 percent off gives (5 - 1) * 20 *
	    	 // 0.9 = 72.
	    	 totalLinea = (obj.getPed_det_cant_art() - obj.getPed_det_cant_sin_car()) * obj.getPed_det_precio() * porc;
			 if(obj.getPed_art_uni_bul_variable() > 0){
	        	 item_can_x_kg.setText("Un/KG: "+obj.getPed_can_art_x_kg());
	         }
	     }
	     // Utils.redondear is given the total and 2.
	     item_tot_art8.setText("$ "+Utils.redondear(totalLinea, 2));
			
		return view;
	}
}

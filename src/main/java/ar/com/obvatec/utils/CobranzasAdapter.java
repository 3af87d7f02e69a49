/*
 * Binds Cobranza payment records to the item_cobro_info row layout: client with identifier,
 * internal number, amount, status, order, load number and value type. The cheque number, due date
 * and bank rows are filled only when the value type code is above 1. For any other type those
 * three rows are emptied and given zero height, and each bind resets them, because list rows are
 * recycled.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Cobranza;

import java.util.ArrayList;

public class CobranzasAdapter extends ArrayAdapter<Cobranza> {
	public CobranzasAdapter(Context context, ArrayList<Cobranza> contacts) {
		super(context, 0, contacts);
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
	   // Get the data item for this position
	   Cobranza c = getItem(position);
       // Check if an existing view is being reused, otherwise inflate the view
       View view = convertView;
       if (view == null) {
    	   LayoutInflater inflater = LayoutInflater.from(getContext());
    	   view = inflater.inflate(R.layout.item_cobro_info, parent, false);
       }
       TextView item_cliente = (TextView) view.findViewById(R.id.item_cliente);
       TextView item_nro_cobro = (TextView) view.findViewById(R.id.item_nro_cobro);
       TextView item_importe = (TextView) view.findViewById(R.id.item_importe);
       TextView item_estado = (TextView) view.findViewById(R.id.item_estado);
       TextView item_carga = (TextView) view.findViewById(R.id.item_carga);
       TextView item_pedido = (TextView) view.findViewById(R.id.item_pedido);
       TextView item_nro_che = (TextView) view.findViewById(R.id.item_nro_che);
       TextView item_fec_vto = (TextView) view.findViewById(R.id.item_fec_vto);
       TextView item_tipo_valor = (TextView) view.findViewById(R.id.item_tipo_valor);
       TextView item_banco = (TextView) view.findViewById(R.id.item_banco);
      
       // Populate the data into the template view using the data object
       item_cliente.setText(Utils.recortaCadena(c.getCob_mov_cli_apn().toString().trim(),45) + " (" + c.getCob_mov_cli_ide() + ")");
       item_nro_cobro.setText(c.getCob_codinterno());
       item_importe.setText("$ " + c.getCov_mov_imp());
       item_estado.setText(c.getCob_mov_est());
       // Cleared first so a recycled row never shows the order of another record when this one has
       // none.
       item_pedido.setText("");
       if (c.getCob_ped_cod()!=null) {
    	   item_pedido.setText(c.getCob_ped_cod().trim()); 
       }
       // Shown as point-number, for example "Carga: 3-1520".
       item_carga.setText("Carga: " + c.getCob_mov_car_pto_nro() + "-" + c.getCob_mov_car_nro());
       item_tipo_valor.setText("" + c.getCob_mov_tva_des());
       
       // Visibility is set back on every bind because the else branch below may have altered it on
       // this recycled view.
       item_nro_che.setVisibility(View.VISIBLE);
       item_fec_vto.setVisibility(View.VISIBLE);
       item_banco.setVisibility(View.VISIBLE);
       
       // Value type codes above 1 carry cheque data. setHeight fixes both the minimum and maximum
       // height, so resetting the line limits undoes a zero height left by an earlier bind of this
       // view.
       if (c.getCob_mov_tva_cod() > 1) {    	   
    	    item_nro_che.setText(c.getCob_mov_nro_che());
    	    item_fec_vto.setText(c.getCob_mov_fec_ven());
    	    item_banco.setText(c.getCob_mov_ban_des());
    	    item_nro_che.setMinLines(0);
    	    item_nro_che.setMaxLines(Integer.MAX_VALUE);
    	    item_fec_vto.setMinLines(0);
    	    item_fec_vto.setMaxLines(Integer.MAX_VALUE);
    	    item_banco.setMinLines(0);
    	    item_banco.setMaxLines(Integer.MAX_VALUE);
       } else{
    	   // Other value types: the three cheque rows are collapsed to zero height and emptied.
    	   item_nro_che.setVisibility(1);
           item_nro_che.setHeight(0);
    	   item_fec_vto.setVisibility(1);
           item_fec_vto.setHeight(0);
    	   item_banco.setVisibility(1);
           item_banco.setHeight(0);
           item_nro_che.setText("");
    	   item_fec_vto.setText("");
    	   item_banco.setText("");
       }
       return view;
   }
}

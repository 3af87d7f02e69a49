/*
 * Binds each Pedido to a row inflated from the item_pedido layout, filling ten text views with
 * client, address, order code, total, state, line counts, load number, fiscal voucher and ids.
 * Because the ListView hands back recycled rows, every view whose content depends on a condition
 * is reset on each call: the load view's visibility is set on both branches, the state color is
 * set on every branch, and the two flag views are cleared before being filled.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Pedido;

import java.util.ArrayList;

public class PedidosBuscarAdapter extends ArrayAdapter<Pedido> {
    private Context context;
	
	public PedidosBuscarAdapter(Context pcontext, ArrayList<Pedido> contacts) {
	   super(pcontext, 0, contacts);
	   context=pcontext;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	   // Get the data item for this position
       Pedido obj = getItem(position);
	   // Check if an existing view is being reused, otherwise inflate the view
	   if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(getContext());
	    convertView = inflater.inflate(R.layout.item_pedido, parent, false);
	   }
	   // Lookup view for data population
	   TextView item_pedido1 = (TextView) convertView.findViewById(R.id.item_pedido1);
	   TextView item_pedido2 = (TextView) convertView.findViewById(R.id.item_pedido2);
	   TextView item_pedido3 = (TextView) convertView.findViewById(R.id.item_pedido3);
	   TextView item_total_pedido4 = (TextView) convertView.findViewById(R.id.item_total_pedido4);
	   TextView item_estado_pedido5 = (TextView) convertView.findViewById(R.id.item_estado_pedido5);
	   TextView item_lineas_pedido6 = (TextView) convertView.findViewById(R.id.item_lineas_pedido6);
	   TextView item_pedido7 = (TextView) convertView.findViewById(R.id.item_pedido7);
	   TextView item_pedido8 = (TextView) convertView.findViewById(R.id.item_pedido8);
	   TextView item_pedido9 = (TextView) convertView.findViewById(R.id.item_pedido9);
	   TextView item_pedido10 = (TextView) convertView.findViewById(R.id.item_pedido10);

	   item_pedido1.setText(obj.getPed_cli_apn());
	   // Address and locality each go through Utils.inicializaValor with their own fallback text
	   // and are joined by " - ".
	   item_pedido2.setText(Utils.inicializaValor(obj.getPed_cli_dir(),"Direccion desconocida")+" - "+Utils.inicializaValor(obj.getPed_cli_loc(),""));
	   item_pedido3.setText(obj.getPed_cod().trim()+" \t- "+obj.getPed_cov_des().trim());
	   item_total_pedido4.setText("Total $: "+Utils.redondear(obj.getPed_tot(), 2));
	   item_estado_pedido5.setText(obj.getPed_estado());
	   // Puts the count of Renglon entries held by the order next to the header's own line count,
	   // so the two figures can be compared on screen.
	   item_lineas_pedido6.setText("Lineas:" + obj.getRenglon().size()+"  Cab:"+obj.getPed_tot_lineas());
	    // The load number appears only when it is positive, as "Carga: point-number". For zero or
	    // less the view becomes GONE so it takes no space, and VISIBLE must be set again here in
	    // case a recycled row had it hidden.
	    if(obj.getPed_car_nro()>0){
	    	item_pedido7.setVisibility(TextView.VISIBLE);
	    	item_pedido7.setText("Carga: "+obj.getPed_car_pto_nro()+"-"+obj.getPed_car_nro());	    	
	    }else{
	    	item_pedido7.setVisibility(TextView.GONE);	    	
	    }
	    // The state comparison ignores case: INCOMPLETO is red, SIN TRANSFERIR is blue, and any
	    // other state is dark gray.
	    if(obj.getPed_estado().equalsIgnoreCase("INCOMPLETO"))
	    	item_estado_pedido5.setTextColor(Color.RED);
	    else if(obj.getPed_estado().equalsIgnoreCase("SIN TRANSFERIR"))
	    	item_estado_pedido5.setTextColor(Color.BLUE);
	    else
	    	item_estado_pedido5.setTextColor(Color.DKGRAY);
	    
	    // item_pedido8 is written only for CONTADO budgets, so without this reset a recycled row
	    // would keep a stale "PRES".
	    item_pedido8.setText("");
	    item_pedido9.setText("");
	    if(obj.getPed_presupuesto().trim().equalsIgnoreCase("CONTADO"))
	    	item_pedido8.setText("PRES");
	    
	    // The annulled suffix is dropped only when the trimmed baja date equals the literal
	    // compared below; for any other value it stays.
	    String anulado="\t\t* ANULADO";
	    if(obj.getPed_fec_baja().trim().equalsIgnoreCase("31/12/1899"))
	    	anulado = "";
	    // For example, letter A, point 3 and number 15 give "Cte Fiscal: A-3-15", with the
	    // annulled suffix appended when it applies.
	    item_pedido9.setText("Cte Fiscal: "+obj.getPed_cfi_let()+"-"+obj.getPed_cfi_pto_nro()+"-"+obj.getPed_cfi_nro()+
	    		anulado);
	    
	    item_pedido10.setText("Id SimG: "+obj.getPed_id_sinc()+"     Id Movil: "+obj.getPed_id());
	   // Return the completed view to render on screen
	   return convertView;
	}
}

/*
 * Shows each LiqMonetaria as a row in item_liq_monetaria with client, address, locality, order
 * code and condition, plus one amount whose source depends on the row's origen. "COBRO" rows show
 * the client's collections total computed by the database helper. Other rows show the item's own
 * efectivo. Both amounts go through Utils.redondear with 2. The helper is opened once in the
 * constructor and queried on every bind.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.LiqMonetaria;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;

import java.util.ArrayList;

public class LiqMonetariaAdapter extends ArrayAdapter<LiqMonetaria> {
	private Context context;
	private static  String path = Environment.getExternalStorageDirectory()+  "/imagenesarticulos/";
private DataBaseInterface simgestion;
	
	
	public LiqMonetariaAdapter(Context pcontext,ArrayList<LiqMonetaria> obj) {
       super(pcontext,0, obj);
       context=pcontext;
       simgestion = new DataBaseInterface(context);
	   simgestion.db_open();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
       // Obtenemos el dato para esta posición
       LiqMonetaria obj = getItem(position);
       // Comprobamos si ya estamos usando una vista vieja
       View rowView=convertView;
       if (rowView == null) {
    	   LayoutInflater inflater = LayoutInflater.from(getContext());
           rowView = inflater.inflate(R.layout.item_liq_monetaria, parent, false);
       }
      
       final TextView item_cli1 = (TextView)  rowView.findViewById(R.id.item_cli1);
       final TextView item_cli2 = (TextView)  rowView.findViewById(R.id.item_cli2);
       final TextView item_cli3 = (TextView)  rowView.findViewById(R.id.item_cli3);
       final TextView item_cli4 = (TextView)  rowView.findViewById(R.id.item_cli4);
       final TextView item_cli7 = (TextView)  rowView.findViewById(R.id.item_cli7);
       final TextView item_cli8 = (TextView)  rowView.findViewById(R.id.item_cli8);
       final TextView item_cli = (TextView)  rowView.findViewById(R.id.item_cli);
       final TextView item_cli9 = (TextView)  rowView.findViewById(R.id.item_cli9);
       
       // Text fields are cleared because the row may be recycled from another item; item_cli is
       // left out since both branches below set it.
       item_cli1.setText("");
       item_cli2.setText("");
       item_cli3.setText("");
       item_cli4.setText("");
       item_cli7.setText("");
       item_cli8.setText("");
       item_cli9.setText("");
       item_cli8.setText(obj.getPed_cod() + "");
       item_cli1.setText(Utils.recortaCadena(obj.getCli_apn().toString().trim(),45)+" ("+obj.getCli_cod()+")");
       item_cli2.setText(obj.getCli_dir());
       item_cli3.setText(obj.getCli_loc());
       Double cobrosMoviles = 0.0;
		try {
			// The sum runs for every row, before the origen check, with a condition fragment
			// starting with " and " that limits it to this client's code. If it throws
			// EventoExcepcion the trace is printed and the amount stays 0.0.
			cobrosMoviles = simgestion.cobranzas_calcular(" and cobranza_cliente_codigo = "+ obj.getCli_cod());
		} catch (EventoExcepcion e1) {
			e1.printStackTrace();
		}
		// Origen is compared ignoring case. Any value other than "COBRO" takes the order branch,
		// which shows the full CF letter-point-number instead of the letter alone.
		if (obj.getOrigen().equalsIgnoreCase("COBRO")){
		       item_cli7.setText("COB Nro." + obj.getPed_id() + "      Pd: " + obj.getPed_cfi_let());
		       item_cli.setText("Cobros $ ");
			   item_cli4.setText(Utils.redondear(cobrosMoviles,2) + "");
		}else{
	       item_cli7.setText("PED Nro." + obj.getPed_id() + "      CF: " + obj.getPed_cfi_let() +"-"+ obj.getPed_cfi_pto_nro() +"-"+ obj.getPed_cfi_nro());
	       item_cli.setText("Efectivo $ ");
		   item_cli4.setText(Utils.redondear(obj.getEfectivo(),2) + "");
		}
	   item_cli9.setText("("+obj.getCov_des() +")");
		
       return rowView;
   }

  
}

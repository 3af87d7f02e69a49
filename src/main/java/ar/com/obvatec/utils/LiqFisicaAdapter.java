/*
 * Shows each LiqFisica as a row in item_liq_fisica. Stock, sales movements and their difference
 * are each split into whole bulks plus leftover units, and a badge toggles a check flag on the
 * item. getView resets the visibility and texts a recycled row may still carry, hides the stock
 * and sales columns for items whose env flag is not "N", then fills in the figures. The toggle is
 * written through the database helper opened in the constructor and copied onto the in-memory
 * item, so later rebinds show the new state.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.LiqFisica;
import ar.com.obvatec.database.DataBaseInterface;

import java.util.ArrayList;

public class LiqFisicaAdapter extends ArrayAdapter<LiqFisica> {
	private Context context;
	private static  String path = Environment.getExternalStorageDirectory()+  "/imagenesarticulos/";
	int cBlue;
/**
 * Opened once per adapter in the constructor; every row's badge listener uses it to store the
 * check flag.
 */
private DataBaseInterface simgestion;
	
	
	public LiqFisicaAdapter(Context pcontext,ArrayList<LiqFisica> obj) {
       super(pcontext,0, obj);
       context=pcontext;
       cBlue=context.getResources().getColor(R.color.SMCMBlue4);
       simgestion = new DataBaseInterface(context);
	   simgestion.db_open();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
       // Obtenemos el dato para esta posición
       final LiqFisica obj = getItem(position);
       // Comprobamos si ya estamos usando una vista vieja
       View rowView=convertView;
       if (rowView == null) {
    	   LayoutInflater inflater = LayoutInflater.from(getContext());
           rowView = inflater.inflate(R.layout.item_liq_fisica, parent, false);
       }
       // Buscamos los Vistas para rellenar
       final TextView item_art3 = (TextView)  rowView.findViewById(R.id.item_art3);
       final TextView item_art4 = (TextView)  rowView.findViewById(R.id.item_art4);
       final TextView item_lf_art_des = (TextView)  rowView.findViewById(R.id.item_lf_art_des);
       final TextView item_lf_art_x_uni_bul = (TextView)  rowView.findViewById(R.id.item_lf_art_x_uni_bul);
       final TextView item_lf_stock_uni_tot = (TextView)  rowView.findViewById(R.id.item_lf_stock_uni_tot);
       final TextView item_lf_stock_uni = (TextView)  rowView.findViewById(R.id.item_lf_stock_uni);
       final TextView item_lf_stock_bul = (TextView)  rowView.findViewById(R.id.item_lf_stock_bul);

       final TextView item_lf_vtas_uni = (TextView)  rowView.findViewById(R.id.item_lf_vtas_uni);
       final TextView item_lf_vtas_uni_tot = (TextView)  rowView.findViewById(R.id.item_lf_vtas_uni_tot);
       final TextView item_lf_vtas_bul = (TextView)  rowView.findViewById(R.id.item_lf_vtas_bul);
       
       final TextView item_lf_total_bul = (TextView)  rowView.findViewById(R.id.item_lf_total_bul);
       final TextView item_lf_total_uni = (TextView)  rowView.findViewById(R.id.item_lf_total_uni);
       final TextView item_lf_total_uni_total = (TextView)  rowView.findViewById(R.id.item_lf_total_uni_total);
       
       
       final TextView item_art_env = (TextView)  rowView.findViewById(R.id.item_art_env);
       // Every row starts with all stock and sales columns visible because a recycled row may come
       // from an item whose columns were hidden below; without this reset an "N" item could show
       // gaps.
       item_art3.setVisibility(View.VISIBLE);
       item_art4.setVisibility(View.VISIBLE);
       item_lf_stock_uni_tot.setVisibility(View.VISIBLE);
       item_lf_stock_uni.setVisibility(View.VISIBLE);
       item_lf_stock_bul.setVisibility(View.VISIBLE);
       item_lf_vtas_uni.setVisibility(View.VISIBLE);
       item_lf_vtas_uni_tot.setVisibility(View.VISIBLE);
       item_lf_vtas_bul.setVisibility(View.VISIBLE);
       // Items whose env flag is anything other than "N", compared ignoring case, show only the
       // description, units per bulk and totals.
       if (!obj.getArt_env().equalsIgnoreCase("N")){
    	   item_art3.setVisibility(View.GONE);
           item_art4.setVisibility(View.GONE);
           item_lf_stock_uni_tot.setVisibility(View.GONE);
           item_lf_stock_uni.setVisibility(View.GONE);
           item_lf_stock_bul.setVisibility(View.GONE);
           item_lf_vtas_uni.setVisibility(View.GONE);
           item_lf_vtas_uni_tot.setVisibility(View.GONE);
           item_lf_vtas_bul.setVisibility(View.GONE);
       }
       QuickContactBadge item_lf_check = (QuickContactBadge)  rowView.findViewById(R.id.item_lf_check);
       // A new listener is attached on every bind so a recycled badge acts on the item now shown.
       // Tapping flips the flag between "S" and "N", stores it by article code, updates obj and
       // swaps the badge image and the description color (blue checked, red unchecked).
       item_lf_check.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (obj.getArt_lf_check().equalsIgnoreCase("S")){
            	   item_lf_art_des.setTextColor(Color.RED);
            	   simgestion.articulo_actualizarLf(obj.getArt_cod(), "N");
            	   obj.setArt_lf_check("N");
            	   view.setBackgroundResource(R.drawable.uncheck_48);
               }else{
            	   item_lf_art_des.setTextColor(cBlue);
            	   simgestion.articulo_actualizarLf(obj.getArt_cod(), "S");
            	   obj.setArt_lf_check("S");
            	   view.setBackgroundResource(R.drawable.checked_32);
               }
           }
       });
       // Rellenamos las vistas con los datos que correspondan
       item_art_env.setText(obj.getArt_env());
       item_lf_art_des.setText("");
       item_lf_art_x_uni_bul.setText("");
       item_lf_stock_uni_tot.setText("");
       item_lf_vtas_uni.setText("");
       item_lf_vtas_bul.setText("");
       item_lf_total_uni_total.setText("");
       item_lf_total_uni.setText("");
       item_lf_total_bul.setText("");
       
       // Any flag value other than "S" is drawn as unchecked.
       if (obj.getArt_lf_check().equalsIgnoreCase("S")){
    	   item_lf_check.setBackgroundResource(R.drawable.checked_32);
    	   item_lf_art_des.setTextColor(cBlue);
       }else{
    	   item_lf_check.setBackgroundResource(R.drawable.uncheck_48);
    	   item_lf_art_des.setTextColor(Color.RED);
       }
       item_lf_art_des.setText(Utils.recortaCadena(obj.getArt_des().trim(),40)+" ("+obj.getArt_cod()+")");
       item_lf_art_x_uni_bul.setText("Unid/Bulto: "+obj.getArt_uni_x_bul());
       Integer stockBul=0;
       Double stockUni=0.0;
       Integer movimientosVtasBul=0;
       Double movimientosVtasUni = 0.0;
       Double movimientosUniTot= 0.0;
       Double totalUni = 0.0;
       Integer totalBul = 0;
       Double total = 0.0;
       stockUni=obj.getArt_stock();
       totalUni=(obj.getArt_stock()- obj.getArt_movimientos());
       // With 12 units per bulk, stock 30 and movements 14 this gives stockBul 2, stockUni 6.0,
       // movimientosVtasBul 1, movimientosVtasUni 2.0, totalBul 1 (16/12 truncated) and totalUni
       // 4.0 (16 mod 12). The casts truncate toward zero and a negative remainder keeps its sign,
       // so stock 5 with movements 20 gives totalBul -1 and totalUni -3.0.
       if (obj.getArt_uni_x_bul().intValue()>1){
    	   stockBul = (int) (obj.getArt_stock()/obj.getArt_uni_x_bul().intValue());
    	   stockUni = (obj.getArt_stock()%obj.getArt_uni_x_bul().intValue());
    	   movimientosVtasBul = (int) (obj.getArt_movimientos()/obj.getArt_uni_x_bul().intValue());
    	   movimientosVtasUni = (obj.getArt_movimientos()%obj.getArt_uni_x_bul().intValue());
    	   totalBul=(int) ((obj.getArt_stock()-obj.getArt_movimientos())/obj.getArt_uni_x_bul().intValue());
    	   totalUni=((obj.getArt_stock()-obj.getArt_movimientos())%obj.getArt_uni_x_bul().intValue());
       }else{
    	   stockBul=0;
    	   movimientosVtasUni = obj.getArt_movimientos();
       }
       // Rebuilds the movements as plain units; in the 12-per-bulk example 1*12+2 gives back 14.0.
       movimientosUniTot=movimientosVtasBul*obj.getArt_uni_x_bul().intValue()+movimientosVtasUni;
       total=movimientosUniTot;
       // For "N" items the total is what remains, 30-14 = 16 in the example; for other items it
       // stays the movements themselves.
       if (obj.getArt_env().equalsIgnoreCase("N")){
    	   total=obj.getArt_stock()-movimientosUniTot;
       }
       item_lf_stock_uni.setText(stockUni+" u");
       item_lf_stock_bul.setText((stockBul)+" b");
       item_lf_stock_uni_tot.setText(obj.getArt_stock()+"");
       item_lf_vtas_uni.setText(movimientosVtasUni+" u");
       item_lf_vtas_bul.setText((movimientosVtasBul)+" b");
       item_lf_vtas_uni_tot.setText(movimientosUniTot+"");
       // Non-"N" items show absolute values, so the negative example appears as 1 b and 3.0 u; "N"
       // items keep the sign.
       if (!obj.getArt_env().equalsIgnoreCase("N")){
    	   item_lf_total_uni_total.setText(Math.abs(total)+"");
         item_lf_total_uni.setText(Math.abs(totalUni)+" u");
         item_lf_total_bul.setText((Math.abs(totalBul))+" b");
       }else{
    	   item_lf_total_uni_total.setText(total+"");
           item_lf_total_uni.setText(totalUni+" u");
           item_lf_total_bul.setText((totalBul)+" b");
       }
     
       return rowView;
   }

  
}

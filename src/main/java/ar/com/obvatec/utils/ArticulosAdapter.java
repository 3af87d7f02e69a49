/*
 * Binds a list of Articulo items to the item_articulo row layout, showing description, code, units
 * per bundle, stock, maximum discount, container code and unit and bundle prices. When a price
 * list code is given, the prices come from the matching entry in the item's price collection
 * instead of its own fields. Tapping the row's badge opens a dialog with the item's picture from
 * external storage. A set of selected positions is kept apart from the list data, and every
 * selection change redraws the list through notifyDataSetChanged.
 */
package ar.com.obvatec.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Articulo;

import java.io.File;
import java.util.ArrayList;

public class ArticulosAdapter extends ArrayAdapter<Articulo> {

	/**
	 * Shared by every instance and overwritten on each badge tap with the picture that tap will
	 * show.
	 */
	private static String path = Environment.getExternalStorageDirectory() + "/imagenes_articulos/";
    
	/**
	 * Price list code used to pick prices; blank or only spaces means the item's own prices are
	 * shown.
	 */
	String filtroLprCod = "";
	/**
	 * Holds only selected positions as true entries, because deselecting deletes the key instead
	 * of storing false.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	private Context context;
	
	public ArticulosAdapter(Context pcontext, ArrayList<Articulo> obj,String pFiltroLprCod) {
		super(pcontext, 0, obj);
		context=pcontext;
		filtroLprCod = pFiltroLprCod;
		mSelectedItemsIds = new SparseBooleanArray(); 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		final Articulo obj = getItem(position);
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.item_articulo, parent, false);
		}
		TextView item_art1 = (TextView) view.findViewById(R.id.item_art1);
		TextView item_art2 = (TextView) view.findViewById(R.id.item_art2);
		TextView item_art3 = (TextView) view.findViewById(R.id.item_art3);
		TextView item_art4 = (TextView) view.findViewById(R.id.item_art4);
		TextView item_art5 = (TextView) view.findViewById(R.id.item_art5);
		TextView item_art6 = (TextView) view.findViewById(R.id.item_art6);
		TextView item_art7 = (TextView) view.findViewById(R.id.item_art7);
		TextView item_art8 = (TextView) view.findViewById(R.id.item_art8);
		QuickContactBadge ib_img = (QuickContactBadge) view.findViewById(R.id.qb_img);  
		
		// Recycled rows keep old text, so every field is cleared first; item_art8 relies on this,
		// because it is only written when there is a container code.
		item_art1.setText("");
		item_art2.setText("");
		item_art3.setText("");
		item_art4.setText("");
		item_art5.setText("");
		item_art6.setText("");
		item_art7.setText("");
		item_art8.setText("");
		
		item_art1.setText(Utils.recortaCadena(obj.getArt_des().trim(), 40));
		
		item_art7.setText("Codigo: "+obj.getArt_cod());
		item_art2.setText("Unidades/Bulto: "+obj.getArt_uni_x_bul());
		
		if (filtroLprCod.trim().length()<=0){
			// No price list filter: the item's own unit and bundle prices, tagged "(1)".
			item_art3.setText("Pr Uni $: "+obj.getArt_pre_uni());  
			item_art4.setText("Pr Bul $: "+obj.getArt_pre_bul()+" (1)");
		}
		else
		{
			// Defaults stay visible when no entry in the price collection matches the filter.
			item_art3.setText("Pr Uni $: 0.0");  
			item_art4.setText("Pr Bul $: 0.0");
			if (obj.getPrecios().size() > 0 ){
				//recorro la coleccion buscando el filtro de precios
				boolean encontrado = false;
				
				// Each price entry is a list of strings: index 0 is the list code, 2 the unit
				// price and 3 the bundle price. The encontrado flag stops the loop at the first
				// entry whose code equals the filter, ignoring case and surrounding spaces.
				// Example: filter "2" and entry ["2", …, "10.5", "120"] show "Pr Uni $: 10.5" and
				// "Pr Bul $: 120  (2)".
				for (int i = 0; i < obj.getPrecios().size() && !encontrado; i++)
				{
					
					ArrayList<String> precio2 = obj.getPrecios().get(i);
					// Empty entries are skipped so get(0) cannot fail on them.
					if(precio2.size() > 0  ){
						if (precio2.get(0).trim().equalsIgnoreCase(filtroLprCod.trim())){
							item_art3.setText("Pr Uni $: "+precio2.get(2).trim());  
							item_art4.setText("Pr Bul $: "+precio2.get(3).trim()+"  ("+filtroLprCod.trim()+")");
							encontrado = true;
						}								
					}
				}
			}
			
				
		}
		
		item_art5.setText("Stk Ini:  "+obj.getArt_stock()+"  Stk actual: "+obj.getArt_stock_calculado());
		item_art6.setText("Dto Max: "+obj.getArt_dto_maximo().toString().trim());
		
		if(obj.getArt_env_cod() > 0)
			item_art8.setText("Envase: "+(obj.getArt_env_cod()));
		
		ib_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String extStorDir = Environment.getExternalStorageState();
				// The picture is only looked for while external storage reports MEDIA_MOUNTED;
				// otherwise a notification is shown instead of the dialog.
				if (extStorDir.equals(Environment.MEDIA_MOUNTED)) {
					File imgFile = new  File(Environment.getExternalStorageDirectory() + "/imagenes_articulos/"+obj.getArt_cod() + ".jpg");
					// The file named after the item code is used if it exists, otherwise
					// no_imagen.jpg in the same folder.
					if(imgFile.exists()){
						path = Environment.getExternalStorageDirectory() + "/imagenes_articulos/"+obj.getArt_cod() + ".jpg";
					}else{
						path = Environment.getExternalStorageDirectory() + "/imagenes_articulos/no_imagen.jpg";
					}
					
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);	
					dialogBuilder.setTitle(Utils.recortaCadena(obj.getArt_des().trim(), 40) + " (" + obj.getArt_cod()+")");
					imgFile = new  File(path);
					
					// BitmapFactory.decodeFile returns null when the file is missing or cannot be
					// decoded, which leaves the ImageView empty.
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					ImageView myImage = new ImageView(context);
					myImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					myImage.setImageBitmap(myBitmap);
					
					dialogBuilder.setView(myImage);

					// set positive button
					dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										
									}
								});

					// create alert dialog
					AlertDialog dialogClave = dialogBuilder.create();

					// show alert
					dialogClave.show();
				}else{
					Utils.mostrarNotificacion(context, "Tarjeta SD externa no encontrada!");
				}
			}
		});		
		return view;
	}
	
	/*****************Seccion seleccion********************************/
	public void toggleSelection(int position) {
	  // A position with no entry reads as false, so toggling an unselected row selects it.
	  selectView(position, !mSelectedItemsIds.get(position));
	}
	public void removeSelection() {
		// Replaces the array instead of clearing it, so a SparseBooleanArray obtained earlier from
		// getSelectedIds keeps its old contents.
		mSelectedItemsIds = new SparseBooleanArray(); 
		notifyDataSetChanged();
	}	

	public void selectView(int position, boolean value) {
	   if (value) mSelectedItemsIds.put(position, value);
	   else mSelectedItemsIds.delete(position);
	   notifyDataSetChanged();
	}
	  	
	  /**
	   * Count of selected rows, valid because deselected positions are removed rather than stored
	   * as false.
	   */
	  public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}	

	/**
	 * Returns the live array, not a copy, so later selection changes show up in it.
	 */
	public SparseBooleanArray getSelectedIds() {
		  return mSelectedItemsIds;
	  }
	  
	/****************Fin Seccion de selección**************************/				
}

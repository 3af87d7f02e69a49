package ar.com.obvatec.utils;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.DispositivoBt;
import ar.com.obvatec.httpcliente.HTTPCliente;

import java.util.ArrayList;

/**
 * Spinner adapter for Bluetooth devices; only devices advertising the Serial Port Profile UUID get
 * a visible name.
 */
public class SpinnerAdapter extends ArrayAdapter<DispositivoBt>{
	private LayoutInflater inflater;
	private ArrayList<DispositivoBt> lista;

	public SpinnerAdapter(Context context, ArrayList<DispositivoBt> dispositivos) {
	    super(context, 0, dispositivos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
	    DispositivoBt mdevice = getItem(position);
	    // Check if an existing view is being reused, otherwise inflate the view
	    if (convertView == null) {
	     convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_2, parent, false);
	    }
	    // Lookup view for data population
	    TextView item_tv_1 = (TextView) convertView.findViewById(R.id.tv_item1);
	    // Populate the data into the template view using the data object
	    item_tv_1.setText("");
	    // Hidden by default, so a device without the SPP UUID leaves an empty row.
	    item_tv_1.setVisibility(View.GONE);
	    Parcelable[] uuidExtra = mdevice.getUuis();
	    if(uuidExtra!=null){
		    // Solo se muestran los dispositivos con perfil de puerto serie (SPP)
		    for (Parcelable p : uuidExtra){
		    	// The UUID text is compared ignoring case, so upper or lower case hex both match;
		    	// the loop stops at the first match.
		    	if(p.toString().equalsIgnoreCase(HTTPCliente.uuid)){
			      	item_tv_1.setVisibility(View.VISIBLE);
			   		mdevice.getEstado();
			   		item_tv_1.setText(mdevice.getNombre());
					break;
			    }else{
			    	item_tv_1.setVisibility(View.GONE);
			    	
			    }
		    }
	    }else{
	    	// With no UUID list at all the closed spinner shows a printer-not-found message, while
	    	// the drop-down row for the same device stays hidden.
	    	item_tv_1.setVisibility(View.VISIBLE);
	    	item_tv_1.setText("No se ha encontrado la impresora!");
	    }
	    
	    // Return the completed view to render on screen
	    return convertView;
	    
	    
	   }
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		DispositivoBt mdevice = getItem(position);
	    // Check if an existing view is being reused, otherwise inflate the view
	    if (convertView == null) {
	     convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_2, parent, false);
	    }
	    // Lookup view for data population
	    TextView tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item1);
	    // Populate the data into the template view using the data object
	    tv_item_1.setText("");
	    tv_item_1.setVisibility(View.GONE);
	    Parcelable[] uuidExtra = mdevice.getUuis();
	    if(uuidExtra!=null){
		    for (Parcelable p : uuidExtra){
		    	if(p.toString().equalsIgnoreCase(HTTPCliente.uuid)){
			      	tv_item_1.setVisibility(View.VISIBLE);
			   		// The drop-down shows the name trimmed and in upper case, so getNombre must be
			   		// non-null here.
			   		tv_item_1.setText(mdevice.getNombre().trim().toUpperCase());
					break;
			    }else{
			    	tv_item_1.setVisibility(View.GONE);
			    }
		    }
	    }
	    
	    // Return the completed view to render on screen
	    return convertView;
	}
}

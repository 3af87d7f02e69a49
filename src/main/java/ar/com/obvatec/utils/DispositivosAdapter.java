/*
 * Binds BluetoothDevice entries to the item_dispositivo row layout. Each row gets an icon chosen
 * by device class, the name with its class, the hardware address, a bond-state label and a UUID
 * line.
 */
package ar.com.obvatec.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import ar.com.obvatec.R;

import java.util.ArrayList;

public class DispositivosAdapter extends ArrayAdapter<BluetoothDevice> {
public DispositivosAdapter(Context context, ArrayList<BluetoothDevice> contacts) {
	super(context, 0, contacts);
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	   // Get the data item for this position
	BluetoothDevice mmdevice = getItem(position);
   // Check if an existing view is being reused, otherwise inflate the view
   View view = convertView;
   if (view == null) {
	   LayoutInflater inflater = LayoutInflater.from(getContext());
	   view = inflater.inflate(R.layout.item_dispositivo, parent, false);
   }
   QuickContactBadge item_qb_img = (QuickContactBadge) view.findViewById(R.id.qb_img);
   TextView item_name = (TextView) view.findViewById(R.id.item_name);
   TextView item_mac = (TextView) view.findViewById(R.id.item_mac);
   TextView item_estado = (TextView) view.findViewById(R.id.item_estado);
   TextView item_uuid = (TextView) view.findViewById(R.id.item_uuid);
   
   // Device class values 268 and 256 get the network icon, and every other class gets the camera
   // icon.
   switch (mmdevice.getBluetoothClass().getDeviceClass()) {
   case 268:
	   item_qb_img.setImageResource(R.drawable.ic_action_network_wifi);
	   break;
   case 256:
	   item_qb_img.setImageResource(R.drawable.ic_action_network_wifi);
	   break;  
   default:
	   item_qb_img.setImageResource(R.drawable.ic_action_camera);
   } 
   
   // The leading empty string makes a null name print as "null", and the class string follows it
   // with no separator.
   item_name.setText(""+mmdevice.getName()
		   +mmdevice.getBluetoothClass());
   item_mac.setText(mmdevice.getAddress());
   // Any bond state other than bonded or none is shown as bonding in progress.
   if (mmdevice.getBondState()==BluetoothDevice.BOND_BONDED)
	   item_estado.setText("Vinculado");
   else if (mmdevice.getBondState()==BluetoothDevice.BOND_NONE)
	   item_estado.setText("No Vinculado");
   else
	   item_estado.setText("Vinculando, espere por favor...");
   // getUuids returns null when no UUIDs are known, which leaves the "UUId: " label with no value.
   Parcelable[] uuidExtra = mmdevice.getUuids();
   if (uuidExtra != null){
		// Each pass overwrites the text, so the row shows only the last UUID in the array.
		for (Parcelable p :uuidExtra){
			item_uuid.setText("UUId: "+p);
		}
   }else
	   item_uuid.setText("UUId: ");
   return view;
	}
}

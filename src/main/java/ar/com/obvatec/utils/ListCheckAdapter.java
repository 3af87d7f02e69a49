/*
 * Binds ItemCheck entries to item_checkbox rows, keeping each row's views in a ViewHolder stored
 * as the view's tag so lookups happen only when a row is first inflated. The checkbox's own tag
 * always points at the item currently bound, which lets the single click listener per row write
 * the user's choice to the right item.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.ItemCheck;

import java.util.ArrayList;

public class ListCheckAdapter extends ArrayAdapter<ItemCheck> {

    public ListCheckAdapter(Context context, ArrayList<ItemCheck> lista) {
        super(context, 0, lista);
    }

     private class ViewHolder {
          TextView reg;
          CheckBox tabla;
          TextView mensajes;
    }
      
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_checkbox, null);
            holder = new ViewHolder();
            holder.reg = (TextView)    convertView.findViewById(R.id.item_reg);
            holder.mensajes = (TextView)    convertView.findViewById(R.id.item_error);
            holder.tabla = (CheckBox) convertView.findViewById(R.id.item_tabla);
            convertView.setTag(holder);

            // Created once per inflated row; it reads the item from the tag at click time, so
            // after recycling it updates whichever item the row now shows.
            holder.tabla.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    ItemCheck obj = (ItemCheck) cb.getTag();
                    obj.setChecked(cb.isChecked());
                }
            });
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemCheck obj = getItem(position);
        holder.reg.setText(obj.getReg());
        holder.tabla.setText(obj.getTabla());
        // setChecked does not fire an OnClickListener, so binding the state here writes nothing
        // back to the item.
        holder.tabla.setChecked(obj.isChecked());
        holder.tabla.setTag(obj);

        return convertView;
    }
}

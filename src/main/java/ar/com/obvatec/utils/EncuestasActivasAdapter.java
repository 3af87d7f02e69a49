package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.Encuesta;

import java.util.ArrayList;

/**
 * Rows show each survey's own description, code and state, plus the same three counts on every
 * row.
 */
public class EncuestasActivasAdapter extends ArrayAdapter<Encuesta> {
	 Integer cClientes = 0;
	 Integer cPreguntas = 0;
	 Integer cGrupos = 0;

    /**
     * The counts are fixed at construction; a null count prints as "null" through string
     * concatenation.
     */
    public EncuestasActivasAdapter(Context context, ArrayList<Encuesta> contacts,Integer clientes,Integer preguntas,Integer grupos) {
       super(context, 0, contacts);
       cClientes=clientes;
       cPreguntas=preguntas;
       cGrupos=grupos;
       
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
       // Obtenemos el dato para esta posición
       Encuesta c = getItem(position);
       // Comprobamos si ya estamos usando una vista vieja
       if (convertView == null) {
           convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_encuesta_info, parent, false);
       }
       // Buscamos los Vistas para rellenar
       TextView item_descripcion = (TextView)  convertView.findViewById(R.id.item_descripcion);
       TextView item_id = (TextView)  convertView.findViewById(R.id.item_id);
       TextView item_estado = (TextView)  convertView.findViewById(R.id.item_estado);
       TextView item_datos = (TextView)  convertView.findViewById(R.id.item_datos);
       // Rellenamos las vistas con los datos que correspondan
       item_descripcion.setText(c.getEnc_descripcion().trim());
       item_id.setText("Código: "+c.getEnc_encuestaid());
       item_estado.setText(c.getEnc_estado());
       // Built only from adapter-wide fields, so this text is the same for every position.
       String datos="Clientes:  "+cClientes+"\nPreguntas: "+cPreguntas+"\nGrupos:    "+cGrupos;
       item_datos.setText(datos);
       
       

       // Devolvemos la vista para que se muestre en el ListView
       return convertView;
   }

}

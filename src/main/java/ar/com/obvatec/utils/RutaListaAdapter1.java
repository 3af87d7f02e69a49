/*
 * Lists route entries, one row per client, from the item_ruta_lista layout. The constructor opens
 * a DataBaseInterface and looks up the user with usuario_buscar(""). A dialog is shown when no
 * user is found or when the lookup throws EventoExcepcion, and construction still completes in
 * either case. getView fills the client name, code, address, locality and two descriptions. When a
 * survey is active for the client it shows a state label and an icon, and finally changeBackground
 * tints the whole row by the route's estado.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.R;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;

import java.util.ArrayList;

public class RutaListaAdapter1 extends ArrayAdapter<Ruta> {
	private LayoutInflater inflater;
	private DataBaseInterface simgestion;
    private Usuario usuario;
	private NoCompra nc;
	private ArrayList<Ruta> rutaLista;
	
	public RutaListaAdapter1(Context context, ArrayList<Ruta> rutas) {
	   super(context, 0, rutas);
	   simgestion=new DataBaseInterface(context);
	   // The database is opened here, before the user lookup below uses it.
	   simgestion.db_open();
	   
	   try {
			// On failure usuario stays null; the dialog only informs and does not stop the adapter
			// from being built.
			usuario = simgestion.usuario_buscar("");
			if(usuario==null)
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
		} catch (EventoExcepcion e) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	   // Get the data item for this position
       Ruta obj = getItem(position);
	   // Check if an existing view is being reused, otherwise inflate the view
	   if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(getContext());
	    convertView = inflater.inflate(R.layout.item_ruta_lista, parent, false);
	   }
	   // Lookup view for data population
	   TextView item_ruta1 = (TextView) convertView.findViewById(R.id.item_ruta1);
	   TextView item_ruta2 = (TextView) convertView.findViewById(R.id.item_ruta2);
	   TextView item_ruta3 = (TextView) convertView.findViewById(R.id.item_ruta3);
	   TextView item_encuestas = (TextView) convertView.findViewById(R.id.item_encuestas);
	   TextView item_estado = (TextView) convertView.findViewById(R.id.item_estado);
	   TextView item_ultimo_pedido = (TextView) convertView.findViewById(R.id.item_ultimo_pedido);
	   // The three icon drawables are loaded again on every getView call.
	   Drawable img_red = getContext().getResources().getDrawable(R.drawable.ic_action_compose_red);
	   Drawable img_gray = getContext().getResources().getDrawable(R.drawable.ic_action_compose_gray);
	   Drawable img_blue = getContext().getResources().getDrawable(R.drawable.ic_action_compose);
	   
	   // The trimmed name is cut by Utils.recortaCadena to 45 and followed by the client code in
	   // parentheses, as in "name (code)".
	   item_ruta1.setText(Utils.recortaCadena(Utils.inicializaValor(obj.getCli_apn(),"").trim(), 45)+" ("+obj.getCli_cod()+")");
	   item_ruta2.setText(Utils.inicializaValor(obj.getCli_dir(),"").trim());
	   
	   item_ruta3.setText(Utils.inicializaValor(obj.getCli_loc(),"").trim()+" - "+obj.getCov_des()+" - "+obj.getSiv_des());	  
	   item_estado.setText("");
	   item_ultimo_pedido.setText(obj.getFecha_ruta());
	   // Both survey views start hidden and the state text starts cleared, so a recycled row from
	   // a client with an active survey does not show its indicator here. They become visible only
	   // when getEncuestaActiva() is 1.
	   item_encuestas.setVisibility(View.GONE);
	   item_estado.setVisibility(View.GONE);
	   if(obj.getEncuestaActiva()==1){
		   item_encuestas.setVisibility(View.VISIBLE);
		   item_estado.setVisibility(View.VISIBLE);
		   // A pending survey shows "Pendiente" with the red icon and a complete one shows
		   // "Completa" with the gray icon. Any other value of getEncuestaFinalizada shows
		   // "Incompleta" with the blue icon.
		   if(obj.getEncuestaFinalizada()==HTTPCliente.ENCUESTA_PENDIENTE){
			   item_estado.setText("Pendiente");
			   item_encuestas.setBackground(img_red);
		   }else if(obj.getEncuestaFinalizada()==HTTPCliente.ENCUESTA_COMPLETA){
			   item_estado.setText("Completa");
			   item_encuestas.setBackground(img_gray);
		   }else{
			   item_estado.setText("Incompleta");
			   item_encuestas.setBackground(img_blue);
		   }
	   }
	   // The row color is applied last, on the whole row view.
	   changeBackground(getContext(),convertView,obj.getEstado());
	   // Return the completed view to render on screen
	   return convertView;
	}
	// Colorea la fila segun el estado de la ruta
	private void changeBackground(Context context,View row,int value){
	 	
		// Estado 1 gives a red tint, 2 yellow and 3 green, each with alpha 128 (about half
		// opaque). Estado 4 and any other value give plain white.
		switch(value){
		case 1: row.setBackgroundColor(Color.argb(128, 255, 50, 50));
				break;
		case 2: row.setBackgroundColor(Color.argb(128,240, 240, 50));
				break;
		case 3: row.setBackgroundColor(Color.argb(128,50, 255, 50));
			break;
		case 4: row.setBackgroundColor(Color.WHITE);break;
		default: row.setBackgroundColor(Color.WHITE);
		}			
	}
}

/*
 * Builds fixed-width text layouts of a stored order (pedido) for printing: a quote for a full
 * page, the same quote for a narrow ticket, and two invoice layouts, B and A. Each layout method
 * reloads the order by its code through DataBaseInterface.pedido_buscar. It then writes a header
 * with the client and IVA condition, one or two rows per renglon, and a totals footer. Before
 * returning the text, it saves the totals it computed back with pedido_actualizarTotal. The page
 * layouts pad the item area with newlines up to max_lineas, and any exception raised while
 * building is rethrown as EventoExcepcion.
 */
package ar.com.obvatec.clases.impresoras;

import android.content.Context;

import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.Utils;

public class FormatoTicket {
	
	private String nombreImpresora;
	private String tipoDoc;
	
	public FormatoTicket(String nombreImpresora, String tipoDoc)
	{
		this.nombreImpresora = nombreImpresora;
		this.tipoDoc = tipoDoc;
	}
	
	public String getFormatoTicket(String pnombreImpresora, String tipo)
	{
		String strCadena = "";
		
		if(pnombreImpresora.trim().contains("TM-P20_001956"))
		{
			if(tipo.equalsIgnoreCase("T"))
			{
				
			}
			else if(tipo.equalsIgnoreCase("A4"))
			{
				
			}
		}
		else
		{
			
			if(tipo.equalsIgnoreCase("T"))
			{
				
			}
			else if(tipo.equalsIgnoreCase("A4"))
			{
			   
			}
		}
		
		return strCadena;
	}
	
	/**
	 * Prints a quote for the order whose code is pedCod, with prices as stored and IVA not split
	 * out. The order is read fresh from the database. The same totals used in the footer are
	 * written back through pedido_actualizarTotal, so calling this changes stored totals.
	 */
	public String getPresupuesto(String pedCod, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion
	{
		String cadena = "";
		
		try
		{
			  Pedido p = null;
			  // las comillas simples se duplican para no romper el filtro SQL
			  String filtro = " and ped_cod = '"+String.valueOf(pedCod).replace("'", "''")+"'";
			  
				p = simgestion.pedido_buscar(filtro);
				// The header starts with three blank lines and the print timestamp, followed by
				// the point-of-sale number and order id in parentheses.
				cadena = "\n\n\n\t\t\t\t\t"+Utils.getFechaHora()+"  ("+p.getPed_cfi_pto_nro()+"-"+p.getPed_id()+")\r\n";
  	     		cadena += "\t\t\t\t\tCarga: "+p.getPed_car_pto_nro()+"-"+p.getPed_car_nro()+"\r\n";
  	     		
  	     		cadena += "\n\n\r\n";
  	     		cadena = "\t\t\t\t\t\t\t       "+ cadena+Utils.recortaCadena(p.getPed_cli_apn().trim(),50)+"("+p.getPed_cli_cod()+")\r\n";
  	     		cadena = "\t\t\t\t\t\t\t       "+cadena+p.getPed_cli_dir().trim()+", "+p.getPed_cli_loc()+"\r\n";
  	     		
  	     		// Short IVA condition codes, compared case-insensitively after trimming, are
  	     		// expanded into full names; any other value is printed as stored, trimmed.
  	     		String iva = p.getPed_siv_des().trim();
  	     		if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO"))
  	     			iva = "MONOTRIBUTISTA";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I."))
  	     			iva = "RESPONSABLE INSCRIPTO";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL"))
  	     			iva = "CONSUMIDOR FINAL";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO"))
  	     			iva = "EXENTO";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC"))
  	     			iva = "IVA NO ALCANZADO";
  	     		
    	     	cadena = "\t\t\t\t\t\t\t"+cadena+iva+"\t\t"+p.getPed_cov_des().trim()+"\r\n\n";

    	     	cadena += "   UNI\t\t  ARTICULO\t\t    \t     DTO    PRECIO    TOTAL\r\n";
    	     	
    	     	Double cantidad = 0.00;
    	     	// subTotal holds the sum of the rounded line amounts, before any discount.
    	     	Double subTotal = 0.00;
    	     	Double precioVta = 0.00;
    	     	Double totalIva = 0.00;
    	     	Double totalImpuestoInterno = 0.00;
    	     	
				// Each renglon adds one amount to subTotal. With bultos, the quantity is bultos
				// times units per bulto: 3 × 12 = 36 units at 2.50 gives 90.00. Otherwise it is
				// units ordered minus free units: 10 − 2 = 8 at 5.00 gives 40.00. Amounts are
				// rounded to two decimals per line before being summed.
				for (int i=0; i< p.getRenglon().size(); i++)
				{
					RenglonPedido renglon = p.getRenglon().get(i);
					
					cantidad = 0.00;
					
					if(renglon.getPed_det_cant_bul() > 0)
					{
						cantidad = renglon.getPed_det_cant_bul() * renglon.getPed_det_art_uni_x_bul();
						precioVta = Utils.redondear((renglon.getPed_det_cant_bul() * renglon.getPed_det_art_uni_x_bul() * renglon.getPed_det_precio()),2).doubleValue();
					}
					else
					{
						cantidad =  renglon.getPed_det_cant_art() - renglon.getPed_det_cant_sin_car();
						precioVta = Utils.redondear(cantidad * renglon.getPed_det_precio(),2).doubleValue(); 
					}
					
					subTotal = subTotal + precioVta;
					
					String des = renglon.getPed_det_art_des().trim().toUpperCase();
					
					// The discount column defaults to 0.0 and shows the renglon percentage only
					// when it is positive; the line amount beside it is computed without applying
					// it.
					String dto = Utils.rellenaCadena("  0.0", " ", 6, true);
					if(renglon.getPed_det_descuento() > 0)
						dto = Utils.rellenaCadena(renglon.getPed_det_descuento().toString(), " ", 6, true);
							
					
					// Row choice: a bulto line prints one row. A line whose free units cover all
					// units ordered prints the ordered count with zero price and amount. A line
					// with some free units prints two rows: the paid part with price and amount,
					// then the free part at zero. Anything else prints a single priced row.
					if(renglon.getPed_det_cant_bul() > 0)
	     				cadena += Utils.rellenaCadena(cantidad.toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 40, false)+"  "+dto+"  "+Utils.rellenaCadena(renglon.getPed_det_precio().toString(), " ", 8, true)+"  "+Utils.rellenaCadena(precioVta.toString(), " ", 8, true)+"\r\n";
	     			else if( ((renglon.getPed_det_cant_art() - renglon.getPed_det_cant_sin_car()) <= 0) && (renglon.getPed_det_cant_sin_car() > 0) )
	     				cadena += Utils.rellenaCadena(renglon.getPed_det_cant_art().toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 40, false)+"  "+dto+"  "+Utils.rellenaCadena("0.00", " ", 8, true)+"  "+Utils.rellenaCadena("0.00", " ", 8, true)+"\r\n";
	     			else if( (renglon.getPed_det_cant_art() > renglon.getPed_det_cant_sin_car()) &&  (renglon.getPed_det_cant_sin_car() > 0))
		     		{
	     				cantidad = renglon.getPed_det_cant_art() - renglon.getPed_det_cant_sin_car();
	     				cadena += Utils.rellenaCadena(String.valueOf(cantidad), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 40, false)+"  "+dto+"  "+Utils.rellenaCadena(renglon.getPed_det_precio().toString().trim(), " ", 8, true)+"  "+Utils.rellenaCadena(precioVta.toString().trim(), " ", 8, true)+"\r\n";
	     				cadena += Utils.rellenaCadena(String.valueOf(renglon.getPed_det_cant_sin_car()), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 40, false)+"  "+dto+"  "+Utils.rellenaCadena("0.00", " ", 8, true)+"  "+Utils.rellenaCadena("0.00", " ", 8, true)+"\r\n";
		     		}
		     		else	     		    
		    			cadena += Utils.rellenaCadena(cantidad.toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 40, false)+"  "+dto+"  "+Utils.rellenaCadena(renglon.getPed_det_precio().toString(), " ", 8, true)+"  "+Utils.rellenaCadena(precioVta.toString(), " ", 8, true)+"\r\n";
		       		
				}
				
				// Footer figures derive from the stored order total. Discount is subTotal minus
				// that total, so neto_gravado ends equal to the total and no perception applies.
				// For example, subTotal 130.00 and a stored total of 117.00 give discount 13.00,
				// net 117.00 and final 117.00.
				Double total = Utils.redondear(p.getPed_tot(),2).doubleValue();
				Double descuento = Utils.redondear((subTotal - total), 2).doubleValue();
				Double perc = 0.00;
				Double neto_gravado = Utils.redondear((subTotal - descuento),2).doubleValue();
				Double total_final = Utils.redondear((total + perc),2).doubleValue();
				
				// completa con saltos de linea hasta max_lineas
				int dif = max_lineas - p.getRenglon().size();
				// dif counts renglones, not printed rows, so a renglon split into paid and free
				// rows still counts once. With max_lineas 20 and 5 renglones, a CR and 15 line
				// feeds follow; with 20 or more renglones, only one CRLF follows.
				if( dif > 0)
				{
					cadena += "\r";
					for (int x=0; x< dif; x++)
						cadena += "\n";
				}
				else
					cadena += "\r\n";
				
				// Footer order is subtotal, discount, net, perception and final total, each padded
				// to a fixed width and separated by tabs.
				cadena += Utils.rellenaCadena(Utils.redondear(subTotal,2).toString(), " ", 8, true)+"\t"+
	        			  Utils.rellenaCadena(Utils.redondear(descuento,2).toString(), " ", 7, true)+"\t"+
	        			  Utils.rellenaCadena(neto_gravado.toString(), " ", 8, true)+"\t"+
	        			  Utils.rellenaCadena(Utils.redondear(perc,2).toString(), " ", 8, true)+"\t\t  "+
	        			  Utils.rellenaCadena(total_final.toString(), " ", 8, true)+"\r\n";
	     	     	

				// The write-back uses the order code and client code read from the database. It
				// stores subTotal, discount, zero IVA, zero perception and the stored total.
				try{
					//actualiza los totales en el pedido
					simgestion.pedido_actualizarTotal(p.getPed_cod(), p.getPed_cli_cod(), subTotal, descuento, 0.00, perc, total);
				}catch(Exception ex){
					throw new EventoExcepcion("Error al actualizar totales de pedido: "+ex.getMessage(), ex);
				}
	
		}
		catch(Exception ex)
		{
			// Any exception raised in the try is wrapped here with this message, including a null
			// result from pedido_buscar, which fails on the first getter call.
			throw new EventoExcepcion("Error al recuperar Pedido: "+ex.getMessage(), ex);
			
		}
		
		return cadena;
	}
	
	/**
	 * Prints a B invoice, with prices that include IVA and the IVA aliquot shown on each row. Only
	 * the code of the given pedido is used to reload the order, while the write-back uses the
	 * given pedido's code and client code.
	 */
	public String getFacturaB(Pedido pedido, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion
	{
		String cadena = "";
		Double neto_gravado = 0.00;
		
		try
		{
			  Pedido p = null;
			  // las comillas simples se duplican para no romper el filtro SQL
			  String filtro = " and ped_cod = '"+String.valueOf(pedido.getPed_cod()).replace("'", "''")+"'";
			  
			  p = simgestion.pedido_buscar(filtro);
			  // Header: the order date cut to 11 characters, then the invoice letter, point of
			  // sale and number.
			  cadena = "\n\n\t\t\t\t\t\t\t"+Utils.recortaCadena(p.getPed_fec().trim(),11)+"  ("+p.getPed_cfi_let().trim()+"-"+p.getPed_cfi_pto_nro()+"-"+p.getPed_cfi_nro()+")\r\n"; 
  	     	cadena += "\n\n\t\t\t\t\r\n";
  	     	cadena = "\t\t\t\t\t\t       "+ cadena+Utils.recortaCadena(p.getPed_cli_apn().trim(),50)+"("+p.getPed_cli_cod()+")\r\n"; 
  	     	cadena = "\t\t\t\t\t\t       "+cadena+p.getPed_cli_dir().trim()+", "+p.getPed_cli_loc().trim()+"\r\n";
  	     		
  	     	String iva = p.getPed_siv_des().trim();
  	     	if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO"))
  	     		iva = "MONOTRIBUTISTA";
  	     	else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I."))
  	     		iva = "RESPONSABLE INSCRIPTO";
  	     	else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL"))
  	     		iva = "CONSUMIDOR FINAL";
  	     	else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO"))
  	     		iva = "EXENTO";
  	     	else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC"))
  	     		iva = "IVA NO ALCANZADO";
  	     		
    	    cadena = "\t\t\t\t\t\t"+cadena+iva+"\t\t"+p.getPed_cov_des().trim()+"\r\n\n";
    	    cadena += "                                            IVA       DTO \r\n";
    	     	
    	    Double cantidad = 0.00;
    	    Double subTotal = 0.00;
    	    Double precioVta = 0.00;
    	    Double totalRenglon = 0.00;
    	    Integer sinCargo = 0;
    	     	
			for (int i=0; i< p.getRenglon().size(); i++)
			{
				RenglonPedido renglon = p.getRenglon().get(i);
				cantidad = 0.00;
				
				//obtiene la cantidad sin cargo
			 	sinCargo = renglon.getPed_det_cant_sin_car();
					
				// Quantity and line total follow the same bulto and free-unit rules as the quote.
				// precioVta here is only the displayed unit price, rounded to two decimals.
				if(renglon.getPed_det_cant_bul() > 0)
				{
					cantidad = renglon.getPed_det_cant_bul() * renglon.getPed_det_art_uni_x_bul();
					totalRenglon = Utils.redondear((renglon.getPed_det_cant_bul() * renglon.getPed_det_art_uni_x_bul() * renglon.getPed_det_precio()),2).doubleValue();
				}
				else
				{
					cantidad = renglon.getPed_det_cant_art() - renglon.getPed_det_cant_sin_car();
					totalRenglon = Utils.redondear(cantidad * renglon.getPed_det_precio(),2).doubleValue();
				}
				
				//calcula el total de subtotal  
				subTotal = subTotal + totalRenglon;
				
				String des = renglon.getPed_det_art_des().trim().toUpperCase();
				String sdto = Utils.rellenaCadena("  0.0", " ", 6, true);
				if( renglon.getPed_det_descuento() > 0 )
				{
					sdto = Utils.rellenaCadena(renglon.getPed_det_descuento().toString(), " ", 6, true);
				}
					
				//redondea el precio para mostrar por pantalla
				precioVta = Utils.redondear(renglon.getPed_det_precio().doubleValue(),2).doubleValue(); 
				
	     		// Same four row cases as the quote, but with a 33-wide description plus the
	     		// aliquot in parentheses; quantities print rounded to two decimals.
	     		if(renglon.getPed_det_cant_bul() > 0)
	     			cadena += Utils.rellenaCadena(Utils.redondear(cantidad,2).toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena(precioVta.toString().trim(), " ", 9, true)+" "+Utils.rellenaCadena(totalRenglon.toString().trim(), " ", 9, true)+"\r\n";
	     		else if( ((renglon.getPed_det_cant_art() - sinCargo) <= 0) && (sinCargo > 0) ) 
	     			cadena += Utils.rellenaCadena(Utils.redondear(renglon.getPed_det_cant_art(),2).toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena("0.00", " ", 9, true)+" "+Utils.rellenaCadena("0.00", " ", 9, true)+"\r\n";
	     		else if( (renglon.getPed_det_cant_art() > sinCargo) &&  (sinCargo > 0))
		     	{
	     			cantidad = renglon.getPed_det_cant_art() - sinCargo;
	     			cadena += Utils.rellenaCadena(Utils.redondear(cantidad,2).toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena(precioVta.toString().trim(), " ", 9, true)+" "+Utils.rellenaCadena(totalRenglon.toString().trim(), " ", 9, true)+"\r\n";
	     			cadena += Utils.rellenaCadena(String.valueOf(sinCargo), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena("0.00", " ", 9, true)+" "+Utils.rellenaCadena("0.00", " ", 9, true)+"\r\n";
		     	}
		     	else	     		    
		    		cadena += Utils.rellenaCadena(Utils.redondear(cantidad,2).toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena(precioVta.toString().trim(), " ", 9, true)+" "+Utils.rellenaCadena(totalRenglon.toString().trim(), " ", 9, true)+"\r\n";
		       		
			}
			
			// descuento is the rounded subTotal minus the stored total. Perception is the client
			// percentage applied to the stored total: a total of 1000.00 at 3.5 gives 35.00, and
			// the final total becomes 1035.00. neto_gravado is subTotal minus discount, which
			// comes back to the stored total.
			Double total = Utils.redondear(p.getPed_tot(),2).doubleValue();
			Double descuento = Utils.redondear(subTotal, 2).doubleValue() - total;		//calcula descuento
			Double perc = Utils.redondear(p.getPed_cli_percepcion(), 2).doubleValue();	//obtiene la percepcion
			perc = Utils.redondear((total * perc / 100), 2).doubleValue();				//aplica el porcentaje y obtiene el importe
			neto_gravado = Utils.redondear((subTotal - descuento),2).doubleValue(); 	//calcula neto gravado
			Double total_final = Utils.redondear((total + perc),2).doubleValue();
			
			// completa con saltos de linea hasta max_lineas
			int dif = max_lineas - p.getRenglon().size();
			// Same newline padding as the quote, counted per renglon.
			if( dif > 0)
			{
				cadena += "\r";
				for (int x=0; x< dif; x++)
					cadena += "\n";
			}
			else
				cadena += "\r\n";
			
			// Footer columns are wider than in the quote, 11 for the subtotal and 10 for the final
			// total, and three line breaks close the text.
			cadena += Utils.rellenaCadena(Utils.redondear(subTotal,2).toString(), " ", 11, true)+"\t"+
        			  Utils.rellenaCadena(Utils.redondear(descuento,2).toString(), " ", 7, true)+"\t"+
        			  Utils.rellenaCadena(Utils.redondear(neto_gravado,2).toString(), " ", 8, true)+"\t"+
        			  Utils.rellenaCadena(Utils.redondear(perc,2).toString(), " ", 8, true)+"\t\t"+
        			  Utils.rellenaCadena(total_final.toString(), " ", 10, true)+"\r\n\n\n";

			// Unlike the quote, the total written back is total_final, with perception included.
			try{
				//actualiza los totales en el pedido
				simgestion.pedido_actualizarTotal(pedido.getPed_cod(), pedido.getPed_cli_cod(), subTotal, descuento, 0.00, perc, total_final);
			}catch(Exception ex){
				throw new EventoExcepcion("Error al actualizar totales de pedido: "+ex.getMessage(), ex);
			}
	     	
		}
		catch(Exception ex)
		{
			throw new EventoExcepcion("Error al recuperar Pedido: "+ex.getMessage(), ex);
			
		}
		
		return cadena;
	}
	
	/**
	 * Prints an A invoice, with unit prices shown without IVA. Net, discount, IVA and perception
	 * are built per renglon here instead of being derived from the stored order total, which this
	 * method does not read.
	 */
	public String getFacturaA(Pedido pedido, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion
	{
		String cadena = "";
		Double neto_gravado = 0.00;
		
		try
		{
			Pedido p = null;
			// las comillas simples se duplican para no romper el filtro SQL
			String filtro = " and ped_cod = '"+String.valueOf(pedido.getPed_cod()).replace("'", "''")+"'";
			  
			p = simgestion.pedido_buscar(filtro);
			cadena = "\n\n\t\t\t\t\t\t\t"+Utils.recortaCadena(p.getPed_fec().trim(),11)+"  ("+p.getPed_cfi_let()+"-"+p.getPed_cfi_pto_nro()+"-"+p.getPed_cfi_nro()+")\r\n"; 
			cadena += "\n\n\t\t\t\t\r\n";
			cadena = "\t\t\t\t\t\t       "+ cadena+Utils.recortaCadena(p.getPed_cli_apn().trim(),50)+"("+p.getPed_cli_cod()+")\r\n"; 
			cadena = "\t\t\t\t\t\t       "+cadena+p.getPed_cli_dir().trim()+", "+p.getPed_cli_loc()+"\r\n";
  	     		
			String iva = p.getPed_siv_des().trim();
			if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO"))
				iva = "MONOTRIBUTISTA";
			else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I."))
				iva = "RESPONSABLE INSCRIPTO";
			else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL"))
				iva = "CONSUMIDOR FINAL";
			else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO"))
				iva = "EXENTO";
			else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC"))
				iva = "IVA NO ALCANZADO";
  	     		
			cadena = "\t\t\t\t\t\t"+cadena+iva+"\t\t"+p.getPed_cov_des().trim()+"\r\n\n";
			cadena += "                                            IVA       DTO \r\n";
    	     	
			Double cantidad = 0.00;
			// subTotal sums net line amounts before discount, total_dto sums the per-line
			// discounts and total_alic sums the per-line IVA. neto_gravado, declared before the
			// try, collects the net after discount.
			Double subTotal = 0.00;
			Double precioVta = 0.00;
			Double dto = 0.00;
			Double total_dto = 0.00;
			Double total_alic = 0.00;
				
			for (int i=0; i< p.getRenglon().size(); i++)
			{
				RenglonPedido renglon = p.getRenglon().get(i);
				// dto becomes a fraction (10 → 0.10) and alic a multiplier (21 → 1.21). precioVta
				// ends as the stored price divided by alic and rounded, so the printed unit price
				// excludes IVA.
				cantidad = 0.00; dto = 0.00;
				Integer sinCargo = 0;
				
				//obtiene el descuento del renglon
				dto = renglon.getPed_det_descuento() / 100.0;
				
			 	//calcula la alicuota
			 	Double alic = (renglon.getPed_art_ali_iva_vta()/100.0) + 1.0;
			 	
			 	//obtiene el precio del articulo
			 	precioVta = Utils.redondear(renglon.getPed_det_precio().doubleValue(),2).doubleValue(); 
			 	
			 	//setea el precio sin iva
			 	precioVta = Utils.redondear((renglon.getPed_det_precio() / alic),2).doubleValue(); 
			 	
			 	//obtiene la cantidad sin cargo
			 	sinCargo = renglon.getPed_det_cant_sin_car();
			 	
			 	// Worked example: a price of 121.00 at 21% gives alic 1.21 and a net unit price of
			 	// 100.00. Two units make subRenglon 200.00, and a 10% discount takes 20.00,
			 	// leaving sub_neto 180.00 with IVA 37.80.
			 	Double subRenglon;
				// With bultos, the printed quantity is the bulto count and the line amount is net
				// price times bultos, without units per bulto, unlike invoice B. Otherwise free
				// units are left out of the amount, but the printed quantity is all units ordered.
				if(renglon.getPed_det_cant_bul() > 0)
				{
					cantidad = Double.valueOf(renglon.getPed_det_cant_bul());
					subRenglon = Utils.redondear((precioVta * renglon.getPed_det_cant_bul()),2).doubleValue();
				}
				else
				{
					cantidad = renglon.getPed_det_cant_art();
					subRenglon = Utils.redondear((precioVta * (cantidad - renglon.getPed_det_cant_sin_car())),2).doubleValue();
				}
				
				//calcula el total de subtotal 
				subTotal = subTotal + subRenglon;
				
				//calcula el descuento del renglon
				Double dtoRenglon = Utils.redondear((subRenglon * dto),2).doubleValue();
				// The discount is rounded per renglon before it is accumulated.
				total_dto += dtoRenglon;
				
				//calcula el subtotal sin el descuento del renglon
				Double sub_neto = subRenglon - dtoRenglon;
				
				//calcula el total de IVA
				Double iva_total = (sub_neto * (alic - 1));
				// IVA is rounded per renglon before it is added, while neto_gravado accumulates
				// sub_neto unrounded; the footer rounds it only when printing.
				total_alic += Utils.redondear(iva_total, 2).doubleValue();
				
				//acumula el neto gravado
				neto_gravado += sub_neto;
				
				//obtiene la descripcion de renglon
				String des = renglon.getPed_det_art_des().trim().toUpperCase();

				//obtiene el descuento del renglon para mostrar por pantalla
				String sdto = Utils.rellenaCadena("  0.0", " ", 6, true);
				if( renglon.getPed_det_descuento() > 0 )
					sdto = Utils.rellenaCadena(renglon.getPed_det_descuento().toString(), " ", 6, true);
				
	     		// Row cases match the other layouts: free-unit rows print zeros, and in the split
	     		// case the paid row recomputes cantidad as units minus free units.
	     		if(renglon.getPed_det_cant_bul() > 0)
	     			cadena += Utils.rellenaCadena(Utils.redondear(cantidad,2).toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena(precioVta.toString(), " ", 9, true)+" "+Utils.rellenaCadena(subRenglon.toString(), " ", 9, true)+"\r\n";
	     		else if( ((renglon.getPed_det_cant_art() - sinCargo) <= 0) && (sinCargo > 0) ) 
	     			cadena += Utils.rellenaCadena(String.valueOf(Utils.redondear(renglon.getPed_det_cant_art().doubleValue(),2)), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena("0.00", " ", 9, true)+" "+Utils.rellenaCadena("0.00", " ", 9, true)+"\r\n";
	     		else if( (renglon.getPed_det_cant_art() > sinCargo) &&  (sinCargo > 0))
	     		{
	     			cantidad = renglon.getPed_det_cant_art() - sinCargo; 
	     			cadena += Utils.rellenaCadena(String.valueOf(Utils.redondear(cantidad,2)), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena(precioVta.toString(), " ", 9, true)+" "+Utils.rellenaCadena(subRenglon.toString(), " ", 9, true)+"\r\n";
	     			cadena += Utils.rellenaCadena(String.valueOf(sinCargo), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena("0.00", " ", 9, true)+" "+Utils.rellenaCadena("0.00", " ", 9, true)+"\r\n";
	     		}
	     		else	     		    
	    			cadena += Utils.rellenaCadena(Utils.redondear(cantidad,2).toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 33, false)+ " " +Utils.rellenaCadena("("+renglon.getPed_art_ali_iva_vta().toString()+") ", " ", 8, true)+" "+sdto+" "+Utils.rellenaCadena(precioVta.toString(), " ", 9, true)+" "+Utils.rellenaCadena(subRenglon.toString(), " ", 9, true)+"\r\n";
		       		
			}
			
			Double perc = p.getPed_cli_percepcion();								//obtiene la percepcion
	
			// Perception applies the client percentage to the net. With net 180.00 at 3%,
			// perception is 5.40, and total = net + IVA + perception = 180.00 + 37.80 + 5.40 =
			// 223.20.
			perc = Utils.redondear((neto_gravado * perc / 100), 2).doubleValue();	//aplica el porcentaje y obtiene el importe
			Double total = Utils.redondear((neto_gravado + total_alic + perc),2).doubleValue();
			
			// completa con saltos de linea hasta max_lineas
			int dif = max_lineas - p.getRenglon().size();
			if( dif > 0)
			{
				cadena += "\r";
				for (int x=0; x< dif; x++)
					cadena += "\n";
			}
			else
				cadena += "\r\n";
			
			// Footer columns are gross subtotal, total discount, net, IVA, perception and total.
			cadena += Utils.rellenaCadena(Utils.redondear(subTotal,2).toString(), " ", 8, true)+"\t"+
        			  Utils.rellenaCadena(Utils.redondear(total_dto,2).toString(), " ", 8, true)+"\t"+
        			  Utils.rellenaCadena(Utils.redondear(neto_gravado,2).toString(), " ", 8, true)+"\t"+
        			  Utils.rellenaCadena(Utils.redondear(total_alic,2).toString(), " ", 7, true)+"\t"+
        			  Utils.rellenaCadena(perc.toString(), " ", 6, true)+"\t"+
        			  Utils.rellenaCadena(total.toString(), " ", 9, true)+"\r\n\n\n";
	     	     	
			// Here the first amount written back is neto_gravado, and the IVA slot receives
			// total_alic instead of zero.
			try{
				//actualiza los totales en el pedido
				simgestion.pedido_actualizarTotal(pedido.getPed_cod(), pedido.getPed_cli_cod(), neto_gravado, total_dto, total_alic, perc, total);
			}catch(Exception ex){
				throw new EventoExcepcion("Error al actualizar totales de pedido: "+ex.getMessage(), ex);
			}

		}
		catch(Exception ex)
		{
			throw new EventoExcepcion("Error al recuperar Pedido: "+ex.getMessage(), ex);
			
		}
		
		return cadena;
	}
	
	/**
	 * Prints the quote in a narrow ticket layout: each renglon takes two rows, the description and
	 * then the prices, and the footer shows only the final total. Totals and write-back follow
	 * getPresupuesto, and no filler lines follow the items here.
	 */
	public String getPresupuesto_Ticket(String pedCod, Context context, DataBaseInterface simgestion, int max_lineas) throws EventoExcepcion
	{
		String cadena = "";
		
		try
		{
			
			  Pedido p = null;
			  // las comillas simples se duplican para no romper el filtro SQL
			  String filtro = " and ped_cod = '"+String.valueOf(pedCod).replace("'", "''")+"'";
			  
				p = simgestion.pedido_buscar(filtro);
				// Header: point-of-sale number and order id, the order code, then the date cut to
				// 11 characters with no line break of its own before the blank lines.
				cadena = "\n\nNro: "+p.getPed_cfi_pto_nro()+"-"+p.getPed_id()+"\r\n";
				cadena += p.getPed_cod()+"\r\n";
				cadena += Utils.recortaCadena(p.getPed_fec().trim(),11);
				
  	     		cadena += "\n\n\r\n";
  	     		cadena += " Carga: "+p.getPed_car_pto_nro()+"-"+p.getPed_car_nro()+"\r\n";
  	     		cadena += " Impreso: "+Utils.getFechaHora()+"\r\n";
  	     		
  	     		// The client name is cut to 50 characters; the address and locality go on separate
  	     		// rows to fit the narrow width.
  	     		cadena += Utils.recortaCadena(p.getPed_cli_apn().trim(),50)+" ("+p.getPed_cli_cod()+")\r\n";
  	     		cadena += p.getPed_cli_dir().trim()+"\r\n"+p.getPed_cli_loc()+"\r\n";
  	     		
  	     		String iva = p.getPed_siv_des().trim();
  	     		if (p.getPed_siv_des().trim().equalsIgnoreCase("MONO"))
  	     			iva = "MONOTRIBUTISTA";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("R.I."))
  	     			iva = "RESPONSABLE INSCRIPTO";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("C. FINAL"))
  	     			iva = "CONSUMIDOR FINAL";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("EXENTO"))
  	     			iva = "EXENTO";
  	     		else if (p.getPed_siv_des().trim().equalsIgnoreCase("NALC"))
  	     			iva = "IVA NO ALCANZADO";
  	     		
    	     	cadena = cadena+iva+"  "+p.getPed_cov_des().trim()+"\r\n\n";

    	     	Double cantidad = 0.00;
    	     	Double subTotal = 0.00;
    	     	Double precioVta = 0.00;
    	     	Double totalIva = 0.00;
    	     	Double totalImpuestoInterno = 0.00;
    	     	
				for (int i=0; i< p.getRenglon().size(); i++)
				{
					RenglonPedido renglon = p.getRenglon().get(i);
					
					cantidad = 0.00;
					
					if(renglon.getPed_det_cant_bul() > 0)
					{
						cantidad = renglon.getPed_det_cant_bul() * renglon.getPed_det_art_uni_x_bul();
						precioVta = Utils.redondear((renglon.getPed_det_cant_bul() * renglon.getPed_det_art_uni_x_bul() * renglon.getPed_det_precio()),2).doubleValue();
					}
					else
					{
						cantidad =  renglon.getPed_det_cant_art() - renglon.getPed_det_cant_sin_car();
						precioVta = Utils.redondear(cantidad * renglon.getPed_det_precio(),2).doubleValue(); 
					}
					
					subTotal = subTotal + precioVta;
					
					String des = renglon.getPed_det_art_des().trim().toUpperCase();

					// Same row cases as getPresupuesto, with a 20-wide description; the price and
					// amount go on the next row after five tabs, each padded to 14. In the split
					// case cantidad already holds the paid units from the computation above.
					if(renglon.getPed_det_cant_bul() > 0)
	     				cadena += Utils.rellenaCadena(cantidad.toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 20, false)+"\r\n\t\t\t\t\t"+Utils.rellenaCadena(renglon.getPed_det_precio().toString(), " ", 14, true)+"  "+Utils.rellenaCadena(precioVta.toString(), " ", 14, true)+"\r\n";
	     			else if( ((renglon.getPed_det_cant_art() - renglon.getPed_det_cant_sin_car()) <= 0) && (renglon.getPed_det_cant_sin_car() > 0) )
	     				cadena += Utils.rellenaCadena(renglon.getPed_det_cant_art().toString().trim(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 20, false)+"\r\n\t\t\t\t\t"+Utils.rellenaCadena("0.00", " ", 14, true)+"  "+Utils.rellenaCadena("0.00", " ", 14, true)+"\r\n";
	     			else if( (renglon.getPed_det_cant_art() > renglon.getPed_det_cant_sin_car()) &&  (renglon.getPed_det_cant_sin_car() > 0))
		     		{
	     				cadena += Utils.rellenaCadena(cantidad.toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 20, false)+"\r\n\t\t\t\t\t"+Utils.rellenaCadena(renglon.getPed_det_precio().toString(), " ", 14, true)+"  "+Utils.rellenaCadena(precioVta.toString(), " ", 14, true)+"\r\n";
	     				cadena += Utils.rellenaCadena(renglon.getPed_det_cant_sin_car().toString().trim(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 20, false)+"\r\n\t\t\t\t\t"+Utils.rellenaCadena("0.00", " ", 14, true)+"  "+Utils.rellenaCadena("0.00", " ", 14, true)+"\r\n";	
			     	}
		     		else	     		    
		    			cadena += Utils.rellenaCadena(cantidad.toString(), " ", 6, true)+"  "+Utils.rellenaCadena(des, " ", 20, false)+"\r\n\t\t\t\t\t"+Utils.rellenaCadena(renglon.getPed_det_precio().toString(), " ", 14, true)+"  "+Utils.rellenaCadena(precioVta.toString(), " ", 14, true)+"\r\n";
		       		
				}
				
				// Only total_final is printed, and with perception at zero it equals the stored
				// order total; descuento is computed for the write-back.
				Double total = Utils.redondear(p.getPed_tot(),2).doubleValue();
				Double descuento = Utils.redondear((subTotal - total), 2).doubleValue();
				Double perc = 0.00;
				Double neto_gravado = Utils.redondear((subTotal - descuento),2).doubleValue();
				Double total_final = Utils.redondear((total + perc),2).doubleValue();
				
				cadena += "\r\n";
				
				cadena += "TOTAL:\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+
	        			  		  Utils.rellenaCadena(total_final.toString(), " ", 24, true)+"\r\n";
				
				// Writes back the same figures as getPresupuesto does.
				try{
					//actualiza los totales en el pedido
					simgestion.pedido_actualizarTotal(p.getPed_cod(), p.getPed_cli_cod(), subTotal, descuento, 0.00, perc, total);
				}catch(Exception ex){
					throw new EventoExcepcion("Error al actualizar totales de pedido: "+ex.getMessage(), ex);
				}
				
		}
		catch(Exception ex)
		{
			throw new EventoExcepcion("Error al recuperar Pedido: "+ex.getMessage(), ex);
			
		}
		
		return cadena;
	}

}

/*
 * Builds the app's local SQLite schema from constant CREATE TABLE strings, plus one insert that
 * seeds the seven weekday routes, and hands them to Android's SQLiteOpenHelper. The helper calls
 * onCreate when the database file is first created, and onCreate runs every string in a fixed
 * order. When the requested version is higher than the stored one, onUpgrade drops every table by
 * name and calls onCreate again, so any version bump wipes all local rows. A failing statement is
 * logged and its SQLiteException is thrown again, which makes the helper roll back the whole
 * creation or upgrade.
 */
package ar.com.obvatec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ar.com.obvatec.httpcliente.EventoExcepcion;

/**
 * The schema strings rely on SQLite's loose typing: declared types such as varchar(11), int(11),
 * timestamp or double only pick a type affinity, so no length or date format is enforced. A
 * default like '31/12/1899 23:59:00' is stored as that literal text and compares character by
 * character. Tables keyed by integer PRIMARY KEY AUTOINCREMENT never reuse an id within one
 * table's lifetime, because SQLite records the highest id in its internal sqlite_sequence table.
 */
public class DataBase extends SQLiteOpenHelper {

	// ---- Consultas SQL ----- //
	
	// USUARIOS //	
	private static final String TABLA_USUARIO = "create table usuario( "
			+ "usr_cuil varchar(11) PRIMARY KEY, "
			+ "usr_name varchar(100) NOT NULL DEFAULT '', "
			+ "usr_clave varchar(10) NOT NULL DEFAULT '', "
			+ "usr_pre_cos varchar(1) NOT NULL DEFAULT 'N', "
			+ "usr_niv  varchar(1) NOT NULL DEFAULT '', "
			+ "usr_dep_cod integer DEFAULT 0, " 
			+ "usr_dep_des  varchar(100) NOT NULL DEFAULT '', "
			+ "usr_emp_cod integer DEFAULT 1, " 
			+ "usr_emp_des  varchar(100) NOT NULL DEFAULT '', "
			+ "usr_pto_nro integer DEFAULT 1, " 
			+ "usr_apn  varchar(100) NOT NULL DEFAULT '', "
			+ "usr_bus_art  varchar(1) NOT NULL DEFAULT '', "
			+ "usr_ing_dto varchar(1) NOT NULL DEFAULT 'N', "
			+ "usr_chg_prec  varchar(1) NOT NULL DEFAULT 'N', "
			+ "usr_ing_bul  varchar(1) NOT NULL DEFAULT 'N', " // Ingresar Bultos
			+ "usr_ing_sincargo  varchar(1) NOT NULL DEFAULT 'N', " 
			+ "usr_cli_ide integer DEFAULT 0, "  
			+ "usr_ing_uni  varchar(1) NOT NULL DEFAULT 'N', " // Ingresar Unidades
			+ "usr_mue_cod_bar  varchar(1) NOT NULL DEFAULT 'N', "
			+ "usr_man_pre_neto  varchar(1) NOT NULL DEFAULT 'N', " // Manipula precio neto
			+ "usr_man_presupuesto  varchar(1) NOT NULL DEFAULT 'N', " // Presupuesto
			+ "usr_ing_encuesta  varchar(1) NOT NULL DEFAULT 'N', "
			+ "usr_ing_dev  varchar(1) NOT NULL DEFAULT 'N', " // Devoluciones
			+ "usr_ing_cob varchar(1) NOT NULL DEFAULT 'N', " // Cobrador
			+ "usr_sinc_auto varchar(1) NOT NULL DEFAULT 'N', " // Sincronizacion automatica
			+ "usr_gps varchar(1) NOT NULL DEFAULT 'N', " // Ingresar Coordenadas GPS
			+ "usr_habilitado varchar(1) NOT NULL DEFAULT 'S', "
			+ "usr_offline varchar(1) NOT NULL DEFAULT 'N', "
			+ "usr_dispositivo  varchar(100) NOT NULL DEFAULT '', "
			+ "usr_max_lineas integer DEFAULT 1, "
			+ "usr_rotado integer DEFAULT 0, "
			+ "ven_cod integer DEFAULT 0, "
			+ "ven_usr_name varchar(100) NOT NULL DEFAULT '', "
			+ "ven_apn  varchar(100) NOT NULL DEFAULT '', "
			+ "ven_ctrlstock  varchar(1) NOT NULL DEFAULT 'N', "
			+ "ven_dias_venta integer DEFAULT 0, "
			+ "ven_tip_art_pre  varchar(1) NOT NULL DEFAULT '', "
			+ "ven_tip  varchar(1) NOT NULL DEFAULT '', "
			+ "ven_todos_clientes  varchar(1) NOT NULL DEFAULT 'N', "
			+ "ven_hoja  varchar(3) NOT NULL DEFAULT 'A4', " // Tipo de Hoja
			+ "url_primaria  varchar(100) NOT NULL DEFAULT '', "
			+ "url_secundaria  varchar(100) NOT NULL DEFAULT '', "
			+ "usr_car_pto_nro integer DEFAULT 0, "
			+ "usr_car_nro integer DEFAULT 0, "
			+ "usr_ncf_pto_nro integer DEFAULT 0, "
			+ "imprime  varchar(1) DEFAULT 'N', " // Impresion de los pedidos y los cobranzas
			+ "repetirdescuento varchar(1) DEFAULT 'N', " // Repetir descuento
			+ "emp_nom_fantasia  varchar(100) NOT NULL DEFAULT '', "
			+ "emp_dir varchar(30) NOT NULL DEFAULT '', "
			+ "emp_cuit varchar(15) NOT NULL DEFAULT '', "
			+ "emp_tel varchar(60) NOT NULL DEFAULT '', "
			+ "ven_sinc_nro_ok integer DEFAULT 0, "
			+ "ven_sinc_fec_ult_ok timestamp NOT NULL DEFAULT '31/12/1899 23:59:00', "
			+ "url_opcional varchar(100) NOT NULL DEFAULT '')";
	
	// ULTIMAS_COMPRAS //
	private static final String TABLA_ULTIMAS_COMPRAS = "CREATE TABLE ultimas_compras("
			+ "uc_cte varchar(100) DEFAULT '',"
			+ "uc_fecha date DEFAULT '31/12/1899',"
			+ "uc_idcliente integer DEFAULT 0,"
			+ "uc_cliente varchar(100) DEFAULT '',"
			+ "uc_linea integer DEFAULT 0, "
			+ "uc_codigo varchar(25) DEFAULT '',"
			+ "uc_articulo varchar(250) DEFAULT '',"
			+ "uc_cantidadunidades real DEFAULT 0.00,"
			+ "uc_cantidadbultos real DEFAULT 0.00,"
			+ "uc_cantidadsincargo real DEFAULT 0.00,"
			+ "uc_descuento real DEFAULT 0.00,"
			+ "uc_precio_inicial real DEFAULT 0.00,"
			+ "uc_precio_final real DEFAULT 0.00,"
			+ "uc_total real DEFAULT 0.00);";
	
	// PEDIDOS //
	
	private static final String TABLA_PEDIDO = "CREATE TABLE pedido(" 
			+ "ped_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "ped_id_sinc integer NOT NULL DEFAULT 0,"
			+ "ped_ruta_id integer NOT NULL DEFAULT 0,"
			+ "ped_cod varchar(50) default 0," // Codigo Interno
			+ "ped_fec timestamp NOT NULL DEFAULT '31/12/1899 23:59:00'," // Fecha Actual
			+ "ped_fec_cierre timestamp NOT NULL DEFAULT '31/12/1899 23:59:00'," // Fecha de Cierre
			+ "ped_fec_baja date DEFAULT '31/12/1899',"
			+ "ped_fec_entrega timestamp NOT NULL DEFAULT '31/12/1899 23:59:00'," // Fecha de Entrega
			+ "ped_obs text NOT NULL DEFAULT ''," // Observaciones
			+ "ped_cli_cod varchar(30) DEFAULT 0,"
			+ "ped_cov_cod integer DEFAULT 1,"
			+ "ped_dias_entrega int(11) DEFAULT 1,"
			+ "ped_estado varchar(50) DEFAULT ''," // Estado del pedido
			+ "ped_tot real NOT NULL DEFAULT 0.0," // Total
			+ "ped_cob real NOT NULL DEFAULT 0.0," // Importe cobrado
			+ "ped_cli_fec_alt varchar(19) DEFAULT '31/12/1899 23:59:00',"
			+ "ped_est_pro varchar(1) DEFAULT ''," // Estado Protocolo de sincronizacion
			+ "ped_tot_lineas integer DEFAULT 0,"
			+ "ped_car_pto_nro integer DEFAULT 0,"
			+ "ped_car_nro integer DEFAULT 0,"
			+ "ped_presupuesto varchar(100) DEFAULT '',"
			+ "ped_sub_tot real NOT NULL DEFAULT 0.0," // SubTotal
			+ "ped_descuento real NOT NULL DEFAULT 0.0,"
			+ "ped_cli_percepcion real NOT NULL DEFAULT 0.0,"
			+ "ped_iva real NOT NULL DEFAULT 0.0,ped_cfi_let varchar(1) DEFAULT 'X'," // Letra comprobante financiero
			+ "ped_cfi_pto_nro integer DEFAULT 0," // Punto de venta comprobante financiero
			+ "ped_cfi_nro integer DEFAULT 0," // Numero comprobante financiero
			+ "ped_gps_latitud \tvarchar(50) DEFAULT '0', " // Latitud reportada por GPS
			+ "ped_gps_longitud varchar(50) DEFAULT '0', " // Longitud reportada por GPS
			+ "ped_num_impresiones int(11) DEFAULT 0,"
			+ "ped_ruta_dia varchar(10) DEFAULT ''," // Dia de la ruta
			+ "ped_fecha_ruta varchar(20) DEFAULT '31/12/1899', " // Fecha de la ruta
			+ "FOREIGN KEY (ped_cli_cod) REFERENCES cliente(cli_cod),"
			+ "FOREIGN KEY (ped_cov_cod) REFERENCES condicionventa(cov_cod));";
	
	// DETALLE PEDIDOS //

	private static final String TABLA_DETALLE = "create table  pedido_detalle("
			+ "ped_det_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "ped_det_ped_id integer DEFAULT 0,"
			+ "ped_det_art_cod varchar(10) DEFAULT '',"
			+ "ped_det_art_des varchar(100) DEFAULT '',"
			+ "ped_det_cant_art real DEFAULT 0.00,"
			+ "ped_can_art_x_kg integer DEFAULT 0,"
			+ "ped_det_cant_bul real DEFAULT 0.00,"
			+ "ped_det_cant_sin_car real DEFAULT  0.00,"
			+ "ped_det_art_uni_x_bul double DEFAULT 1,"
			+ "ped_det_tipo_emp char(50) DEFAULT '',"
			+ "ped_det_descuento real NOT NULL DEFAULT 0.0,"
			+ "ped_det_devueltos integer DEFAULT 0,"
			+ "ped_det_mot_sin_cargo varchar(100) DEFAULT '',"
			+ "ped_det_mot_sin_dev varchar(100) DEFAULT '',"
			+ "ped_det_precio real DEFAULT 0.00,"
			+ "ped_det_obs text NOT NULL DEFAULT '',"
			+ "ped_art_ali_iva_vta real DEFAULT 0.00,"
			+ "ped_art_imp_int_vta real DEFAULT 0.00,"
			+ "FOREIGN KEY (ped_det_art_cod) REFERENCES articulo(art_cod),"
			+ "FOREIGN KEY (ped_det_ped_id) REFERENCES pedido(ped_id));";
	
	// DETALLE ENVASES //
	
	private static final String TABLA_DETALLE_ENVASES = "create table pedido_detalle_envases("
			+ "ped_det_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "ped_det_ped_id integer DEFAULT 0,"
			+ "ped_det_env_cod varchar(10) DEFAULT '',"
			+ "ped_det_cant_art integer DEFAULT 0,"
			+ "FOREIGN KEY (ped_det_env_cod) REFERENCES articulo(art_cod),"
			+ "FOREIGN KEY (ped_det_ped_id) REFERENCES pedido(ped_id));";
	
	// NO COMPRA //
	
	private static final String TABLA_NOCOMPRA = "create table nocompra("
			+ "noc_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "noc_cod integer DEFAULT 0,"
			+ "noc_motivo varchar(250) DEFAULT '',"
			+ "noc_fec timestamp NOT NULL DEFAULT '31/12/1899 23:59:00',"
			+ "noc_ven_cod integer DEFAULT 0,"
			+ "noc_cli_ide integer DEFAULT 0,"
			+ "noc_emp_cod integer DEFAULT 0,"
			+ "noc_observaciones text DEFAULT '',"
			+ "noc_dia varchar(10) DEFAULT '',"
			+ "noc_estado varchar(50) DEFAULT '',"
			+ "noc_latitud \tvarchar(50) DEFAULT '0', "
			+ "noc_longitud varchar(50) DEFAULT '0');";
	
	// ARTICULOS //

	private static final String TABLA_ARTICULO = "CREATE TABLE articulo ("
			+ "art_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "art_cod varchar(10) DEFAULT '',"
			+ "art_cod_bar varchar(50) DEFAULT '',"
			+ "art_des varchar(100) DEFAULT '',"
			+ "art_rub_des_abr varchar(7) DEFAULT '',"
			+ "art_stock double DEFAULT 0,"
			+ "art_can_bul int(11) DEFAULT 0,"
			+ "art_uni_x_bul double DEFAULT 1,"
			+ "art_control_stock varchar(1) NOT NULL DEFAULT 'N',"
			+ "art_ali_iva_vta real DEFAULT 0.00,"
			+ "art_dto_max real DEFAULT 0.00,"
			+ "art_uni_bul_variable int(11) DEFAULT 0, " // Flag de Bulto Variable
			+ "art_permite_sincargo varchar(1) DEFAULT 'S'," // Permite Sin Car
			+ "art_env varchar(1) DEFAULT 'N'," // Es envase?
			+ "art_lf_check varchar(1) DEFAULT 'N',"
			+ "art_env_cod int(11) DEFAULT 0, "
			+ "art_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00',"
			+ "art_imp_int_vta real DEFAULT 0.00);";
	
	// LISTA DE PRECIOS //
	
	private static final String TABLA_LISTAPRECIO = " CREATE TABLE listaprecio ("
			+ "lpr_cod integer PRIMARY KEY," 
			+ "lpr_des varchar(100) DEFAULT '');";
	
	// PRECIOS //
	
	private static final String TABLA_PRECIO = "CREATE TABLE precio("
			+ "precio_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "precio_art_cod varchar(10) NOT NULL,"
			+ "precio_art_uni_x_bul int(11) DEFAULT 1,"
			+ "precio_lpr_cod integer DEFAULT 0,"
			+ "precio_lpr_des varchar(100) DEFAULT '',"
			+ "precio_valor_uni double DEFAULT 0.0,"
			+ "precio_valor_bul double DEFAULT 0.0,"
			+ "FOREIGN KEY (precio_art_cod) REFERENCES articulo(art_cod));";
	
	// CONDICION DE VENTA //
	
	private static final String TABLA_CONDVENTA = "CREATE TABLE condicionventa("
			+ "cov_cod integer PRIMARY KEY AUTOINCREMENT,"
			+ "cov_des varchar(100) DEFAULT NULL);";
	
	// CLIENTE //
	
	private static final String TABLA_CLIENTE = "CREATE TABLE cliente("
			+ "cli_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "cli_cod int(11),"
			+ "cli_apn varchar(50) DEFAULT ''," 
			+ "cli_cuit varchar(11) DEFAULT ''," 
			+ "cli_siv_cod varchar(3) DEFAULT ''," // Categoria IVA
			+ "cli_siv_des varchar(100) DEFAULT ''," // Categoria IVA
			+ "cli_dir varchar(100) DEFAULT ''," 
			+ "cli_dir_calle varchar(70) DEFAULT ''," // Calle
			+ "cli_dir_altura integer DEFAULT 0," // Altura
			+ "cli_dir_otro varchar(45) DEFAULT ''," // Otro
			+ "cli_car varchar(100) DEFAULT ''," 
			+ "cli_tel varchar(100) DEFAULT ''," 
			+ "cli_loc varchar(100) DEFAULT ''," 
			+ "cli_cp integer DEFAULT 0," 
			+ "cli_email varchar(100) DEFAULT ''," 
			+ "cli_lpr_cod integer DEFAULT 0," 
			+ "cli_cov_cod integer DEFAULT 0,"
			+ "cli_estado varchar(10) DEFAULT ''," 
			+ "cli_fec_alt varchar(19) DEFAULT '31/12/1899 23:59:00'," 
			+ "cli_dto_venta_texto varchar(100) DEFAULT ''," 
			+ "cli_dto_venta real DEFAULT 0.00," 
			+ "cli_info varchar(100) DEFAULT ''," 
			+ "cli_saldo_envases varchar(300) DEFAULT '',"
			+ "cli_percepcion real DEFAULT 0.00,"
			+ "FOREIGN KEY (cli_cov_cod) REFERENCES condicionventa(cov_cod));";
		
	// DETALLE CLIENTE ENVASES //
	
	private static final String TABLA_CLIENTE_ENVASE = "CREATE TABLE cliente_envase(" 
			+ "clv_id integer  PRIMARY KEY AUTOINCREMENT," 
			+ "clv_cli_ide integer DEFAULT 0,"
			+ "clv_art_cod integer NOT NULL DEFAULT 0,"
			+ "clv_saldo integer NOT NULL DEFAULT 0)";
	
	// MOTIVOS DE LOS SIN CARGO //
	
	private static final String TABLA_MOTIVOSINCARGO = "CREATE TABLE motivossincargo("
			+ "sc_cod varchar(3) PRIMARY KEY," 
			+ "sc_des varchar(100) NOT NULL DEFAULT '',"
			+ "sc_fec_alt timestamp NOT NULL DEFAULT '31/12/1899 23:59:00'," 
			+ "sc_fec_baj timestamp NOT NULL DEFAULT '31/12/1899 23:59:00'," 
			+ "sc_principal varchar(1) NOT NULL DEFAULT 'N'," // Motivo Principal
			+ "sc_tipo varchar(4) NOT NULL DEFAULT 'VENT');"; // Tipo de motivo, VENT: Vendedor
	
	// MOTIVOS No compra//
	
	private static final String TABLA_MOTIVOSNOCOMPRA = "CREATE TABLE motivosnocompra("
			+ "noc_cod integer NOT NULL PRIMARY KEY," 
			+ "noc_des varchar(100) NOT NULL DEFAULT '',"
			+ "noc_fec_alt timestamp NOT NULL DEFAULT '31/12/1899 23:59:00'," 
			+ "noc_fec_baj timestamp NOT NULL DEFAULT '31/12/1899 23:59:00');";
	
	// CATEGORIAS IVA//
	
	private static final String TABLA_CATEGORIASIVA = "CREATE TABLE categorias_iva("
			+ "siv_cod varchar(3) PRIMARY KEY,"
			+ "siv_des varchar(100) NOT NULL DEFAULT '',"
			+ "siv_let_cte varchar(1) NOT NULL DEFAULT 'X');";		
	
	// COMPROBANTES//
	
	private static final String TABLA_COMPROBANTE = "CREATE TABLE comprobante("
			+ "cte_tipo integer NOT NULL DEFAULT 0,"
			+ "cte_punto integer NOT NULL DEFAULT 0,"
			+ "cte_numero integer NOT NULL DEFAULT 0,"
			+ "cte_fecha date NOT NULL DEFAULT '31/12/1899',"
			+ "cte_idcliente integer NOT NULL DEFAULT 0,"
			+ "cte_cliente varchar(50) NOT NULL DEFAULT '',"
			+ "cte_total real not null DEFAULT 0.00,"
			+ "cte_saldo real not null DEFAULT 0.00,"
			+ "cte_condicionventa varchar(50) NOT NULL DEFAULT '',"
			+ "cte_estpro varchar(50) NOT NULL DEFAULT '',"
			+ "cte_lineas integer DEFAULT 0,"
			+ " PRIMARY KEY (cte_tipo,cte_punto,cte_numero), "
			+ " FOREIGN KEY (cte_cliente) REFERENCES cliente(cli_cod));";	
	
	// DETALLE COMPROBANTES//
	
	private static final String TABLA_DETALLECTE = "create table detallecte ("
			 + "detalle_cte_tipo integer NOT NULL DEFAULT 0," 
			 + "detalle_cte_punto integer NOT NULL DEFAULT 0,"
			 + "detalle_cte_numero integer NOT NULL DEFAULT 0,"
			 + "detalle_cte_linea integer DEFAULT 0,"
			 + "detalle_cte_codigo varchar(25) DEFAULT '',"
			 + "detalle_cte_articulo varchar(250)  DEFAULT '',"
			 + "detalle_cte_cantidadunidades real  DEFAULT 0.00,"
			 + "detalle_cte_cantidadbultos real  DEFAULT 0.00,"
			 + "detalle_cte_cantidadsincargo real  DEFAULT 0.00,"
			 + "detalle_cte_descuento real DEFAULT 0.00,"
			 + "detalle_cte_precioVta real  DEFAULT 0.00,"
			 + "detalle_cte_precioFin real  DEFAULT 0.00,"
			 + "PRIMARY KEY (detalle_cte_tipo,detalle_cte_punto,detalle_cte_numero,detalle_cte_linea, detalle_cte_codigo));";		
	
	// ENCUESTAS //
	
	private static final String TABLA_ENCUESTAS = "CREATE TABLE encuesta("
			+ "enc_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "enc_encuestasplanificacionid int(11) NOT NULL DEFAULT 0,"
			+ "enc_encuestaid int(11) NOT NULL DEFAULT 0,"
			+ "enc_descripcion varchar(30) NOT NULL DEFAULT '',"
			+ "enc_estado varchar(100) NOT NULL DEFAULT '',"
			+ "enc_finalizada integer NOT NULL DEFAULT 0);";
	
	// DETALLE ENCUESTAS //

	private static final String TABLA_ENCUESTAS_DETALLE = "CREATE TABLE encuesta_detalle ("
			+ "encdet_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "encdet_detalleid integer NOT NULL,"
			+ "encdet_encuestaid integer NOT NULL," 
			+ "encdet_secuencia smallint(6) NOT NULL," 
			+ "encdet_texto varchar(50) NOT NULL," 
			+ "encdet_tipo char(10) NOT NULL," 
			+ "encdet_tabla char(40) NOT NULL DEFAULT ''," 
			+ "encdet_campo char(40) NOT NULL DEFAULT ''," 
			+ "encdet_valor char(250) NOT NULL DEFAULT ''," 
			+ "encdet_tablacomparacion char(40) NOT NULL DEFAULT ''," 
			+ "encdet_campocomparacion char(40) NOT NULL DEFAULT ''," 
			+ "encdet_valorcomparacion char(250) NOT NULL DEFAULT ''," 
			+ "encdet_filtroadicionalcomparacion char(250) NOT NULL DEFAULT 'S/D'," // Filtro adicional de comparacion
			+ "encdet_tipocampo char(10) NOT NULL," 
			+ "encdet_grupovaloresvalidos smallint(6) NOT NULL DEFAULT 0);";
	
	// GRUPOS ENCUESTAS //
	
	private static final String TABLA_GRUPOS_DET = "CREATE TABLE grupos_det ("
			+ "grdet_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "grdet_grupoid int(11) NOT NULL DEFAULT 0,"
			+ "grdet_gruposdetalleid int(11) NOT NULL DEFAULT 0,"
			+ "grdet_valor char(50) NOT NULL DEFAULT 'S/D');";
	
	// ENCUESTAS CLIENTE //
	
	private static final String TABLA_ENCUESTAS_CLIENTE = "CREATE TABLE encuesta_cliente (" 
			+ "encli_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "encli_cli_cod integer NOT NULL DEFAULT 0,"
			+ "encli_completa integer NOT NULL DEFAULT -1,"
			+ "encli_encuestaid integer NOT NULL DEFAULT 0);";
	// RESULTADO ENCUESTA //

	private static final String TABLA_ENCUESTAS_RESULTADOS = "CREATE TABLE encuesta_resultado("
			+ "encres_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "encres_encuestaid int(11) NOT NULL DEFAULT 0," 
			+ "encres_detalleid int(11) NOT NULL DEFAULT 0,"
			+ "encres_cli_cod int(11) NOT NULL DEFAULT 0," 
			+ "encres_fecha_hora timestamp NOT NULL DEFAULT '31/12/1899 23:59:00',"
			+ "encres_resultado varchar(250) NOT NULL DEFAULT '',"
			+ "encres_usuario varchar(30) NOT NULL DEFAULT '');"; 
	
	
	// NOVEDADES //
	
	 private static final String TABLA_NOVEDADES = 
	  "CREATE TABLE novedades (" 
	   + " id integer PRIMARY KEY AUTOINCREMENT,"
	   + " codigointerno varchar(50) DEFAULT '',"
	   + " vendedor varchar(15) NOT NULL DEFAULT 0,"
	   + " fecha timestamp NOT NULL DEFAULT '31/12/1899 23:59:00',"
	   + " fechatransferencia timestamp NOT NULL DEFAULT '31/12/1899 23:59:00',"
	   + " fechabaja date NOT NULL DEFAULT '31/12/1899',"
	   + " tipo varchar(100) DEFAULT '',"
	   + " clave1 varchar(100) DEFAULT '',"
	   + " clave2 varchar(100) DEFAULT '',"
	   + " estado varchar(150) DEFAULT '');";
	
	// REINICIALIZAR BASE DE DATOS//
	private static final String TABLA_REINICIALIZAR = "CREATE TABLE reinicializar(" 
			+ "rc_cuit_ant varchar(100) DEFAULT '',"
			+ "rc_cuit_nuevo varchar(100) DEFAULT '',"
			+ "rc_fecha_hora timestamp NOT NULL DEFAULT '31/12/1899 23:59:00',"
			+ "rc_can_ped integer DEFAULT 0 );";
	
	// LOG//
	private static final String TABLA_LOG = "CREATE TABLE log(" 
			+ "log_tabla varchar(100) NOT NULL DEFAULT '',"
			+ "log_des text NOT NULL DEFAULT '',"
			+ "log_msg text NOT NULL DEFAULT '',"
			+ "log_fec timestamp NOT NULL DEFAULT '31/12/1899 23:59:59');";
	
	// DEVOLUCION//
	private static final String TABLA_DEVOLUCION = "create table devolucion("
			+ "devolucion_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "devolucion_fecha timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,"
			+ "devolucion_cliente_id integer DEFAULT NULL,"
			+ "devolucion_art_codigo varchar(10) NOT NULL,"
			+ "devolucion_cant int(10) NOT NULL,"
			+ "FOREIGN KEY (devolucion_cliente_id) REFERENCES cliente(cliente_id),"
			+ "FOREIGN KEY (devolucion_art_codigo) REFERENCES articulo(art_codigo));";
	
	// COBRANZA//
	private static final String TABLA_COBRANZA = "create table cobranza(" 
			+ "cobranza_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "cobranza_codigo_interno varchar(250) DEFAULT '',"
			+ "cobranza_fecha timestamp DEFAULT '31/12/1899 23:59:59',"
			+ "cobranza_cliente_codigo integer DEFAULT 0,"
			+ "cobranza_cliente varchar(250) DEFAULT '',"
			+ "cobranza_numrecibo int(11) DEFAULT 0,"
			+ "cobranza_monto double DEFAULT 0.0 ," // Importe Cancelado en el recibo
			+ "cobranza_estado varchar(50) DEFAULT '',"
			+ "cobranza_car_pto_nro int(11) DEFAULT 0," // Punto de venta de la factura
			+ "cobranza_car_nro int(11) DEFAULT 0," // Numero de la factura
			+ "cobranza_ped_cod varchar(250) DEFAULT '',"
			+ "cobranza_ban_cod int(11) DEFAULT 0," // Codigo de Banco
			+ "cobranza_tva_cod int(11) DEFAULT 0," // Tipo de Valor
			+ "cobranza_fecha_ven date NOT NULL DEFAULT '31/12/1899'," // Fecha de Vencimiento
			+ "cobranza_nro_che varchar(30) DEFAULT '',"
			+ "cobranza_num_impresiones int(11) DEFAULT 0,"
			+ "FOREIGN KEY (cobranza_cliente_codigo) REFERENCES cliente(cli_cod));";	
	
	// NUMEROS DE COMPROBANTES FISCALES//
	
	private static final String TABLA_NUMEROSCTEFIS = "CREATE TABLE numeros_cte_fis("
			+ "ncf_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "ncf_tip varchar(2)  NOT NULL DEFAULT 'FC'," // codigo interno del tipo de comprobante
			+ "ncf_let varchar(1)  NOT NULL DEFAULT 'N'," // letra del comprobante a emitir
			+ " ncf_pto_nro integer  NOT NULL DEFAULT 1," // punto de Venta
			+ "ncf_ult_nro integer  NOT NULL DEFAULT 0);"; // Ultimo numero de comprobante

	// TIPO DE COMPROBANTES//
	
	private static final String TABLA_TIPOCTE = "CREATE TABLE tipocte(" 
			+"tct_cod integer PRIMARY KEY AUTOINCREMENT," 
			 + "tct_des_abr varchar(5) DEFAULT NULL,"
			 + "tct_des varchar(30) DEFAULT NULL,"
			 + "tct_reg_x_cte integer DEFAULT 0,"
			 + "tct_can_cop_imp integer DEFAULT 0 );";
	
	// Zonas Impositivas//

	private static final String TABLA_ZONAS_IMPOSITIVAS = "CREATE TABLE zonas_impositivas(" 
			+ "zon_imp_cod integer PRIMARY KEY," 
			+ "zon_imp_des varchar(200) NOT NULL DEFAULT ''," 
			+ "zon_imp_ali double DEFAULT 0.0);";
	
	// BUSQUEDA//

	private static final String TABLA_BUSQUEDA = "CREATE TABLE busqueda(" 
			+ "cadena_id integer PRIMARY KEY AUTOINCREMENT," 
			+ "cadena varchar(200) NOT NULL DEFAULT '');";
	
	// BANCOS
	private static final String TABLA_BANCOS = "CREATE TABLE bancos("
            + "ban_cod int(11) DEFAULT 0,"
            + "ban_des_abr varchar(5) NOT NULL DEFAULT '',"
            + "ban_des varchar(30) NOT NULL DEFAULT '');";

    // TIPOS DE VALOR
    private static final String TABLA_TIPOVALOR = "CREATE TABLE tipo_valor("
            + "tva_cod int(11) DEFAULT 0,"
            + "tva_des_abr varchar(5) NOT NULL DEFAULT '',"
            + "tva_des varchar(30) NOT NULL DEFAULT '');";
    
    /**
     * The composite key on article code and barcode lets one article carry several barcodes, while
     * inserting the same pair twice fails with a constraint error. For example, article 15 with
     * barcodes '7790001' and '7790002' takes two rows. arb_cod_bar_bul defaults to 'N' when the
     * insert leaves it out.
     */
    private static final String TABLA_ARTICULO_COD_BARRAS = "CREATE TABLE articulo_cod_barras"
    		 + " (arb_art_cod integer,arb_cod_bar varchar(14) DEFAULT '',"
    		 + "arb_cod_bar_bul varchar(1) DEFAULT 'N',"
    		 + " PRIMARY KEY (arb_art_cod,arb_cod_bar));";
    
    /**
     * onCreate creates this table with no rows. hoja_cod is assigned by SQLite when an insert
     * omits it, and hoja_val and hoja_des become empty strings when they are not given.
     */
    private static final String TABLA_TIPOHOJA = "CREATE TABLE tipo_hoja("
    + "hoja_cod integer PRIMARY KEY AUTOINCREMENT,"
    + "hoja_val varchar(15) NOT NULL DEFAULT '',"
    + "hoja_des varchar(100) NOT NULL DEFAULT '');";
	
    // SESION USUARIO//
	private static final String TABLA_SESION_USUARIO = "CREATE TABLE sesion_usuario("
			+ "ses_id integer PRIMARY KEY AUTOINCREMENT," 			
			+ "ses_tipo_impresion varchar(250) NOT NULL DEFAULT '',"
			+ "ses_tipo_hoja varchar(250) NOT NULL DEFAULT '',"
			+ "ses_impresora varchar(250) NOT NULL DEFAULT '');";
	
	// Ruta por Dia//

    private static final String TABLA_RUTADIA = "CREATE TABLE rutadia("
            + "ruta_id integer PRIMARY KEY AUTOINCREMENT,"
            + "ruta_cliente_codigo int(11) DEFAULT 0,"
            + "ruta_dia varchar(10) DEFAULT '',"
            + "ruta_ordenoriginal integer DEFAULT 0,"
            + "ruta_estado integer DEFAULT 0,"
            + "ruta_fecha timestamp NOT NULL DEFAULT '31/12/1899 23:59:00',"
            + "ruta_ordenfinal integer DEFAULT 0);";

    /**
     * ruta_id is declared integer PRIMARY KEY without AUTOINCREMENT, so it is the rowid alias and
     * takes the explicit ids supplied by INSERT_RUTAS. The column of the same name in rutadia is
     * that table's own autoincrement key and is not declared as a reference to this one.
     */
    private static final String TABLA_RUTA = "CREATE TABLE ruta("
            + "ruta_id integer PRIMARY KEY,"
            + "ruta_codigo text NOT NULL DEFAULT '',"
            + "ruta_descripcion text NOT NULL DEFAULT '');";

    /**
     * A single INSERT ... SELECT joined by UNION adds seven rows at once: id 1 'LUN' 'LUNES'
     * through id 7 'DOM' 'DOMINGO'. UNION drops duplicate rows and may reorder them, but here each
     * row differs and carries its own id, so all seven land with the intended ids. The statement
     * has to run after TABLA_RUTA. Running it a second time on the same table would break the
     * primary key on ruta_id.
     */
    private static final String INSERT_RUTAS ="INSERT INTO ruta (ruta_id, ruta_codigo, ruta_descripcion)"
    		+" select 1,'LUN','LUNES'"
    		+" Union select 2,'MAR','MARTES'"
    		+" Union select 3,'MIE','MIERCOLES'"
    		+" Union select 4,'JUE','JUEVES'"
    		+" Union select 5,'VIE','VIERNES'"
    		+" Union select 6,'SAB','SABADO'"
    		+" Union select 7,'DOM','DOMINGO';";
    
	/**
	 * Only passes the arguments to SQLiteOpenHelper; no table exists until the first
	 * getReadableDatabase or getWritableDatabase call triggers onCreate or onUpgrade. A null name
	 * gives an in-memory database that vanishes when closed. version must be at least 1, and
	 * raising it on a device that already holds an older file leads to onUpgrade and a full wipe.
	 */
	public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context, name, factory, version);
	}

	/**
	 * Called inside a transaction that the helper opens, so a thrown exception undoes every table
	 * already made and leaves the stored version unset. The next open then calls onCreate again
	 * from an empty file. onUpgrade reuses this method, so its ordering and error handling also
	 * govern upgrades.
	 */
	@Override
	public void onCreate(SQLiteDatabase clientes) {
		Log.v("DataBase onCreate", "Creando todas las clases");
		// Statements run one after another inside a single try block, so the first failure skips
		// all the statements after it. Every statement is a plain CREATE TABLE without IF NOT
		// EXISTS, so any table that already exists makes the whole run fail.
		try {	
			// pedido_detalle_envases comes first even though it references pedido and articulo,
			// which are created later. SQLite accepts a REFERENCES clause naming a table that does
			// not exist yet, so the creation order does not have to follow the foreign keys.
			clientes.execSQL(TABLA_DETALLE_ENVASES);
			// usuario is keyed by usr_cuil, so a second row with the same value is rejected. Most
			// flag columns are one-character texts that default to 'N', while usr_habilitado
			// defaults to 'S'.
			clientes.execSQL(TABLA_USUARIO);
			// art_id is this table's key. The precio, pedido_detalle and pedido_detalle_envases
			// tables point at art_cod instead, through their REFERENCES clauses.
			clientes.execSQL(TABLA_ARTICULO);
			// lpr_cod is a plain integer primary key with no AUTOINCREMENT. An insert that gives a
			// code keeps it, and one that leaves it out gets a value one above the current highest
			// rowid.
			clientes.execSQL(TABLA_LISTAPRECIO);
			// Each row ties an article code to a price list code and holds both a unit price and a
			// bulto price. precio_lpr_des repeats the list description in this table, and the
			// schema declares no reference from precio_lpr_cod to listaprecio.
			clientes.execSQL(TABLA_PRECIO);
			clientes.execSQL(TABLA_CONDVENTA);
			// cli_cod is a plain int(11) with no uniqueness constraint. Other tables reference
			// cli_cod, while the table's own key is cli_id.
			clientes.execSQL(TABLA_CLIENTE);
			// ped_id comes from AUTOINCREMENT. Because onUpgrade drops this table, SQLite also
			// deletes its entry in sqlite_sequence, so after an upgrade the order ids start again
			// at 1.
			clientes.execSQL(TABLA_PEDIDO);
			// Detail lines link to their order only through ped_det_ped_id. Deleting an order
			// through code that does not also delete these lines leaves them behind, since no ON
			// DELETE action is declared.
			clientes.execSQL(TABLA_DETALLE);
			clientes.execSQL(TABLA_NOCOMPRA);
			clientes.execSQL(TABLA_MOTIVOSINCARGO);
			clientes.execSQL(TABLA_MOTIVOSNOCOMPRA);
			clientes.execSQL(TABLA_CATEGORIASIVA);			
			clientes.execSQL(TABLA_ULTIMAS_COMPRAS);
			clientes.execSQL(TABLA_REINICIALIZAR);			
			// comprobante has no single-column id. The triple (cte_tipo, cte_punto, cte_numero) is
			// the key, so type 1, point 2, number 100 can exist only once.
			clientes.execSQL(TABLA_COMPROBANTE);
			clientes.execSQL(TABLA_DETALLECTE);
			clientes.execSQL(TABLA_NOVEDADES);
			// devolucion_fecha uses CURRENT_TIMESTAMP, which SQLite fills in as UTC text in the
			// form 'YYYY-MM-DD HH:MM:SS'. That format differs from the '31/12/1899 ...' day-first
			// text that the other tables use as their date default.
			clientes.execSQL(TABLA_DEVOLUCION);
			clientes.execSQL(TABLA_LOG);
			clientes.execSQL(TABLA_COBRANZA);
			// ncf_ult_nro starts at 0 for each letter, type and point-of-sale row. ncf_tip
			// defaults to 'FC', ncf_let to 'N' and ncf_pto_nro to 1 when an insert leaves them
			// out.
			clientes.execSQL(TABLA_NUMEROSCTEFIS);
    		// From here down to tipo_hoja the tables are created without rows. Only ruta receives
    		// rows during creation.
    		clientes.execSQL(TABLA_TIPOCTE);    
    		clientes.execSQL(TABLA_ZONAS_IMPOSITIVAS);
    		clientes.execSQL(TABLA_BUSQUEDA);
    		clientes.execSQL(TABLA_BANCOS);
    		clientes.execSQL(TABLA_TIPOVALOR);
    		clientes.execSQL(TABLA_CLIENTE_ENVASE);
    		clientes.execSQL(TABLA_ARTICULO_COD_BARRAS);
    		clientes.execSQL(TABLA_TIPOHOJA);
    		// encli_completa defaults to -1, unlike the 0 defaults used for most integer columns
    		// in these tables.
    		clientes.execSQL(TABLA_ENCUESTAS_CLIENTE);
    		clientes.execSQL(TABLA_ENCUESTAS);
    		clientes.execSQL(TABLA_ENCUESTAS_DETALLE);
    		clientes.execSQL(TABLA_GRUPOS_DET);
    		clientes.execSQL(TABLA_ENCUESTAS_RESULTADOS);
			clientes.execSQL(TABLA_SESION_USUARIO);
            clientes.execSQL(TABLA_RUTADIA);
            // ruta must exist before the seed insert on the next line runs.
            clientes.execSQL(TABLA_RUTA);
            // Runs only as part of a creation. After an upgrade the rows come back because ruta
            // has been dropped and recreated empty.
            clientes.execSQL(INSERT_RUTAS);
			
		} catch (SQLiteException ex) {
			// Logs the SQLite error message at verbose level. The message is also appended to the
			// tag.
			Log.v("Crear Tablas Ex" + ex.getMessage(), ex.getMessage());
			// The EventoExcepcion is thrown and caught within this block, so it never leaves the
			// method; only its stack trace, with the added "Error al crear Base de datos" text and
			// the SQLite error as cause, reaches the log.
			try {
				throw new EventoExcepcion("Error al crear Base de datos\n."
						+ ex.getMessage(), ex);
			} catch (EventoExcepcion e) {
				e.printStackTrace();
				// Rethrowing the original SQLiteException, and not swallowing it, tells
				// SQLiteOpenHelper that creation failed. The helper then rolls back its
				// transaction, and the caller opening the database receives the exception.
				throw ex;
			}		
		}
	}

	/**
	 * Runs when the stored version is lower than the one passed to the constructor. It does no
	 * migration: whatever the two numbers are, for example 3 to 4, every table is dropped and
	 * rebuilt empty, with only the seven ruta rows reseeded. It runs inside the helper's
	 * transaction, so if the onCreate call at its end throws, the drops are rolled back too.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logs a warning with both version numbers before any table is touched.
		Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// Kill the old tables
		db.execSQL("DROP TABLE IF EXISTS articulo ");
		// Every drop uses IF EXISTS, so a name with no matching table does nothing instead of
		// failing. Each table created in onCreate must have a drop here. A table left out would
		// make its CREATE TABLE fail, abort the upgrade, and roll it back.
		db.execSQL("DROP TABLE IF EXISTS listaprecio");
		db.execSQL("DROP TABLE IF EXISTS precio");
		db.execSQL("DROP TABLE IF EXISTS condicionventa");
		db.execSQL("DROP TABLE IF EXISTS cliente");
		db.execSQL("DROP TABLE IF EXISTS pedido");
		db.execSQL("DROP TABLE IF EXISTS pedido_detalle");
		db.execSQL("DROP TABLE IF EXISTS nocompra");
		db.execSQL("DROP TABLE IF EXISTS usuario");
		db.execSQL("DROP TABLE IF EXISTS rutadia");
		db.execSQL("DROP TABLE IF EXISTS motivossincargo");
		// encuestas_resultados, encuestas_detalle, encuestas and encuestas_planificacion are not
		// among the names onCreate creates. Thanks to IF EXISTS these four statements run without
		// effect on a schema made by this class.
		db.execSQL("DROP TABLE IF EXISTS encuestas_resultados");
		db.execSQL("DROP TABLE IF EXISTS encuestas_detalle");
		db.execSQL("DROP TABLE IF EXISTS encuestas");
		db.execSQL("DROP TABLE IF EXISTS encuestas_planificacion");
		db.execSQL("DROP TABLE IF EXISTS comprobante");
		db.execSQL("DROP TABLE IF EXISTS detallecte");
		db.execSQL("DROP TABLE IF EXISTS motivosnocompra");
		db.execSQL("DROP TABLE IF EXISTS categorias_iva");
		// comprobante and detallecte were already dropped a few statements earlier, so these two
		// repeats find nothing, and IF EXISTS lets them pass without error.
		db.execSQL("DROP TABLE IF EXISTS comprobante");
		db.execSQL("DROP TABLE IF EXISTS detallecte");
		db.execSQL("DROP TABLE IF EXISTS reinicializar");
		db.execSQL("DROP TABLE IF EXISTS novedades");
		db.execSQL("DROP TABLE IF EXISTS ultimas_compras");
		db.execSQL("DROP TABLE IF EXISTS devolucion");
		db.execSQL("DROP TABLE IF EXISTS log");
		db.execSQL("DROP TABLE IF EXISTS cobranza");
		db.execSQL("DROP TABLE IF EXISTS numeros_cte_fis");
		db.execSQL("DROP TABLE IF EXISTS tipocte");
		db.execSQL("DROP TABLE IF EXISTS zonas_impositivas");
		db.execSQL("DROP TABLE IF EXISTS busqueda");
		db.execSQL("DROP TABLE IF EXISTS bancos");
		db.execSQL("DROP TABLE IF EXISTS tipo_valor");
		// Dropping pedido_detalle_envases after pedido and articulo works the same as any other
		// order, since these drops do not depend on the foreign keys that table declares.
		db.execSQL("DROP TABLE IF EXISTS pedido_detalle_envases");
		db.execSQL("DROP TABLE IF EXISTS cliente_envase");
		db.execSQL("DROP TABLE IF EXISTS articulo_cod_barras");
		db.execSQL("DROP TABLE IF EXISTS tipo_hoja");
		db.execSQL("DROP TABLE IF EXISTS encuesta_cliente");
		db.execSQL("DROP TABLE IF EXISTS encuesta");
		db.execSQL("DROP TABLE IF EXISTS encuesta_detalle");
		db.execSQL("DROP TABLE IF EXISTS grupos_det");
		db.execSQL("DROP TABLE IF EXISTS encuesta_resultado");
		db.execSQL("DROP TABLE IF EXISTS sesion_usuario");
		// ruta is the last table dropped before onCreate runs. It has to be gone, or the CREATE
		// TABLE ruta statement would fail on the existing table.
		db.execSQL("DROP TABLE IF EXISTS ruta");
		// Create a new one
		onCreate(db);
	}
}

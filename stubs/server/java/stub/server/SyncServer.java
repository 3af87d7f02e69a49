/*
 * Stand-in for the company's sync server, which is not part of this repository. It serves the
 * three surfaces the app calls:
 *   - the servlet puntosimventasmobilev1/SincronizadorServiceMobile: LOGIN, every SYNC_* download
 *     and every UPDATE_* upload (HTTPCliente.enviar, send, enviarPedidos, enviarCobranza, ...);
 *   - descargas/<file><cuil>.gz: the gzipped one-line file each SYNC_* builds first
 *     (HTTPCliente.descargarArchivo, downloadFile);
 *   - preventaphp/*.php: the JSON endpoints of PedidosActivity "Enviar" and of the surveys
 *     (JsonInterface, Jsonparser, Utils.isWampUp).
 * Written from those callers and from the clases' setRecord/toRecord. It checks the cuil and clave
 * it holds, builds each download from its data folder (README.txt there) for the asking seller,
 * records every upload under workDir/uploads, assigns ids and refuses what its data does not
 * allow, with the reason. Plain Java 17, com.sun.net.httpserver only, listening on 127.0.0.1.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class SyncServer {

    private static final String SERVLET = "/puntosimventasmobilev1/SincronizadorServiceMobile";
    /** Method -> file name the app fetches as descargas/<file><cuil>.gz (HTTPCliente FILE_*). */
    private static final Map<String, String> FILES = Map.ofEntries(
            Map.entry("LOGIN", "vendedor"), Map.entry("SYNC_VENDEDOR", "vendedor"),
            Map.entry("SYNC_CLIENTES", "clientes"), Map.entry("SYNC_ARTICULOS", "articulos"),
            Map.entry("SYNC_COD_BARRAS", "cod_barras"), Map.entry("SYNC_CARGAS", "cargas"),
            Map.entry("SYNC_COV", "cov"), Map.entry("SYNC_CLIENTES_ENVASES", "clientesenvases"),
            Map.entry("SYNC_SIV", "siv"), Map.entry("SYNC_MOTIVOSINCARGO", "motivosincargo"),
            Map.entry("SYNC_MOTIVOSNOCOMPRA", "motivosnocompra"), Map.entry("SYNC_COMPROBANTES", "comprobantes"),
            Map.entry("SYNC_ULTIMAS_COMPRAS", "ultimascompras"), Map.entry("SYNC_NUMEROCTEFIS", "numeroctefis"),
            Map.entry("SYNC_TIPOSCTE", "tiposcte"), Map.entry("SYNC_ZONAS_IMPOSITIVAS", "zonas_impositivas"),
            Map.entry("SYNC_BANCOS", "bancos"), Map.entry("SYNC_TIPOSVALOR", "tiposvalor"),
            Map.entry("SYNC_TIPOSHOJA", "tiposhoja"));
    /** Novedad types the app records (HTTPCliente NOV_*). */
    private static final Set<String> NOVEDADES = Set.of("ALTA_CLIENTE", "BAJA_CLIENTE", "MODIF_CLIENTE",
            "MODIF_CLIENTE_CAT_IVA", "MODIF_CLIENTE_LISTA_PRECIOS", "MODIF_CLIENTE_DENOMINACION",
            "MODIF_CLIENTE_DOMICILIO", "MODIF_CLIENTE_CODIGO_POSTAL", "MODIF_CLIENTE_TELEFONO",
            "MODIF_CLIENTE_CAR_TELEFONO", "MODIF_CLIENTE_CUIT", "MODIF_CLIENTE_LOCALIDAD",
            "MODIF_CLIENTE_CONDICION_VTA", "MODIF_RUTA");
    /** Gson keys of Cliente in the positions of Cliente.toRecord (16 is the constant 0). */
    private static final String[] CLIENTE = {"state", "cli_cod", "cli_apn", "cli_cuit", "cli_siv_des", "cli_dir",
            "cli_loc", "cli_cp", "cli_lpr_cod", "cli_cov_des", "rutas", "info", "cli_tel", "total", "cli_cov_cod",
            "cli_siv_cod", "", "cli_car", "cli_fec_alt", "cli_dto_vta", "cli_saldo_envases", "cli_percepcion",
            "cli_email", "cli_dir_calle", "cli_dir_altura", "cli_dir_otros"};
    private static final Map<String, Integer> FIRST_ID = Map.of("pedido", 5001, "cobranza", 7001, "cliente", 3001);

    private final HttpServer http;
    private final Path data;
    private final Path uploads;
    private final Path descargas;
    private final Map<String, String> registro = new HashMap<>();

    /** A request the data does not allow; its message is the reason given to the app. */
    private static final class Rechazo extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Rechazo(String motivo) { super(motivo); }
    }

    private SyncServer(int port, Path dataDir, Path workDir) throws IOException {
        data = dataDir;
        uploads = Files.createDirectories(workDir.resolve("uploads"));
        descargas = Files.createDirectories(workDir.resolve("descargas"));
        Path reg = uploads.resolve("registro.txt");
        if (Files.exists(reg)) {
            for (String l : Files.readAllLines(reg, UTF_8)) {
                String[] kv = l.split("\t");
                if (kv.length == 2) registro.put(kv[0], kv[1]);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(SERVLET, ex -> handle(ex, () -> servlet(ex)));
        http.createContext("/descargas/", ex -> handle(ex, () -> descarga(ex)));
        http.createContext("/preventaphp/", ex -> handle(ex, () -> php(ex)));
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free port) serving dataDir, writing under workDir. */
    public static SyncServer start(int port, Path dataDir, Path workDir) throws IOException {
        return new SyncServer(port, dataDir, workDir);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** args: port [dataDir] [workDir]. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dataDir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "server", "data");
        Path workDir = args.length > 2 ? Paths.get(args[2]) : Files.createTempDirectory("syncserver");
        SyncServer s = start(port, dataDir, workDir);
        System.out.println("SyncServer listening on 127.0.0.1:" + s.port());
        System.out.println("data " + dataDir.toAbsolutePath() + ", work " + workDir.toAbsolutePath());
    }

    private interface Accion { void run() throws IOException; }

    private void handle(HttpExchange ex, Accion a) {
        try {
            synchronized (this) { a.run(); }
        } catch (Exception e) {
            try {
                reply(ex, 500, "text/plain; charset=UTF-8", ("Error del servidor: " + e + "\n").getBytes(UTF_8));
            } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    // ------------------------------------------------------------------ servlet

    private void servlet(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery(), UTF_8);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String method = q.getOrDefault("method", "");
        String[] ven = vendedor(q.get("cuil"));
        String negado = ven == null ? "Usuario inexistente: " + q.get("cuil")
                : !ven[4].trim().equals(q.get("clave")) ? "Usuario o clave incorrectos"
                : !ven[28].trim().equalsIgnoreCase("true") ? "Vendedor deshabilitado" : null;
        String r;
        if (method.startsWith("UPDATE_")) r = subida(method, ven, negado, body);
        else if (negado != null) r = negado;
        else if (FILES.containsKey(method)) {
            try { r = bajada(method, ven, q); } catch (Rechazo e) { r = e.getMessage(); }
        } else r = "Metodo desconocido: " + method;
        reply(ex, 200, "text/plain; charset=UTF-8", (r + "\n").getBytes(UTF_8));
    }

    /** Builds descargas/<file><cuil>.gz for the seller and answers its record count, or TRUE. */
    private String bajada(String method, String[] ven, Map<String, String> q) throws IOException {
        String archivo = FILES.get(method), venCod = ven[5].trim();
        List<String> recs = new ArrayList<>();
        switch (archivo) {
            case "vendedor": recs.add(String.join("&", ven)); break;
            case "clientes": recs.addAll(clientes(venCod)); break;
            case "cargas": recs.add(carga(q.get("car_pto_nro"), q.get("car_nro"))); break;
            case "articulos": {
                String pto = texto(q.get("car_pto_nro")), nro = texto(q.get("car_nro"));
                Map<String, String> stock = null;
                if (!cero(pto) && !cero(nro)) {
                    carga(pto, nro);
                    stock = new HashMap<>();
                    for (String l : lineas("carga_" + entero(pto) + "_" + entero(nro))) {
                        String[] s = l.split("\\|");
                        stock.put(s[0].trim(), s[1].trim());
                    }
                }
                for (String r : lineas("articulos")) {
                    String[] a = r.split("&", -1);
                    if (stock != null) a[3] = stock.getOrDefault(a[1].trim(), "0.0");
                    recs.add(String.join("&", a));
                }
                break;
            }
            case "numeroctefis": {
                String pto = texto(q.get("ncf_pto_nro"));
                for (String r : lineas(archivo)) if (cero(pto) || campo(r, 4).equals(entero(pto))) recs.add(r);
                break;
            }
            case "comprobantes": recs.addAll(deClientes(archivo, 5, venCod)); break;
            case "ultimascompras": recs.addAll(deClientes(archivo, 3, venCod)); break;
            case "clientesenvases": recs.addAll(deClientes(archivo, 1, venCod)); break;
            default: recs.addAll(lineas(archivo));
        }
        Path gz = descargas.resolve(archivo + ven[3].trim() + ".gz");
        try (Writer w = new OutputStreamWriter(new GZIPOutputStream(Files.newOutputStream(gz)), UTF_8)) {
            w.write(String.join("", recs) + (recs.isEmpty() ? "" : "\n"));
        }
        return method.equals("LOGIN") || recs.isEmpty() ? "TRUE" : String.valueOf(recs.size());
    }

    /** The load record, or the reason it is refused. */
    private String carga(String pto, String nro) throws IOException {
        pto = texto(pto);
        nro = texto(nro);
        if (pto.isEmpty() || nro.isEmpty()) throw new Rechazo("Indique punto y numero de carga");
        for (String r : lineas("cargas")) {
            if (campo(r, 2).equals(entero(pto)) && campo(r, 3).equals(entero(nro))) {
                if (!campo(r, 5).equals("NULL")) throw new Rechazo("Carga " + pto + "-" + nro + " anulada");
                return r;
            }
        }
        throw new Rechazo("Carga " + pto + "-" + nro + " no despachada");
    }

    private List<String> deClientes(String archivo, int pos, String venCod) throws IOException {
        Set<String> suyos = new HashSet<>();
        for (String c : clientes(venCod)) suyos.add(campo(c, 1));
        List<String> out = new ArrayList<>();
        for (String r : lineas(archivo)) if (suyos.contains(campo(r, pos))) out.add(r);
        return out;
    }

    /** The seller's clients: those of clientes.txt plus the new ones it uploaded and we accepted. */
    private List<String> clientes(String venCod) throws IOException {
        List<String> todas = new ArrayList<>(lineas("clientes"));
        Path nuevos = uploads.resolve("clientes_nuevos.txt");
        if (Files.exists(nuevos)) todas.addAll(Files.readAllLines(nuevos, UTF_8));
        List<String> out = new ArrayList<>();
        for (String l : todas) {
            int i = l.indexOf('|');
            if (i > 0 && Arrays.asList(l.substring(0, i).replace(" ", "").split(",")).contains(venCod)) out.add(l.substring(i + 1));
        }
        return out;
    }

    private String[] vendedor(String cuil) throws IOException {
        for (String r : lineas("vendedores")) if (campo(r, 3).equals(texto(cuil))) return r.split("&", -1);
        return null;
    }

    private String[] vendedorPorCodigo(String venCod) throws IOException {
        for (String r : lineas("vendedores")) if (campo(r, 5).equals(texto(venCod))) return r.split("&", -1);
        return null;
    }

    // ------------------------------------------------------------------ uploads (servlet)

    /** One reply record per uploaded record, joined by '#', in the layout each caller splits. */
    private String subida(String method, String[] ven, String negado, String body) throws IOException {
        String venCod = ven == null ? "0" : ven[5].trim(), quien = ven == null ? "?" : ven[3].trim();
        List<String> out = new ArrayList<>();
        for (String pieza : body.split("#")) {
            String rec = pieza.trim().replaceFirst("^-?\\d+@@", "");
            if (rec.isEmpty()) continue;
            String[] x = rec.split("&", -1);
            String motivo = negado, id = "0", rta;
            switch (method) {
                case "UPDATE_NOVEDADES":
                    if (motivo == null) motivo = x.length < 9 ? "Registro incompleto"
                            : !NOVEDADES.contains(x[6].trim()) ? "Tipo de novedad desconocido: " + x[6].trim()
                            : clienteDesconocido(venCod, x[7]);
                    rta = String.join("&", at(x, 1), at(x, 6), at(x, 7), at(x, 3), motivo == null ? "0" : "-1", motivo == null ? "OK" : motivo);
                    break;
                case "UPDATE_CLIENTES":
                    if (motivo == null) motivo = x.length < 26 ? "Registro incompleto" : clienteNuevo(venCod, x);
                    if (motivo == null) id = registro.get(claveCliente(venCod, x));
                    rta = String.join("&", at(x, 1), id, venCod, motivo == null ? "0&OK" : "-1&" + motivo);
                    break;
                case "UPDATE_PEDIDOS":
                    if (motivo == null) motivo = x.length < 29 ? "Registro incompleto"
                            : pedido(venCod, x[5], codigos(x[27]), codigos(x[28]));
                    if (motivo == null) id = asignar("PED|" + venCod + "|" + x[1].trim() + "|" + x[5].trim(), "pedido");
                    rta = String.join("&", at(x, 1), id, at(x, 5), at(x, 10), motivo == null ? "0" : "-1");
                    break;
                case "UPDATE_COBRANZAS":
                    if (motivo == null) motivo = x.length < 14 ? "Registro incompleto"
                            : cobranza(venCod, x[4], x[7], x[11], x[12], x[10]);
                    if (motivo == null) id = asignar("COB|" + venCod + "|" + x[2].trim().replace(':', '_') + "|" + x[4].trim(), "cobranza");
                    rta = String.join("&", at(x, 2), id, at(x, 4), motivo == null ? "0&OK" : "-1&" + motivo);
                    break;
                case "UPDATE_NOCOMPRAS":
                    if (motivo == null) motivo = x.length < 9 ? "Registro incompleto" : noCompra(venCod, x[4], x[5], x[2]);
                    rta = String.join("&", at(x, 5), at(x, 4), at(x, 3), at(x, 2), motivo == null ? "0&OK" : "-1&" + motivo);
                    break;
                default:
                    return "Metodo desconocido: " + method;
            }
            log(method, quien, motivo == null ? "ACEPTADO " + id : "RECHAZADO " + motivo, rec);
            out.add(rta);
        }
        return String.join("#", out);
    }

    // ------------------------------------------------------------------ rules shared by both upload paths

    /** Null when the code is one of the seller's clients or a client the device created (code <= 0). */
    private String clienteDesconocido(String venCod, String cod) throws IOException {
        cod = texto(cod);
        try {
            if (Integer.parseInt(cod) <= 0) return null;
        } catch (NumberFormatException e) {
            return "Cliente " + cod + " invalido";
        }
        for (String c : clientes(venCod)) if (campo(c, 1).equals(cod)) return null;
        return "Cliente " + cod + " desconocido";
    }

    private String pedido(String venCod, String cli, List<String> articulos, List<String> envases) throws IOException {
        String m = clienteDesconocido(venCod, cli);
        if (m != null) return m;
        if (articulos.isEmpty()) return "Pedido sin renglones";
        Map<String, String> arts = new HashMap<>();
        for (String r : lineas("articulos")) arts.put(campo(r, 1), campo(r, 21));
        for (String a : articulos) if (!arts.containsKey(a)) return "Articulo " + a + " desconocido";
        for (String e : envases) if (!"S".equals(arts.get(e))) return "Envase " + e + " desconocido";
        return null;
    }

    private String cobranza(String venCod, String cli, String importe, String tva, String banco, String cheque) throws IOException {
        String m = clienteDesconocido(venCod, cli);
        if (m != null) return m;
        if (!codigos("tiposvalor", 1).contains(texto(tva))) return "Tipo de valor " + texto(tva) + " desconocido";
        if (!texto(tva).equals("1")) {
            if (!codigos("bancos", 1).contains(texto(banco))) return "Banco " + texto(banco) + " desconocido";
            if (texto(cheque).isEmpty() || texto(cheque).equals("NULL")) return "Falta el numero de cheque";
        }
        try {
            if (new BigDecimal(texto(importe)).signum() <= 0) return "Importe invalido";
        } catch (NumberFormatException e) {
            return "Importe invalido";
        }
        return null;
    }

    private String noCompra(String venCod, String nocVen, String cli, String motivo) throws IOException {
        if (!texto(nocVen).equals(venCod)) return "Vendedor " + texto(nocVen) + " no corresponde";
        if (!codigos("motivosnocompra", 1).contains(texto(motivo))) return "Motivo " + texto(motivo) + " desconocido";
        return clienteDesconocido(venCod, cli);
    }

    private String claveCliente(String venCod, String[] x) {
        return "CLI|" + venCod + "|" + x[1].trim() + "|" + x[18].trim();
    }

    /**
     * Checks a client uploaded in Cliente.toRecord positions. A device client (code <= 0) gets a
     * new code and is served to the seller from then on; a known code is accepted as it is.
     */
    private String clienteNuevo(String venCod, String[] x) throws IOException {
        String cod = x[1].trim();
        if (texto(x[2]).isEmpty() || x[2].trim().equals("NULL")) return "Falta la denominacion";
        if (!codigos("cov", 1).contains(x[14].trim())) return "Condicion de venta " + x[14].trim() + " desconocida";
        if (!codigos("siv", 3).contains(x[15].trim())) return "Categoria de IVA " + x[15].trim() + " desconocida";
        if (!x[8].trim().equals("NULL") && !listasDePrecios().contains(x[8].trim())) return "Lista de precios " + x[8].trim() + " desconocida";
        int n;
        try { n = Integer.parseInt(cod); } catch (NumberFormatException e) { return "Cliente " + cod + " invalido"; }
        if (n > 0) {
            String m = clienteDesconocido(venCod, cod);
            if (m == null) registro.put(claveCliente(venCod, x), cod);
            return m;
        }
        String clave = claveCliente(venCod, x);
        if (registro.containsKey(clave)) return null;
        String[] c = Arrays.copyOf(x, 26);
        c[0] = "SY";
        c[1] = asignar(clave, "cliente");
        if (texto(c[10]).isEmpty()) c[10] = "NULL";
        c[18] = "NULL";
        for (int i : new int[] {19, 20}) if (texto(c[i]).isEmpty() || c[i].trim().equals("NULL")) c[i] = "0";
        for (int i = 0; i < 26; i++) if (c[i] == null || c[i].trim().isEmpty()) c[i] = "NULL";
        Files.writeString(uploads.resolve("clientes_nuevos.txt"), venCod + "|" + String.join("&", c) + "&#\n", UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return null;
    }

    /** The id already given to this record, or the next one of the counter. */
    private String asignar(String clave, String contador) throws IOException {
        String id = registro.get(clave);
        if (id != null) return id;
        Path sp = uploads.resolve("seq.properties");
        Properties p = new Properties();
        if (Files.exists(sp)) try (var in = Files.newInputStream(sp)) { p.load(in); }
        int n = Integer.parseInt(p.getProperty(contador, String.valueOf(FIRST_ID.get(contador))));
        p.setProperty(contador, String.valueOf(n + 1));
        try (var o = Files.newOutputStream(sp)) { p.store(o, "next id per counter"); }
        id = String.valueOf(n);
        registro.put(clave, id);
        Files.writeString(uploads.resolve("registro.txt"), clave + "\t" + id + "\n", UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return id;
    }

    private void log(String nombre, String quien, String resultado, String registro) throws IOException {
        Files.writeString(uploads.resolve(nombre + ".log"),
                LocalDateTime.now() + "\t" + quien + "\t" + resultado + "\t" + registro + "\n", UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ------------------------------------------------------------------ descargas

    private void descarga(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String nombre = ex.getRequestURI().getPath().substring("/descargas/".length());
        Path f = descargas.resolve(nombre);
        if (!nombre.matches("[A-Za-z_]+[0-9]+\\.gz") || !Files.exists(f)) {
            reply(ex, 404, "text/plain; charset=UTF-8", ("No existe " + nombre + "\n").getBytes(UTF_8));
            return;
        }
        reply(ex, 200, "application/octet-stream", Files.readAllBytes(f));
    }

    // ------------------------------------------------------------------ preventaphp

    private void php(HttpExchange ex) throws IOException {
        String nombre = ex.getRequestURI().getPath().substring("/preventaphp/".length());
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), ISO_8859_1);
        Map<String, Object> r = new LinkedHashMap<>();
        try {
            switch (nombre) {
                case "prueba.php":
                    reply(ex, 200, "text/plain; charset=UTF-8", "OK\n".getBytes(UTF_8));
                    return;
                case "enviarPedidos.php": r.put("rows", pedidosJson(f.get("pedidos"), f.get("ped_ven_cod"))); break;
                case "enviarClientesPreventa.php": r.put("rows", clientesJson(f.get("clientes"), f.get("ven_cod"))); break;
                case "enviarNoCompraPreventa.php": r.put("rows", noComprasJson(f.get("nocompra"), f.get("ven_cod"))); break;
                case "enviarCobranzasPreventa.php": r.put("rows", cobranzasJson(f.get("cobranza"), f.get("ven_cod"))); break;
                case "buscarEncuesta.php": r = encuestas(f.get("filtro_vencod")); break;
                case "actualizarResultados.php": r = resultados(f.get("resultados")); break;
                default:
                    reply(ex, 404, "text/plain; charset=UTF-8", ("No existe " + nombre + "\n").getBytes(UTF_8));
                    return;
            }
        } catch (Rechazo e) {
            r.put("error", -1);
            r.put("descripcion", e.getMessage());
            r.put("rows", List.of());
        }
        reply(ex, 200, "application/json; charset=ISO-8859-1", Json.write(r).getBytes(ISO_8859_1));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> filas(String json) {
        try {
            Object o = Json.parse(json == null ? "" : json);
            if (o instanceof List) return (List<Map<String, Object>>) o;
        } catch (RuntimeException e) {
            throw new Rechazo("JSON invalido: " + e.getMessage());
        }
        throw new Rechazo("Se esperaba una lista JSON");
    }

    private String vendedorPhp(String venCod) throws IOException {
        return vendedorPorCodigo(venCod) == null ? "Vendedor " + texto(venCod) + " desconocido" : null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> pedidosJson(String json, String venCod) throws IOException {
        List<Object> rows = new ArrayList<>();
        String negado = vendedorPhp(venCod);
        for (Map<String, Object> p : filas(json)) {
            String cod = s(p.get("ped_cod")), cli = s(p.get("ped_cli_cod")), id = "";
            List<String> arts = new ArrayList<>(), envs = new ArrayList<>();
            for (Object l : lista(p.get("renglon"))) arts.add(s(((Map<String, Object>) l).get("ped_det_art_cod")));
            for (Object l : lista(p.get("envases"))) envs.add(s(((Map<String, Object>) l).get("ped_det_env_cod")));
            String motivo = negado != null ? negado : pedido(texto(venCod), cli, arts, envs);
            if (motivo == null) id = asignar("PED|" + texto(venCod) + "|" + cod + "|" + cli, "pedido");
            rows.add(fila("idpedido", id, "codigointerno", cod, "cliente", cli, "error", motivo));
            log("enviarPedidos", texto(venCod), motivo == null ? "ACEPTADO " + id : "RECHAZADO " + motivo, Json.write(p));
        }
        return rows;
    }

    private List<Object> clientesJson(String json, String venCod) throws IOException {
        List<Object> rows = new ArrayList<>();
        String negado = vendedorPhp(venCod);
        for (Map<String, Object> c : filas(json)) {
            String[] x = new String[26];
            for (int i = 0; i < 26; i++) x[i] = c.get(CLIENTE[i]) == null ? "NULL" : s(c.get(CLIENTE[i])).replace('&', ' ').replace('#', ' ');
            x[16] = "0";
            if (x[8].equals("0")) x[8] = "NULL";
            String motivo = negado != null ? negado : clienteNuevo(texto(venCod), x);
            rows.add(fila("psv_codigo", x[1], "psv_apn", x[2], "error", motivo));
            log("enviarClientesPreventa", texto(venCod),
                    motivo == null ? "ACEPTADO " + registro.get(claveCliente(texto(venCod), x)) : "RECHAZADO " + motivo, Json.write(c));
        }
        return rows;
    }

    private List<Object> noComprasJson(String json, String venCod) throws IOException {
        List<Object> rows = new ArrayList<>();
        String negado = vendedorPhp(venCod);
        for (Map<String, Object> n : filas(json)) {
            String cli = s(n.get("noc_cli_ide"));
            String motivo = negado != null ? negado : noCompra(texto(venCod), s(n.get("noc_ven_cod")), cli, s(n.get("noc_cod")));
            rows.add(fila("noc_cli_ide", cli, "cli_apn", nombreCliente(texto(venCod), cli), "noc_fec", s(n.get("noc_fec")), "error", motivo));
            log("enviarNoCompraPreventa", texto(venCod), motivo == null ? "ACEPTADO" : "RECHAZADO " + motivo, Json.write(n));
        }
        return rows;
    }

    private List<Object> cobranzasJson(String json, String venCod) throws IOException {
        List<Object> rows = new ArrayList<>();
        String negado = vendedorPhp(venCod);
        for (Map<String, Object> c : filas(json)) {
            String cod = s(c.get("cob_codinterno")), cli = s(c.get("cob_mov_cli_ide")), id = "0";
            String motivo = negado != null ? negado : cobranza(texto(venCod), cli, s(c.get("cob_mov_imp")),
                    s(c.get("cob_mov_tva_cod")), s(c.get("cob_mov_ban_cod")), s(c.get("cob_mov_nro_che")));
            if (motivo == null) id = asignar("COB|" + texto(venCod) + "|" + cod.replace(':', '_') + "|" + cli, "cobranza");
            rows.add(fila("cob_idcobranza", id, "cob_codinterno", cod, "cob_mov_cli_ide", cli,
                    "cob_mov_cli_apn", s(c.get("cob_mov_cli_apn")), "cob_mov_imp", s(c.get("cob_mov_imp")), "error", motivo));
            log("enviarCobranzasPreventa", texto(venCod), motivo == null ? "ACEPTADO " + id : "RECHAZADO " + motivo, Json.write(c));
        }
        return rows;
    }

    /** Surveys planned for the seller named in the SQL fragment the app sends; only its clients. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> encuestas(String filtro) throws IOException {
        Matcher m = Pattern.compile("cli_ven_cod\\s*=\\s*(\\d+)").matcher(filtro == null ? "" : filtro);
        if (!m.find()) throw new Rechazo("Filtro de vendedor invalido");
        String venCod = m.group(1);
        if (vendedorPorCodigo(venCod) == null) throw new Rechazo("Vendedor " + venCod + " desconocido");
        Set<String> suyos = new HashSet<>();
        for (String c : clientes(venCod)) suyos.add(campo(c, 1));
        List<Object> rows = new ArrayList<>();
        for (String l : lineas("encuestas")) {
            Map<String, Object> e = (Map<String, Object>) Json.parse(l);
            if (!lista(e.remove("ven_cod")).stream().map(SyncServer::s).anyMatch(venCod::equals)) continue;
            e.put("clientes", new ArrayList<>(lista(e.get("clientes"))));
            ((List<Object>) e.get("clientes")).removeIf(c -> !suyos.contains(s(((Map<String, Object>) c).get("cli_cod"))));
            rows.add(e);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", 0);
        r.put("descripcion", "");
        r.put("rows", rows);
        return r;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> resultados(String json) throws IOException {
        Map<String, Set<String>> preguntas = new HashMap<>();
        for (String l : lineas("encuestas")) {
            Map<String, Object> e = (Map<String, Object>) Json.parse(l);
            Set<String> ids = new HashSet<>();
            for (Object d : lista(e.get("detalle"))) ids.add(s(((Map<String, Object>) d).get("encuestadetalleid")));
            preguntas.put(s(e.get("encuestasplanificacionid")), ids);
        }
        List<Map<String, Object>> res = filas(json);
        for (Map<String, Object> x : res) {
            String plan = s(x.get("enc_encuestasplanificacionid")), det = s(x.get("encres_detalleid"));
            if (!preguntas.getOrDefault(plan, Set.of()).contains(det)) throw new Rechazo("Encuesta " + plan + " pregunta " + det + " desconocida");
        }
        for (Map<String, Object> x : res) log("actualizarResultados", s(x.get("encres_usuario")), "ACEPTADO", Json.write(x));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", 0);
        r.put("descripcion", res.size() + " resultados registrados");
        return r;
    }

    private String nombreCliente(String venCod, String cod) throws IOException {
        for (String c : clientes(venCod)) if (campo(c, 1).equals(texto(cod))) return campo(c, 2);
        return "";
    }

    private static Map<String, Object> fila(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    // ------------------------------------------------------------------ small helpers

    /** Records of data/<name>.txt, one a line; blank lines and "//" comments skipped. */
    private List<String> lineas(String nombre) throws IOException {
        Path p = data.resolve(nombre + ".txt");
        List<String> out = new ArrayList<>();
        if (!Files.exists(p)) return out;
        for (String l : Files.readAllLines(p, UTF_8)) {
            l = l.trim();
            if (!l.isEmpty() && !l.startsWith("//")) out.add(l);
        }
        return out;
    }

    private Set<String> codigos(String archivo, int pos) throws IOException {
        Set<String> s = new HashSet<>();
        for (String r : lineas(archivo)) s.add(campo(r, pos));
        return s;
    }

    private Set<String> listasDePrecios() throws IOException {
        Set<String> s = new HashSet<>();
        for (String r : lineas("articulos")) {
            if (campo(r, 5).equals("NULL")) continue;
            for (String p : campo(r, 5).split(";")) s.add(p.split(":")[0].trim());
        }
        return s;
    }

    /** The article (or container) codes of an order's LINES or ENVASES field; NULL is none. */
    private static List<String> codigos(String bloque) {
        List<String> out = new ArrayList<>();
        if (bloque == null || bloque.trim().equals("NULL") || bloque.trim().isEmpty()) return out;
        for (String l : bloque.split(";")) out.add(l.split(":")[0].trim());
        return out;
    }

    private static String campo(String record, int pos) {
        String[] f = record.split("&", -1);
        return pos < f.length ? f[pos].trim() : "";
    }

    private static String at(String[] x, int i) { return i < x.length ? x[i].trim() : ""; }

    private static String texto(String s) { return s == null ? "" : s.trim(); }

    /** Integer text without leading zeros ("01" -> "1"); other text as it is. */
    private static String entero(String s) {
        try { return String.valueOf(Integer.parseInt(texto(s))); } catch (NumberFormatException e) { return texto(s); }
    }

    private static boolean cero(String s) { return texto(s).isEmpty() || entero(s).equals("0"); }

    private static String s(Object o) {
        return o == null ? "" : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString().trim();
    }

    private static List<?> lista(Object o) { return o instanceof List ? (List<?>) o : List.of(); }

    private static Map<String, String> form(String raw, Charset cs) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String par : raw.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), cs), i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), cs));
        }
        return m;
    }

    /** Minimal JSON: objects become LinkedHashMap, arrays ArrayList, numbers BigDecimal. */
    static final class Json {
        private final String t;
        private int i;

        private Json(String t) { this.t = t; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new IllegalArgumentException("texto sobrante en " + j.i);
            return v;
        }

        private void ws() { while (i < t.length() && Character.isWhitespace(t.charAt(i))) i++; }

        private Object value() {
            ws();
            if (i >= t.length()) throw new IllegalArgumentException("fin inesperado");
            char c = t.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (t.charAt(i) == '}') { i++; return m; }
                do {
                    ws();
                    String k = str();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (t.charAt(i++) == ',');
                if (t.charAt(i - 1) != '}') throw new IllegalArgumentException("se esperaba } en " + i);
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (t.charAt(i) == ']') { i++; return l; }
                do { l.add(value()); ws(); } while (t.charAt(i++) == ',');
                if (t.charAt(i - 1) != ']') throw new IllegalArgumentException("se esperaba ] en " + i);
                return l;
            }
            if (c == '"') return str();
            for (String w : new String[] {"true", "false", "null"}) {
                if (t.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            }
            int s = i;
            while (i < t.length() && "+-0123456789.eE".indexOf(t.charAt(i)) >= 0) i++;
            if (s == i) throw new IllegalArgumentException("caracter inesperado en " + i);
            return new BigDecimal(t.substring(s, i));
        }

        private void expect(char c) {
            if (t.charAt(i++) != c) throw new IllegalArgumentException("se esperaba " + c + " en " + (i - 1));
        }

        private String str() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = t.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = t.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(t.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
            return b.toString();
        }

        static String write(Object o) {
            if (o == null) return "null";
            if (o instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (o instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object x : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(write(x));
                return b.append(']').toString();
            }
            if (o instanceof Number || o instanceof Boolean) return o.toString();
            StringBuilder b = new StringBuilder("\"");
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0xff) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
    }
}

// Stand-in for the app's JSON-over-HTTP API (every host Env names): a com.sun.net.httpserver server
// on loopback that answers {code, msg, data}, code 1 = OK. Each backend is one class that adds its
// endpoints and keeps what requests create in memory (AcsApi: acs-apis).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {

    /** The setting Env reads: the port on 127.0.0.1 that every host it names is pointed at. */
    public static final String PORT_SETTING = "epmyg.localPort";

    /** One endpoint: the request's query parameters in, the envelope's data out. */
    public interface Endpoint {
        Object answer(Map<String, String> params);
    }

    /** An answer sent as it is, without the envelope (the quote login answers bare JSON). */
    public interface Bare {
    }

    private static ApiServer running;

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** The URL query (as sent, "" for none) of each path's latest request. */
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer http;

    public final AcsApi acs;
    public final QuoteLoginApi quoteLogin;
    public final ChartApi chart;
    public final WpbApi wpb;
    /** The V3 trade gateway (XML over POST), under its own path. */
    public final V3Gateway v3;
    public final ImApi im;
    public final MainPanelsApi mainPanels;
    public final MainApi main = new MainApi(this);
    public final DrawerApi drawer = new DrawerApi(this);
    public final NoteApi notes = new NoteApi(this);
    public final QuoteScreensApi quoteScreens = new QuoteScreensApi(this);
    public final UserCentreApi userCentre = new UserCentreApi(this);
    public final PushApi push = new PushApi(this);
    public final OpenAccountApi openAccount = new OpenAccountApi(this);
    public final AccountApi account = new AccountApi(this);

    /**
     * Starts the server once (per class loader) on the port the setting names, or on a free port
     * that it then writes into the setting. Call it before anything reads Env.
     */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            String port = System.getProperty(PORT_SETTING);
            running = new ApiServer(port == null ? 0 : Integer.parseInt(port));
            System.setProperty(PORT_SETTING, String.valueOf(running.http.getAddress().getPort()));
        }
        return running;
    }

    /** Stops the server; what it kept is gone, and a later start() begins afresh on the same port. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private ApiServer(int port) throws IOException {
        acs = new AcsApi(this);
        quoteLogin = new QuoteLoginApi(this);
        chart = new ChartApi(this);
        wpb = new WpbApi(this);
        im = new ImApi(this);
        mainPanels = new MainPanelsApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::answer);
        v3 = new V3Gateway();
        http.createContext(V3Gateway.CONTEXT, v3);
        http.start();
    }

    /** Adds an endpoint; paths match with repeated slashes collapsed (Env's URLs join with "//"). */
    void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // The request URI as sent: parsed, a leading "//" would read as an authority.
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        Endpoint endpoint = endpoints.get(path);
        byte[] body;
        if (endpoint == null) {
            body = ("No endpoint " + path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            String rawQuery = exchange.getRequestURI().getRawQuery();
            queries.put(path, rawQuery == null ? "" : rawQuery);
            Map<String, String> params = query(rawQuery);
            // A form POST's fields join the query's (the behaviour report sends its data so).
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                params.putAll(Multipart.fields(type, readAll(exchange.getRequestBody())));
            }
            Object data = endpoint.answer(params);
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", 1);
            envelope.put("msg", "");
            envelope.put("data", data);
            body = gson.toJson(data instanceof Bare ? data : envelope).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }
}

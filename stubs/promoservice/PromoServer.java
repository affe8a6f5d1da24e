// Stand-in for the publisher's promotion web service: a small local HTTP server. It answers
// ws_get_promos.php with the promotions of a JSON data file ("{host}" in it becomes the server's
// own address, so icon_url points here), ws_click_promo.php with success, serves the files beside
// the data file (the icons), and records every request. Run: PromoServer <port> <data file>.
package promoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoServer {
    /** Each request's form parameters, with its file name under "ws". */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final Path dataFile;

    public PromoServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String missing(Map<String, String> params, String... names) {
        for (String name : names)
            if (!params.containsKey(name))
                return "{\"code\":1,\"message\":\"missing " + name + "\"}";
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String ws = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        params.put("ws", ws);
        requests.add(params);

        byte[] body;
        int status = 200;
        if (ws.equals("ws_get_promos.php")) {
            String error = missing(params, "password", "platform", "apid", "lang");
            body = (error != null ? error : Files.readString(dataFile).replace("{host}", url())).getBytes(StandardCharsets.UTF_8);
        } else if (ws.equals("ws_click_promo.php")) {
            String error = missing(params, "password", "apid", "id_promo", "click");
            body = (error != null ? error : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
        } else if (!ws.isEmpty() && Files.isRegularFile(dataFile.resolveSibling(ws))) {
            body = Files.readAllBytes(dataFile.resolveSibling(ws));
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PromoServer server = new PromoServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Promotion service at " + server.url());
    }
}

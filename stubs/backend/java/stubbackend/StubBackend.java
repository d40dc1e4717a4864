// Stand-in for the app's server: serves getXtsIndexprodList.do from data.json and static files from files/.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class StubBackend {

    private static final String JSON = "application/json; charset=utf-8";

    private StubBackend() {
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static HttpServer start(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("stub.dir", "stubs/backend")).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Stub backend at http://localhost:" + server.getAddress().getPort() + "/");
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/getXtsIndexprodList.do".equals(path)) {
            send(exchange, 200, JSON, prodList(exchange, dir).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path files = dir.resolve("files");
        Path file = files.resolve(path.substring(1)).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** Filters products by tag, cid and kw (substring of tbpname) and answers one page of them. */
    private static String prodList(HttpExchange exchange, Path dir) throws IOException {
        String text = new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8);
        JsonObject data = new Gson().fromJson(text, JsonObject.class);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String tag = query.getOrDefault("tag", "");
        String cid = query.getOrDefault("cid", "");
        String kw = query.getOrDefault("kw", "");
        int page;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray matches = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("prod")) {
            JsonObject prod = element.getAsJsonObject();
            if ((tag.isEmpty() || tag.equals(prod.get("tag").getAsString()))
                    && (cid.isEmpty() || cid.equals(prod.get("cid").getAsString()))
                    && (kw.isEmpty() || prod.get("tbpname").getAsString().contains(kw))) {
                matches.add(prod);
            }
        }
        int pageSize = data.get("pageSize").getAsInt();
        int totalpage = (matches.size() + pageSize - 1) / pageSize;
        JsonObject answer = new JsonObject();
        if (page < 1 || page > totalpage) {
            answer.addProperty("result", "nodata");
        } else {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
            JsonArray prods = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) {
                JsonObject prod = matches.get(i).getAsJsonObject();
                prod.addProperty("pic", base + prod.get("pic").getAsString());
                prods.add(prod);
            }
            answer.addProperty("result", "success");
            answer.addProperty("totalpage", totalpage);
            answer.add("prod", prods);
            JsonObject update = data.has("update") ? data.getAsJsonObject("update") : null;
            if (update != null) {
                for (String key : new String[]{"versioncode", "description", "filename"}) {
                    answer.add(key, update.get(key));
                }
            }
        }
        answer.add("cate", data.getAsJsonArray("cate"));
        return answer.toString();
    }

    /** Splits a raw query; each value is URL-decoded once as UTF-8. */
    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

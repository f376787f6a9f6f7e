/*
 * Local replacement of the app's servers, written from the app's clients (config: ConfigApiClient,
 * WebConfigLoader; car/dealer API: VtpClient and vtp.data; web pages: WebViewRouter, WebViewFragment's
 * "ha" bridge). The app's settings (strings_app.xml, config.json) name one host, 127.0.0.1 on port
 * 80, for all its servers, the indoor SDK's login and backend included, so start() starts
 * BackspinBackend with its front door on port 80 and adds the app's paths to its HTTP server:
 * - /config/<file>: the config files under stubs/localhost/data/app/config/ (config.json: static
 *   content and, per language, the runtime config vtp and brinovo);
 * - /vtp/api/<mandator>/<language>/cars/<carId>, .../cars/<carId>/images, .../cars?audicode=<code>
 *   and .../dealers/<dealerId>: cars and dealers from cars.json and dealers.json;
 * - /vtp/images/<file>: car images from images/;
 * - /vtp/web/ (search, ?audicode= filters), /vtp/web/favorites (favorites.json),
 *   /vtp/web/cars/<carId> (the detail page hands {"carId"} to the app's bridge ha.pageInfo),
 *   /vtp/web/campaign?dealer=<dealerId>, other /vtp/web/<page> and /legal/<page> from web/;
 * - /b/ss/<report suites>/...: the analytics collection server the tracking library sends its hits
 *   to (assets/ADBMobileConfig.json); each hit is stored as one line (path, then the decoded
 *   query and body) in store/analytics-hits.txt, emptied at start.
 */
package localhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServers {

    static final String DATA_DIR = "stubs/localhost/data/app";
    static final File HITS = new File(DATA_DIR, "store/analytics-hits.txt");

    /** The port of the app's settings (http://127.0.0.1/). */
    public static final int PORT = 80;

    private static final Pattern API = Pattern.compile("^/vtp/api/([^/]+)/([^/]+)/(cars|dealers)(?:/([^/]+)(/images)?)?$");
    private static final Pattern FILE = Pattern.compile("^/(config|vtp/images|vtp/web|legal)/([A-Za-z0-9_.-]+(?:/[A-Za-z0-9_.-]+)?)$");

    private static HttpServer server;

    private AppServers() {
    }

    /** Starts the app's servers and the indoor SDK's backend on 127.0.0.1:80; returns the base URL. */
    public static synchronized String start() {
        return start(PORT);
    }

    public static synchronized String start(int port) {
        String baseUrl = BackspinBackend.start(port);
        HttpServer http = BackspinBackend.httpServer();
        if (http != server) {
            HttpHandler handler = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    AppServers.handle(exchange);
                }
            };
            http.createContext("/config/", handler);
            http.createContext("/vtp/", handler);
            http.createContext("/legal/", handler);
            http.createContext("/b/ss/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    storeHit(exchange);
                }
            });
            HITS.delete();
            HITS.getParentFile().mkdirs();
            server = http;
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        BackspinBackend.stop();
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType;
        byte[] body;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new NotFound(405, exchange.getRequestMethod() + " not allowed");
            }
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            Object result = route(path, query, base);
            if (result instanceof JsonElement) {
                contentType = "application/json;charset=UTF-8";
                body = result.toString().getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof String) {
                contentType = "text/html;charset=UTF-8";
                body = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                File file = (File) result;
                String name = file.getName();
                contentType = name.endsWith(".png") ? "image/png" : name.endsWith(".json")
                        ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8";
                body = Files.readAllBytes(file.toPath());
            }
        } catch (NotFound e) {
            status = e.status;
            contentType = "application/json;charset=UTF-8";
            JsonObject error = new JsonObject();
            error.addProperty("status", e.status);
            error.addProperty("message", e.getMessage());
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        // one request per connection, so BackspinFront sees every request head
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        exchange.close();
    }

    /** Stores an analytics hit (GET query or POST body) as one line and answers it empty. */
    private static void storeHit(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String data = (query == null ? "" : query) + (query != null && body.size() > 0 ? "&" : "")
                + new String(body.toByteArray(), StandardCharsets.UTF_8);
        String line = exchange.getRequestURI().getPath() + " " + URLDecoder.decode(data, "UTF-8").replace('\n', ' ') + "\n";
        synchronized (AppServers.class) {
            Files.write(HITS.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static final class NotFound extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        NotFound(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Object route(String path, String query, String base) throws NotFound, IOException {
        Matcher m = API.matcher(path);
        if (m.matches()) {
            String id = m.group(4);
            if (m.group(3).equals("dealers")) {
                return require(find("dealers.json", id), "dealer " + id);
            }
            if (id == null) {
                return codeSearch(param(query, "audicode"), base);
            }
            JsonObject car = require(find("cars.json", id), "car " + id);
            return m.group(5) == null ? car : car.getAsJsonArray("images");
        }
        if (path.equals("/vtp/web/") || path.equals("/vtp/web/search")) {
            String code = param(query, "audicode");
            JsonArray cars = new JsonArray();
            for (JsonElement car : data("cars.json")) {
                if (code == null || code.equals(string(car.getAsJsonObject(), "audicode"))) {
                    cars.add(car);
                }
            }
            return listPage("Fahrzeugsuche", cars);
        }
        if (path.equals("/vtp/web/favorites")) {
            JsonArray cars = new JsonArray();
            for (JsonElement id : data("favorites.json")) {
                JsonObject car = find("cars.json", id.getAsString());
                if (car != null) {
                    cars.add(car);
                }
            }
            return listPage("Favoriten", cars);
        }
        if ((m = Pattern.compile("^/vtp/web/cars/([^/]+)$").matcher(path)).matches()) {
            return carPage(require(find("cars.json", m.group(1)), "car " + m.group(1)));
        }
        if (path.equals("/vtp/web/campaign")) {
            String dealerId = param(query, "dealer");
            return campaignPage(require(find("dealers.json", dealerId), "dealer " + dealerId));
        }
        if ((m = FILE.matcher(path)).matches()) {
            String dir = m.group(1).equals("vtp/images") ? "images" : m.group(1).equals("config") ? "config" : "web";
            String name = m.group(1).equals("legal") ? "legal/" + m.group(2) : m.group(2);
            File file = new File(new File(DATA_DIR, dir), name.contains(".") ? name : name + ".html");
            if (!name.contains("..") && file.isFile()) {
                return file;
            }
        }
        throw new NotFound(404, "no such resource " + path);
    }

    /** The code search: the cars whose code matches, and a link to the search page for the code. */
    private static JsonObject codeSearch(String code, String base) throws NotFound {
        if (code == null) {
            throw new NotFound(400, "audicode missing");
        }
        JsonArray cars = new JsonArray();
        for (JsonElement element : data("cars.json")) {
            JsonObject car = element.getAsJsonObject();
            if (code.equals(string(car, "audicode"))) {
                JsonObject info = new JsonObject();
                info.addProperty("key", string(car, "key"));
                info.addProperty("href", weblink(car));
                info.add("car", car);
                cars.add(info);
            }
        }
        JsonObject weblink = new JsonObject();
        weblink.addProperty("key", "weblink");
        weblink.addProperty("value", base + "vtp/web/search?audicode=" + code);
        JsonArray items = new JsonArray();
        items.add(weblink);
        JsonObject response = new JsonObject();
        response.add("items", items);
        response.add("cars", cars);
        return response;
    }

    private static String listPage(String title, JsonArray cars) {
        StringBuilder list = new StringBuilder("<ul>\n");
        for (JsonElement element : cars) {
            JsonObject car = element.getAsJsonObject();
            list.append("<li><a href=\"").append(escape(weblink(car))).append("\">").append(escape(item(car, "name")))
                    .append("</a> ").append(escape(item(car, "price"))).append("</li>\n");
        }
        return page(title, list.append("</ul>").toString());
    }

    private static String carPage(JsonObject car) {
        StringBuilder content = new StringBuilder();
        content.append("<p>").append(escape(item(car, "price"))).append("</p>\n");
        JsonObject dealer = find("dealers.json", car.getAsJsonObject("hypermediadealer").get("key").getAsString());
        if (dealer != null) {
            content.append("<p>").append(escape(string(dealer, "dealerName"))).append("</p>\n");
        }
        for (JsonElement group : car.getAsJsonArray("images")) {
            for (JsonElement image : group.getAsJsonObject().getAsJsonObject("imageGroup").getAsJsonArray("images")) {
                content.append("<img src=\"").append(escape(string(image.getAsJsonObject(), "href"))).append("\" alt=\"\">\n");
            }
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("carId", string(car, "carid"));
        content.append("<script>if (window.ha) { ha.pageInfo('").append(payload.toString().replace("'", "\\'"))
                .append("'); }</script>");
        return page(item(car, "name"), content.toString());
    }

    /** The campaigns of the served config (first language) that name the dealer. */
    private static String campaignPage(JsonObject dealer) throws NotFound, IOException {
        String dealerId = string(dealer, "key");
        File configFile = new File(DATA_DIR, "config/config.json");
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(configFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject staticContent = config.getAsJsonArray("languages").get(0).getAsJsonObject().getAsJsonObject("staticContent");
        StringBuilder content = new StringBuilder();
        if (staticContent.has("campaign")) {
            for (JsonElement element : staticContent.getAsJsonObject("campaign").getAsJsonArray("campaigns")) {
                JsonObject campaign = element.getAsJsonObject();
                for (JsonElement campaignDealer : campaign.getAsJsonArray("dealers")) {
                    if (dealerId.equals(string(campaignDealer.getAsJsonObject(), "id"))) {
                        content.append("<h2>").append(escape(string(campaign, "campaignName"))).append("</h2>\n<p>")
                                .append(escape(string(campaign, "campaignDescription").replace("<DEALERNAME>",
                                        string(dealer, "dealerName")))).append("</p>\n");
                    }
                }
            }
        }
        if (content.length() == 0) {
            throw new NotFound(404, "no campaign at dealer " + dealerId);
        }
        return page(string(dealer, "dealerName"), content.toString());
    }

    private static String page(String title, String content) {
        return "<!DOCTYPE html>\n<html lang=\"de\">\n<head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head>\n"
                + "<body>\n<h1>" + escape(title) + "</h1>\n" + content + "\n</body>\n</html>\n";
    }

    private static JsonArray data(String name) {
        try {
            File file = new File(DATA_DIR, name);
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    /** The entry of a data file whose "key" is the given id, or null. */
    private static JsonObject find(String name, String id) {
        for (JsonElement element : data(name)) {
            if (element.getAsJsonObject().get("key").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject require(JsonObject entry, String what) throws NotFound {
        if (entry == null) {
            throw new NotFound(404, "no " + what);
        }
        return entry;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The value of the car's key/value item with the given key ("weblink", "name", "price"). */
    private static String item(JsonObject car, String key) {
        for (JsonElement element : car.getAsJsonArray("items")) {
            if (key.equals(string(element.getAsJsonObject(), "key"))) {
                return string(element.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    private static String weblink(JsonObject car) {
        return item(car, "weblink");
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        try {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

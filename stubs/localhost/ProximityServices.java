/*
 * Local replacement of the proximity SDK's services, written from the SDK's Retrofit interfaces
 * and request/response classes (asset, sync, offer, config, analytics and wifi network packages).
 * The SDK calls https://<service><domain> with service metadata, offer, config, analytics or
 * services and a "-<environment>" infix in the domain for environments other than prod; this
 * server tells them apart by the Host header. A run points those names at 127.0.0.1 with the
 * JVM's hosts file (-Djdk.net.hosts.file=stubs/localhost/data/proximity/hosts) and trusts the
 * certificate the build makes for them (-Djavax.net.ssl.trustStore=target/tls/truststore.p12);
 * pom.xml's surefire argLine sets both. As the SDK's URLs carry no port, it listens on
 * 127.0.0.1:443 (needs root).
 *
 * Served from stubs/localhost/data/proximity/apps/<appId>/ (read on every request):
 *   metadata  GET  /assets/{appId}                 asset uuids and asset groups (assets.json)
 *   metadata  GET  /metadata/{appId}/{lat,lon}     places of that 0.1 degree tile (places.json)
 *   offer     POST /offers                         offers around the position (offers.json)
 *   config    GET  /{appId}                        remote configuration (config.json)
 *   analytics POST /analytics                      Base64 binary records, stored decoded
 *   services  POST /harvesting                     signal data, stored
 * Beacon uuids go out as keys into the response's uuid list (ids from uuids.json). GETs carry an
 * ETag and answer 304 to a matching If-None-Match. What clients send is kept in
 * stubs/localhost/data/proximity/store/ (analytics.json, harvesting.json, offer-events.json),
 * which start() empties.
 */
package localhost;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ProximityServices {

    static final String DATA_DIR = "stubs/localhost/data/proximity";
    static final File APPS_DIR = new File(DATA_DIR, "apps");
    static final File STORE_DIR = new File(DATA_DIR, "store");
    /** Made by the build (pom.xml, antrun execution "tls") for the names in the hosts file. */
    static final String KEYSTORE = "target/tls/proximity-services.p12";
    static final char[] KEYSTORE_PASSWORD = "localhost".toCharArray();
    static final int PORT = 443;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private static final Object STORE_LOCK = new Object();
    private static final Pattern TILE = Pattern.compile("(-?\\d+\\.\\d),(-?\\d+\\.\\d)");
    private static final Pattern APP_ID = Pattern.compile("[A-Za-z0-9._-]+");

    private static HttpsServer https;
    private static ExecutorService executor;
    private static String baseUrl;

    private ProximityServices() {
    }

    /** Starts the services on 127.0.0.1:443 with an empty store; returns the base URL. */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            deleteTree(STORE_DIR);
            STORE_DIR.mkdirs();
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "proximity-services");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    ProximityServices.handle(exchange);
                }
            });
            https.setExecutor(executor);
            https.start();
            baseUrl = "https://127.0.0.1:" + PORT + "/";
            return baseUrl;
        } catch (IOException | GeneralSecurityException e) {
            stop();
            throw new IllegalStateException("proximity services did not start", e);
        }
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        https = null;
        executor = null;
        baseUrl = null;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- HTTP ----

    private static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Request {
        final String method;
        final String path;
        final String service;
        final String environment;
        final HttpExchange exchange;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            // "metadata-qa.<domain>" is service metadata in environment qa, "metadata.<domain>" prod
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            String label = host.split("[.:]", 2)[0];
            int dash = label.indexOf('-');
            service = dash < 0 ? label : label.substring(0, dash);
            environment = dash < 0 ? "prod" : label.substring(dash + 1);
            body = readAll(exchange.getRequestBody());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject jsonBody() throws HttpError {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "body is no JSON object");
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Request request = new Request(exchange);
            JsonElement result = route(request);
            body = result == null ? null : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            if (body != null && "GET".equals(request.method)) {
                String etag = etag(body);
                exchange.getResponseHeaders().set("ETag", etag);
                if (etag.equals(request.header("If-None-Match"))) {
                    status = 304;
                    body = null;
                }
            }
        } catch (HttpError e) {
            status = e.status;
            body = BackspinBackend.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = BackspinBackend.error(500, String.valueOf(e));
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    private static JsonElement route(Request request) throws HttpError {
        String[] parts = request.path.replaceFirst("^/", "").split("/", -1);
        String route = request.service + " " + request.method + " " + parts[0];
        if (route.equals("metadata GET assets") && parts.length == 2) {
            return assets(appDir(parts[1]));
        } else if (route.equals("metadata GET metadata") && parts.length == 3) {
            return tile(appDir(parts[1]), parts[2]);
        } else if (route.equals("offer POST offers") && parts.length == 1) {
            return offers(request);
        } else if (request.service.equals("config") && request.method.equals("GET") && parts.length == 1) {
            return readJson(appDir(parts[0]), "config.json", new JsonObject());
        } else if (route.equals("analytics POST analytics") && parts.length == 1) {
            analytics(request);
            return new JsonObject();
        } else if (route.equals("services POST harvesting") && parts.length == 1) {
            harvesting(request);
            return new JsonObject();
        }
        throw new HttpError(404, "no " + request.method + " " + request.path + " on " + request.service);
    }

    // ---- data ----

    private static File appDir(String appId) throws HttpError {
        File dir = new File(APPS_DIR, appId);
        if (appId == null || !APP_ID.matcher(appId).matches() || !dir.isDirectory()) {
            throw new HttpError(404, "unknown app " + appId);
        }
        return dir;
    }

    private static JsonElement readJson(File appDir, String name, JsonElement absent) {
        File file = new File(appDir, name);
        if (!file.isFile()) {
            return absent;
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** The app's uuid ids by lower-cased uuid (uuids.json). */
    private static Map<String, JsonObject> uuidIds(File appDir) {
        Map<String, JsonObject> ids = new HashMap<>();
        for (JsonElement uuid : readJson(appDir, "uuids.json", new JsonArray()).getAsJsonArray()) {
            ids.put(uuid.getAsJsonObject().get("uuid").getAsString().toLowerCase(), uuid.getAsJsonObject());
        }
        return ids;
    }

    /** Replaces a beacon's uuid by its key and adds that uuid to the response's list. */
    private static void keyUuid(JsonObject beacon, Map<String, JsonObject> ids, Map<Long, JsonObject> used) {
        JsonObject uuid = ids.get(beacon.get("uuid").getAsString().toLowerCase());
        if (uuid == null) {
            throw new IllegalStateException("uuid " + beacon.get("uuid") + " is not in uuids.json");
        }
        used.put(uuid.get("id").getAsLong(), uuid);
        beacon.addProperty("uuid", uuid.get("id").getAsString());
    }

    private static JsonArray uuidList(Map<Long, JsonObject> used) {
        JsonArray list = new JsonArray();
        for (Long id : new TreeSet<>(used.keySet())) {
            list.add(used.get(id));
        }
        return list;
    }

    private static JsonElement assets(File appDir) {
        JsonObject data = readJson(appDir, "assets.json", new JsonObject()).getAsJsonObject();
        Map<String, JsonObject> ids = uuidIds(appDir);
        Map<Long, JsonObject> used = new HashMap<>();
        JsonArray groups = data.has("assetGroups") ? data.getAsJsonArray("assetGroups") : new JsonArray();
        for (JsonElement group : groups) {
            for (JsonElement beacon : group.getAsJsonObject().getAsJsonArray("beacons")) {
                keyUuid(beacon.getAsJsonObject(), ids, used);
            }
        }
        if (data.has("uuids")) {
            for (JsonElement uuid : data.getAsJsonArray("uuids")) {
                JsonObject beacon = new JsonObject();
                beacon.add("uuid", uuid);
                keyUuid(beacon, ids, used);
            }
        }
        JsonObject response = new JsonObject();
        response.add("uuids", uuidList(used));
        response.add("assetGroups", groups);
        return response;
    }

    private static JsonElement tile(File appDir, String tileName) throws HttpError {
        if (!TILE.matcher(tileName).matches()) {
            throw new HttpError(400, "tile " + tileName + " is not <lat>,<lon> with one decimal");
        }
        Map<String, JsonObject> ids = uuidIds(appDir);
        Map<Long, JsonObject> used = new HashMap<>();
        JsonArray places = new JsonArray();
        for (JsonElement element : readJson(appDir, "places.json", new JsonArray()).getAsJsonArray()) {
            JsonObject place = element.getAsJsonObject();
            if (!tileName.equals(tileOf(place.get("lat").getAsDouble(), place.get("lon").getAsDouble()))) {
                continue;
            }
            if (place.has("beacons")) {
                for (JsonElement beacon : place.getAsJsonArray("beacons")) {
                    keyUuid(beacon.getAsJsonObject(), ids, used);
                }
            }
            places.add(place);
        }
        JsonObject response = new JsonObject();
        response.add("uuids", uuidList(used));
        response.add("places", places);
        return response;
    }

    /** The 0.1 degree tile a point lies in, cut toward zero as the SDK names tiles ("48.1,11.5"). */
    static String tileOf(double lat, double lon) {
        return BigDecimal.valueOf(lat).setScale(1, RoundingMode.DOWN).toPlainString() + ","
                + BigDecimal.valueOf(lon).setScale(1, RoundingMode.DOWN).toPlainString();
    }

    /**
     * Offers of the app that can trigger anywhere within the validity geofence around the request's
     * position and have not ended by its request time; the events it reports are stored.
     */
    private static JsonElement offers(Request request) throws HttpError {
        JsonObject body = request.jsonBody();
        for (String field : new String[] {"lat", "lon", "appId", "sdkId", "requestTime"}) {
            if (!body.has(field) || body.get(field).isJsonNull()) {
                throw new HttpError(400, "offer request without " + field);
            }
        }
        File appDir = appDir(body.get("appId").getAsString());
        double lat = body.get("lat").getAsDouble();
        double lon = body.get("lon").getAsDouble();
        long requestMillis = body.get("requestTime").getAsLong() * 1000;
        storeOfferEvents(request, body);

        JsonObject data = readJson(appDir, "offers.json", new JsonObject()).getAsJsonObject();
        int validityRadius = data.has("validityRadius") ? data.get("validityRadius").getAsInt() : 0;
        long validitySeconds = data.has("validitySeconds") ? data.get("validitySeconds").getAsLong() : 0;
        JsonArray offers = new JsonArray();
        if (data.has("offers")) {
            for (JsonElement element : data.getAsJsonArray("offers")) {
                JsonObject offer = element.getAsJsonObject();
                double distance = distance(lat, lon, offer.get("lat").getAsDouble(), offer.get("lon").getAsDouble());
                if (offer.get("end").getAsLong() <= requestMillis
                        || distance > validityRadius + offer.get("radius").getAsDouble()) {
                    continue;
                }
                JsonObject out = new JsonObject();
                for (String field : new String[] {"id", "start", "end", "content", "triggers"}) {
                    out.add(field, offer.get(field));
                }
                offers.add(out);
            }
        }
        JsonObject geofence = new JsonObject();
        geofence.addProperty("lat", lat);
        geofence.addProperty("lon", lon);
        geofence.addProperty("radius", validityRadius);
        JsonObject response = new JsonObject();
        response.addProperty("validityExpiry", System.currentTimeMillis() + validitySeconds * 1000);
        response.add("offers", offers);
        response.add("validityGeofence", geofence);
        return response;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void storeOfferEvents(Request request, JsonObject body) {
        if (!body.has("events") || !body.get("events").isJsonArray()) {
            return;
        }
        JsonArray events = new JsonArray();
        for (JsonElement event : body.getAsJsonArray("events")) {
            JsonObject stored = event.getAsJsonObject().deepCopy();
            stored.addProperty("environment", request.environment);
            stored.add("appId", body.get("appId"));
            stored.add("sdkId", body.get("sdkId"));
            events.add(stored);
        }
        append("offer-events.json", events);
    }

    // ---- analytics ----

    /** Field names and byte widths of each event code's record after code and timestamp. */
    private static final Map<Integer, Object[]> RECORDS = new HashMap<>();

    static {
        for (int code : new int[] {6, 7, 8, 9, 10, 11, 12}) {
            RECORDS.put(code, new Object[0]);
        }
        for (int code : new int[] {20, 21, 27, 28, 40, 41, 42, 43, 50, 51, 52, 53, 54, 55, 56, 57}) {
            RECORDS.put(code, new Object[] {"id", 4});
        }
        for (int code : new int[] {22, 23, 24, 25, 29, 30}) {
            RECORDS.put(code, new Object[] {"id", 4, "sourceId", 4});
        }
        RECORDS.put(31, new Object[] {"id", 4, "reason", 1});
        RECORDS.put(100, new Object[] {"uuidId", 4, "major", 2, "minor", 2, "placeId", 4});
    }

    private static void analytics(Request request) throws HttpError {
        JsonObject upload = new JsonObject();
        upload.addProperty("environment", request.environment);
        for (String header : new String[] {"ver", "sdk", "app", "requestTime"}) {
            if (request.header(header) == null) {
                throw new HttpError(400, "analytics without header " + header);
            }
            upload.addProperty(header, request.header(header));
        }
        appDir(request.header("app"));
        upload.addProperty("usr", request.header("usr"));
        String data = new String(request.body, StandardCharsets.UTF_8).trim();
        upload.addProperty("data", data);
        upload.add("records", decodeRecords(data));
        JsonArray uploads = new JsonArray();
        uploads.add(upload);
        append("analytics.json", uploads);
    }

    /** Little-endian records: 1-byte code, 32-bit timestamp, then the code's fields. */
    private static JsonArray decodeRecords(String data) throws HttpError {
        ByteBuffer bytes;
        try {
            bytes = ByteBuffer.wrap(Base64.getDecoder().decode(data)).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "analytics body is no Base64");
        }
        JsonArray records = new JsonArray();
        while (bytes.hasRemaining()) {
            int code = bytes.get() & 0xff;
            Object[] fields = RECORDS.get(code);
            if (fields == null) {
                throw new HttpError(400, "unknown analytics event code " + code);
            }
            JsonObject record = new JsonObject();
            record.addProperty("code", code);
            try {
                record.addProperty("timestamp", bytes.getInt() & 0xffffffffL);
                for (int i = 0; i < fields.length; i += 2) {
                    int width = (Integer) fields[i + 1];
                    long value = width == 4 ? bytes.getInt() & 0xffffffffL
                            : width == 2 ? bytes.getShort() & 0xffff : bytes.get() & 0xff;
                    record.addProperty((String) fields[i], value);
                }
            } catch (RuntimeException e) {
                throw new HttpError(400, "analytics record of code " + code + " is cut short");
            }
            records.add(record);
        }
        return records;
    }

    private static void harvesting(Request request) throws HttpError {
        JsonObject signals = request.jsonBody();
        if (!signals.has("timestamp") || !signals.has("data") || !signals.has("bssids")) {
            throw new HttpError(400, "signal data needs timestamp, data and bssids");
        }
        signals.addProperty("environment", request.environment);
        JsonArray list = new JsonArray();
        list.add(signals);
        append("harvesting.json", list);
    }

    // ---- store ----

    private static void append(String name, JsonArray entries) {
        if (entries.size() == 0) {
            return;
        }
        synchronized (STORE_LOCK) {
            File file = new File(STORE_DIR, name);
            JsonArray all = file.isFile() ? readJson(STORE_DIR, name, new JsonArray()).getAsJsonArray() : new JsonArray();
            all.addAll(entries);
            try {
                Files.write(file.toPath(), PRETTY.toJson(all).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + file, e);
            }
        }
    }

    private static String etag(byte[] body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body);
            StringBuilder tag = new StringBuilder("\"");
            for (int i = 0; i < 8; i++) {
                tag.append(String.format("%02x", digest[i]));
            }
            return tag.append('"').toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}

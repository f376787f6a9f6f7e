/*
 * Local replacement of the indoor SDK's backend, written from the SDK's remote sources
 * (com.brinovo.data.source.remote, analytics and scan remote sources, AssetsWebSocketClient) and the
 * app's SDK login (BrinovoApi). It serves the data files under stubs/localhost/data/backspin/
 * (one root venue with levels, beacons, venues, offers, categories, navigation graph, notification
 * configs, assets and zones; apps, users, profile definition, crypto key secret) and keeps what
 * clients send (registrations, profiles, likes, leaflets, analytics events, battery scans, login
 * tokens, asset positions and zone alerts) in stubs/localhost/data/backspin/store/, which start()
 * empties. start() returns the base URL (http://127.0.0.1:PORT/) to give ConnectionConfig as its
 * custom URL; REST lives under /backspin-backend/rest/v2/, the login at
 * /backspin-backend/api/v1/login, battery reports at /reports/v1/beacons/battery-state, the
 * asset-position websocket (STOMP) at /assettracking-messaging/positions/ws/v1/websocket.
 * moveAsset() stands for an asset's tracker reporting a new position.
 */
package localhost;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackspinBackend {

    static final String DATA_DIR = "stubs/localhost/data/backspin";
    static final File STORE_DIR = new File(DATA_DIR, "store");

    private static final String DEFAULT_MODIFIED_AT = "1970-01-01T00:00:00";
    private static final String POSITIONS_QUEUE = "/user/queue/assetpositions";
    private static final String ALERTS_QUEUE = "/user/queue/assetalerts";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object STORE_LOCK = new Object();

    /** Root-scope member types as the client names them in the filter: JSON key and data file. */
    private static final Map<String, String[]> MEMBERS = new HashMap<>();

    static {
        MEMBERS.put("Beacon", new String[]{"beacons", "beacons.json"});
        MEMBERS.put("Level", new String[]{"levels", "levels.json"});
        MEMBERS.put("NavigationGraph", new String[]{"navigationGraphDTOs", "navigationgraphs.json"});
        MEMBERS.put("NotificationConfig", new String[]{"notificationConfigs", "notificationconfigs.json"});
        MEMBERS.put("VenueCategory", new String[]{"venueCategories", "venuecategories.json"});
        MEMBERS.put("Venue", new String[]{"venues", "venues.json"});
        MEMBERS.put("VenueOffer", new String[]{"venueOffers", "venueoffers.json"});
        MEMBERS.put("Coupon", new String[]{"coupons", "coupons.json"});
        MEMBERS.put("CouponCategory", new String[]{"couponCategories", "couponcategories.json"});
    }

    private static final Pattern ACCOUNT_PATH =
            Pattern.compile("^/backspin-backend/rest/v2/([^/]+)/([^/]+)/android/(.+)$");

    private static HttpServer http;
    private static ExecutorService executor;
    private static BackspinStomp stomp;
    private static BackspinFront front;
    private static String baseUrl;

    private BackspinBackend() {
    }

    /** Starts the backend on a free port of 127.0.0.1 with an empty store; returns its base URL. */
    public static synchronized String start() {
        return start(0);
    }

    /** Starts the backend with its front door on the given port of 127.0.0.1 (0: a free one). */
    public static synchronized String start(int port) {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            deleteTree(STORE_DIR);
            STORE_DIR.mkdirs();
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "backspin-backend");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    BackspinBackend.handle(exchange);
                }
            });
            http.setExecutor(executor);
            http.start();
            stomp = new BackspinStomp();
            stomp.startAndWait();
            front = new BackspinFront(port, http.getAddress().getPort(), stomp.getPort());
            baseUrl = "http://127.0.0.1:" + front.getPort() + "/";
            return baseUrl;
        } catch (IOException | InterruptedException e) {
            stop();
            throw new IllegalStateException("backspin backend did not start", e);
        }
    }

    /** The running HTTP server behind the front door, where AppServers adds the app's servers; null when stopped. */
    static synchronized HttpServer httpServer() {
        return http;
    }

    public static synchronized void stop() {
        if (front != null) {
            front.close();
        }
        if (stomp != null) {
            try {
                stomp.stop(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        front = null;
        stomp = null;
        http = null;
        executor = null;
        baseUrl = null;
    }

    /**
     * An asset's tracker reports a position: the backend stores it, works out the zones it lies
     * in, raises a zone alert for each active ENTER/EXIT alarm of the asset whose zones it entered
     * or left, and publishes the position and the alerts to the websocket subscribers.
     */
    public static void moveAsset(String assetId, double latitude, double longitude, int levelNumber) {
        JsonObject asset = findById(data("assets.json"), assetId);
        if (asset == null) {
            throw new IllegalArgumentException("no asset " + assetId);
        }
        int rootVenueId = asset.get("rootVenueId").getAsInt();
        List<JsonObject> alerts = new ArrayList<>();
        JsonObject position;
        synchronized (STORE_LOCK) {
            JsonObject positions = storeObject("asset-positions.json");
            JsonObject old = currentPosition(asset, positions);
            Set<String> oldZones = old == null ? new HashSet<String>() : zonesAt(rootVenueId, old);
            position = new JsonObject();
            position.addProperty("objectId", assetId);
            position.addProperty("latitude", latitude);
            position.addProperty("longitude", longitude);
            position.addProperty("levelNumber", levelNumber);
            position.addProperty("accuracy", old != null && old.has("accuracy") ? old.get("accuracy").getAsDouble() : 1.0);
            position.addProperty("timestamp", now());
            positions.add(assetId, position);
            writeStore("asset-positions.json", positions);
            Set<String> newZones = zonesAt(rootVenueId, position);
            position.add("zones", links(newZones));

            JsonArray storedAlerts = storeArray("zone-alerts.json");
            for (JsonElement element : data("zone-alarms.json")) {
                JsonObject alarm = element.getAsJsonObject();
                if (!assetId.equals(string(alarm, "assetId")) || !alarm.get("active").getAsBoolean()) {
                    continue;
                }
                Set<String> crossed = new LinkedHashSet<>();
                for (JsonElement zone : alarm.getAsJsonArray("zones")) {
                    String zoneId = string(zone.getAsJsonObject(), "id");
                    boolean entered = newZones.contains(zoneId) && !oldZones.contains(zoneId);
                    boolean left = oldZones.contains(zoneId) && !newZones.contains(zoneId);
                    if ("ENTER".equals(string(alarm, "trigger")) ? entered : "EXIT".equals(string(alarm, "trigger")) && left) {
                        crossed.add(zoneId);
                    }
                }
                if (!crossed.isEmpty()) {
                    JsonObject alert = new JsonObject();
                    alert.addProperty("modifiedAt", now());
                    alert.addProperty("rootVenueId", rootVenueId);
                    alert.addProperty("assetId", assetId);
                    alert.addProperty("trigger", string(alarm, "trigger"));
                    alert.addProperty("timestamp", now());
                    alert.add("position", position.deepCopy());
                    alert.add("zones", links(crossed));
                    storedAlerts.add(alert);
                    alerts.add(alert);
                }
            }
            writeStore("zone-alerts.json", storedAlerts);
        }
        BackspinStomp messaging = stomp;
        if (messaging != null) {
            messaging.publish(POSITIONS_QUEUE, GSON.toJson(position));
            for (JsonObject alert : alerts) {
                messaging.publish(ALERTS_QUEUE, GSON.toJson(alert));
            }
        }
    }

    // region HTTP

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
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            query = parseQuery(exchange.getRequestURI().getRawQuery());
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
        }

        JsonElement json() throws HttpError {
            try {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonNull()) {
                    throw new HttpError(400, "empty body");
                }
                return element;
            } catch (JsonParseException e) {
                throw new HttpError(400, "body is not JSON: " + e.getMessage());
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        String contentType = "application/json;charset=UTF-8";
        try {
            Request request = new Request(exchange);
            Object result = route(request);
            if (result == null) {
                status = 204;
                body = null;
            } else if (result instanceof byte[]) {
                status = 200;
                body = (byte[]) result;
                contentType = request.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                status = 200;
                body = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, String.valueOf(e));
        }
        // one request per connection, so the front door sees every request head (BackspinFront)
        exchange.getResponseHeaders().set("Connection", "close");
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    static byte[] error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        return GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
    }

    private static Object route(Request request) throws HttpError {
        String path = request.path;
        Matcher m;
        if (path.equals("/backspin-backend/api/v1/login")) {
            requireMethod(request, "POST");
            return login(request);
        }
        if (path.equals("/reports/v1/beacons/battery-state")) {
            requireMethod(request, "POST");
            requireApp(request);
            return batteryReport(request);
        }
        if ((m = Pattern.compile("^/backspin-backend/files/([A-Za-z0-9_.-]+)$").matcher(path)).matches()) {
            requireMethod(request, "GET");
            return file(m.group(1));
        }
        if ((m = Pattern.compile("^/backspin-backend/rest/v2/appregistration/android/([^/]+)$").matcher(path)).matches()) {
            requireMethod(request, "POST");
            return register(request, requireApp(request));
        }
        if (!(m = ACCOUNT_PATH.matcher(path)).matches()) {
            throw new HttpError(404, "no such resource " + path);
        }
        JsonObject app = requireApp(request);
        int appId = app.get("appId").getAsInt();
        if (!String.valueOf(appId).equals(m.group(1))) {
            throw new HttpError(403, "app " + m.group(1) + " does not belong to this key");
        }
        String accountId = m.group(2);
        if (findRegistration(appId, accountId) == null) {
            throw new HttpError(403, "account " + accountId + " is not registered with app " + appId);
        }
        String rest = m.group(3);
        if ((m = Pattern.compile("^rootvenues/([^/]+)$").matcher(rest)).matches()) {
            requireMethod(request, "GET");
            return rootVenues(request, m.group(1));
        }
        if ((m = Pattern.compile("^rootscopedata/(\\d+)/([^/]+)$").matcher(rest)).matches()) {
            requireMethod(request, "GET");
            return rootScopeData(request, Integer.parseInt(m.group(1)), m.group(2));
        }
        if (!(m = Pattern.compile("^accounts/([^/]+)/(.+)$").matcher(rest)).matches()) {
            throw new HttpError(404, "no such resource " + path);
        }
        if (!accountId.equals(m.group(1))) {
            throw new HttpError(403, "account " + m.group(1) + " is not account " + accountId);
        }
        String account = appId + "/" + accountId;
        rest = m.group(2);
        if (rest.equals("cryptov2keys")) {
            requireMethod(request, "GET");
            return cryptoV2Keys(request);
        }
        if ((m = Pattern.compile("^profile/([^/]+)$").matcher(rest)).matches()) {
            return profile(request, account, Integer.parseInt(accountId), m.group(1));
        }
        if ((m = Pattern.compile("^likeables/(\\d+)/([^/]+)$").matcher(rest)).matches()) {
            requireRootScope(Integer.parseInt(m.group(1)));
            return likes(request, account + "/" + m.group(1));
        }
        if ((m = Pattern.compile("^offerleaflet/(\\d+)/([^/]+)$").matcher(rest)).matches()) {
            requireRootScope(Integer.parseInt(m.group(1)));
            return leaflet(request, account + "/" + m.group(1));
        }
        if (rest.equals("analytics/events")) {
            requireMethod(request, "POST");
            return analyticsEvents(request, appId, accountId);
        }
        if ((m = Pattern.compile("^rootvenues/(\\d+)/(zones|assets|assets/by-external-ids|assetszonealarms|assetalerts)/([^/]+)$").matcher(rest)).matches()) {
            requireMethod(request, "GET");
            int rootVenueId = Integer.parseInt(m.group(1));
            if (findById(data("rootvenues.json"), String.valueOf(rootVenueId)) == null) {
                throw new HttpError(404, "no root venue " + rootVenueId);
            }
            return assetTracking(request, rootVenueId, m.group(2), m.group(3));
        }
        throw new HttpError(404, "no such resource " + path);
    }

    private static void requireMethod(Request request, String method) throws HttpError {
        if (!request.method.equals(method)) {
            throw new HttpError(405, request.method + " not allowed on " + request.path);
        }
    }

    /**
     * The app one of whose keys the Authorization header ("Basic <key>") holds; the SDK sends its
     * key re-padded with "==", so trailing "=" are not compared.
     */
    private static JsonObject requireApp(Request request) throws HttpError {
        String header = request.headers.getFirst("Authorization");
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            String key = header.substring(6).trim().replaceAll("=+$", "");
            for (JsonElement element : data("apps.json")) {
                JsonObject app = element.getAsJsonObject();
                for (JsonElement authKey : app.getAsJsonArray("authKeys")) {
                    if (key.equals(authKey.getAsString().replaceAll("=+$", ""))) {
                        return app;
                    }
                }
            }
        }
        throw new HttpError(401, "unknown or missing app key");
    }

    private static String[] basicCredentials(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            // padding is optional, as with the app keys
            String encoded = header.substring(6).trim().replaceAll("=+$", "");
            String decoded = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // endregion

    // region registration, root venues, root scope data, crypto keys

    private static JsonElement register(Request request, JsonObject app) throws HttpError {
        JsonObject body = request.json().getAsJsonObject();
        String deviceId = string(body, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new HttpError(400, "deviceId missing");
        }
        int appId = app.get("appId").getAsInt();
        synchronized (STORE_LOCK) {
            JsonArray registrations = storeArray("registrations.json");
            JsonObject registration = null;
            int lastAccountId = app.get("firstAccountId").getAsInt() - 1;
            for (JsonElement element : registrations) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("appId").getAsInt() == appId) {
                    lastAccountId = Math.max(lastAccountId, candidate.get("accountId").getAsInt());
                    if (deviceId.equals(string(candidate, "deviceId"))) {
                        registration = candidate;
                    }
                }
            }
            if (registration == null) {
                registration = new JsonObject();
                registration.addProperty("appId", appId);
                registration.addProperty("accountId", lastAccountId + 1);
                registration.addProperty("deviceId", deviceId);
                registrations.add(registration);
            }
            registration.add("registrationId", body.has("registrationId") ? body.get("registrationId") : JsonNull.INSTANCE);
            registration.addProperty("registeredAt", now());
            writeStore("registrations.json", registrations);
            JsonObject result = new JsonObject();
            result.addProperty("accountId", registration.get("accountId").getAsInt());
            result.addProperty("appId", appId);
            return result;
        }
    }

    private static JsonObject findRegistration(int appId, String accountId) {
        synchronized (STORE_LOCK) {
            for (JsonElement element : storeArray("registrations.json")) {
                JsonObject registration = element.getAsJsonObject();
                if (registration.get("appId").getAsInt() == appId
                        && accountId.equals(registration.get("accountId").getAsString())) {
                    return registration;
                }
            }
        }
        return null;
    }

    /** All root venues; an empty list when the client's modifiedAt is the latest one. */
    private static JsonElement rootVenues(Request request, String language) {
        JsonArray venues = localize(data("rootvenues.json"), language).getAsJsonArray();
        String modifiedAt = latest(venues);
        JsonObject result = new JsonObject();
        result.addProperty("modifiedAt", modifiedAt);
        result.add("dtos", modifiedAt.equals(request.query.get("modifiedAt")) ? new JsonArray() : venues);
        return result;
    }

    /**
     * For each type in the filter, the objects of the root venue's scope (and of the scopes of its
     * venues) with their latest modifiedAt; no objects when the client already has that modifiedAt.
     */
    private static JsonElement rootScopeData(Request request, int scopeId, String language) throws HttpError {
        requireRootScope(scopeId);
        Set<Integer> scopes = scopeTree(scopeId);
        JsonArray filter;
        try {
            filter = JsonParser.parseString(request.query.get("filter")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new HttpError(400, "filter must be a JSON list of {type, modifiedAt, propertiesToExclude}");
        }
        JsonObject result = new JsonObject();
        for (JsonElement element : filter) {
            JsonObject interest = element.getAsJsonObject();
            String[] member = MEMBERS.get(string(interest, "type"));
            if (member == null) {
                throw new HttpError(400, "unknown type " + string(interest, "type"));
            }
            JsonArray objects = new JsonArray();
            for (JsonElement object : localize(data(member[1]), language).getAsJsonArray()) {
                if (scopes.contains(object.getAsJsonObject().get("scopeId").getAsInt())) {
                    if (interest.has("propertiesToExclude") && interest.get("propertiesToExclude").isJsonArray()) {
                        for (JsonElement property : interest.getAsJsonArray("propertiesToExclude")) {
                            object.getAsJsonObject().remove(property.getAsString());
                        }
                    }
                    objects.add(object);
                }
            }
            String modifiedAt = latest(objects);
            JsonObject part = new JsonObject();
            part.addProperty("modifiedAt", modifiedAt);
            part.add("dtos", modifiedAt.equals(string(interest, "modifiedAt")) ? new JsonArray() : objects);
            result.add(member[0], part);
        }
        return result;
    }

    private static void requireRootScope(int scopeId) throws HttpError {
        for (JsonElement venue : data("rootvenues.json")) {
            if (venue.getAsJsonObject().get("ownScopeId").getAsInt() == scopeId) {
                return;
            }
        }
        throw new HttpError(404, "no root venue with scope " + scopeId);
    }

    private static Set<Integer> scopeTree(int scopeId) {
        Set<Integer> scopes = new HashSet<>();
        scopes.add(scopeId);
        JsonArray venues = data("venues.json");
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonElement element : venues) {
                JsonObject venue = element.getAsJsonObject();
                if (scopes.contains(venue.get("scopeId").getAsInt()) && venue.has("ownScopeId")
                        && venue.get("ownScopeId").getAsInt() > 0) {
                    grown |= scopes.add(venue.get("ownScopeId").getAsInt());
                }
            }
        }
        return scopes;
    }

    /**
     * The key container with one key per time slot (slot = (epoch seconds - offset) / divisor) from
     * a few slots before now to a few after now + days; each key is derived from the container's
     * secret, so a slot always has the same key.
     */
    private static JsonElement cryptoV2Keys(Request request) throws HttpError {
        JsonObject container = data("cryptov2keys.json").get(0).getAsJsonObject();
        long offset = container.get("offset").getAsLong();
        long divisor = container.get("divisor").getAsLong();
        int days;
        try {
            days = request.query.containsKey("days") ? Integer.parseInt(request.query.get("days")) : 30;
        } catch (NumberFormatException e) {
            throw new HttpError(400, "days must be a number");
        }
        if (days < 1 || days > 90) {
            throw new HttpError(400, "days must be between 1 and 90");
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        long first = Math.max(0, (nowSeconds - offset) / divisor - 3);
        long last = (nowSeconds + days * 86400L - offset) / divisor + 4;
        JsonArray keys = new JsonArray();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(string(container, "secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            for (long index = first; index <= last; index++) {
                byte[] key = new byte[16];
                System.arraycopy(mac.doFinal(String.valueOf(index).getBytes(StandardCharsets.UTF_8)), 0, key, 0, 16);
                JsonObject entry = new JsonObject();
                entry.addProperty("index", index);
                entry.addProperty("key", Base64.getEncoder().encodeToString(key));
                keys.add(entry);
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", string(container, "id"));
        result.addProperty("offset", offset);
        result.addProperty("divisor", divisor);
        result.add("keys", keys);
        return result;
    }

    // endregion

    // region account: profile, likes, leaflet, analytics

    /**
     * GET gives the account's saved profile, or the app's profile definition with empty inputs;
     * POST creates the profile from the definition; PUT saves the profile sent.
     */
    private static JsonElement profile(Request request, String account, int accountId, String language) throws HttpError {
        synchronized (STORE_LOCK) {
            JsonObject profiles = storeObject("profiles.json");
            JsonObject profile;
            switch (request.method) {
                case "GET":
                    profile = profiles.has(account) ? profiles.getAsJsonObject(account) : null;
                    break;
                case "POST":
                    profile = null;
                    break;
                case "PUT":
                    profile = request.json().getAsJsonObject();
                    if (!profile.has("profileFields") || !profile.get("profileFields").isJsonArray()) {
                        throw new HttpError(400, "profileFields missing");
                    }
                    break;
                default:
                    throw new HttpError(405, request.method + " not allowed on " + request.path);
            }
            if (profile == null) {
                profile = data("profile.json").get(0).getAsJsonObject();
            }
            profile.addProperty("accountId", accountId);
            if (!request.method.equals("GET")) {
                profiles.add(account, profile);
                writeStore("profiles.json", profiles);
            }
            return localize(profile, language);
        }
    }

    /** The account's likes in a scope: GET reads, POST ([{link:{type,id}}]) replaces them. */
    private static JsonElement likes(Request request, String key) throws HttpError {
        synchronized (STORE_LOCK) {
            JsonObject likes = storeObject("likes.json");
            if (request.method.equals("POST")) {
                JsonArray saved = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonElement element : request.json().getAsJsonArray()) {
                    JsonObject link = element.getAsJsonObject().getAsJsonObject("link");
                    if (link == null || !link.has("type") || !link.has("id")) {
                        throw new HttpError(400, "each likeable needs a link {type, id}");
                    }
                    if (seen.add(string(link, "type") + "/" + string(link, "id"))) {
                        JsonObject likeable = new JsonObject();
                        likeable.add("link", link);
                        saved.add(likeable);
                    }
                }
                likes.add(key, saved);
                writeStore("likes.json", likes);
            } else {
                requireMethod(request, "GET");
            }
            JsonObject result = new JsonObject();
            result.add("dtos", likes.has(key) ? likes.get(key) : new JsonArray());
            return result;
        }
    }

    /** The account's offer leaflet in a scope: GET reads, POST ({venueOffers:[{id}]}) replaces it. */
    private static JsonElement leaflet(Request request, String key) throws HttpError {
        synchronized (STORE_LOCK) {
            JsonObject leaflets = storeObject("leaflets.json");
            if (request.method.equals("POST")) {
                JsonObject body = request.json().getAsJsonObject();
                if (!body.has("venueOffers") || !body.get("venueOffers").isJsonArray()) {
                    throw new HttpError(400, "venueOffers missing");
                }
                JsonObject leaflet = new JsonObject();
                leaflet.add("venueOffers", body.get("venueOffers"));
                leaflets.add(key, leaflet);
                writeStore("leaflets.json", leaflets);
            } else {
                requireMethod(request, "GET");
            }
            if (leaflets.has(key)) {
                return leaflets.get(key);
            }
            JsonObject empty = new JsonObject();
            empty.add("venueOffers", new JsonArray());
            return empty;
        }
    }

    private static JsonElement analyticsEvents(Request request, int appId, String accountId) throws HttpError {
        JsonElement events = request.json();
        if (!events.isJsonArray()) {
            throw new HttpError(400, "events must be a JSON list");
        }
        synchronized (STORE_LOCK) {
            JsonArray stored = storeArray("analytics-events.json");
            for (JsonElement event : events.getAsJsonArray()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("appId", appId);
                entry.addProperty("accountId", Integer.parseInt(accountId));
                entry.addProperty("receivedAt", now());
                entry.add("event", event);
                stored.add(entry);
            }
            writeStore("analytics-events.json", stored);
        }
        return null;
    }

    // endregion

    // region asset tracking, battery reports, login, files

    private static JsonElement assetTracking(Request request, int rootVenueId, String kind, String language) throws HttpError {
        JsonArray dtos = new JsonArray();
        if (kind.equals("zones")) {
            for (JsonElement zone : localize(data("zones.json"), language).getAsJsonArray()) {
                if (zone.getAsJsonObject().get("rootVenueId").getAsInt() == rootVenueId) {
                    dtos.add(zone);
                }
            }
        } else {
            String token = request.headers.getFirst("x-brinovo-user-token");
            if (token == null || userForToken(token) == null) {
                throw new HttpError(401, "invalid or missing x-brinovo-user-token");
            }
            if (kind.equals("assets") || kind.equals("assets/by-external-ids")) {
                Set<String> externalIds = null;
                if (kind.equals("assets/by-external-ids") && request.query.containsKey("external-asset-ids")) {
                    externalIds = new HashSet<>();
                    try {
                        for (JsonElement id : JsonParser.parseString(request.query.get("external-asset-ids")).getAsJsonArray()) {
                            externalIds.add(id.getAsString());
                        }
                    } catch (RuntimeException e) {
                        throw new HttpError(400, "external-asset-ids must be a JSON list");
                    }
                }
                JsonObject positions;
                synchronized (STORE_LOCK) {
                    positions = storeObject("asset-positions.json");
                }
                for (JsonElement element : localize(data("assets.json"), language).getAsJsonArray()) {
                    JsonObject asset = element.getAsJsonObject();
                    if (asset.get("rootVenueId").getAsInt() == rootVenueId
                            && (externalIds == null || externalIds.contains(string(asset, "externalId")))) {
                        JsonObject position = currentPosition(asset, positions);
                        if (position != null) {
                            position.add("zones", links(zonesAt(rootVenueId, position)));
                            asset.add("position", position);
                        }
                        dtos.add(asset);
                    }
                }
            } else if (kind.equals("assetszonealarms")) {
                Set<String> assetIds = null;
                if (request.query.containsKey("assetids")) {
                    assetIds = new HashSet<>();
                    for (String id : request.query.get("assetids").split(",")) {
                        assetIds.add(id.trim());
                    }
                }
                for (JsonElement alarm : data("zone-alarms.json")) {
                    if (alarm.getAsJsonObject().get("rootVenueId").getAsInt() == rootVenueId
                            && (assetIds == null || assetIds.contains(string(alarm.getAsJsonObject(), "assetId")))) {
                        dtos.add(alarm);
                    }
                }
            } else {
                JsonArray alerts = data("zone-alerts.json");
                synchronized (STORE_LOCK) {
                    alerts.addAll(storeArray("zone-alerts.json"));
                }
                for (JsonElement alert : alerts) {
                    if (alert.getAsJsonObject().get("rootVenueId").getAsInt() == rootVenueId) {
                        dtos.add(alert);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("dtos", dtos);
        return result;
    }

    /** The stored position of an asset, else the one in its data file; a copy, or null. */
    private static JsonObject currentPosition(JsonObject asset, JsonObject storedPositions) {
        String id = string(asset, "id");
        if (storedPositions.has(id)) {
            return storedPositions.getAsJsonObject(id).deepCopy();
        }
        JsonElement position = asset.get("position");
        return position != null && position.isJsonObject() ? position.getAsJsonObject().deepCopy() : null;
    }

    /** Ids of the root venue's zones with a polygon on the position's level that holds it. */
    private static Set<String> zonesAt(int rootVenueId, JsonObject position) {
        Set<String> ids = new LinkedHashSet<>();
        double lat = position.get("latitude").getAsDouble();
        double lon = position.get("longitude").getAsDouble();
        int level = position.get("levelNumber").getAsInt();
        for (JsonElement element : data("zones.json")) {
            JsonObject zone = element.getAsJsonObject();
            if (zone.get("rootVenueId").getAsInt() != rootVenueId) {
                continue;
            }
            for (JsonElement polygon : zone.getAsJsonArray("polygons")) {
                JsonObject p = polygon.getAsJsonObject();
                if (p.get("levelNumber").getAsInt() == level && contains(p.getAsJsonArray("corners"), lat, lon)) {
                    ids.add(string(zone, "id"));
                }
            }
        }
        return ids;
    }

    /** Even-odd ray casting on latitude/longitude corners. */
    private static boolean contains(JsonArray corners, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = corners.size() - 1; i < corners.size(); j = i++) {
            JsonObject a = corners.get(i).getAsJsonObject();
            JsonObject b = corners.get(j).getAsJsonObject();
            double aLat = a.get("latitude").getAsDouble(), aLon = a.get("longitude").getAsDouble();
            double bLat = b.get("latitude").getAsDouble(), bLon = b.get("longitude").getAsDouble();
            if ((aLat > lat) != (bLat > lat) && lon < (bLon - aLon) * (lat - aLat) / (bLat - aLat) + aLon) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static JsonArray links(Set<String> ids) {
        JsonArray links = new JsonArray();
        for (String id : ids) {
            JsonObject link = new JsonObject();
            link.addProperty("id", id);
            links.add(link);
        }
        return links;
    }

    /** Keeps the latest battery level of each beacon (by uuid, major, minor). */
    private static JsonElement batteryReport(Request request) throws HttpError {
        JsonElement scans = request.json();
        if (!scans.isJsonArray()) {
            throw new HttpError(400, "scans must be a JSON list");
        }
        synchronized (STORE_LOCK) {
            JsonObject stored = storeObject("battery-scans.json");
            for (JsonElement element : scans.getAsJsonArray()) {
                JsonObject scan = element.getAsJsonObject().deepCopy();
                if (!scan.has("uuid") || !scan.has("major") || !scan.has("minor")) {
                    throw new HttpError(400, "each scan needs uuid, major and minor");
                }
                String key = string(scan, "uuid").toUpperCase(Locale.US) + "/" + string(scan, "major") + "/" + string(scan, "minor");
                for (JsonElement beacon : data("beacons.json")) {
                    JsonObject b = beacon.getAsJsonObject();
                    if (key.equals(string(b, "uuid").toUpperCase(Locale.US) + "/" + string(b, "major") + "/" + string(b, "minor"))) {
                        scan.addProperty("beaconId", b.get("id").getAsInt());
                    }
                }
                scan.addProperty("receivedAt", now());
                stored.add(key, scan);
            }
            writeStore("battery-scans.json", stored);
        }
        return null;
    }

    /** Exchanges a user's Basic credentials for a new user token and the user's details. */
    private static JsonElement login(Request request) throws HttpError {
        String[] credentials = basicCredentials(request.headers.getFirst("Authorization"));
        if (credentials != null) {
            for (JsonElement element : data("users.json")) {
                JsonObject user = element.getAsJsonObject();
                if (credentials[0].equals(string(user, "username")) && credentials[1].equals(string(user, "password"))) {
                    byte[] random = new byte[24];
                    RANDOM.nextBytes(random);
                    String token = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
                    synchronized (STORE_LOCK) {
                        JsonObject tokens = storeObject("tokens.json");
                        tokens.addProperty(token, user.get("id").getAsInt());
                        writeStore("tokens.json", tokens);
                    }
                    JsonObject result = new JsonObject();
                    result.add("id", user.get("id"));
                    result.addProperty("token", token);
                    for (String field : new String[]{"firstName", "lastName", "email", "customFields"}) {
                        if (user.has(field)) {
                            result.add(field, user.get(field));
                        }
                    }
                    return result;
                }
            }
        }
        throw new HttpError(401, "unknown or missing user credentials");
    }

    /** The user a token belongs to: one issued by login, or one of the user's standing API tokens. */
    static JsonObject userForToken(String token) {
        JsonElement userId;
        synchronized (STORE_LOCK) {
            userId = storeObject("tokens.json").get(token);
        }
        for (JsonElement element : data("users.json")) {
            JsonObject user = element.getAsJsonObject();
            if (userId != null && userId.getAsInt() == user.get("id").getAsInt()) {
                return user;
            }
            if (user.has("apiTokens") && user.getAsJsonArray("apiTokens").contains(new JsonPrimitive(token))) {
                return user;
            }
        }
        return null;
    }

    private static byte[] file(String name) throws HttpError {
        File file = new File(new File(DATA_DIR, "files"), name);
        if (!file.isFile()) {
            throw new HttpError(404, "no file " + name);
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region data and store files

    /** A data file's list of objects (an empty list if the file is absent). */
    private static JsonArray data(String name) {
        File file = new File(DATA_DIR, name);
        if (!file.isFile()) {
            return new JsonArray();
        }
        JsonElement element = read(file);
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        JsonArray single = new JsonArray();
        single.add(element);
        return single;
    }

    private static JsonArray storeArray(String name) {
        File file = new File(STORE_DIR, name);
        return file.isFile() ? read(file).getAsJsonArray() : new JsonArray();
    }

    private static JsonObject storeObject(String name) {
        File file = new File(STORE_DIR, name);
        return file.isFile() ? read(file).getAsJsonObject() : new JsonObject();
    }

    private static void writeStore(String name, JsonElement content) {
        try {
            STORE_DIR.mkdirs();
            Files.write(new File(STORE_DIR, name).toPath(), PRETTY.toJson(content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement read(File file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject findById(JsonArray objects, String id) {
        for (JsonElement element : objects) {
            if (id.equals(string(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A copy in the request's language: an object's "translations" entry for that language (e.g.
     * {"de": {"name": "..."}}) overrides its fields; the translations themselves are not sent.
     */
    private static JsonElement localize(JsonElement element, String language) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(localize(item, language));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        JsonObject translations = null;
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            if (entry.getKey().equals("translations")) {
                translations = entry.getValue().getAsJsonObject();
            } else {
                copy.add(entry.getKey(), localize(entry.getValue(), language));
            }
        }
        if (translations != null && translations.has(language)) {
            for (Map.Entry<String, JsonElement> entry : translations.getAsJsonObject(language).entrySet()) {
                copy.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return copy;
    }

    /** The latest modifiedAt of the objects (the format sorts as text), or the epoch default. */
    private static String latest(JsonArray objects) {
        String latest = DEFAULT_MODIFIED_AT;
        for (JsonElement element : objects) {
            String modifiedAt = string(element.getAsJsonObject(), "modifiedAt");
            if (modifiedAt != null && modifiedAt.compareTo(latest) > 0) {
                latest = modifiedAt;
            }
        }
        return latest;
    }

    private static String string(JsonObject object, String member) {
        JsonElement element = object.get(member);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** Now in the backend's date format, UTC. */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                query.put(name, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                query.put(pair, "");
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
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

    // endregion
}

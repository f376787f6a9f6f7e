/*
 * Asset-tracking messaging of the local indoor-SDK backend (BackspinBackend): a STOMP 1.x server
 * over Java-WebSocket at /assettracking-messaging/positions/ws/v1/websocket. A client connects with
 * the header x-brinovo-user-token (a token BackspinBackend knows; on its CONNECT frame, or else on
 * the websocket handshake), subscribes to
 * /user/queue/assetpositions and /user/queue/assetalerts, and gets a MESSAGE frame with the JSON
 * body for every asset position and zone alert the backend publishes.
 */
package localhost;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

final class BackspinStomp extends WebSocketServer {

    static final String PATH = "/assettracking-messaging/positions/ws/v1/websocket";

    /** Per connection: the user it authenticated as (null until CONNECT) and its subscriptions. */
    private static final class Session {
        /** The token sent with the websocket handshake, if any; CONNECT may carry it instead. */
        final String handshakeToken;
        volatile String token;
        final Map<String, String> subscriptionsById = new ConcurrentHashMap<>();

        Session(String handshakeToken) {
            this.handshakeToken = handshakeToken;
        }
    }

    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicLong messageIds = new AtomicLong();

    BackspinStomp() {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.<Draft>singletonList(new Draft_6455(
                Collections.<IExtension>emptyList(),
                Arrays.<IProtocol>asList(new Protocol("v12.stomp"), new Protocol("v11.stomp"),
                        new Protocol("v10.stomp"), new Protocol("")))));
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("STOMP server did not start");
        }
    }

    /** Sends a MESSAGE frame with the body to every connected client subscribed to destination. */
    void publish(String destination, String body) {
        for (Map.Entry<WebSocket, Session> entry : sessions.entrySet()) {
            Session session = entry.getValue();
            if (session.token == null) {
                continue;
            }
            for (Map.Entry<String, String> subscription : session.subscriptionsById.entrySet()) {
                if (subscription.getValue().equals(destination)) {
                    Map<String, String> headers = new LinkedHashMap<>();
                    headers.put("destination", destination);
                    headers.put("content-type", "application/json;charset=UTF-8");
                    headers.put("subscription", subscription.getKey());
                    headers.put("message-id", String.valueOf(messageIds.incrementAndGet()));
                    headers.put("content-length",
                            String.valueOf(body.getBytes(StandardCharsets.UTF_8).length));
                    send(entry.getKey(), "MESSAGE", headers, body);
                }
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int query = path.indexOf('?');
        if (!PATH.equals(query < 0 ? path : path.substring(0, query))) {
            conn.close(1008, "unknown endpoint " + path);
            return;
        }
        String token = handshake.getFieldValue("x-brinovo-user-token");
        sessions.put(conn, new Session(token == null || token.isEmpty() ? null : token));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sessions.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            sessions.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = sessions.get(conn);
        if (session == null) {
            return;
        }
        // One websocket message may hold several NUL-terminated frames and bare heart-beat EOLs.
        for (String frame : message.split("\u0000")) {
            String trimmed = frame.replaceAll("^[\r\n]+", "");
            if (!trimmed.isEmpty()) {
                handleFrame(conn, session, trimmed);
            }
        }
    }

    private void handleFrame(WebSocket conn, Session session, String rawFrame) {
        String frame = rawFrame.replace("\r\n", "\n");
        int headEnd = frame.indexOf("\n\n");
        String head = headEnd < 0 ? frame : frame.substring(0, headEnd);
        String[] lines = head.split("\n");
        String command = lines[0].trim();
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            // STOMP: the first occurrence of a repeated header wins
            if (colon > 0 && !headers.containsKey(lines[i].substring(0, colon))) {
                headers.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
            }
        }
        switch (command) {
            case "CONNECT":
            case "STOMP": {
                String token = headers.containsKey("x-brinovo-user-token")
                        ? headers.get("x-brinovo-user-token") : session.handshakeToken;
                if (token == null || BackspinBackend.userForToken(token) == null) {
                    error(conn, "invalid or missing x-brinovo-user-token");
                    return;
                }
                session.token = token;
                Map<String, String> connected = new LinkedHashMap<>();
                connected.put("version", version(headers.get("accept-version")));
                connected.put("heart-beat", "0,0");
                send(conn, "CONNECTED", connected, "");
                break;
            }
            case "SUBSCRIBE":
                if (requireConnected(conn, session)) {
                    String id = headers.get("id");
                    String destination = headers.get("destination");
                    if (destination == null) {
                        error(conn, "SUBSCRIBE without destination");
                        return;
                    }
                    session.subscriptionsById.put(id != null ? id : destination, destination);
                    receipt(conn, headers);
                }
                break;
            case "UNSUBSCRIBE":
                if (requireConnected(conn, session)) {
                    String id = headers.get("id");
                    if (id != null) {
                        session.subscriptionsById.remove(id);
                    }
                    receipt(conn, headers);
                }
                break;
            case "DISCONNECT":
                receipt(conn, headers);
                conn.close();
                break;
            case "SEND":
            case "ACK":
            case "NACK":
            case "BEGIN":
            case "COMMIT":
            case "ABORT":
                // clients only listen on this endpoint; nothing they send is routed anywhere
                if (requireConnected(conn, session)) {
                    receipt(conn, headers);
                }
                break;
            default:
                error(conn, "unknown command " + command);
        }
    }

    private static String version(String acceptVersion) {
        if (acceptVersion == null) {
            return "1.0";
        }
        for (String candidate : new String[]{"1.2", "1.1", "1.0"}) {
            if (Arrays.asList(acceptVersion.split(",")).contains(candidate)) {
                return candidate;
            }
        }
        return "1.0";
    }

    private boolean requireConnected(WebSocket conn, Session session) {
        if (session.token == null) {
            error(conn, "not connected");
            return false;
        }
        return true;
    }

    private void receipt(WebSocket conn, Map<String, String> headers) {
        String receipt = headers.get("receipt");
        if (receipt != null) {
            send(conn, "RECEIPT", Collections.singletonMap("receipt-id", receipt), "");
        }
    }

    private void error(WebSocket conn, String message) {
        send(conn, "ERROR", Collections.singletonMap("message", message), "");
        conn.close();
    }

    private static void send(WebSocket conn, String command, Map<String, String> headers, String body) {
        StringBuilder frame = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : headers.entrySet()) {
            frame.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        frame.append('\n').append(body).append('\u0000');
        if (conn.isOpen()) {
            conn.send(frame.toString());
        }
    }
}

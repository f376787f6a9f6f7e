/*
 * Front door of the local indoor-SDK backend (BackspinBackend): the SDK reaches REST, battery
 * reports and the asset-position websocket through one host and port, so this listener takes every
 * connection on that port, reads the request head, and hands the connection to the HTTP server or,
 * for a websocket upgrade, to the STOMP server. Repeated slashes in the request path are merged
 * (as common web servers do), so a base URL given with a trailing slash still works; plain HTTP
 * connections carry one request each ("Connection: close"), so each request head passes here.
 */
package localhost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class BackspinFront {

    private final ServerSocket serverSocket;
    private final int httpPort;
    private final int webSocketPort;

    BackspinFront(int port, int httpPort, int webSocketPort) throws IOException {
        this.httpPort = httpPort;
        this.webSocketPort = webSocketPort;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "backspin-front");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket backend = null;
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            if (head == null) {
                client.close();
                return;
            }
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            boolean upgrade = false;
            StringBuilder rewritten = new StringBuilder();
            if (requestLine.length == 3) {
                rewritten.append(requestLine[0]).append(' ').append(mergeSlashes(requestLine[1]))
                        .append(' ').append(requestLine[2]).append("\r\n");
            } else {
                rewritten.append(lines[0]).append("\r\n");
            }
            for (int i = 1; i < lines.length; i++) {
                String lower = lines[i].toLowerCase();
                if (lower.startsWith("upgrade:") && lower.contains("websocket")) {
                    upgrade = true;
                }
                if (!lower.startsWith("connection:")) {
                    rewritten.append(lines[i]).append("\r\n");
                } else if (lower.contains("upgrade")) {
                    rewritten.append(lines[i]).append("\r\n");
                }
            }
            if (!upgrade) {
                rewritten.append("Connection: close\r\n");
            }
            rewritten.append("\r\n");

            backend = new Socket(InetAddress.getByName("127.0.0.1"), upgrade ? webSocketPort : httpPort);
            final Socket backendSocket = backend;
            final Socket clientSocket = client;
            backend.getOutputStream().write(rewritten.toString().getBytes(StandardCharsets.ISO_8859_1));
            backend.getOutputStream().flush();
            daemon(new Runnable() {
                @Override
                public void run() {
                    pipe(clientSocket, backendSocket);
                }
            });
            pipe(backend, client);
        } catch (IOException e) {
            closeQuietly(client);
            closeQuietly(backend);
        }
    }

    /** Reads up to the blank line that ends the request head; null if the peer closes first. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4) {
            int b = in.read();
            if (b < 0 || head.size() > 65536) {
                return null;
            }
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        String text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
        return text.substring(0, text.length() - 4);
    }

    private static String mergeSlashes(String target) {
        int query = target.indexOf('?');
        String path = query < 0 ? target : target.substring(0, query);
        String rest = query < 0 ? "" : target.substring(query);
        return path.replaceAll("/{2,}", "/") + rest;
    }

    /** Copies from one socket to the other until either side closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backspin-front-connection");
        thread.setDaemon(true);
        thread.start();
    }
}

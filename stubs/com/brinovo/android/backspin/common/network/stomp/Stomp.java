/*
 * Replacement of the STOMP-over-WebSocket client the SDK repackaged under
 * common.network.stomp (not in the tree but for StompCommand, and not served): only the members
 * AssetsWebSocketClient and AssetsModule call, over Java-WebSocket and RxJava 1.
 */
package com.brinovo.android.backspin.common.network.stomp;

import com.brinovo.android.backspin.common.network.stomp.client.StompClient;

import org.java_websocket.WebSocket;

public class Stomp {

    private Stomp() {
    }

    /**
     * @param clazz the WebSocket implementation; only Java-WebSocket's {@link WebSocket} is there
     * @param uri   ws:// or wss:// address of the STOMP endpoint
     */
    public static StompClient over(Class<?> clazz, String uri) {
        if (clazz != WebSocket.class) {
            throw new IllegalArgumentException("only org.java_websocket.WebSocket is supported, not " + clazz);
        }
        return new StompClient(uri);
    }
}

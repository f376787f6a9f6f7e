/*
 * Part of the STOMP client replacement (see Stomp): a STOMP 1.2 client over one Java-WebSocket
 * connection. lifecycle() tells of the socket opening, closing and failing; topic(destination)
 * gives the MESSAGE frames of that destination, subscribed once the server has answered CONNECT.
 */
package com.brinovo.android.backspin.common.network.stomp.client;

import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent;
import com.brinovo.android.backspin.common.network.stomp.StompHeader;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class StompClient {

    private final String mUri;
    private final Subject<LifecycleEvent, LifecycleEvent> mLifecycle = new SerializedSubject<>(PublishSubject.<LifecycleEvent>create());
    private final Subject<StompMessage, StompMessage> mMessages = new SerializedSubject<>(PublishSubject.<StompMessage>create());
    /** destination -> subscription id */
    private final Map<String, String> mTopics = new LinkedHashMap<>();
    private WebSocketClient mWebSocket;
    private volatile boolean mConnected;

    public StompClient(String uri) {
        mUri = uri;
    }

    public Observable<LifecycleEvent> lifecycle() {
        return mLifecycle;
    }

    /**
     * The messages sent to the destination; the subscription is sent to the server now if the
     * client is connected, else once it is.
     */
    public Observable<StompMessage> topic(final String destination) {
        boolean subscribeNow;
        synchronized (mTopics) {
            subscribeNow = !mTopics.containsKey(destination);
            if (subscribeNow) mTopics.put(destination, "sub-" + mTopics.size());
        }
        if (subscribeNow && mConnected) subscribe(destination);
        return mMessages.filter(new Func1<StompMessage, Boolean>() {
            @Override
            public Boolean call(StompMessage message) {
                return destination.equals(message.findHeader("destination"));
            }
        });
    }

    public void connect(List<StompHeader> headers, boolean reconnect) {
        if (mWebSocket != null && !reconnect && (mConnected || mWebSocket.isOpen())) return;
        if (mWebSocket != null) disconnect();
        final List<StompHeader> connectHeaders = new ArrayList<>();
        connectHeaders.add(new StompHeader("accept-version", "1.1,1.2"));
        connectHeaders.add(new StompHeader("heart-beat", "0,0"));
        if (headers != null) connectHeaders.addAll(headers);
        mWebSocket = new WebSocketClient(URI.create(mUri)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                send(new StompMessage(StompCommand.CONNECT, connectHeaders, null).compile());
            }

            @Override
            public void onMessage(String message) {
                for (String frame : message.split("\u0000")) {
                    if (frame.trim().isEmpty()) continue;
                    handleFrame(StompMessage.from(frame));
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                mConnected = false;
                mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onError(Exception ex) {
                mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, ex));
            }
        };
        mWebSocket.connect();
    }

    private void handleFrame(StompMessage frame) {
        if (StompCommand.CONNECTED.equals(frame.getStompCommand())) {
            mConnected = true;
            List<String> destinations;
            synchronized (mTopics) {
                destinations = new ArrayList<>(mTopics.keySet());
            }
            for (String destination : destinations) subscribe(destination);
        } else if (StompCommand.MESSAGE.equals(frame.getStompCommand())) {
            mMessages.onNext(frame);
        } else if ("ERROR".equals(frame.getStompCommand())) {
            mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                    new Exception(frame.findHeader("message"))));
        }
    }

    private void subscribe(String destination) {
        String id;
        synchronized (mTopics) {
            id = mTopics.get(destination);
        }
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("id", id));
        headers.add(new StompHeader("destination", destination));
        headers.add(new StompHeader("ack", "auto"));
        WebSocketClient socket = mWebSocket;
        if (socket != null && socket.isOpen()) {
            socket.send(new StompMessage(StompCommand.SUBSCRIBE, headers, null).compile());
        }
    }

    public void disconnect() {
        mConnected = false;
        WebSocketClient socket = mWebSocket;
        mWebSocket = null;
        if (socket != null) socket.close();
    }

    public boolean isConnected() {
        return mConnected;
    }
}

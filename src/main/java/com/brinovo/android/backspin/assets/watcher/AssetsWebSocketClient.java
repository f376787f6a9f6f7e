/*
 * Keeps a STOMP-over-WebSocket connection open to a fixed path under the base URL, sending the
 * user token as a header on every connect. start sets running and connects; stop clears running
 * and disconnects the current client. Each connect builds a fresh StompClient and subscribes it to
 * lifecycle events and to two user queues. Each message payload is parsed with Gson into a
 * position or zone-alert entity and forwarded to the matching listener, if one is set. A CLOSED
 * event while running starts a thread that waits reconnectDelay and then connects again if the
 * client is still running.
 */
package com.brinovo.android.backspin.assets.watcher;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent;
import com.brinovo.android.backspin.common.network.stomp.Stomp;
import com.brinovo.android.backspin.common.network.stomp.StompHeader;
import com.brinovo.android.backspin.common.network.stomp.client.StompClient;
import com.brinovo.android.backspin.common.network.stomp.client.StompMessage;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.data.entities.AssetPositionEntity;
import com.brinovo.data.entities.AssetZoneAlertEntity;

import java.util.ArrayList;
import java.util.List;

import org.java_websocket.WebSocket;

import rx.functions.Action1;

public class AssetsWebSocketClient {
    private StompClient client;
    private String      url;
    private String      userToken;
    /**
     * Built once in the constructor and reused unchanged for the first connect and every
     * reconnect.
     */
    private List<StompHeader> headers;
    /**
     * The three listeners may be null; each callback checks its listener when an event arrives, so
     * a listener set later applies to later events.
     */
    LifeCycleListener   lifeCycleListener;
    AssetPositionListener   assetPositionListener;
    ZoneAlertListener zoneAlertListener;
    /**
     * Gates reconnection: both the CLOSED handler and a waiting ReconnectionRunnable reconnect
     * only while this is true.
     */
    boolean             running;
    /**
     * In milliseconds, since it is passed straight to Thread.sleep.
     */
    long                reconnectDelay;

    public AssetsWebSocketClient(String baseUrl, String userToken, long reconnectDelay) {
        this.userToken = userToken;
        // baseUrl is joined directly, so a base URL ending in a slash produces a double slash
        // before the path.
        url = baseUrl + "/assettracking-messaging/positions/ws/v1/websocket";
        headers = new ArrayList<>();
        headers.add(new StompHeader("x-brinovo-user-token", this.userToken));
        this.reconnectDelay = reconnectDelay;
    }

    public void start() {
        // Calling start again while running only logs; it never opens a second connection.
        if (!running) { Logger.Assets.d("starting AssetsWebSocketClient...");
            running = true;
            connect();
        } else {
            Logger.Assets.d("AssetsWebSocketClient already started");
        } }

    public void stop() {
        // running is cleared before disconnecting, so a CLOSED event caused by this disconnect
        // does not schedule a reconnect.
        if (running) {   running = false;
            // Reads the field once, so the null check and the disconnect act on the same instance.
            StompClient current = client;
            if (current != null) {
                current.disconnect();
            }
            client = null;
            Logger.Assets.d("AssetsWebSocketClient disconnect");
            Logger.Assets.d("stopped AssetsWebSocketClient");
        } else {
            Logger.Assets.d("AssetsWebSocketClient already stopped");
        } }


    public boolean isRunning() {
        return running;
    }

    public boolean isConnected() {
       // False before the first start and after stop, because client is null then.
       return client != null && client.isConnected();
    }

    private void connect() {

        // Drops any previous client before building a new one, so a reconnect leaves at most one
        // client in the field.
        if (client != null) {
            client.disconnect();
            client = null;
        }

        StompClient stompClient = Stomp.over(WebSocket.class, url);

        // Listeners are subscribed before connect is called, so events from the connection attempt
        // onward reach them.
        stompClient.lifecycle().subscribe(new Action1<LifecycleEvent>() {
            @Override
            public void call(LifecycleEvent lifecycleEvent) {
                switch (lifecycleEvent.getType()) {
                    case OPENED:
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onOpened(lifecycleEvent);
                        }
                        break;
                    case CLOSED:
                        if (running) {
                            Logger.Assets.d("scheduling web socket reconnection attempt in " + reconnectDelay + "ms");
                            // Each CLOSED event while running starts its own thread; the thread
                            // does the waiting, so the event callback returns at once.
                            new Thread(new ReconnectionRunnable()).start();
                        }
                        // The listener hears about the close after the reconnect has already been
                        // scheduled.
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onClosed(lifecycleEvent);
                        }
                        break;
                    case ERROR:
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onError(lifecycleEvent);
                        }
                        break;
                }
            }
        });


        stompClient.topic("/user/queue/assetpositions").subscribe(new Action1<StompMessage>() {
            @Override
            public void call(StompMessage topicMessage) {

                AssetPositionEntity entity = GsonUtil.INSTANCE.getGson().fromJson(topicMessage.getPayload(), AssetPositionEntity.class);

                if (assetPositionListener != null) {
                    assetPositionListener.onPositionUpdate(entity);
                }
            }
        });

        stompClient.topic("/user/queue/assetalerts").subscribe(new Action1<StompMessage>() {
            @Override
            public void call(StompMessage topicMessage) {

                AssetZoneAlertEntity entity = GsonUtil.INSTANCE.getGson().fromJson(topicMessage.getPayload(), AssetZoneAlertEntity.class);

                if (zoneAlertListener != null) {
                    zoneAlertListener.onAlert(entity);
                }
            }
        });

        // Assigned before connecting, so isConnected and stop see the new client even while its
        // connection is still being set up.
        client = stompClient;

        client.connect(headers, true);
        Logger.Assets.d("AssetsWebSocketClient connect");
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    public void setAssetPositionListener(AssetPositionListener assetPositionListener) {
        this.assetPositionListener = assetPositionListener;
    }

    public void setZoneAlertListener(ZoneAlertListener zoneAlertListener) {
        this.zoneAlertListener = zoneAlertListener;
    }

    public class ReconnectionRunnable implements Runnable {

        /**
         * Checked only after the sleep; setting it to true during the wait stops that reconnect.
         */
        public boolean mIsCancelled;

        @Override
        public void run() {

            try {
                Thread.sleep(reconnectDelay);
                // Both checks run after the delay, so a stop during the wait cancels the attempt.
                if (!mIsCancelled && running) {
                    Logger.Assets.d("AssetsWebSocketClient performing reconnection attempt");
                    connect();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Each method matches one lifecycle event type: OPENED, ERROR and CLOSED.
     */
    public interface LifeCycleListener {
        void onOpened(LifecycleEvent lifecycleEvent);
        void onError(LifecycleEvent lifecycleEvent);
        void onClosed(LifecycleEvent lifecycleEvent);
    }

    public interface AssetPositionListener {
        void onPositionUpdate(AssetPositionEntity assetPositionEntity);
    }

    public interface ZoneAlertListener {
        void onAlert(AssetZoneAlertEntity assetZoneAlertEntity);
    }
}

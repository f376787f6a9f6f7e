package com.brinovo.android.backspin.analytics.config;

import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * Analytics settings of the SDK: a global switch, the event types (client identifiers) that are
 * sent, the privacy mode and the send interval. An event type is sent only while analytics are
 * enabled and the type was enabled as well.
 */
public class AnalyticsConfigInternal {

    /**
     * Send interval used until another one is set: one minute.
     */
    public static final long DEFAULT_SEND_INTERVAL_MILLIS = 60000L;

    /**
     * Analytics start enabled globally, yet no type is sent until enable(clientIdentifier) adds
     * it.
     */
    private boolean enabled = true;
    /**
     * This is a set, so enabling a type twice keeps one entry and a single disable removes it.
     */
    private final Set<String> enabledClients = new HashSet<>();
    private boolean privacyEnabled;
    private long sendInterval = DEFAULT_SEND_INTERVAL_MILLIS;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabled(@NonNull String clientIdentifier) {
        return enabled && enabledClients.contains(clientIdentifier);
    }

    public void enable() {
        enabled = true;
    }

    public void enable(@NonNull String clientIdentifier) {
        enabledClients.add(clientIdentifier);
    }

    /**
     * This turns off every type but keeps the enabled set, so enable() brings the same types back.
     */
    public void disable() {
        enabled = false;
    }

    public void disable(@NonNull String clientIdentifier) {
        enabledClients.remove(clientIdentifier);
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public void enablePrivacy() {
        privacyEnabled = true;
    }

    public void disablePrivacy() {
        privacyEnabled = false;
    }

    public long getSendInterval() {
        return sendInterval;
    }

    public void setSendInterval(long sendInterval) {
        this.sendInterval = sendInterval;
    }
}

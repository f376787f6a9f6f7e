/*
 * Records which event caused a notification: each constructor sets only one of the two fields, so
 * the other getter returns null.
 */
package com.brinovo.android.backspin.notification.listener;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.zone.model.ZoneEvent;

public class NotificationTrigger {

    /**
     * Stays null when the trigger was built from a zone event, so callers should check both
     * getters.
     */
    private ProximityEvent proximityEvent;
    private ZoneEvent zoneEvent;

    @Nullable
    public ProximityEvent getProximityEvent() {
        return proximityEvent;
    }

    @Nullable
    public ZoneEvent getZoneEvent() {
        return zoneEvent;
    }

    public NotificationTrigger(ProximityEvent proximityEvent) {
        this.proximityEvent = proximityEvent;
    }

    public NotificationTrigger(ZoneEvent zoneEvent) {
        this.zoneEvent = zoneEvent;
    }
}

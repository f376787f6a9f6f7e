/*
 * Joins a NotificationConfig to one Venue it targets, keeping a typed, transient reference to the
 * owning config next to the base Link state.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.Link;
import com.brinovo.android.backspin.common.model.venue.Venue;

public class NotificationConfigVenueLink extends Link<NotificationConfig, Venue> {

    protected transient NotificationConfig mParent;

    public NotificationConfigVenueLink() {
    }

    public NotificationConfigVenueLink(String parentId, String id, int revision) {
        super(parentId, id, revision);
    }

    @Override
    public NotificationConfig getParent() {
        return mParent;
    }

    /**
     * Passes the parent to Link first, then stores it locally; getParent reads only this local
     * copy.
     */
    @Override
    public void setParent(NotificationConfig parent) {
        super.setParent(parent);

        mParent = parent;
    }
}

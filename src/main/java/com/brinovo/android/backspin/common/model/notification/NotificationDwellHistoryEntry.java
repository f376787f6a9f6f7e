/*
 * One record of whether the device was inside or outside at a given moment, owned by a
 * Notification. Only the inside flag and the timestamp are serialized. The parent and id are
 * transient, so a deserialized entry has no parent until setParent is called.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class NotificationDwellHistoryEntry extends BaseEntity {

    private transient int mId;

    @SerializedName("inside")
    private boolean mInside;

    @SerializedName("timestamp")
    private long mTimestamp;

    protected transient Notification mParent;

    public NotificationDwellHistoryEntry() {
    }

    public NotificationDwellHistoryEntry(Notification parent, long timestamp, boolean inside) {
        this();

        mParent = parent;
        mTimestamp = timestamp;
        mInside = inside;
    }

    public int getId() {
        return mId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean isInside() {
        return mInside;
    }

    public Notification getParent() {
        return mParent;
    }

    public void setParent(Notification parent) {
        mParent = parent;
    }

    /**
     * Lists only the two serialized fields and leaves out the parent.
     */
    @Override
    public String toString() {
        return "NotificationDwellHistoryEntry{" +
                "inside=" + mInside +
                ", timestamp=" + mTimestamp +
                '}';
    }
}

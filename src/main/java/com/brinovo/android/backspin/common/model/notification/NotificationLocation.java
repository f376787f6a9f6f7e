/*
 * Describes one area that can trigger a notification: a polygon of geo points on a numbered level,
 * plus a center point. It belongs to a NotificationConfig through a transient parent, so Gson
 * neither writes nor restores that back reference.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.LinkedList;

public class NotificationLocation extends BaseModel {

    private transient NotificationConfig mParent;

    @SerializedName("levelNumber")
    private int mLevelNumber;

    @SerializedName("polygon")
    private Collection<NotificationLocationGeoPoint> mPolygon;

    @SerializedName("center")
    private NotificationLocationGeoPoint mCenter;

    public NotificationLocation() {
    }

    public NotificationLocation(int levelNumber, Collection<NotificationLocationGeoPoint> polygon, NotificationLocationGeoPoint center) {
        mLevelNumber = levelNumber;
        mPolygon = polygon;
        mCenter = center;
    }

    public NotificationConfig getParent() {
        return mParent;
    }

    public void setParent(NotificationConfig parent) {
        mParent = parent;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    /**
     * Replaces a missing polygon, for example when the JSON had no "polygon" key, with an empty
     * LinkedList stored in the field. Callers therefore never get null, and anything they add
     * stays on this location.
     */
    public Collection<NotificationLocationGeoPoint> getPolygon() {
        if(mPolygon == null) {
            mPolygon = new LinkedList<>();
        }
        return mPolygon;
    }

    public NotificationLocationGeoPoint getCenter() {
        return mCenter;
    }
}

/*
 * One latitude/longitude vertex or center point of a NotificationLocation. Only id, latitude and
 * longitude are serialized; the LatLng view and the parent are transient.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.google.gson.annotations.SerializedName;

public class NotificationLocationGeoPoint extends BaseEntity {

    private transient LatLng mLatLng;

    private transient NotificationLocation mParent;

    /**
     * Still read and written under the "id" key even though it is deprecated.
     */
    @SerializedName("id")
    @Deprecated
    private int id;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    public NotificationLocationGeoPoint() {
    }

    public NotificationLocationGeoPoint(double latitude, double longtitude) {
        mLatitude = latitude;
        mLongitude = longtitude;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Built on the first call and cached, so later calls return the same object. After
     * deserialization the cache starts null and is rebuilt from the loaded coordinates.
     */
    public LatLng getLatLng() {
        if (mLatLng == null) {
            mLatLng = new LatLng(mLatitude, mLongitude);
        }
        return mLatLng;
    }

    public void setParent(NotificationLocation parent) {
        mParent = parent;
    }
}

package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * One corner of a barrier's line.
 */
public class BarrierPoint extends BaseModel {

    private double latitude;
    private double longitude;
    /**
     * Transient, so it is not serialized and must be set again after loading.
     */
    private transient Barrier parentBarrier;

    /**
     * id and modifiedAt are fields inherited from BaseModel.
     */
    public BarrierPoint(int id, String modifiedAt, double latitude, double longitude) {
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns a new LatLng on every call, so changing it leaves this point untouched.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public Barrier getParentBarrier() {
        return parentBarrier;
    }

    public void setParentBarrier(Barrier parentBarrier) {
        this.parentBarrier = parentBarrier;
    }
}

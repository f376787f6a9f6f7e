/*
 * Flat marker at a position's indoor location whose bearing and rotation are kept equal, drawn at
 * z-index 0.95 without clustering.
 */
package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.position.model.Position;

public abstract class PositionDirectionMarker extends IndoorMarker {

    protected float mBearing;

    public PositionDirectionMarker(Position position, float rotation) {
        super(position.getIndoorLocation());
        mBearing = rotation;

        setRotation(rotation);
        mZIndex = 0.95f;
        mFlat = true;
        mClusteringEnabled = false;
    }

    public float getBearing() {
        return mBearing;
    }

    /**
     * Updates both values so that getBearing and getRotation stay equal.
     */
    public void setBearing(float rotation) {
        this.mBearing = rotation;
        setRotation(rotation);
    }

}

package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.position.model.Position;

/**
 * A GUI representation of a user's {@link Position}.
 */
public abstract class PositionMarker extends IndoorMarker {

    protected Position mPosition;

    /**
     * Public constructor.
     *
     * @param position The {@link Position} to show.
     */
    public PositionMarker(Position position) {
        // The position must not be null, because its indoor location is read before any field is
        // set.
        super(position.getIndoorLocation());
        mPosition = position;
        // Flat marker drawn above most markers and never merged into a cluster.
        mZIndex = 0.9f;
        mFlat = true;
        mClusteringEnabled = false;
    }

    /**
     * Retrieves the current known position of the user.
     * E.g. to query the level number.
     *
     * @return The {@link Position}.
     */
    public Position getPosition() {
        return mPosition;
    }

    /**
     * Update this marker with a new {@link Position}.
     *
     * @param newLocation The new position.
     */
    public void setPosition(Position newLocation) {
        mPosition = newLocation;
        setLocation(mPosition.getIndoorLocation());
    }

    /**
     * Keeps mPosition in step with the marker location by rebuilding it around the new location,
     * so both always agree.
     */
    @Override
    public void setLocation(IndoorLocation location) {
        super.setLocation(location);
        // Every field except the location is carried over from the previous position.
        mPosition = new Position(mPosition.getConfigKey(), location, mPosition.getTimestamp(), mPosition.getAccuracy(), mPosition.getMovementDirection());
    }
}

package com.brinovo.android.backspin.common.model.position;

/**
 * The class represents a distance on the floor without altitude of the distance on the ground.
 *
 */

public class GroundDistance {
    /**
     * Both values are stored exactly as given, with no validation, so negative or NaN values pass
     * through unchanged.
     */
    private double mDistance;
    private double mAltitude;

    /**
     * Altitude of floor distance.
     *
     * @return The altitude of the distance.
     */
    public double getAltitude() {
        return mAltitude;
    }

    /**
     * Distance on floor without height information.
     *
     * @return The distance on the floor.
     */
    public double getDistance() {
        return mDistance;
    }

    /**
     * Creates a new ground distance.
     *
     * @param distance The distance on floor without altitude.
     * @param altitude The altitude of the distance.
     */
    public GroundDistance(double distance, double altitude) {
        mDistance = distance;
        mAltitude = altitude;
    }
}

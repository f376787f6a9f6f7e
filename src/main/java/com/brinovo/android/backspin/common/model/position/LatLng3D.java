package com.brinovo.android.backspin.common.model.position;

/**
 * The class represents a latitude, longitude and altitude representation.
 *
 */

public class LatLng3D extends LatLng {
    /**
     * Altitude is not part of the inherited equals, so two LatLng3D with different altitudes
     * compare equal.
     */
    private double mAltitude;

    /**
     * Altitude of latitude and longitude coordinate.
     *
     * @return The altitude of coordinate.
     */
    public double getAltitude() {
        return mAltitude;
    }

    /**
     * Sets a new altitude to the 3D coordinate.
     *
     * @param altitude The new altitude of this object.
     */
    public void setAltitude(double altitude) {
        mAltitude = altitude;
    }

    /**
     * Creates a new 3D coordinate.
     *
     * @param latLng The {@link LatLng} coordinate for latitude and longitude.
     * @param altitude The altitude.
     */
    public LatLng3D(LatLng latLng, double altitude) {
        // The given LatLng's values are copied, so later use of it does not affect this object. A
        // null latLng throws here.
        this(latLng.getLatitude(), latLng.getLongitude(), altitude);
    }

    /**
     * Constructs a new 3D coordinate.
     *
     * @param latitude The latitude as double.
     * @param longitude The longitude as double.
     * @param altitude The altitude.
     */
    public LatLng3D(double latitude, double longitude, double altitude) {
        super(latitude, longitude);

        mAltitude = altitude;
    }

}

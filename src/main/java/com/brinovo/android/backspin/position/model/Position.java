package com.brinovo.android.backspin.position.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * A class containing the current position.
 * This is basically a wrapper around {@link IndoorLocation} extending it with some additional
 * fields like accuracy, movement direction (bearing), a timestamp and the config key.
 */
@SuppressWarnings("unused")
public class Position {

    /**
     * The location is required by both constructors and never reassigned, so the coordinate and
     * level getters dereference it without a null check.
     */
    private IndoorLocation indoorLocation;
    private long timestamp;
    private double accuracy;

    /**
     * Boxed so that an unknown movement direction can be represented as null, unlike accuracy
     * which always carries a value.
     */
    private Double movementDirection;

    private String configKey;

    /**
     * Creates a new position out of a latlng and a floor level.
     *
     * @param configKey         the config key this position belongs to
     * @param latLng            the latlng
     * @param level             the floor level
     * @param timestamp         the position timestamp
     * @param accuracy          the accuracy in meter
     * @param movementDirection the movement direction as a clockwise angle in degrees, looking
     *                          flat from above
     */
    @SuppressWarnings("ConstantConditions")
    public Position(String configKey, @NonNull LatLng latLng, int level, long timestamp,
                    double accuracy, Double movementDirection) {
        // The level is stored inside the wrapped IndoorLocation rather than as a separate field,
        // so both constructors produce the same shape.
        this(
                configKey,
                new IndoorLocation(latLng, level),
                timestamp,
                accuracy,
                movementDirection);
    }

    /**
     * @param configKey         the config key this position belongs to
     * @param indoorLocation    the indoor location including latlng and the floor level
     * @param timestamp         the position timestamp
     * @param accuracy          the accuracy in meter
     * @param movementDirection the movement direction as a clockwise angle in degrees, looking
     *                          flat from above
     */
    public Position(String configKey, @NonNull IndoorLocation indoorLocation, long timestamp,
                    double accuracy, Double movementDirection) {
        this.indoorLocation = indoorLocation;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.movementDirection = movementDirection;
        this.configKey = configKey;
    }

    /**
     * Returns the indoor location.
     *
     * @return the indoor location
     */
    public IndoorLocation getIndoorLocation() {
        return indoorLocation;
    }

    /**
     * Returns the timestamp.
     *
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the position as a lat lng object.
     *
     * @return the lat lng object
     */
    public LatLng getLatLng() {
        // Returns the wrapped location's object as is, so the latitude and longitude getters read
        // the same coordinates.
        return indoorLocation.getLatLng();
    }

    /**
     * Returns the latitude value for this location.
     *
     * @return the latitude of this position
     */
    @SuppressWarnings("WeakerAccess")
    public double getLatitude() {
        return indoorLocation.getLatLng().getLatitude();
    }

    /**
     * Returns the longitude value of this location.
     *
     * @return the longitude of this position
     */
    public double getLongitude() {
        return indoorLocation.getLatLng().getLongitude();
    }

    /**
     * Returns the movement direction as a clockwise angle in degrees, looking
     * flat from above.
     *
     * @return the movement direction in degrees
     */
    @Nullable
    public Double getMovementDirection() {
        return movementDirection;
    }

    /**
     * Returns the positioning accuracy in meters.
     *
     * @return the accuracy
     */
    public double getAccuracy() {
        return accuracy;
    }

    /**
     * Returns the floor level.
     *
     * @return the floor level
     */
    public int getLevel() {
        return indoorLocation.getLevel();
    }

    /**
     * Returns the key of the config on which the position is based.
     *
     * @return the config key
     */
    public String getConfigKey() {
        return configKey;
    }

    @Override
    public String toString() {
        // Multi-line text for logging; a null direction prints as "null".
        return "config=" + configKey + "\n" +
                "LatLng=" + indoorLocation.getLatLng() + "\n" +
                "Level=" + indoorLocation.getLevel() + "\n" +
                "Accuracy=" + accuracy + "\n" +
                "MovementDirection=" + movementDirection + "\n" +
                "Timestamp=" + timestamp;
    }

}

package com.brinovo.android.backspin.proximity.model;

import com.brinovo.android.backspin.common.model.Beacon;

/**
 * A class containing proximity information for a beacon.
 * Such an event can be emitted by a {@link ProximityWatcher} and contains all the needed info
 * about the beacon with its relation in distance to your device.
 */
public class ProximityEvent {

    /**
     * The possible types for a proximity event like an enter or exit
     */
    public enum Type {
        /**
         * ENTER and EXIT are emitted per distance step, so one scan can produce several events for
         * the same beacon.
         */
        ENTER,
        EXIT
    }

    /**
     * The distance steps a beacon can be
     */
    public enum Distance {

        /**
         * Beacon is near (0 - 1m)
         */
        IMMEDIATE(1),
        /**
         * Beacon between 1m and 8m away
         */
        NEAR(8),
        /**
         * Beacon further away
         */
        FAR(25);

        /**
         * Upper bound of the step in meters. Steps are ordered from nearest to farthest, and the
         * watcher relies on that declaration order when walking them.
         */
        private double meters;

        Distance(double meters) {
            this.meters = meters;
        }

        public final double getMeters() {
            return meters;
        }

    }

    private Beacon beacon;
    private Type type;
    private Distance distance;

    public ProximityEvent(Beacon beacon, Type type, Distance distance) {
        this.beacon = beacon;
        this.type = type;
        this.distance = distance;
    }

    /**
     * Returns the beacon for this event
     *
     * @return the beacon
     */
    public Beacon getBeacon() {
        return beacon;
    }

    /**
     * Returns the event type.
     *
     * @return the type
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns the distance.
     *
     * @return the distance
     */
    public Distance getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "ProximityEvent{" +
                "beacon=" + beacon.getMajor() + ":" + beacon.getMinor() +
                ", type=" + type +
                ", distance=" + distance +
                '}';
    }

}

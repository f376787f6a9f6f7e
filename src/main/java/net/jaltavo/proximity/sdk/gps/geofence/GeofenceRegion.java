/*
 * Describes a circular region by its center, radius, request id and transition types. It can turn
 * that into a never-expiring platform Geofence or measure how far a location is from the region's
 * edge.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import android.location.Location;

import com.google.android.gms.location.Geofence;

public abstract class GeofenceRegion {
    protected abstract double latitude();

    protected abstract double longitude();

    protected abstract float radius();

    protected abstract String requestId();

    protected abstract int transitionTypes();

    public float distanceTo(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude(), longitude(), location.getLatitude(), location.getLongitude(), distance);
        // Absolute gap to the edge: 120 m from the center with a 100 m radius gives 20, and so
        // does 80 m.
        return Math.abs(distance[0] - radius());
    }

    public Geofence buildGeofence() {
        return new Geofence.Builder()
                .setCircularRegion(latitude(), longitude(), radius())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transitionTypes())
                .setRequestId(requestId())
                .build();
    }
}

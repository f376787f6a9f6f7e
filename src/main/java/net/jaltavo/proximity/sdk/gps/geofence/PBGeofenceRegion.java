package net.jaltavo.proximity.sdk.gps.geofence;

import android.support.annotation.Nullable;

import com.google.android.gms.location.Geofence;

import java.util.Locale;

import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence;

/**
 * Geofence region backed by a stored PBGeofence; its request id carries the geofence id so
 * GeofenceReceiver can map events back.
 */
public class PBGeofenceRegion extends GeofenceRegion {
    private final PBGeofence geofence;
    private static final String TAG = "f";

    public PBGeofenceRegion(PBGeofence geofence) {
        this.geofence = geofence;
    }

    /**
     * Parses and returns the pb geofence id from the given request id.
     *
     * @param input the id to parse to a geofence id
     * @return the pb geofence id or null
     */
    @Nullable
    public static Long parseRequestId(final String input) {
        // Other request ids give null; a null input throws a NullPointerException.
        if (!input.startsWith("pbgeofence")) {
            return null;
        }
        final String[] split = input.split("_");
        // Throws if the id has no underscore part or if that part is not a number.
        return Long.valueOf(split[1]);
    }

    @Override
    protected String requestId() {
        // Builds ids like pbgeofence_42 for id 42, the form parseRequestId reads back.
        return String.format(Locale.US, "%s%s%d", "pbgeofence", "_", geofence.getId());
    }

    @Override
    protected double latitude() {
        return geofence.getLat();
    }

    @Override
    protected double longitude() {
        return geofence.getLng();
    }

    @Override
    protected float radius() {
        return (float) geofence.getRadius();
    }

    @Override
    protected int transitionTypes() {
        // ENTER and EXIT only, which are the two transitions TransitionManager handles.
        return Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
    }
}

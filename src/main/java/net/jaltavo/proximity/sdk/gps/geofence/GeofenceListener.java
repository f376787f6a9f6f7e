package net.jaltavo.proximity.sdk.gps.geofence;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Interface for objects waiting for updates from the GeofenceMonitor
 */

public interface GeofenceListener {
    /**
     * Removes every registered geofence without adding new ones.
     */
    void resetGeofences();

    void onLocationUpdate(Location location);

    /**
     * The client is only stored; later location updates use it.
     */
    void onApiClientConnected(GoogleApiClient client);
}

/*
 * Receives broadcast location results and forwards the newest fix to GpsDetector.
 */
package net.jaltavo.proximity.sdk.gps.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;

/**
 * Is triggered for all location updates.
 */
public class LocationReceiver extends BroadcastReceiver {

    private static final String TAG = LocationReceiver.class.getSimpleName();

    @Inject
    ProximityLogger proximityLogger;

    @Inject
    GpsDetector gpsDetector;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Without an initialized component the fields cannot be injected, so the broadcast is
            // dropped.
            if (GpsComponents.getComponent() == null) {
                Log.e(TAG, "Failed to get initialized graph, please call Proximity.init() in Application's onCreate()!");
                return;
            }
            GpsComponents.getComponent().injectLocationReceiver(this);

            proximityLogger.debug(TAG, "Location update received....");
            // A broadcast without a LocationResult is only logged and is not forwarded.
            if (LocationResult.hasResult(intent)) {
                LocationResult locationResult = LocationResult.extractResult(intent);
                // Only the last location of the result is forwarded; any earlier locations in the
                // same result are dropped.
                Location location = locationResult.getLastLocation();
                gpsDetector.onLocationUpdate(location);
                proximityLogger.debug(TAG, "location update received, location: %f,%f, accuracy: %f", location.getLatitude(), location.getLongitude(), location.getAccuracy());
            } else {
                proximityLogger.debug(TAG, "no location result in intent");
            }
        } catch (Exception ex) {
            // proximityLogger is still null when the exception came from injection, so the
            // platform log is used as a fallback.
            if (proximityLogger != null) {
                proximityLogger.error(TAG, "Failed to process onReceive, cause %s", ex.getMessage());
            } else {
                Log.e(TAG, "Failed to process onReceive, cause: " + ex.getMessage());
            }
            ex.printStackTrace();
        }
    }
}

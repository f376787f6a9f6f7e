/*
 * Contract for the GPS component: start and stop, plus callbacks for location updates, location
 * mode, accuracy and metadata changes.
 */
package net.jaltavo.proximity.sdk.gps.location;

import android.location.Location;

public interface GpsDetector {
    void start();

    void onLocationUpdate(Location location);

    void onLocationModeChanged(LocationModeReceiver.LocationMode locationMode);

    void onAccuracyChanged(boolean highAccuracy);

    void stop();

    void onMetadataChanged();
}

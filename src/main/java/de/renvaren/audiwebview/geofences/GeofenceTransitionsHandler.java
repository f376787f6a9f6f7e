/*
 * Callbacks for geofence exit, dwell and enter transitions, each given the triggering geofences;
 * CampaignManager implements them.
 */
package de.renvaren.audiwebview.geofences;

import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;

import java.util.List;

interface GeofenceTransitionsHandler {
    void onGeofencesExitTriggered(@NonNull List<Geofence> triggeringGeofences);
    void onGeofencesDwellTriggered(@NonNull List<Geofence> triggeringGeofences);
    void onGeofencesEnterTriggered(@NonNull List<Geofence> triggeringGeofences);
}

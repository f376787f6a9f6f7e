package de.renvaren.audiwebview.geofences;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import de.renvaren.audiwebview.AudiApplication;

public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitionsIntentService";

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    /**
     * The IntentService calls this method from the default worker thread with the intent that started
     * the service. When this method returns, IntentService stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing happens unless the application is an AudiApplication, and events that carry an
        // error are dropped.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        Application app = getApplication();

        if (app != null && app instanceof AudiApplication) {
            CampaignManager campaignManager = ((AudiApplication) app).getCampaignManager();

            if (geofencingEvent.hasError()) {
                return;
            }

            // Each event carries one transition type, so at most one of these handlers runs.
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                campaignManager.onGeofencesExitTriggered(geofencingEvent.getTriggeringGeofences());
            }

            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                campaignManager.onGeofencesDwellTriggered(geofencingEvent.getTriggeringGeofences());
            }

            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                campaignManager.onGeofencesEnterTriggered(geofencingEvent.getTriggeringGeofences());
            }
        }
    }
}

/*
 * Receives geofence broadcasts, extracts the triggering geofences from the event and passes their
 * numeric ids to the TransitionManager. Injection happens inside onReceive, so the GPS component
 * must already be set up. Any exception during handling is caught and logged, so it does not leave
 * the receiver.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;

/**
 * Handle and inform the state machine.
 */
public class GeofenceReceiver extends BroadcastReceiver {

    // DI START
    @Inject
    ProximityLogger proximityLogger;
    @Inject
    TransitionManager transitionManager;
    // DI END

    private static final String TAG = "GeofenceReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // Without an initialized component the injected fields would stay null, so the
            // broadcast is dropped with only a platform log entry.
            if (GpsComponents.getComponent() == null) {
                Log.e(TAG, "Failed to get initialized graph, please call Proximity.init() in Application's onCreate()!");
                return;
            }
            GpsComponents.getComponent().injectGeofenceReceiver(this);
            proximityLogger.debug(TAG, "received geofence event");
            GeofencingEvent geofenceEvent = GeofencingEvent.fromIntent(intent);
            if (geofenceEvent == null) {
                proximityLogger.debug(TAG, "received null geofencing event");
                return;
            }
            if (geofenceEvent.hasError()) {
                proximityLogger.debug(TAG, "received geofencing event with error %d", geofenceEvent.getErrorCode());
                return;
            }

            List<Geofence> triggeredGeofences = geofenceEvent.getTriggeringGeofences();
            if (triggeredGeofences == null) {
                proximityLogger.debug(TAG, "no triggering geofences received");
                return;
            }

            // Only ids that parse as pb geofences are passed on, so the logged count can be lower
            // than the number of triggering geofences.
            List<Long> triggeredPBGeofences = getPBGeofenceIds(triggeredGeofences);
            proximityLogger.debug(TAG, "received %d triggering geofences", triggeredPBGeofences.size());
            transitionManager.onGeofenceEvent(triggeredPBGeofences, geofenceEvent);
        } catch (final Exception e) {
            // The logger is still null when the failure happens before injection finishes, for
            // example when the injection call itself throws, so the platform log is used instead.
            if (proximityLogger != null) {
                proximityLogger.error(TAG, "Failed to process onReceive, cause %s", e.getMessage());
            } else {
                Log.e(TAG, "Failed to process onReceive, cause: " + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Maps a request id such as "pbgeofence_42" to 42. Ids without that prefix parse to null and
     * are skipped. A malformed number after the prefix throws, and onReceive's catch logs it.
     */
    static List<Long> getPBGeofenceIds(List<Geofence> triggeredGeofences) {
        List<Long> pbGeofenceIds = new ArrayList<>();
        for (Geofence fence : triggeredGeofences) {
            Long id = PBGeofenceRegion.parseRequestId(fence.getRequestId());
            if (id != null) {
                pbGeofenceIds.add(id);
            }
        }
        return pbGeofenceIds;
    }
}

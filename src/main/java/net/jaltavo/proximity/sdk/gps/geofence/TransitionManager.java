/*
 * Turns geofence enter and exit events into GpsEvent posts on the event bus and skips repeated
 * enters. onGeofenceEvent hands the work to the TaskRunner, and handleTransition runs there,
 * looking up each geofence id in the store. cachedIds holds ids that have had an Enter posted and
 * no later Exit. clearCache empties it, so the next enter for those ids is posted again.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent;
import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence;
import net.jaltavo.proximity.sdk.core.common.DistanceClass;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;

/**
 * Handle enter and exit geofence events and inform about real transitions.
 */

public class TransitionManager {

    @Inject
    ProximityLogger logger;

    @Inject
    EventBus eventBus;

    @Inject
    GeofenceStore geofenceStore;

    @Inject
    Timer timer;

    @Inject
    TaskRunner dispatcher;

    private static final String TAG = "TransitionManager";

    final List<Long> cachedIds = new ArrayList<>();

    public TransitionManager() {
        GpsComponents.getComponent().injectTransitionManager(this);
    }

    public void clearCache() {
        logger.trace(TAG, "remove %d cached geofences", cachedIds.size());
        cachedIds.clear();
    }

    public void onGeofenceEvent(final List<Long> triggeredPBGeofences, final GeofencingEvent geofenceEvent) {
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                handleTransition(triggeredPBGeofences, geofenceEvent);
            }
        });
    }

    void handleTransition(List<Long> triggeredPBGeofences, GeofencingEvent geofenceEvent) {
        // Transitions other than enter and exit match no case and are ignored.
        switch (geofenceEvent.getGeofenceTransition()) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                if (triggeredPBGeofences.isEmpty()) {
                    return;
                }
                for (Long geofenceId : triggeredPBGeofences) {
                    PBGeofence geofence = geofenceStore.findGeofence(geofenceId);
                    // Ids the store no longer knows are skipped, and ids already cached post
                    // nothing. Example: ENTER for [5, 7] with 7 cached posts one Enter for 5 and
                    // leaves the cache as [7, 5].
                    if (null != geofence) {
                        if (!cachedIds.contains(geofenceId)) {
                            logger.debug(TAG, "geofence transition ENTER for geofence %d - lat: %f, lon: %f", geofenceId, geofence.getLat(), geofence.getLng());
                            eventBus.post(new GpsEvent.Enter(geofence, DistanceClass.GEOFENCE));
                            cachedIds.add(geofenceId);
                        }
                    }
                }
                return;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                if (triggeredPBGeofences.isEmpty()) {
                    return;
                }
                // Every id gets an Exit, cached or not, carrying whatever the store returns for
                // it.
                for (Long geofenceId : triggeredPBGeofences) {
                    logger.debug(TAG, "geofence transition EXIT for geofence %d", geofenceId);
                    eventBus.post(new GpsEvent.Exit(geofenceStore.findGeofence(geofenceId), DistanceClass.GEOFENCE));
                    // geofenceId is a Long, so this is remove(Object) and drops the matching id
                    // rather than the entry at that index; an EXIT for [7] after the example above
                    // leaves [5].
                    cachedIds.remove(geofenceId);

                }
                return;
        }
    }
}

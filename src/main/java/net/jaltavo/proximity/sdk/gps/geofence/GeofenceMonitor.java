/*
 * Keeps the platform geofencing service loaded with the stored geofences closest to the device. On
 * each location update with a connected API client, it removes every geofence registered through
 * the GeofenceReceiver broadcast. It then looks up stored geofences for that location, sorts them
 * by distance to their edge and registers at most maxGeofences of them. The API client arrives
 * through onApiClientConnected and must be set before updates can refresh anything; until then,
 * updates are only logged.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;

/**
 * Registers the geofences nearest to the current location, at most maxGeofences of them.
 */
public class GeofenceMonitor implements GeofenceListener {

    // DI START
    @Inject
    Context context;

    @Inject
    ProximityLogger logger;

    @Inject
    GeofenceStore geofenceStore;
    // DI END

    private static final String TAG = "c";

    /**
     * Set only by onApiClientConnected and null until then; onLocationUpdate won't refresh while
     * it is null or disconnected.
     */
    GoogleApiClient apiClient;
    Location lastLocation;

    /**
     * Maximum number of geofences registered at once.
     */

    int maxGeofences = 70;

    /**
     * The GPS component fills the fields during construction, so that component must exist first;
     * if getComponent() returns null, this call throws a NullPointerException.
     */
    public GeofenceMonitor() {
        GpsComponents.getComponent().injectGeofenceMonitor(this);
    }

    private List<Geofence> toGeofences(List<GeofenceRegion> geofenceRegions) {
        List<Geofence> geofences = new ArrayList<>();
        for (GeofenceRegion geofenceRegion : geofenceRegions) {
            geofences.add(geofenceRegion.buildGeofence());
        }
        return geofences;
    }

    private void removeGeofences() {
        Intent intent = new Intent(context, GeofenceReceiver.class);
        // Same broadcast target, request code and flag as addGeofences, so this PendingIntent
        // matches the one used for registration and removes those geofences.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Removal is keyed by the PendingIntent, so every geofence registered with it is dropped,
        // not just one batch.
        LocationServices.GeofencingApi.removeGeofences(apiClient, pendingIntent);
        logger.trace(TAG, "geofences have been reset");
    }

    private void addGeofences(List<Geofence> geofences) {
        if (!geofences.isEmpty()) {
            logger.trace(TAG, "initializing %d geofences", geofences.size());
            Intent intent = new Intent(context, GeofenceReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // With INITIAL_TRIGGER_ENTER, a geofence that already contains the device raises an
            // enter event as soon as it is added.
            GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                    .addGeofences(geofences)
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .build();
            LocationServices.GeofencingApi.addGeofences(apiClient, geofencingRequest, pendingIntent);
            logger.trace(TAG, "geofences have been added");
        } else {
            logger.trace(TAG, "no geofences to initialize");
        }
    }

    /**
     * Removal comes before adding, so the registered set is replaced outright; fences that are no
     * longer among the nearest don't stay registered next to the new ones.
     */
    private void refreshGeofences(Location location) {
        removeGeofences();
        addGeofences(buildNearestGeofences(location));
    }

    @Override
    public void resetGeofences() {
        removeGeofences();
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Stored before the connection check, so the latest location is kept even when no refresh
        // happens.
        lastLocation = location;
        if (apiClient != null && apiClient.isConnected()) {
            refreshGeofences(location);
        } else {
            if (apiClient == null) {
                logger.error(TAG, "apiClient is null");
                return;
            }
            if (apiClient.isConnected()) {
                return;
            }
            logger.error(TAG, "apiClient not connected");
        }
    }

    @Override
    public void onApiClientConnected(GoogleApiClient client) {
        apiClient = client;
    }

    List<Geofence> buildNearestGeofences(Location location) {
        logger.trace(TAG, "refreshing geofences");

        List<GeofenceRegion> pbGeofences = new ArrayList<>();
        List<PBGeofence> geofences = geofenceStore.findGeofences(location);
        logger.debug(TAG, "found %d geofences near current location", geofences.size());

        for (PBGeofence geofence : geofences) {
            pbGeofences.add(new PBGeofenceRegion(geofence));
        }
        Collections.sort(pbGeofences, new DistanceComparator(location));

        // Keeps the first maxGeofences entries after sorting. For example, 100 found gives the
        // nearest 70, 12 found gives all 12, and none gives an empty list that addGeofences only
        // logs.
        List<GeofenceRegion> nearestGeofences = pbGeofences.subList(0, Math.min(pbGeofences.size(), maxGeofences));
        List<Geofence> geofencesToMonitor = toGeofences(nearestGeofences);

        logger.debug(TAG, "monitoring %d sorted geofences", geofencesToMonitor.size());

        return geofencesToMonitor;
    }

    /**
     * Orders regions by ascending distanceTo, which measures to the circle's edge rather than its
     * center. A center 500 m away with a 200 m radius scores 300; a center 50 m away with the same
     * radius scores 150 and sorts first.
     */
    static class DistanceComparator implements Comparator<GeofenceRegion> {
        final Location location;

        DistanceComparator(Location location) {
            this.location = location;
        }

        @Override
        public int compare(GeofenceRegion f1, GeofenceRegion f2) {
            return Float.compare(f1.distanceTo(location), f2.distanceTo(location));
        }
    }
}

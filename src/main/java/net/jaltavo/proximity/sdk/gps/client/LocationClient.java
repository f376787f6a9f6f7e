/*
 * Wraps a Google Play services API client for the fused location service. The constructor takes
 * context and logger from the GPS component, so GpsComponents.init must run before any instance is
 * made. connect starts a fresh client, requestUpdates sends location fixes as broadcasts to
 * LocationReceiver, and removeUpdates undoes that and cancels the broadcast intent.
 */
package net.jaltavo.proximity.sdk.gps.client;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;
import net.jaltavo.proximity.sdk.gps.location.LocationReceiver;

/**
 * Implementation of a connection-client to Google API.
 */
public class LocationClient implements GpsClient {

    private static final String logTag = "c";

    @Inject
    Context context;
    @Inject
    ProximityLogger logger;

    private GoogleApiClient apiClient;

    public LocationClient() {
        // getComponent returns null until GpsComponents.init has stored the component, and then
        // this call throws NullPointerException.
        GpsComponents.getComponent().injectLocationClient(this);
    }

    @Override
    public void connect(final GpsClientCallbacks gpsCallbacks) {
        logger.debug(logTag, "connecting to google api client");
        // The same callbacks object is registered as connection listener and failure listener,
        // which GpsClientCallbacks allows by extending both; connect only starts the connection,
        // and the outcome arrives through those callbacks.
        this.apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(gpsCallbacks)
                .addOnConnectionFailedListener(gpsCallbacks).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    @Override
    public void disconnect() {
        logger.debug(logTag, "disconnecting from google api client");
        // Requires an earlier connect; apiClient is null before connect and after this method.
        apiClient.disconnect();
        apiClient = null;
    }

    @Override
    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override
    @SuppressWarnings({"MissingPermission"})
    public void requestUpdates(final LocationRequest request) {
        Intent i = new Intent(context, LocationReceiver.class);
        // Request code 0 and the same target are reused in removeUpdates and cancelLocationIntent,
        // so all three resolve to the same PendingIntent and the removal matches this
        // registration.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, pendingIntent);
    }

    @Override
    public void removeUpdates() {
        Intent i = new Intent(context, LocationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingResult<Status> pendingResult = LocationServices.FusedLocationApi
                .removeLocationUpdates(apiClient, pendingIntent);
        // await blocks the calling thread until Play services reports the result of the removal.
        Status status = pendingResult.await();
        logger.trace(logTag, "status of pendingResult is %d (%s)", status.getStatusCode(),
                status.getStatusMessage());
        cancelLocationIntent();
        logger.trace(logTag, "location updates have been reset");
    }

    /**
     * Cancel all location intents.
     */
    private void cancelLocationIntent() {
        Intent i = new Intent(context, LocationReceiver.class);
        // FLAG_NO_CREATE returns the existing PendingIntent or null without creating one, hence
        // the null check.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
    }
}

// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the client-based form of GeofencingClient, on the same GeofenceTracker.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GeofencingApi {

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        boolean added = GeofenceTracker.get(client.getContext()).add(geofencingRequest, pendingIntent);
        return new PendingResult<>(added ? new Status(0, "SUCCESS", null) : new Status(1000, "GEOFENCE_NOT_AVAILABLE", null));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        GeofenceTracker.get(client.getContext()).remove(pendingIntent);
        return new PendingResult<>(new Status(0, "SUCCESS", null));
    }
}

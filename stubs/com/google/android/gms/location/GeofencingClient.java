// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// adds and removes geofences on the process's GeofenceTracker; the tasks are complete at once and
// fail when location is off.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GeofencingClient {

    private final Context mContext;

    GeofencingClient(Context context) {
        mContext = context;
    }

    public Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        if (GeofenceTracker.get(mContext).add(geofencingRequest, pendingIntent)) {
            return Tasks.forResult(null);
        }
        // A plain Exception, where Play services fails with an ApiException.
        return Tasks.forException(new Exception("1000: GEOFENCE_NOT_AVAILABLE"));
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        GeofenceTracker.get(mContext).remove(pendingIntent);
        return Tasks.forResult(null);
    }
}

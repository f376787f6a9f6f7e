// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// fused location follows the Android LocationManager: the last location is the newest one any
// provider knows, and updates requested with a PendingIntent are the providers' updates, sent
// through it as a LocationResult.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<PendingIntent, LocationListener> mUpdates = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client.getContext());
        Location last = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getElapsedRealtimeNanos() > last.getElapsedRealtimeNanos())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * The client's connection is never checked here, unlike Play services, which throws when it is
     * not connected.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final PendingIntent callbackIntent) {
        final Context context = client.getContext();
        removeLocationUpdates(client, callbackIntent);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                ArrayList<Location> locations = new ArrayList<>();
                locations.add(location);
                Intent result = new Intent();
                result.putParcelableArrayListExtra(LocationResult.EXTRA_LOCATIONS, locations);
                try {
                    callbackIntent.send(context, 0, result);
                } catch (PendingIntent.CanceledException e) {
                    locationManager(context).removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager locationManager = locationManager(context);
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Only the fastest interval and smallest displacement are used; priority and the
                // regular interval are ignored.
                locationManager.requestLocationUpdates(provider, request.mFastestInterval,
                        request.mSmallestDisplacement, listener, Looper.getMainLooper());
            }
        }
        mUpdates.put(callbackIntent, listener);
        return new PendingResult<>(new Status(0, "SUCCESS", null));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        LocationListener listener = mUpdates.remove(callbackIntent);
        if (listener != null) {
            locationManager(client.getContext()).removeUpdates(listener);
        }
        return new PendingResult<>(new Status(0, "SUCCESS", null));
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}

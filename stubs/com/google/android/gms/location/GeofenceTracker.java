// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// keeps the added geofences and follows the Android LocationManager's locations: when a location
// enters or leaves a geofence, or stays in it for its loitering delay, the PendingIntent it was
// added with is sent with the transition and the triggering geofences' ids (read by
// GeofencingEvent.fromIntent). One tracker serves the whole process.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GeofenceTracker implements LocationListener {

    private static GeofenceTracker sInstance;
    private static final Map<String, Geofence> sKnown = new HashMap<>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Entry> mEntries = new ArrayList<>();
    private boolean mListening;

    private static final class Entry {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        final long expiresAt;
        boolean inside;
        Runnable dwell;

        Entry(CircularGeofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.expiresAt = geofence.mExpirationDuration < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + geofence.mExpirationDuration;
        }
    }

    private GeofenceTracker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized GeofenceTracker get(Context context) {
        if (sInstance == null) {
            sInstance = new GeofenceTracker(context);
        }
        return sInstance;
    }

    static synchronized Geofence find(String requestId) {
        return sKnown.get(requestId);
    }

    /**
     * Adds the request's geofences (a geofence with the id of one already added replaces it); with
     * location off nothing is added and false is returned.
     */
    synchronized boolean add(GeofencingRequest request, PendingIntent pendingIntent) {
        LocationManager locationManager = locationManager();
        if (!locationManager.isLocationEnabled()) {
            return false;
        }
        Location last = lastLocation(locationManager);
        List<Entry> entered = new ArrayList<>();
        for (Geofence geofence : request.mGeofences) {
            CircularGeofence circle = (CircularGeofence) geofence;
            removeWhere(circle.mRequestId, null);
            sKnown.put(circle.mRequestId, circle);
            Entry entry = new Entry(circle, pendingIntent);
            mEntries.add(entry);
            // Only the enter and dwell initial triggers are honoured; INITIAL_TRIGGER_EXIT sends
            // nothing for a geofence the location is outside.
            if (last != null && circle.contains(last)) {
                entry.inside = true;
                if ((request.mInitialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    entered.add(entry);
                }
                if ((request.mInitialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0) {
                    scheduleDwell(entry);
                }
            }
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER);
        if (!mListening) {
            for (String provider : locationManager.getAllProviders()) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                }
            }
            mListening = true;
        }
        return true;
    }

    synchronized void remove(PendingIntent pendingIntent) {
        removeWhere(null, pendingIntent);
    }

    private void removeWhere(String requestId, PendingIntent pendingIntent) {
        for (Iterator<Entry> it = mEntries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.geofence.mRequestId.equals(requestId) || entry.pendingIntent.equals(pendingIntent)) {
                mHandler.removeCallbacks(entry.dwell);
                it.remove();
            }
        }
        if (mEntries.isEmpty() && mListening) {
            locationManager().removeUpdates(this);
            mListening = false;
        }
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        long now = SystemClock.elapsedRealtime();
        List<Entry> entered = new ArrayList<>();
        List<Entry> exited = new ArrayList<>();
        for (Iterator<Entry> it = mEntries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (now >= entry.expiresAt) {
                mHandler.removeCallbacks(entry.dwell);
                it.remove();
                continue;
            }
            // A transition is reported on the first location that crosses the circle, with none of
            // the delay Play services may add.
            boolean inside = entry.geofence.contains(location);
            if (inside && !entry.inside) {
                entered.add(entry);
                scheduleDwell(entry);
            } else if (!inside && entry.inside) {
                exited.add(entry);
                mHandler.removeCallbacks(entry.dwell);
            }
            entry.inside = inside;
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER);
        send(exited, Geofence.GEOFENCE_TRANSITION_EXIT);
    }

    private void scheduleDwell(final Entry entry) {
        mHandler.removeCallbacks(entry.dwell);
        entry.dwell = new Runnable() {
            @Override
            public void run() {
                synchronized (GeofenceTracker.this) {
                    if (mEntries.contains(entry) && entry.inside && SystemClock.elapsedRealtime() < entry.expiresAt) {
                        List<Entry> dwelled = new ArrayList<>();
                        dwelled.add(entry);
                        send(dwelled, Geofence.GEOFENCE_TRANSITION_DWELL);
                    }
                }
            }
        };
        mHandler.postDelayed(entry.dwell, entry.geofence.mLoiteringDelay);
    }

    /** Sends one intent per PendingIntent with those of the entries that report this transition. */
    private void send(List<Entry> entries, int transition) {
        Map<PendingIntent, ArrayList<String>> byIntent = new LinkedHashMap<>();
        for (Entry entry : entries) {
            if ((entry.geofence.mTransitionTypes & transition) == 0) {
                continue;
            }
            if (!byIntent.containsKey(entry.pendingIntent)) {
                byIntent.put(entry.pendingIntent, new ArrayList<String>());
            }
            byIntent.get(entry.pendingIntent).add(entry.geofence.mRequestId);
        }
        for (Map.Entry<PendingIntent, ArrayList<String>> target : byIntent.entrySet()) {
            Intent event = new Intent();
            event.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            event.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, target.getValue());
            try {
                target.getKey().send(mContext, 0, event);
            } catch (PendingIntent.CanceledException e) {
                remove(target.getKey());
            }
        }
    }

    private Location lastLocation(LocationManager locationManager) {
        Location last = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getElapsedRealtimeNanos() > last.getElapsedRealtimeNanos())) {
                last = location;
            }
        }
        return last;
    }

    private LocationManager locationManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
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
}

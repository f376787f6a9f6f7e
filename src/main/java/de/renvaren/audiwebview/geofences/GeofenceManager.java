/*
 * Wraps the Play services GeofencingClient. addGeofence queues geofences in a list and
 * registerGeofences sends them in one request, while unregisterGeofences empties the list and
 * removes everything registered through the shared PendingIntent. Callers must unregister, add,
 * then register in that order, as CampaignManager does. Both operations turn the task's success or
 * failure into one integer value followed by completion, never an error.
 */
package de.renvaren.audiwebview.geofences;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

class GeofenceManager {

    /**
     * Register and unregister share the codes 1 for success and 0 for failure.
     */
    static final int GEOFENCES_NOT_REGISTERED = 2;
    private static final int GEOFENCES_REGISTER_SUCCESS = 1;
    private static final int GEOFENCES_REGISTER_FAIL = 0;
    private static final int GEOFENCES_UNREGISTER_SUCCESS = 1;
    private static final int GEOFENCES_UNREGISTER_FAIL = 0;
    private final Context mContext;
    /**
     * Geofences waiting for the next registerGeofences call; addGeofence fills it and
     * unregisterGeofences clears it when subscribed.
     */
    private ArrayList<Geofence> mGeofenceList;
    /**
     * Created lazily and reused, so removal targets the same intent used for registration.
     */
    private PendingIntent mGeofencePendingIntent;
    private final GeofencingClient mGeofencingClient;

    GeofenceManager(Context context) {
        mContext = context;
        mGeofencingClient = LocationServices.getGeofencingClient(mContext);
        mGeofenceList = new ArrayList<>();
    }

    /**
     * The request id is the dealer id or the master id and comes back in transition events.
     * expirationDuration is in milliseconds, with -1 meaning never expire; loiteringDelay is also
     * in milliseconds.
     */
    void addGeofence(@NonNull String dealerId, double latitude, double longitude, int radiusMeters, int transitions, long expirationDuration, int loiteringDelay){
        Geofence.Builder geofenceBuilder = new Geofence.Builder()
                .setRequestId(dealerId)
                .setCircularRegion(latitude,longitude,radiusMeters)
                .setTransitionTypes(transitions)
                .setExpirationDuration(expirationDuration);

        if((transitions & Geofence.GEOFENCE_TRANSITION_DWELL) != 0){ // loitering delay is only needed by dwell trigger
            geofenceBuilder.setLoiteringDelay(loiteringDelay);
        }
        mGeofenceList.add(geofenceBuilder.build());
    }

    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    Observable<Integer> registerGeofences(){
        // The request is sent only on subscription, and each subscription sends the list as it is
        // at that moment. A failure becomes value 0 rather than onError, so subscribers cannot
        // tell it from success by event type. BackpressureMode.ERROR fits because at most one
        // value is emitted.
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> emitter) {
                mGeofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                emitter.onNext(GEOFENCES_REGISTER_SUCCESS);
                                emitter.onCompleted();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                emitter.onNext(GEOFENCES_REGISTER_FAIL);
                                emitter.onCompleted();
                            }
                        });
            }
        }, Emitter.BackpressureMode.ERROR);
    }

    Observable<Integer> unregisterGeofences() {
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> integerEmitter) {
                mGeofenceList.clear(); // the next registration starts with an empty list
                // Removing by PendingIntent drops every geofence registered with it, including the
                // master geofence.
                mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                integerEmitter.onNext(GEOFENCES_UNREGISTER_SUCCESS);
                                integerEmitter.onCompleted();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                integerEmitter.onNext(GEOFENCES_UNREGISTER_FAIL);
                                integerEmitter.onCompleted();
                            }
                        });
            }
        }, Emitter.BackpressureMode.ERROR);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT yields the same system PendingIntent for this
     * service intent across instances.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }

        Intent intent = new Intent(mContext, GeofenceTransitionsIntentService.class);

        // Mutable: the geofence transition is filled into the intent when it is sent.
        mGeofencePendingIntent = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return mGeofencePendingIntent;
    }
    /**
     * Only dwell is requested as the initial trigger, so a device already inside an enter-only
     * dealer geofence gets no event when that geofence is added.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_DWELL flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_DWELL notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }
}

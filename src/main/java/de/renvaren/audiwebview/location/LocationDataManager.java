/*
 * Turns the fused location provider's last known location into a one-shot Observable, using the
 * shared GoogleApiClient held by the wrapper. Subscription runs on the computation scheduler. A
 * client that is already connected is read at once. Otherwise connection listeners are registered
 * on the wrapper and a connect is started, so the read happens in onConnected. Suspension,
 * connection failure and a missing runtime permission each end the stream with an error instead of
 * an item.
 */
package de.renvaren.audiwebview.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import de.renvaren.audiwebview.GoogleApiClientWrapper;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Provides the last known location.
 */
public class LocationDataManager {

    @NonNull
    private final GoogleApiClientWrapper mGoogleApiClientWrapper;
    @NonNull
    private final Context mContext;

    public LocationDataManager(@NonNull Context context, @NonNull GoogleApiClientWrapper googleApiClientWrapper) {
        mContext = context;
        mGoogleApiClientWrapper = googleApiClientWrapper;
    }

    /**
     * Returns an Observable with the last known location obtained through
     * {@link LocationServices#FusedLocationApi FusedLocation API}.
     *
     * @return Observable with last known location.
     */
    public Observable<Location> getLastKnownLocationObservable() {
        return Observable.create(new Action1<Emitter<Location>>() {
            @Override
            public void call(final Emitter<Location> locationEmitter) {
                // When the client is already connected, the location is read straight away and the
                // method returns, so no listeners are registered and no cancellation is needed.
                if (mGoogleApiClientWrapper.getGoogleApiClient().isConnected()) {
                    checkPermissionAndEmmitLocation(locationEmitter);
                    return;
                }
                // These listeners capture this subscriber's emitter, so each pending subscription
                // adds its own pair to the wrapper.
                final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        checkPermissionAndEmmitLocation(locationEmitter);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // A suspension ends the stream with an error carrying the cause code;
                        // nothing here retries the read.
                        locationEmitter.onError(new Exception("Google Play Service - connection suspended " + i));
                    }
                };
                final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        locationEmitter.onError(new Exception(connectionResult.getErrorMessage()));
                    }
                };
                mGoogleApiClientWrapper.registerConnectionCallbacksListener(connectionCallbacks);
                mGoogleApiClientWrapper.registerConnectionFailedListener(connectionFailedListener);
                // Connects once the listeners are in place: onConnected comes on the main thread.
                mGoogleApiClientWrapper.getGoogleApiClient().connect();
                // Unsubscribing removes both listeners, so later connects or failures of the
                // shared client no longer reach this emitter.
                locationEmitter.setCancellation(new rx.functions.Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        mGoogleApiClientWrapper.unregisterConnectionCallbacksListener(connectionCallbacks);
                        mGoogleApiClientWrapper.unregisterConnectionFailedListener(connectionFailedListener);
                    }
                });
            }
        }, Emitter.BackpressureMode.ERROR).subscribeOn(Schedulers.computation());
    }

    /**
     * Called only once the client is connected. It either emits one location and completes, or
     * emits an error.
     */
    private void checkPermissionAndEmmitLocation(Emitter<Location> emitter) {
        // Below API 23 permissions are granted at install time, so only newer devices need the
        // runtime check. Only fine location is checked, so a grant of coarse location alone takes
        // the error branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                // getLastLocation returns null when the provider has no cached location, so
                // subscribers can receive a null item before completion.
                emitter.onNext(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClientWrapper.getGoogleApiClient()));
                emitter.onCompleted();
            } else {
                emitter.onError(new Exception("Location permission not granted"));
            }
        } else {
            emitter.onNext(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClientWrapper.getGoogleApiClient()));
            emitter.onCompleted();
        }
    }
}

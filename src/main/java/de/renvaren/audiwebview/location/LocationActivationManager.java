package de.renvaren.audiwebview.location;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import de.renvaren.audiwebview.GoogleApiClientWrapper;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.tracking.TrackingContract;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Manager providing an API to deal with user's location services settings.
 */
public class LocationActivationManager {

    // Request code to use when launching the location settings resolution dialog.
    public static final int REQUEST_CHECK_SETTINGS = 0x1;
    // Request code to use when asking the user to enable bluetooth.
    public static final int REQUEST_ENABLE_BLUETOOTH = 0x2;
    // The desired interval for location updates. Inexact. Updates may be more or less frequent.
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    // The fastest rate for active location updates. Updates will never be more frequent
    // than this value, but they may be less frequent.
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 2500;
    /**
     * Status codes for the location observables. They share values with the bluetooth codes, so a
     * value only has meaning for the observable that emitted it.
     */
    public static final Integer LOCATION_ACTIVE = 1;
    private static final Integer LOCATION_INACTIVE = 2;
    public static final Integer LOCATION_RESOLUTION_REQUIRED = 3;
    /**
     * Status codes for the bluetooth observables. BLUETOOTH_ACTIVE equals LOCATION_ACTIVE, so
     * never mix streams and then compare raw codes.
     */
    public static final Integer BLUETOOTH_ACTIVE = 1;
    private static final Integer BLUETOOTH_INACTIVE = 2;

    @NonNull
    private final GoogleApiClientWrapper mGoogleApiClientWrapper;
    @NonNull
    private final MainActivity mActivity;
    @NonNull
    private final TrackingContract.Tracking mTracking;

    public LocationActivationManager(@NonNull MainActivity mainActivity, @NonNull
        GoogleApiClientWrapper googleApiClientWrapper, @NonNull
                                         TrackingContract.Tracking tracking) {
        mGoogleApiClientWrapper = googleApiClientWrapper;
        mActivity = mainActivity;
        mTracking = tracking;
    }

    /**
     * Creates Observable to check for active bluetooth on the device.
     *
     * @return Returns an Observable, indicating the bluetooth status.
     * {@link this#BLUETOOTH_ACTIVE} - if bluetooth is enabled
     * {@link this#BLUETOOTH_INACTIVE} - if the bluetooth is not enabled or not available
     */
    public Observable<Integer> checkBluetoothActiveObservable() {
        // Deferred so the adapter state is read on each subscription rather than once, when the
        // Observable is built.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null adapter means the device has no bluetooth, which is reported the same way
                // as disabled.
                if (bluetoothAdapter == null) {
                    return Observable.just(BLUETOOTH_INACTIVE);
                } else if (bluetoothAdapter.isEnabled() == true) {
                    return Observable.just(BLUETOOTH_ACTIVE);
                }
                return Observable.just(BLUETOOTH_INACTIVE);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Creates Observable to request user to enable bluetooth on the device.
     *
     * @return Returns an Observable, indicating the bluetooth status, sends the result asynchronously.
     * {@link this#BLUETOOTH_ACTIVE} - if bluetooth is enabled
     * {@link this#BLUETOOTH_INACTIVE} - if the bluetooth is not enabled
     */
    public Observable<Integer> requestBluetoothActivationObservable() {
        // Emits exactly one value and completes. The result comes back through MainActivity's
        // BluetoothStateListener after the system dialog closes.
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> integerEmitter) {
                Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The dialog is launched before the listener is registered. Both happen on the
                // main thread, and the result callback is also delivered there, so the listener is
                // in place before any result can arrive.
                mActivity.startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BLUETOOTH);
                final MainActivity.BluetoothStateListener bluetoothStateListener = new MainActivity.BluetoothStateListener() {
                    @Override
                    public void onActive() {
                        integerEmitter.onNext(BLUETOOTH_ACTIVE);
                        integerEmitter.onCompleted();
                    }

                    @Override
                    public void onInactive() {
                        integerEmitter.onNext(BLUETOOTH_INACTIVE);
                        integerEmitter.onCompleted();
                    }
                };
                mActivity.registerBluetoothStateListener(bluetoothStateListener);
                // Unsubscribing removes the listener so the activity does not keep this emitter
                // alive.
                integerEmitter.setCancellation(new rx.functions.Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        mActivity.unregisterBluetoothStateListener(bluetoothStateListener);
                    }
                });
            }
        }, Emitter.BackpressureMode.ERROR).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates Observable to check location service availability and read the user's settings,
     * without modifying them.
     *
     * @return Returns an Observable, indicating the location services status.
     * {@link this#LOCATION_ACTIVE} - if the location settings are satisfied.
     * {@link this#LOCATION_INACTIVE} - if the location settings are not satisfied and can't be resolved.
     * {@link this#LOCATION_RESOLUTION_REQUIRED} - if the location settings are not satisfied,
     * but the user can resolve this through a dialog.
     */
    public Observable<Integer> checkLocationActivationObservable() {
        // Read-only check: it reports RESOLUTION_REQUIRED but never shows the dialog. Use
        // requestLocationActivationObservable to prompt the user.
        return checkLocationActivationStatusObservable().map(new Func1<Status, Integer>() {
            @Override
            public Integer call(Status status) {
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        return LOCATION_ACTIVE;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        return LOCATION_RESOLUTION_REQUIRED;
                    // Any other code, for example when settings cannot be changed, is treated as
                    // inactive.
                    default:
                        return LOCATION_INACTIVE;
                }
            }
        }).subscribeOn(Schedulers.immediate());
    }

    /**
     * Creates Observable to request the location service.
     *
     * @return Returns an Observable, indicating the location services status.
     * {@link this#LOCATION_ACTIVE} - if the location settings are satisfied.
     * Also returned after location service is activated.
     * {@link this#LOCATION_INACTIVE} - if the location settings are not satisfied
     * even after activation attempt.
     */
    public Observable<Integer> requestLocationActivationObservable() {
        // Unlike the check, this version tracks the outcome and opens the resolution dialog when
        // the user can fix the settings.
        return checkLocationActivationStatusObservable().flatMap(new Func1<Status, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Status status) {
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        trackLocationTurnedOn();
                        return Observable.just(LOCATION_ACTIVE);
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // The tracking for this branch happens inside the resolution observable,
                        // once the user's choice is known.
                        return requestLocationResolutionObservable(status);
                    default:
                        trackLocationTurnedOff();
                        return Observable.just(LOCATION_INACTIVE);
                }
            }
        }).subscribeOn(Schedulers.immediate());
    }

    /**
     * Creates Observable to check location service availability and read the user's settings,
     * without modifying them. SubscribeOn {@link rx.schedulers.Schedulers computation} scheduler.
     *
     * @return Returns an Observable emitting the location settings status.
     */
    private Observable<Status> checkLocationActivationStatusObservable() {
        // Emits one settings Status and completes, or errors if Play Services connection fails or
        // is suspended. A client that is already connected is queried at once; otherwise the query
        // waits for onConnected.
        return Observable.create(new Action1<Emitter<Status>>() {
            @Override
            public void call(final Emitter<Status> statusEmitter) {
                final ResultCallback<LocationSettingsResult> resultCallback = new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                        final Status status = locationSettingsResult.getStatus();
                        statusEmitter.onNext(status);
                        statusEmitter.onCompleted();
                    }
                };
                if (mGoogleApiClientWrapper.getGoogleApiClient().isConnected()) {
                    requestLocationActivation(resultCallback);
                } else {
                    // connect() is asynchronous. The settings check runs from the onConnected
                    // listener registered below.
                    mGoogleApiClientWrapper.getGoogleApiClient().connect();
                }
                final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        requestLocationActivation(resultCallback);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // A suspended connection ends the stream with an error rather than waiting
                        // for a reconnect.
                        statusEmitter.onError(new Exception("Google Play Service - connection suspended " + i));
                    }
                };
                final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        statusEmitter.onError(new Exception(connectionResult.getErrorMessage()));
                        // Besides reporting the error, this prompts the user to update Play
                        // Services when the installed version is too old.
                        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(mActivity);
                        }
                    }
                };
                mGoogleApiClientWrapper.registerConnectionCallbacksListener(connectionCallbacks);
                mGoogleApiClientWrapper.registerConnectionFailedListener(connectionFailedListener);
                // The wrapper listeners outlive this subscription, so they must be removed on
                // cancellation or later connects would run callbacks for finished emitters.
                statusEmitter.setCancellation(new rx.functions.Cancellable() {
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
     * Creates Observable to ask user to resolve the device location settings.
     *
     * @return Returns an Observable, indicating the location services status.
     * {@link this#LOCATION_ACTIVE} - if the user activated the location service.
     * {@link this#LOCATION_INACTIVE} - if the location service stays inactive
     * or the resolution dialog couldn't be shown.
     */
    private Observable<Integer> requestLocationResolutionObservable(final Status status) {
        // Emits LOCATION_ACTIVE or LOCATION_INACTIVE once, based on the user's choice in the
        // system dialog, which MainActivity delivers through its LocationStateListener.
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> integerEmitter) {
                try {
                    final MainActivity.LocationStateListener locationStateListener = new MainActivity.LocationStateListener() {
                        @Override
                        public void onLocationActive() {
                            trackLocationTurnedOn();
                            integerEmitter.onNext(LOCATION_ACTIVE);
                            integerEmitter.onCompleted();
                        }

                        @Override
                        public void onLocationInactive() {
                            trackLocationTurnedOff();
                            integerEmitter.onNext(LOCATION_INACTIVE);
                            integerEmitter.onCompleted();
                        }
                    };
                    // Show the dialog by calling startResolutionForResult(), the result arrives
                    // through the registered location state listener.
                    status.startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
                    // Registered only after the dialog has been started. If
                    // startResolutionForResult throws, no listener is left behind.
                    mActivity.registerLocationStateListener(locationStateListener);
                    integerEmitter.setCancellation(new rx.functions.Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            mActivity.unregisterLocationStateListener(locationStateListener);
                        }
                    });
                } catch (IntentSender.SendIntentException e) {
                    // The dialog couldn't be shown, so the location stays inactive.
                    trackLocationTurnedOff();
                    integerEmitter.onNext(LOCATION_INACTIVE);
                    integerEmitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.ERROR).subscribeOn(Schedulers.computation());
    }

    /**
     * Creates a Location Request and checks the user's location service settings against it.
     *
     * @param resultCallback callback receiving the location settings result
     */
    private void requestLocationActivation(ResultCallback<LocationSettingsResult> resultCallback) {
        // 5000 ms desired and 2500 ms fastest interval at high accuracy. These settings define
        // what counts as location being satisfied.
        final LocationRequest locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Always shows the dialog, without a "never" option, so the user can be asked again on
        // later requests.
        builder.setAlwaysShow(true);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        PendingResult<LocationSettingsResult> pendingResult =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClientWrapper.getGoogleApiClient(), locationSettingsRequest);
        // The callback fires once, with the result, and feeds the status emitter.
        pendingResult.setResultCallback(resultCallback);
    }

    /**
     * Track the fact that user enables location service.
     */
    private void trackLocationTurnedOn() {
        // The tracking strings are event names. Changing them splits the reported data.
        mTracking.trackAction("Location service switched on (always)", null);
    }

    /**
     * Track that the location service stays switched off.
     */
    private void trackLocationTurnedOff() {
        mTracking.trackAction("Location service switched off", null);
    }
}

/*
 * Wraps the fine-location runtime permission in RxJava Observables that emit PERMISSION_GRANTED
 * (1) or PERMISSION_NOT_GRANTED (2). checkLocationPermissionObservable only reads the current
 * state. requestLocationPermission registers a listener on MainActivity, asks for the permission,
 * completes when the activity reports the result and tracks the outcome through the Tracking
 * interface. A denial is remembered in the manager, so a later request can send the user to the
 * app settings instead.
 */
package de.renvaren.audiwebview.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.tracking.TrackingContract;
import de.renvaren.audiwebview.utils.Utils;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class PermissionManager {

    private static final Integer LOCATION_PERMISSION_REQUEST_CODE = 100500;
    public static final Integer PERMISSION_GRANTED = 1;
    private static final Integer PERMISSION_NOT_GRANTED = 2;

    private boolean mUserDeclinedLocation = false;

    @NonNull
    private final MainActivity mActivity;
    @NonNull
    private final TrackingContract.Tracking mTracking;

    public PermissionManager(@NonNull MainActivity activity, @NonNull TrackingContract.Tracking tracking) {
        mActivity = activity;
        mTracking = tracking;
    }

    public Observable<Integer> checkLocationPermissionObservable() {
        // defer runs the check on each subscription, so a resubscribe sees the current permission
        // state rather than the one at creation.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                int permissionCode = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ?
                    PERMISSION_GRANTED :
                    PERMISSION_NOT_GRANTED;

                return Observable.just(permissionCode);
            }
        });
    }

    public Observable<Integer> requestLocationPermission() {
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> emitter) {

                final MainActivity.PermissionListener pl = new MainActivity.PermissionListener() {
                    @Override
                    public void onSuccess(@NonNull String permission, int requestCode) {
                        // Results are filtered by permission name, not by request code, so any
                        // location grant reported to the listener completes this stream.
                        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            trackLocationPermissionGranted();

                            emitter.onNext(PERMISSION_GRANTED);
                            emitter.onCompleted();
                        }
                    }

                    @Override
                    public void onFail(@NonNull String permission, int requestCode) {
                        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            trackLocationPermissionDenied();
                            emitter.onNext(PERMISSION_NOT_GRANTED);
                            emitter.onCompleted();
                        }

                        // This line sits outside the location check, so a failure for any
                        // permission marks location as declined for the rest of this manager's
                        // life.
                        mUserDeclinedLocation = true;
                    }
                };

                mActivity.registerPermissionListener(pl);

                if (needRequestPermissions()) {
                    // After a denial, a false rationale flag means the system will not show its
                    // dialog again, so app settings are opened. The stream then waits for a result
                    // through the listener.
                    if (mUserDeclinedLocation && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Utils.openAppSettings(mActivity);
                    } else {
                        mActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // Before Marshmallow permissions are granted at install, so the stream emits
                    // granted at once.
                    trackLocationPermissionGranted();
                    emitter.onNext(PERMISSION_GRANTED);
                    emitter.onCompleted();
                }

                // Disposing the subscription unregisters the listener from the activity, so it no
                // longer receives results.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        mActivity.unregisterPermissionListener(pl);
                    }
                });
            }
        }, Emitter.BackpressureMode.ERROR)
            .subscribeOn(Schedulers.computation());
    }

    @VisibleForTesting
    protected boolean needRequestPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void trackLocationPermissionGranted() {
        mTracking.trackAction(TrackingContract.LOCATION_PERMISSION_GRANTED, null);
    }

    private void trackLocationPermissionDenied() {
        mTracking.trackAction(TrackingContract.LOCATION_PERMISSION_DENIED, null);
    }
}

/*
 * Drives location tracking through a Play Services client and passes each accepted fix to
 * geofencing and to the event bus. Most public entry points only log and hand a Runnable to the
 * injected TaskRunner, and the package-private handler that the task calls does the real work.
 * start sets active and connects. The client then calls onConnected, which requests periodic
 * updates and passes the connected API client to the geofence listener. The location, mode,
 * accuracy, metadata and connection handlers each check active and location permission first, and
 * they share the fields active, highAccuracy and lastLocation.
 */
package net.jaltavo.proximity.sdk.gps.location;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.bus.gps.LocationEvent;
import net.jaltavo.proximity.sdk.core.bus.gps.LocationModeEvent;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.client.GpsClient;
import net.jaltavo.proximity.sdk.gps.client.GpsClientCallbacks;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceListener;
import net.jaltavo.proximity.sdk.gps.geofence.PermissionChecker;
import net.jaltavo.proximity.sdk.gps.geofence.TransitionManager;

public class GpsDetectorImpl implements GpsClientCallbacks, GpsDetector {

    /**
     * Used as the tag for every logger call and for every dispatcher.execute call in this class.
     */
    private static final String TAG = "a";

    @Inject
    ProximityLogger logger;

    @Inject
    EventBus eventBus;

    @Inject
    GeofenceListener geofenceManager;

    @Inject
    TaskRunner dispatcher;

    @Inject
    GpsClient playServicesClient;

    @Inject
    PermissionChecker permissions;

    @Inject
    TransitionManager transitionManager;

    /**
     * The current accuracy choice. It starts false, so requests built before any accuracy change
     * use balanced power priority.
     */
    boolean highAccuracy;
    /**
     * Set by the start task and cleared by the stop task. connect also clears it when location
     * permission is missing.
     */
    boolean active;
    /**
     * The last fix accepted by updateLocation, which refreshGeofences replays. It stays null until
     * the first accepted update, and stop does not clear it.
     */
    Location lastLocation;

    public GpsDetectorImpl() {
        this.highAccuracy = false;
        this.active = false;

        // Injection runs in the constructor, so every @Inject field is filled before any method
        // can use it.
        GpsComponents.getComponent().injectLocationDetector(this);
    }

    @Override
    public void start() {
        logger.trace(TAG, "acquiring lock for connectToGoogleWrapper");
        dispatcher.execute(TAG, new Runnable() {

            @Override
            public void run() {
                // Both the check and the set below run inside the dispatched task, so a repeated
                // start finds active already true and does nothing.
                if (active) {
                    logger.debug(TAG, "onSDKStart, gps handling already active, ignoring new forced start");
                    return;
                }

                GpsDetectorImpl.this.active = true;
                connect();
            }
        });
    }

    @Override
    public void onLocationUpdate(final Location location) {
        // location must not be null, because its coordinates are read here before the task is
        // dispatched.
        logger.trace(TAG, "location updated, refreshing geofences " + location.getLatitude()+":"+location.getLongitude());
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                updateLocation(location);
            }
        });
    }

    @Override
    public void onLocationModeChanged(final LocationModeReceiver.LocationMode mode) {
        logger.trace(TAG, "acquiring wakelock for onLocationModeChanged");
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                handleLocationMode(mode);
            }
        });
    }

    @Override
    public void onAccuracyChanged(final boolean highAccuracy) {
        logger.trace(TAG, "acquiring lock for accuracyChange");
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                handleAccuracyChange(highAccuracy);
            }
        });
    }

    @Override
    public void stop() {
        logger.trace(TAG, "acquiring lock for disconnectToGoogleWrapper");
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                if (!active) {
                    logger.debug(TAG, "onSDKStop, gps handling already not active, ignoring new forced stop");
                    return;
                }

                // active is cleared before disconnecting, so any update, mode, accuracy or
                // metadata task that runs afterwards is dropped by its active check.
                active = false;
                disconnect();

                // The transition cache is cleared only on an effective stop, not when the stop is
                // ignored above.
                transitionManager.clearCache();
            }
        });
    }

    void updateLocation(Location location) {
        if (!active) {
            logger.trace(TAG, "sdk is not active ignoring onLocationUpdate");
            return;
        }

        if (!permissions.hasLocationPermission()) {
            logger.error(TAG, "ignoring accuracy change due to missing permissions");
            return;
        }

        // The fix is stored before it is forwarded so that refreshGeofences can replay it later; a
        // fix rejected by the checks above is never stored.
        lastLocation = location;
        geofenceManager.onLocationUpdate(location);
        eventBus.post(new LocationEvent.OnUpdate(location));
    }

    void handleLocationMode(LocationModeReceiver.LocationMode mode) {
        if (!active) {
            logger.warn(TAG, "sdk is not active ignoring location mode changed");
            return;
        }

        if (!permissions.hasLocationPermission()) {
            logger.error(TAG, "ignoring accuracy change due to missing permissions");
            return;
        }

        // Each of the four modes posts its own event type. There is no default branch, so any
        // other value posts nothing.
        switch (mode) {
            case OFF:
                eventBus.post(new LocationModeEvent.OFF());
                logger.debug(TAG, "location mode changed to off");
                break;
            case HIGH_ACCURACY:
                eventBus.post(new LocationModeEvent.HighAccuracy());
                logger.debug(TAG, "location mode changed to high accuracy");
                break;
            case BATTERY_SAVING:
                eventBus.post(new LocationModeEvent.BatterySaving());
                logger.debug(TAG, "location mode changed to battery saving");
                break;
            case SENSONS_ONLY:
                eventBus.post(new LocationModeEvent.SensorsOnly());
                logger.debug(TAG, "location mode changed to sensors only");
                break;
        }
    }

    void handleAccuracyChange(boolean highAccuracy) {
        if (!active) {
            logger.warn(TAG, "sdk is not active ignoring accuracyChange");
            return;
        }

        if (!permissions.hasLocationPermission()) {
            logger.error(TAG, "ignoring accuracy change due to missing permissions");
            return;
        }

        // Only a real change rebuilds the request. For example, going from false to true removes
        // the current updates and then requests new ones with PRIORITY_HIGH_ACCURACY. This works
        // because createLocationRequest reads the field just set above. Passing the current value
        // again does nothing.
        if (this.highAccuracy != highAccuracy) {
            this.highAccuracy = highAccuracy;

            playServicesClient.removeUpdates();
            playServicesClient.requestUpdates(createLocationRequest());
        }
    }

    @Override
    public void onMetadataChanged() {
        logger.trace(TAG, "acquiring wakelock for onMetaDataChanged");
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                refreshGeofences();
            }
        });
    }

    void connect() {
        // Missing permission also resets active, so a later start is not ignored and can try
        // again.
        if (!permissions.hasLocationPermission()) {
            logger.error(TAG, "not starting location updates due to missing permissions");
            active = false;
            return;
        }

        // Connect if necessary
        boolean shouldConnect = playServicesClient.getApiClient() == null || !playServicesClient.getApiClient().isConnecting() && !playServicesClient.getApiClient().isConnected();
        // && binds tighter than ||, so a connection is made when there is no API client, or when
        // the API client is neither connecting nor connected. A client that is already connecting
        // is left alone.
        if (shouldConnect) {
            // Passes this as the callbacks, so a successful connection later arrives in
            // onConnected.
            playServicesClient.connect(this);
        } else {
            logger.trace(TAG, "connection not needed");
        }
    }

    void disconnect() {
        // Geofences are reset and updates removed only while the client is connected. disconnect
        // itself is called whenever an API client exists.
        if (playServicesClient.getApiClient() != null) {
            if (playServicesClient.getApiClient().isConnected()) {
                geofenceManager.resetGeofences();
                playServicesClient.removeUpdates();
            }

            playServicesClient.disconnect();
            logger.trace(TAG, "disconnecting from play services");
        } else {
            logger.trace(TAG, "api client already disconnected");
        }
    }

    void refreshGeofences() {
        if (!active) {
            logger.warn(TAG, "sdk is not active ignoring metadata change");
            return;
        }

        if (!permissions.hasLocationPermission()) {
            logger.error(TAG, "ignoring metadata change due to missing permissions");
            return;
        }

        // There is nothing to replay until updateLocation has accepted a fix. Because stop keeps
        // lastLocation, a refresh after a restart uses the fix seen before the stop.
        if (lastLocation == null) {
            logger.warn(TAG, "ignoring metadata change, because last location is null");
            return;
        }

        geofenceManager.onLocationUpdate(lastLocation);
    }

    void requestLocationUpdates() {
        // These checks repeat here because this runs later, from the onConnected task, and active
        // or permission may have changed since connect.
        if (!active) {
            logger.warn(TAG, "sdk is not active ignoring location mode changed");
            return;
        }

        if (!permissions.hasLocationPermission()) {
            logger.error(TAG, "not starting location updates due to missing permissions");
            return;
        }
        playServicesClient.requestUpdates(createLocationRequest());
        // The geofence listener receives the API client only after updates have been requested on
        // it.
        geofenceManager.onApiClientConnected(playServicesClient.getApiClient());
    }

    /**
     * Create the Location Request object
     */
    LocationRequest createLocationRequest() {
        // For example, with highAccuracy false this builds a request with
        // PRIORITY_BALANCED_POWER_ACCURACY, a 15-minute interval (900000 ms), updates no faster
        // than every 5 minutes (300000 ms), and a smallest displacement of 500 meters.
        LocationRequest request = new LocationRequest();

        request.setPriority(highAccuracy ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setInterval(15 * DateUtils.MINUTE_IN_MILLIS);
        request.setFastestInterval(5 * DateUtils.MINUTE_IN_MILLIS);
        request.setSmallestDisplacement(500f);
        return request;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        logger.trace(TAG, "acquiring wakelock for onConnected");
        dispatcher.execute(TAG, new Runnable() {
            @Override
            public void run() {
                requestLocationUpdates();
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failure is only logged. active stays true, so a later start is ignored until a stop
        // resets it.
        logger.error(TAG, "connection failed " + connectionResult.getErrorMessage());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged here; no reconnect and no state change happens.
        logger.warn(TAG, "connection suspended...");
    }
}

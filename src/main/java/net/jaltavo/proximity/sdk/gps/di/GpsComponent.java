/*
 * Declares the injection entry points of the GPS part: each method fills the @Inject members of an
 * object that is already constructed, so receivers and other classes built outside the graph still
 * get their dependencies. With @Singleton, scoped bindings exist once per component instance, and
 * GpsComponents keeps just one component.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.Component;

import javax.inject.Singleton;

import net.jaltavo.proximity.sdk.gps.GpsModule;
import net.jaltavo.proximity.sdk.gps.client.LocationClient;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceMonitor;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceReceiver;
import net.jaltavo.proximity.sdk.gps.geofence.PermissionChecker;
import net.jaltavo.proximity.sdk.gps.geofence.TransitionManager;
import net.jaltavo.proximity.sdk.gps.location.GpsDetectorImpl;
import net.jaltavo.proximity.sdk.gps.location.LocationModeReceiver;
import net.jaltavo.proximity.sdk.gps.location.LocationReceiver;

@Singleton
@Component(modules = { GpsProvidersModule.class } )
public interface GpsComponent {

    void injectGpsModule(GpsModule gpsModule);

    void injectTransitionManager(TransitionManager transitionManager);

    void injectLocationClient(LocationClient locationClient);

    void injectGeofenceReceiver(GeofenceReceiver geofenceReceiver);

    void injectGeofenceMonitor(GeofenceMonitor geofenceMonitor);

    void injectPermissionChecker(PermissionChecker permissionChecker);

    void injectLocationModeReceiver(LocationModeReceiver locationModeReceiver);

    void injectLocationReceiver(LocationReceiver locationReceiver);

    // GpsComponentImpl routes this to the injector that supplies the detector's logger, bus,
    // geofence listener, task runner, client, permission checker and transition manager.
    void injectLocationDetector(GpsDetectorImpl locationDetector);
}

/*
 * Supplies the bindings of the GPS component, mostly by handing out objects taken from the core or
 * from the constructor arguments. Context and task runner are unscoped. The rest are marked
 * @Singleton, so the component caches each after its first call, and the methods that construct
 * new objects rely on that caching to give a single instance.
 */
package net.jaltavo.proximity.sdk.gps.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import net.jaltavo.proximity.sdk.core.ICore;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.gps.client.GpsClient;
import net.jaltavo.proximity.sdk.gps.client.LocationClient;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceListener;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceMonitor;
import net.jaltavo.proximity.sdk.gps.geofence.PermissionChecker;
import net.jaltavo.proximity.sdk.gps.geofence.TransitionManager;
import net.jaltavo.proximity.sdk.gps.location.GpsDetector;
import net.jaltavo.proximity.sdk.gps.location.GpsDetectorImpl;

@Module
public class GpsProvidersModule {

    Context context;
    ICore core;
    EventBus bus;
    TaskRunner taskRunner;

    public GpsProvidersModule(Context context, ICore core, EventBus bus) {
        this.context = context;
        this.core = core;
        this.bus = bus;
        // Read once here, so a core whose platform changes later still supplies this first value;
        // a null core throws NullPointerException at this line.
        this.taskRunner = core.getPlatform();
    }


    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    TaskRunner provideTaskRunner() {
        return taskRunner;
    }

    @Singleton
    @Provides
    GpsDetector provideGpsDetector() {
        return new GpsDetectorImpl();
    }

    @Singleton
    @Provides
    ProximityLogger provideLogger() {
        return core.getLogger();
    }

    @Singleton
    @Provides
    GeofenceStore provideGeofenceStore() {
        // The store is the core's GPS repository, not an object created here.
        return core.getGpsRepository();
    }

    @Singleton
    @Provides
    EventBus provideEventBus() {
        return bus;
    }

    @Singleton
    @Provides
    GeofenceListener provideGeofenceListener() {return new GeofenceMonitor();}

    @Singleton
    @Provides
    TransitionManager provideTransitionManager() {
        return new TransitionManager();
    }

    @Singleton
    @Provides
    GpsClient provideGpsClient() {
        // The LocationClient constructor asks GpsComponents for the component, so this may only
        // run after the component has been stored.
        return new LocationClient();
    }

    @Singleton
    @Provides
    Timer provideTimer() {
        return core.getTimer();
    }

    @Singleton
    @Provides
    PermissionChecker providePermissionChecker() {return new PermissionChecker();}

}

package net.jaltavo.proximity.sdk.gps;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.ICore;
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent;
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent;
import net.jaltavo.proximity.sdk.core.bus.sync.SyncEvent;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;
import net.jaltavo.proximity.sdk.gps.location.GpsDetector;
import net.jaltavo.proximity.sdk.gps.location.LocationModeReceiver;

/**
 * Module of the GPS part of Proximity SDK. This facade class is needed to
 * initialize GPS module.
 */
public class GpsModule {

    private static final String logTag = GpsModule.class.getSimpleName();

    @Inject
    volatile GpsDetector gpsDetector;
    @Inject
    Context context;
    @Inject
    ProximityLogger logger;

    /**
     * Initialize all necessary dependencies. Creating and managing of
     * dependencies is done with Dagger library.
     * 
     * @param context
     *            an application context
     * @param core
     *            an core module of SDK
     * @param bus
     *            an event bus for communication between components
     */
    public void init(final Context context, final ICore core, final EventBus bus) {
        // A non-null detector means injection has already run. A second call only logs a warning
        // and returns, so the bus is never registered twice and the detector is never replaced.
        if (this.gpsDetector != null) {
            core.getLogger().warn(logTag, "GpsModule is already initialized!");
            return;
        }

        // The shared component has to exist before injection. GpsComponents.init does nothing if a
        // component already exists, so the first arguments passed are the ones that stay in
        // effect.
        GpsComponents.init(context, core, bus);
        GpsComponents.getComponent().injectGpsModule(this);
        // Registration comes after injection because event handlers dereference gpsDetector, and
        // an event that arrived before injection would fail with a null pointer.
        bus.register(this);
        context.registerReceiver(new LocationModeReceiver(), new IntentFilter(LocationManager.MODE_CHANGED_ACTION));

        logger.trace(logTag, "GpsModule successfully initialized");
    }

    /**
     * The GPS module registers for events which were defined in the core
     * module and forwards them to the detector.
     */
    public void onEvent(GpsEvent.AccuracyChange c) {
        // Every handler forwards to the injected singleton detector. It only works after init has
        // completed.
        gpsDetector.onAccuracyChanged(c.isHighAccuracyEnabled());
    }

    public void onEvent(SDKEvent.Start s) {
        gpsDetector.start();
    }

    public void onEvent(SDKEvent.Stop s) {
        gpsDetector.stop();
    }

    public void onEvent(SyncEvent.MetadataChange mc) {
        gpsDetector.onMetadataChanged();
    }

}

/*
 * Starts the SDK and relays its events. The companion's init builds one ProximityModule from the
 * application context. Its constructor sets up the core and the dependency graph, injects the
 * fields, publishes a ProximityImpl to a shared field and registers on the event bus. Then
 * initOtherModules starts each feature module with the same context, core and bus. After that,
 * area, place and offer events posted on the bus are forwarded to the injected listener.
 */
package net.jaltavo.proximity.sdk

import android.app.Application
import android.content.Context
import android.util.Log
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.analytics.AnalyticsModule
import net.jaltavo.proximity.sdk.api.Proximity
import net.jaltavo.proximity.sdk.api.ProximityHolder
import net.jaltavo.proximity.sdk.api.ProximityImpl
import net.jaltavo.proximity.sdk.area.AreaModule
import net.jaltavo.proximity.sdk.asset.AssetModule
import net.jaltavo.proximity.sdk.beacon.BeaconModule
import net.jaltavo.proximity.sdk.config.ConfigModule
import net.jaltavo.proximity.sdk.core.bus.ProximityBus
import net.jaltavo.proximity.sdk.core.bus.area.AreaEvent
import net.jaltavo.proximity.sdk.core.bus.offer.OfferEvent
import net.jaltavo.proximity.sdk.core.bus.place.PlaceEvent
import net.jaltavo.proximity.sdk.core.ProximityCore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.di.ProximityComponentHolder
import net.jaltavo.proximity.sdk.gps.GpsModule
import net.jaltavo.proximity.sdk.listener.ProximityListener
import net.jaltavo.proximity.sdk.offer.OfferModule
import net.jaltavo.proximity.sdk.place.PlaceModule
import net.jaltavo.proximity.sdk.sync.SyncModule
import net.jaltavo.proximity.sdk.wifi.WifiModule

/**
 * The ProximityModule is the root object of the Proximity SDK.
 *
 *
 * Use this class to initialize the Proximity SDK.
 */
class ProximityModule private constructor(private val context: Context, logger: ProximityLogger?) {

    /**
     * Every injected field stays unset until inject(this) runs in the constructor, and reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var assetModule: AssetModule

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var areaModule: AreaModule

    @Inject
    lateinit var placeModule: PlaceModule

    @Inject
    lateinit var listener: ProximityListener

    @Inject
    lateinit var wifiModule: WifiModule

    @Inject
    lateinit var offerModule: OfferModule

    @Inject
    lateinit var syncModule: SyncModule

    @Inject
    lateinit var gpsModule: GpsModule

    init {
        // The core must be initialized first because the component holder is handed
        // ProximityCore.getInstance().
        ProximityCore.init(context, logger)
        ProximityComponentHolder.init(context, ProximityCore.getInstance(), ProximityBus)
        ProximityComponentHolder.getComponent().inject(this)

        // This is published before the other modules start, so if a later step throws, the catch
        // in init resets it to null and a new init call is not rejected.
        iProximity = ProximityImpl()
        // After registering, EventBus calls the matching onEvent method below for each posted
        // event, chosen by parameter type.
        bus.register(this)
    }

    /**
     * Modules start in the order listed, and an exception from any one skips the rest and reaches
     * the catch in init.
     */
    private fun initOtherModules() {
        AnalyticsModule.init(context, ProximityCore.getInstance(), bus);
        offerModule.init(context, ProximityCore.getInstance(), bus);
        placeModule.init(context, ProximityCore.getInstance(), bus)
        areaModule.init(context, ProximityCore.getInstance(), bus)
        syncModule.init(context, ProximityCore.getInstance(), bus)
        gpsModule.init(context, ProximityCore.getInstance(), bus)
        BeaconModule.init(context, ProximityCore.getInstance(), bus)
        assetModule.init(context, ProximityCore.getInstance(), bus)
        wifiModule.init(context, ProximityCore.getInstance(), bus)
        ConfigModule.init(context, ProximityCore.getInstance(), bus)
    }

    /**
     * Each onEvent method passes the event's area, place or offer to the listener callback of the
     * same kind.
     */
    fun onEvent(event: AreaEvent.Enter) {
        listener.onAreaEnter(event.area)
    }

    fun onEvent(event: AreaEvent.Exit) {
        listener.onAreaExit(event.area)
    }

    fun onEvent(event: PlaceEvent.Enter) {
        listener.onPlaceEnter(event.place)
    }

    fun onEvent(event: PlaceEvent.Exit) {
        listener.onPlaceExit(event.place)
    }

    fun onEvent(event: OfferEvent.Triggered) {
        listener.onOfferTriggered(event.offer)
    }

    companion object {

        private val TAG = "ProximityModule"

        /**
         * Marked volatile so that a value written by init is visible to threads calling
         * getInstance.
         */
        @Volatile
        private var iProximity: Proximity? = null

        @JvmStatic
        internal fun getInstance(): Proximity {
            // The field is read once so the null check and the returned value cannot differ if
            // another thread writes in between.
            val localProximity = iProximity
            // Before a successful init, or after a failed one, each call returns a new
            // ProximityHolder instead of null.
            return localProximity ?: ProximityHolder()
        }


        /**
         * Initializes the Proximity SDK modules.
         * This needs to be called before any Proximity SDK function can be used.
         *
         * If an error occurs while initializing, the logger is notified of the error.
         *
         * @param app        application whose context is used by the underlying SDK.
         * @param logger     (optional) a custom logger.
         */
        @JvmStatic
        internal fun init(app: Application, logger: ProximityLogger?) {

            // A second call after success only logs a warning and returns.
            if (ProximityModule.iProximity != null) {
                logger?.warn(TAG, "Proximity API is already initialized, you should not call init more than once!")
                return
            }
            try {
                val start = System.currentTimeMillis()
                val proxModule = ProximityModule(app!!.applicationContext, logger)

                //this method initialize all other modules
                proxModule.initOtherModules()
                val end = System.currentTimeMillis()
                // For example, start 1000 and end 1250 logs "initialized all modules in 250 ms".
                logger?.debug(TAG, "initialized all modules in " + (end - start) + " ms")
            } catch (e: Exception) {
                iProximity = null
                e.printStackTrace()
                // A null exception message is logged as the text "null".
                Log.e(TAG, e.message.toString())
                logger?.error(TAG, "unable to initialize Proximity SDK, cause " + e.message)
            }

        }
    }
}

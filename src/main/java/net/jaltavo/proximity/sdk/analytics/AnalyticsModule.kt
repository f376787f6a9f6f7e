/*
 * Records SDK activity as analytics. One shared object listens on the EventBus and turns each
 * area, asset, beacon, Bluetooth, GPS, location-mode, offer, place and Wi-Fi event it receives
 * into a call on AnalyticsHandler, choosing the AnalyticsEvent constant and the identifiers to
 * store. init must run first: it builds the analytics component, which fills the handler, sender
 * and logger through the @Inject setters, and only then registers the object on the bus.
 */
package net.jaltavo.proximity.sdk.analytics

import android.content.Context
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.analytics.di.AnalyticsComponentHolder
import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsEvent
import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsHandler
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.area.AreaEvent
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.beacon.BeaconEvent
import net.jaltavo.proximity.sdk.core.bus.beacon.BluetoothEvent
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent
import net.jaltavo.proximity.sdk.core.bus.gps.LocationModeEvent
import net.jaltavo.proximity.sdk.core.bus.offer.OfferEvent
import net.jaltavo.proximity.sdk.core.bus.place.PlaceEvent
import net.jaltavo.proximity.sdk.core.bus.wifi.WifiEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

object AnalyticsModule {

    private val TAG = this.javaClass.simpleName

    /**
     * Set only by injection, and init checks whether it is initialized to detect a repeated call.
     */
    @Volatile
    private lateinit var analyticsHandler: AnalyticsHandler
    private lateinit var analyticsSender: AnalyticsSender
    private lateinit var logger: ProximityLogger

    /**
     * These getters throw UninitializedPropertyAccessException if read before init has injected
     * the fields.
     */
    fun getAnalyticsHandler() = analyticsHandler
    fun getAnalyticsSender() = analyticsSender
    fun getLogger() = logger

    /**
     * A second call only logs a warning through core.logger and returns, so the component and the
     * bus registration are set up once.
     */
    fun init(context: Context, core: ICore, bus: EventBus) {
        if (AnalyticsModule::analyticsHandler.isInitialized) {
            core.logger.warn(TAG, "AnalyticsModule is already initialized!")
            return
        }
        // The component holder must be initialized before getComponent is used; inject then calls
        // the three @Inject setters at the end of this object.
        AnalyticsComponentHolder.init(context, core, bus)
        AnalyticsComponentHolder.getComponent().inject(this)


        // Registration comes after injection because the bus may deliver events to onEvent right
        // away, and every handler reads analyticsHandler, which would throw if it were still
        // unset.
        bus.register(this)

        logger.trace(TAG, "analytics module successfully initialized")
    }

    fun onEvent(event: AreaEvent.Enter) {
        analyticsHandler.storeEvent(event.area.id, AnalyticsEvent.AREA_ENTER)
    }

    fun onEvent(event: AreaEvent.Exit) {
        analyticsHandler.storeEvent(event.area.id, AnalyticsEvent.AREA_EXIT)
    }

    /**
     * Asset beacons are stored by UUID, major and minor rather than by the beacon id used for
     * group beacon events.
     */
    fun onEvent(event: AssetEvent.AssetBeaconEnter) {
        analyticsHandler.storeBeaconEvent(AnalyticsEvent.ASSET_SEEN, event.beacon.uuidId, event.beacon.major, event.beacon.minor)
    }

    /**
     * Enter events record the distance class the signal moved to, and the matching exit handlers
     * record the class it moved from; the beacon, GPS and Wi-Fi handlers follow the same pattern.
     */
    fun onEvent(event: AssetEvent.AssetGroupBeaconEnter) {
        analyticsHandler.storeSignalEnterEvent(event.beacon.id, event.toDistanceClass)
    }

    fun onEvent(event: AssetEvent.AssetGroupBeaconExit) {
        analyticsHandler.storeSignalExitEvent(event.beacon.id, event.fromDistanceClass)
    }

    fun onEvent(event: AssetEvent.AssetGroupEnter) {
        analyticsHandler.storeEvent(event.group.id, AnalyticsEvent.ASSET_GROUP_ENTER)
    }

    fun onEvent(event: AssetEvent.AssetGroupExit) {
        analyticsHandler.storeEvent(event.group.id, AnalyticsEvent.ASSET_GROUP_EXIT)
    }

    fun onEvent(event: BeaconEvent.Enter) {
        analyticsHandler.storeSignalEnterEvent(event.beacon.id, event.toDistanceClass)
    }

    fun onEvent(event: BeaconEvent.Exit) {
        analyticsHandler.storeSignalExitEvent(event.beacon.id, event.fromDistanceClass)
    }

    fun onEvent(event: BluetoothEvent.OFF) {
        analyticsHandler.storeSimpleEvent(AnalyticsEvent.BLUETOOTH_TURN_OFF)
    }

    fun onEvent(event: BluetoothEvent.ON) {
        analyticsHandler.storeSimpleEvent(AnalyticsEvent.BLUETOOTH_TURN_ON)
    }

    fun onEvent(event: GpsEvent.Enter) {
        analyticsHandler.storeSignalEnterEvent(event.geofence.id, event.toDistanceClass)
    }

    fun onEvent(event: GpsEvent.Exit) {
        analyticsHandler.storeSignalExitEvent(event.geofence.id, event.fromDistanceClass)
    }

    fun onEvent(event: LocationModeEvent.BatterySaving) {
        analyticsHandler.storeSimpleEvent(AnalyticsEvent.LOCATION_BATTERY_SAVING)
    }

    fun onEvent(event: LocationModeEvent.HighAccuracy) {
        analyticsHandler.storeSimpleEvent(AnalyticsEvent.LOCATION_HIGH_ACCURACY)
    }

    fun onEvent(event: LocationModeEvent.OFF) {
        analyticsHandler.storeSimpleEvent(AnalyticsEvent.LOCATION_TURN_OFF)
    }

    fun onEvent(event: LocationModeEvent.SensorsOnly) {
        analyticsHandler.storeSimpleEvent(AnalyticsEvent.LOCATION_SENSORS_ONLY)
    }

    fun onEvent(event: OfferEvent.Clicked) {
        analyticsHandler.storeEvent(event.offerId, AnalyticsEvent.OFFER_CLICKED)
    }

    /**
     * Discards are the only offer events that pass a reason on to storage.
     */
    fun onEvent(event: OfferEvent.Discarded) {
        analyticsHandler.storeDiscardedEvent(event.offerId, AnalyticsEvent.OFFER_DISCARDED, event.reason)
    }

    fun onEvent(event: OfferEvent.Displayed) {
        analyticsHandler.storeEvent(event.offerId, AnalyticsEvent.OFFER_DISPLAYED)
    }

    /**
     * Triggered offers go through storeActionEvent with the offer id, the source id and the
     * action, and no AnalyticsEvent constant is chosen here.
     */
    fun onEvent(event: OfferEvent.Triggered) {
        analyticsHandler.storeActionEvent(event.offer.id, event.sourceId, event.action)
    }

    /**
     * The handler's current place is updated before the enter event is stored.
     */
    fun onEvent(event: PlaceEvent.Enter) {
        analyticsHandler.updatePlace(event.place)
        analyticsHandler.storeEvent(event.place.id, AnalyticsEvent.PLACE_ENTER)
    }

    /**
     * The current place is cleared first, then the exit is stored using the id taken from the
     * event itself.
     */
    fun onEvent(event: PlaceEvent.Exit) {
        analyticsHandler.clearPlace()
        analyticsHandler.storeEvent(event.place.id, AnalyticsEvent.PLACE_EXIT)
    }

    fun onEvent(event: WifiEvent.Enter) {
        analyticsHandler.storeSignalEnterEvent(event.wifi.id, event.toDistanceClass)
    }

    fun onEvent(event: WifiEvent.Exit) {
        analyticsHandler.storeSignalExitEvent(event.wifi.id, event.fromDistanceClass)
    }

    /**
     * Dagger calls these during inject in init to fill the fields.
     */
    @Inject
    fun setAnalyticsHandler(handler: AnalyticsHandler) {
        analyticsHandler = handler
    }

    @Inject
    fun setAnalyticsSender(sender: AnalyticsSender) {
        analyticsSender = sender
    }

    @Inject
    fun setLogger(log: ProximityLogger) {
        logger = log
    }
}

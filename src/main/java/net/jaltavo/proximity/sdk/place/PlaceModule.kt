/*
 * Connects the EventBus to a PlaceDetector. init injects dependencies and registers this object on
 * the bus. After that, each beacon or wifi enter or exit is passed on as a signal with its id,
 * distance class and a source label, and SDK start and stop events start and stop the detector.
 * The initialized flag lives in the companion object, so only the first successful init in the
 * process takes effect. EventBus finds the handlers by the onEvent name.
 */
package net.jaltavo.proximity.sdk.place

import android.content.Context
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.beacon.BeaconEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.bus.wifi.WifiEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.place.detector.PlaceDetector
import net.jaltavo.proximity.sdk.place.di.PlaceComponentHolder

class PlaceModule {

    @Inject
    lateinit var placeDetector: PlaceDetector

    @Inject
    lateinit var logger: ProximityLogger

    companion object {
        private val TAG = "PlaceModule"
        private var initialized = false
    }

    fun init(context: Context, core: ICore, bus: EventBus) {

        // Because the flag is static, a second PlaceModule instance is also refused and keeps its
        // fields uninjected.
        if (initialized) {
            // Uses core.logger because the injected logger is not set on this path.
            core.logger.warn(TAG, "PlaceModule is already initialized!")
            return
        }

        // The component is set up before inject, and inject runs before bus.register, so handlers
        // never see an unset placeDetector.
        PlaceComponentHolder.init(context, core, bus)
        PlaceComponentHolder.getComponent().inject(this)

        bus.register(this)
        // Set only after every step above succeeds; an exception earlier leaves it false.
        initialized = true

        logger.trace(TAG, "place module successfully initialized")
    }



    // setter for injection mocks
    fun initMock(place : PlaceDetector) {
        // Needs no init, so handlers can run against the given detector without the component or
        // bus.
        this.placeDetector = place
    }


    // beacon events


    fun onEvent(event : BeaconEvent.Enter) {
        // Enter passes the distance class moved to, and exit passes the one moved from; the label
        // names the signal type.
        placeDetector.onSignalEnter(event.beacon.id, event.toDistanceClass, "Beacon")
    }
    fun onEvent(event : BeaconEvent.Exit) {
        placeDetector.onSignalExit(event.beacon.id, event.fromDistanceClass, "Beacon")
    }


    // start / stop events

    fun onEvent(event : SDKEvent.Start) {
        // Start and stop are relayed unchanged.
        placeDetector.start()
    }
    fun onEvent(event : SDKEvent.Stop) {
        placeDetector.stop()
    }


    // wifi events

    fun onEvent(event : WifiEvent.Enter) {
        // Uses the same mapping as the beacon handlers; only the label differs.
        placeDetector.onSignalEnter(event.wifi.id, event.toDistanceClass, "Wifi")
    }
    fun onEvent(event : WifiEvent.Exit) {
        placeDetector.onSignalExit(event.wifi.id, event.fromDistanceClass, "Wifi")
    }




}

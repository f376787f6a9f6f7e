/*
 * Receives proximity callbacks for areas, places and offers and passes them on to registered
 * listeners. Each on callback logs and hands a task to the wakeful executor. That task updates
 * shared state, either the list of entered areas or the current place, and then posts one Runnable
 * per listener to the main-thread handler. Each listener list and the area list is guarded by its
 * own monitor, and the current place is guarded by placeLock.
 */
package net.jaltavo.proximity.sdk.listener

import android.os.Handler
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.offer.Offer
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.di.ProximityComponentHolder

/**
 *  Dispatches proximity events to the registered listeners.
 *  Each event is handled on the wakeful executor and the listeners
 *  are notified on the main thread.
 */

class ProximityEventDispatcher: ProximityListener {

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var wakefulExecutor: TaskRunner

    /**
     * Every listener callback is posted to this handler rather than run on the executor thread.
     */
    @Inject
    lateinit var mainThreadHandler: Handler

    private val tag= this::class.java.simpleName
    /**
     * Set by notifyPlaceEntered and cleared by notifyPlaceExited or reset.
     */
    private var currentPlace: Place? = null
    private val placeLock = Any()
    private val areaListeners: MutableList<AreaListener> = mutableListOf()
    private val placeListeners: MutableList<PlaceListener> = mutableListOf()
    private val offerListeners: MutableList<OfferListener> = mutableListOf()
    /**
     * Areas currently entered, in entry order. An area entered twice appears twice, and one exit
     * removes only its first equal entry.
     */
    private val areas: MutableList<Area> = mutableListOf()

    init {
        // Injection has to run before the next line, because reading a lateinit field before it is
        // assigned throws.
        ProximityComponentHolder.getComponent().inject(this)
        wakefulExecutor.setTag(tag)
        logger.trace(tag, "ProximityListener created")
    }

    override fun getCurrentPlace(): Place? = synchronized(placeLock) { currentPlace }

    fun setCurrentPlace(place: Place?) {
        currentPlace = place
    }

    override fun onAreaEnter(area: Area) {
        logger.trace(tag, "acquiring wakelock for onAreaEnter")
        // The state update happens later on the executor, so getAreas may not include this area
        // yet when this returns.
        wakefulExecutor.execute(tag) { notifyAreaEntered(area) }
    }

    override fun onOfferTriggered(offer: Offer) {
        logger.trace(tag, "acquiring wakelock for onOfferTriggered")
        wakefulExecutor.execute(tag) { notifyOfferTriggered(offer) }
    }

    override fun addOfferListener(listener: OfferListener) {
        synchronized(offerListeners) {
            // The contains check uses equals, so adding an already registered listener changes
            // nothing.
            if(!offerListeners.contains(listener)) {
                offerListeners.add(listener)
                logger.trace(tag, "OfferListener added")
            }
        }
    }

    override fun onPlaceEnter(place: Place) {
        logger.trace(tag, "acquiring wakelock for onPlaceEnter")
        wakefulExecutor.execute(tag) { notifyPlaceEntered(place) }
    }

    override fun addAreaListener(listener: AreaListener) {
        synchronized(areaListeners) {
            if(!areaListeners.contains(listener)) {
                areaListeners.add(listener)
                logger.trace(tag, "AreaListener added")
            }
        }
    }

    override fun addPlaceListener(listener: PlaceListener) {
        synchronized(placeListeners) {
            if(!placeListeners.contains(listener)) {
                placeListeners.add(listener)
                logger.trace(tag, "PlaceListener added")
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock while events change the
     * list.
     */
    override fun getAreas(): List<Area> = synchronized(areas) { areas.toList() }

    override fun onAreaExit(area: Area) {
        logger.trace(tag, "acquiring wakelock for onAreaExit")
        wakefulExecutor.execute(tag) { notifyAreaExited(area) }
    }

    override fun removeOfferListener(listener: OfferListener) {
        synchronized(offerListeners) {
            // Removing a listener that was never added leaves the list unchanged, but the removal
            // is still logged.
            offerListeners.remove(listener)
            logger.trace(tag, "OfferListener removed")
        }
    }

    override fun onPlaceExit(place: Place) {
        logger.trace(tag, "acquiring wakelock for onPlaceExit")
        wakefulExecutor.execute(tag) { notifyPlaceExited(place) }
    }

    override fun removeAreaListener(listener: AreaListener) {
        synchronized(areaListeners) {
            areaListeners.remove(listener)
            logger.trace(tag, "AreaListener removed")
        }
    }

    override fun removePlaceListener(listener: PlaceListener) {
        synchronized(placeListeners) {
            placeListeners.remove(listener)
            logger.trace(tag, "PlaceListener removed")
        }
    }

    /**
     * Clears the areas and the current place, but all registered listeners stay in place.
     */
    override fun reset() {
        synchronized(placeLock) {
            areas.clear()
            setCurrentPlace(null)
        }
    }

    private fun notifyAreaEntered(area: Area) {
        synchronized(areas) { areas.add(area) }
        synchronized(areaListeners){
            // The capacity of 10 only sizes the buffer at the start, and more listeners just make
            // it grow.
            val tasks = ArrayList<Runnable>(10)
            areaListeners.forEach {tasks += Runnable { it.onEnter(area) } }
            tasks.forEach {
                // Posting happens under the lock, but the callbacks run later on the main thread.
                // A listener removed after this point still receives this event, and a callback
                // that adds or removes listeners does not touch the list being iterated here.
                mainThreadHandler.post(it)
            }
        }
    }

    private fun notifyAreaExited(area: Area) {
        // If the area is not in the list, nothing is removed, but listeners are still told about
        // the exit.
        synchronized(areas) { areas.remove(area) }
        synchronized(areaListeners) {
            val tasks = ArrayList<Runnable>(10)
            areaListeners.forEach {tasks += Runnable { it.onExit(area) } }
            tasks.forEach {
                mainThreadHandler.post(it)
            }
        }
    }

    private fun notifyOfferTriggered(offer: Offer) {
        synchronized(offerListeners) {
            val tasks = ArrayList<Runnable>(10)
            offerListeners.forEach {tasks += Runnable { it.onOfferTriggered(offer) } }
            tasks.forEach {
                mainThreadHandler.post(it)
            }
        }
    }

    private fun notifyPlaceEntered(place: Place) {
        // The place is stored before any callback is posted, so getCurrentPlace called inside
        // onEnter returns this place.
        synchronized(placeLock) { setCurrentPlace(place) }
        synchronized(placeListeners) {
            val tasks = ArrayList<Runnable>(10)
            placeListeners.forEach {tasks += Runnable { it.onEnter(place) } }
            tasks.forEach {
                mainThreadHandler.post(it)
            }
        }
    }

    private fun notifyPlaceExited(place: Place) {
        // Clears the current place whichever place is passed, so an exit for place B after
        // entering A also leaves it null.
        synchronized(placeLock) { setCurrentPlace(null) }
        synchronized(placeListeners){
            val tasks = ArrayList<Runnable>(10)
            placeListeners.forEach {tasks += Runnable { it.onExit(place) } }
            tasks.forEach {
                mainThreadHandler.post(it)
            }
        }
    }
}

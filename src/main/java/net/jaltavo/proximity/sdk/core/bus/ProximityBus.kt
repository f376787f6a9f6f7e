/*
 * Holds one EventBus for the whole process, built to log events that are posted with no
 * subscriber.
 */
package net.jaltavo.proximity.sdk.core.bus

import de.greenrobot.event.EventBus

object ProximityBus {
    private val eventBus = EventBus.builder().logNoSubscriberMessages(true).build()

    fun get(): EventBus {
        return eventBus
    }
}

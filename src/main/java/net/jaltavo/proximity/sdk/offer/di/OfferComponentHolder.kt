/*
 * Keeps one OfferComponent for the process; init builds it only on the first call, so contexts,
 * cores and buses passed later are ignored.
 */
package net.jaltavo.proximity.sdk.offer.di

import android.content.Context

import de.greenrobot.event.EventBus

import net.jaltavo.proximity.sdk.core.ICore

object OfferComponentHolder {

    private var component: OfferComponent? = null

    fun getComponent(): OfferComponent {
        // Throws NullPointerException if init has not run yet.
        return component!!
    }

    fun init(context: Context, core: ICore, bus: EventBus) {

        if (component != null) {
            return
        }

        component = DaggerOfferComponent.builder()
            .module(OfferDaggerModule(context, core, bus))
            .build()
    }
}

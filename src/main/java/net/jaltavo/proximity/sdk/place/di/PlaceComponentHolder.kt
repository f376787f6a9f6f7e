/*
 * Keeps one process-wide PlaceComponent. init builds it from the given context, core and bus on
 * the first call only and ignores the arguments of later calls. getComponent throws
 * NullPointerException until init has run.
 */
package net.jaltavo.proximity.sdk.place.di

import android.content.Context
import de.greenrobot.event.EventBus
import net.jaltavo.proximity.sdk.core.ICore

object PlaceComponentHolder {

    private var component: PlaceComponent? = null

    fun getComponent(): PlaceComponent {
        return component!!
    }

    fun init(context: Context, core: ICore, bus: EventBus) {

        if (component != null) {
            return
        }

        val deps = PlaceDependenciesModule(context, core, bus)
        component = PlaceComponentImpl.builder()
                .setModule(deps).build()
    }

}

/*
 * Holds the single AreaComponent for the whole process. initialize builds it once and ignores
 * later calls whatever their arguments, and getComponent fails with a null-pointer exception if
 * called first.
 */
package net.jaltavo.proximity.sdk.area.inject

import android.content.Context
import de.greenrobot.event.EventBus
import net.jaltavo.proximity.sdk.core.ICore

object ComponentHolder {

    private var areaComponent: AreaComponent? = null

    fun getComponent(): AreaComponent {
        return areaComponent!!
    }

    fun initialize(context: Context, core: ICore, bus: EventBus) {
        if (areaComponent != null) {
            return
        }
        areaComponent = DaggerAreaComponent.builder()
                .setModule(AreaProvidesModule(context, core, bus))
                .build()
    }


}

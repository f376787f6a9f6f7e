/*
 * Dagger component built from AreaProvidesModule. It field-injects the area module and the
 * detector implementation, which share its singleton bindings.
 */
package net.jaltavo.proximity.sdk.area.inject

import dagger.Component
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.area.AreaModule
import net.jaltavo.proximity.sdk.area.detector.AreaDetectorImpl

@Singleton
@Component(modules = arrayOf(AreaProvidesModule::class))
interface AreaComponent {

    fun inject(areaModule: AreaModule)

    fun inject(areaDetectorImpl: AreaDetectorImpl)

}

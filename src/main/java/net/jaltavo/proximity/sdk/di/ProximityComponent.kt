package net.jaltavo.proximity.sdk.di

import dagger.Component
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.ProximityModule
import net.jaltavo.proximity.sdk.api.ProximityImpl
import net.jaltavo.proximity.sdk.listener.ProximityEventDispatcher

@Singleton
@Component(modules = arrayOf(SdkModule::class))
interface ProximityComponent {

    fun inject(module: ProximityModule)

    fun inject(proximity: ProximityImpl)

    fun inject(listener: ProximityEventDispatcher)
}

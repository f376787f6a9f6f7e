/*
 * Dagger singleton component built from PlaceDependenciesModule that fills the injected fields of
 * DefaultPlaceDetector and PlaceModule.
 */
package net.jaltavo.proximity.sdk.place.di

import dagger.Component
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.place.PlaceModule
import net.jaltavo.proximity.sdk.place.detector.DefaultPlaceDetector

@Singleton
@Component(modules = [PlaceDependenciesModule::class])
interface PlaceComponent {
    fun inject(detector: DefaultPlaceDetector)
    fun inject(module: PlaceModule)
}

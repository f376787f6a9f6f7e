/*
 * Dagger module supplying the place feature's dependencies, mostly taken from the given ICore and
 * EventBus. The logger, bus, detector and lookup are singletons within the component. The detector
 * is a new DefaultPlaceDetector that injects itself through PlaceComponentHolder, so it can be
 * requested only once the holder's component is set.
 */
package net.jaltavo.proximity.sdk.place.di

import android.content.Context
import dagger.Module
import dagger.Provides
import de.greenrobot.event.EventBus
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.CupboardPlaceLookup
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup
import net.jaltavo.proximity.sdk.place.detector.DefaultPlaceDetector
import net.jaltavo.proximity.sdk.place.detector.PlaceDetector

@Module
class PlaceDependenciesModule(private val context: Context,
                              private val core: ICore,
                              private val bus: EventBus) {

    /**
     * Read once at construction, so provideTaskRunner, although unscoped, always returns this same
     * instance.
     */
    private val taskRunner: TaskRunner = core.platform

    @Provides
    fun provideTaskRunner(): TaskRunner {
        return taskRunner
    }

    @Provides
    @Singleton
    fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides
    @Singleton
    fun provideEventBus(): EventBus {
        return bus
    }

    @Provides
    @Singleton
    fun provideSignalDetector(): PlaceDetector {
        return DefaultPlaceDetector()
    }

    @Provides
    @Singleton
    fun provideSignalLookup(): PlaceLookup {
        return CupboardPlaceLookup()
    }

}

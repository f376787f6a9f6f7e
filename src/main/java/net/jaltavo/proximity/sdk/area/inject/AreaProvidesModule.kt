/*
 * Supplies Dagger bindings from the objects passed to init: the core's logger, area repository and
 * platform task runner, the given event bus, and one AreaDetectorImpl per component.
 */
package net.jaltavo.proximity.sdk.area.inject

import android.content.Context
import dagger.Module
import dagger.Provides
import de.greenrobot.event.EventBus
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.area.detector.AreaDetector
import net.jaltavo.proximity.sdk.area.detector.AreaDetectorImpl
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository

@Module
class AreaProvidesModule(
        private val context: Context,
        private val core: ICore,
        private val bus: EventBus
) {

    /**
     * The platform is read once, at construction, and returned for every TaskRunner request.
     */
    private val taskRunner: TaskRunner = core.platform

    @Provides
    fun provideExecutor() : TaskRunner {
        return taskRunner
    }

    @Provides @Singleton fun provideAreaDetector() : AreaDetector {
        // AreaDetectorImpl's init block injects itself through ComponentHolder. This works because
        // the provider runs only after the holder has stored the built component.
        return AreaDetectorImpl()
    }

    @Provides @Singleton fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides @Singleton fun provideBus(): EventBus {
        return bus
    }

    @Provides @Singleton fun provideRepository(): AreaRepository {
        return core.areaRepository
    }

}

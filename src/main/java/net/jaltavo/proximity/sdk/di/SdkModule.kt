/*
 * Supplies the SDK's Dagger bindings from the Context, ICore and ProximityBus passed to the
 * constructor. The logger, task runner and identity store come from core, and the EventBus is
 * unwrapped from the ProximityBus. The feature modules, the listener and a main-thread Handler are
 * created here. Providers marked @Singleton build one instance per component that uses this
 * module, while the others run again on each request.
 */
package net.jaltavo.proximity.sdk.di

import android.content.Context
import android.os.Handler
import dagger.Module
import dagger.Provides
import de.greenrobot.event.EventBus
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.area.AreaModule
import net.jaltavo.proximity.sdk.asset.AssetModule
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.ProximityBus
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.gps.GpsModule
import net.jaltavo.proximity.sdk.listener.ProximityEventDispatcher
import net.jaltavo.proximity.sdk.listener.ProximityListener
import net.jaltavo.proximity.sdk.offer.OfferModule
import net.jaltavo.proximity.sdk.place.PlaceModule
import net.jaltavo.proximity.sdk.sync.SyncModule
import net.jaltavo.proximity.sdk.wifi.WifiModule

@Module
class SdkModule(private val context: Context, private val core: ICore, private val bus: ProximityBus) {

    @Provides
    fun provideLogger(): ProximityLogger {
        return core.logger
    }

    /**
     * The core's platform object is handed out as the TaskRunner, so its declared type must be
     * compatible with TaskRunner.
     */
    @Provides
    fun provideTaskRunner(): TaskRunner {
        return core.platform
    }

    /**
     * Every EventBus consumer in the component shares the bus that ProximityBus wraps.
     */
    @Provides
    @Singleton
    fun provideEventBus(): EventBus {
        return bus.get()
    }

    @Provides
    @Singleton
    fun provideProximityListener(): ProximityListener {
        return ProximityEventDispatcher()
    }

    @Provides
    @Singleton
    fun provideIdentityStore(): IdentityStore {
        return core.sdkPrefs
    }

    @Provides
    @Singleton
    fun provideGpsModule(): GpsModule {
        return GpsModule()
    }

    @Provides
    @Singleton
    fun providePlaceModule(): PlaceModule {
        return PlaceModule()
    }

    @Provides
    @Singleton
    fun provideAreaModule(): AreaModule {
        return AreaModule()
    }

    @Provides
    @Singleton
    fun provideSyncModule(): SyncModule {
        return SyncModule()
    }

    @Provides
    @Singleton
    fun provideOfferModule(): OfferModule {
        return OfferModule()
    }

    @Provides
    @Singleton
    fun provideAssetModule(): AssetModule {
        return AssetModule()
    }

    @Provides
    @Singleton
    fun provideWifiModule(): WifiModule {
        return WifiModule()
    }

    @Provides
    @Singleton
    fun provideMainHandler(): Handler {
        return Handler(context.mainLooper)
    }

}

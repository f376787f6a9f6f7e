/*
 * Supplies the bindings of the asset graph, mostly by passing on objects the core already owns,
 * along with the bus given to the constructor. The @Singleton providers, including those for the
 * handler, detector and network service, yield one instance per component. The unscoped ones, such
 * as provideTimer, are called on each injection, so every consumer gets a new Timer. The network
 * service is a Retrofit proxy over an OkHttp client with a small disk cache and a Gson converter.
 */
package net.jaltavo.proximity.sdk.asset.di

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.asset.detector.AssetDetector
import net.jaltavo.proximity.sdk.asset.detector.DefaultAssetDetector
import net.jaltavo.proximity.sdk.asset.handler.AssetHandler
import net.jaltavo.proximity.sdk.asset.handler.DefaultAssetHandler
import net.jaltavo.proximity.sdk.asset.network.AssetDataService
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.NonNullFieldAdapterFactory
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AssetDependencyModule(private val context: Context, private val core: ICore,
                            private val bus: EventBus) {

    private val taskRunner = core.platform
    private val preferences =
            context.getSharedPreferences("net_jaltavo_proximity_sdk_asset_prefs",
                                         Context.MODE_PRIVATE)

    @Provides
    fun provideContext(): Context {
        return context
    }

    @Provides
    fun provideTaskRunner(): TaskRunner {
        return taskRunner
    }

    @Provides
    fun provideTimer(): Timer {
        return Timer()
    }

    @Provides @Singleton
    fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides @Singleton
    fun provideEventBus(): EventBus {
        return bus
    }

    @Provides @Singleton
    fun provideAssetHandler(): AssetHandler {
        // Built without arguments, so its dependencies can only come through members injection,
        // which the component's injectAssetHandler method allows.
        return DefaultAssetHandler()
    }

    @Provides @Singleton
    fun providePersistenceStore(): AssetGroupRepository {
        return core.assetRepository
    }

    @Provides @Singleton
    fun provideIdentityStore(): IdentityStore {
        return core.sdkPrefs
    }

    @Provides @Singleton
    fun provideAssetDataService(): AssetDataService {
        // Connect and read timeouts are 30 seconds each. With retryOnConnectionFailure set to
        // false, a failed connection reaches the caller instead of being retried. The response
        // cache sits in the app cache directory and is capped at 1024 * 1024 bytes, which is 1
        // MiB.
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .cache(Cache(context.cacheDir, 1024L * 1024L))
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl("https://metadata")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build()

        // Retrofit builds the implementation as a dynamic proxy from the annotations on the
        // interface, resolving paths against the base URL above.
        return retrofit.create(AssetDataService::class.java)
    }

    @Provides @Singleton
    fun provideAssetDetector(): AssetDetector {
        return DefaultAssetDetector()
    }

    /**
     * The adapter factory is registered before create(), so every type this converter parses goes
     * through it.
     */
    private fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapterFactory(NonNullFieldAdapterFactory())
                .create()
    }
}

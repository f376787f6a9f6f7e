/*
 * Supplies the sync dependency graph: most bindings pass through objects that the core holds or
 * that are handed in at construction, while the metadata HTTP service is built here from OkHttp,
 * Retrofit and Gson. Scoped providers yield one instance per component.
 */
package net.jaltavo.proximity.sdk.sync.di

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.NonNullFieldAdapterFactory
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore
import net.jaltavo.proximity.sdk.sync.network.MetaDataService
import net.jaltavo.proximity.sdk.sync.network.MetaDataSyncHandler
import net.jaltavo.proximity.sdk.sync.network.SyncHandler

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class SyncDependencyModule(
        private val context: Context,
        private val core: ICore,
        private val bus: EventBus
) {

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes (4 MiB) of on-disk HTTP response cache.
     */
    private val cacheSize = 4 * 1024 * 1024L

    private val taskRunner: TaskRunner

    init {
        // The core platform is exposed to the graph as TaskRunner via provideTaskRunner.
        this.taskRunner = core.platform
    }

    private fun createGson(): Gson {
        // Retrofit's Gson converter uses this instance for request bodies and response parsing, so
        // the registered factory applies to all metadata traffic.
        val builder = GsonBuilder()
                .registerTypeAdapterFactory(NonNullFieldAdapterFactory())


        return builder.create()
    }

    @Provides
    fun provideContext(): Context {
        return context
    }

    @Provides
    fun provideTaskRunner(): TaskRunner {
        return taskRunner
    }

    @Provides
    @Singleton
    fun provideSyncHandler(): SyncHandler {
        // Built with a constructor call, so Dagger does no member injection on it here; @Singleton
        // keeps this one handler for the life of the component.
        return MetaDataSyncHandler()
    }

    @Provides
    @Singleton
    fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides
    @Singleton
    fun provideIdentityStore(): IdentityStore {
        return core.sdkPrefs
    }

    @Provides
    @Singleton
    fun provideBus(): EventBus {
        return bus
    }

    @Provides
    @Singleton
    fun provideStorage(): PlaceStore {
        return core.syncRepository
    }

    @Provides
    @Singleton
    fun provideMetaDataService(): MetaDataService {
        // OkHttp does not retry after connection failures, and it caches responses in the app
        // cache directory up to cacheSize, following HTTP cache headers.
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .cache(Cache(context.cacheDir, cacheSize))
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl("http://metadata/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build()

        core.logger.debug("syncprovider", "created http client with cache settings")

        return retrofit.create(MetaDataService::class.java)
    }

    @Provides
    @Singleton
    fun provideTimer(): Timer {
        return core.timer
    }
}

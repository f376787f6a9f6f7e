/*
 * Supplies the Dagger bindings for the analytics graph. The logger, timer, identity store and task
 * runner come from the ICore passed in. The encoder, handler, sender, local store and HTTP service
 * are created here. Because the encoder and store are singletons, the handler and sender share one
 * encoder and one event store.
 */
package net.jaltavo.proximity.sdk.analytics.di

import android.content.Context

import dagger.Module
import dagger.Provides

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder
import net.jaltavo.proximity.sdk.analytics.encoder.BinaryAnalyticsEncoder
import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsHandler
import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsHandlerImpl
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsService
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsUploader
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardAnalyticsRepository

import okhttp3.OkHttpClient

import retrofit2.Retrofit

@Module
class AnalyticsProvidersModule(private val context: Context,
                                    private val core: ICore,
                                    private val bus: EventBus) {

    /**
     * Read once at construction, so each TaskRunner request returns this same platform object.
     */
    private val executor = core.platform

    @Provides
    @Singleton
    fun provideAnalyticsEncoder(logger: ProximityLogger): AnalyticsEncoder {
        return BinaryAnalyticsEncoder(logger)
    }

    /**
     * Gives the handler the singleton sender, together with the store and encoder that the sender
     * also uses.
     */
    @Provides
    @Singleton
    fun provideAnalyticsHandler(logger: ProximityLogger, analyticsRepository: AnalyticsStore, analyticsEncoder: AnalyticsEncoder, analyticsSender: AnalyticsSender, wakefulExecutor: TaskRunner, timer: Timer, sdkPrefs: IdentityStore): AnalyticsHandler {
        return AnalyticsHandlerImpl(logger, analyticsRepository, analyticsEncoder, analyticsSender, wakefulExecutor, timer, sdkPrefs)
    }

    @Provides
    @Singleton
    fun provideAnalyticsSender(logger: ProximityLogger, analyticsRepository: AnalyticsStore, analyticsService: AnalyticsService, analyticsEncoder: AnalyticsEncoder, sdkPrefs: IdentityStore, wakefulExecutor: TaskRunner): AnalyticsSender {
        return AnalyticsUploader(logger, analyticsRepository, analyticsService, analyticsEncoder, sdkPrefs, wakefulExecutor)
    }

    /**
     * Unscoped, so Dagger calls this on each injection, but the result is still the single
     * executor field.
     */
    @Provides
    fun provideWakefulExecutor(): TaskRunner {
        return executor
    }

    @Provides
    @Singleton
    fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides
    @Singleton
    fun provideTimer(): Timer {
        return core.timer
    }

    @Provides
    @Singleton
    fun provideSdkPrefs(): IdentityStore {
        return core.sdkPrefs
    }

    /**
     * Built with no arguments; as a singleton, this one instance reaches both the handler and the
     * sender.
     */
    @Provides
    @Singleton
    fun provideAnalyticsRepository(): AnalyticsStore {
        return CupboardAnalyticsRepository()
    }

    @Provides
    @Singleton
    fun provideAnalyticsService(): AnalyticsService {
        // Connect and read each time out after 30 seconds, and OkHttp will not retry a failed
        // connection by itself.
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false).build()
        // Retrofit needs an absolute base URL ending in a slash, and AnalyticsService paths
        // resolve against it. No converter factory is added, so only Retrofit's built-in body
        // types are available to the service.
        val retrofit = Retrofit.Builder().baseUrl("http://analytics/").client(client).build()
        return retrofit.create(AnalyticsService::class.java)
    }
}

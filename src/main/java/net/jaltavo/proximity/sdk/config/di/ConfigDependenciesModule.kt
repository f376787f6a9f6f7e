/*
 * Supplies the config feature's objects to Dagger. The logger, task runner and identity store come
 * straight from the ICore passed in, and the bus is the one given. The module itself builds the
 * Retrofit ConfigService and a SharedPreferences-backed ConfigStore, then combines all of them
 * into a single RemoteConfigHandler.
 */
package net.jaltavo.proximity.sdk.config.di

import android.content.Context
import dagger.Module
import dagger.Provides
import de.greenrobot.event.EventBus
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.config.handler.ConfigHandler
import net.jaltavo.proximity.sdk.config.handler.RemoteConfigHandler
import net.jaltavo.proximity.sdk.config.network.ConfigService
import net.jaltavo.proximity.sdk.config.settings.ConfigStore
import net.jaltavo.proximity.sdk.config.settings.SharedPrefsConfigStore
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ConfigDependenciesModule(private val context: Context,
                               private val core: ICore, private val bus: EventBus) {

    private val prefsName = "net_jaltavo_proximity_sdk_config_prefs"
    /**
     * Opened when the module is constructed, in private mode, under a preferences file of its own.
     */
    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    @Provides @Singleton
    fun provideConfigHandler(logger: ProximityLogger,
                             eventBus: EventBus, wakefulExecutor: TaskRunner,
                             configService: ConfigService, sdkPrefs: IdentityStore,
                             configPrefs: ConfigStore): ConfigHandler =
            RemoteConfigHandler(logger, eventBus, wakefulExecutor, configService, sdkPrefs,
                    configPrefs)

    /**
     * Not scoped, so each request reads core.platform again.
     */
    @Provides
    fun provideWakefulExecutor(): TaskRunner = core.platform

    @Provides @Singleton
    fun provideLogger(): ProximityLogger = core.logger

    @Provides @Singleton
    fun provideEventBus(): EventBus = bus

    @Provides @Singleton
    fun provideConfigService(): ConfigService {
        val okHttpClient: OkHttpClient
        with(OkHttpClient.Builder()) {
            // Connect and read each time out after 30 seconds, and OkHttp does not retry a failed
            // connection on its own, so such failures reach the catch in fetchConfiguration.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            retryOnConnectionFailure(false)
            okHttpClient = build()
        }

        // Retrofit requires a base URL to build; RemoteConfigHandler passes a full URL to
        // getConfig on every request.
        val retrofit = Retrofit.Builder()
                .baseUrl("https://config/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        return retrofit.create(ConfigService::class.java)
    }

    @Provides @Singleton
    fun provideSdkPreferences(): IdentityStore = core.sdkPrefs

    @Provides @Singleton
    fun provideConfigPreferences(): ConfigStore = SharedPrefsConfigStore(prefs)
}

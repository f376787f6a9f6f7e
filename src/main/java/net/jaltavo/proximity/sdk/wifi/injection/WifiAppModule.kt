/*
 * Supplies the wifi feature's dependencies to Dagger, mostly reusing the core's logger, timer,
 * wifi lookup, identity store and task runner, plus the bus passed in. The sender is built here
 * and handed to the detector, and both use the same task runner. @Singleton providers yield one
 * instance per component, and WifiComponentHolder builds only one component.
 */
package net.jaltavo.proximity.sdk.wifi.injection

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.HandlerThread

import dagger.Provides

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup
import net.jaltavo.proximity.sdk.wifi.detector.DefaultWifiDetector
import net.jaltavo.proximity.sdk.wifi.detector.WifiDetector
import net.jaltavo.proximity.sdk.wifi.network.SignalDataSender
import net.jaltavo.proximity.sdk.wifi.network.WifiService
import net.jaltavo.proximity.sdk.wifi.network.WifiSignalDataSender

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@dagger.Module
class WifiAppModule(private val context: Context, private val core: ICore, private val bus: EventBus) {

    private val wakefulExecutor = core.platform

    @Provides
    fun provideWakefulExecutor(): TaskRunner = wakefulExecutor

    @Provides
    @Singleton
    fun provideWifiDetector(logger: ProximityLogger, eventBus: EventBus, wakefulExecutor: TaskRunner, wifiRepository: WifiLookup, wifiManager: WifiManager, timer: Timer, handler: Handler, sender: SignalDataSender): WifiDetector =
        DefaultWifiDetector(logger, eventBus, wakefulExecutor, wifiRepository, wifiManager, timer, handler, sender)

    @Provides
    @Singleton
    fun provideWifiSender(logger: ProximityLogger, wakefulExecutor: TaskRunner, service: WifiService, prefs: IdentityStore): SignalDataSender =
        WifiSignalDataSender(logger, wakefulExecutor, service, prefs)

    @Provides
    @Singleton
    fun provideLogger(): ProximityLogger = core.logger

    @Provides
    @Singleton
    fun provideEventBus(): EventBus = bus

    @Provides
    @Singleton
    fun provideWifiManager(): WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Provides
    @Singleton
    fun provideWifiRepository(): WifiLookup = core.wifiRepository

    @Provides
    @Singleton
    fun provideTimer(): Timer = core.timer

    @Provides
    @Singleton
    fun provideHandler(): Handler {
        // Starts a dedicated background thread, and the returned Handler posts work to its looper;
        // @Singleton keeps this to one thread per component.
        val thread = HandlerThread("Handlerthread - WifiModule")
        thread.start()
        return Handler(thread.looper)
    }

    @Provides
    @Singleton
    fun provideWifiService(): WifiService {
        // Both timeouts are 30 seconds; with retryOnConnectionFailure off, OkHttp reports a failed
        // connection to the caller instead of retrying it.
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
        return Retrofit.Builder()
            .baseUrl("https://wifi/")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WifiService::class.java)
    }

    @Provides
    @Singleton
    fun providePreferences(): IdentityStore = core.sdkPrefs
}

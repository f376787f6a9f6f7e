/*
 * Supplies the objects the beacon component injects. Values come from three places: the context,
 * core and bus passed to the constructor, the preferences and executor set up in init, and objects
 * built here. Providers marked @Singleton give one instance per component, and the rest run on
 * each injection, so every injected WakeLockHandler is a new PowerWakeLockHandler. Several named
 * BeaconFilter bindings share one type, so each injection point must use the matching @Named
 * qualifier.
 */
package net.jaltavo.proximity.sdk.beacon.inject

import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import dagger.Module
import dagger.Provides
import de.greenrobot.event.EventBus
import javax.inject.Named
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter
import net.jaltavo.proximity.sdk.beacon.adapter.BleScannerAdapter
import net.jaltavo.proximity.sdk.beacon.adapter.LegacyBleAdapter
import net.jaltavo.proximity.sdk.beacon.callback.DefaultScanCallback
import net.jaltavo.proximity.sdk.beacon.callback.HighPowerScanCallback
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.detector.AndroidBluetoothState
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetectorImpl
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState
import net.jaltavo.proximity.sdk.beacon.detector.ScanPowerScheduler
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler
import net.jaltavo.proximity.sdk.beacon.filter.AssetBeaconFilter
import net.jaltavo.proximity.sdk.beacon.filter.BeaconAccumulator
import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter
import net.jaltavo.proximity.sdk.beacon.filter.KnownBeaconFilter
import net.jaltavo.proximity.sdk.beacon.filter.LoggingBeaconFilter
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.PowerWakeLockHandler
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore

@Module
internal class BeaconProviders(private val context: Context, private val core: ICore, private val bus: EventBus) {
    @Provides fun providePreferences(): SharedPreferences {
        return preferences
    }

    /**
     * Exposes the singleton BeaconDetectorImpl under its interface, so injecting either type gives
     * the same object.
     */
    @Provides @Singleton fun provideBeaconDetector(beaconDetectorImpl: BeaconDetectorImpl): BeaconDetector {
        return beaconDetectorImpl
    }

    @Provides fun provideContext(): Context {
        return context
    }

    @Provides fun provideExecutor(): TaskRunner {
        return executor
    }

    @Provides fun provideWakeLockHandler(): WakeLockHandler {
        return PowerWakeLockHandler(context)
    }

    /**
     * The logger, repositories and timer are taken from core rather than built here.
     */
    @Provides @Singleton fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides @Singleton fun provideBeaconRepository(): BeaconRepository {
        return core.beaconRepository
    }

    @Provides @Singleton fun provideGeofenceStore(): GeofenceStore {
        return core.gpsRepository
    }

    @Provides @Singleton fun provideAssetGroupRepository(): AssetGroupRepository {
        return core.assetRepository
    }

    @Provides @Singleton fun provideEventBus(): EventBus {
        return bus
    }

    @Provides @Singleton fun provideBluetoothState(): BluetoothState {
        return AndroidBluetoothState()
    }

    @Provides @Singleton fun provideBeaconDetectorImpl(): BeaconDetectorImpl {
        return BeaconDetectorImpl()
    }

    /**
     * The choice depends on the device's API level: below Lollipop (API 21) it is
     * LegacyBleAdapter, and from 21 on it is BleScannerAdapter.
     */
    @Provides @Singleton fun provideBleAdapter(): BLEAdapter {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return LegacyBleAdapter()
        } else {
            return BleScannerAdapter()
        }
    }

    @Provides @Singleton fun provideTimer(): Timer {
        return core.timer
    }

    @Provides @Singleton fun provideAlarmManager(): AlarmManager {
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * Both scan callbacks inject this binding, so every known beacon they accept passes through
     * LoggingBeaconFilter.
     */
    @Provides @Named("beacon filter")
    @Singleton
    fun provideBeaconFilter(): BeaconFilter {
        return LoggingBeaconFilter()
    }

    @Provides @Named("known beacon filter")
    @Singleton
    fun provideKnownBeaconFilter(): BeaconFilter {
        return KnownBeaconFilter()
    }

    @Provides @Named("beacon accumulator")
    @Singleton
    fun provideBeaconAccumulator(): BeaconFilter {
        return BeaconAccumulator()
    }

    @Provides @Named("asset filter")
    @Singleton
    fun provideAssetFilter(): BeaconFilter {
        return AssetBeaconFilter()
    }

    @Provides @Singleton fun provideHandler(): Handler {
        // The thread is started before its looper is read. As a singleton, one background thread
        // per component runs everything posted to this Handler, including HighPowerScanCallback's
        // rescheduleTask.
        val thread = HandlerThread("Handlerthread - " + "BeaconModule")
        thread.start()
        return Handler(thread.looper)
    }

    @Provides @Singleton fun provideScanScheduler(): ScanScheduler {
        return ScanPowerScheduler();
    }

    /**
     * Both callbacks inject themselves through BeaconComponentHolder when constructed, so these
     * providers need the holder to already hold its component.
     */
    @Provides @Named("default") @Singleton fun provideDefaultScanCallback(): PBScanCallback {
        return DefaultScanCallback();
    }

    @Provides @Named("high power") @Singleton fun provideHighPowerScanCallback(): PBScanCallback {
        return HighPowerScanCallback();
    }

    /**
     * Kotlin runs property initialisers and init blocks in source order, so prefsName must stay
     * above the init block that reads it.
     */
    private val prefsName = "net_jaltavo_proximity_sdk_beacon_prefs"
    private val preferences: SharedPreferences
    private val executor: TaskRunner

    init {
        // Both fields are set once at construction, before Dagger calls any provider, and the
        // unscoped providers above just return these same objects.
        executor = core.platform
        preferences = context.getSharedPreferences(
            prefsName,
            Context.MODE_PRIVATE
        )
    }
}

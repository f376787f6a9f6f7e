/*
 * Declares the Dagger component for beacon scanning, built from BeaconProviders and scoped
 * @Singleton, so each @Singleton provider yields one instance per component. It has no accessors.
 * Every method is a members-injection entry point that fills the @Inject fields of an object built
 * outside Dagger, as the scan callbacks do from their init blocks through BeaconComponentHolder.
 */
package net.jaltavo.proximity.sdk.beacon.inject

import dagger.Component
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.beacon.BeaconModule
import net.jaltavo.proximity.sdk.beacon.adapter.BleScannerAdapter
import net.jaltavo.proximity.sdk.beacon.adapter.LegacyBleAdapter
import net.jaltavo.proximity.sdk.beacon.callback.DefaultScanCallback
import net.jaltavo.proximity.sdk.beacon.callback.HighPowerScanCallback
import net.jaltavo.proximity.sdk.beacon.detector.AndroidBluetoothState
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetectorImpl
import net.jaltavo.proximity.sdk.beacon.detector.ScanPowerScheduler
import net.jaltavo.proximity.sdk.beacon.filter.AssetBeaconFilter
import net.jaltavo.proximity.sdk.beacon.filter.BeaconAccumulator
import net.jaltavo.proximity.sdk.beacon.filter.BeaconDistanceTracker
import net.jaltavo.proximity.sdk.beacon.filter.KnownBeaconFilter
import net.jaltavo.proximity.sdk.beacon.filter.LoggingBeaconFilter
import net.jaltavo.proximity.sdk.beacon.receiver.BeaconAlarmReceiver
import net.jaltavo.proximity.sdk.beacon.receiver.BluetoothStateReceiver
import net.jaltavo.proximity.sdk.beacon.receiver.BootReceiver
import net.jaltavo.proximity.sdk.beacon.scan.BeaconThread
import net.jaltavo.proximity.sdk.beacon.scan.DefaultJobService
import net.jaltavo.proximity.sdk.beacon.scan.DefaultScanService
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerJobService
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerScanService

/**
 * Dagger generates DaggerBeaconComponent from this interface, and BeaconComponentHolder builds it.
 */
@Component(modules =  arrayOf(BeaconProviders::class))
@Singleton
internal interface BeaconComponent {
    /**
     * Dagger picks the overload from the argument's declared type and injects only that class's
     * fields, so any new class that injects itself needs its own method here.
     */
    fun inject(target: BeaconModule)
    fun inject(target: AssetBeaconFilter)
    fun inject(target: BeaconAccumulator)
    fun inject(target: LoggingBeaconFilter)
    fun inject(target: BeaconDistanceTracker)
    fun inject(target: KnownBeaconFilter)
    fun inject(target: LegacyBleAdapter)
    fun inject(target: BleScannerAdapter)
    fun inject(target: DefaultScanCallback)
    fun inject(target: HighPowerScanCallback)
    fun inject(target: BeaconDetectorImpl)
    fun inject(target: AndroidBluetoothState)
    fun inject(target: ScanPowerScheduler)
    fun inject(target: BeaconAlarmReceiver)
    fun inject(target: BluetoothStateReceiver)
    fun inject(target: BootReceiver)
    fun inject(target: BeaconThread)
    fun inject(target: DefaultJobService)
    fun inject(target: DefaultScanService)
    fun inject(target: HighPowerJobService)
    fun inject(target: HighPowerScanService)
}

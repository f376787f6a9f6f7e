/*
 * Fills a HighPowerScanService with six collaborators, each drawn from a provider stored when the
 * injector is built. The create method and the constructor only keep the providers. Values are
 * produced only when injectMembers runs and writes each one straight into a non-private field of
 * the service. The service should therefore be injected before it reads any of those fields.
 */
package net.jaltavo.proximity.sdk.beacon.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter;
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback;
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState;
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class HighPowerScanServiceInjector implements MembersInjector<HighPowerScanService> {
  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BluetoothState> bluetoothStateProvider;

  private final Provider<BeaconDetector> beaconDetectorProvider;

  private final Provider<BLEAdapter> bleAdapterProvider;

  private final Provider<PBScanCallback> pbScanCallbackProvider;

  private final Provider<ScanScheduler> scanSchedulerProvider;

  public HighPowerScanServiceInjector(Provider<ProximityLogger> loggerProvider, Provider<BluetoothState> bluetoothStateProvider, Provider<BeaconDetector> beaconDetectorProvider, Provider<BLEAdapter> bleAdapterProvider, Provider<PBScanCallback> pbScanCallbackProvider, Provider<ScanScheduler> scanSchedulerProvider) {  
    // The asserts are checked only when assertions are enabled. Without them a null provider is
    // stored and fails only on its first get call.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert bluetoothStateProvider != null;
    this.bluetoothStateProvider = bluetoothStateProvider;
    assert beaconDetectorProvider != null;
    this.beaconDetectorProvider = beaconDetectorProvider;
    assert bleAdapterProvider != null;
    this.bleAdapterProvider = bleAdapterProvider;
    assert pbScanCallbackProvider != null;
    this.pbScanCallbackProvider = pbScanCallbackProvider;
    assert scanSchedulerProvider != null;
    this.scanSchedulerProvider = scanSchedulerProvider;
  }

  public static MembersInjector<HighPowerScanService> create(Provider<ProximityLogger> loggerProvider, Provider<BluetoothState> bluetoothStateProvider, Provider<BeaconDetector> beaconDetectorProvider, Provider<BLEAdapter> bleAdapterProvider, Provider<PBScanCallback> pbScanCallbackProvider, Provider<ScanScheduler> scanSchedulerProvider) {  
      return new HighPowerScanServiceInjector(loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, pbScanCallbackProvider, scanSchedulerProvider);
  }

  @Override
  public void injectMembers(HighPowerScanService instance) {  
    // The null check runs before any provider is asked, so a null target never triggers dependency
    // creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    instance.beaconDetector = beaconDetectorProvider.get();
    instance.bleAdapter = bleAdapterProvider.get();
    instance.scanCallback = pbScanCallbackProvider.get();
    // The PBScanCallback provider fills the field named scanCallback. If an earlier get throws,
    // this assignment does not happen.
    instance.scanScheduler = scanSchedulerProvider.get();
  }
}

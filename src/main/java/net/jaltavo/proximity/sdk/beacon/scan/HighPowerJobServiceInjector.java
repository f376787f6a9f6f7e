/*
 * Injects a HighPowerJobService with the same collaborators as the default job service plus a
 * Timer, each drawn from a provider held since construction. The create method and the constructor
 * only record the providers. Objects are obtained only when injectMembers asks each provider in
 * turn and assigns the result to a service field. The injector has no state of its own beyond the
 * providers, so one instance can fill many services. Each service must be injected before it
 * touches any of these fields.
 */
package net.jaltavo.proximity.sdk.beacon.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter;
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback;
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState;
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class HighPowerJobServiceInjector implements MembersInjector<HighPowerJobService> {
  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BluetoothState> bluetoothStateProvider;

  private final Provider<BeaconDetector> beaconDetectorProvider;

  private final Provider<BLEAdapter> bleAdapterProvider;

  private final Provider<PBScanCallback> pbScanCallbackProvider;

  private final Provider<ScanScheduler> scanSchedulerProvider;

  private final Provider<Timer> timerProvider;

  public HighPowerJobServiceInjector(Provider<ProximityLogger> loggerProvider, 
      Provider<BluetoothState> bluetoothStateProvider, 
      Provider<BeaconDetector> beaconDetectorProvider, 
      Provider<BLEAdapter> bleAdapterProvider, 
      Provider<PBScanCallback> pbScanCallbackProvider, 
      Provider<ScanScheduler> scanSchedulerProvider, 
      Provider<Timer> timerProvider) {  
    // The asserts act only under enabled assertions. A null provider otherwise passes here
    // unnoticed and breaks the first injectMembers call with a NullPointerException.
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
    assert timerProvider != null;
    this.timerProvider = timerProvider;
  }

  public static MembersInjector<HighPowerJobService> create(Provider<ProximityLogger> loggerProvider, 
      Provider<BluetoothState> bluetoothStateProvider, 
      Provider<BeaconDetector> beaconDetectorProvider, 
      Provider<BLEAdapter> bleAdapterProvider, 
      Provider<PBScanCallback> pbScanCallbackProvider, 
      Provider<ScanScheduler> scanSchedulerProvider, 
      Provider<Timer> timerProvider) {  
      return new HighPowerJobServiceInjector(loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, pbScanCallbackProvider, scanSchedulerProvider, timerProvider);
  }

  @Override
  public void injectMembers(HighPowerJobService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    instance.beaconDetector = beaconDetectorProvider.get();
    // Here the BLE adapter goes into a field named bluetoothLeAdapter, and the next line puts the
    // scan callback into pbScanCallback. The default services use bleAdapter and scanCallback
    // instead, so renames must follow this service's own field names.
    instance.bluetoothLeAdapter = bleAdapterProvider.get();
    instance.pbScanCallback = pbScanCallbackProvider.get();
    instance.scanScheduler = scanSchedulerProvider.get();
    // The timer is assigned last, so a failure in any earlier provider leaves it unset.
    instance.timer = timerProvider.get();
  }
}

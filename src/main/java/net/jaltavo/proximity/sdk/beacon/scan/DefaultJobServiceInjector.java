/*
 * Wires a DefaultJobService with its six collaborators, each obtained from a provider passed in at
 * construction. The create method and the constructor only store the providers, so no dependency
 * is built until injectMembers runs. Each injectMembers call asks every provider for a value and
 * writes it straight into the service's fields. Those fields must therefore stay non-private
 * within this package, and the service must not read them before injection finishes.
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

public final class DefaultJobServiceInjector implements MembersInjector<DefaultJobService> {
  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BluetoothState> bluetoothStateProvider;

  private final Provider<BeaconDetector> beaconDetectorProvider;

  private final Provider<BLEAdapter> bleAdapterProvider;

  private final Provider<PBScanCallback> pbScanCallbackProvider;

  private final Provider<ScanScheduler> scanSchedulerProvider;

  public DefaultJobServiceInjector(Provider<ProximityLogger> loggerProvider, 
      Provider<BluetoothState> bluetoothStateProvider, 
      Provider<BeaconDetector> beaconDetectorProvider, 
      Provider<BLEAdapter> bleAdapterProvider, 
      Provider<PBScanCallback> pbScanCallbackProvider, 
      Provider<ScanScheduler> scanSchedulerProvider) {  
    // Each assert guards only when assertions are enabled. Without them a null provider is kept
    // silently and only fails as a NullPointerException when its get is called during injection.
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

  public static MembersInjector<DefaultJobService> create(Provider<ProximityLogger> loggerProvider, 
      Provider<BluetoothState> bluetoothStateProvider, 
      Provider<BeaconDetector> beaconDetectorProvider, 
      Provider<BLEAdapter> bleAdapterProvider, 
      Provider<PBScanCallback> pbScanCallbackProvider, 
      Provider<ScanScheduler> scanSchedulerProvider) {  
      return new DefaultJobServiceInjector(loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, pbScanCallbackProvider, scanSchedulerProvider);
  }

  @Override
  public void injectMembers(DefaultJobService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    instance.beaconDetector = beaconDetectorProvider.get();
    instance.bleAdapter = bleAdapterProvider.get();
    // The PBScanCallback provider feeds the field named scanCallback, so a rename on either side
    // has to be matched here.
    instance.scanCallback = pbScanCallbackProvider.get();
    instance.scanScheduler = scanSchedulerProvider.get();
  }
}

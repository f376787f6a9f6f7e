/*
 * Injects a DefaultScanService with its seven collaborators, including a wake-lock handler, each
 * taken from a provider stored when the injector is built. The create method only forwards to the
 * constructor, and neither resolves any provider. The dependencies are produced only when
 * injectMembers runs and assigns each result directly to a field of the service. So the service's
 * fields must stay accessible from this package and be left unread until injection completes.
 */
package net.jaltavo.proximity.sdk.beacon.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter;
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback;
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState;
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class DefaultScanServiceInjector implements MembersInjector<DefaultScanService> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<BluetoothState> bluetoothStateProvider;
  private final Provider<BeaconDetector> beaconDetectorProvider;
  private final Provider<BLEAdapter> bleAdapterProvider;
  private final Provider<PBScanCallback> pbScanCallbackProvider;
  private final Provider<WakeLockHandler> wakeLockHandlerProvider;
  private final Provider<ScanScheduler> scanSchedulerProvider;

  public DefaultScanServiceInjector(Provider<ProximityLogger> loggerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<BeaconDetector> beaconDetectorProvider,
      Provider<BLEAdapter> bleAdapterProvider,
      Provider<PBScanCallback> pbScanCallbackProvider,
      Provider<WakeLockHandler> wakeLockHandlerProvider,
      Provider<ScanScheduler> scanSchedulerProvider) {
    // These asserts take effect only when assertions are enabled. Otherwise a null provider is
    // accepted here and only fails with a NullPointerException on the first injection.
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
    assert wakeLockHandlerProvider != null;
    this.wakeLockHandlerProvider = wakeLockHandlerProvider;
    assert scanSchedulerProvider != null;
    this.scanSchedulerProvider = scanSchedulerProvider;
  }

  public static MembersInjector<DefaultScanService> create(Provider<ProximityLogger> loggerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<BeaconDetector> beaconDetectorProvider,
      Provider<BLEAdapter> bleAdapterProvider,
      Provider<PBScanCallback> pbScanCallbackProvider,
      Provider<WakeLockHandler> wakeLockHandlerProvider,
      Provider<ScanScheduler> scanSchedulerProvider) {
    // Arguments follow the constructor's order, with the wake-lock provider before the scheduler
    // provider. Each provider has a distinct type, so a swapped pair fails to compile instead of
    // wiring the wrong object.
    return new DefaultScanServiceInjector(loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, pbScanCallbackProvider, wakeLockHandlerProvider,scanSchedulerProvider);
  }

  @Override
  public void injectMembers(DefaultScanService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in a fixed order. If any provider's get throws, the fields set before it
    // keep their new values and the rest remain untouched.
    instance.logger = loggerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    instance.beaconDetector = beaconDetectorProvider.get();
    instance.bleAdapter = bleAdapterProvider.get();
    instance.scanCallback = pbScanCallbackProvider.get();
    instance.wakeLockHandler = wakeLockHandlerProvider.get();
    instance.scanScheduler = scanSchedulerProvider.get();
  }
}

/*
 * Supplies a BluetoothStateReceiver with its logger and BeaconDetector by taking one value from
 * each of two providers stored at construction. Build the injector through create or the
 * constructor, then call injectMembers on each receiver before either field is read.
 */
package net.jaltavo.proximity.sdk.beacon.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class BluetoothStateReceiverInjector implements MembersInjector<BluetoothStateReceiver> {
  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BeaconDetector> beaconDetectorProvider;

  public BluetoothStateReceiverInjector(Provider<ProximityLogger> loggerProvider, Provider<BeaconDetector> beaconDetectorProvider) {  
    // Asserts run only with assertions enabled, so a null provider can otherwise be stored and
    // fail only on the first injection.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert beaconDetectorProvider != null;
    this.beaconDetectorProvider = beaconDetectorProvider;
  }

  public static MembersInjector<BluetoothStateReceiver> create(Provider<ProximityLogger> loggerProvider, Provider<BeaconDetector> beaconDetectorProvider) {  
      return new BluetoothStateReceiverInjector(loggerProvider, beaconDetectorProvider);
  }

  @Override
  public void injectMembers(BluetoothStateReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    // The logger is assigned first. If its provider throws, this line never runs and
    // beaconDetector keeps whatever value it had before.
    instance.beaconDetector = beaconDetectorProvider.get();
  }
}

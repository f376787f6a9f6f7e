/*
 * Hands a BeaconModule its beacon detector and logger through the module's setter methods rather
 * than direct field writes.
 */
package net.jaltavo.proximity.sdk.beacon;

import dagger.MembersInjector;

public final class BeaconModuleMembersInjector implements MembersInjector<BeaconModule> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector> beaconDetector;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;

  /**
   * The null checks on the providers apply only when assertions are enabled.
   */
  public BeaconModuleMembersInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector> beaconDetector, javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger) {  
    assert beaconDetector != null;
    this.beaconDetector = beaconDetector;
    assert logger != null;
    this.logger = logger;
  }

  public static MembersInjector<BeaconModule> create(javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector> beaconDetector, javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger) {  
      return new BeaconModuleMembersInjector(beaconDetector, logger);
  }

  @Override
  public void injectMembers(BeaconModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The detector is set before the logger; if the detector provider throws, setLogger is never
    // called.
    instance.setBeaconDetector(beaconDetector.get());
    instance.setLogger(logger.get());
  }
}

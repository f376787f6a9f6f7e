/*
 * Sets the detector and logger fields of a WifiModule from two providers that are stored at
 * construction and asked for values on every injectMembers call.
 */
package net.jaltavo.proximity.sdk.wifi;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.wifi.detector.WifiDetector;

public final class WifiModuleMembersInjector implements MembersInjector<WifiModule> {
  private final Provider<WifiDetector> detector;

  private final Provider<ProximityLogger> logger;

  public WifiModuleMembersInjector(
      Provider<WifiDetector> detector, Provider<ProximityLogger> logger) {
    assert detector != null;
    this.detector = detector;
    assert logger != null;
    this.logger = logger;
  }

  public static MembersInjector<WifiModule> create(
      Provider<WifiDetector> detector, Provider<ProximityLogger> logger) {
    return new WifiModuleMembersInjector(detector, logger);
  }

  @Override
  public void injectMembers(WifiModule instance) {
    // A null target throws before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The detector is fetched first; when its provider caches, the first injection here is what
    // builds the detector and its whole dependency chain.
    instance.wifiDetector = detector.get();
    instance.logger = logger.get();
  }
}

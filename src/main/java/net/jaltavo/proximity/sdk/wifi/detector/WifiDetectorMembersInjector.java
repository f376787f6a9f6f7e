package net.jaltavo.proximity.sdk.wifi.detector;

import android.net.wifi.WifiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

/**
 * Sets the logger, detector and wifi manager fields of a WifiScanReceiver created by the system.
 */
public final class WifiDetectorMembersInjector implements MembersInjector<WifiScanReceiver> {
  private final Provider<ProximityLogger> logger;

  private final Provider<WifiDetector> wifiDetector;

  private final Provider<WifiManager> wifiManager;

  public WifiDetectorMembersInjector(
      Provider<ProximityLogger> logger,
      Provider<WifiDetector> wifiDetector,
      Provider<WifiManager> wifiManager) {
    assert logger != null;
    this.logger = logger;
    assert wifiDetector != null;
    this.wifiDetector = wifiDetector;
    assert wifiManager != null;
    this.wifiManager = wifiManager;
  }

  public static MembersInjector<WifiScanReceiver> create(
      Provider<ProximityLogger> logger,
      Provider<WifiDetector> wifiDetector,
      Provider<WifiManager> wifiManager) {
    return new WifiDetectorMembersInjector(logger, wifiDetector, wifiManager);
  }

  @Override
  public void injectMembers(WifiScanReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    instance.wifiDetector = wifiDetector.get();
    instance.wifiManager = wifiManager.get();
  }
}

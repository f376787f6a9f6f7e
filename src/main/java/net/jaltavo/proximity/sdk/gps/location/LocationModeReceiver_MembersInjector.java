/*
 * Dagger member injector for LocationModeReceiver. It keeps one provider for the GpsDetector and
 * one for the logger, and injectMembers assigns a value from each provider's get() to the
 * receiver's fields. The asserts guard against null providers only when assertions are enabled,
 * and a null receiver throws NullPointerException.
 */
package net.jaltavo.proximity.sdk.gps.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class LocationModeReceiver_MembersInjector implements MembersInjector<LocationModeReceiver> {
  private final Provider<GpsDetector> gpsDetectorProvider;
  private final Provider<ProximityLogger> loggerProvider;

  public LocationModeReceiver_MembersInjector(
          Provider<GpsDetector> gpsDetectorProvider,
          Provider<ProximityLogger> loggerProvider) {
    assert gpsDetectorProvider != null;
    this.gpsDetectorProvider = gpsDetectorProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(LocationModeReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gpsDetector = gpsDetectorProvider.get();
    instance.logger = loggerProvider.get();
  }

  public static MembersInjector<LocationModeReceiver> create(
          Provider<GpsDetector> gpsDetectorProvider,
          Provider<ProximityLogger> loggerProvider) {
    return new LocationModeReceiver_MembersInjector(gpsDetectorProvider, loggerProvider);
  }
}

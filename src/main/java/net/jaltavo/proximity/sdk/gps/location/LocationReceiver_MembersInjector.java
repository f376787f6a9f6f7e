/*
 * Dagger member injector for LocationReceiver. It stores a logger provider and a GpsDetector
 * provider, and on injectMembers it copies one value from each into the receiver.
 */
package net.jaltavo.proximity.sdk.gps.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class LocationReceiver_MembersInjector implements MembersInjector<LocationReceiver> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<GpsDetector> gpsDetectorProvider;

  public LocationReceiver_MembersInjector(
          Provider<ProximityLogger> proximityLoggerProvider,
          Provider<GpsDetector> gpsDetectorProvider) {
    assert proximityLoggerProvider != null;
    // The proximityLoggerProvider parameter is stored as loggerProvider, and its value ends up in
    // the receiver's proximityLogger field.
    this.loggerProvider = proximityLoggerProvider;
    assert gpsDetectorProvider != null;
    this.gpsDetectorProvider = gpsDetectorProvider;
  }

  @Override
  public void injectMembers(LocationReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.proximityLogger = loggerProvider.get();
    instance.gpsDetector = gpsDetectorProvider.get();
  }

  public static MembersInjector<LocationReceiver> create(
          Provider<ProximityLogger> proximityLoggerProvider,
          Provider<GpsDetector> gpsDetectorProvider) {
    return new LocationReceiver_MembersInjector(proximityLoggerProvider, gpsDetectorProvider);
  }
}

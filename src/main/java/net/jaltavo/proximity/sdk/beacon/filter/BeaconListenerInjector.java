/*
 * Wires a LoggingBeaconFilter from two providers each time injectMembers is called on it.
 */
package net.jaltavo.proximity.sdk.beacon.filter;

import dagger.MembersInjector;

/**
 * Fills LoggingBeaconFilter's logger and the filter it wraps, knownBeaconFilter.
 */
public final class BeaconListenerInjector implements MembersInjector<LoggingBeaconFilter> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  /**
   * Typed as the general BeaconFilter, so this provider decides which filter implementation gets
   * wrapped; the field name does not enforce any particular subtype.
   */
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> knownBeaconFilter;

  /**
   * Logger and filter providers have different types, so their order cannot be mixed up silently.
   */
  public BeaconListenerInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> knownBeaconFilter) {  
    assert logger != null;
    this.logger = logger;
    assert knownBeaconFilter != null;
    this.knownBeaconFilter = knownBeaconFilter;
  }

  public static MembersInjector<LoggingBeaconFilter> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> knownBeaconFilter) {  
      return new BeaconListenerInjector(logger, knownBeaconFilter);
  }

  @Override
  public void injectMembers(LoggingBeaconFilter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    // The logger is assigned first; if the filter provider throws, the instance is left with a
    // logger but no wrapped filter.
    instance.knownBeaconFilter = knownBeaconFilter.get();
  }
}

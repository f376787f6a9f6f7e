/*
 * Sets the logger field of an existing LegacyBleAdapter from a single provider each time
 * injectMembers runs.
 */
package net.jaltavo.proximity.sdk.beacon.adapter;

import dagger.MembersInjector;

public final class BeaconAdapterInjector implements MembersInjector<LegacyBleAdapter> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;

  public BeaconAdapterInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger) {  
    assert logger != null;
    this.logger = logger;
  }

  public static MembersInjector<LegacyBleAdapter> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger) {  
      return new BeaconAdapterInjector(logger);
  }

  @Override
  public void injectMembers(LegacyBleAdapter instance) {
    // Null is rejected up front, so the provider is not consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
  }
}

/*
 * Sets the logger field of an existing BleScannerAdapter from one provider; the same injector can
 * fill any number of scanners.
 */
package net.jaltavo.proximity.sdk.beacon.adapter;

import dagger.MembersInjector;

public final class BeaconAdapterListenerInjector implements MembersInjector<BleScannerAdapter> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;

  public BeaconAdapterListenerInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger) {  
    assert logger != null;
    this.logger = logger;
  }

  public static MembersInjector<BleScannerAdapter> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger) {  
      return new BeaconAdapterListenerInjector(logger);
  }

  @Override
  public void injectMembers(BleScannerAdapter instance) {
    // Rejecting null here gives an explicit message instead of a failure on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
  }
}

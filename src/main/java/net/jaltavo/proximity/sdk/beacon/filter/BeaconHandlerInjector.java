/*
 * Fills a BeaconAccumulator with a logger and an Android Handler, each fetched from its provider
 * at injection time.
 */
package net.jaltavo.proximity.sdk.beacon.filter;

import android.os.Handler;

import dagger.MembersInjector;

public final class BeaconHandlerInjector implements MembersInjector<BeaconAccumulator> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  private final javax.inject.Provider<Handler> handler;

  /**
   * The two provider types differ, so swapping the arguments fails to compile; the asserts only
   * run with assertions enabled.
   */
  public BeaconHandlerInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<Handler> handler) {  
    assert logger != null;
    this.logger = logger;
    assert handler != null;
    this.handler = handler;
  }

  public static MembersInjector<BeaconAccumulator> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<Handler> handler) {  
      return new BeaconHandlerInjector(logger, handler);
  }

  @Override
  public void injectMembers(BeaconAccumulator instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    // Whether different accumulators get the same Handler depends on what the handler provider
    // returns.
    instance.handler = handler.get();
  }
}

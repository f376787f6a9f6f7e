/*
 * Gives a BootReceiver its logger from a provider kept since construction. Call injectMembers on
 * each receiver before the receiver logs anything.
 */
package net.jaltavo.proximity.sdk.beacon.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class BootReceiverInjector implements MembersInjector<BootReceiver> {
  private final Provider<ProximityLogger> loggerProvider;

  public BootReceiverInjector(Provider<ProximityLogger> loggerProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<ProximityLogger> loggerProvider) {  
      return new BootReceiverInjector(loggerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {  
    // A null target is rejected with an explicit message, so the error names its cause instead of
    // surfacing as a bare field access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }
}

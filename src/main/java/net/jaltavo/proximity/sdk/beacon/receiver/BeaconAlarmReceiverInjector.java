/*
 * Gives a BeaconAlarmReceiver its logger from a provider kept since construction. Get the injector
 * through create or the constructor, then call injectMembers on each receiver before it logs.
 */
package net.jaltavo.proximity.sdk.beacon.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class BeaconAlarmReceiverInjector implements MembersInjector<BeaconAlarmReceiver> {
  private final Provider<ProximityLogger> loggerProvider;

  public BeaconAlarmReceiverInjector(Provider<ProximityLogger> loggerProvider) {  
    // The assert is checked only when assertions are enabled. Otherwise a null provider is stored
    // without complaint and fails later, inside injectMembers.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<BeaconAlarmReceiver> create(Provider<ProximityLogger> loggerProvider) {  
      return new BeaconAlarmReceiverInjector(loggerProvider);
  }

  @Override
  public void injectMembers(BeaconAlarmReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }
}

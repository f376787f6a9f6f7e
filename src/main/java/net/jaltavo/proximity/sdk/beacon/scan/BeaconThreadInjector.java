/*
 * Fills a BeaconThread's timer, logger and wake-lock handler, each taken from its own provider
 * held since construction. A caller gets the injector through create and then calls injectMembers
 * on each thread before the thread relies on those fields. The injector keeps no state beyond the
 * three providers, so one instance can be reused for many threads.
 */
package net.jaltavo.proximity.sdk.beacon.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class BeaconThreadInjector implements MembersInjector<BeaconThread> {
  private final Provider<Timer> timerProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<WakeLockHandler> wakeLockHandlerProvider;

  public BeaconThreadInjector(Provider<Timer> timerProvider, 
      Provider<ProximityLogger> loggerProvider, 
      Provider<WakeLockHandler> wakeLockHandlerProvider) {  
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert wakeLockHandlerProvider != null;
    this.wakeLockHandlerProvider = wakeLockHandlerProvider;
  }

  public static MembersInjector<BeaconThread> create(Provider<Timer> timerProvider, 
      Provider<ProximityLogger> loggerProvider, 
      Provider<WakeLockHandler> wakeLockHandlerProvider) {  
      return new BeaconThreadInjector(timerProvider, loggerProvider, wakeLockHandlerProvider);
  }

  @Override
  public void injectMembers(BeaconThread instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in provider order. If any get call throws, the fields before it are already
    // assigned and the later ones keep their prior values.
    instance.timer = timerProvider.get();
    instance.logger = loggerProvider.get();
    instance.wakeLockHandler = wakeLockHandlerProvider.get();
  }
}

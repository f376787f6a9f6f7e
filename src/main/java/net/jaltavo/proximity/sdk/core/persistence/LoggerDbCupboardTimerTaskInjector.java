/*
 * Completes a CupboardOfferStore with five dependencies: the logger, database, cupboard, a Timer
 * and an IdentityStore, each read from a provider stored at construction. create builds the
 * injector with the providers in the same order as the constructor. injectMembers copies one value
 * from each provider into the target's fields, top to bottom.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardTimerTaskInjector implements MembersInjector<CupboardOfferStore> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  private final Provider<Timer> timerProvider;
  private final Provider<IdentityStore> identityStoreProvider;
  
  /**
   * The five providers have distinct types, so passing arguments in the wrong order fails at
   * compile time rather than at injection.
   */
  public LoggerDbCupboardTimerTaskInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider, Provider<Timer> timerProvider, Provider<IdentityStore> identityStoreProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert identityStoreProvider != null;
    this.identityStoreProvider = identityStoreProvider;
  }

  public static MembersInjector<CupboardOfferStore> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider, Provider<Timer> timerProvider, Provider<IdentityStore> identityStoreProvider) {  
      return new LoggerDbCupboardTimerTaskInjector(loggerProvider, databaseProvider, cupboardProvider, timerProvider, identityStoreProvider);
  }

  @Override
  public void injectMembers(CupboardOfferStore instance) {  
    // Null is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
    instance.timer = timerProvider.get();
    // The IdentityStore value goes into the field named sdkPrefs; a rename on either side must be
    // matched here.
    instance.sdkPrefs = identityStoreProvider.get();
  }
}

/*
 * Writes four fields into a CupboardPlaceStore: the logger, database, cupboard and a Timer, each
 * from its own provider. The constructor and create only keep the providers. injectMembers pulls a
 * value from each in turn, so the store's timer and persistence objects are set together in one
 * call, which must come before the store uses them.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardTimerInjector implements MembersInjector<CupboardPlaceStore> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  private final Provider<Timer> timerProvider;
  
  public LoggerDbCupboardTimerInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider, Provider<Timer> timerProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
    // As with the other checks, this assert only runs when assertions are enabled.
    assert timerProvider != null;
    this.timerProvider = timerProvider;
  }

  public static MembersInjector<CupboardPlaceStore> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider, Provider<Timer> timerProvider) {  
      return new LoggerDbCupboardTimerInjector(loggerProvider, databaseProvider, cupboardProvider, timerProvider);
  }

  @Override
  public void injectMembers(CupboardPlaceStore instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
    // The timer is set last, so if an earlier provider throws, the timer stays unassigned.
    instance.timer = timerProvider.get();
  }
}

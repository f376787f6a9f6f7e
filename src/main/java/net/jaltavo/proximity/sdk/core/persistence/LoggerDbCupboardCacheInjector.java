/*
 * Sets the logger, database and cupboard on an existing CupboardKeyValueStore from three providers
 * held since construction. The static create factory returns the same kind of object the
 * constructor builds, typed as MembersInjector. injectMembers writes the fields in place, so the
 * store sees them only after that call.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardCacheInjector implements MembersInjector<CupboardKeyValueStore> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  
  public LoggerDbCupboardCacheInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
  }

  public static MembersInjector<CupboardKeyValueStore> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
      return new LoggerDbCupboardCacheInjector(loggerProvider, databaseProvider, cupboardProvider);
  }

  @Override
  public void injectMembers(CupboardKeyValueStore instance) {  
    // Null is rejected before any provider is asked, so no provider's get runs for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again; whether two targets share a logger or database depends
    // on how the providers were bound.
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
  }
}

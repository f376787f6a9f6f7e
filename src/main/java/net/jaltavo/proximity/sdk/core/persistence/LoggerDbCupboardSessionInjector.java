/*
 * Completes a CupboardDatabaseCleaner by writing its logger, database and cupboard fields from
 * three providers. Construction, directly or through create, only stores the providers. The values
 * are fetched on each injectMembers call, so the cleaner must pass through injectMembers before it
 * relies on them.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardSessionInjector implements MembersInjector<CupboardDatabaseCleaner> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  
  public LoggerDbCupboardSessionInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
  }

  public static MembersInjector<CupboardDatabaseCleaner> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
      return new LoggerDbCupboardSessionInjector(loggerProvider, databaseProvider, cupboardProvider);
  }

  @Override
  public void injectMembers(CupboardDatabaseCleaner instance) {  
    // Rejects a null target before touching any provider, so provider side effects never happen
    // for a missing object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs on every call; how many distinct loggers result depends on how the provider is
    // bound.
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
  }
}

/*
 * Supplies a CupboardAssetGroupRepository with its logger, database and cupboard by reading three
 * providers when injectMembers runs. The providers are fixed at construction, through either the
 * constructor or create. Each injection then pulls a fresh value from each provider, so this class
 * does not set the object's fields until that call.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardQueueInjector implements MembersInjector<CupboardAssetGroupRepository> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  
  public LoggerDbCupboardQueueInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
  }

  public static MembersInjector<CupboardAssetGroupRepository> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
      return new LoggerDbCupboardQueueInjector(loggerProvider, databaseProvider, cupboardProvider);
  }

  @Override
  public void injectMembers(CupboardAssetGroupRepository instance) {  
    // A null target fails here with a NullPointerException, before any provider is called, rather
    // than later at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
  }
}

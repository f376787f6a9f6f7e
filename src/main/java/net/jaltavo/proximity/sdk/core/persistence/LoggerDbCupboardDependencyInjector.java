/*
 * Completes a CupboardAreaRepository by writing four fields from providers: the logger, database,
 * cupboard and a PlaceLookup. The constructor keeps the providers and create returns a new
 * injector over them. On every injectMembers call, one value from each provider is copied into the
 * target.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardDependencyInjector implements MembersInjector<CupboardAreaRepository> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  private final Provider<PlaceLookup> placeLookupProvider;
  
  public LoggerDbCupboardDependencyInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider, Provider<PlaceLookup> placeLookupProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
    assert placeLookupProvider != null;
    this.placeLookupProvider = placeLookupProvider;
  }

  public static MembersInjector<CupboardAreaRepository> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider, Provider<PlaceLookup> placeLookupProvider) {  
      return new LoggerDbCupboardDependencyInjector(loggerProvider, databaseProvider, cupboardProvider, placeLookupProvider);
  }

  @Override
  public void injectMembers(CupboardAreaRepository instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if a later provider throws, the earlier fields stay set and
    // the rest keep whatever values they had before.
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
    // The PlaceLookup value goes into the field named placeRepository, so a rename on either side
    // must be matched here.
    instance.placeRepository = placeLookupProvider.get();
  }
}

/*
 * Writes the logger, database and cupboard into a CupboardPlaceLookup that already exists, taking
 * one value from each provider per injectMembers call. Both create and the constructor only store
 * the providers, so no value is fetched until injection.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardInjector implements MembersInjector<CupboardPlaceLookup> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  
  public LoggerDbCupboardInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
    // With assertions enabled, these checks stop a null provider at construction; without them the
    // null is stored and the first get in injectMembers throws instead.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
  }

  public static MembersInjector<CupboardPlaceLookup> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
      return new LoggerDbCupboardInjector(loggerProvider, databaseProvider, cupboardProvider);
  }

  @Override
  public void injectMembers(CupboardPlaceLookup instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target's fields are assigned directly, so they must stay visible to this package for
    // this code to compile.
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
  }
}

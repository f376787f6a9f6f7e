/*
 * Hands a CupboardGeofenceStore its logger, database and cupboard from providers stored at
 * construction. injectMembers checks the target, then reads each provider once and writes the
 * result to the matching field. The class holds no other state, so one injector can serve many
 * stores.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class LoggerDbCupboardRecordInjector implements MembersInjector<CupboardGeofenceStore> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  
  public LoggerDbCupboardRecordInjector(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
    // These null checks are assert statements, so they check nothing when the JVM runs without
    // assertions enabled.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
  }

  public static MembersInjector<CupboardGeofenceStore> create(Provider<ProximityLogger> loggerProvider, Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
      return new LoggerDbCupboardRecordInjector(loggerProvider, databaseProvider, cupboardProvider);
  }

  @Override
  public void injectMembers(CupboardGeofenceStore instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are called in the same order as the fields are assigned: logger, database,
    // cupboard.
    instance.logger = loggerProvider.get();
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
  }
}

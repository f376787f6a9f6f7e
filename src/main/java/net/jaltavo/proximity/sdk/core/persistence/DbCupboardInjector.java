/*
 * Fills a CupboardWifiRepository's database and cupboard fields from two providers once the object
 * already exists. The create factory wraps the constructor, and injectMembers must run on each
 * target before that target uses those fields.
 */
package net.jaltavo.proximity.sdk.core.persistence;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class DbCupboardInjector implements MembersInjector<CupboardWifiRepository> {
  private final Provider<CupboardDatabase> databaseProvider;
  private final Provider<Cupboard> cupboardProvider;
  
  public DbCupboardInjector(Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
    // These checks are assert statements, so they only run with assertions enabled; otherwise a
    // null provider is stored and fails with a NullPointerException at the first injectMembers
    // call.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
  }

  public static MembersInjector<CupboardWifiRepository> create(Provider<CupboardDatabase> databaseProvider, Provider<Cupboard> cupboardProvider) {  
      return new DbCupboardInjector(databaseProvider, cupboardProvider);
  }

  @Override
  public void injectMembers(CupboardWifiRepository instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.database = databaseProvider.get();
    instance.cupboard = cupboardProvider.get();
  }
}

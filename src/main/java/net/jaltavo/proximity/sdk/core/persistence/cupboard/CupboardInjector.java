/*
 * Fills the cupboard and logger fields of an existing CupboardOpenHelper from two providers. The
 * constructor and create only store the providers, and nothing is fetched until injectMembers
 * runs, which asks each provider for one value per call.
 */
package net.jaltavo.proximity.sdk.core.persistence.cupboard;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import nl.qbusict.cupboard.Cupboard;

@SuppressWarnings("all")
public final class CupboardInjector implements MembersInjector<CupboardOpenHelper> {
  private final Provider<Cupboard> cupboardProvider;
  private final Provider<ProximityLogger> loggerProvider;

  public CupboardInjector(Provider<Cupboard> cupboardProvider, Provider<ProximityLogger> loggerProvider) {  
    // The asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and only fails at the first injectMembers.
    assert cupboardProvider != null;
    this.cupboardProvider = cupboardProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CupboardOpenHelper> create(Provider<Cupboard> cupboardProvider, Provider<ProximityLogger> loggerProvider) {    return new CupboardInjector(cupboardProvider, loggerProvider);
  }

  @Override
  public void injectMembers(CupboardOpenHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cupboard = cupboardProvider.get();
    instance.logger = loggerProvider.get();
  }
}

/*
 * Fills a PreferenceIdentityStore's eventBus, persistence, logger, encryptedPrefs and preferences
 * fields from five providers passed at construction. The component creates it once during
 * initialization and calls injectMembers from inject(PreferenceIdentityStore). Each call re-reads
 * every provider, so whether instances are shared depends on whether a provider caches.
 */
package net.jaltavo.proximity.sdk.core.identity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.DatabaseCleaner;
import net.jaltavo.proximity.sdk.core.persistence.KeyValueStore;

public final class ProximityMembersInjector implements MembersInjector<PreferenceIdentityStore> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<DatabaseCleaner> databaseCleanerProvider;
  private final Provider<KeyValueStore> keyValueStoreProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<ProximityLogger> loggerProvider;

  /**
   * The parameter order differs from the field declaration order, with the logger third. The
   * asserts act only when assertions are enabled; otherwise a null provider is kept and fails at
   * injection time.
   */
  public ProximityMembersInjector(Provider<EventBus> eventBusProvider, Provider<DatabaseCleaner> databaseCleanerProvider, Provider<ProximityLogger> loggerProvider, Provider<KeyValueStore> keyValueStoreProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert databaseCleanerProvider != null;
    this.databaseCleanerProvider = databaseCleanerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert keyValueStoreProvider != null;
    this.keyValueStoreProvider = keyValueStoreProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PreferenceIdentityStore> create(Provider<EventBus> eventBusProvider, Provider<DatabaseCleaner> databaseCleanerProvider, Provider<ProximityLogger> loggerProvider, Provider<KeyValueStore> keyValueStoreProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ProximityMembersInjector(eventBusProvider, databaseCleanerProvider, loggerProvider, keyValueStoreProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PreferenceIdentityStore instance) {  
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = this.eventBusProvider.get();
    // The persistence field receives the DatabaseCleaner and encryptedPrefs receives the
    // KeyValueStore. Fields are set in this order, so a throwing get() leaves the earlier ones
    // assigned.
    instance.persistence = this.databaseCleanerProvider.get();
    instance.logger = this.loggerProvider.get();
    instance.encryptedPrefs = this.keyValueStoreProvider.get();
    instance.preferences = this.sharedPreferencesProvider.get();
  }
}

package net.jaltavo.proximity.sdk.core.identity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.DatabaseCleaner;
import net.jaltavo.proximity.sdk.core.persistence.KeyValueStore;

/**
 * Fills the package-visible fields of a PreferenceIdentityStore from the supplied providers.
 * Lifetime of each value depends on whether the component cached its provider.
 */
public final class ProximityMembersInjector implements MembersInjector<PreferenceIdentityStore> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<DatabaseCleaner> storageProvider;
  private final Provider<KeyValueStore> repositoryProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<ProximityLogger> loggerProvider;

  /**
   * The asserts only run when assertions are enabled; otherwise a null provider is stored and
   * fails later at injectMembers.
   */
  public ProximityMembersInjector(Provider<EventBus> eventBusProvider, Provider<DatabaseCleaner> storageProvider, Provider<ProximityLogger> loggerProvider, Provider<KeyValueStore> repositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PreferenceIdentityStore> create(Provider<EventBus> eventBusProvider, Provider<DatabaseCleaner> storageProvider, Provider<ProximityLogger> loggerProvider, Provider<KeyValueStore> repositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ProximityMembersInjector(eventBusProvider, storageProvider, loggerProvider, repositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PreferenceIdentityStore instance) {  
    // Explicit null check so a missing instance fails with a clear message instead of on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = this.eventBusProvider.get();
    // The DatabaseCleaner provider feeds the field named persistence, and the KeyValueStore feeds
    // encryptedPrefs; names differ between provider and field.
    instance.persistence = this.storageProvider.get();
    instance.logger = this.loggerProvider.get();
    instance.encryptedPrefs = this.repositoryProvider.get();
    // Each call pulls fresh values; cached providers return the shared instance, uncached ones may
    // return a new object.
    instance.preferences = this.sharedPreferencesProvider.get();
  }
}

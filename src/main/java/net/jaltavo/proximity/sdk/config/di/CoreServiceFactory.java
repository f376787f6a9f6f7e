/*
 * Supplies the IdentityStore from the module's provideSdkPreferences method and throws
 * NullPointerException if it returns null; the component memoizes it, so the config handler
 * receives one shared store.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

public final class CoreServiceFactory implements Factory<IdentityStore> {
  private final ConfigDependenciesModule module;

  public CoreServiceFactory(ConfigDependenciesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IdentityStore get() {
    return Preconditions.checkNotNull(
        module.provideSdkPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityStore> create(ConfigDependenciesModule module) {
    return new CoreServiceFactory(module);
  }
}

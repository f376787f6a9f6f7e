/*
 * Supplies the IdentityStore by calling the module's provideSdkPrefs on each get(); the component
 * memoizes it, so the sender and handler share one identity store.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

public final class ConfigFactory implements Factory<IdentityStore> {
  private final AnalyticsProvidersModule module;

  public ConfigFactory(AnalyticsProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IdentityStore get() {
    // A null result from the module throws NullPointerException with the message below instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.provideSdkPrefs(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityStore> create(AnalyticsProvidersModule module) {
    return new ConfigFactory(module);
  }
}

/*
 * Supplies the AnalyticsStore by calling the module's provideAnalyticsRepository on each get();
 * the component memoizes it, so the sender and handler share one store.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;

public final class CacheFactory implements Factory<AnalyticsStore> {
  private final AnalyticsProvidersModule module;

  public CacheFactory(AnalyticsProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AnalyticsStore get() {
    // A null store from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.provideAnalyticsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsStore> create(AnalyticsProvidersModule module) {
    return new CacheFactory(module);
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getAnalyticsStore; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class AnalyticsStoreFactory implements Factory<AnalyticsStore> {
  private final CoreModule module;

  public AnalyticsStoreFactory(CoreModule module) {
    // assert runs only when Java assertions are enabled. Otherwise a null module passes here and
    // get() throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  public static Factory<AnalyticsStore> create(CoreModule module) {
    return new AnalyticsStoreFactory(module);
  }

  @Override
  public AnalyticsStore get() {
    // Each get() calls the module again, with no caching here.
    return Preconditions.checkNotNull(
        module.getAnalyticsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

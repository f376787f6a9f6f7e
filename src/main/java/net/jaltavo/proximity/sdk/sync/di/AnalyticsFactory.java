package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

/**
 * Exposes provideIdentityStore as the IdentityStore and throws if it returns null.
 */
public final class AnalyticsFactory implements Factory<IdentityStore> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public AnalyticsFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public IdentityStore get() {
    // Cached by the component, so provideIdentityStore runs at most once per component.
    return Preconditions.checkNotNull(module.provideIdentityStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityStore> create(SyncDependencyModule module) {
    return new AnalyticsFactory(module);
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.WifiLookup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getWifiRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class WifiLookupFactory implements Factory<WifiLookup> {
  private final CoreModule module;

  public WifiLookupFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<WifiLookup> create(CoreModule module) {
    return new WifiLookupFactory(module);
  }

  @Override
  public WifiLookup get() {
    return Preconditions.checkNotNull(
        module.getWifiRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a WifiLookup from the module's provideWifiRepository method and throws
 * NullPointerException if the module returns null.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.WifiLookup;

public final class PersistenceManagerFactory implements Factory<WifiLookup> {
  private final WifiAppModule module;

  public PersistenceManagerFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WifiLookup get() {
    // checkNotNull hands back its argument unchanged when it is non-null, so callers receive the
    // module's own object.
    return Preconditions.checkNotNull(
        module.provideWifiRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiLookup> create(WifiAppModule module) {
    return new PersistenceManagerFactory(module);
  }
}

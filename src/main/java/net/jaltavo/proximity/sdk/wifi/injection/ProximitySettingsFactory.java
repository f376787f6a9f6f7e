/*
 * Supplies the IdentityStore from the module's providePreferences method and throws
 * NullPointerException when the module returns null.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

public final class ProximitySettingsFactory implements Factory<IdentityStore> {
  private final WifiAppModule module;

  public ProximitySettingsFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IdentityStore get() {
    // The module is called on every get(); sharing one store depends on the caller caching this
    // factory.
    return Preconditions.checkNotNull(
        module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityStore> create(WifiAppModule module) {
    return new ProximitySettingsFactory(module);
  }
}

/*
 * Supplies the WifiService from the module's provideWifiService method and turns a null result
 * into a NullPointerException.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.wifi.network.WifiService;

public final class WifiServiceFactory implements Factory<WifiService> {
  private final WifiAppModule module;

  public WifiServiceFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WifiService get() {
    // No instance is kept here, so sharing one service depends on the caller caching this factory.
    return Preconditions.checkNotNull(
        module.provideWifiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiService> create(WifiAppModule module) {
    return new WifiServiceFactory(module);
  }
}

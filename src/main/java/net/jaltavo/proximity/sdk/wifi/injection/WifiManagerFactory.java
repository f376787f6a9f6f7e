/*
 * Supplies the Android WifiManager from the module's provideWifiManager method, throwing
 * NullPointerException when the module returns null.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final WifiAppModule module;

  public WifiManagerFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WifiManager get() {
    // Each get() reaches the module; one shared manager needs a caching wrapper around this
    // factory.
    return Preconditions.checkNotNull(
        module.provideWifiManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiManager> create(WifiAppModule module) {
    return new WifiManagerFactory(module);
  }
}

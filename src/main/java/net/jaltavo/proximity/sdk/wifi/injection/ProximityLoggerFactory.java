/*
 * Supplies the ProximityLogger from the module's provideLogger method, with a null result turned
 * into a NullPointerException.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ProximityLoggerFactory implements Factory<ProximityLogger> {
  private final WifiAppModule module;

  public ProximityLoggerFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProximityLogger get() {
    // This factory adds no caching; each get() asks the module again unless a caching provider
    // wraps it.
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProximityLogger> create(WifiAppModule module) {
    return new ProximityLoggerFactory(module);
  }
}

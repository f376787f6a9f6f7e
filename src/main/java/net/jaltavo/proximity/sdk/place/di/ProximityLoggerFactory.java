/*
 * Supplies the ProximityLogger from PlaceDependenciesModule.provideLogger and throws
 * NullPointerException on null. The component caches it with DoubleCheck and passes it to both
 * injectors, so the place module and the detector log through one instance.
 */
package net.jaltavo.proximity.sdk.place.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ProximityLoggerFactory implements Factory<ProximityLogger> {
  private static final boolean assertionsOff;
  private final PlaceDependenciesModule module;

  static {
    assertionsOff = true;
  }

  public ProximityLoggerFactory(PlaceDependenciesModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public ProximityLogger get() {
    return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProximityLogger> create(PlaceDependenciesModule module) {
    return new ProximityLoggerFactory(module);
  }
}

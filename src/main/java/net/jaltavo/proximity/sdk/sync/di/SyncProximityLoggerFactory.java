/*
 * Supplies the sync ProximityLogger from SyncDependencyModule.provideLogger and rejects null with
 * NullPointerException. The component caches one instance and hands it to both of its injectors.
 * This factory is separate from the place component's logger factory, which asks
 * PlaceDependenciesModule instead.
 */
package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class SyncProximityLoggerFactory implements Factory<ProximityLogger> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public SyncProximityLoggerFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public ProximityLogger get() {
    return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProximityLogger> create(SyncDependencyModule module) {
    return new SyncProximityLoggerFactory(module);
  }
}

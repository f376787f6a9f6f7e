package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideLogger; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class ProximityLoggerFactory implements Factory<ProximityLogger> {
  private final CoreModule module;

  public ProximityLoggerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<ProximityLogger> create(CoreModule module) {
    return new ProximityLoggerFactory(module);
  }

  @Override
  public ProximityLogger get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package net.jaltavo.proximity.sdk.core.di;

import nl.qbusict.cupboard.Cupboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideCupboard; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class CupboardFactory implements Factory<Cupboard> {
  private final CoreModule module;

  public CupboardFactory(CoreModule module) {
    // A null module only fails here when Java assertions are enabled, otherwise in get().
    assert module != null;
    this.module = module;
  }

  public static Factory<Cupboard> create(CoreModule module) {
    return new CupboardFactory(module);
  }

  @Override
  public Cupboard get() {
    // The component caches this through DoubleCheck, so one Cupboard exists per component.
    return Preconditions.checkNotNull(
        module.provideCupboard(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.common.WakeLockHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideWakeLockHandler; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class WakeLockHandlerFactory implements Factory<WakeLockHandler> {
  private final CoreModule module;

  public WakeLockHandlerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<WakeLockHandler> create(CoreModule module) {
    return new WakeLockHandlerFactory(module);
  }

  @Override
  public WakeLockHandler get() {
    return Preconditions.checkNotNull(
        module.provideWakeLockHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.common.Timer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideTimer; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class TimerFactory implements Factory<Timer> {
  private final CoreModule module;

  public TimerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Timer> create(CoreModule module) {
    return new TimerFactory(module);
  }

  @Override
  public Timer get() {
    return Preconditions.checkNotNull(
        module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

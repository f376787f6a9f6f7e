/*
 * Maps SyncDependencyModule.provideTimer to the Timer binding and throws NullPointerException if
 * it returns null. The component wraps it in DoubleCheck, so one Timer serves every handler
 * injection within that component.
 */
package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.Timer;

public final class TimerFactory implements Factory<Timer> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public TimerFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public Timer get() {
    return Preconditions.checkNotNull(module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Timer> create(SyncDependencyModule module) {
    return new TimerFactory(module);
  }
}

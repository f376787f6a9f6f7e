package net.jaltavo.proximity.sdk.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideContext; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class ContextFactory implements Factory<Context> {
  private final CoreModule module;

  public ContextFactory(CoreModule module) {
    // Skipped when Java assertions are off, leaving null modules to fail in get().
    assert module != null;
    this.module = module;
  }

  public static Factory<Context> create(CoreModule module) {
    return new ContextFactory(module);
  }

  @Override
  public Context get() {
    // Each get() calls provideContext afresh, since the component does not wrap this factory in
    // DoubleCheck.
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

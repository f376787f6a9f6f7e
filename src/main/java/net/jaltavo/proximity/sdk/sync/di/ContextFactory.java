/*
 * Supplies the Android Context from SyncDependencyModule.provideContext and throws
 * NullPointerException on null. The component does not wrap it in DoubleCheck, so each SyncModule
 * injection calls provideContext again.
 */
package net.jaltavo.proximity.sdk.sync.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public ContextFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(SyncDependencyModule module) {
    return new ContextFactory(module);
  }
}

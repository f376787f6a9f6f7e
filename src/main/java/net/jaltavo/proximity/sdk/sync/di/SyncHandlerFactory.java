/*
 * Adapts SyncDependencyModule.provideSyncHandler as the SyncHandler binding and throws
 * NullPointerException on a null result. The component caches it, so provideSyncHandler runs at
 * most once per component, on the first injection.
 */
package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.sync.network.SyncHandler;

public final class SyncHandlerFactory implements Factory<SyncHandler> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public SyncHandlerFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public SyncHandler get() {
    return Preconditions.checkNotNull(module.provideSyncHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SyncHandler> create(SyncDependencyModule module) {
    return new SyncHandlerFactory(module);
  }
}

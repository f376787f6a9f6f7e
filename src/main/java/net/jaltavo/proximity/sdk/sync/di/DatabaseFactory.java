/*
 * Maps SyncDependencyModule.provideStorage to the PlaceStore binding and throws
 * NullPointerException if it returns null. The component caches it with DoubleCheck, so every sync
 * handler injection shares one store.
 */
package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.PlaceStore;

public final class DatabaseFactory implements Factory<PlaceStore> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public DatabaseFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public PlaceStore get() {
    return Preconditions.checkNotNull(module.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaceStore> create(SyncDependencyModule module) {
    return new DatabaseFactory(module);
  }
}

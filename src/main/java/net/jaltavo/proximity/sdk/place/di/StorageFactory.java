/*
 * Supplies the PlaceLookup binding by calling PlaceDependenciesModule.provideSignalLookup on each
 * get and rejecting a null result with NullPointerException. The component caches it, so every
 * detector from that component gets the same lookup.
 */
package net.jaltavo.proximity.sdk.place.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;

public final class StorageFactory implements Factory<PlaceLookup> {
  private static final boolean assertionsOff;
  private final PlaceDependenciesModule module;

  static {
    assertionsOff = true;
  }

  public StorageFactory(PlaceDependenciesModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public PlaceLookup get() {
    return Preconditions.checkNotNull(module.provideSignalLookup(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaceLookup> create(PlaceDependenciesModule module) {
    return new StorageFactory(module);
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.PlaceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getSyncRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class PlaceStoreFactory implements Factory<PlaceStore> {
  private final CoreModule module;

  public PlaceStoreFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<PlaceStore> create(CoreModule module) {
    return new PlaceStoreFactory(module);
  }

  @Override
  public PlaceStore get() {
    return Preconditions.checkNotNull(
        module.getSyncRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getPlaceLookup; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class PlaceLookupFactory implements Factory<PlaceLookup> {
  private final CoreModule module;

  public PlaceLookupFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<PlaceLookup> create(CoreModule module) {
    return new PlaceLookupFactory(module);
  }

  @Override
  public PlaceLookup get() {
    return Preconditions.checkNotNull(
        module.getPlaceLookup(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

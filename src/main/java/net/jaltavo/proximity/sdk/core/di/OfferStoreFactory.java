package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.OfferStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getOfferRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class OfferStoreFactory implements Factory<OfferStore> {
  private final CoreModule module;

  public OfferStoreFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<OfferStore> create(CoreModule module) {
    return new OfferStoreFactory(module);
  }

  @Override
  public OfferStore get() {
    return Preconditions.checkNotNull(
        module.getOfferRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

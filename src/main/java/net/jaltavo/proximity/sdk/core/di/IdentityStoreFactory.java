package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getSdkPrefs; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class IdentityStoreFactory implements Factory<IdentityStore> {
  private final CoreModule module;

  public IdentityStoreFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IdentityStore> create(CoreModule module) {
    return new IdentityStoreFactory(module);
  }

  @Override
  public IdentityStore get() {
    return Preconditions.checkNotNull(
        module.getSdkPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getAssetRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class AssetGroupRepositoryFactory implements Factory<AssetGroupRepository> {
  private final CoreModule module;

  public AssetGroupRepositoryFactory(CoreModule module) {
    // This check only runs with Java assertions enabled. Otherwise a null module surfaces as
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  public static Factory<AssetGroupRepository> create(CoreModule module) {
    return new AssetGroupRepositoryFactory(module);
  }

  @Override
  public AssetGroupRepository get() {
    // Calls getAssetRepository, named unlike the returned type, and asks the module on every call.
    return Preconditions.checkNotNull(
        module.getAssetRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

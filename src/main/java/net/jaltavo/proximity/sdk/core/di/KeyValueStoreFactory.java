package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.KeyValueStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getKeyValueStore; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class KeyValueStoreFactory implements Factory<KeyValueStore> {
  private final CoreModule module;

  public KeyValueStoreFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<KeyValueStore> create(CoreModule module) {
    return new KeyValueStoreFactory(module);
  }

  @Override
  public KeyValueStore get() {
    return Preconditions.checkNotNull(
        module.getKeyValueStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

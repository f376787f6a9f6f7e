package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getBeaconRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class BeaconRepositoryFactory implements Factory<BeaconRepository> {
  private final CoreModule module;

  public BeaconRepositoryFactory(CoreModule module) {
    // assert is skipped unless Java assertions are enabled, so a null module fails later in get().
    assert module != null;
    this.module = module;
  }

  public static Factory<BeaconRepository> create(CoreModule module) {
    return new BeaconRepositoryFactory(module);
  }

  @Override
  public BeaconRepository get() {
    // Every call reaches the module, since this factory caches nothing.
    return Preconditions.checkNotNull(
        module.getBeaconRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

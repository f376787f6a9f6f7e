package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.AreaRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getAreaRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class AreaRepositoryFactory implements Factory<AreaRepository> {
  private final CoreModule module;

  public AreaRepositoryFactory(CoreModule module) {
    // With Java assertions disabled this check is skipped, and a null module only fails once get()
    // runs.
    assert module != null;
    this.module = module;
  }

  public static Factory<AreaRepository> create(CoreModule module) {
    return new AreaRepositoryFactory(module);
  }

  @Override
  public AreaRepository get() {
    // No caching here, so every get() asks the module afresh.
    return Preconditions.checkNotNull(
        module.getAreaRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

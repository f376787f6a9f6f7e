package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.DatabaseCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getDatabaseCleaner; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class DatabaseCleanerFactory implements Factory<DatabaseCleaner> {
  private final CoreModule module;

  public DatabaseCleanerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<DatabaseCleaner> create(CoreModule module) {
    return new DatabaseCleanerFactory(module);
  }

  @Override
  public DatabaseCleaner get() {
    return Preconditions.checkNotNull(
        module.getDatabaseCleaner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

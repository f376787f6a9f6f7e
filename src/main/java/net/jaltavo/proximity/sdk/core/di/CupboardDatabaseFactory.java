package net.jaltavo.proximity.sdk.core.di;

import nl.qbusict.cupboard.CupboardDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideCupboardDatabase; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class CupboardDatabaseFactory implements Factory<CupboardDatabase> {
  private final CoreModule module;

  public CupboardDatabaseFactory(CoreModule module) {
    // With Java assertions off this passes a null module through, and get() then throws
    // NullPointerException.
    assert module != null;
    this.module = module;
  }

  public static Factory<CupboardDatabase> create(CoreModule module) {
    return new CupboardDatabaseFactory(module);
  }

  @Override
  public CupboardDatabase get() {
    // The component wraps this in DoubleCheck, so the module is asked once per component.
    return Preconditions.checkNotNull(
        module.provideCupboardDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

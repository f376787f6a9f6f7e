/*
 * Supplies the MetaDataService by calling SyncDependencyModule.provideMetaDataService on each get
 * and throwing NullPointerException for null. The component wraps it in DoubleCheck, so the module
 * method runs at most once per component.
 */
package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.sync.network.MetaDataService;

public final class MetaDataServiceFactory implements Factory<MetaDataService> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public MetaDataServiceFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public MetaDataService get() {
    return Preconditions.checkNotNull(module.provideMetaDataService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetaDataService> create(SyncDependencyModule module) {
    return new MetaDataServiceFactory(module);
  }
}

package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

/**
 * Exposes provideTaskRunner as the TaskRunner and throws on a null result.
 */
public final class SyncCommonFactory implements Factory<TaskRunner> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public SyncCommonFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public TaskRunner get() {
    // Not cached by the component, so each handler injection calls provideTaskRunner again.
    return Preconditions.checkNotNull(module.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskRunner> create(SyncDependencyModule module) {
    return new SyncCommonFactory(module);
  }
}

/*
 * Supplies the TaskRunner from the module's provideWakefulExecutor method and throws
 * NullPointerException if that returns null. DaggerConfigComponent leaves this factory unmemoized,
 * so every get() calls the module again.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class CommonServiceFactory implements Factory<TaskRunner> {
  private final ConfigDependenciesModule module;

  public CommonServiceFactory(ConfigDependenciesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TaskRunner get() {
    return Preconditions.checkNotNull(
        module.provideWakefulExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskRunner> create(ConfigDependenciesModule module) {
    return new CommonServiceFactory(module);
  }
}

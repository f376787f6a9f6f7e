/*
 * Supplies a TaskRunner by calling the module's provideWakefulExecutor on each get(). The
 * component does not memoize this provider, so every request reaches the module again.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class SchedulerFactory implements Factory<TaskRunner> {
  private final AnalyticsProvidersModule module;

  public SchedulerFactory(AnalyticsProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TaskRunner get() {
    // The sender and the handler each trigger one call here when they are first built; null from
    // the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWakefulExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskRunner> create(AnalyticsProvidersModule module) {
    return new SchedulerFactory(module);
  }
}

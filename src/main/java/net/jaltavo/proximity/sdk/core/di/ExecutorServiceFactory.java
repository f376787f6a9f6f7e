package net.jaltavo.proximity.sdk.core.di;

import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideExecutorService; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class ExecutorServiceFactory implements Factory<ExecutorService> {
  private final CoreModule module;

  public ExecutorServiceFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<ExecutorService> create(CoreModule module) {
    return new ExecutorServiceFactory(module);
  }

  @Override
  public ExecutorService get() {
    return Preconditions.checkNotNull(
        module.provideExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

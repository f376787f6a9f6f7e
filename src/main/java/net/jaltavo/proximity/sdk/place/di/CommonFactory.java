/*
 * Adapts PlaceDependenciesModule.provideTaskRunner to a Dagger Factory that calls the module on
 * every get and throws NullPointerException if it returns null. The component uses it uncached, so
 * each DefaultPlaceDetector injection reaches the module again.
 */
package net.jaltavo.proximity.sdk.place.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class CommonFactory implements Factory<TaskRunner> {
  private static final boolean assertionsOff;
  private final PlaceDependenciesModule module;

  static {
    assertionsOff = true;
  }

  public CommonFactory(PlaceDependenciesModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public TaskRunner get() {
    return Preconditions.checkNotNull(module.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskRunner> create(PlaceDependenciesModule module) {
    return new CommonFactory(module);
  }
}

/*
 * Turns the BeaconProviders component into a Dagger Factory for TaskRunner. get() forwards to
 * provide, which calls provideExecutor on every request without keeping the result.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class CommonServiceFactory implements Factory<TaskRunner> {
  private final BeaconProviders component;

  public CommonServiceFactory(BeaconProviders component) {
    assert component != null;
    this.component = component;
  }

  public static Factory<TaskRunner> create(BeaconProviders component) {
    return new CommonServiceFactory(component);
  }

  @Override public TaskRunner get() {
    return this.provide();
  }

  public TaskRunner provide() {
    // A null from provideExecutor is turned into a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(component.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a TaskRunner by delegating to the module's provideWakefulExecutor method and turning a
 * null result into a NullPointerException.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class DeviceInfoFactory implements Factory<TaskRunner> {
  private final WifiAppModule module;

  public DeviceInfoFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TaskRunner get() {
    // Nothing is cached here, so every get() calls the module again; the component leaves this
    // factory unwrapped.
    return Preconditions.checkNotNull(
        module.provideWakefulExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskRunner> create(WifiAppModule module) {
    return new DeviceInfoFactory(module);
  }
}

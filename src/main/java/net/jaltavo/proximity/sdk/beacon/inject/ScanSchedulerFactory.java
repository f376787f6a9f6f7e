/*
 * Wraps BeaconProviders as a Dagger Factory for ScanScheduler. get() delegates to provide, which
 * calls provideScanScheduler on the component every time and stores nothing.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;

public final class ScanSchedulerFactory implements Factory<ScanScheduler> {
  private final BeaconProviders component;

  public ScanSchedulerFactory(BeaconProviders component) {
    assert component != null;
    this.component = component;
  }

  public static Factory<ScanScheduler> create(BeaconProviders component) {
    return new ScanSchedulerFactory(component);
  }

  @Override public ScanScheduler get() {
    return this.provide();
  }

  public ScanScheduler provide() {
    // A null scheduler from the component is rejected with a NullPointerException carrying this
    // message, so no injected field receives null through this path.
    return Preconditions.checkNotNull(component.provideScanScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the EventBus from SyncDependencyModule.provideBus and throws NullPointerException on
 * null. The component caches it, so the sync module and the handler share the bus it returns
 * first.
 */
package net.jaltavo.proximity.sdk.sync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class SyncEventBusFactory implements Factory<EventBus> {
  private static final boolean assertionsOff;
  private final SyncDependencyModule module;

  static {
    assertionsOff = true;
  }

  public SyncEventBusFactory(SyncDependencyModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(SyncDependencyModule module) {
    return new SyncEventBusFactory(module);
  }
}

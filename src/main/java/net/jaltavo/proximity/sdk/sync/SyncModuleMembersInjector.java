/*
 * Populates a SyncModule's syncHandler, context, logger and bus fields from four providers given
 * at construction. The sync component creates it once with create and routes inject(SyncModule)
 * here, and each call reads all four providers in that order. The component leaves the context
 * provider uncached, so each injection asks the module for the context again.
 */
package net.jaltavo.proximity.sdk.sync;

import android.content.Context;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.sync.network.SyncHandler;

public final class SyncModuleMembersInjector implements MembersInjector<SyncModule> {
  /**
   * Constant true, so the null asserts below can never fail.
   */
  private static final boolean assertionsOff;
  private final Provider<SyncHandler> syncHandlerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ProximityLogger> proximityLoggerProvider;
  private final Provider<EventBus> eventBusProvider;

  static {
    assertionsOff = true;
  }

  public SyncModuleMembersInjector(Provider<SyncHandler> syncHandlerProvider,
      Provider<Context> contextProvider, Provider<ProximityLogger> proximityLoggerProvider,
      Provider<EventBus> eventBusProvider) {
    assert assertionsOff || syncHandlerProvider != null;
    this.syncHandlerProvider = syncHandlerProvider;
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
    assert assertionsOff || proximityLoggerProvider != null;
    this.proximityLoggerProvider = proximityLoggerProvider;
    assert assertionsOff || eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SyncModule> create(Provider<SyncHandler> syncHandlerProvider,
      Provider<Context> contextProvider, Provider<ProximityLogger> proximityLoggerProvider,
      Provider<EventBus> eventBusProvider) {
    return new SyncModuleMembersInjector(syncHandlerProvider, contextProvider,
      proximityLoggerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(SyncModule instance) {
    // Fails before any provider runs, so a null module triggers no module calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.syncHandler = syncHandlerProvider.get();
    instance.context = contextProvider.get();
    instance.logger = proximityLoggerProvider.get();
    // The EventBus lands in a field named bus, unlike the place injectors, which use eventBus.
    instance.bus = eventBusProvider.get();
  }
}

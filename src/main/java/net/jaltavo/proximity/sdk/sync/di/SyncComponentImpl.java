/*
 * Builds the sync feature's object graph from one SyncDependencyModule. The Builder insists on the
 * module, and the constructor runs initialize once. initialize wraps each module method in a
 * Factory, caches most of them through DoubleCheck, and passes them to two members injectors; the
 * inject methods only delegate to those injectors. Both injectors share the logger and event bus
 * providers, so a SyncModule and a MetaDataSyncHandler from the same component get the same logger
 * and bus.
 */
package net.jaltavo.proximity.sdk.sync.di;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore;
import net.jaltavo.proximity.sdk.sync.SyncModule;
import net.jaltavo.proximity.sdk.sync.SyncModuleMembersInjector;
import net.jaltavo.proximity.sdk.sync.network.MetaDataService;
import net.jaltavo.proximity.sdk.sync.network.MetaDataSyncHandler;
import net.jaltavo.proximity.sdk.sync.network.SyncHandler;
import net.jaltavo.proximity.sdk.sync.network.SyncManagerMembersInjector;

public final class SyncComponentImpl implements SyncComponent {
  private static final boolean assertionsOff;
  private Provider<SyncHandler> syncHandlerProvider;
  private Provider<Context> contextProvider;
  private Provider<ProximityLogger> proximityLoggerProvider;
  private Provider<EventBus> eventBusProvider;
  private MembersInjector<SyncModule> syncModuleInjector;
  private Provider<MetaDataService> metaDataServiceProvider;
  private Provider<PlaceStore> placeStoreProvider;
  private Provider<TaskRunner> taskRunnerProvider;
  private Provider<Timer> timerProvider;
  private Provider<IdentityStore> identityStoreProvider;
  private MembersInjector<MetaDataSyncHandler> syncServiceInjector;

  static {
    assertionsOff = true;
  }

  /**
   * Private so that instances come only from Builder.build, after the module has been checked.
   */
  private SyncComponentImpl(Builder builder) {
    assert assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must exist before the injectors are created, because create takes the provider
   * references at that moment. Moving an injector line up would hand it null.
   */
  private void initialize(final Builder builder) {
    this.syncHandlerProvider = DoubleCheck.provider(SyncHandlerFactory.create(builder.module));
    // Left uncached, so each SyncModule injection calls provideContext again.
    this.contextProvider = ContextFactory.create(builder.module);
    this.proximityLoggerProvider =
        DoubleCheck.provider(SyncProximityLoggerFactory.create(builder.module));
    this.eventBusProvider = DoubleCheck.provider(SyncEventBusFactory.create(builder.module));
    this.syncModuleInjector =
        SyncModuleMembersInjector.create(syncHandlerProvider, contextProvider,
      proximityLoggerProvider, eventBusProvider);
    this.metaDataServiceProvider = DoubleCheck.provider(MetaDataServiceFactory.create(builder.module));
    this.placeStoreProvider = DoubleCheck.provider(DatabaseFactory.create(builder.module));
    // Uncached like the context, so provideTaskRunner runs each time a handler is injected.
    this.taskRunnerProvider = SyncCommonFactory.create(builder.module);
    this.timerProvider = DoubleCheck.provider(TimerFactory.create(builder.module));
    this.identityStoreProvider = DoubleCheck.provider(AnalyticsFactory.create(builder.module));
    // The handler injector reuses the cached logger and bus providers made for the module
    // injector, plus five providers of its own.
    this.syncServiceInjector = SyncManagerMembersInjector.create(metaDataServiceProvider,
      proximityLoggerProvider, eventBusProvider, placeStoreProvider, taskRunnerProvider, timerProvider,
      identityStoreProvider);
  }

  @Override
  public void inject(SyncModule module) {
    syncModuleInjector.injectMembers(module);
  }

  @Override
  public void inject(MetaDataSyncHandler service) {
    syncServiceInjector.injectMembers(service);
  }

  public static final class Builder {
    private SyncDependencyModule module;

    private Builder() {}

    public Builder setModule(SyncDependencyModule module) {
      // A null module is rejected here with NullPointerException. build then only guards against
      // setModule never being called, and names the missing module class in its
      // IllegalStateException.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public SyncComponent build() {
      if (module == null) {
        throw new IllegalStateException(SyncDependencyModule.class.getCanonicalName()
            + " must be set");
      }
      return new SyncComponentImpl(this);
    }
  }
}

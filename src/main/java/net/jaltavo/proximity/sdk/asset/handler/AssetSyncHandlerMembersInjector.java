/*
 * Copies one object from each of eight providers into the fields of a DefaultAssetHandler that has
 * already been constructed. The constructor or create keeps the providers, and injectMembers is
 * then called on each handler, with no other state shared between calls. Each field gets whatever
 * its provider returns at that moment, so whether two handlers share an instance is up to the
 * provider.
 */
package net.jaltavo.proximity.sdk.asset.handler;

import dagger.MembersInjector;

/**
 * Fills the injectable fields of an already built DefaultAssetHandler from eight providers.
 */
public final class AssetSyncHandlerMembersInjector implements MembersInjector<DefaultAssetHandler> {
  /**
   * Providers are kept rather than resolved here, so no dependency is fetched until injectMembers
   * runs.
   */
  private final javax.inject.Provider<android.content.Context> context;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  private final javax.inject.Provider<de.greenrobot.event.EventBus> eventBus;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.asset.network.AssetDataService> assetDataService;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.common.TaskRunner> taskRunner;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.identity.IdentityStore> identityStore;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.common.Timer> timer;

  public AssetSyncHandlerMembersInjector(javax.inject.Provider<android.content.Context> context, javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.asset.network.AssetDataService> assetDataService, javax.inject.Provider<net.jaltavo.proximity.sdk.core.common.TaskRunner> taskRunner, javax.inject.Provider<net.jaltavo.proximity.sdk.core.identity.IdentityStore> identityStore, javax.inject.Provider<net.jaltavo.proximity.sdk.core.common.Timer> timer) {  
    // These asserts run only when assertions are enabled; with them off, a null provider is stored
    // and fails later with a NullPointerException inside injectMembers.
    assert context != null;
    this.context = context;
    assert logger != null;
    this.logger = logger;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert assetGroupRepository != null;
    this.assetGroupRepository = assetGroupRepository;
    assert assetDataService != null;
    this.assetDataService = assetDataService;
    assert taskRunner != null;
    this.taskRunner = taskRunner;
    assert identityStore != null;
    this.identityStore = identityStore;
    assert timer != null;
    this.timer = timer;
  }

  public static MembersInjector<DefaultAssetHandler> create(javax.inject.Provider<android.content.Context> context, javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.asset.network.AssetDataService> assetDataService, javax.inject.Provider<net.jaltavo.proximity.sdk.core.common.TaskRunner> taskRunner, javax.inject.Provider<net.jaltavo.proximity.sdk.core.identity.IdentityStore> identityStore, javax.inject.Provider<net.jaltavo.proximity.sdk.core.common.Timer> timer) {  
      // Passes the eight providers straight to the constructor; each has a distinct type, so a
      // swapped argument fails to compile.
      return new AssetSyncHandlerMembersInjector(context, logger, eventBus, assetGroupRepository, assetDataService, taskRunner, identityStore, timer);
  }

  @Override
  public void injectMembers(DefaultAssetHandler instance) {
    // A null handler is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are read in this order; if one throws, the fields before it are already set and
    // the rest keep their previous values.
    instance.context = context.get();
    instance.logger = logger.get();
    instance.eventBus = eventBus.get();
    instance.assetRepository = assetGroupRepository.get();
    instance.assetDataService = assetDataService.get();
    // TaskRunner instance goes into wakefulExecutor.
    instance.wakefulExecutor = taskRunner.get();
    // The IdentityStore is stored in the sdkPrefs field.
    instance.sdkPrefs = identityStore.get();
    instance.timer = timer.get();
  }
}

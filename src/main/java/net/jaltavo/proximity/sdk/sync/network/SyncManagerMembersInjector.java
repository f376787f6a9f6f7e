/*
 * Fills the dependency fields of a MetaDataSyncHandler from seven providers. The providers are
 * stored once, through the constructor or create(). Each later injectMembers call asks every
 * provider for a value and writes it straight into the handler's fields, so those fields must be
 * non-private and reachable from this package.
 */
package net.jaltavo.proximity.sdk.sync.network;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore;

public final class SyncManagerMembersInjector implements MembersInjector<MetaDataSyncHandler> {
  private final Provider<MetaDataService> metaDataService;

  private final Provider<ProximityLogger> logger;

  private final Provider<EventBus> eventBus;

  private final Provider<PlaceStore> placeStore;

  private final Provider<TaskRunner> taskRunner;

  private final Provider<Timer> timer;

  private final Provider<IdentityStore> identityStore;

  public SyncManagerMembersInjector(
      Provider<MetaDataService> metaDataService,
      Provider<ProximityLogger> logger,
      Provider<EventBus> eventBus,
      Provider<PlaceStore> placeStore,
      Provider<TaskRunner> taskRunner,
      Provider<Timer> timer,
      Provider<IdentityStore> identityStore) {
    // Assert statements run only when assertions are enabled. Without them, a null provider is
    // stored silently and only fails as a NullPointerException on the first injectMembers call.
    assert metaDataService != null;
    this.metaDataService = metaDataService;
    assert logger != null;
    this.logger = logger;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert placeStore != null;
    this.placeStore = placeStore;
    assert taskRunner != null;
    this.taskRunner = taskRunner;
    assert timer != null;
    this.timer = timer;
    assert identityStore != null;
    this.identityStore = identityStore;
  }

  public static MembersInjector<MetaDataSyncHandler> create(
      Provider<MetaDataService> metaDataService,
      Provider<ProximityLogger> logger,
      Provider<EventBus> eventBus,
      Provider<PlaceStore> placeStore,
      Provider<TaskRunner> taskRunner,
      Provider<Timer> timer,
      Provider<IdentityStore> identityStore) {
    return new SyncManagerMembersInjector(
        metaDataService, logger, eventBus, placeStore, taskRunner, timer, identityStore);
  }

  @Override
  public void injectMembers(MetaDataSyncHandler instance) {
    // A null target fails here, before any provider is asked for a value, so no provider work is
    // done for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.metaDataService = metaDataService.get();
    instance.logger = logger.get();
    instance.bus = eventBus.get();
    // Provider names and field names differ from here on: the place store goes into
    // syncRepository, the task runner into wakefulExecutor and the identity store into sdkPrefs.
    // Keep this mapping when adding or renaming fields.
    instance.syncRepository = placeStore.get();
    instance.wakefulExecutor = taskRunner.get();
    instance.timer = timer.get();
    instance.sdkPrefs = identityStore.get();
  }
}

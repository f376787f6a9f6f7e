/*
 * Singleton that sends position updates to registered zone watchers. init creates the instance
 * once and subscribes it to PositionModule. Before init, getInstance returns null. Watchers are
 * added and removed under the instance lock. onPositionUpdate calls each watcher on a copy of the
 * list. destroy clears the singleton and unsubscribes, so init can run again afterwards.
 */
package com.brinovo.android.backspin.zone;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.zone.watcher.ZoneWatcher;

import java.util.LinkedList;
import java.util.List;

/**
 * Zones module. Entry point for watching zones and their associated events.
 */
public class ZoneModule extends BaseModule implements PositionUpdateListener {

  private static ZoneModule instance;
  private List<ZoneWatcher> watchers = new LinkedList<>();

  private ZoneModule() {
    // nothing to do
  }

  /**
   * A second call before destroy throws AlreadyInitializedError. The instance is published before
   * it subscribes to PositionModule.
   */
  public static void init(@NonNull Context context) {
    if (instance != null) {
      throw new AlreadyInitializedError("ZoneModule");
    }
    Logger.Zone.i("initializing zone-module");
    instance = new ZoneModule();
    instance.setContext(context);
    PositionModule.getInstance().addPositionUpdateListener(instance);
  }

  public static ZoneModule getInstance() {
    return instance;
  }

  @Override
  public synchronized void destroy() {
    // Clearing the static reference lets ZoneWatcher.start and stop detect the missing module.
    instance = null;
    PositionModule.getInstance().removePositionUpdateListener(this);
    super.destroy();
  }

  /**
   * Rejects watchers with no zones or no listener, so onUpdate never calls a null listener for
   * watchers added here. Duplicates are found with equals, which ZoneWatcher leaves as identity.
   */
  public synchronized boolean addWatcher(ZoneWatcher watcher) {
    if (watcher.getZonesOfInterest().isEmpty()) {
      Logger.Zone.w("zone watcher has no zones of interest");
      return false;
    }
    if (watcher.getEventListener() == null) {
      Logger.Zone.w("zone watcher has no event listener");
      return false;
    }
    if (watchers.contains(watcher)) {
      Logger.Zone.w("zone watcher is already watching");
      return false;
    } else {
      return watchers.add(watcher);
    }
  }

  public synchronized boolean removeWatcher(ZoneWatcher watcher) {
    return watchers.remove(watcher);
  }

  @Override
  public void onPositionUpdate(Position position) {
    Logger.Zone.i("triggerZones");
    List<ZoneWatcher> snapshot;
    synchronized (this) {
      // The copy lets watchers run outside the lock, so a listener may add or remove watchers
      // during a callback without changing the list being iterated.
      snapshot = new LinkedList<>(watchers);
    }
    if (snapshot.size() > 0) {
      for (ZoneWatcher watcher : snapshot) {
        watcher.onUpdate(position);
      }
    }
  }
}

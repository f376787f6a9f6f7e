package com.brinovo.android.backspin.zone.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.zone.model.ZoneEvent;

/**
 * Listener for zone enter and exit events, including the accompanied parsed zone objects.
 */
public interface OnZoneEventListener {

  /**
   * Triggered when an event occurs for a zone of the watcher this listener is attached to.
   * This method is called from a worker thread and thus should not run for too long, or
   * disturb/interact with other functionalities. If you have to do some time consuming stuff,
   * please trigger a new worker thread or create an {@link android.os.AsyncTask}.
   *
   * @param event The zone and event type.
   */
  @WorkerThread
  void onZoneEvent(ZoneEvent event);
}

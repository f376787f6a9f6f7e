package com.brinovo.android.backspin.zone.watcher;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.exception.NotInitializedError;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.zone.ZoneModule;
import com.brinovo.android.backspin.zone.listener.OnZoneEventListener;
import com.brinovo.android.backspin.zone.model.Zone;
import com.brinovo.android.backspin.zone.model.ZoneEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Zone watcher implementation. This keeps a list of {@link Zone} objects and listens for
 * {@link Position} updates, to notify certain changes, like when a position got inside
 * or outside a zone.
 *
 * Important note: The {@link ZoneEvent} notifications will be thrown by a separate worker thread
 * and not from the main thread. Do not forget to use {@link android.app.Activity#runOnUiThread(Runnable)} or
 * {@link android.os.AsyncTask} if you want to directly implement some UI updates or whatever.
 */
public class ZoneWatcher {

  /**
   * Zones are compared with contains and remove, which use equals; Zone does not override it, so
   * identity counts.
   */
  private List<Zone> zonesOfInterest = new LinkedList<>();
  private List<Zone> enteredZones = new LinkedList<>();
  private OnZoneEventListener listener;

  public ZoneWatcher() {
    // nothing to do
  }

  private ZoneWatcher(@NonNull OnZoneEventListener listener) {
    this();
    this.listener = listener;
  }

  /**
   * The given list is used directly, so later changes to it change what is watched.
   */
  public ZoneWatcher(@NonNull List<Zone> zonesOfInterest, @NonNull OnZoneEventListener listener) {
    this(listener);
    this.zonesOfInterest = zonesOfInterest;
  }

  public ZoneWatcher(@NonNull Zone zoneOfInterest, @NonNull OnZoneEventListener listener) {
    this(listener);
    this.zonesOfInterest.add(zoneOfInterest);
  }

  /**
   * For each zone, at most one of ENTER or EXIT fires, always followed by INSIDE or OUTSIDE for
   * the same update.
   */
  public void onUpdate(@NonNull Position position) {
    for (Zone zone : zonesOfInterest) {
      boolean containsNow = zone.contains(position);
      boolean mEnteredAlready = enteredZones.contains(zone);
      // User exits zone.
      if (mEnteredAlready && !containsNow) {
        // Removed before the listener is called, so getEnteredZones inside the callback already
        // reflects the exit.
        enteredZones.remove(zone);
        // Throws a NullPointerException if no listener was set.
        listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.EXIT));
        notifyOutside(zone);
      }
      // User enters zone.
      if (!mEnteredAlready && containsNow) {
        // Added before notifying so the listener already sees the zone as entered.
        enteredZones.add(zone);
        listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.ENTER));
        notifyInside(zone);
      }
      // User is already inside zone.
      if (mEnteredAlready && containsNow) {
        notifyInside(zone);
      }
      // User is already outside zone.
      if (!mEnteredAlready && !containsNow) {
        notifyOutside(zone);
      }
    }
  }

  /**
   * Adds a new zone to this watcher.
   *
   * @param zone The zone to add.
   * @return The watcher instance to keep the fluent building interface.
   */
  @NonNull
  public ZoneWatcher addZone(@NonNull Zone zone) {
    zonesOfInterest.add(zone);
    return this;
  }

  /**
   * Adds new zones to this watcher.
   *
   * @param zones The zones to add.
   * @return The watcher instance to keep the fluent building interface.
   */
  @NonNull
  public ZoneWatcher addZones(@NonNull Zone... zones) {
    Collections.addAll(this.zonesOfInterest, zones);
    return this;
  }

  /**
   * Adds new zones to this watcher.
   *
   * @param zones The zone list to add.
   * @return The watcher instance to keep the fluent building interface.
   */
  @NonNull
  public ZoneWatcher addZones(@NonNull List<Zone> zones) {
    zonesOfInterest.addAll(zones);
    return this;
  }

  /**
   * Sets a zone event listeners for this watcher.
   *
   * @param listener The listener to announce the zone events.
   * @return The watcher instance to keep the fluent building interface.
   */
  @NonNull
  public ZoneWatcher setListener(@NonNull OnZoneEventListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Starts the watcher and thus sends zone events on position updates. It registers itself
   * at the singleton {@link ZoneModule} instance to get {@link Position} update events.
   *
   * @return The watcher instance to keep the fluent building interface.
   */
  @NonNull
  public ZoneWatcher start() {
    // Throws when ZoneModule was not initialized; registration may still be refused, and that
    // result is ignored.
    if (ZoneModule.getInstance() == null) {
      throw new NotInitializedError("ZoneModule");
    } else {
      ZoneModule.getInstance().addWatcher(this);
    }
    return this;
  }

  /**
   * Stops the watcher, thus not observing anything and sending zone events.
   *
   * @return The watcher instance to keep the fluent building interface.
   */
  @NonNull
  public ZoneWatcher stop() {
    if (ZoneModule.getInstance() == null) {
      throw new NotInitializedError("ZoneModule");
    } else {
      // Removing a watcher that was never started has no effect.
      ZoneModule.getInstance().removeWatcher(this);
    }
    return this;
  }

  private void notifyInside(Zone zone) {
    listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.INSIDE));
  }

  private void notifyOutside(Zone zone) {
    listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.OUTSIDE));
  }

  /**
   * Returns a copy, so changes to it do not affect the watcher.
   */
  public List<Zone> getZonesOfInterest() {
    return new LinkedList<>(zonesOfInterest);
  }

  public List<Zone> getEnteredZones() {
     return new LinkedList<>(enteredZones);
  }

  public OnZoneEventListener getEventListener() {
    return listener;
  }
}

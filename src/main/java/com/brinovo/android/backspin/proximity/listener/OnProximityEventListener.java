package com.brinovo.android.backspin.proximity.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.proximity.model.ProximityEvent;

/**
 * An {@link OnProximityEventListener} is able to get notified about
 * proximity events.
 *
 * @see ProximityWatcher
 */
@SuppressWarnings("unused")
public interface OnProximityEventListener {

    /**
     * When a {@link ProximityWatcher} detects an event, this callback
     * gets notified. This method is called on a worker thread and can be
     * used for lengthy processing.
     *
     * @param event the proximity event
     */
    @WorkerThread
    void onProximityEvent(ProximityEvent event);

}

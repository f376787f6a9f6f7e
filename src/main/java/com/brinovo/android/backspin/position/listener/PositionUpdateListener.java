package com.brinovo.android.backspin.position.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.position.model.Position;

/**
 * Interface to implement in order to get notified about a new position update.
 *
 * @see Position
 */
@SuppressWarnings("unused")
public interface PositionUpdateListener {

    /**
     * Called every time the position changes. This method is called on a worker thread which
     * can be used for lengthy processing.
     *
     * @param position the new position
     */
    @WorkerThread
    void onPositionUpdate(Position position);

}

package com.brinovo.android.backspin.navigation.task;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.navigation.model.DestinationInternal;

/**
 * Receives destination-reached callbacks from navigation work off the main thread.
 */
public interface DestinationReachedListenerInternal {

    /**
     * Notifies the destination has been reached by the user.
     *
     * @param destinationInternal reference to the reached destination.
     */
    @WorkerThread
    void onDestinationReached(DestinationInternal destinationInternal);
}

package com.brinovo.android.backspin.navigation.task;

import android.support.annotation.WorkerThread;

/**
 * Called on a worker thread, so implementations must not touch UI directly.
 */
public interface NavigationFinishedListener {

    /**
     * Notifies the navigation has been finished by the user.
     */
    @WorkerThread
    void onNavigationFinished();
}

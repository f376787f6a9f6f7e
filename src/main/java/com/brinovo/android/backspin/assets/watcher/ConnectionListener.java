/*
 * Callback pair for a connection being made and lost, marked for delivery on a worker thread.
 */
package com.brinovo.android.backspin.assets.watcher;

import android.support.annotation.WorkerThread;

public interface ConnectionListener {

    @WorkerThread
    void onConnected();

    @WorkerThread
    void onDisconnected();
}

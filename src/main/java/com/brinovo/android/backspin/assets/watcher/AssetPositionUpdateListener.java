/*
 * Callback that receives each non-null AssetPosition update, marked for delivery on a worker
 * thread rather than the main thread.
 */
package com.brinovo.android.backspin.assets.watcher;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.assets.model.AssetPosition;

public interface AssetPositionUpdateListener {

    @WorkerThread
    void onPositionUpdate(@NonNull AssetPosition position);
}

/*
 * Callback that receives one ZoneAlert at a time, marked for delivery on a worker thread.
 */
package com.brinovo.android.backspin.assets.watcher;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.assets.model.ZoneAlert;

public interface AssetAlertListener {

    @WorkerThread
    void onAlert(ZoneAlert alert);
}

/*
 * Callback that receives processed per-beacon results; it is annotated to run on a worker thread
 * rather than the main thread.
 */
package com.brinovo.android.backspin.scan.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public interface ScanUpdateListener {

    @WorkerThread
    void onScanUpdate(List<BeaconScanResult> scanResults);
}

/*
 * Callback that receives each batch of raw scan entries; it is annotated to run on a worker thread
 * rather than the main thread.
 */
package com.brinovo.android.backspin.scan.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.List;

public interface RawScanUpdateListener {

    @WorkerThread
    void onBeaconScan(List<BeaconScanEntry> beaconScanEntries);
}

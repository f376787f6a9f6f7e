/*
 * Contract that takes injected scan entries and exposes recorded snapshots, both as the whole
 * collection, which is never null, and as the current snapshot, which may be null.
 */
package com.brinovo.android.backspin.scan.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import java.util.List;

public interface ScanEntryFaker {

    void inject(List<BeaconScanEntry> entries);

    @NonNull
    ScanResults getScanSnapshots();

    @Nullable
    ScanSnapshot getCurrentSnapshot();
}

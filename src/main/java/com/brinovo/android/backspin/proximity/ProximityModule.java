package com.brinovo.android.backspin.proximity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.proximity.watcher.ProximityWatcher;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The proximity module detects beacon enters and exits.
 * Add {@link ProximityWatcher}s to listen for beacons.
 *
 * @see ProximityEvent for information about what an event contains
 * @see ProximityWatcher for more info how to add a watcher
 */
public class ProximityModule extends BaseModule implements ScanUpdateListener {

    /**
     * Single process-wide instance; init creates it and destroy clears it so init can run again
     * afterwards.
     */
    private static ProximityModule instance;

    private List<ProximityWatcher> watchers = new LinkedList<>();

    /**
     * Initializes the given module.
     *
     * @param context any context
     */
    public static void init(@NonNull Context context) {
        // A second init without destroy is rejected, which keeps only one module registered as a
        // scan listener.
        if (instance != null) {
            throw new AlreadyInitializedError("ProximityModule");
        }
        Logger.Proximity.i("initializing proximity-module");

        instance = new ProximityModule();
        instance.setContext(context);

        // ScanModule must already be initialized, otherwise getInstance returns nothing to
        // register with.
        ScanModule.getInstance().addScanUpdateListener(instance);
    }

    /**
     * Returns the current instance of this module.
     *
     * @return the current instance of this module
     */
    public static ProximityModule getInstance() {
        return instance;
    }

    private ProximityModule() { }

    @Override
    public synchronized void destroy() {
        // Cleared first so watchers calling start or stop after this point fail with
        // NotInitializedError instead of reaching a destroyed module.
        instance = null;
        ScanModule.getInstance().removeScanUpdateListener(this);
        super.destroy();
    }

    /**
     * Registers a new proximity watcher.
     *
     * @param watcher the watcher to add
     */
    public synchronized boolean addWatcher(ProximityWatcher watcher) {
        // A watcher is only accepted with at least one beacon, a listener and no prior
        // registration; each rejection returns false rather than throwing.
        if (watcher.getBeaconsOfInterest().isEmpty()) {
            Logger.Proximity.w("proximity watcher has no beacons of interest");
            return false;
        }

        if (watcher.getEventListener() == null) {
            Logger.Proximity.w("proximity watcher has no event listener");
            return false;
        }

        if (watchers.contains(watcher)) {
            Logger.Proximity.w("proximity watcher is already watching");
            return false;
        }

        return watchers.add(watcher);
    }

    /**
     * Removes a registered proximity watcher.
     *
     * @param watcher the watcher to remove
     */
    public synchronized boolean removeWatcher(ProximityWatcher watcher) {
        return watchers.remove(watcher);
    }

    @Override
    public void onScanUpdate(List<BeaconScanResult> results) {
        Logger.Proximity.i("triggerProximity");
        List<ProximityWatcher> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(watchers);
        }
        if (snapshot.size() > 0) {
            for (ProximityWatcher watcher : snapshot) {
                watcher.onUpdate(results);
            }
        }
    }

}

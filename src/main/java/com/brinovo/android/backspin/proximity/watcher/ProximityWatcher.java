package com.brinovo.android.backspin.proximity.watcher;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.exception.NotInitializedError;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.proximity.listener.OnProximityEventListener;
import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A proximity watcher observes your scanned beacons and notifies you about enter
 * and exit events for each distance step.
 * <p>
 * A watcher is created using a builder model.
 * <pre>
 * ProximityWatcher watcher = new ProximityWatcher()
 *                      .addBeacon(beacon)
 *                      .addBeacons(beaconsArray)
 *                      .setListener(this);
 * </pre>
 *
 * @see ProximityModule
 * @see ProximityEvent
 */
@SuppressWarnings("unused")
public class ProximityWatcher {

    private Map<String, Beacon> beaconsOfInterest = new HashMap<>();
    private Map<String, Double> latestBeaconDistances = new HashMap<>();
    private OnProximityEventListener eventListener;

    public ProximityWatcher() { }

    private ProximityWatcher(@NonNull OnProximityEventListener listener) {
        this();
        this.eventListener = listener;
    }

    /**
     * Constructs a new {@link ProximityWatcher} out of the given beacons and a listener.
     *
     * @param beaconsOfInterest a list of beacons
     * @param listener          an {@link OnProximityEventListener}
     */
    public ProximityWatcher(@NonNull List<Beacon> beaconsOfInterest,
                            @NonNull OnProximityEventListener listener) {
        this(listener);
        this.addBeacons(beaconsOfInterest);
    }

    /**
     * Constructs a new {@link ProximityWatcher} out of the given beacon and a listener.
     *
     * @param beaconOfInterest a beacon
     * @param listener         an {@link OnProximityEventListener}
     */
    public ProximityWatcher(@NonNull Beacon beaconOfInterest,
                            @NonNull OnProximityEventListener listener) {
        this(listener);
        this.addBeacon(beaconOfInterest);
    }

    /**
     * Do not use this by hand. This method is called by the proximity
     * module every time the beacon scan got updated.
     *
     * @param beaconScanResults the last beacon scan
     */
    public void onUpdate(List<BeaconScanResult> beaconScanResults) {
        // Distances are tracked per beacon identifier. A beacon never seen before starts at
        // Double.MAX_VALUE, so its first reading only produces enters.
        for (BeaconScanResult result : beaconScanResults) {
            String identifier = result.getBeacon().getBeaconIdentifier();
            if (beaconsOfInterest.keySet().contains(identifier)) {
                double oldDistance = latestBeaconDistances.containsKey(identifier) ? latestBeaconDistances.get(identifier) : Double.MAX_VALUE;
                // Moving away: exits are fired for every step whose bound lies between the old and
                // new distance.
                if (result.getDistance() > oldDistance) {
                    notifyExits(result.getBeacon(), oldDistance, result.getDistance());
                } else if (result.getDistance() < oldDistance) {
                    Beacon beacon = result.getBeacon();
                    double distance = result.getDistance();
                    // Walks from the farthest step to the nearest, entering each step that now
                    // contains the beacon but did not before. It stops at the first step the
                    // beacon is outside of. Example: old 10, new 0.5 gives ENTER NEAR and ENTER
                    // IMMEDIATE, but not FAR.
                    for (int i = ProximityEvent.Distance.values().length - 1; i >= 0; i--) {
                        ProximityEvent.Distance level = ProximityEvent.Distance.values()[i];
                        if (distance <= level.getMeters()) {
                            if (oldDistance > level.getMeters()) {
                                notifyEvent(beacon, ProximityEvent.Type.ENTER, level);
                            }
                        } else {
                            break;
                        }
                    }
                }
                latestBeaconDistances.put(identifier, result.getDistance());
            }
        }
        // Iterates over a copy because entries are removed inside the loop. A tracked beacon
        // missing from this scan is treated as moving to infinity, so it exits every step it was
        // inside and is forgotten.
        for (Map.Entry<String, Double> entry : new LinkedList<>(latestBeaconDistances.entrySet())) {
            if (!containsBeacon(beaconScanResults, entry.getKey())) {
                notifyExits(
                        beaconsOfInterest.get(entry.getKey()),
                        entry.getValue(),
                        Double.MAX_VALUE
                );
                latestBeaconDistances.remove(entry.getKey());
            }
        }
    }

    private static Map<String, Beacon> toBeaconMap(List<Beacon> beacons) {
        Map<String, Beacon> beaconMap = new HashMap<>();
        for (Beacon beacon : beacons) {
            beaconMap.put(beacon.getBeaconIdentifier(), beacon);
        }
        return beaconMap;
    }

    private static boolean containsBeacon(List<BeaconScanResult> list, String identifier) {
        for (BeaconScanResult scanResult : list) {
            if (scanResult.getBeacon().getBeaconIdentifier().equals(identifier)) {
                return true;
            }
        }
        return false;
    }

    private void notifyExits(Beacon beacon, double from, double below) {
        // Walks from the nearest step outward, stopping at the first bound the new distance does
        // not exceed. Example: from 0.5 to 10 gives EXIT IMMEDIATE and EXIT NEAR.
        for (int i = 0; i < ProximityEvent.Distance.values().length; i++) {
            ProximityEvent.Distance level = ProximityEvent.Distance.values()[i];
            if (below > level.getMeters()) {
                if (from <= level.getMeters()) {
                    notifyEvent(beacon, ProximityEvent.Type.EXIT, level);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Events are dropped silently if no listener is set.
     */
    private void notifyEvent(Beacon beacon, ProximityEvent.Type type, ProximityEvent.Distance distance) {
        if (eventListener != null) {
            eventListener.onProximityEvent(new ProximityEvent(beacon, type, distance));
        }
    }

    /**
     * Adds one beacon to the list of beacons to proximity observe.
     *
     * @param beacon a beacon to observe
     * @return this watcher object
     */
    @NonNull
    public ProximityWatcher addBeacon(@NonNull Beacon beacon) {
        // Keyed by beacon identifier, so adding a beacon with the same identifier replaces the
        // earlier one.
        beaconsOfInterest.put(beacon.getBeaconIdentifier(), beacon);
        return this;
    }

    /**
     * Adds an array of beacons to the list of beacons to proximity observe.
     *
     * @param beaconsOfInterest an array of beacons to observe
     * @return this watcher object
     */
    @NonNull
    public ProximityWatcher addBeacons(@NonNull Beacon... beaconsOfInterest) {
        this.beaconsOfInterest.putAll(toBeaconMap(Arrays.asList(beaconsOfInterest)));
        return this;
    }

    /**
     * Adds a list of beacons to the list of beacons to proximity observe.
     *
     * @param beaconsOfInterest a list of beacons to observe
     * @return this watcher object
     */
    @NonNull
    public ProximityWatcher addBeacons(@NonNull List<Beacon> beaconsOfInterest) {
        this.beaconsOfInterest.putAll(toBeaconMap(beaconsOfInterest));
        return this;
    }

    /**
     * Sets a new listener for this proximity watcher which then gets notified
     * about changes.
     *
     * @param listener the listener gets notified
     * @return this watcher object
     * @see ProximityEvent
     */
    @NonNull
    public ProximityWatcher setListener(@NonNull OnProximityEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    /**
     * Starts this proximity watcher after you have declared
     * all needed beacons and a listener.
     *
     * @see ProximityModule
     * @see ProximityWatcher#stop()
     */
    @NonNull
    public ProximityWatcher start() {
        // start and stop need an initialized ProximityModule. The boolean result from add or
        // remove is discarded.
        if (ProximityModule.getInstance() == null) {
            throw new NotInitializedError("ProximityModule");
        }

        ProximityModule.getInstance().addWatcher(this);
        return this;
    }

    /**
     * Stops this proximity watcher.
     *
     * @see ProximityModule
     * @see ProximityWatcher#start()
     */
    @NonNull
    public ProximityWatcher stop() {
        if (ProximityModule.getInstance() == null) {
            throw new NotInitializedError("ProximityModule");
        }

        ProximityModule.getInstance().removeWatcher(this);
        return this;
    }

    /**
     * Returns a map of all beacons of interest.
     *
     * @return a beacon map
     */
    public Map<String, Beacon> getBeaconsOfInterest() {
        // Returns a copy, so callers cannot change the watched set through it.
        return new HashMap<>(beaconsOfInterest);
    }

    /**
     * Returns a map containing the latest beacon updates with the associated distances.
     *
     * @return a map of beacons with their current distance
     */
    public Map<String, Double> getLatestBeaconDistances() {
        return new HashMap<>(latestBeaconDistances);
    }

    /**
     * Returns the current event listener this proximity watcher is using.
     *
     * @return the current event listener
     * @see OnProximityEventListener
     */
    public OnProximityEventListener getEventListener() {
        return eventListener;
    }
}

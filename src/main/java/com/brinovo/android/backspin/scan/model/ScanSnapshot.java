/*
 * One timed capture of scan entries together with motion and altitude state, stored as a value in
 * ScanResults and serialized by Gson under the names given.
 */
package com.brinovo.android.backspin.scan.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScanSnapshot {

    @SerializedName("timestamp")
    private double timestamp;

    @SerializedName("scanEntries")
    private List<BeaconScanEntry> scanEntries;

    @SerializedName("moving")
    private boolean moving;

    @SerializedName("floorChanged")
    private boolean floorChanged;

    @SerializedName("relativeAltitude")
    private double relativeAltitude;

    /**
     * Stamps the wall-clock time at construction as a double and keeps the caller's list itself,
     * so later changes to that list show up here; the float altitude is widened to double.
     */
    public ScanSnapshot(List<BeaconScanEntry> scanEntries, boolean moving, boolean floorChanged, float relativeAltitude) {
        this.timestamp = System.currentTimeMillis();
        this.scanEntries = scanEntries;
        this.moving = moving;
        this.floorChanged = floorChanged;
        this.relativeAltitude = relativeAltitude;
    }

    public List<BeaconScanEntry> getScanEntries() {
        return scanEntries;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isFloorChanged() {
        return floorChanged;
    }

    public double getRelativeAltitude() {
        return relativeAltitude;
    }
}

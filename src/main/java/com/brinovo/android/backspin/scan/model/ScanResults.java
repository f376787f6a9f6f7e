/*
 * Container for a recording session that Gson serializes: descriptive metadata plus snapshots
 * keyed by timestamp and positions keyed by an integer. Both maps are TreeMaps, so the JSON lists
 * them in ascending key order. serialize writes everything compactly, serializeOnlyMetadata writes
 * a pretty-printed form without snapshots, and deserialize rebuilds an instance from JSON.
 */
package com.brinovo.android.backspin.scan.model;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ScanResults {

    /**
     * Both constants hold the same folder name, one for local storage and one for the remote copy.
     */
    public static final String LOCAL_FOLDER_SCAN_RESULTS = "BeaconRecordings";
    public static final String DRIVE_FOLDER_SCAN_RESULTS = "BeaconRecordings";

    @SerializedName("description")
    private String description;

    @SerializedName("client")
    private String client;

    @SerializedName("serverDomain")
    private String serverDomain;

    @SerializedName("snapshots")
    private SortedMap<Long, ScanSnapshot> snapshots;

    @SerializedName("positions")
    private SortedMap<Integer, ScanPosition> positions;

    public ScanResults() {
        this.snapshots = new TreeMap<>();
        this.positions = new TreeMap<>();

        final String deviceManufacturer = Build.MANUFACTURER;
        final String deviceModel = Build.MODEL;
        final String androidVersion = String.format("%s (%s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSdkVersion(String version) {
    }

    /**
     * Returns the live map, so changes made by the caller change this object.
     */
    public Map<Long, ScanSnapshot> getSnapshots() {
        return snapshots;
    }

    public SortedMap<Integer, ScanPosition> getPositions() {
        return positions;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setScopeId(int id) {
    }

    public void setSensors(boolean measurementEnabled, boolean measurementPermitted, boolean accelerometerAvailable) {
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    /**
     * A second snapshot with the same timestamp replaces the first.
     */
    public void add(long timestamp, ScanSnapshot snapshot) {
        this.snapshots.put(timestamp, snapshot);
    }

    public String serialize() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Detaches the snapshot map for the duration of the call so that Gson, which skips null fields
     * by default, leaves it out of the JSON, then puts the same map back before returning.
     */
    public String serializeOnlyMetadata() {
        SortedMap<Long, ScanSnapshot> snapshots = this.snapshots;
        this.snapshots = null;

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(this);

        this.snapshots = snapshots;

        return json;
    }

    public static ScanResults deserialize(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, ScanResults.class);
    }
}

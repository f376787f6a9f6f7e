/*
 * Holds one raw beacon reading, with its JSON field names fixed by @SerializedName so Gson can
 * write and read it. Grouping by beacon goes through getBeaconIdentifier, while equals and
 * hashCode compare every serialized field, including RSSI and timestamp, so two readings of the
 * same beacon are equal only when they match exactly.
 */
package com.brinovo.android.backspin.scan.model;

import com.google.gson.annotations.SerializedName;

public class BeaconScanEntry {

    @SerializedName("manufacturer")
    private int manufacturer;

    @SerializedName("bluetoothName")
    private String bluetoothName;

    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    @SerializedName("txPower")
    private int txPower;

    @SerializedName("rssi")
    private int rssi;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("major")
    private int major;

    @SerializedName("minor")
    private int minor;

    /**
     * Cache for getBeaconIdentifier; transient keeps it out of JSON, and it is filled on first
     * use.
     */
    private transient String beaconIdentifier;

    /**
     * Copies every serialized field; the cached identifier is not copied and is rebuilt on demand.
     */
    public BeaconScanEntry(BeaconScanEntry beaconScanEntry) {
        this(beaconScanEntry.manufacturer, beaconScanEntry.bluetoothName, beaconScanEntry.bluetoothAddress, beaconScanEntry.txPower, beaconScanEntry.rssi, beaconScanEntry.timestamp, beaconScanEntry.uuid, beaconScanEntry.major, beaconScanEntry.minor);
    }

    public BeaconScanEntry(int manufacturer, String bluetoothName, String bluetoothAddress, int txPower, int rssi, long timestamp, String uuid, int major, int minor) {
        this.manufacturer = manufacturer;
        this.bluetoothName = bluetoothName;
        this.bluetoothAddress = bluetoothAddress;
        this.txPower = txPower;
        this.rssi = rssi;
        this.timestamp = timestamp;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    /**
     * Lowercases the UUID and joins major and minor with dashes, e.g. UUID "ABC", major 1 and
     * minor 2 give "abc-1-2"; it is computed once and kept, and needs a non-null uuid on first
     * call.
     */
    public String getBeaconIdentifier() {
        if (this.beaconIdentifier == null) {
            this.beaconIdentifier = uuid.toLowerCase() + "-" + major + "-" + minor;
        }

        return beaconIdentifier;
    }

    public int getManufacturer() {
        return manufacturer;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public int getTxPower() {
        return txPower;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp takes part in equals and hashCode, so changing it on an entry already held in
     * a hash-based collection leaves that entry under its old hash.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        return getBeaconIdentifier() + "; rssi: " + rssi + "; tx: " + txPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconScanEntry that = (BeaconScanEntry) o;

        if (manufacturer != that.manufacturer) return false;
        if (txPower != that.txPower) return false;
        if (rssi != that.rssi) return false;
        if (timestamp != that.timestamp) return false;
        if (major != that.major) return false;
        if (minor != that.minor) return false;
        if (!bluetoothName.equals(that.bluetoothName)) return false;
        if (!bluetoothAddress.equals(that.bluetoothAddress)) return false;
        return uuid.equals(that.uuid);
    }

    @Override
    public int hashCode() {
        int result = manufacturer;
        result = 31 * result + bluetoothName.hashCode();
        result = 31 * result + bluetoothAddress.hashCode();
        result = 31 * result + txPower;
        result = 31 * result + rssi;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + uuid.hashCode();
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }
}

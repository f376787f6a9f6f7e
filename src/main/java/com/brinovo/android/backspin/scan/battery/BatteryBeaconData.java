/*
 * Holds one beacon reading parsed from a Bluetooth LE advertisement: the proximity UUID, major,
 * minor, transmit power, battery level and raw manufacturer bytes. parse walks the scan record's
 * length-prefixed structures. It builds one instance per structure long enough to hold UUID,
 * major, minor and power, taking the battery level from the manufacturer bytes or from the service
 * data. Instances travel as a Parcelable, written by writeToParcel and rebuilt by the Parcel
 * constructor in the same field order.
 */
package com.brinovo.android.backspin.scan.battery;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import com.brinovo.android.backspin.common.utils.android.BluetoothUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BatteryBeaconData implements Parcelable {

    private final UUID uuid;

    private final int major;

    private final int minor;

    private final int txPower;

    private final byte[] data;

    /**
     * Set to Integer.MIN_VALUE when neither the manufacturer data nor the service data carried a
     * level.
     */
    private final int batteryLevel;

    private BatteryBeaconData(byte[] data, UUID uuid, int major, int minor, int txPower, int batteryLevel) {
        this.data = data;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.batteryLevel = batteryLevel;
        this.uuid = uuid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    private BatteryBeaconData(Parcel in) {
        this.data = in.createByteArray();
        this.major = in.readInt();
        this.minor = in.readInt();
        this.txPower = in.readInt();
        this.batteryLevel = in.readInt();
        this.uuid = new UUID(in.readLong(), in.readLong());
    }

    public final int getMajor() {
        return this.major;
    }

    public final int getMinor() {
        return this.minor;
    }

    public final int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final String getUuid() {
        return this.uuid.toString();
    }

    /**
     * Equality and hashCode use only uuid, major and minor, so two readings of the same beacon
     * with different battery levels or power compare equal.
     */
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o != null && this.getClass() == o.getClass()) {
            BatteryBeaconData beacon = (BatteryBeaconData)o;
            if(this.major != beacon.major) {
                return false;
            } else if(this.minor != beacon.minor) {
                return false;
            } else {
                if(this.uuid != null) {
                    if(this.uuid.equals(beacon.uuid)) {
                        return true;
                    }
                } else if(beacon.uuid == null) {
                    return true;
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.major;
        result = 31 * result + this.minor;
        result = 31 * result + (this.uuid != null?this.uuid.hashCode():0);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(this.data);
        parcel.writeInt(this.major);
        parcel.writeInt(this.minor);
        parcel.writeInt(this.txPower);
        parcel.writeInt(this.batteryLevel);
        parcel.writeLong(this.uuid.getMostSignificantBits());
        parcel.writeLong(this.uuid.getLeastSignificantBits());
    }

    // The Creator is kept in the CREATOR field read by the framework.
    public static final Creator<BatteryBeaconData> CREATOR = new Creator<BatteryBeaconData>() {

        @Override
        public BatteryBeaconData createFromParcel(Parcel parcel) {
            return new BatteryBeaconData(parcel);
        }

        @Override
        public BatteryBeaconData[] newArray(int size) {
            return new BatteryBeaconData[size];
        }
    };

    public static final List<BatteryBeaconData> parse(byte[] scanRecord, Map<ParcelUuid,byte[]> serviceData) {
        int startByte = 0;
        ArrayList<BatteryBeaconData> beacons = new ArrayList<>();
        // Each structure is a length byte followed by that many bytes, the first of which is the
        // type byte. The loop stops on a zero length, at the end of the record, or when that type
        // byte converts to 0.
        while (startByte < scanRecord.length) {
            final int length = scanRecord[startByte++] & 0xff;
            if ((length == 0) || (startByte >= scanRecord.length) || (BluetoothUtil.getIntFromByte(scanRecord[startByte]) == 0)) break;

            // endByte is one past the structure. If it runs beyond the record, the structure is
            // skipped and startByte moves past the end, which ends the loop.
            int endByte = startByte + length;
            if (startByte + 1 < scanRecord.length && endByte <= scanRecord.length) {
                // The copy skips the type byte, so manufacturerData holds length - 1 bytes; a
                // length byte of 26 gives 25 bytes.
                byte[] manufacturerData = Arrays.copyOfRange(scanRecord, startByte+1, endByte);

                // Any structure too short throws IllegalArgumentException, which is caught below,
                // so it is dropped and parsing continues with the next structure.
                try {
                    // Layout used: bytes 4-19 are the UUID, 20-21 major, 22-23 minor, 24 power and
                    // 25 battery. The minor check requires at least 25 bytes, so index 24 is
                    // present whenever it is reached.
                    if (manufacturerData.length <= 20) {
                        throw new IllegalArgumentException("Cannot parse UUID.");
                    }
                    final byte[] uuid = Arrays.copyOfRange(manufacturerData, 4, 20);
                    if (manufacturerData.length <= 22) {
                        throw new IllegalArgumentException("Cannot parse major.");
                    }
                    final byte[] majorBytes = Arrays.copyOfRange(manufacturerData, 20, 22);
                    if (manufacturerData.length <= 24) {
                        throw new IllegalArgumentException("Cannot parse minor.");
                    }
                    final byte[] minorBytes = Arrays.copyOfRange(manufacturerData, 22, 24);
                    if (manufacturerData.length < 24) {
                        throw new IllegalArgumentException("Cannot parse txPower.");
                    }
                    final int txPower = manufacturerData[24];
                    /* when the battery level is not part of the manufacturer data,
                       it is taken from the single service data entry.
                    */
                    Integer batteryLevel = manufacturerData.length >= 26 ? (int) manufacturerData[25] : null;
                    // The fallback applies only when exactly one service data entry exists and its
                    // value is 7 bytes long; byte 6 is then the level.
                    if (batteryLevel == null && serviceData != null && serviceData.size() == 1) {
                        final byte[] batteryServiceBytes = serviceData.entrySet().iterator().next().getValue();
                        batteryLevel = (batteryServiceBytes != null && batteryServiceBytes.length == 7) ? (int) batteryServiceBytes[6] : null;
                    }
                    if (batteryLevel == null) {
                        // marked as invalid
                        batteryLevel = Integer.MIN_VALUE;
                    }

                    beacons.add(new BatteryBeaconData(manufacturerData, BluetoothUtil.toUuid(uuid), BluetoothUtil.getIntFrom2ByteArray(majorBytes), BluetoothUtil.getIntFrom2ByteArray(minorBytes), txPower, batteryLevel));
                } catch (IllegalArgumentException e) {
                    // malformed manufacturer data is skipped
                }
            }

            startByte = endByte;
        }

        return beacons;
    }

}

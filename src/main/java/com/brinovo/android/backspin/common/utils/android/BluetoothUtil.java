package com.brinovo.android.backspin.common.utils.android;

import android.bluetooth.BluetoothAdapter;

import java.nio.ByteBuffer;
import java.util.UUID;

public class BluetoothUtil {

    private BluetoothUtil() {
    }

    /**
     * @return true if the device has a Bluetooth adapter and it is switched on
     */
    public static boolean isBluetoothAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The byte read as unsigned, 0..255.
     */
    public static int getIntFromByte(byte value) {
        // Example: (byte) 0xC5 gives 197 instead of -59.
        return value & 0xff;
    }

    /**
     * The first two bytes read as an unsigned big-endian number, 0..65535.
     */
    public static int getIntFrom2ByteArray(byte[] bytes) {
        // Needs at least two bytes, and any further bytes are ignored. Example: {0x01, 0x02} gives
        // 258.
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    /**
     * The UUID whose 16 bytes (big-endian) are given.
     */
    public static UUID toUuid(byte[] bytes) {
        // Needs at least 16 bytes. A new ByteBuffer is big-endian, so the first 8 bytes form the
        // most significant half.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}

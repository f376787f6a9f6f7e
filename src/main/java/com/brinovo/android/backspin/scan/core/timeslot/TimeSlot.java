package com.brinovo.android.backspin.scan.core.timeslot;

import java.util.Date;

public final class TimeSlot {
    private long interval;
    private long offset;

    public TimeSlot(long interval, long offset) {
        this.interval = interval;
        this.offset = offset;
    }

    public static int[] decodeSlot(int major, int minor, byte[] proximityUUID) {
        // The mask 0xffff1fff clears bits 13-15 of the minor, which carry the validation fraction
        // rather than slot bits.
        int bits = ((major << 16) | minor) & 0xffff1fff;
        // bytes 6..9 of the proximity UUID, read big-endian
        int ibits = (proximityUUID[9] & 0xff)
                | (proximityUUID[8] & 0xff) << 8
                | (proximityUUID[7] & 0xff) << 16
                | (proximityUUID[6] & 0xff) << 24;
        // XOR with the UUID bytes undoes the per-beacon scrambling; masking again keeps bits 13-15
        // of the result zero.
        int fullbits = (ibits ^ bits) & 0xffff1fff;
        return new int[]{((fullbits >> 16) & 0xffff), (fullbits & 0xffff)};
    }

    /*
     * Corrects the time slot by the 3-bit validation fraction carried in bits 13-15,
     * moving it by -3..+4 slots.
     */
    public static long adjustTime(int validationFractionBits, long timeSlot) {
        return timeSlot + ((((int) ((((validationFractionBits & 0xe000) >> 13) + (3 - (timeSlot % 8)) + 8) % 8)) - 3));
    }

    public final long slot(Date date) {
        // Milliseconds are cut to seconds before the offset is subtracted, so offset and interval
        // are in seconds; e.g. 100000 ms, offset 40, interval 30 gives slot 2.
        return (date.getTime() / 1000 - this.offset) / this.interval;
    }

}

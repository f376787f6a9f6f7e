/*
 * Turns raw advertisement bytes into a beacon sighting and converts UUIDs between dashed hex text
 * and bytes. parse looks for the 4c 00 02 15 pattern near the start of the data, then reads the 16
 * UUID bytes, major, minor and transmit power at fixed offsets from the match and stamps the RSSI,
 * MAC and time given by the caller. bytesToHex renders the UUID text, while uuidToBytes and
 * toBeaconBytes turn such text back into bytes, the latter headed by the same 0x02 0x15 pair the
 * parser matches. equals, hashCode and getKey all use only uuid, major and minor, so repeat
 * sightings of one beacon compare equal.
 */
package net.jaltavo.proximity.sdk.beacon.scan

import java.util.Locale

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

/**
 * The private constructor means instances come only from parse.
 */
open class ScannedBeacon private constructor() {

    private var mac: String? = null
    /**
     * Set only by parse; equals, hashCode and getKey throw if it is read before then.
     */
    lateinit var uuid: String
    var major: Int = 0
    var minor: Int = 0
    private var txPower: Int = 0
    var rssiInCycles: Int = 0
    var seenAt: Long = 0L
    var timesSeenInScan: Int = 1

    companion object {
        private val TAG = ScannedBeacon::class.java.simpleName
        private val typeHeader: Byte = 0x02.toByte()
        private val lengthHeader: Byte = 0x15.toByte()
        private val separator = "-"
        /**
         * 32 hex digits, the exact length hexToBytes accepts once dashes are removed.
         */
        private val uuidHexLength = 16 * 2
        val manufacturerByte: Byte = 0x4c.toByte()

        fun manufacturerId(): Int = manufacturerByte.toInt()

        private val hexArray = "0123456789abcdef".toCharArray()

        @SuppressWarnings("MagicNumber")
        fun bytesToHex(bytes: ByteArray?): String {
            if (bytes != null && bytes.isNotEmpty()) {
                // For 16 bytes this gives 32 digits plus 4 dashes, 36 characters in all.
                val hexChars = CharArray(bytes.size * 2 + 4)
                var hexCharsIndex = 0
                for (j in bytes.indices) {
                    val v = bytes[j].toInt() and 0xff
                    hexChars[j * 2 + hexCharsIndex] = hexArray[v ushr 4]
                    hexChars[j * 2 + 1 + hexCharsIndex] = hexArray[v and 0x0F]

                    // Dashes after bytes 3, 5, 7 and 9 give 8-4-4-4-12 digit groups; hexCharsIndex
                    // shifts every later digit right by one per dash written.
                    if (j == 3 || j == 5 || j == 7 || j == 9) {
                        hexChars[j * 2 + 2 + hexCharsIndex] = '-'
                        hexCharsIndex++
                    }
                }
                return String(hexChars)
            }
            return ""
        }

        @SuppressWarnings("MagicNumber")
        fun parse(
            logger: ProximityLogger,
            data: ByteArray,
            mac: String,
            level: Int,
            millis: Long
        ): ScannedBeacon? {
            try {
                var startByte = 0
                var patternFound = false
                run lit@{
                    // Each start position from 0 to 5 is tried in turn and the first match wins;
                    // data too short for the pattern or for the offsets read below throws and ends
                    // in the catch, giving null.
                    for (i in 0..5) { // why 5?
                        @Suppress("MagicNumber")
                        if ((data[i].toInt() and 0xff) == 0x4c &&
                                (data[i + 1].toInt() and 0xff) == 0x00 &&
                                (data[i + 2].toInt() and 0xff) == 0x02 &&
                                (data[i + 3].toInt() and 0xff) == 0x15
                        ) {
                            // yes! This is an iBeacon
                            startByte = i
                            patternFound = true
                            return@lit
                        }
                    }
                }

                if (!patternFound) {
                    // This is not an iBeacon advertisement (no 4c000215 seen in bytes 2-5).
                    logger.debug(TAG, "This is not an iBeacon advertisement (no 4c000215 seen in bytes 2-5).  The bytes I see are: ${bytesToHex(data)}")
                    return null
                }

                @SuppressWarnings("MagicNumber")
                val beacon = ScannedBeacon()
                // Big-endian: bytes 0x01 0x02 give 1 * 256 + 2 = 258, and minor is built the same
                // way.
                beacon.major = (data[startByte + 20].toInt() and 0xff) * 0x100 + (data[startByte + 21].toInt() and 0xff)
                beacon.minor = (data[startByte + 22].toInt() and 0xff) * 0x100 + (data[startByte + 23].toInt() and 0xff)
                // Read without the 0xff mask, so it stays signed: 0xC5 becomes -59.
                beacon.txPower = data[startByte + 24].toInt()
                beacon.rssiInCycles = level

                var uuidBytes = ByteArray(16)
                // The UUID is the 16 bytes right after the 4-byte pattern, offsets 4 to 19 from
                // the match.
                data.copyInto(uuidBytes, 0, startByte + 4, startByte + 4 + 16)
                beacon.uuid = bytesToHex(uuidBytes)
                beacon.rssiInCycles = level
                beacon.mac = mac
                beacon.seenAt = millis
                beacon.timesSeenInScan = 1

                return beacon

            } catch (e: Exception) {
                // Any parse failure is logged and reported as null rather than thrown to the
                // caller.
                e.printStackTrace()
                logger.warn(TAG, "${e.message}")
                return null
            }
        }

        fun toBeaconBytes(uuid: String): ByteArray? {
            // The result is 18 bytes: the two header bytes followed by the 16 UUID bytes; invalid
            // UUID text gives null.
            uuidToBytes(uuid)?.let { uuidBytes ->
                val byteArray = ByteArray(uuidBytes.size + 2)
                byteArray[0] = typeHeader
                byteArray[1] = lengthHeader
                uuidBytes.copyInto(byteArray, 2, 0, uuidBytes.size)
                return byteArray
            } ?: return null
        }

        fun uuidToBytes(uuid: String?): ByteArray? {
            if (uuid != null && uuid.isNotEmpty()) {
                // Strips every dash, so "0a1b-..." and "0a1b..." parse the same.
                return hexToBytes(uuid.replace(Regex(pattern = separator), ""))
            }
            return null
        }

        @Suppress("MagicNumber")
        private fun hexToBytes(s: String?): ByteArray? {
            // Anything other than exactly 32 characters yields null; each digit pair becomes one
            // byte with the first digit as the high nibble, so "a5" gives 0xa5.
            if (s != null && s.isNotEmpty() && s.length == uuidHexLength) {
                val len = s.length
                val data = ByteArray(len / 2)

                var i = 0
                while (i < len) {
                    data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
                    i += 2
                }

                return data
            }
            return null
        }

        @SuppressWarnings("MagicNumber")
        private fun formatKey(uuid: String?, major: Int, minor: Int): String {
            // Locale.US keeps the numbers in ASCII digits, giving keys such as "<uuid>#258#772".
            return String.format(Locale.US, "%s#%d#%d", uuid, major, minor)
        }
    }

    fun getKey(): String {
        return formatKey(this.uuid, this.major, this.minor)
    }

    /**
     * mac, txPower, rssiInCycles, seenAt and timesSeenInScan are left out, matching the fields
     * hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ScannedBeacon

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + major
        result = 31 * result + minor
        return result
    }

    override fun toString(): String {
        return String.format(
            Locale.US,
            "ScannedBeacon(mac=%s, uuid=%s, major=%d, minor=%d, txPower=%d, rssiInCycles=%d, seenAt=%d, timesSeenInScan=%d)",
            mac,
            uuid,
            major,
            minor,
            txPower,
            rssiInCycles,
            seenAt,
            timesSeenInScan
        )
    }
}

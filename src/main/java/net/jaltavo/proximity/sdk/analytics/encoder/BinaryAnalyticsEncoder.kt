/*
 * Packs analytics events into fixed-size little-endian byte records and joins stored records into
 * one Base64 string. Each encodeTyped method writes a one-byte event id, then fields from
 * encodeInt or encodeShort, into an exactly sized array. encode later concatenates the data arrays
 * of DbAnalytics rows through concatData and Base64-encodes the result.
 */
package net.jaltavo.proximity.sdk.analytics.encoder

import android.util.Base64

import java.nio.ByteBuffer
import java.nio.ByteOrder

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics

class BinaryAnalyticsEncoder @Inject constructor(
    private val logger: ProximityLogger
) : AnalyticsEncoder {

    private val tag = BinaryAnalyticsEncoder::class.java.simpleName

    // 16-bit little-endian value
    private fun encodeShort(value: Int): ByteArray {

                // toChar keeps only the low 16 bits, so 70000 is written as 4464 (bytes 0x70
                // 0x11).
                return ByteBuffer.allocate(2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putChar(value.toChar()).array()
    }

    // 32-bit little-endian value, written as two 16-bit halves
    private fun encodeInt(value: Long): ByteArray {

                // Only the low 32 bits survive: 0x1_2345_6789 is written as bytes 89 67 45 23.
                return ByteBuffer.allocate(4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putChar(value.toChar()).putChar((value shr 16).toChar()).array()
    }

    override fun encode(events: List<DbAnalytics>): String {
        val data = concatData(events)
        // NO_WRAP keeps the Base64 output on one line with no newline characters.
        val result = Base64.encodeToString(data, Base64.NO_WRAP)
        logger.trace(tag, "encoded data %s", result)
        return result
    }

    override fun encodeTyped(eventId: Int, timestamp: Long): ByteArray {

                // eventId.toByte keeps the low 8 bits. The size is 5: 1 id byte plus 4 timestamp
                // bytes. The buffer's byte order has no effect, since only single bytes and
                // ready-made arrays are put.
                return ByteBuffer
                        .wrap(ByteArray(5))
                        .order(ByteOrder.LITTLE_ENDIAN).put(eventId.toByte())
                        .put(encodeInt(timestamp)).array()
    }

    override fun encodeTypedPair(eventId: Int, timestamp: Long, value: Long): ByteArray {

                return ByteBuffer
                        .wrap(ByteArray(9))
                        .order(ByteOrder.LITTLE_ENDIAN).put(eventId.toByte())
                        .put(encodeInt(timestamp)).put(encodeInt(value)).array()
    }

    override fun encodeTypedPairCount(eventId: Int, timestamp: Long, beaconId: Long, proximityBucket: Int): ByteArray {

                // 10 bytes: id, 4-byte timestamp, 4-byte beaconId, then proximityBucket cut to one
                // byte.
                return ByteBuffer
                        .wrap(ByteArray(10))
                        .order(ByteOrder.LITTLE_ENDIAN).put(eventId.toByte())
                        .put(encodeInt(timestamp)).put(encodeInt(beaconId)).put(proximityBucket.toByte()).array()
    }

    override fun encodeTypedFull(eventId: Int, timestamp: Long, customerId: Long, typeBeacon: Int, cId: Int, distance: Long): ByteArray {

                // 17 bytes = 1 + 4 + 4 + 2 + 2 + 4. If a field is added without enlarging the
                // array, put throws BufferOverflowException.
                return ByteBuffer
                        .wrap(ByteArray(17))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .put(eventId.toByte())
                        .put(encodeInt(timestamp))
                        .put(encodeInt(customerId))
                        .put(encodeShort(typeBeacon))
                        .put(encodeShort(cId))
                        .put(encodeInt(distance)).array()
    }

    override fun encodeTypedTriple(eventId: Int, timestamp: Long, transactionId: Long, increasedBalance: Long): ByteArray {

                // 13 bytes: the id plus three 4-byte fields.
                val buffer = ByteBuffer.wrap(ByteArray(13))

                return buffer.order(ByteOrder.LITTLE_ENDIAN).put(eventId.toByte()).put(encodeInt(timestamp)).put(encodeInt(transactionId)).put(encodeInt(increasedBalance)).array()
    }

    // Concatenates the payloads of all events; events without data are skipped
    fun concatData(analytics: List<DbAnalytics>): ByteArray {

                // In the sizing pass, a row with null data adds 0, so an empty list or all-null
                // rows give a zero-length array.
                var size = analytics.sumBy { it.data?.size ?: 0 }

                val bytes = ByteArray(size)

                var index = 0

                analytics.forEach {
                    val data = it.data
                    if (data != null) {
                        // index grows by each copied length, so the payloads sit back to back in
                        // list order, with no separators or length prefixes.
                        System.arraycopy(data, 0, bytes, index, data.size)
                        index += data.size
                    }
                }

                logger.trace(tag, "length of serialized byte-array is %d", bytes.size)

                return bytes
    }
}

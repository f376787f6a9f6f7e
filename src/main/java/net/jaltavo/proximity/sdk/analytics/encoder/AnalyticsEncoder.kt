/*
 * Defines how analytics events become upload data. Each encodeTyped method packs one event's
 * fields into a byte record, and encode joins the records of DbAnalytics rows into one String for
 * sending.
 */
package net.jaltavo.proximity.sdk.analytics.encoder

import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics

interface AnalyticsEncoder {

    fun encode(events: List<DbAnalytics>): String

    fun encodeTyped(eventId: Int, timestamp: Long): ByteArray

    fun encodeTypedPair(eventId: Int, timestamp: Long, value: Long): ByteArray

    fun encodeTypedPairCount(eventId: Int, timestamp: Long, beaconId: Long, proximityBucket: Int): ByteArray

    fun encodeTypedFull(eventId: Int, timestamp: Long, customerId: Long, typeBeacon: Int, cId: Int, distance: Long): ByteArray

    fun encodeTypedTriple(eventId: Int, timestamp: Long, transactionId: Long, increasedBalance: Long): ByteArray
}

/*
 * Holds the result of one scan; a null bearing or a null distance means no segment was formed.
 */
package com.brinovo.android.backspin.navigation.arthas

class SegmentScan(
        val referenceBearing: Double?,
        val segmentDistance: Double?,
        val nextStartIndex: Int,
        val levelChangeDirection: String,
        val neighbourType: String?)

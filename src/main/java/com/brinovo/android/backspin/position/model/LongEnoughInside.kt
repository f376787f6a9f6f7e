/*
 * Carries a zone's count of inside frames and whether that count reached the activation threshold.
 */
package com.brinovo.android.backspin.position.model

data class LongEnoughInside(val longEnoughInside: Boolean, val insideCount: Int)

package com.brinovo.data.entities

/**
 * One crypto v2 key and the index of its time slot; the key travels as Base64.
 */
data class CryptoV2Key(
    var index: Long = 0,
    var key: ByteArray = ByteArray(0)
)

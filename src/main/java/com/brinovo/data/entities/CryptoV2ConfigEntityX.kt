package com.brinovo.data.entities

/**
 * The crypto v2 key configuration as the root venue data (v2) endpoint sends it.
 */
data class CryptoV2ConfigEntityX(
    var offset: Long = 0,
    var divisor: Long = 0,
    var keys: List<CryptoV2Key> = emptyList()
)

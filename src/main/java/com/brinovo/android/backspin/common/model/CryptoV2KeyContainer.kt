/*
 * Groups CryptoV2Key entries with a divisor and an offset, and keys defaults to an empty list.
 */
package com.brinovo.android.backspin.common.model

class CryptoV2KeyContainer : BaseEntity() {

    @Deprecated("ormlite ids are not necessary anymore")
    var id: Int = 0

    var divisor: Long = 0

    var offset: Long = 0

    var keys: Collection<CryptoV2Key> = emptyList()
}

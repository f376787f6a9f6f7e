/*
 * Holds one key's bytes together with its id, its index and a link to its container.
 */
package com.brinovo.android.backspin.common.model

class CryptoV2Key : BaseEntity() {

    var id: Int = 0

    var index: Long = 0

    var key: ByteArray = byteArrayOf()

    @Transient
    lateinit var parent: CryptoV2KeyContainer
}

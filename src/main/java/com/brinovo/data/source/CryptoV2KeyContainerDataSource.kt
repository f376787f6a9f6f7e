/*
 * Defines the CryptoV2 key container contract: a Remote side that fetches it, a Local side that
 * stores and deletes it, and a top-level API that chooses between them.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.CryptoV2KeyContainerEntity

interface CryptoV2KeyContainerDataSource {

    interface Remote {
        fun get(callback: GetCallback<CryptoV2KeyContainerEntity>)
    }

    interface Local {
        fun get(callback: GetCallback<CryptoV2KeyContainerEntity>)
        fun insert(entity: CryptoV2KeyContainerEntity, callback: InsertDataCallback)
        fun deleteCryptoV2Key()
    }

    /**
     * forceUpdate comes from the caller; the local-only read below takes no such flag.
     */
    fun getCryptoV2KeyContainer(forceUpdate: Boolean, callback: GetCallback<CryptoV2KeyContainerEntity>)
    fun getLocalCryptoV2KeyContainer(callback: GetCallback<CryptoV2KeyContainerEntity>)
    fun deleteCryptoV2Key()
}

/*
 * Stores and reads a single key container record through its DAO and reports each result through
 * the given callback.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.source.CryptoV2KeyContainerDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.local.dao.CryptoV2KeyDao

class CryptoV2KeyContainerLocalDataSource(private val cryptoV2KeyDao: CryptoV2KeyDao) : CryptoV2KeyContainerDataSource.Local {
	override fun insert(entity: CryptoV2KeyContainerEntity, callback: InsertDataCallback) {
		val insertValues = cryptoV2KeyDao.insert(entity)
		// A result of -1 is treated as a failed insert; any other row id counts as success.
		if (insertValues != -1L) {
			callback.onSuccess()
		} else {
			callback.onFailed(DataError.FAIL_TO_INSERT_CRYPTO_V2_KEY)
		}
	}

	override fun get(callback: GetCallback<in CryptoV2KeyContainerEntity>) {
		// The DAO returns one record or null, and null is reported as no local key.
		val entity = cryptoV2KeyDao.get()
		if (entity != null) {
			callback.onLoaded(entity)
		} else {
			callback.onDataNotAvailable(DataError.NO_LOCAL_CRYPTO_V2_KEY_FOUND)
		}
	}

	/**
	 * Removes the stored key record without calling back, so callers learn nothing about the
	 * outcome.
	 */
	override fun deleteCryptoV2Key() {
		cryptoV2KeyDao.delete()
	}
}

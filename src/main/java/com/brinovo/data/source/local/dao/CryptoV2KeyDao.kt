/*
 * Room access to the CryptoV2KeyContainer table: get returns one row or null, and delete clears
 * the table.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.brinovo.data.entities.CryptoV2KeyContainerEntity

@Dao
interface CryptoV2KeyDao : BaseDao<CryptoV2KeyContainerEntity> {

    @Query("SELECT * FROM CryptoV2KeyContainer")
    fun get(): CryptoV2KeyContainerEntity?

    @Query("DELETE FROM CryptoV2KeyContainer")
    fun delete()
}

/*
 * Room access to the AppRegistration table: read all rows, insert one, or clear the table.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.AppRegistrationEntity

@Dao
interface AppRegistrationDao {

    @Query("SELECT * FROM AppRegistration")
    fun get(): List<AppRegistrationEntity>

    /**
     * Because of IGNORE, a conflicting insert returns -1 instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(appRegistration: AppRegistrationEntity): Long

    @Query("DELETE FROM AppRegistration")
    fun delete()
}

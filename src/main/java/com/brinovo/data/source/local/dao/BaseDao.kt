/*
 * Insert, update and delete signatures that each table DAO inherits by extending it with its
 * entity type.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Update

/**
 * Base Data Access Object interface, with common methods.
 */
interface BaseDao<in T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T): Long

    /**
     * No conflict strategy is set, so Room's default ABORT makes a clash fail the call.
     */
    @Insert
    fun insert(vararg obj: T): LongArray

    @Update
    fun update(obj: T)

    @Delete
    fun delete(obj: T)
}

/*
 * Room access to the NotificationConfig table: reads all rows, the rows of one scopeId, or a
 * single row by id, and deletes by scopeId or all at once.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.NotificationConfigEntity

@Dao
interface NotificationConfigDao : BaseDao<NotificationConfigEntity> {

    @Query("SELECT * FROM NotificationConfig")
    fun getAllNotificationConfigs(): List<NotificationConfigEntity>

    @Query("SELECT * FROM NotificationConfig WHERE scopeId = :scopeId")
    fun getNotificationConfigsByScopeId(scopeId: Int): List<NotificationConfigEntity>

    @Query("SELECT * FROM NotificationConfig WHERE id = :notificationConfigId")
    fun getNotificationConfigById(notificationConfigId: Int): NotificationConfigEntity?

    @Query("DELETE FROM NotificationConfig WHERE scopeId = :scopeId")
    fun deleteNotificationConfigsByScopeId(scopeId: Int)

    @Query("DELETE FROM NotificationConfig")
    fun deleteAllNotificationConfigs()

    /**
     * On a key clash, REPLACE overwrites the stored row instead of failing. The result holds one
     * row id per entity, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificationConfigs(notificationConfigs: List<NotificationConfigEntity>): LongArray
}

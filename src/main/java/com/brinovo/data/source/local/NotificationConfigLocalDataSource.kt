/*
 * Stores notification configs per scope in a local database and records, through ModifiedAtDao,
 * the last-modified string of the batch last written for each scope. That string drives
 * insertNotificationConfigs. A batch with the same modifiedAt is acknowledged without writing. Any
 * other batch replaces the scope's configs and then stores its string. Reads deliver results
 * through a GetCallback and map an empty list or a null row to onDataNotAvailable with a specific
 * DataError. The per-scope read bundles the rows with the stored string, or with
 * getDefaultModifiedAt() if none exists.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.NotificationConfigDataSource
import com.brinovo.data.source.local.dao.ModifiedAtDao
import com.brinovo.data.source.local.dao.NotificationConfigDao

class NotificationConfigLocalDataSource(
    private val notificationConfigDao: NotificationConfigDao,
    private val modifiedAtDao: ModifiedAtDao
) : NotificationConfigDataSource.Local {

    override fun getNotificationConfigLastModified(scopeId: Int, callback: GetCallback<in String>) {
        // With no stored string the default is used instead, so onDataNotAvailable is reached only
        // when the resulting string is empty.
        val lastModified = modifiedAtDao.getNotificationConfigsLastModified(scopeId)
            ?: getDefaultModifiedAt()
        if (lastModified.isNotEmpty()) {
            callback.onLoaded(lastModified)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NOTIFICATION_CONFIGS_MODIFIED_AT_FOUND)
        }
    }

    /**
     * For a stored value P, a batch marked P succeeds at once without any writes. A batch marked
     * Q, or any batch when the scope has no stored value (null never equals a batch's value),
     * replaces the configs.
     */
    override fun insertNotificationConfigs(
        scopeId: Int,
        entities: NotificationConfigs,
        callback: InsertDataCallback
    ) {
        val currentModifiedAt = modifiedAtDao.getNotificationConfigsLastModified(scopeId)
        if (entities.modifiedAt != currentModifiedAt) {
            // Deleting before inserting removes configs that are absent from the new batch.
            // Inserting alone would leave them in place.
            notificationConfigDao.deleteNotificationConfigsByScopeId(scopeId)
            val insertedIds =
                notificationConfigDao.insertNotificationConfigs(entities.notificationConfigs)
            // The timestamp changes only after rows were inserted, so a failed insert leaves the
            // old string and the same batch is tried again on the next call.
            if (insertedIds.isNotEmpty()) {
                // A result of -1 means no row was inserted, so the existing one is updated
                if (modifiedAtDao.insertLastModified(
                        ModifiedAtEntity(
                            scopeId = scopeId,
                            notificationConfigsLastModified = entities.modifiedAt
                        )
                    ) == -1L
                ) modifiedAtDao.updateNotificationConfigsLastModified(
                    scopeId,
                    entities.modifiedAt
                )
                callback.onSuccess()
            } else {
                callback.onFailed(DataError.FAIL_TO_INSERT_NOTIFICATION_CONFIG)
            }
        } else {
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<in List<NotificationConfigEntity>>) {
        val list = notificationConfigDao.getAllNotificationConfigs()
        if (list.isNotEmpty()) {
            callback.onLoaded(list)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NOTIFICATION_CONFIGS_FOUND)
        }
    }

    override fun getNotificationConfigById(
        id: Int,
        callback: GetCallback<in NotificationConfigEntity>
    ) {
        val entity = notificationConfigDao.getNotificationConfigById(id)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NOTIFICATION_CONFIG_FOUND)
        }
    }

    override fun getNotificationConfigsByScopeId(
        scopeId: Int,
        callback: GetCallback<in NotificationConfigs>
    ) {
        // The timestamp is read before the rows and is attached only when rows exist. An empty
        // scope reports an error even if a timestamp is stored.
        val lastModified = modifiedAtDao.getNotificationConfigsLastModified(scopeId)
            ?: getDefaultModifiedAt()
        val list = notificationConfigDao.getNotificationConfigsByScopeId(scopeId)
        if (list.isNotEmpty()) {
            callback.onLoaded(
                NotificationConfigs(
                    modifiedAt = lastModified,
                    notificationConfigs = list
                )
            )
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NOTIFICATION_CONFIGS_FOUND_BY_ID)
        }
    }

    /**
     * Empties the whole table and resets the configs timestamp through the overload that takes no
     * scope id.
     */
    override fun deleteNotificationConfigs() {
        notificationConfigDao.deleteAllNotificationConfigs()
        modifiedAtDao.updateNotificationConfigsLastModified(getDefaultModifiedAt())
    }

    override fun deleteNotificationConfigsByScopeId(scopeId: Int) {
        notificationConfigDao.deleteNotificationConfigsByScopeId(scopeId)
        // Resetting to the default means the next insert for this scope is applied rather than
        // skipped, unless the incoming batch carries the default value itself.
        modifiedAtDao.updateNotificationConfigsLastModified(scopeId, getDefaultModifiedAt())
    }
}

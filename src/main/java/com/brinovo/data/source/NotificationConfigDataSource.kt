package com.brinovo.data.source

import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.entities.NotificationConfigs

interface NotificationConfigDataSource {

    /**
     * Notification configs grouped by scope id; each scope keeps its own last-modified marker so
     * updates can be fetched incrementally.
     */
    interface Local {
        fun getNotificationConfigById(id: Int, callback: GetCallback<NotificationConfigEntity>)
        fun getNotificationConfigsByScopeId(scopeId: Int, callback: GetCallback<NotificationConfigs>)
        fun insertNotificationConfigs(scopeId: Int, entities: NotificationConfigs, callback: InsertDataCallback)
        fun deleteNotificationConfigsByScopeId(scopeId: Int)
        fun getNotificationConfigLastModified(scopeId: Int, callback: GetCallback<String>)
        fun getAll(callback: GetCallback<List<NotificationConfigEntity>>)
        fun deleteNotificationConfigs()
    }
}

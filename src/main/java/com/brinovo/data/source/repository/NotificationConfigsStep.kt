/*
 * Fills the notificationConfigs field of a shared RootScopeData for one scope. It runs as a
 * function that takes a finish callback, so the caller is told when this step has completed.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.entities.RootScopeData

internal class NotificationConfigsStep(private val repository: RootScopeDataRepository,
                  private val membersToIgnore: List<RootVenueMembers>,
                  private val scopeId: Int,
                  val result: RootScopeData) : (() -> Unit) -> Unit {

    override fun invoke(finish: () -> Unit) {
        // The NOTIFICATIONS member controls this step. If it is not ignored,
        // NotificationConfigsResultCallback calls finish after the local source answers, not this
        // method.
        if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {
            repository.notificationConfigLocalDataSource.getNotificationConfigsByScopeId(scopeId,
                NotificationConfigsResultCallback(this, finish))
        } else {
            // ignored member: store an empty value instead of loading
            result.notificationConfigs = NotificationConfigs()
            // This branch also calls finish exactly once, so the caller continues even though
            // nothing was loaded.
            finish.invoke()
        }
    }
}

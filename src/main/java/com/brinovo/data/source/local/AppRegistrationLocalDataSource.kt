/*
 * Stores the app registration through AppRegistrationDao. insert deletes everything stored before
 * writing the new entity, and get hands back only the first row. Success and absence are signalled
 * through callbacks, each with its own DataError.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AppRegistrationEntity
import com.brinovo.data.source.AppRegistrationDataSource
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.local.dao.AppRegistrationDao

class AppRegistrationLocalDataSource(private val appRegistrationDao: AppRegistrationDao) : AppRegistrationDataSource.Local {

    override fun get(callback: AppRegistrationDataSource.Callback.Get) {
        val appRegistrations = appRegistrationDao.get()
        // If several rows exist, only index 0 is returned. An empty list reports
        // NO_LOCAL_APP_REGISTRATION_FOUND.
        if (appRegistrations.isNotEmpty()) {
            callback.onAppRegistered(appRegistrations[0])
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_APP_REGISTRATION_FOUND)
        }
    }

    override fun insert(appRegistration: AppRegistrationEntity, callback: InsertDataCallback) {
        // Deleting first means the new registration replaces the old one. If the insert then
        // fails, the table is left empty.
        appRegistrationDao.delete()
        val insertId = appRegistrationDao.insert(appRegistration)
        // A returned id of -1 is treated as a failed insert and reported as
        // FAIL_TO_INSERT_APP_REGISTRATION. Any other id counts as success.
        if (insertId != -1L) {
            callback.onSuccess()
        } else {
            callback.onFailed(DataError.FAIL_TO_INSERT_APP_REGISTRATION)
        }
    }

    override fun deleteAppRegistration() {
        appRegistrationDao.delete()
    }
}

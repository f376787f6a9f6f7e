/*
 * Defines how an app registration is sent to a remote, stored locally and removed. Both sides
 * report the resulting entity through the same Callback.Get.
 */
package com.brinovo.data.source

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AppRegistrationEntity

interface AppRegistrationDataSource {

    interface Local {
        fun get(callback: Callback.Get)
        fun insert(appRegistration: AppRegistrationEntity, callback: InsertDataCallback)
        fun deleteAppRegistration()
    }

    interface Remote {
        /**
         * regId is nullable, while deviceId must always be supplied.
         */
        fun get(regId: String?, deviceId: String, callback: Callback.Get)
    }

    interface Callback {
        interface Get {
            fun onAppRegistered(result: AppRegistrationEntity)
            fun onDataNotAvailable(error: DataError)
        }
    }

    /**
     * Takes a full entity, while Remote.get takes only the two ids.
     */
    fun register(appRegistration: AppRegistrationEntity, callback: Callback.Get)
    fun getLocalAppRegistration(callback: Callback.Get)
    fun deleteAppRegistration()
}

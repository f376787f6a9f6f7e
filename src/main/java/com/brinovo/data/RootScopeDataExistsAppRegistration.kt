/*
 * Gives read-write access to the appRegistration held by a DataModule. Because no copy is kept, a
 * value set here is what the module reads back.
 */
package com.brinovo.data

import com.brinovo.data.entities.AppRegistrationEntity

class RootScopeDataExistsAppRegistration(private val module: DataModule) {

    internal var get: AppRegistrationEntity?
        get() {
            return module.appRegistration
        }
        set(value) {
            module.appRegistration = value
        }
}

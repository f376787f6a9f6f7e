/*
 * Reads a scope's modification stamp, either synchronously as a nullable entity or through a
 * callback.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.ModifiedAtEntity

interface ModifiedAtDataSource {

    interface Local {
        fun get(scopeId: Int): ModifiedAtEntity?
        fun get(scopeId: Int, callback: GetCallback<ModifiedAtEntity>)
    }
}

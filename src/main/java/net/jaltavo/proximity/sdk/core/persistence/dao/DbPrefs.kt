/*
 * Internal key/value record; the two-argument constructor sets key and value but leaves _id null.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

internal class DbPrefs {

        var _id: Long? = null
        var key: String? = null
        var value: String? = null

        constructor() {}

        constructor(key: String, value: String?) : this() {
                this.key = key
                this.value = value
        }
}

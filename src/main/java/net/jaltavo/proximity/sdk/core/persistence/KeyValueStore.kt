/*
 * Contract for storing and reading nullable string values by key.
 */
package net.jaltavo.proximity.sdk.core.persistence

interface KeyValueStore {

    fun put(key: String, value: String?)

    fun get(key: String, defaultValue: String?): String?
}

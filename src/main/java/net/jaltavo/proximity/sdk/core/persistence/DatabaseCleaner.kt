package net.jaltavo.proximity.sdk.core.persistence

/**
 * Database cleaning
 */
interface DatabaseCleaner {
    /**
     * Clears all the SDK database content
     */
    fun clearAll()
}

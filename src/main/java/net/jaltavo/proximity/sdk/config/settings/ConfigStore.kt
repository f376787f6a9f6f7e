/*
 * Reads and writes the single persisted Configuration that RemoteConfigHandler compares against.
 */
package net.jaltavo.proximity.sdk.config.settings

import net.jaltavo.proximity.sdk.core.bus.config.Configuration

interface ConfigStore {

    fun getConfiguration(): Configuration

    fun saveConfiguration(config: Configuration)
}

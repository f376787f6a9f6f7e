/*
 * Lifecycle and environment callbacks that ConfigModule forwards from SDK events.
 */
package net.jaltavo.proximity.sdk.config.handler

interface ConfigHandler {

    fun start()

    fun stop()

    fun onEnvironmentAvailable()

    fun onEnvironmentChanged()
}

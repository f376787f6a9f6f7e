/*
 * Keeps the stored SDK configuration in step with a remote copy. start and stop flip an active
 * flag on the task runner, and the environment callbacks queue downloads on that same runner;
 * fetchConfiguration skips the download while the flag is false. A successful 200 body that
 * differs from the stored configuration is saved and announced as ConfigurationChanged, and every
 * other outcome is only logged.
 */
package net.jaltavo.proximity.sdk.config.handler

import android.annotation.SuppressLint
import android.support.annotation.VisibleForTesting
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.config.network.ConfigService
import net.jaltavo.proximity.sdk.config.settings.ConfigStore
import net.jaltavo.proximity.sdk.core.bus.config.Configuration
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class RemoteConfigHandler @Inject constructor(
        private val logger: ProximityLogger,
        private val eventBus: EventBus,
        private val wakefulExecutor: TaskRunner,
        private val configService: ConfigService,
        private val sdkPrefs: IdentityStore,
        private val configPrefs: ConfigStore) : ConfigHandler {

    private val tag = this.javaClass.simpleName

    /**
     * Set only inside wakefulExecutor tasks; it stays false until start's task runs, and fetches
     * made before then are skipped.
     */
    var active = false

    override fun start() {
        logger.trace(tag, "starting config handler")
        wakefulExecutor.execute(tag) { active = true }
    }

    override fun stop() {
        logger.trace(tag, "stopping config handler")
        wakefulExecutor.execute(tag) { active = false }
    }

    @SuppressLint("VisibleForTests")
    override fun onEnvironmentAvailable() {
        logger.debug(tag, "environment is available, requesting remote configuration")
        // Posts the stored configuration at once, before any download, so listeners get a value
        // even if the fetch fails. That value is a default Configuration when nothing has been
        // stored.
        eventBus.post(SDKEvent.ConfigurationAvailable(configPrefs.getConfiguration()))
        wakefulExecutor.execute(tag) {
            // The URL is built inside the task, so it uses serviceDomain and appId as they are
            // when the task runs.
            fetchConfiguration("${buildBaseUrl()}${sdkPrefs.appId}")
        }
    }

    @SuppressLint("VisibleForTests")
    override fun onEnvironmentChanged() {
        logger.debug(tag, "environment changed, re-downloading remote configuration")
        wakefulExecutor.execute(tag) {
            fetchConfiguration("${buildBaseUrl()}${sdkPrefs.appId}")
        }
    }

    @VisibleForTesting
    fun fetchConfiguration(url: String) {
        if (!active) {
            logger.warn(tag, "sdk is inactive, cancelling config download")
            return
        }

        val config = configService.getConfig(url)

        try {
            logger.trace(tag, "requesting remote configuration with url: %s",
                    config.request().url().toString())
            val response = config.execute()

            // Only a fresh network 200 counts as new content; any other successful status falls
            // through to the branches below.
            if (response.isSuccessful && response.raw().networkResponse() != null &&
                    response.raw().networkResponse()?.code() == 200) {
                val configuration = response.body()

                if (configuration != null) {
                    logger.debug(tag, "successfully received remote configuration")
                    handleRemoteConfiguration(configuration)
                } else {
                    logger.error(tag, "received null body")
                }
            } else if (response.isSuccessful && response.raw().cacheResponse() != null) {
                // served from the HTTP cache, so the stored configuration is still current
                logger.debug(tag, "configuration is already on newest version")
            } else {
                logger.error(tag, "requesting remote configuration failed with code: %d and " +
                        "message: %s", response.code(), response.errorBody()?.string())
            }
        } catch (e: Exception) {
            // Network and parsing exceptions are only logged; the stored configuration is left
            // unchanged and no event is posted.
            logger.error(tag, "error fetching remote configuration: %s", e.message)
        }
    }

    private fun handleRemoteConfiguration(configuration: Configuration) {
        // Compared with equals against the stored value, so downloading the same content again
        // neither writes prefs nor posts an event.
        if (configuration == configPrefs.getConfiguration()) {
            logger.trace(tag, "config is same as before, ignoring...")
            return
        }

        logger.debug(tag, "remote configuration has changed, updating config and sending event")
        // Saved before posting, so listeners that read the store see the new value.
        configPrefs.saveConfiguration(configuration)
        eventBus.post(SDKEvent.ConfigurationChanged(configuration))
    }

    private fun buildBaseUrl(): String = "https://config${sdkPrefs.serviceDomain}/"
}

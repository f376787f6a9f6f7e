package net.jaltavo.proximity.sdk.wifi.network

import android.annotation.SuppressLint
import android.support.annotation.VisibleForTesting

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

/**
 * Simple wrapper around the `sendSignalData` service method creating the harvesting URL.
 */
class WifiSignalDataSender @Inject constructor(private val logger: ProximityLogger,
                                               private val wakefulExecutor: TaskRunner,
                                               private val wifiService: WifiService,
                                               private val sdkPrefs: IdentityStore) : SignalDataSender {

    private val tag = javaClass.simpleName

    /**
     * The URL is rebuilt on every send, so a changed service domain applies to the next request.
     */
    private fun buildHarvestingUrl() = "https://services${sdkPrefs.serviceDomain}/harvesting"

    @VisibleForTesting
    fun postSignalData(url: String, signalData: SignalData) {
        val postCall = wifiService.sendSignalData(url, signalData)

        // All failures, including network errors, are logged and swallowed; nothing is retried or
        // rethrown.
        try {
            logger.trace(tag, "sending wifi signal data to %s", postCall.request().url().toString())
            val response = postCall.execute()
            // Only 200 counts as success; other 2xx codes are logged as failures.
            if (response.code() == 200) {
                logger.debug(tag, "successfully sent wifi signal data")
            } else {
                logger.error(tag, "sending wifi signal data failed with code %d and message %s", response.code(), response.errorBody()?.string())
            }
        } catch (exception: Exception) {
            logger.error(tag, "sending wifi signal data failed with cause: %s", exception.message)
        }
    }

    @SuppressLint("VisibleForTests")
    override fun send(signalData: SignalData) {
        logger.debug(tag, "sending signal data")
        // The blocking execute call runs inside the task runner rather than on the caller's
        // thread.
        wakefulExecutor.execute(tag) {
            postSignalData(buildHarvestingUrl(), signalData)
        }
    }
}

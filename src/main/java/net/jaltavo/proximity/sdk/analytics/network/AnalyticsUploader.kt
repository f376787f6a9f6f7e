/*
 * Uploads all stored analytics events and deletes them from the store once the server accepts
 * them. sendAnalytics hands the work to the task runner, which calls sendPendingAnalytics with the
 * built endpoint. That method groups events by user reference and sends one request per group
 * through sendEventsForUser. Each request body is the encoder's text output, and a group's rows
 * are removed only after a 200 response, so failed groups stay stored for a later attempt.
 */
package net.jaltavo.proximity.sdk.analytics.network

import com.google.gson.internal.bind.util.ISO8601Utils
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

internal class AnalyticsUploader @Inject constructor(
        private val logger: ProximityLogger,
        private val analyticsRepository: AnalyticsStore,
        private val analyticsService: AnalyticsService,
        private val analyticsEncoder: AnalyticsEncoder,
        private val sdkPrefs: IdentityStore,
        private val wakefulExecutor: TaskRunner) : AnalyticsSender {
    private val tag: String = javaClass.simpleName

    /**
     * Collects row ids for the later deletion; events whose _id is null are skipped, so they are
     * uploaded but not deleted here.
     */
    private fun extractEventIds(events: List<DbAnalytics>): List<Long> {
        val eventIds: MutableList<Long> = ArrayList()
        for (event in events) {
            event._id?.let { eventIds.add(it) }
        }
        return eventIds
    }

    private fun sendEventsForUser(url: String, userReference: String?, events: List<DbAnalytics>) {
        logger.trace(tag, "sending %d events for user reference: %s", events.size, userReference)
        val appId = sdkPrefs.appId
        // Without an app id nothing is sent, and the events stay stored.
        if (appId != null) {
            val eventIds = extractEventIds(events)
            val plainEventText = analyticsEncoder.encode(events)
            val body = RequestBody.create(MediaType.parse("text/plain"), plainEventText)
            val requestTime = ISO8601Utils.format(Date())
            // A null user reference selects the request that omits the usr header.
            val call: Call<Void?> =
                    if (userReference != null)
                        analyticsService.sendAnalyticsWithUserRef(url, "android.2.0.0", sdkPrefs.sdkInstallationId, appId, userReference, requestTime, body)
                    else
                        analyticsService.sendAnalyticsWithoutUserRef(url, "android.2.0.0", sdkPrefs.sdkInstallationId, appId, requestTime, body)
            logger.trace(tag, "sending analytics to: %s with requestTime %s", call.request().url(), requestTime)
            try {
                val response = call.execute()
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // leaves the events in the store.
                if (response.code() == 200) {
                    analyticsRepository.deleteAnalytics(eventIds)
                    logger.trace(tag, "deleted %d analytics events", eventIds.size)
                } else {
                    logger.error(tag, "sending analytics failed with code: %d, message: %s", response.code(), response.errorBody()?.string())
                }
            } catch (e: IOException) {
                logger.error(tag, "IOException occurred while sending analytics, cause: %s", e.message)
                e.printStackTrace()
            } catch (e: Exception) {
                logger.error(tag, "sending analytics failed with cause: %s", e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * No separator is inserted between the prefix and serviceDomain, so any dot must come from the
     * domain value itself.
     */
    private fun buildEndpointUrl(): String = "https://analytics" + sdkPrefs.serviceDomain + "/analytics"

    override fun sendAnalytics() {
        logger.trace(tag, "acquiring wakelock for sendAnalytics")
        wakefulExecutor.execute(tag) {
            sendPendingAnalytics(buildEndpointUrl())
        }
    }

    /**
     * Events sharing a userReference, including null, go into one list; for example, references A,
     * A and null give two groups and two requests.
     */
    fun sendPendingAnalytics(url: String) {
        val events = analyticsRepository.analytics
        // Group analytic events by user reference
        val eventsByUserRef = HashMap<String?, MutableList<DbAnalytics>>()
        for (event in events) {
            if (eventsByUserRef[event.userReference] == null) {
                eventsByUserRef[event.userReference] = ArrayList()
            }
            eventsByUserRef[event.userReference]?.add(event)
        }

        logger.debug(tag, "sending %d analytics events with %d different user references", events.size, eventsByUserRef.size)

        for ((key, value) in eventsByUserRef) {
            sendEventsForUser(url, key, value)
        }
    }
}

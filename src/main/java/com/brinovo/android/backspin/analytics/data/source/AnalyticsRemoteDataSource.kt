/*
 * Uploads stored analytics events with OkHttp. The list-based upload sorts events into groups and
 * sends each group as one JSON POST through the per-group upload. Per-group results are folded
 * into the caller's callback. Success is reported once the success count equals the number of
 * groups. Each failure recorded by the time the per-group call returns is passed on separately.
 */
package com.brinovo.android.backspin.analytics.data.source

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class AnalyticsRemoteDataSource(
    private val client: OkHttpClient,
    gson: Gson
) : AnalyticsDataSource.Remote {

    /**
     * Grouping key: because this is a data class, events with equal values in all five fields land
     * in the same group.
     */
    data class AnalyticsEventsGroup(
        val appId: Int,
        val accountId: Int,
        val serverUrl: String,
        val authKey: String,
        val type: String
    )

    override fun upload(
        events: List<AnalyticsEventEntity>,
        callback: UploadCallback
    ) {
        // Events going to the same backend with the same credentials and type share one request
        val eventsGroups = events
            .groupByTo(LinkedHashMap(), { event ->
                AnalyticsEventsGroup(
                    event.appId,
                    event.accountId,
                    event.serverUrl,
                    event.authKey,
                    event.type
                )
            })
        /**
         * Counts successful groups. With an empty event list there are no groups, so neither
         * onSuccess nor onFailed is called.
         */
        var uploadedGroupsCount = 0
        eventsGroups
            .forEach { (group, events) ->
                var failError: DataError? = null
                upload(
                    group,
                    events,
                    object : UploadCallback {
                        override fun onSuccess() {
                            uploadedGroupsCount++
                            if (uploadedGroupsCount == eventsGroups.size) {
                                callback.onSuccess()
                            }
                        }

                        override fun onFailed(error: DataError) {
                            failError = error
                        }
                    })
                failError?.let { callback.onFailed(it) }
            }
    }

    /**
     * The body joins each event's raw string with ", " inside brackets, so events {"a":1} and
     * {"b":2} become [{"a":1}, {"b":2}].
     */
    fun upload(
        group: AnalyticsEventsGroup,
        events: List<AnalyticsEventEntity>,
        callback: UploadCallback
    ) {
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                "[" + events.joinToString(transform = { it.event }) + "]"
            )
        // With appId 3 and accountId 7 the appended path is
        // v2/3/7/android/accounts/7/analytics/events. Nothing is inserted before "v2", so
        // serverUrl must end with a slash.
        val request = Request.Builder()
            .url(
                group.serverUrl + "v2" + '/' + group.appId + '/' + group.accountId +
                        "/android/accounts/" + group.accountId + "/analytics/events"
            )
            .header("Authorization", group.authKey)
            .post(body)
            .build()

        // An IO exception and an error response map to different DataError values, so callers can
        // tell a failed connection from an error reply.
        NetworkHelpers.executeRequest(
            client, request,
            onIOException = { callback.onFailed(DataError.IO_EXP_UPLOAD_ANALYTICS_EVENTS) },
            onResponseError = { callback.onFailed(DataError.FAIL_TO_UPLOAD_ANALYTICS_EVENTS) },
            onResponse = { callback.onSuccess() })
    }
}

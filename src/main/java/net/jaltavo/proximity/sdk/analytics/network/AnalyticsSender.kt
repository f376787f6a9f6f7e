/*
 * Declares the single entry point that triggers uploading of stored analytics events.
 */
package net.jaltavo.proximity.sdk.analytics.network

interface AnalyticsSender {

    fun sendAnalytics()
}

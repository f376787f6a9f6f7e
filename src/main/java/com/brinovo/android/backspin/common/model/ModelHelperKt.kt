/*
 * Builds backend request URLs from a fixed path under the server URL, optionally followed by
 * image-size or map-tile query parameters.
 */
@file:JvmName("ModelHelperKt")

package com.brinovo.android.backspin.common.model

const val IMAGE_TYPE_JPG = "jpg"
const val IMAGE_TYPE_PNG = "png"

@JvmName(name = "buildUrl")
fun buildUrl(serverUrl: String, relativeUrl: String): String {
    // Joins the parts without trimming slashes, so buildUrl("srv", "a/b") gives
    // "srv/backspin-backend/a/b".
    return "$serverUrl/backspin-backend/$relativeUrl"
}

@JvmName(name = "buildImageUrl")
fun buildImageUrl(serverUrl: String, relativeUrl: String, largestDimensionInPixel: Int, type: String): String {
    // Parameters are appended after "?", so relativeUrl must not carry a query string of its own.
    return buildUrl(serverUrl, relativeUrl) +
        "?largestDimensionInPixel=$largestDimensionInPixel&type=$type"
}

@JvmName(name = "buildTilesUrl")
fun buildTilesUrl(serverUrl: String, relativeUrl: String, x: Int, y: Int, zoomLevel: Int): String {
    return buildUrl(serverUrl, relativeUrl) +
        "?xCoordinate=$x&yCoordinate=$y&zoomLevel=$zoomLevel"
}

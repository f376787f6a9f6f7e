/*
 * Draws a numbered round marker for a recording waypoint: a border-colored disc, a background disc
 * inset by the border width, and the number centered on top. Two dp size presets are chosen by
 * big. Callers change the public fields and then refresh the marker so that loadBitmap redraws it.
 */
package com.brinovo.android.backspin.basemap.playback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.utils.android.BitmapUtil
import com.brinovo.android.backspin.common.utils.android.GuiUtil

class RecordingDestinationMarker(
        location: IndoorLocation,
        var backgroundColor: Int,
        var borderColor: Int,
        var textColor: Int,
        var number: Int,
        var big: Boolean = false
) : IndoorMarker(location) {

    /**
     * Sizes are kept in dp and converted to pixels on each draw.
     */
    private val markerSizeDp = 24f

    private val markerSizeBigDp = 32f

    /**
     * In both sizes, the text height is 61% of the marker diameter.
     */
    private val markerTextSizeDp = markerSizeDp * 0.61f

    private val markerTextSizeBigDp = markerSizeBigDp * 0.61f

    /**
     * The border width comes from the small size only, so it is 2dp in both sizes.
     */
    private val markerBorderSizeDp = markerSizeDp / 12


    init {
        zIndex = 0.99f
        // Turns clustering off so each waypoint is drawn on its own instead of being merged into a
        // cluster.
        mClusteringEnabled = false
    }

    override fun loadBitmap(fragment: BaseMapFragment, listener: BitmapLoadedListener?) {
        val markerSize = GuiUtil.dipToPixel(fragment.context,
                if (big) markerSizeBigDp else markerSizeDp)
        val markerTextSize = GuiUtil.dipToPixel(fragment.context,
                if (big) markerTextSizeBigDp else markerTextSizeDp)
        val markerBorderSize = GuiUtil.dipToPixel(fragment.context, markerBorderSizeDp)
        // center doubles as the outer radius.
        val center = markerSize / 2
        val text = number.toString()
        val paint = Paint()
        paint.isAntiAlias = true
        val bitmap = BitmapUtil.createBitmap(
                markerSize.toInt(), markerSize.toInt(), 0)
        val canvas = Canvas(bitmap)
        // outer circle forms the border, inner circle the background
        paint.color = borderColor
        canvas.drawCircle(center, center, center, paint)
        paint.color = backgroundColor
        canvas.drawCircle(center, center, center - markerBorderSize, paint)
        // number centered in the circle
        paint.textSize = markerTextSize
        paint.color = textColor
        paint.textAlign = Paint.Align.LEFT
        // ascent() is negative, so negating it gives the distance from the top of the text to its
        // baseline.
        val baseline = -paint.ascent()
        // Adding 0.5 before toInt rounds these positive values to the nearest pixel.
        val textWidth = (paint.measureText(text) + 0.5f).toInt()
        val textHeight = (baseline + paint.descent() + 0.5f).toInt()
        // Example: a 48px marker gives center 24, and a text height of 30 gives a y of baseline +
        // 9, so the text box is centered vertically.
        canvas.drawText(text, center - textWidth / 2, baseline + (center - textHeight / 2), paint)
        // The bitmap is delivered synchronously, and nothing is delivered when there is no
        // listener.
        listener?.onBitmapLoaded(bitmap)
    }
}

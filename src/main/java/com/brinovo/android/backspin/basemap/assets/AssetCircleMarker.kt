/*
 * Draws an asset marker bitmap: a bordered circle with the uppercase first letter of the asset
 * name centered in it, sized from dp constants converted to pixels. When the marker is expired,
 * the bitmap goes through BitmapUtil.modifyBitmap before the listener receives it.
 */
package com.brinovo.android.backspin.basemap.assets

import android.graphics.Canvas
import android.graphics.Paint
import com.brinovo.android.backspin.assets.model.Asset
import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener
import com.brinovo.android.backspin.basemap.marker.AssetMarker
import com.brinovo.android.backspin.common.utils.android.BitmapUtil
import com.brinovo.android.backspin.common.utils.android.GuiUtil

private const val ASSET_MARKER_SIZE_DP = 24f
private const val ASSET_MARKER_BORDER_SIZE_DP = 2f
private const val ASSET_MARKER_TEXT_SIZE_DP = 17.142857f // DP

class AssetCircleMarker(
    asset: Asset,
    var backgroundColor: Int,
    var borderColor: Int,
    var textColor: Int
) : AssetMarker(
    asset
) {

    /**
     * Uses one foreground color for both the border and the text.
     */
    constructor(
        asset: Asset,
        backgroundColor: Int,
        foregroundColor: Int
    ) : this(
        asset,
        backgroundColor,
        foregroundColor,
        foregroundColor
    )

    override fun loadBitmap(fragment: BaseMapFragment, listener: BitmapLoadedListener?) {
        val size = GuiUtil.dipToPixel(fragment.context, ASSET_MARKER_SIZE_DP)
        val fontSize = GuiUtil.dipToPixel(fragment.context, ASSET_MARKER_TEXT_SIZE_DP)
        val borderSize = GuiUtil.dipToPixel(fragment.context, ASSET_MARKER_BORDER_SIZE_DP)
        val halfSize = size / 2

        // first() throws if the asset name is empty.
        val initial = asset.name.first().toString().uppercase()

        val paint = Paint().also { it.isAntiAlias = true }

        val sizeI = size.toInt()
        val bitmap = BitmapUtil.createBitmap(sizeI, sizeI, 0)
        Canvas(bitmap).apply {
            paint.color = borderColor
            // The full-size border circle is mostly covered by the background circle, which is
            // borderSize smaller, so only a ring of border color stays visible.
            drawCircle(halfSize, halfSize, halfSize, paint)
            paint.color = backgroundColor
            drawCircle(halfSize, halfSize, halfSize - borderSize, paint)
            paint.textSize = fontSize
            paint.color = textColor
            paint.textAlign = Paint.Align.LEFT
            val textAscent = -paint.ascent()
            val textWidth = (paint.measureText(initial) + 0.5f).toInt()
            val textHeight = (textAscent + paint.descent() + 0.5f).toInt()
            // Centers the letter by subtracting half its measured width and height from the
            // center, then adds the ascent because drawText takes the baseline. With halfSize 36,
            // ascent 20 and descent 5, height is 25, so y = 20 + (36 - 12) = 44.
            val xPos = halfSize - textWidth / 2
            val yPos = textAscent + (halfSize - textHeight / 2)
            drawText(initial, xPos, yPos, paint)
        }

        val newBitmap = if (isExpired) {
            // The drawn bitmap is recycled once modifyBitmap returns, and only its result goes to
            // the listener.
            BitmapUtil.modifyBitmap(bitmap, 0f, 200).also {
                bitmap.recycle()
            }
        } else {
            bitmap
        }
        listener?.onBitmapLoaded(newBitmap)
    }
}

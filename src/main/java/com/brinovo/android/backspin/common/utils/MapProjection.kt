/*
 * Places a scaled, anchored marker rectangle on the OpenGL plane after rotation, and derives a
 * depth range from the viewing angle. Corners are laid out relative to the anchor, rotated with y
 * flipped, then shifted by the anchored position. Top-left and bottom-right become the min and max
 * vectors with z, and the other two corners are returned as points.
 */
package com.brinovo.android.backspin.common.utils

import com.brinovo.android.backspin.common.model.position.OpenGlPoint
import com.brinovo.android.backspin.common.model.position.ScreenPoint
import com.brinovo.android.backspin.common.model.position.Vector3D
import kotlin.math.cos
import kotlin.math.sin

fun calculateExtremaVertices(anchoredMarkerPosition: OpenGlPoint,
                             scale: Vector3D,
                             imageSize: ScreenPoint,
                             anchor: ScreenPoint,
                             rotation: Float,
                             viewingAngle: Float): ExtremaVertices {
    val anchoredPosition = OpenGlPoint(anchoredMarkerPosition.x, anchoredMarkerPosition.y)
    val scaledHeight = scale.y * imageSize.y
    val scaledWidth = scale.x * imageSize.x
    // With anchor.y 1 and scaled height 50, zMin is 50·sin(viewingAngle) and zMax is 0, so the
    // anchored edge sits at depth zero.
    val zMin = anchor.y * scaledHeight * sin(viewingAngle)
    val zMax = -1 * scaledHeight * (1 - anchor.y) * sin(viewingAngle)
    val minX = -scaledWidth * anchor.x
    val maxX = scaledWidth * (1 - anchor.x)
    val minY = -scaledHeight * anchor.y
    val maxY = scaledHeight * (1 - anchor.y)
    val tl = OpenGlPoint(minX, minY)
    // At rotation 0 this maps (x, y) to (x, -y), so only y flips.
    val tlx = cos(-rotation) * tl.x - sin(-rotation) * tl.y
    val tly = -(sin(-rotation) * tl.x + cos(-rotation) * tl.y)
    tl.x = tlx + anchoredPosition.x
    tl.y = tly + anchoredPosition.y
    val br = OpenGlPoint(maxX, maxY)
    val brx = cos(-rotation) * br.x - sin(-rotation) * br.y
    val bry = -(sin(-rotation) * br.x + cos(-rotation) * br.y)
    br.x = brx + anchoredPosition.x
    br.y = bry + anchoredPosition.y
    val bl = OpenGlPoint(minX, maxY)
    val blx = cos(-rotation) * bl.x - sin(-rotation) * bl.y
    val bly = -(sin(-rotation) * bl.x + cos(-rotation) * bl.y)
    bl.x = blx + anchoredPosition.x
    bl.y = bly + anchoredPosition.y
    val tr = OpenGlPoint(maxX, minY)
    val trx = cos(-rotation) * tr.x - sin(-rotation) * tr.y
    val `try` = -(sin(-rotation) * tr.x + cos(-rotation) * tr.y)
    tr.x = trx + anchoredPosition.x
    tr.y = `try` + anchoredPosition.y
    val min = Vector3D(tl.x, tl.y, zMin)
    val max = Vector3D(br.x, br.y, zMax)
    return ExtremaVertices(min, max, tr, bl)
}

package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.common.model.position.ScreenPoint
import com.brinovo.android.backspin.common.model.position.Size
import com.brinovo.android.backspin.common.model.position.WorldMapPoint

/**
 * Represents the corner positions in world and screen coordinates.
 *
 * @property topLeftItemPoint the item top-left point in world coordinates.
 * @property topRightItemPoint the item top-right point in world coordinates.
 * @property bottomRightItemPoint the item bottom-right point in world coordinates.
 * @property bottomLeftItemPoint the item bottom-left point in world coordinates.
 * @property topLeftScreenPoint the top-left point in screen coordinates.
 * @property topRightScreenPoint the top-right point in screen coordinates.
 * @property bottomRightScreenPoint the bottom-right point in screen coordinates.
 * @property bottomLeftScreenPoint the bottom-left point in screen coordinates.
 * @property markerSize the size of the marker in screen coordinates.
 */
data class CornerPositions(
        val topLeftItemPoint: WorldMapPoint,
        val topRightItemPoint: WorldMapPoint,
        val bottomRightItemPoint: WorldMapPoint,
        val bottomLeftItemPoint: WorldMapPoint,
        val topLeftScreenPoint: ScreenPoint,
        val topRightScreenPoint: ScreenPoint,
        val bottomRightScreenPoint: ScreenPoint,
        val bottomLeftScreenPoint: ScreenPoint,
        val markerSize: Size
)

/*
 * Describes a barrier by type and strength; its points use the navigation model's BarrierPoint,
 * not this package's.
 */
package com.brinovo.data.entities

data class Barrier(
        var modifiedAt: String = "",
        var id: Int = 0,
        var barrierType: String = "",
        var strength: Int = 0,
        var barrierPoints: List<com.brinovo.android.backspin.common.model.navigation.BarrierPoint> = listOf()
)

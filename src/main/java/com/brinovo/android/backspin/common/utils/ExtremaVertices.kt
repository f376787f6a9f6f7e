/*
 * Plain holder for two opposite 3D corner vectors and two OpenGlPoint corners, with no logic of
 * its own.
 */
package com.brinovo.android.backspin.common.utils

import com.brinovo.android.backspin.common.model.position.OpenGlPoint
import com.brinovo.android.backspin.common.model.position.Vector3D

class ExtremaVertices(
        val topBackLeft: Vector3D,
        val bottomFrontRight: Vector3D,
        val backRight: OpenGlPoint,
        val frontLeft: OpenGlPoint
)

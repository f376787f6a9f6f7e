/*
 * Holds a ray as two final Vector3D references, a start and an end.
 */
package com.brinovo.android.backspin.common.model.position;

public class Ray {
    public final Vector3D start;
    public final Vector3D end;

    public Ray(Vector3D start, Vector3D end) {
        this.start = start;
        this.end = end;
    }
}

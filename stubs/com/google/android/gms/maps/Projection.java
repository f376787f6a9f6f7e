// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// converts between map and screen points by plain Web-Mercator arithmetic: the world is
// 256 dp * 2^zoom wide, the camera target sits at the view's centre and the camera bearing points
// up (tilt is not drawn).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double mWorldSize;
    private final double mCenterX;
    private final double mCenterY;
    private final double mCos;
    private final double mSin;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height, float density) {
        mWorldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        mCenterX = worldX(camera.target);
        mCenterY = worldY(camera.target);
        mCos = Math.cos(Math.toRadians(camera.bearing));
        mSin = Math.sin(Math.toRadians(camera.bearing));
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location) - mCenterX;
        double dy = worldY(location) - mCenterY;
        return new Point((int) Math.round(mWidth / 2.0 + dx * mCos + dy * mSin),
                (int) Math.round(mHeight / 2.0 - dx * mSin + dy * mCos));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - mWidth / 2.0;
        double sy = point.y - mHeight / 2.0;
        double x = mCenterX + sx * mCos - sy * mSin;
        double y = mCenterY + sx * mSin + sy * mCos;
        double longitude = x / mWorldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / mWorldSize))));
        return new LatLng(latitude, longitude);
    }

    private double worldX(LatLng latLng) {
        return (latLng.longitude + 180.0) / 360.0 * mWorldSize;
    }

    private double worldY(LatLng latLng) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * mWorldSize;
    }
}

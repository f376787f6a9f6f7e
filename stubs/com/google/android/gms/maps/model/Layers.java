// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// what is drawn on one map: tile overlays, ground overlays, polygons, polylines and markers, drawn
// in that order through the map's Projection; tiles are fetched from their providers on a
// background thread and drawn once there.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Layers {

    private static final int MAX_TILES = 64;

    private final Runnable mInvalidate;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<GroundOverlay> mGroundOverlays = new ArrayList<>();
    private final List<TileOverlay> mTileOverlays = new ArrayList<>();
    private ExecutorService mTileLoader;

    /** @param invalidate asks for a new draw; may be run from any thread */
    public Layers(Runnable invalidate) {
        mInvalidate = invalidate;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        mPolygons.add(polygon);
        invalidate();
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(this, options);
        mGroundOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        mTileOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    void remove(Object shape) {
        mMarkers.remove(shape);
        mPolylines.remove(shape);
        mPolygons.remove(shape);
        mGroundOverlays.remove(shape);
        mTileOverlays.remove(shape);
        invalidate();
    }

    void invalidate() {
        mInvalidate.run();
    }

    /** The topmost visible marker whose icon covers the screen point, or null. */
    public Marker markerAt(Projection projection, float x, float y) {
        List<Marker> markers = sortedMarkers();
        Collections.reverse(markers);
        for (Marker marker : markers) {
            MarkerOptions o = marker.mOptions;
            if (!o.mVisible || o.mIcon == null || o.mIcon.mBitmap == null) {
                continue;
            }
            Point p = projection.toScreenLocation(o.mPosition);
            float left = p.x - o.mAnchorU * o.mIcon.mBitmap.getWidth();
            float top = p.y - o.mAnchorV * o.mIcon.mBitmap.getHeight();
            if (new RectF(left, top, left + o.mIcon.mBitmap.getWidth(), top + o.mIcon.mBitmap.getHeight()).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    public void draw(Canvas canvas, Projection projection, float zoom, float bearing, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (TileOverlay overlay : new ArrayList<>(mTileOverlays)) {
            drawTiles(canvas, projection, overlay, Math.max(0, Math.round(zoom)), width, height);
        }
        for (GroundOverlay overlay : new ArrayList<>(mGroundOverlays)) {
            LatLngBounds bounds = overlay.mOptions.mBounds;
            canvas.drawBitmap(overlay.mOptions.mImage.mBitmap, null, rect(projection, bounds.northeast, bounds.southwest), paint);
        }
        for (Polygon polygon : new ArrayList<>(mPolygons)) {
            Path path = path(projection, polygon.mOptions.mPoints, true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.mOptions.mFillColor);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10f);
            paint.setColor(polygon.mOptions.mStrokeColor);
            canvas.drawPath(path, paint);
        }
        // Polylines are drawn in the order they were added and their z-index is unused, unlike
        // Play services.
        for (Polyline polyline : new ArrayList<>(mPolylines)) {
            if (polyline.mOptions.mVisible) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(polyline.mOptions.mWidth);
                paint.setColor(polyline.mOptions.mColor);
                canvas.drawPath(path(projection, polyline.mOptions.mPoints, false), paint);
            }
        }
        for (Marker marker : sortedMarkers()) {
            MarkerOptions o = marker.mOptions;
            if (!o.mVisible || o.mIcon == null || o.mIcon.mBitmap == null) {
                continue;
            }
            Point p = projection.toScreenLocation(o.mPosition);
            canvas.save();
            canvas.translate(p.x, p.y);
            // A flat marker turns with the map, an upright one with the screen.
            canvas.rotate(o.mFlat ? o.mRotation - bearing : o.mRotation);
            canvas.drawBitmap(o.mIcon.mBitmap, -o.mAnchorU * o.mIcon.mBitmap.getWidth(),
                    -o.mAnchorV * o.mIcon.mBitmap.getHeight(), paint);
            canvas.restore();
        }
    }

    private List<Marker> sortedMarkers() {
        List<Marker> markers = new ArrayList<>(mMarkers);
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.mOptions.mZIndex, b.mOptions.mZIndex);
            }
        });
        return markers;
    }

    private void drawTiles(Canvas canvas, Projection projection, final TileOverlay overlay, final int zoom, int width, int height) {
        int n = 1 << zoom;
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Point corner : new Point[]{new Point(0, 0), new Point(width, 0), new Point(0, height), new Point(width, height)}) {
            LatLng latLng = projection.fromScreenLocation(corner);
            double x = (latLng.longitude + 180.0) / 360.0 * n;
            double sin = Math.sin(Math.toRadians(latLng.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        int fromX = (int) Math.max(0, Math.floor(minX)), toX = (int) Math.min(n - 1, Math.floor(maxX));
        int fromY = (int) Math.max(0, Math.floor(minY)), toY = (int) Math.min(n - 1, Math.floor(maxY));
        // With more than 64 tiles in view this overlay is left out of the frame, where Play
        // services draws it.
        if ((long) (toX - fromX + 1) * (toY - fromY + 1) > MAX_TILES) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round((1f - overlay.mOptions.mTransparency) * 255));
        for (int x = fromX; x <= toX; x++) {
            for (int y = fromY; y <= toY; y++) {
                String key = zoom + "/" + x + "/" + y;
                Bitmap tile;
                synchronized (overlay.mTiles) {
                    if (!overlay.mTiles.containsKey(key)) {
                        overlay.mTiles.put(key, null);
                        loadTile(overlay, key, x, y, zoom);
                        continue;
                    }
                    tile = overlay.mTiles.get(key);
                }
                if (tile != null) {
                    canvas.drawBitmap(tile, null, rect(projection, tileCorner(x + 1, y, n), tileCorner(x, y + 1, n)), paint);
                }
            }
        }
    }

    private void loadTile(final TileOverlay overlay, final String key, final int x, final int y, final int zoom) {
        if (mTileLoader == null) {
            mTileLoader = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "map-tiles");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        mTileLoader.execute(new Runnable() {
            @Override
            public void run() {
                Tile tile = overlay.mOptions.mTileProvider.getTile(x, y, zoom);
                if (tile != null && tile.data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
                    synchronized (overlay.mTiles) {
                        overlay.mTiles.put(key, bitmap);
                    }
                    invalidate();
                }
            }
        });
    }

    private static LatLng tileCorner(int x, int y, int n) {
        double longitude = (double) x / n * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n))));
        return new LatLng(latitude, longitude);
    }

    private static RectF rect(Projection projection, LatLng northEast, LatLng southWest) {
        Point ne = projection.toScreenLocation(northEast);
        Point sw = projection.toScreenLocation(southWest);
        return new RectF(Math.min(ne.x, sw.x), Math.min(ne.y, sw.y), Math.max(ne.x, sw.x), Math.max(ne.y, sw.y));
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}

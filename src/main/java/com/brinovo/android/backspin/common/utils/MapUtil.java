package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;

import java.util.List;

/**
 * Geometry on latitudes/longitudes and on 2D map points (web mercator world map points, see
 * {@link MapPointUtil}).
 */
public class MapUtil {

    /**
     * Earth radius in metres, the same as the one {@link MapPointUtil} uses.
     */
    public static final double EARTH_RADIUS = 6378137.0;
    /**
     * Zoom level of the 2D points made by {@link #convertLatLngTo2D(LatLng)}.
     */
    public static final int MAX_ZOOM = 21;

    /**
     * In Point coordinate units. It is both the largest allowed perpendicular distance and the
     * slack around the segment's box in isPointOnLine.
     */
    private static final double POINT_TOLERANCE = 1e-6;

    private MapUtil() {
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double distanceBetweenLatLng(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        // The atan2 form keeps precision for very short and near-antipodal distances. Example: 1
        // degree of latitude gives 6378137 * pi / 180 ≈ 111319 m.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double distanceBetweenPoints(Point from, Point to) {
        return Math.hypot(to.getX() - from.getX(), to.getY() - from.getY());
    }

    /**
     * Plain difference in degrees (euclidean over latitude and longitude): cheap, for comparing
     * nearness only.
     */
    public static double differenceBetweenLatLng(LatLng from, LatLng to) {
        // A degree of longitude shrinks with latitude, so far from the equator this ranks nearness
        // unevenly.
        return Math.hypot(to.getLatitude() - from.getLatitude(), to.getLongitude() - from.getLongitude());
    }

    public static boolean isLatLngInBounds(LatLng latLng, double southLatitude, double southLongitude,
                                           double northLatitude, double northLongitude) {
        // Bounds are inclusive. A box with southLongitude greater than northLongitude (crossing
        // ±180) contains no point here.
        return latLng.getLatitude() >= southLatitude && latLng.getLatitude() <= northLatitude
                && latLng.getLongitude() >= southLongitude && latLng.getLongitude() <= northLongitude;
    }

    /**
     * Area of the polygon in square metres (shoelace formula on a local projection around the
     * first point).
     */
    public static double calculateArea(List<LatLng> polygon) {
        // Fewer than three corners enclose nothing, so the result is 0 rather than an error.
        if (polygon == null || polygon.size() < 3) return 0;
        LatLng origin = polygon.get(0);
        // Longitudes are scaled by the cosine of the first point's latitude only, which is close
        // for small areas. Example: a 0.001 degree square at the equator has sides of about 111.32
        // m and gives about 12392 m².
        double cosLat = Math.cos(Math.toRadians(origin.getLatitude()));
        double sum = 0;
        for (int i = 0; i < polygon.size(); i++) {
            LatLng a = polygon.get(i);
            // The modulo adds the last-to-first edge. In an already closed list that edge has zero
            // length and adds nothing.
            LatLng b = polygon.get((i + 1) % polygon.size());
            double ax = Math.toRadians(a.getLongitude() - origin.getLongitude()) * cosLat * EARTH_RADIUS;
            double ay = Math.toRadians(a.getLatitude() - origin.getLatitude()) * EARTH_RADIUS;
            double bx = Math.toRadians(b.getLongitude() - origin.getLongitude()) * cosLat * EARTH_RADIUS;
            double by = Math.toRadians(b.getLatitude() - origin.getLatitude()) * EARTH_RADIUS;
            sum += ax * by - bx * ay;
        }
        // The sign of the sum follows the winding direction, so the absolute value makes clockwise
        // and counter-clockwise polygons agree.
        return Math.abs(sum) / 2;
    }

    /**
     * Whether the segments start1-end1 and start2-end2 cross or touch.
     */
    public static boolean checkForLineIntersection(LatLng start1, LatLng end1, LatLng start2, LatLng end2) {
        // Longitude and latitude are treated as plane x and y, so this holds for short segments
        // away from ±180.
        double d1 = orientation(start2, end2, start1);
        double d2 = orientation(start2, end2, end1);
        double d3 = orientation(start1, end1, start2);
        double d4 = orientation(start1, end1, end2);
        // This is a proper crossing: each segment's ends lie strictly on opposite sides of the
        // other.
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        // A zero orientation means an end is collinear with the other segment. It counts only
        // within that segment's extent, which covers touching ends and overlapping collinear
        // segments.
        return (d1 == 0 && onSegment(start2, end2, start1))
                || (d2 == 0 && onSegment(start2, end2, end1))
                || (d3 == 0 && onSegment(start1, end1, start2))
                || (d4 == 0 && onSegment(start1, end1, end2));
    }

    /**
     * Cross product of a→b and a→c, with longitude as x. It is positive when c is left of a→b
     * (counter-clockwise), negative when right, and zero when collinear.
     */
    private static double orientation(LatLng a, LatLng b, LatLng c) {
        return (b.getLongitude() - a.getLongitude()) * (c.getLatitude() - a.getLatitude())
                - (b.getLatitude() - a.getLatitude()) * (c.getLongitude() - a.getLongitude());
    }

    /**
     * This is a bounding-box test only. It means "on the segment" only for a point already known
     * to be collinear.
     */
    private static boolean onSegment(LatLng a, LatLng b, LatLng p) {
        return p.getLongitude() >= Math.min(a.getLongitude(), b.getLongitude())
                && p.getLongitude() <= Math.max(a.getLongitude(), b.getLongitude())
                && p.getLatitude() >= Math.min(a.getLatitude(), b.getLatitude())
                && p.getLatitude() <= Math.max(a.getLatitude(), b.getLatitude());
    }

    /**
     * Appends the first point at the end when the polygon does not end where it starts.
     */
    public static void ensurePolygonIsClosed(List<LatLng> polygon) {
        // Changes the list in place, so the list must accept add. Null, empty and already closed
        // lists are left as they are.
        if (polygon != null && !polygon.isEmpty() && !polygon.get(0).equals(polygon.get(polygon.size() - 1))) {
            polygon.add(polygon.get(0));
        }
    }

    /**
     * Ray casting test; the polygon may be closed or open.
     */
    public static boolean isInPolygon(LatLng point, List<LatLng> polygon) {
        boolean inside = false;
        int n = polygon.size();
        // j trails i, so the edge from the last to the first corner is tested too and an open ring
        // needs no closing point.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            // The division runs only when the two latitudes differ, so a horizontal or zero-length
            // edge never divides by zero. A point exactly on an edge can land on either side. An
            // empty polygon gives false.
            if ((a.getLatitude() > point.getLatitude()) != (b.getLatitude() > point.getLatitude())
                    && point.getLongitude() < (b.getLongitude() - a.getLongitude())
                    * (point.getLatitude() - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Inverse of the scan's distance model (DistanceCalculator: ratio^10 below 1 m, else
     * 0.89976 * ratio^7.7095 + 0.111, with ratio = rssi / txPower).
     */
    public static double rssiForDistance(double distance, double txPower) {
        double ratio;
        // Below 1 m the ratio is distance^(1/10); at 1 m both branches give about 1. Example: 2 m
        // gives ((2 - 0.111) / 0.89976)^(1/7.7095) ≈ 1.10, so the result is 1.10 * txPower.
        if (distance < 1.0) {
            ratio = Math.pow(distance, 1.0 / 10);
        } else {
            ratio = Math.pow((distance - 0.111) / 0.89976, 1.0 / 7.7095);
        }
        return ratio * txPower;
    }

    /**
     * World map point at {@link #MAX_ZOOM}.
     */
    public static Point convertLatLngTo2D(LatLng latLng) {
        return convertLatLngTo2D(latLng, MAX_ZOOM);
    }

    /**
     * World map point (pixels of 256 px tiles) at the given zoom level; y grows southward.
     */
    public static Point convertLatLngTo2D(LatLng latLng, int zoomLevel) {
        // x comes from longitude and y from latitude. At MAX_ZOOM the world is 256 * 2^21 =
        // 536870912 points wide.
        return new Point(MapPointUtil.longitudeToMapX(latLng.getLongitude(), zoomLevel),
                MapPointUtil.latitudeToMapY(latLng.getLatitude(), zoomLevel));
    }

    /**
     * Inverse of {@link #convertLatLngTo2D(LatLng)}.
     */
    public static LatLng convert2DToLatLng(Point point) {
        // LatLng takes latitude first, so y is converted before x. Only points made at MAX_ZOOM
        // convert back correctly.
        return new LatLng(MapPointUtil.mapYToLatitude(point.getY(), MAX_ZOOM),
                MapPointUtil.mapXToLongitude(point.getX(), MAX_ZOOM));
    }

    /**
     * Metres per 2D point of {@link #convertLatLngTo2D(LatLng)} at the latitude.
     */
    public static double getMetersPerPixel(double latitude) {
        return MapPointUtil.metersPerMapPoint(latitude, MAX_ZOOM);
    }

    /**
     * Initial bearing from one position to the other, in degrees from north, -180..180.
     */
    public static double getBearingBetweenLatLng(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 gives -180..180; for 0..360, add 360 and take the remainder. Example: due east
        // along the equator gives 90, due west -90.
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Clockwise turn from one bearing to the other, in degrees, -180..180.
     */
    public static double getClockWiseBearingDifference(double fromBearing, double toBearing) {
        // Java's % keeps the sign of the dividend, so the value lies in -360..360 before the two
        // corrections. Example: from 170 to -170 gives -340, then +360 = 20, a 20 degree clockwise
        // turn.
        double difference = (toBearing - fromBearing) % 360;
        if (difference > 180) difference -= 360;
        if (difference < -180) difference += 360;
        return difference;
    }

    /**
     * The position reached from the given one after distance metres along the bearing (degrees).
     */
    public static LatLng computeOffset(LatLng from, double bearing, double distance) {
        // The distance as an angle on the sphere. Example: 1000 m gives 1000 / 6378137 ≈ 1.568e-4
        // rad.
        double angularDistance = distance / EARTH_RADIUS;
        double heading = Math.toRadians(bearing);
        double lat1 = Math.toRadians(from.getLatitude());
        double lng1 = Math.toRadians(from.getLongitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angularDistance)
                + Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(heading));
        double lng2 = lng1 + Math.atan2(Math.sin(heading) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    /**
     * Foot of the perpendicular from point onto the line through lineStart and lineEnd.
     */
    public static Point getLineIntersectionPoint(Point point, Point lineStart, Point lineEnd) {
        double dx = lineEnd.getX() - lineStart.getX();
        double dy = lineEnd.getY() - lineStart.getY();
        double lengthSquared = dx * dx + dy * dy;
        // A zero-length line has no direction, so its only point is returned.
        if (lengthSquared == 0) {
            return new Point(lineStart.getX(), lineStart.getY());
        }
        // t is the position along the line as a fraction of its length (0 at lineStart, 1 at
        // lineEnd). It is not clamped, so the result can lie beyond either end.
        double t = ((point.getX() - lineStart.getX()) * dx + (point.getY() - lineStart.getY()) * dy) / lengthSquared;
        return new Point(lineStart.getX() + t * dx, lineStart.getY() + t * dy);
    }

    /**
     * Whether the point lies on the segment from lineStart to lineEnd.
     */
    public static boolean isPointOnLine(Point point, Point lineStart, Point lineEnd) {
        double length = distanceBetweenPoints(lineStart, lineEnd);
        // cross / length is the point's perpendicular distance from the line.
        double cross = (lineEnd.getX() - lineStart.getX()) * (point.getY() - lineStart.getY())
                - (lineEnd.getY() - lineStart.getY()) * (point.getX() - lineStart.getX());
        // A zero-length segment skips the distance test, so only the box check around its single
        // point applies.
        if (length > 0 && Math.abs(cross) / length > POINT_TOLERANCE) return false;
        return point.getX() >= Math.min(lineStart.getX(), lineEnd.getX()) - POINT_TOLERANCE
                && point.getX() <= Math.max(lineStart.getX(), lineEnd.getX()) + POINT_TOLERANCE
                && point.getY() >= Math.min(lineStart.getY(), lineEnd.getY()) - POINT_TOLERANCE
                && point.getY() <= Math.max(lineStart.getY(), lineEnd.getY()) + POINT_TOLERANCE;
    }
}

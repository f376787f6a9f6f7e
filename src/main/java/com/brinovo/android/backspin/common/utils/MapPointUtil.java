package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.model.position.GroundDistance;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Ray;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.math.Matrix;
import com.brinovo.android.backspin.common.utils.math.MatrixMathematics;
import com.brinovo.android.backspin.common.utils.math.NoSquareException;

public class MapPointUtil {

    public static final double DEG_TO_RAD_CONST = Math.PI / 180.0;
    public static final double WORLD_DIMENSION = 256.0;
    /**
     * Equals WORLD_DIMENSION / (2 * PI), so 256 / 6.2832 = 40.7437. It turns radians into map
     * points at zoom 0.
     */
    public static final double HALF_DIMENSION_PI = 40.74366543152521; // Half the world dimension divided by pi.
    /**
     * Equals 2 * PI / WORLD_DIMENSION. The inverse functions multiply by this value instead of
     * dividing by HALF_DIMENSION_PI.
     */
    public static final double HALF_DIMENSION_PI_INVERSE = 0.02454369260617026; // Inverse of HALF_DIMENSION_PI.
    public static final double FIELD_OF_VIEW_DEG = 45;
    /**
     * PI / 8, which is 22.5 degrees, half of the 45 degree FIELD_OF_VIEW_DEG.
     */
    public static final double HALF_FIELD_OF_VIEW_RADIANS = 0.39269908169872414; // Half of FIELD_OF_VIEW_DEG in radians.


    /**
     * Places the camera behind the centre point in world map space, scaled by universeScale.
     * Angles are in radians.
     */
    public static Vector3D globalCameraMapPoint(final double universeScale, WorldMapPoint centerPoint, double latitude, double zoom, double baseCameraRotationAngle, double cameraAngle) {
        GroundDistance groundDistance = cameraGroundDistance(latitude, zoom, cameraAngle);

        // sin(a - PI) equals -sin(a), so x works out to centerX + d * scale * sin(a). The camera
        // sits opposite to the view direction.
        double x = centerPoint.getX() - ((groundDistance.getDistance() * universeScale) * Math.sin(baseCameraRotationAngle - Math.PI));
        double y = centerPoint.getY() - ((groundDistance.getDistance() * universeScale) * Math.cos(baseCameraRotationAngle - Math.PI));
        double z = groundDistance.getAltitude() * universeScale;

        return new Vector3D(x, y, z);
    }

    /**
     * Splits the camera's eye distance into a ground offset and a height. An elevation angle of 0
     * gives altitude equal to the full distance and a ground distance of 0, so the camera looks
     * straight down.
     */
    public static GroundDistance cameraGroundDistance(double latitude, double zoom, double cameraHorizonElevationAngle) {
        double metersAboveGround = getMetersAboveGround(latitude, zoom);
        double cameraAltitude = metersAboveGround * Math.cos(cameraHorizonElevationAngle);
        // The result is |sin(angle)| times the eye distance. The sign of the angle is lost here,
        // so the direction has to come from the rotation angle in globalCameraMapPoint.
        double distanceFromGroundTarget = Math.sqrt(Math.pow(metersAboveGround, 2) - Math.pow(cameraAltitude, 2));

        return new GroundDistance(distanceFromGroundTarget, cameraAltitude);
    }

    /**
     * Builds a ray from the camera through the ground point under the touch. The end point lies
     * past the ground, so the ray crosses z = 0.
     */
    public static Ray calculateRay(ScreenPoint screenDimensions, WorldMapPoint centerMapPoint, ScreenPoint touchPoint, Vector3D cameraCenterMapPosition, WorldMapPoint cameraCenterMapPoint, Double cameraLatitude, Float cameraZoomLevel, Double cameraHorizontalAngleDegrees, Double cameraOffsetAngleDegrees) {
        double baseCameraRotationAngle = cameraHorizontalAngleDegrees;
        double cameraOffsetAngle = cameraOffsetAngleDegrees;

        double cameraLatitude_ = cameraLatitude;
        // The universe scale is fixed at 21.0 here, whatever scale produced
        // cameraCenterMapPosition.
        WorldMapPoint intersectionPoint = MapPointUtil.screenPointToWorldMapPoint(21.0, touchPoint, centerMapPoint, cameraCenterMapPoint, cameraLatitude_,
                screenDimensions, cameraZoomLevel, cameraOffsetAngle, baseCameraRotationAngle);
        final OpenGlPoint gvp = MapPointUtil.worldMapPointToOpenGlPoint(centerMapPoint, intersectionPoint);
        // The y axis is flipped because OpenGL y grows opposite to map y.
        Vector3D targetPoint = new Vector3D(gvp.getX(), -gvp.getY(), 0);

        double touchXRay = targetPoint.getX() - cameraCenterMapPosition.getX();
        double touchYRay = targetPoint.getY() - cameraCenterMapPosition.getY();
        double touchZRay = targetPoint.getZ() - cameraCenterMapPosition.getZ();

        Vector3D vec;
        int m = 2;  // scale factor for the ray end point; only relative lengths matter.

        // With m = 2 the end point is the camera plus twice the camera-to-target vector. The
        // target is the ray's midpoint.
        double xf = cameraCenterMapPosition.getX() + (m * touchXRay);
        double yf = cameraCenterMapPosition.getY() + (m * touchYRay);
        double zf = cameraCenterMapPosition.getZ() + (m * touchZRay);

        vec = new Vector3D(xf, yf, zf);

        Ray ray = new Ray(cameraCenterMapPosition, vec);
        return ray;
    }


    public static LatLng worldMapPointToLatLng(final WorldMapPoint mapPoint, final double zoom) {
        final double longitude = mapXToLongitude(mapPoint.getX(), zoom);
        final double latitude = mapYToLatitude(mapPoint.getY(), zoom);
        return new LatLng(latitude, longitude);
    }

    public static WorldMapPoint latLngToWorldMapPoint(final LatLng position, final double zoom) {
        double x = longitudeToMapX(position.getLongitude(), zoom);
        double y = latitudeToMapY(position.getLatitude(), zoom);

        return new WorldMapPoint(x, y);
    }

    /**
     * Returns the x offset of position from anchor in map points. It is positive when position
     * lies east of anchor.
     */
    public static double longitudeToMapX(LatLng anchor, LatLng position, double zoom) {
        double anchorX = longitudeToMapX(anchor.getLongitude(), zoom);
        double positionX = longitudeToMapX(position.getLongitude(), zoom);
        return (positionX - anchorX);
    }

    public static double latitudeToMapY(LatLng anchor, LatLng position, double zoom) {
        double anchorY = latitudeToMapY(anchor.getLatitude(), zoom);
        double positionY = latitudeToMapY(position.getLatitude(), zoom);
        // The order is anchor minus position because map y grows southward, so a position north of
        // the anchor gives a positive value.
        return (anchorY - positionY);
    }

    /**
     * 40075016.68557849 is 2 * PI * 6378137, the equatorial circumference in metres. The result
     * shrinks with cos(latitude) and halves with every zoom step. It is 0 at the poles.
     */
    public static double getMetersAboveGround(double latitude, double zoom) {
        return 40075016.68557849 * Math.cos(latitude * DEG_TO_RAD_CONST) / (Math.pow(2.0, zoom));
    }

    public static double metersPerMapPoint(double cameraLatitude, double cameraZoom) {
        // Metres covered by one map point at this latitude and zoom. At latitude 0 and zoom 0 this
        // is 40075016.69 / 256 = 156543.03. At a pole it is 0.
        return 2.0 * Math.PI * Math.cos(cameraLatitude * DEG_TO_RAD_CONST) * MapUtil.EARTH_RADIUS / (WORLD_DIMENSION * Math.pow(2.0, cameraZoom));
    }

    public static double mapPointsPerMeter(double cameraLatitude, double cameraZoom) {
        // At the poles metersPerMapPoint is 0, so this returns Infinity.
        return 1.0 / metersPerMapPoint(cameraLatitude, cameraZoom);
    }

    /**
     * Mercator projection. Latitude 0 at zoom 0 gives tan(PI/4) = 1, log = 0, so y = 40.74 * PI =
     * 128, the middle of the world. Northern latitudes give smaller y. At ±90 degrees the log
     * diverges, so the result is not finite.
     */
    public static double latitudeToMapY(double latitude, double zoom) {
        double y = Math.tan((Math.PI / 4) + ((latitude * DEG_TO_RAD_CONST) / 2));
        return (HALF_DIMENSION_PI) * (Math.pow(2.0, zoom)) * ((Math.PI) - Math.log(y));

    }

    /**
     * Inverse of latitudeToMapY(double, double). y = 128 at zoom 0 returns 0 degrees.
     */
    public static double mapYToLatitude(double y, double zoom) {
        return (((2 * Math.atan(Math.exp(Math.PI - (y / Math.pow(2.0, zoom)) * HALF_DIMENSION_PI_INVERSE))) - Math.PI / 2) / DEG_TO_RAD_CONST);
    }

    /**
     * Longitude -180 maps to 0 and +180 maps to 256 * 2^zoom. For example, longitude 0 at zoom 0
     * gives 128.
     */
    public static double longitudeToMapX(double longitude, double zoom) {
        return (HALF_DIMENSION_PI) * (Math.pow(2.0, zoom)) * ((longitude * DEG_TO_RAD_CONST) + Math.PI);
    }

    /**
     * Inverse of longitudeToMapX(double, double). x = 0 returns -180.
     */
    public static double mapXToLongitude(double x, double zoom) {
        return ((x * HALF_DIMENSION_PI_INVERSE) / (Math.pow(2.0, zoom) * DEG_TO_RAD_CONST)) - 180.0;
    }

    /**
     * Measures along the upper-left latitude only, so the latitude difference between the corners
     * does not count.
     */
    public static double getWidth(final LatLng upperLeftGeo, final LatLng upperRightGeo, final double mapPointsPerMeter) {
        final LatLng comparePoint = new LatLng(upperLeftGeo.getLatitude(), upperRightGeo.getLongitude());
        return upperLeftGeo.distanceTo(comparePoint) * mapPointsPerMeter;
    }

    /**
     * Measures along the upper-left longitude only, so the longitude difference between the
     * corners does not count.
     */
    public static double getHeight(final LatLng lowerLeftGeo, final LatLng upperLeftGeo, final double mapPointsPerMeter) {
        final LatLng comparePoint = new LatLng(lowerLeftGeo.getLatitude(), upperLeftGeo.getLongitude());
        return upperLeftGeo.distanceTo(comparePoint) * mapPointsPerMeter;
    }

    /**
     * Find the intercept of a perpindicular line between a point and a given line in a ax + by + c = 0 format.
     *
     * @param pointA    Point to calculate from.
     * @param lineStart Start of the line.
     * @param lineEnd   End of the line.
     * @return The intercept point.
     */
    public static WorldMapPoint findIntersection(WorldMapPoint pointA, WorldMapPoint lineStart, WorldMapPoint lineEnd) {

        double a = lineEnd.getY() - lineStart.getY();
        double b = -(lineEnd.getX() - lineStart.getX());
        double c = lineEnd.getX() * lineStart.getY() - lineEnd.getY() * lineStart.getX();

        // The formula is the foot of the perpendicular. When lineStart equals lineEnd, a and b are
        // 0 and the division gives NaN.
        final double y = (a * (-b * pointA.getX() + a * pointA.getY()) - b * c) / (a * a + b * b);
        final double x = (b * (b * pointA.getX() - a * pointA.getY()) - a * c) / (a * a + b * b);

        return new WorldMapPoint(x, y);
    }

    /**
     * Returns true if given WorldMapCoordinate is on a segment of line running between two WorldMapCoordinates.
     *
     * @param tolerance Calculation tolerance.
     * @param checkMapPoint MapCoordinate to check.
     * @param startMapPoint Start of a line segment.
     * @param endMapPoint End of a line segment
     * @return True if on line segment.
     */
    public static boolean mapPointIsOnLine(double tolerance, WorldMapPoint checkMapPoint, WorldMapPoint startMapPoint, WorldMapPoint endMapPoint) {
        double lineTotal = checkMapPoint.distanceTo(startMapPoint) + checkMapPoint.distanceTo(endMapPoint);
        double line = startMapPoint.distanceTo(endMapPoint);
        // By the triangle inequality, lineTotal is never less than line. The two are equal only
        // when the point lies between the ends, so the check passes within a tenth of tolerance.
        return (Math.abs(line - lineTotal) < tolerance * 0.1);
    }

    public static OpenGlPoint latLngToOpenGlPoint(WorldMapPoint globalOriginPoint, LatLng latLng, final double zoom) {
        WorldMapPoint worldMapPoint = MapPointUtil.latLngToWorldMapPoint(latLng, zoom);
        return MapPointUtil.worldMapPointToOpenGlPoint(globalOriginPoint, worldMapPoint);
    }

    public static OpenGlPoint worldMapPointToOpenGlPoint(WorldMapPoint globalOriginMapPoint, WorldMapPoint mapPoint) {
        // Shifts the point so that globalOriginMapPoint becomes (0, 0). The axes keep their map
        // orientation.
        return new OpenGlPoint(mapPoint.getX() - globalOriginMapPoint.getX(), mapPoint.getY() - globalOriginMapPoint.getY());
    }

    /**
     * Unprojects a screen touch onto the ground plane. Both cameraAngle and cameraRotationAngle
     * are in radians.
     */
    public static WorldMapPoint screenPointToWorldMapPoint(final double universeScale, ScreenPoint touchPoint, WorldMapPoint globalOriginMapPoint, WorldMapPoint globalCenterMapPoint, double cameraLatitude, ScreenPoint screenDimensions, double cameraZoom, double cameraAngle, double cameraRotationAngle) {

        Vector3D cameraMapPosition = MapPointUtil.globalCameraMapPoint(universeScale, globalCenterMapPoint, cameraLatitude, cameraZoom, cameraRotationAngle, cameraAngle);
        // The camera position relative to the origin, divided back out of universe scale and with
        // its sign negated for the eye-space formulas below.
        double cameraX = -(cameraMapPosition.getX() - globalOriginMapPoint.getX()) / universeScale;
        double cameraY = -(cameraMapPosition.getY() - globalOriginMapPoint.getY()) / universeScale;
        double cameraZ = cameraMapPosition.getZ() / universeScale;

        double mapPointsPerMeter = MapPointUtil.mapPointsPerMeter(cameraLatitude, cameraZoom);
        double height = screenDimensions.getY() / mapPointsPerMeter;
        // Distance from eye to image plane, in metres: half the screen height divided by
        // tan(halfFov). For 1000 px at 1 point per metre this is 500 / 0.4142 = 1207.1.
        double distanceBehindCenterToCamera = 0.5 * height * Math.cos(HALF_FIELD_OF_VIEW_RADIANS) / Math.sin(HALF_FIELD_OF_VIEW_RADIANS);


        // Touch offset from the screen centre, converted from pixels to metres.
        double xEyeCoord = (-screenDimensions.getX() / 2 + touchPoint.getX()) / mapPointsPerMeter;
        double yEyeCoord = (-screenDimensions.getY() / 2 + touchPoint.getY()) / mapPointsPerMeter;

        double xVal;
        double yVal;

        double sinCamera = Math.sin(cameraAngle);
        double cosCamera = Math.cos(cameraAngle);
        double sinRot = Math.sin(cameraRotationAngle);
        double cosRot = Math.cos(cameraRotationAngle);

        // get d, ground pointing 3D vector
        Vector3D groundEyeSpaceVector = calculateDVectorFrom(xEyeCoord, yEyeCoord, distanceBehindCenterToCamera, sinCamera, cosCamera, sinRot, cosRot, cameraX, cameraY, cameraZ);

        // get (x, y, 0) as a function of d and camera position.
        Vector3D groundWorldSpaceVector = calculateXAndYFrom(groundEyeSpaceVector.getX(), groundEyeSpaceVector.getY(), groundEyeSpaceVector.getZ(), sinCamera, cosCamera, sinRot, cosRot, cameraX, cameraY, cameraZ);

        double xzA = 0;
        // With cameraAngle == 0 the tangent of PI/2 is huge, so the correction stays 0 instead.
        if (cameraAngle != 0)
            xzA = groundWorldSpaceVector.getZ() / Math.tan((Math.PI / 2) - cameraAngle);
        // A NaN from any input is treated as no correction, so a NaN does not spread into the
        // result.
        if (Double.isNaN(xzA)) xzA = 0;
        double xzB = 0;
        if (cameraAngle != 0)
            xzB = -cameraZ / Math.tan((Math.PI / 2) - cameraAngle);
        if (Double.isNaN(xzB)) xzB = 0;
        // Shifts along the view direction by the difference between the camera-height term and the
        // point-height term.
        xVal = groundWorldSpaceVector.getX() + Math.sin(-cameraRotationAngle) * (xzB - xzA);
        yVal = groundWorldSpaceVector.getY() + Math.cos(-cameraRotationAngle) * (xzB - xzA);
        // Map y is flipped back, and the offset is scaled up by universeScale again.
        WorldMapPoint retPoint = new WorldMapPoint(globalCenterMapPoint.getX() + (xVal - cameraX) * universeScale, globalCenterMapPoint.getY() + -(yVal - cameraY) * universeScale);
        return retPoint;
    }


    /**
     * Given the x and y EyeSpace coordinates, as well as the camera position in world space, along with sin and cos of
     * the camera angle and rotation angle, this will return the vector connecting the origin of the Eye space, along
     * with the ground, to the position of the where the user is pointing the device.
     *
     * @param xEye     The X component of the eye Space point on the near clipping plane.
     * @param yEye     The Y component of the eye Space point on the near clipping plane.
     * @param zEye     The Z component of the eye space point. This would normally be
     *                 the distance from the center of the screen (in EyeSpace) to the near clipping plane.
     * @param sinTheta The Sine of the theta angle (theta is the angle the Camera is
     *                 tilted)
     * @param cosTheta The Cosine of the theta angle
     * @param sinPhi   The Sine of the phi angle.
     * @param cosPhi   The Cosine of the phi angle.
     * @param xWorld   The X coordinate of the camera in world space.
     * @param yWorld   The Y coordinate of the camera in world space.
     * @param zWorld   The Z coordinate of the camera in world space.
     * @return The solution of the vector equation that has this result: p = v + d * z. (p is
     * the vector corresponding to the 3D coordinates of the intersection with the ground), or null if the rotation
     * matrix can not be inverted.
     */
    private static Vector3D calculateDVectorFrom(double xEye, double yEye, double zEye,
                                                 double sinTheta, double cosTheta,
                                                 double sinPhi, double cosPhi,
                                                 double xWorld, double yWorld, double zWorld) {
        // Builds the same rotation as the other methods: about x by theta, then about z by phi,
        // with My = Mx * Mz.
        Matrix Mx = null;
        Matrix My = null;
        Matrix Mz = null;

        int[] mx = {3, 3};
        double[][] mxm = new double[mx[0]][mx[1]];
        mxm[0][0] = 1;
        mxm[0][1] = 0;
        mxm[0][2] = 0;
        mxm[1][0] = 0;
        mxm[1][1] = cosTheta;
        mxm[1][2] = sinTheta;
        mxm[2][0] = 0;
        mxm[2][1] = -sinTheta;
        mxm[2][2] = cosTheta;

        int[] mz = {3, 3};
        double[][] mzm = new double[mz[0]][mz[1]];
        mzm[0][0] = cosPhi;
        mzm[0][1] = sinPhi;
        mzm[0][2] = 0;
        mzm[1][0] = -sinPhi;
        mzm[1][1] = cosPhi;
        mzm[1][2] = 0;
        mzm[2][0] = 0;
        mzm[2][1] = 0;
        mzm[2][2] = 1;

        Mx = new Matrix(mxm);
        Mz = new Matrix(mzm);
        My = MatrixMathematics.multiply(Mx, Mz);

        Matrix resultMatrix;
        try {
            resultMatrix = MatrixMathematics.inverse(My);
        } catch (NoSquareException e) {
            e.printStackTrace();
            return null;
        }

        // third row of the inverted rotation matrix
        double inverseX = resultMatrix.getValueAt(2, 0);
        double inverseY = resultMatrix.getValueAt(2, 1);
        double inverseZ = resultMatrix.getValueAt(2, 2);

        double denominator = zEye * (inverseX - inverseZ);
        double zAnswer = zEye * (xEye / (zEye * zEye * (1 - inverseZ / inverseX)) + zWorld / denominator) / (1 - inverseY * yEye / denominator);
        double yAnswer = yEye * zAnswer / zEye;
        Vector3D vec = new Vector3D(xEye / zEye * -zAnswer, yAnswer, zAnswer);


        return vec;

    }


    /**
     * Given the components of the Ground Vector, along with the world and eye coordinates of where the user is
     * pointing, plus some angles and their trig functions, this returns the position of where the ground and the ray
     * intersect in world space.
     *
     * @param dx       The X component of the Ground Vector.
     * @param dy       The Y component of the Ground Vector.
     * @param dz       The Z component of the Ground Vector.
     * @param sinTheta The Sine of the theta angle (theta is the angle the Camera is
     *                 tilted)
     * @param cosTheta The Cosine of the theta angle
     * @param sinPhi   The Sine of the phi angle.
     * @param cosPhi   The Cosine of the phi angle.
     * @param xWorld   The X coordinate of the camera in world space.
     * @param yWorld   The Y coordinate of the camera in world space.
     * @param zWorld   The Z coordinate of the camera in world space.
     * @return Returns a Vector3D containing the X and Y information corresponding to the intersection of the ray and
     * ground in World space, along with the height of that point. (for using in getting object point.) This is obtained
     * from this vector equation: p = v + d*z, where d is the ground vector, and v is the Camera position vector.
     */
    private static Vector3D calculateXAndYFrom(double dx, double dy, double dz, double sinTheta, double cosTheta, double sinPhi, double cosPhi, double xWorld, double yWorld, double zWorld) {
        // Rotates the camera position into eye space, adds d, and rotates the sum back to world
        // space through the inverse.
        Matrix Mx = null;
        Matrix My = null;
        Matrix Mz = null;

        int[] mx = {3, 3};
        double[][] mxm = new double[mx[0]][mx[1]];
        mxm[0][0] = 1;
        mxm[0][1] = 0;
        mxm[0][2] = 0;
        mxm[1][0] = 0;
        mxm[1][1] = cosTheta;
        mxm[1][2] = sinTheta;
        mxm[2][0] = 0;
        mxm[2][1] = -sinTheta;
        mxm[2][2] = cosTheta;

        int[] mz = {3, 3};
        double[][] mzm = new double[mz[0]][mz[1]];
        mzm[0][0] = cosPhi;
        mzm[0][1] = sinPhi;
        mzm[0][2] = 0;
        mzm[1][0] = -sinPhi;
        mzm[1][1] = cosPhi;
        mzm[1][2] = 0;
        mzm[2][0] = 0;
        mzm[2][1] = 0;
        mzm[2][2] = 1;

        Mx = new Matrix(mxm);
        Mz = new Matrix(mzm);
        My = MatrixMathematics.multiply(Mx, Mz);

        Matrix resultMatrix = null;
        try {
            resultMatrix = MatrixMathematics.inverse(My);
        } catch (NoSquareException e) {
            e.printStackTrace();
        }

        int[] b1 = {3, 1};
        double[][] bBin = new double[b1[0]][b1[1]];
        bBin[0][0] = xWorld;
        bBin[1][0] = yWorld;
        bBin[2][0] = zWorld;

        Matrix bBinMat = new Matrix(bBin);
        bBinMat = MatrixMathematics.multiply(My, bBinMat);


        int[] mbi = {3, 1};
        double[][] mbai = new double[mbi[0]][mbi[1]];
        mbai[0][0] = bBinMat.getValueAt(0, 0) + dx;
        mbai[1][0] = bBinMat.getValueAt(1, 0) + dy;
        mbai[2][0] = bBinMat.getValueAt(2, 0) + dz;
        Matrix mbaiMat = new Matrix(mbai);

        Matrix ramf = null;
        ramf = MatrixMathematics.multiply(resultMatrix, mbaiMat);

        Vector3D vec = new Vector3D(ramf.getValueAt(0, 0), ramf.getValueAt(1, 0), ramf.getValueAt(2, 0));


        return vec;
    }

    /**
     * Projects a LatLng to screen pixels with the same camera model that
     * screenPointToWorldMapPoint inverts.
     */
    public static ScreenPoint latLngToScreenPoint(ScreenPoint screenDimensions, final double universeScaleFactor, final WorldMapPoint globalOriginPoint, final LatLng latLng, final WorldMapPoint globalCenterPoint, final double latitude, final double objectZoom, final double cameraZoom, final double horizontalViewAngle, final double cameraHorizonElevationAngle) {

        double mapPointsPerMeter = mapPointsPerMeter(latitude, cameraZoom);
        Vector3D camPos3 = MapPointUtil.globalCameraMapPoint(universeScaleFactor, globalCenterPoint, latitude, cameraZoom, horizontalViewAngle, cameraHorizonElevationAngle);


        double cameraPositionScaledX = -(camPos3.getX() - globalOriginPoint.getX()) / universeScaleFactor;
        double cameraPositionScaledY = -(camPos3.getY() - globalOriginPoint.getY()) / universeScaleFactor;
        double cameraPositionScaledZ = camPos3.getZ() / universeScaleFactor;

        // Uses objectZoom for the map point but cameraZoom for the scale, so the two zooms must
        // agree for the point to land correctly.
        WorldMapPoint objectMapPoint = MapPointUtil.latLngToWorldMapPoint(latLng, objectZoom);
        OpenGlPoint p = MapPointUtil.worldMapPointToOpenGlPoint(globalOriginPoint, objectMapPoint);
        double xp = p.getX();
        double yp = p.getY();

        double xLat = xp / universeScaleFactor;
        double yLat = yp / universeScaleFactor;


        double sinTheta = Math.sin(cameraHorizonElevationAngle);
        double cosTheta = Math.cos(cameraHorizonElevationAngle);
        double sinPhi = Math.sin(horizontalViewAngle);
        double cosPhi = Math.cos(horizontalViewAngle);

        double ux = xLat + cameraPositionScaledX;
        // The y axis and z axis are negated to match the eye-space convention used in
        // screenPointToWorldMapPoint.
        double uy = -(yLat + cameraPositionScaledY);
        double uz = -cameraPositionScaledZ;

        Matrix Mx = null;
        Matrix My = null;
        Matrix Mz = null;
        Matrix bBin = null;

        int[] mx = {3, 3};
        double[][] mxm = new double[mx[0]][mx[1]];
        mxm[0][0] = 1;
        mxm[0][1] = 0;
        mxm[0][2] = 0;
        mxm[1][0] = 0;
        mxm[1][1] = cosTheta;
        mxm[1][2] = sinTheta;
        mxm[2][0] = 0;
        mxm[2][1] = -sinTheta;
        mxm[2][2] = cosTheta;

        int[] mz = {3, 3};
        double[][] mzm = new double[mz[0]][mz[1]];
        mzm[0][0] = cosPhi;
        mzm[0][1] = sinPhi;
        mzm[0][2] = 0;
        mzm[1][0] = -sinPhi;
        mzm[1][1] = cosPhi;
        mzm[1][2] = 0;
        mzm[2][0] = 0;
        mzm[2][1] = 0;
        mzm[2][2] = 1;

        int[] me = {3, 1};
        double[][] mmb = new double[me[0]][me[1]];
        mmb[0][0] = ux;
        mmb[1][0] = uy;
        mmb[2][0] = uz;

        Mx = new Matrix(mxm);
        Mz = new Matrix(mzm);
        My = MatrixMathematics.multiply(Mx, Mz);

        bBin = new Matrix(mmb);
        bBin = MatrixMathematics.multiply(My, bBin);

        double bx;
        double by;
        double bz;

        bx = bBin.getValueAt(0, 0);
        by = bBin.getValueAt(1, 0);
        bz = bBin.getValueAt(2, 0);

        // perspective projection: camera distance divided by the eye space depth
        double perspectiveScale = 0.5 * (screenDimensions.getY() / mapPointsPerMeter) * Math.cos(HALF_FIELD_OF_VIEW_RADIANS) / Math.sin(HALF_FIELD_OF_VIEW_RADIANS) / bz;

        // Screen x is mirrored relative to eye x, then moved so that (0, 0) is the top-left
        // corner.
        double xEyeScalar = -perspectiveScale * bx * mapPointsPerMeter + screenDimensions.getX() / 2;
        double yEyeScalar = perspectiveScale * by * mapPointsPerMeter + screenDimensions.getY() / 2;

        ScreenPoint screenPoint = new ScreenPoint(xEyeScalar, yEyeScalar);
        return screenPoint;

    }


}

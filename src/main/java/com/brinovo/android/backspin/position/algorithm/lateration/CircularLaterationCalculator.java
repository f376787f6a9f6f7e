/*
 * Estimates a 2D position on one level from beacon distance readings by iterative circular
 * lateration. calculate keeps the strongest beacons on the requested level. It then repeatedly
 * builds a linear system A·x = b around the current estimate and solves it by least squares
 * through the normal equations until successive steps settle. Work is done in 2D map coordinates,
 * and only a converged result is converted back to LatLng. Too few beacons, or no convergence
 * within maxIterations, returns the caller's default location.
 */
package com.brinovo.android.backspin.position.algorithm.lateration;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.common.utils.math.Matrix;
import com.brinovo.android.backspin.common.utils.math.MatrixMathematics;
import com.brinovo.android.backspin.common.utils.math.NoSquareException;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class CircularLaterationCalculator implements PositionCalculator
{
    /**
     * Upper bound on solve steps; with 0 the loop never runs and calculate returns the default
     * location.
     */
    private final int maxIterations;
    private final int maxBeacons;

    public CircularLaterationCalculator(int maxIterations, int maxUsedBeacons)
    {
        this.maxIterations = maxIterations;
        this.maxBeacons = maxUsedBeacons;
    }

    @Override
    public final LatLng calculate(List<BeaconScanResult> scanResults, int level, LatLng defaultLocation)
    {
        LinkedList<BeaconScanResult> levelOnlyResults = new LinkedList<BeaconScanResult>();
        for (BeaconScanResult scanResult : scanResults) {
            if (scanResult.getBeacon().getLevelNumber() == level) {
                levelOnlyResults.add(scanResult);
            }
        }
        Collections.sort(levelOnlyResults, BeaconScanResult.ESTIMATED_RSSI_COMPARATOR_DESCENDING);
        // The list is sorted by estimated RSSI, strongest first, so take keeps the maxBeacons
        // strongest beacons on this level.
        List<BeaconScanResult> beaconData = CollectionUtil.take(maxBeacons, levelOnlyResults, new LinkedList<BeaconScanResult>());

        Logger.Position.d("using " + beaconData.size() + " beacons for circular lateration");
        // Three circles are the minimum for a 2D fix; with fewer beacons the default is returned
        // unchanged.
        if (beaconData.size() < 3) {
            Logger.Position.d("not enough beacon data available, circular lateration needs at least 3");
            return defaultLocation;
        }

        // The default location seeds the iteration and is the reference point for the first step
        // size.
        Point location = defaultLocation.getPoint2D();
        Point lastLocation = defaultLocation.getPoint2D();
        double previousDistance = 0;
        int iteration;
        for (iteration = 0; iteration < maxIterations; iteration++) {
            // A * x = b
            Matrix A = buildDifferenceMatrix(beaconData, location);
            Matrix b = buildVectorB(beaconData, location);
            location = solveLeastSquares(A, b);

            double xDeviation = Math.abs(location.getX() - lastLocation.getX());
            double yDeviation = Math.abs(location.getY() - lastLocation.getY());
            // Step size is the Manhattan distance, in map units, between the new estimate and the
            // previous one.
            double currentDistance = xDeviation + yDeviation;
            double distanceChange = Math.abs(currentDistance - previousDistance);
            // Stops when a step is under 1 map unit, or has changed by at most 0.04 since the
            // previous step. Example: steps of 3.00 and then 2.97 differ by 0.03 and end the loop.
            if (distanceChange <= 0.04 || currentDistance < 1) {
                // the iteration seems to be converging, stop here
                break;
            }
            previousDistance = currentDistance;
            lastLocation = location;
        }

        // A break leaves iteration below maxIterations, while running out the loop leaves it
        // equal, which selects the default.
        if (iteration < maxIterations) {
            Logger.Position.d("circular lateration finished with " + iteration + " iterations");
            return MapUtil.convert2DToLatLng(location);
        } else {
            // we ran through the max iterations without converging
            // return the initially passed location
            Logger.Position.d("too many iterations! returning start estimation");
            return defaultLocation;
        }
    }

    private static Matrix buildDifferenceMatrix(List<BeaconScanResult> beaconData, Point startLocation)
    {
        // One row per beacon, holding the offset of the current estimate from that beacon in map
        // coordinates.
        Matrix A = new Matrix(beaconData.size(), 2);
        for (int i = 0; i < beaconData.size(); i++) {
            BeaconScanResult scanResult = beaconData.get(i);
            LatLng location = new LatLng(scanResult.getBeacon().getLatitude(), scanResult.getBeacon().getLongitude());

            double dx = startLocation.getX() - location.getPoint2D().getX();
            double dy = startLocation.getY() - location.getPoint2D().getY();
            A.setValueAt(i, 0, dx);
            A.setValueAt(i, 1, dy);
        }
        return A;
    }

    private static Matrix buildVectorB(List<BeaconScanResult> beaconData, Point startLocation)
    {
        Matrix b = new Matrix(beaconData.size(), 1);
        double startX2 = Math.pow(startLocation.getX(), 2);
        double startY2 = Math.pow(startLocation.getY(), 2);
        for (int i = 0; i < beaconData.size(); i++) {
            BeaconScanResult scanResult = beaconData.get(i);
            LatLng location = new LatLng(scanResult.getBeacon().getLatitude(), scanResult.getBeacon().getLongitude());

            double distance = scanResult.getDistance();
            // Converts the measured distance in meters to map units using the scale at the
            // beacon's latitude. Example: 6 m at 0.5 m per unit gives r = 12.
            double r = distance / MapUtil.getMetersPerPixel(location.getLatitude());
            double x = location.getPoint2D().getX();
            double y = location.getPoint2D().getY();
            // Right-hand side for row i: half of r² plus the squared estimate coordinates minus
            // the squared beacon coordinates.
            double value = (Math.pow(r, 2) + startX2 - Math.pow(x, 2) + startY2 - Math.pow(y, 2)) * 0.5d;
            b.setValueAt(i, 0, value);
        }
        return b;
    }

    private static Point solveLeastSquares(Matrix A, Matrix b)
    {
        // lst = inv(A' * A) * A' * b
        Matrix At = MatrixMathematics.transpose(A);
        // A'A is 2×2 whatever the number of beacons, so only a small matrix is inverted.
        Matrix AtA = MatrixMathematics.multiply(At, A);
        try {
            AtA = MatrixMathematics.inverse(AtA);
        } catch (NoSquareException exc) {
            Logger.Position.w("no square exception when inverting matrix", exc);
        }
        Matrix AtARight = MatrixMathematics.multiply(AtA, At);
        Matrix result = MatrixMathematics.multiply(AtARight, b);
        // The result is 2×1: row 0 holds x and row 1 holds y.
        return new Point(result.getValueAt(0, 0), result.getValueAt(1, 0));
    }
}

package com.brinovo.android.backspin.common.utils.navigation;

import com.brinovo.android.backspin.common.model.navigation.Barrier;
import com.brinovo.android.backspin.common.model.navigation.BarrierPoint;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Barrier detector helps to find out which barriers are between a given start and end point
 */
public class BarrierDetector {

    /**
     * List of barriers
     */
    private List<Barrier> mBarriers;

    /**
     * Cache of the points of each barrier
     */
    private Map<Barrier, BarrierPoint[]> mBarrierPoints;

    /**
     * Creates a new instance of the {@link BarrierDetector}
     *
     * @param barriers barriers to be checked for intersection
     */
    public BarrierDetector(List<Barrier> barriers) {
        // The list is kept by reference, not copied, so later changes to it by the caller are seen
        // by every check.
        mBarriers = barriers;
        // Point arrays are cached per barrier on first use and never refreshed, so edits to a
        // barrier's points after its first check are not seen.
        mBarrierPoints = new HashMap<>();
    }

    /**
     * Checks if any barrier is between two points
     *
     * @param start start point
     * @param end   end point
     * @return {@code true} if any barrier is in between
     */
    public boolean isAnyBarrierInBetween(LatLng start, LatLng end) {
        // Stops at the first barrier found, so this is cheaper than checking whether
        // detectBarriersBetween returns an empty list.
        for (Barrier barrier : mBarriers) {
            if (this.isBarrierInBetween(barrier, start, end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detect all barriers which are between two points
     *
     * @param start start point
     * @param end   end point
     * @return {@link List<Barrier>}
     */
    public List<Barrier> detectBarriersBetween(LatLng start, LatLng end) {
        // Barriers come back in the order of the barrier list; the result is empty, never null,
        // when none intersect.
        List<Barrier> intersectedBarriers = new LinkedList<>();
        for (Barrier barrier : mBarriers) {
            if (this.isBarrierInBetween(barrier, start, end)) {
                intersectedBarriers.add(barrier);
            }
        }

        return intersectedBarriers;
    }

    /**
     * Checks if a specific barrier is between two points
     *
     * @param barrier barrier to be checked
     * @param start   start point
     * @param end     end point
     * @return {@code true} if barrier is in between
     */
    public boolean isBarrierInBetween(Barrier barrier, LatLng start, LatLng end) {
        BarrierPoint[] points = getBarrierPointsForBarrier(barrier);
        // Each pair of neighbouring points forms one segment, so a barrier with n points gives n -
        // 1 segments, e.g. 4 points give 3. A barrier with fewer than two points never blocks.
        for (int i = 1; i < points.length; i++) {
            BarrierPoint lastPoint = points[i - 1];
            BarrierPoint currentPoint = points[i];

            boolean intersects =
                    MapUtil.checkForLineIntersection(start, end, lastPoint.getLatLng(), currentPoint.getLatLng());

            if (intersects) {
                return true;
            }
        }

        return false;
    }

    /**
     * The cache is keyed by the barrier itself, so lookups rely on Barrier's equals and hashCode.
     */
    private BarrierPoint[] getBarrierPointsForBarrier(Barrier barrier) {
        BarrierPoint[] points = mBarrierPoints.get(barrier);
        if (points == null) {
            points = barrier.getBarrierPoints().toArray(new BarrierPoint[barrier.getBarrierPoints().size()]);
            mBarrierPoints.put(barrier, points);
        }

        return points;
    }
}

/*
 * Keeps an indoor position from passing through barriers: each new position on a level is checked
 * against the barriers between it and the last accepted position. A move is held back until those
 * barriers have been hit often enough. adjust finds the region, asks BarrierDetector which
 * barriers were crossed, updates per-barrier counters and compares them with thresholds that grow
 * with the number of updates on the level. The accepted location and region are kept for the next
 * call, so calls must come in time order. The first call, or a level change, clears the counters.
 */
package com.brinovo.android.backspin.position.algorithm.barrier;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Barrier;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.navigation.BarrierDetector;
import com.brinovo.android.backspin.common.utils.navigation.RegionFinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BarrierAwarePositionAdjuster implements PositionAdjuster
{
    private RegionFinder regionFinder;

    /**
     * Hit score per barrier, from 1 to 100; a barrier whose score falls to 0 or below is removed,
     * so absence means a score of 0.
     */
    private Map<Barrier, Integer> barrierCounters;
    /**
     * Set together with lastRegion at the end of every adjust that found a region, so lastRegion
     * is non-null whenever lastLocation is.
     */
    private IndoorLocation lastLocation;
    private Region lastRegion;
    /**
     * Consecutive adjusts on the same level since the last reset; drives the breach factor in
     * allBarriersBreached.
     */
    private int updatesOnLevel;

    public BarrierAwarePositionAdjuster(List<Region> levelRegions)
    {
        this.regionFinder = new RegionFinder(levelRegions);
        this.barrierCounters = new HashMap<>();
        this.updatesOnLevel = 0;
    }

    @Override
    public final LatLng adjust(LatLng position, int level)
    {
        Region newRegion = regionFinder.find(position, level);
        // No state is updated on this path, so the next call still compares against the last
        // in-region position.
        if (newRegion == null) {
            // outside of any known region: pass the position through unchanged
            return position;
        }
        if (lastLocation != null && lastLocation.getLevel() == level) {
            updatesOnLevel++;
            // Barriers of the new region, plus those of the previous region when it differs, are
            // tested against the straight segment from the last accepted position.
            BarrierDetector barrierDetector = new BarrierDetector(barriersFor(newRegion));
            List<Barrier> intersectedBarriers = barrierDetector.detectBarriersBetween(position, lastLocation.getLatLng());
            Logger.Position.d("detected " + intersectedBarriers.size() + " barriers between the old and the new position");

            // Counters are updated before the breach test, so every intersected barrier has a
            // count of at least 5 when it is checked.
            updateBarrierCounters(intersectedBarriers);
            if (intersectedBarriers.size() > 0) {
                // some barriers were hit while moving
                if (allBarriersBreached(intersectedBarriers)) {
                    Logger.Position.d("barrier(s) breached - latest position will be accepted");
                    // adjusted position will be latest position -> do nothing
                } else {
                    Logger.Position.d("barrier(s) not breached - latest position will be blocked");
                    // adjust position to last position - upcoming movement will be blocked by barriers
                    position = lastLocation.getLatLng();
                }
            }
        } else {
            updatesOnLevel = 0;
            barrierCounters.clear();
        }

        // When the move is blocked, position is the old point, so the stored location stays put
        // and the next move is measured from it again.
        this.lastLocation = new IndoorLocation(position, level);
        this.lastRegion = newRegion;

        return this.lastLocation.getLatLng();
    }

    private boolean allBarriersBreached(List<Barrier> barriers)
    {
        // The factor grows by 4 per update and is capped at 100 from 25 updates on. Example: after
        // 3 updates the factor is 12, so a strength-50 barrier needs a count above 6. A first hit
        // (count 5) is blocked; a second hit one update later (count 10 against 8) breaches it.
        float barrierBreachFactor = 4.0f * updatesOnLevel;
        if (barrierBreachFactor > 100) {
            barrierBreachFactor = 100f;
        }
        for (Barrier barrier : barriers) {
            Integer barrierCounter = barrierCounters.get(barrier);
            float breachThreshold = barrier.getStrength() / 100.0f * barrierBreachFactor;
            Logger.Position.v("barrier " + barrier.getId() + ": " + barrierCounter + "/" + ((int) breachThreshold));
            // A single barrier at or below its threshold blocks the whole move.
            if (barrierCounter <= breachThreshold) {
                return false;
            }
        }
        return true;
    }

    private void updateBarrierCounters(List<Barrier> barriers)
    {
        for (Barrier barrier : barriers) {
            // Each hit adds 5 and each update without a hit subtracts 10, so hits must clearly
            // outnumber misses for a count to build up.
            adjustCounter(barrier, 5);
        }
        // Iterates over a copy of the keys because adjustCounter may remove entries from the map.
        Set<Barrier> temp = new HashSet<>(barrierCounters.keySet());
        for (Barrier barrier : temp) {
            if (!barriers.contains(barrier)) {
                adjustCounter(barrier, -10);
            }
        }
        if (barrierCounters.size() > 0) {
            Logger.Position.v("updated barrier counters - " + barrierCounters.size() + " still in map");
        }
    }

    private void adjustCounter(Barrier barrier, int increase)
    {
        Integer barrierCounter = barrierCounters.get(barrier);
        if (barrierCounter == null) {
            barrierCounter = 0;
        }
        barrierCounter += increase;
        // Capped at 100; with strength 100 and the factor at its cap the threshold is also 100,
        // and a count of 100 is not above it.
        if (barrierCounter > 100) {
            barrierCounter = 100;
        }
        if (barrierCounter <= 0) {
            barrierCounters.remove(barrier);
        } else {
            barrierCounters.put(barrier, barrierCounter);
        }
        Logger.Position.v("changed barrier " + barrier.getId() + " counter to " + barrierCounter);
    }

    private List<Barrier> barriersFor(Region newRegion)
    {
        List<Barrier> totalBarriers = new LinkedList<>();
        totalBarriers.addAll(newRegion.getBarriers());
        if (!newRegion.equals(lastRegion)) {
            // also consider the barriers of the previous region if it differs from the current one
            totalBarriers.addAll(lastRegion.getBarriers());
        }

        List<Barrier> collisionBarriers = new LinkedList<>();
        for (Barrier barrier : totalBarriers) {
            // Barriers with strength 0 or below are dropped, so they are never counted and never
            // block.
            if (barrier.getStrength() > 0) {
                collisionBarriers.add(barrier);
            }
        }

        return collisionBarriers;
    }
}

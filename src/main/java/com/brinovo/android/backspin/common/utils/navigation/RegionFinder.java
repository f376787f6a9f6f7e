package com.brinovo.android.backspin.common.utils.navigation;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.LinkedList;
import java.util.List;

/**
 * Helper class to find a region close to or containing a specific {@link LatLng} point.
 */
public class RegionFinder {

    /**
     * List of all regions
     */
    private List<Region> mRegions;

    /**
     * Creates a new instance of the {@link RegionFinder}
     *
     * @param regions list of regions to detect one from
     */
    public RegionFinder(List<Region> regions) {
        // Copied so that later changes to the caller's list do not change which regions are
        // searched.
        mRegions = new LinkedList<>(regions);
    }

    /**
     * Finds the region containing an {@link IndoorLocation}. If no position is in bounds, the region closest to the
     * position is returned.
     *
     * @param indoorLocation indoor location to detect region from
     * @return region containing or close to indoor location, {@code null} if nothing was found
     */
    public Region find(IndoorLocation indoorLocation) {
        return this.find(indoorLocation.getLatLng(), indoorLocation.getLevel());
    }

    /**
     * Finds the region which contains a given position on a given level. Returns {@code null} if no
     * region contains or close to the point.
     *
     * @param position position to be checked for
     * @param level    level to be checked for
     * @return close or containing region, {@code null} if none was found
     */
    public Region find(LatLng position, int level) {
        // A region containing the point always wins over a nearer corner of another region; among
        // regions containing it, the first in list order is taken.
        Region region = this.findRegionContaining(position, level);
        if (region != null) {
            Logger.Navigation.v("found region (id=" + region.getId() + ") containing " + position + ";" +
                    level);
            return region;
        }

        // Only reached when no region on this level contains the point.
        region = this.findRegionCloseTo(position, level);
        if (region != null) {
            Logger.Navigation.v("found region (id=" + region.getId() + ") close to " + position + ";" + level);
            return region;
        }

        // Null here means no region exists on this level at all, since the closeness search
        // accepts any distance.
        Logger.Navigation.e("no region close to " + position + ";" + level + " found");

        return null;
    }

    private Region findRegionContaining(LatLng position, int level) {
        for (Region region : mRegions) {
            if (isRegionOnLevel(region, level)) {
                if (isLatLngInRegionBounds(position, region)) {
                    return region;
                }
            }
        }

        return null;
    }

    /**
     * Closeness is judged only by the south-west and north-east corners, not by the region's
     * edges, so a region whose edge is near but whose corners are far can lose to another.
     */
    private Region findRegionCloseTo(LatLng position, int level) {
        Region closest = null;
        // Starting at the largest double means any region on the level is accepted, however far
        // away.
        double shortestDistance = Double.MAX_VALUE;
        for (Region region : mRegions) {
            if (isRegionOnLevel(region, level)) {
                double closestDistanceForRegion = position.distanceTo(region.getSouthWest());
                // Strict less-than keeps the earlier region on equal distances.
                if (closestDistanceForRegion < shortestDistance) {
                    shortestDistance = closestDistanceForRegion;
                    closest = region;
                }

                closestDistanceForRegion = position.distanceTo(region.getNorthEast());
                if (closestDistanceForRegion < shortestDistance) {
                    shortestDistance = closestDistanceForRegion;
                    closest = region;
                }
            }
        }

        return closest;
    }

    private boolean isRegionOnLevel(Region region, int level) {
        // Compares with the level number, not the level object, so levels are matched by number
        // only.
        return region.getLevel().getLevelNumber() == level;
    }

    private boolean isLatLngInRegionBounds(LatLng latLng, Region region) {
        return latLng.isInBounds(region.getSouthWestLatitude(), region.getSouthWestLongitude(),
                region.getNorthEastLatitude(), region.getNorthEastLongitude());
    }
}

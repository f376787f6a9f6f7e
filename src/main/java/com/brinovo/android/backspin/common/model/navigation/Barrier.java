/*
 * Scoped model holding a barrier type string, an integer strength, and a collection of points. It
 * also keeps a back-reference to the owning Region, which is not serialized.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import java.util.ArrayList;
import java.util.Collection;

public class Barrier extends ScopeModel {

    private String barrierType;
    private int strength;
    private Collection<BarrierPoint> barrierPoints;
    /**
     * Transient, so Gson neither writes nor reads it. It stays null until setParentRegion is
     * called.
     */
    private transient Region parentRegion;

    public Barrier(int id, String modifiedAt, String barrierType, int strength, Collection<BarrierPoint> barrierPoints) {
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.barrierType = barrierType;
        this.strength = strength;
        this.barrierPoints = barrierPoints;
    }

    public String getBarrierType() {
        return barrierType;
    }

    public void setBarrierType(String barrierType) {
        this.barrierType = barrierType;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    /**
     * Replaces a null collection, for example one missing from the JSON, with an empty mutable
     * list and keeps it. Later calls return that same instance, so additions made by callers
     * persist.
     */
    public Collection<BarrierPoint> getBarrierPoints() {
        if (barrierPoints == null) barrierPoints = new ArrayList<>();
        return barrierPoints;
    }

    public Region getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(Region parentRegion) {
        this.parentRegion = parentRegion;
    }
}

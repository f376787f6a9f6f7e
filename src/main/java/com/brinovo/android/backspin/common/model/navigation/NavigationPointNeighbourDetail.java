/*
 * Describes one edge from a navigation point: an id, a neighbour type string, an optional
 * distance, weight and barrier-free flag, and a link to the neighbour. Scope id and parent are
 * transient, so after deserialization they stay at 0 and null until setScopeId and setParent are
 * called.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.Scoped;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class NavigationPointNeighbourDetail extends BaseEntity implements Scoped {

    /**
     * Named values for the neighbourType field. The field itself accepts any string.
     */
    public static final String NEIGHBOUR_TYPE_STAIRS = "stairs";
    public static final String NEIGHBOUR_TYPE_ELEVATOR = "elevator";
    public static final String NEIGHBOUR_TYPE_ESCALATOR = "escalator";

    @SerializedName("id")
    private int mId;

    /**
     * Transient, so Gson neither writes nor reads it, and it must be set through setScopeId.
     */
    private transient int mScopeId;

    private transient NavigationPoint mParent;

    @SerializedName("neighbourType")
    private String mNeighbourType;

    /**
     * Boxed types keep a missing JSON value as null instead of 0 or false, so callers must check
     * for null before unboxing.
     */
    @SerializedName("distance")
    private Double mDistance;

    @SerializedName("weight")
    private Double mWeight;

    @SerializedName("barrierFree")
    private Boolean mBarrierFree;

    @SerializedName("neighbour")
    private NavigationPointNeighbourDetailLink mNeighbour;

    public NavigationPointNeighbourDetail(int id, int scopeId, String type, @Nullable Double distance, @Nullable Double weight, @Nullable Boolean barrierFree, NavigationPointNeighbourDetailLink neighbour) {
        mId = id;
        mScopeId = scopeId;
        mNeighbourType = type;
        mDistance = distance;
        mWeight = weight;
        mBarrierFree = barrierFree;
        mNeighbour = neighbour;
    }

    public int getId() {
        return mId;
    }

    public String getNeighbourType() {
        return mNeighbourType;
    }

    public Double getDistance() {
        return mDistance;
    }

    public Double getWeight() {
        return mWeight;
    }

    /**
     * Returns the boxed value, so using a null result directly in a boolean condition throws
     * NullPointerException on unboxing.
     */
    public Boolean isBarrierFree() {
        return mBarrierFree;
    }

    public NavigationPoint getParent() {
        return mParent;
    }

    public void setParent(NavigationPoint parent) {
        mParent = parent;
    }

    public NavigationPointNeighbourDetailLink getNeighbour() {
        return mNeighbour;
    }

    /**
     * Renders the numeric id as a decimal string; for example, 17 becomes "17".
     */
    @Override
    public String getServerId() {
        return String.valueOf(getId());
    }

    @Override
    public int getScopeId() {
        return mScopeId;
    }

    @Override
    public void setScopeId(int scopeId) {
        mScopeId = scopeId;
    }
}

package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

/**
 * The class represents a typed GEO point.
 *
 */

public class TypedGeoPoint extends BaseEntity {

    /**
     * Nothing in the shown code writes mId, so it keeps its default of 0 unless deserialization
     * sets it.
     */
    private int mId;

    /**
     * Point category of geo point.
     */
    public static final String CATEGORY_ENTRANCE = "entrance";
    public static final String CATEGORY_CENTER = "center";
    @SerializedName("modifiedAt")
    @Deprecated
    private String mModifiedAt;

    @SerializedName("pointCategory")
    private String mPointCategory;

    @SerializedName("geoPoint")
    private VenueLocationGeoPoint mGeoPoint;

    /**
     * The back reference is transient and excluded from serialization, which avoids a cycle with
     * the parent location. It must be set again after loading.
     */
    private transient VenueLocation mParentVenueLocation;

    public TypedGeoPoint() {
        super();
    }

    /**
     * Skips the explicit call to super(), though the superclass no-argument constructor still runs
     * implicitly. The parent location stays null.
     */
    public TypedGeoPoint(String pointCategory, VenueLocationGeoPoint venueLocationGeoPoint) {
        mPointCategory = pointCategory;
        mGeoPoint = venueLocationGeoPoint;
    }

    /**
     * Return the id.
     *
     * @return The unique identifier.
     */
    public int getId() {
        return mId;
    }

    /**
     * Returns the modification time.
     *
     * @return The modification time.
     */
    @Deprecated
    public String getModifiedAt() {
        return mModifiedAt;
    }

    /**
     * Returns the point category.
     *
     * @return The point category.
     */
    public String getPointCategory() {
        return mPointCategory;
    }

    /**
     * Returns the GEO point.
     *
     * @return The GEO point.
     */
    public VenueLocationGeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    /**
     * Returns the parent venue location.
     *
     * @return The parent location.
     */
    public VenueLocation getParentVenueLocation() {
        return mParentVenueLocation;
    }

    /**
     * Sets the venue location which is the parent for this typed geo point.
     *
     * @param venueLocation The new parent venue location.
     */
    public void setParentVenueLocation(VenueLocation venueLocation) {
        mParentVenueLocation = venueLocation;
    }
}

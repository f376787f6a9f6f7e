/*
 * Describes one location within a venue: level number, indoor flag, name, description, a polygon
 * outline of geo points and a set of typed points. Collections missing from the JSON are replaced
 * by empty lists on first access, so their getters never return null. The center and entrances are
 * picked from the typed points by category string. The area is computed once from the outline
 * through MapUtil and then cached.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Model for Backspin venue location
 */
public class VenueLocation extends BaseModel {

    @SerializedName("levelNumber") private int mLevelNumber;
    @SerializedName("indoor") private boolean mIndoor;
    @SerializedName("description") private String mDescription;
    @SerializedName("name") private String mName;

    @SerializedName("polygon") private Collection<VenueLocationGeoPoint> mGeoPoints;
    /**
     * Boxed so that null can mean not yet computed; getArea fills it on the first call.
     */
    private Double mArea;

    @SerializedName("typedGeoPoints") private Collection<TypedGeoPoint> mTypedGeoPoints;
    /**
     * Transient back-reference that Gson leaves null; setParentVenue must be called to fill it.
     */
    private transient Venue mParentVenue;

    private Level mLevel;

    public VenueLocation() {
        // empty constructor for GSON
    }

    public VenueLocation(final int id, final String modifiedAt, final int levelNumber,
                         final boolean indoor, final String description, final String name, final Collection<VenueLocationGeoPoint> geoPoints,
                         final Collection<TypedGeoPoint> typedGeoPoints) {
        this.id = id;
        this.modifiedAt = modifiedAt;
        mLevelNumber = levelNumber;
        mIndoor = indoor;
        mDescription = description;
        mName = name;
        mGeoPoints = geoPoints;
        mTypedGeoPoints = typedGeoPoints;
    }

    public Venue getParentVenue() {
        return mParentVenue;
    }

    public void setParentVenue(final Venue parentVenue) {
        mParentVenue = parentVenue;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public boolean isIndoor() {
        return mIndoor;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    public Collection<VenueLocationGeoPoint> getGeoPoints() {
        // Gson leaves the field null when the key is absent; storing the new list means later
        // additions through the returned collection are kept.
        if (mGeoPoints == null) {
            mGeoPoints = new LinkedList<>();
        }
        return mGeoPoints;
    }

    public Collection<TypedGeoPoint> getTypedGeoPoints() {
        if (mTypedGeoPoints == null) {
            mTypedGeoPoints = new LinkedList<>();
        }
        return mTypedGeoPoints;
    }

    public VenueLocationGeoPoint getCenter() {
        // Iterates over a copy of the typed points and returns the first one whose category is
        // exactly center, or null when none matches.
        final LinkedList<TypedGeoPoint> points = new LinkedList<>(getTypedGeoPoints());
        for (final TypedGeoPoint geoPoint : points) {
            if ("center".equals(geoPoint.getPointCategory())) {
                return geoPoint.getGeoPoint();
            }
        }
        return null;
    }

    public List<VenueLocationGeoPoint> getEntrances() {
        final List<VenueLocationGeoPoint> entrances = new LinkedList<>();
        // Entrances keep the order of the typed points; no match gives an empty list, never null.
        for (final TypedGeoPoint geoPoint : getTypedGeoPoints()) {
            if ("entrance".equals(geoPoint.getPointCategory())) {
                entrances.add(geoPoint.getGeoPoint());
            }
        }
        return entrances;
    }

    public Level getLevel() {
        return mLevel;
    }

    public void setLevel(final Level level) {
        mLevel = level;
    }

    public double getArea() {
        // Computed only once, so outline points added after the first call do not change the
        // returned area.
        if (mArea == null) {
            mArea = MapUtil.calculateArea(getLatLngsFromVenueLocations());
        }
        return mArea;
    }

    @Deprecated
    public List<LatLng> getLatLngsFromVenueLocations() {

        // Creates one new LatLng per outline point, in the same order; an empty outline yields an
        // empty list.
        final List<LatLng> points = new ArrayList<>();

        for (final VenueLocationGeoPoint venueLocationGeoPoint : getGeoPoints()) {
            points.add(venueLocationGeoPoint.getLatLng());
        }

        return points;
    }
}

package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.collection.Beacons;
import com.brinovo.android.backspin.common.model.collection.CouponCategories;
import com.brinovo.android.backspin.common.model.collection.Coupons;
import com.brinovo.android.backspin.common.model.collection.Levels;
import com.brinovo.android.backspin.common.model.collection.NavigationGraphs;
import com.brinovo.android.backspin.common.model.collection.NotificationConfigs;
import com.brinovo.android.backspin.common.model.collection.VenueCategories;
import com.brinovo.android.backspin.common.model.collection.VenueOffers;
import com.brinovo.android.backspin.common.model.collection.Venues;
import com.google.gson.annotations.SerializedName;

/**
 * This class holds all collections for one scope.
 *
 */

public class RootScopeData extends BaseModel {

    /**
     * Each collection starts empty, so getters return non-null when the payload omits a key. An
     * explicit JSON null can still overwrite the default, which is why toString checks for null.
     */
    @SerializedName("beacons")
    private Beacons mBeacons = new Beacons();

    @SerializedName("levels")
    private Levels mLevels = new Levels();

    /**
     * The JSON key differs from the field name, so renaming either side breaks parsing of
     * navigation graphs.
     */
    @SerializedName("navigationGraphDTOs")
    private NavigationGraphs mNavigationGraphs = new NavigationGraphs();

    @SerializedName("notificationConfigs")
    private NotificationConfigs mNotificationConfigs = new NotificationConfigs();

    @SerializedName("venueCategories")
    private VenueCategories mVenueCategories = new VenueCategories();

    @SerializedName("venues")
    private Venues mVenues = new Venues();

    @SerializedName("venueOffers")
    private VenueOffers mVenueOffers = new VenueOffers();

    @SerializedName("coupons")
    private Coupons mCoupons = new Coupons();

    @SerializedName("couponCategories")
    private CouponCategories mCouponCategories= new CouponCategories();

    @Override
    public String toString() {
        // The label reads ClientData, not the class name. Each collection prints its item count,
        // or NULL when the field has been set to null.
        return "ClientData{" +
                "Beacons=" + ((mBeacons != null) ? mBeacons.getItems().size() : "NULL") +
                ", Levels=" + ((mLevels != null) ? mLevels.getItems().size() : "NULL") +
                ", NavigationGraphs=" + ((mNavigationGraphs != null) ? mNavigationGraphs.getItems().size() : "NULL") +
                ", NotificationConfigs=" + ((mNotificationConfigs != null) ? mNotificationConfigs.getItems().size() : "NULL") +
                ", VenueCategories=" + ((mVenueCategories != null) ? mVenueCategories.getItems().size() : "NULL") +
                ", Venues=" + ((mVenues != null) ? mVenues.getItems().size() : "NULL") +
                ", VenueOffers=" + ((mVenueOffers != null) ? mVenueOffers.getItems().size() : "NULL") +
                ", Coupons=" + ((mCoupons != null) ? mCoupons.getItems().size() : "NULL") +
                ", CouponCategories=" + ((mCouponCategories != null) ? mCouponCategories.getItems().size() : "NULL") +
                '}';
    }

    /**
     * Returns {@link #mBeacons} which holds a collection of {@link Beacon}s directly related with
     * this scope.
     *
     * @return A beacon collection element.
     */
    public Beacons getBeacons() {
        return mBeacons;
    }

    /**
     * Returns {@link #mLevels} which holds a collection of {@link Level}s directly related with
     * this scope.
     *
     * @return A level collection element.
     */
    public Levels getLevels() {
        return mLevels;
    }

    /**
     * Returns {@link #mNavigationGraphs} which holds a collection of {@link ClientNavigationGraph}s directly related with
     * this scope.
     *
     * @return A navigation graph collection element.
     */
    public NavigationGraphs getNavigationGraphs() {
        return mNavigationGraphs;
    }

    /**
     * Returns {@link #mNotificationConfigs} which holds a collection of {@link NotificationConfig}s directly related with
     * this scope.
     *
     * @return A notification configuration collection element.
     */
    public NotificationConfigs getNotificationConfigs() {
        return mNotificationConfigs;
    }

    /**
     * Returns {@link #mVenueCategories} which holds a collection of {@link VenueCategory}s directly related with
     * this scope.
     *
     * @return A venue category collection element.
     */
    public VenueCategories getVenueCategories() {
        return mVenueCategories;
    }

    /**
     * Returns {@link #mVenues} which holds a collection of {@link Venue}s directly related with
     * this scope.
     *
     * @return A venue collection element.
     */
    public Venues getVenues() {
        return mVenues;
    }

    /**
     * Returns {@link #mVenueOffers} which holds a collection of {@link VenueOffer}s directly related with
     * this scope.
     *
     * @return A venue offer collection element.
     */
    public VenueOffers getVenueOffers() {
        return mVenueOffers;
    }

    /**
     * Returns {@link #mCoupons} which holds a collection of {@link Coupon}s directly related with
     * this scope.
     *
     * @return A coupon collection element.
     */
    public Coupons getCoupons() {
        return mCoupons;
    }

    public CouponCategories getCouponCategories() {
        return mCouponCategories;
    }
}

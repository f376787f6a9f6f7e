/*
 * Holds the settings that decide what a load covers: four on/off flags for account profile, likes,
 * offer leaflet and asset synchronization, a list of model classes of interest, and lists of
 * property names to leave out for each class. The include methods register a class and record its
 * exclusions through one shared helper, while the exclude methods only record exclusions. An empty
 * class list counts every type as of interest, so the first include call narrows the load to the
 * included classes. The getters hand out the live collections, so changes made through them alter
 * this configuration.
 */
package com.brinovo.android.backspin.common.config;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.coupon.Coupon;
import com.brinovo.android.backspin.common.model.coupon.CouponCategory;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * internal loading configuration
 */
public class LoadingConfigInternal {

    /**
     * Every flag starts enabled; the constructor copies these defaults into the instance fields
     * through the public setters.
     */
    private static final boolean DEFAULT_SYNC_ACCOUNT_PROFILE = true;
    private static final boolean DEFAULT_SYNC_LIKES = true;
    private static final boolean DEFAULT_SYNC_OFFERLEAFLET = true;
    private static final boolean DEFAULT_SYNC_ASSETS = true;

    /**
     * Classes in the order their include methods ran; calling the same include method twice adds
     * the class twice, which isTypeOfInterest tolerates because it only tests membership.
     */
    private List<Class> mTypesOfInterest = new LinkedList<>();
    /**
     * A class gets an entry only once a non-empty set of names is given for it, and names build up
     * across calls with duplicates kept.
     */
    private Map<Class, List<String>> mPropertiesToExclude = new HashMap<>();
    private boolean mSyncAccountProfile;
    private boolean mSyncLikes;
    private boolean mSyncOfferleaflet;
    private boolean mSyncAssets;

    public LoadingConfigInternal() {
        synchronizeAccountProfile(DEFAULT_SYNC_ACCOUNT_PROFILE);
        synchronizeLikes(DEFAULT_SYNC_LIKES);
        synchronizeOfferleaflet(DEFAULT_SYNC_OFFERLEAFLET);
        synchronizeAssets(DEFAULT_SYNC_ASSETS);
    }

    public boolean isAccountProfileSynchronizationEnabled() {
        return mSyncAccountProfile;
    }

    public void synchronizeAccountProfile(boolean synchronize) {
        mSyncAccountProfile = synchronize;
    }

    public boolean isLikeSynchronizationEnabled() {
        return mSyncLikes;
    }

    public void synchronizeLikes(boolean synchronize) {
        mSyncLikes = synchronize;
    }

    public boolean isOfferleafletSynchronizationEnabled() {
        return mSyncOfferleaflet;
    }

    public void synchronizeOfferleaflet(boolean synchronize) {
        mSyncOfferleaflet = synchronize;
    }

    public boolean isAssetsSynchronizationEnabled() {
        return mSyncAssets;
    }

    public void synchronizeAssets(boolean synchronize) {
        mSyncAssets = synchronize;
    }

    /**
     * With no include call made, every type, even one never named here, is of interest; after only
     * includeVenues, Venue.class gives true and Beacon.class false.
     */
    public <T extends Object> boolean isTypeOfInterest(Class<T> type) {
        return mTypesOfInterest.isEmpty() || mTypesOfInterest.contains(type);
    }

    public List<Class> getTypesOfInterest() {
        // Returns the backing list itself, so adding or removing entries through it changes later
        // isTypeOfInterest results.
        return mTypesOfInterest;
    }

    /**
     * Returns the backing map itself; its value lists are the same lists excludeProperties appends
     * to.
     */
    public Map<Class, List<String>> getPropertiesToExclude() {
        return mPropertiesToExclude;
    }

    /**
     * The class is added even when no names are passed, so an include call with no arguments still
     * narrows the types while leaving the exclusion map untouched.
     */
    private void includeObjectOfInterest(Class type, String... propertiesToExclude) {
        mTypesOfInterest.add(type);
        excludeProperties(type, propertiesToExclude);
    }

    public void includeBeacons(String... beaconPropertiesToExclude) {
        includeObjectOfInterest(Beacon.class, beaconPropertiesToExclude);
    }

    public void includeLevels(String... levelPropertiesToExclude) {
        includeObjectOfInterest(Level.class, levelPropertiesToExclude);
    }

    public void includeVenues(String... venuePropertiesToExclude) {
        includeObjectOfInterest(Venue.class, venuePropertiesToExclude);
    }

    public void includeVenueOffers(String... venueOfferPropertiesToExclude) {
        includeObjectOfInterest(VenueOffer.class, venueOfferPropertiesToExclude);
    }

    public void includeVenueCategories(String... venueCategoryPropertiesToExclude) {
        includeObjectOfInterest(VenueCategory.class, venueCategoryPropertiesToExclude);
    }

    public void includeNotificationConfigs(String... notificationConfigPropertiesToExclude) {
        includeObjectOfInterest(NotificationConfig.class, notificationConfigPropertiesToExclude);
    }

    public void includeNavigationGraphs(String... navigationGraphPropertiesToExclude) {
        includeObjectOfInterest(NavigationGraph.class, navigationGraphPropertiesToExclude);
    }

    public void includeCoupons(String... couponPropertiesToExclude) {
        includeObjectOfInterest(Coupon.class, couponPropertiesToExclude);
    }

    public void includeCouponCategories(String... couponCategoryPropertiesToExclude) {
        includeObjectOfInterest(CouponCategory.class, couponCategoryPropertiesToExclude);
    }

    private void excludeProperties(Class type, String... propertiesToExclude) {
        List<String> propertiesToExcludeOfType;
        // With no names the map is left as it was, so the type gets no entry rather than an empty
        // list.
        if(propertiesToExclude.length > 0) {
            // Reusing the stored list makes repeated calls append: excluding "a" and then "b", "a"
            // for Venue leaves [a, b, a].
            if(mPropertiesToExclude.containsKey(type)) {
                propertiesToExcludeOfType = mPropertiesToExclude.get(type);
            } else {
                propertiesToExcludeOfType = new LinkedList<>();
            }

            for(String s : propertiesToExclude) {
                propertiesToExcludeOfType.add(s);
            }

            // Needed only for a new list; for an existing one it stores the same list object
            // again.
            mPropertiesToExclude.put(type, propertiesToExcludeOfType);
        }
    }

    /**
     * Unlike includeBeacons, this leaves the types of interest unchanged, as do the other
     * excludePropertiesFrom methods below.
     */
    public void excludePropertiesFromBeacons(String... beaconPropertiesToExclude) {
        excludeProperties(Beacon.class, beaconPropertiesToExclude);
    }

    public void excludePropertiesFromLevels(String... levelPropertiesToExclude) {
        excludeProperties(Level.class, levelPropertiesToExclude);
    }

    public void excludePropertiesFromVenues(String... venuePropertiesToExclude) {
        excludeProperties(Venue.class, venuePropertiesToExclude);
    }

    public void excludePropertiesFromVenueOffers(String... venueOfferPropertiesToExclude) {
        excludeProperties(VenueOffer.class, venueOfferPropertiesToExclude);
    }

    public void excludePropertiesFromVenueCategories(String... venueCategoryPropertiesToExclude) {
        excludeProperties(VenueCategory.class, venueCategoryPropertiesToExclude);
    }

    public void excludePropertiesFromNotificationConfigs(String... notificationConfigPropertiesToExclude) {
        excludeProperties(NotificationConfig.class, notificationConfigPropertiesToExclude);
    }

    public void excludePropertiesFromNavigationGraphs(String... navigationGraphPropertiesToExclude) {
        excludeProperties(NavigationGraph.class, navigationGraphPropertiesToExclude);
    }

    public void excludePropertiesFromCoupons(String... couponPropertiesToExclude) {
        excludeProperties(Coupon.class, couponPropertiesToExclude);
    }

    public void excludePropertiesFromCouponCategories(String... couponCategoryPropertiesToExclude) {
        excludeProperties(CouponCategory.class, couponCategoryPropertiesToExclude);
    }

}

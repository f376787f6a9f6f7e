package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.config.LoadingConfigInternal;

import java.util.List;
import java.util.Map;

/**
 * Class which is used as Configuration
 * to customize DataLoading options.
 */
@SuppressWarnings("unused")
public class LoadingConfig {

    /**
     * Internal config object.
     *  Do not use em yourself!
     */
    LoadingConfigInternal mLoadingConfigInternal;

    public LoadingConfig() {
        // Each LoadingConfig makes its own internal config, so two instances never share settings.
        mLoadingConfigInternal = new LoadingConfigInternal();
    }

    /**
     * @return True if the Account Profile synchronization is enabled, false if not
     */
    public boolean isAccountProfileSynchronizationEnabled() {
        return mLoadingConfigInternal.isAccountProfileSynchronizationEnabled();
    }

    /**
     * @param enable True for enabling the synchronization of the Account Profile, false for disabling
     * @return This LoadingConfig
     */
    public LoadingConfig synchronizeAccountProfile(boolean enable) {
        // Setters change this instance and return it, so they can be chained on one object.
        mLoadingConfigInternal.synchronizeAccountProfile(enable);
        return this;
    }

    /**
     * @return True if the Like synchronization is enabled, false if not
     */
    public boolean isLikeSynchronizationEnabled() {
        return mLoadingConfigInternal.isLikeSynchronizationEnabled();
    }

    /**
     * @param enable True for enabling the synchronization of the Likes, false for disabling
     * @return This LoadingConfig
     */
    public LoadingConfig synchronizeLikes(boolean enable) {
        mLoadingConfigInternal.synchronizeLikes(enable);
        return this;
    }

    /**
     * @return True if the Offerleaflet synchronization is enabled, false if not
     */
    public boolean isOfferleafletSynchronizationEnabled() {
        return mLoadingConfigInternal.isOfferleafletSynchronizationEnabled();
    }

    /**
     * @param enable True for enabling the synchronization of the Offerleaflet, false for disabling
     * @return This LoadingConfig
     */
    public LoadingConfig synchronizeOfferleaflet(boolean enable) {
        mLoadingConfigInternal.synchronizeOfferleaflet(enable);
        return this;
    }

    /**
     * @return an List of Classes for which only their ids should be returned at loading data from the server.
     */
    public List<Class> getTypesOfInterest(){
        // Returns the internal config's list, so a change made to it may show up in later loads.
        return mLoadingConfigInternal.getTypesOfInterest();
    }

    /**
     * @return an Map of classes to the property names which should be excluded at loading data from the server.
     */
    public Map<Class, List<String>> getPropertiesToExclude() {
        // The map returned is the one the internal config holds, so it is not a private copy.
        return mLoadingConfigInternal.getPropertiesToExclude();
    }

    /**
     * Only the ids of the beacons specified will be returned from server.
     *
     * @param beaconIds Strings with the id of the beacons
     * @return This LoadingConfig
     */
    public LoadingConfig includeBeacons(String... beaconIds) {
        // Ids go straight to the internal config; an empty call passes an empty array, and what it
        // does with repeated calls is up to it.
        mLoadingConfigInternal.includeBeacons(beaconIds);
        return this;
    }

    /**
     * Only the IDs of the levels specified will be returned from server.
     *
     * @param levelIds Strings with the IDs of the levels
     * @return This LoadingConfig
     */
    public LoadingConfig includeLevels(String... levelIds) {
        mLoadingConfigInternal.includeLevels(levelIds);
        return this;
    }

    /**
     * Only the IDs of the venues specified will be returned from server.
     *
     * @param venueIds Strings with the IDs of the venues
     * @return This LoadingConfig
     */
    public LoadingConfig includeVenues(String... venueIds) {
        mLoadingConfigInternal.includeVenues(venueIds);
        return this;
    }

    /**
     * Only the IDs of the offers specified will be returned from server.
     *
     * @param offerIds Strings with the IDs of the offers
     * @return This LoadingConfig
     */
    public LoadingConfig includeVenueOffers(String... offerIds) {
        mLoadingConfigInternal.includeVenueOffers(offerIds);
        return this;
    }

    /**
     * Only the IDs of the categories specified will be returned from server.
     *
     * @param categoryIds Strings with the IDs of the categories
     * @return This LoadingConfig
     */
    public LoadingConfig includeVenueCategories(String... categoryIds) {
        mLoadingConfigInternal.includeVenueCategories(categoryIds);
        return this;
    }

    /**
     * Only the ids of the notification configs specified will be returned from server.
     *
     * @param notificationConfigIds Strings with the ID of the notification configs
     * @return This LoadingConfig
     */
    public LoadingConfig includeNotificationConfigs(String... notificationConfigIds) {
        mLoadingConfigInternal.includeNotificationConfigs(notificationConfigIds);
        return this;
    }

    /**
     * Only the IDs of the Routing Graphs specified will be returned form server.
     *
     * @param graphIds Strings with the IDs of the routing graphs
     * @return This LoadingConfig
     */
    public LoadingConfig includeNavigationGraphs(String... graphIds) {
        mLoadingConfigInternal.includeNavigationGraphs(graphIds);
        return this;
    }

    /**
     * Only the IDs of the Coupons specified will be returned from server.
     *
     * @param couponIds Strings with the IDs of the coupons
     * @return This LoadingConfig
     */
    public LoadingConfig includeCoupons(String... couponIds) {
        // Coupons and coupon categories can only be set on LoadingConfig; ConnectionConfig has no
        // such calls.
        mLoadingConfigInternal.includeCoupons(couponIds);
        return this;
    }

    /**
     * Only the IDs of the Coupon categories specified will be returned from server.
     *
     * @param couponCategoryIds Strings with the IDs of the coupon categories
     * @return This LoadingConfig
     */
    public LoadingConfig includeCouponCategories(String... couponCategoryIds) {
        mLoadingConfigInternal.includeCouponCategories(couponCategoryIds);
        return this;
    }

    /**
     * Specific properties of beacons specified won't be returned from server.
     *
     * @param beaconProperties property names of beacons that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromBeacons(String... beaconProperties) {
        // Property names are passed on unchecked, so a misspelled name is not reported here.
        mLoadingConfigInternal.excludePropertiesFromBeacons(beaconProperties);
        return this;
    }

    /**
     * Specific properties of levels specified won't be returned from server.
     *
     * @param levelProperties property names of levels that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromLevels(String... levelProperties) {
        mLoadingConfigInternal.excludePropertiesFromLevels(levelProperties);
        return this;
    }

    /**
     * Specific properties of venues specified won't be returned from server.
     *
     * @param venueProperties property names of venues that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromVenues(String... venueProperties) {
        mLoadingConfigInternal.excludePropertiesFromVenues(venueProperties);
        return this;
    }

    /**
     * Specific properties of offers specified won't be returned from server.
     *
     * @param offerProperties property names of offers that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromVenueOffers(String... offerProperties) {
        mLoadingConfigInternal.excludePropertiesFromVenueOffers(offerProperties);
        return this;
    }

    /**
     * Specific properties of categories specified won't be returned from server.
     *
     * @param categoryProperties property names of categories that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromVenueCategories(String... categoryProperties) {
        mLoadingConfigInternal.excludePropertiesFromVenueCategories(categoryProperties);
        return this;
    }

    /**
     * Specific properties of notification configs specified won't be returned from server.
     *
     * @param configProperties property names of notification configs that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromNotificationConfigs(String... configProperties) {
        mLoadingConfigInternal.excludePropertiesFromNotificationConfigs(configProperties);
        return this;
    }

    /**
     * Specific properties of Routing Graphs specified won't be returned from server.
     *
     * @param graphProperties property names of Routing Graphs that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromNavigationGraphs(String... graphProperties) {
        mLoadingConfigInternal.excludePropertiesFromNavigationGraphs(graphProperties);
        return this;
    }

    /**
     * Specific properties of Coupons specified won't be returned from server.
     *
     * @param couponProperties property names of Coupons that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromCoupons(String... couponProperties) {
        // Like the other exclude calls, this only forwards the names to the internal config.
        mLoadingConfigInternal.excludePropertiesFromCoupons(couponProperties);
        return this;
    }

    /**
     * Specific properties of Coupon categories specified won't be returned from server.
     *
     * @param couponCategoryProperties property names of Coupon categories that were not returned from server
     * @return This LoadingConfig
     */
    public LoadingConfig excludePropertiesFromCouponCategories(String... couponCategoryProperties) {
        mLoadingConfigInternal.excludePropertiesFromCouponCategories(couponCategoryProperties);
        return this;
    }

}

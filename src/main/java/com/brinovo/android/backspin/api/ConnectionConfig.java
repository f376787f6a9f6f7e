package com.brinovo.android.backspin.api;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.network.url.BackspinServerType;

import java.util.List;
import java.util.Map;

/**
 * Class that is used as Configuration for Backspin
 * to customize connectivity options
 */

@SuppressWarnings("unused")
public class ConnectionConfig {

    /**
     * Internal config object.
     * Do not use em yourself!
     */
    ConnectionConfigInternal mConnectionConfigInternal;

    /**
     * Creates a ConnectionConfig for a pre-defined Backspin server type.
     *
     * @param authKey Auth-Key
     * @param type    Type of Backspin server we want to connect to
     */
    public ConnectionConfig(@NonNull String authKey, BackspinServerType type) {
        // All state lives in the internal config, so every getter and setter below only delegates
        // to it and keeps no copy of its own.
        this.mConnectionConfigInternal = new ConnectionConfigInternal(authKey, type);
    }

    /**
     * Create ConnectionConfig for CUSTOM Backspin Url
     *
     * @param authKey   Auth-Key
     * @param customUrl Custom Backspin Url
     */
    public ConnectionConfig(@NonNull String authKey, String customUrl) {
        // The custom URL goes in under the CUSTOM type's name, so a config built this way carries
        // the same server name as one built for BackspinServerType.CUSTOM.
        this.mConnectionConfigInternal = new ConnectionConfigInternal(authKey, BackspinServerType.CUSTOM.getName(), customUrl);
    }

    /**
     * Create ConnectionConfig for CUSTOM Backspin Url
     *
     * @param authKey    Auth-Key
     * @param customName Custom name of this ConnectionConfig
     * @param customUrl  Custom Backspin Url
     */
    public ConnectionConfig(@NonNull String authKey, String customName, String customUrl) {
        // The name is caller-chosen here, so it need not match any BackspinServerType name.
        this.mConnectionConfigInternal = new ConnectionConfigInternal(authKey, customName, customUrl);
    }

    /**
     * Set a pre-defined URL and name from the BackspinServerType enum.
     */
    public ConnectionConfig setUrlType(BackspinServerType type) {
        // Name and URL are both overwritten from the enum, so this replaces a custom URL given to
        // a constructor; calling it with null throws before anything is changed.
        this.mConnectionConfigInternal.setServerName(type.getName());
        // The URL set here is the enum's address, while getUrl returns the internal REST URL, so
        // the two need not be the same string.
        this.mConnectionConfigInternal.setServerUrl(type.getAddress());
        // Each setter returns this, so calls can be chained on one instance; all of them change
        // that same object.
        return this;
    }

    /**
     * Sets the language for this ConnectionConfig according to ISO-639-1
     *
     * @param language language for connecting to backspin
     * @return Builder
     */
    public ConnectionConfig setLanguage(@NonNull String language) {
        // The language is passed through unchecked; any ISO-639-1 rule is up to the caller.
        this.mConnectionConfigInternal.setLanguage(language);
        return this;
    }

    /**
     * Sets the timeout in milliseconds for the connection to backspin.
     *
     * @param timeoutInMillis Timeout in milliseconds
     * @return Builder
     */
    public ConnectionConfig setHttpClientTimeoutMillis(int timeoutInMillis) {
        // The timeout is taken as given with no range check, so a zero or negative value reaches
        // the internal config as is.
        this.mConnectionConfigInternal.setHttpClientTimeoutMillis(timeoutInMillis);
        return this;
    }

    /**
     * Sets the registrationId for push notification
     *
     * @param cloudRegistrationId Id for your project
     * @return Builder
     */
    public ConnectionConfig setCloudRegistrationId(@NonNull String cloudRegistrationId) {
        this.mConnectionConfigInternal.setCloudRegistrationId(cloudRegistrationId);
        return this;
    }

    public String getUrl() {
        // This is the REST endpoint, not the plain host that getUrlWithoutRest returns.
        return this.mConnectionConfigInternal.getBackspinRestUrl();
    }

    public String getUrlWithoutRest() {
        // Returns the host part of the server address without the REST path.
        return this.mConnectionConfigInternal.getHost();
    }

    public String getAuthKey() {
        return this.mConnectionConfigInternal.getAuthKey();
    }

    public String getLanguage() {
        return this.mConnectionConfigInternal.getLanguage();
    }

    public int getHttpClientTimeoutMillis() {
        return this.mConnectionConfigInternal.getHttpClientTimeoutMillis();
    }

    public String getCloudRegistrationId() {
        return this.mConnectionConfigInternal.getCloudRegistrationId();
    }

    @Deprecated
    public long getUseCacheIntervalMillis() {
        // Kept only for the deprecated cache interval; the value is whatever the internal config
        // holds.
        return this.mConnectionConfigInternal.getUseCacheIntervalMillis();
    }

    /**
     * Gets the user token if set.
     *
     * @return the user token
     */
    public String getUserToken() {
        return mConnectionConfigInternal.getUserToken();
    }

    /**
     * Sets the user's token.
     *
     * @param token the user's token
     * @return Builder
     */
    public ConnectionConfig setUserToken(@NonNull String token) {
        this.mConnectionConfigInternal.setUserToken(token);
        return this;
    }

    /**
     * Sets the interval in milliseconds to use cached data
     * instead of making a new server call.
     *
     * @param interval interval in milliseconds to use cached data. Should be equals or greater than 0.
     */
    @Deprecated
    public ConnectionConfig setUseCacheIntervalMillis(@IntRange(from = 0) long interval) {
        // The @IntRange annotation only flags negative constants to lint and does not stop a
        // negative value at run time.
        this.mConnectionConfigInternal.setUseCacheIntervalMillis(interval);
        return this;
    }

    /**
     * @return The interval in milliseconds for using data instead of making a server call for root venues
     */
    @Deprecated
    public long getUseCacheIntervalForRootVenuesMillis() {
        // Reads the cache interval for root venues, which is held apart from the general one.
        return this.mConnectionConfigInternal.getUseCacheIntervalForRootVenuesMillis();
    }

    /**
     * Sets the interval in milliseconds to use cached data
     * instead of making a new server call for root venues.
     *
     * @param interval interval in milliseconds to use cached data. Should be equals or greater than 0.
     */
    @Deprecated
    public ConnectionConfig setUseCacheIntervalForRootVenuesMillis(@IntRange(from = 0) long interval) {
        // As with the general interval, a negative value is not rejected here.
        this.mConnectionConfigInternal.setUseCacheIntervalForRootVenuesMillis(interval);
        return this;
    }

    /**
     * @return True if the Account Profile synchronization is enabled, false if not
     */
    public boolean isAccountProfileSynchronizationEnabled() {
        return this.mConnectionConfigInternal.isAccountProfileSynchronizationEnabled();
    }

    /**
     * @param enable True for enabling the synchronization of the Account Profile, false for disabling
     * @return This ConnectionConfig
     */
    public ConnectionConfig synchronizeAccountProfile(boolean enable) {
        // Only records the flag; when synchronization happens is left to the internal config.
        this.mConnectionConfigInternal.synchronizeAccountProfile(enable);
        return this;
    }

    /**
     * @return True if the Like synchronization is enabled, false if not
     */
    public boolean isLikeSynchronizationEnabled() {
        return this.mConnectionConfigInternal.isLikeSynchronizationEnabled();
    }

    /**
     * @param enable True for enabling the synchronization of the Likes, false for disabling
     * @return This ConnectionConfig
     */
    public ConnectionConfig synchronizeLikes(boolean enable) {
        this.mConnectionConfigInternal.synchronizeLikes(enable);
        return this;
    }

    /**
     * @return True if the Offerleaflet synchronization is enabled, false if not
     */
    public boolean isOfferleafletSynchronizationEnabled() {
        return this.mConnectionConfigInternal.isOfferleafletSynchronizationEnabled();
    }

    /**
     * @param enable True for enabling the synchronization of the Offerleaflet, false for disabling
     * @return This ConnectionConfig
     */
    public ConnectionConfig synchronizeOfferleaflet(boolean enable) {
        this.mConnectionConfigInternal.synchronizeOfferleaflet(enable);
        return this;
    }

    /**
     * @return an List of Classes for which only their ids should be returned at loading data from the server.
     */
    public List<Class> getTypesOfInterest() {
        // The returned list comes straight from the internal config, so a change made to it may
        // affect later loads.
        return this.mConnectionConfigInternal.getTypesOfInterest();
    }

    /**
     * @return an Map of classes to the property names which should be excluded at loading data from the server.
     */
    public Map<Class, List<String>> getPropertiesToExclude() {
        // Same as the types list: the map returned is the one the internal config holds.
        return this.mConnectionConfigInternal.getPropertiesToExclude();
    }

    /**
     * Only the ids of the beacons specified will be returned from server.
     *
     * @param beaconIds Strings with the id of the beacons
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeBeacons(String... beaconIds) {
        // Each include call hands its ids straight to the internal config; an empty call passes an
        // empty array.
        this.mConnectionConfigInternal.includeBeacons(beaconIds);
        return this;
    }

    /**
     * Only the IDs of the levels specified will be returned from server.
     *
     * @param levelIds Strings with the IDs of the levels
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeLevels(String... levelIds) {
        this.mConnectionConfigInternal.includeLevels(levelIds);
        return this;
    }

    /**
     * Only the IDs of the venues specified will be returned from server.
     *
     * @param venueIds Strings with the IDs of the venues
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeVenues(String... venueIds) {
        this.mConnectionConfigInternal.includeVenues(venueIds);
        return this;
    }

    /**
     * Only the IDs of the offers specified will be returned from server.
     *
     * @param offerIds Strings with the IDs of the offers
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeVenueOffers(String... offerIds) {
        this.mConnectionConfigInternal.includeVenueOffers(offerIds);
        return this;
    }

    /**
     * Only the IDs of the categories specified will be returned from server.
     *
     * @param categoryIds Strings with the IDs of the categories
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeVenueCategories(String... categoryIds) {
        this.mConnectionConfigInternal.includeVenueCategories(categoryIds);
        return this;
    }

    /**
     * Only the ids of the notification configs specified will be returned from server.
     *
     * @param notificationConfigIds Strings with the ID of the notification configs
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeNotificationConfigs(String... notificationConfigIds) {
        this.mConnectionConfigInternal.includeNotificationConfigs(notificationConfigIds);
        return this;
    }

    /**
     * Only the IDs of the Routing Graphs specified will be returned form server.
     *
     * @param graphIds Strings with the IDs of the routing graphs
     * @return This ConnectionConfig
     */
    public ConnectionConfig includeNavigationGraphs(String... graphIds) {
        this.mConnectionConfigInternal.includeNavigationGraphs(graphIds);
        return this;
    }

    /**
     * Specific properties of beacons specified won't be returned from server.
     *
     * @param beaconProperties property names of beacons that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromBeacons(String... beaconProperties) {
        // Property names are not checked here; a name the server does not know is passed on as is.
        this.mConnectionConfigInternal.excludePropertiesFromBeacons(beaconProperties);
        return this;
    }

    /**
     * Specific properties of levels specified won't be returned from server.
     *
     * @param levelProperties property names of levels that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromLevels(String... levelProperties) {
        this.mConnectionConfigInternal.excludePropertiesFromLevels(levelProperties);
        return this;
    }

    /**
     * Specific properties of venues specified won't be returned from server.
     *
     * @param venueProperties property names of venues that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromVenues(String... venueProperties) {
        this.mConnectionConfigInternal.excludePropertiesFromVenues(venueProperties);
        return this;
    }

    /**
     * Specific properties of offers specified won't be returned from server.
     *
     * @param offerProperties property names of offers that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromVenueOffers(String... offerProperties) {
        this.mConnectionConfigInternal.excludePropertiesFromVenueOffers(offerProperties);
        return this;
    }

    /**
     * Specific properties of categories specified won't be returned from server.
     *
     * @param categoryProperties property names of categories that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromVenueCategories(String... categoryProperties) {
        this.mConnectionConfigInternal.excludePropertiesFromVenueCategories(categoryProperties);
        return this;
    }

    /**
     * Specific properties of notification configs specified won't be returned from server.
     *
     * @param configProperties property names of notification configs that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromNotificationConfigs(String... configProperties) {
        this.mConnectionConfigInternal.excludePropertiesFromNotificationConfigs(configProperties);
        return this;
    }

    /**
     * Specific properties of Routing Graphs specified won't be returned from server.
     *
     * @param graphProperties property names of Routing Graphs that were not returned from server
     * @return This ConnectionConfig
     */
    public ConnectionConfig excludePropertiesFromNavigationGraphs(String... graphProperties) {
        this.mConnectionConfigInternal.excludePropertiesFromNavigationGraphs(graphProperties);
        return this;
    }

}

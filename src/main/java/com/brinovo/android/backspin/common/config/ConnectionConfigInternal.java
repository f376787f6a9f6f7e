package com.brinovo.android.backspin.common.config;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.network.url.BackspinServerType;
import com.brinovo.android.backspin.common.utils.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * This configuration contains information about connections to the Backspin server.
 * </p>
 */
public class ConnectionConfigInternal {

    /**
     * <p>
     * The default HTTP client timeout in milliseconds.
     * </p>
     */
    public static final int DEFAULT_HTTP_CLIENT_TIMEOUT_MILLIS = 5000;

    /**
     * <p>
     * The default additional cache interval in milliseconds. This interval values can decide
     * whether data needs to be loaded from the server or if it can be taken from the Cache.
     * </p>
     */
    private static final long DEFAULT_USE_CACHE_INTERVAL_MILLIS = 30 * 60 * 1000;

    /**
     * <p>
     * The default additional cache interval in milliseconds.
     * </p>
     */
    private static final long DEFAULT_USE_CACHE_INTERVAL_FOR_ROOTVENUES_MILLIS = 60 * 60 * 1000;


    /**
     * The auth key containing the server's username and password.
     */
    private String mAuthKey;

    /**
     * The server name.
     */
    private String mServerName;

    /**
     * The server host.
     */
    private String mServerUrl;

    /**
     * The language determining the specifics like venue content.
     */
    private String mLanguage;

    /**
     * The http client timeout in milliseconds.
     */
    private int mHttpClientTimeoutMillis;

    /**
     * Cloud messaging registration ID
     */
    private String mRegId;

    /**
     * User Token ID
     */
    private String mUserToken;

    /**
     * Default loading config.
     */
    private LoadingConfigInternal mLoadingConfig = new LoadingConfigInternal();

    /**
     * The time interval in milliseconds to use the local cache for.
     * Defaults to {@link #DEFAULT_USE_CACHE_INTERVAL_MILLIS} milliseconds.
     */
    @Deprecated
    private long mUseCacheIntervalMillis;

    /**
     * The time interval in milliseconds to use the local cache for when querying for root venues.
     * Defaults to {@link #DEFAULT_USE_CACHE_INTERVAL_FOR_ROOTVENUES_MILLIS} milliseconds.
     */
    @Deprecated
    private long mUseCacheIntervalForRootVenuesMillis;

    /**
     * <p>
     * Create a {@link ConnectionConfigInternal}.
     * </p>
     *
     * @param authKey    The auth key containing the server's username and password
     * @param serverName The server name
     * @param serverUrl  The server url
     */
    public ConnectionConfigInternal(@NonNull String authKey, @NonNull String serverName, @NonNull String serverUrl) {
        // The key is normalized once here and stored as the full "Basic ...==" header value;
        // getAuthKey() returns that form.
        mAuthKey = normalizeAuthKey(authKey);
        mServerName = serverName;
        mServerUrl = serverUrl;
        // The language defaults to the device locale at construction and does not follow later
        // locale changes.
        setLanguage(Locale.getDefault().getLanguage());
        setUseCacheIntervalMillis(DEFAULT_USE_CACHE_INTERVAL_MILLIS);
        setHttpClientTimeoutMillis(DEFAULT_HTTP_CLIENT_TIMEOUT_MILLIS);
        setUseCacheIntervalForRootVenuesMillis(DEFAULT_USE_CACHE_INTERVAL_FOR_ROOTVENUES_MILLIS);
    }

    /**
     * <p>
     * Create a {@link ConnectionConfigInternal}.
     * </p>
     *
     * @param authKey    The auth key containing the server's username and password
     * @param serverType The server type providing name and address
     */
    public ConnectionConfigInternal(@NonNull String authKey, @NonNull BackspinServerType serverType) {
        // Name and address both come from the server type.
        this(authKey, serverType.getName(), serverType.getAddress());
    }

    /**
     * Helper function to normalize the authentication key.
     * It truncates leading and trailing data and adds prefix and suffix.
     *
     * @param authKey The authentication key.
     * @return Normalized Authentication key string.
     */
    private String normalizeAuthKey(String authKey) {
        // Remove the Basic prefix
        authKey = StringUtil.truncateStart(authKey, "basic").Result;
        // Trimming happens after the prefix is cut, so the space that follows "basic" is removed
        // too.
        authKey = authKey.trim();

        // Remove equal signs
        authKey = StringUtil.truncateEnd(authKey, "=").Result;
        // The end is truncated twice to drop up to two trailing padding characters.
        authKey = StringUtil.truncateEnd(authKey, "=").Result;

        // Add equal signs
        return "Basic " + authKey + "==";
    }

    /**
     * <p>
     * Get the loading config.
     * </p>
     *
     * @return Loading config object.
     */
    public LoadingConfigInternal getLoadingConfig() {
        return mLoadingConfig;
    }

    /**
     * Set the server name.
     *
     * @param serverName The server name.
     */
    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    /**
     * Set the server url.
     *
     * @param serverUrl The server url.
     * @return This object to allow chaining.
     */
    public ConnectionConfigInternal setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
        return this;
    }


    /**
     * Set the language to use for the Backspin connection.
     *
     * @param language The language to use.
     * @return This object to allow chaining.
     */
    public ConnectionConfigInternal setLanguage(@NonNull String language) {
        mLanguage = language;
        return this;
    }

    /**
     * Set the HTTP client timeout.
     *
     * @param timeout The timeout in milliseconds.
     * @return This object to allow chaining.
     */
    public ConnectionConfigInternal setHttpClientTimeoutMillis(int timeout) {
        mHttpClientTimeoutMillis = timeout;
        return this;
    }

    /**
     * Set the cloud messaging registration id.
     *
     * @param regId The registration id.
     * @return This object to allow chaining.
     */
    public ConnectionConfigInternal setCloudRegistrationId(@NonNull String regId) {
        mRegId = regId;
        return this;
    }

    /**
     * <p>
     * This method is used to set the user token.
     * </p>
     *
     * @param userToken the user token.
     * @return Configuration object.
     */
    public ConnectionConfigInternal setUserToken(@NonNull String userToken) {
        // This guard handles callers that pass null despite @NonNull and stores "" instead.
        if (userToken == null) {
            userToken = "";
        }
        mUserToken = userToken;
        return this;
    }

    /**
     * <p>
     * Get the backspin REST url.
     * </p>
     *
     * @return The url.
     */
    public String getBackspinRestUrl() {
        // The result has the form host + "/backspin-backend/rest/".
        return getBackspinUrl() + "rest/";
    }

    /**
     * <p>
     * Get the backspin base url.
     * </p>
     *
     * @return The url.
     */
    public String getBackspinUrl() {
        // getHost() should carry no trailing slash, or the result contains "//".
        return getHost() + "/backspin-backend/";
    }

    /**
     * <p>
     * Get the server name.
     * </p>
     *
     * @return The name.
     */
    public String getServerName() {
        return mServerName;
    }

    /**
     * <p>
     * Get the host.
     * </p>
     *
     * @return The host.
     */
    public String getHost() {
        return mServerUrl;
    }

    /**
     * <p>
     * Get the authentication key to connect to the server.
     * </p>
     *
     * @return Authentication key.
     */
    public String getAuthKey() {
        return mAuthKey;
    }

    /**
     * <p>
     * Get the current language.
     * </p>
     *
     * @return The current language.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * <p>
     * Get the HTTP Client timeout in milliseconds.
     * </p>
     *
     * @return The http client timeout in milliseconds.
     */
    public int getHttpClientTimeoutMillis() {
        return mHttpClientTimeoutMillis;
    }

    /**
     * <p>
     * This method fetches the cloud messaging registration id.
     * </p>
     *
     * @return the registration id.
     */
    public String getCloudRegistrationId() {
        return mRegId;
    }

    /**
     * <p>
     * Get the user token for the connection, never null.
     * </p>
     *
     * @return the user token.
     */
    public String getUserToken() {
        // Fields start out null, so the empty fallback is applied lazily and stored.
        if (mUserToken == null) {
            mUserToken = "";
        }
        return mUserToken;
    }

    /**
     * <p>
     * To get connection Identification parameter.
     * </p>
     *
     * @return the server ID String
     */
    public String getConnectionIdentifier() {
        // The identifier includes the normalized auth key, so different key spellings that
        // normalize to the same value give the same identifier.
        return getConnectionIdentifier(getServerName(), mLanguage, mAuthKey);
    }

    /**
     * Get the interval for using local cache.
     *
     * @return interval in milliseconds.
     */
    @Deprecated
    public long getUseCacheIntervalMillis() {
        return mUseCacheIntervalMillis;
    }

    /**
     * Set the interval for using local cache.
     *
     * @param useCacheIntervalMillis Value of interval in milliseconds, 0 or greater.
     * @return This configuration to allow method chaining.
     */
    @Deprecated
    public ConnectionConfigInternal setUseCacheIntervalMillis(@IntRange(from = 0) long useCacheIntervalMillis) {
        mUseCacheIntervalMillis = useCacheIntervalMillis;
        return this;
    }

    /**
     * Get the interval for using local cache when querying for root venues.
     *
     * @return interval in milliseconds.
     */
    @Deprecated
    public long getUseCacheIntervalForRootVenuesMillis() {
        return mUseCacheIntervalForRootVenuesMillis;
    }

    /**
     * Set the interval for using local cache when querying for root venues.
     *
     * @param useCacheIntervalMillis Value of interval in milliseconds, 0 or greater.
     * @return This configuration to allow method chaining.
     */
    @Deprecated
    public ConnectionConfigInternal setUseCacheIntervalForRootVenuesMillis(@IntRange(from = 0) long useCacheIntervalMillis) {
        mUseCacheIntervalForRootVenuesMillis = useCacheIntervalMillis;
        return this;
    }


    /**
     * Get the server identifier. This string is being concatenated from the server name,
     * the used language and the authentication key.
     *
     * @param serverName The server name.
     * @param language   The language of the connection.
     * @param authKey    The authentication key for the connection.
     * @return The server identifier.
     */
    public static String getConnectionIdentifier(String serverName, String language, String authKey) {
        // For example, "prod", "en" and "Basic abc==" give "prod-en-Basic abc==".
        return serverName + "-" + language + "-" + authKey;
    }

    /**
     * Check whether account profile synchronization is enabled.
     *
     * @return True if enabled, false otherwise.
     */
    public boolean isAccountProfileSynchronizationEnabled() {
        return mLoadingConfig.isAccountProfileSynchronizationEnabled();
    }

    /**
     * Enable or disable account profile synchronization.
     *
     * @param enabled True to enable, false to disable.
     */
    public void synchronizeAccountProfile(boolean enabled) {
        mLoadingConfig.synchronizeAccountProfile(enabled);
    }

    /**
     * Check whether like synchronization is enabled.
     *
     * @return True if enabled, false otherwise.
     */
    public boolean isLikeSynchronizationEnabled() {
        return mLoadingConfig.isLikeSynchronizationEnabled();
    }

    /**
     * Enable or disable like synchronization.
     *
     * @param enabled True to enable, false to disable.
     */
    public void synchronizeLikes(boolean enabled) {
        mLoadingConfig.synchronizeLikes(enabled);
    }

    /**
     * Check whether offer leaflet synchronization is enabled.
     *
     * @return True if enabled, false otherwise.
     */
    public boolean isOfferleafletSynchronizationEnabled() {
        return mLoadingConfig.isOfferleafletSynchronizationEnabled();
    }

    /**
     * Enable or disable offer leaflet synchronization.
     *
     * @param enabled True to enable, false to disable.
     */
    public void synchronizeOfferleaflet(boolean enabled) {
        mLoadingConfig.synchronizeOfferleaflet(enabled);
    }

    /**
     * Check whether assets synchronization is enabled.
     *
     * @return True if enabled, false otherwise.
     */
    public boolean isAssetsSynchronizationEnabled() {
        return mLoadingConfig.isAssetsSynchronizationEnabled();
    }

    /**
     * Enable or disable assets synchronization.
     *
     * @param enabled True to enable, false to disable.
     */
    public void synchronizeAssets(boolean enabled) {
        mLoadingConfig.synchronizeAssets(enabled);
    }

    /**
     * Get the classes to synchronize with the server.
     *
     * @return List of classes.
     */
    public List<Class> getTypesOfInterest() {
        return mLoadingConfig.getTypesOfInterest();
    }

    /**
     * Get the optional properties to exclude per type.
     *
     * @return Map of types and corresponding list of properties to exclude from loading.
     */
    public Map<Class, List<String>> getPropertiesToExclude() {
        return mLoadingConfig.getPropertiesToExclude();
    }

    /**
     * Include beacons with the passed identifiers.
     *
     * @param beaconIdentifiers List of identifiers.
     */
    public void includeBeacons(String... beaconIdentifiers) {
        mLoadingConfig.includeBeacons(beaconIdentifiers);
    }

    /**
     * Include levels with the passed identifiers.
     *
     * @param levelIdentifiers List of identifiers.
     */
    public void includeLevels(String... levelIdentifiers) {
        mLoadingConfig.includeLevels(levelIdentifiers);
    }

    /**
     * Include venues with the passed identifiers.
     *
     * @param venueIdentifiers List of identifiers.
     */
    public void includeVenues(String... venueIdentifiers) {
        mLoadingConfig.includeVenues(venueIdentifiers);
    }

    /**
     * Include venue offers with the passed identifiers.
     *
     * @param offerIdentifiers List of identifiers.
     */
    public void includeVenueOffers(String... offerIdentifiers) {
        mLoadingConfig.includeVenueOffers(offerIdentifiers);
    }

    /**
     * Include venue categories with the passed identifiers.
     *
     * @param categoryIdentifiers List of identifiers.
     */
    public void includeVenueCategories(String... categoryIdentifiers) {
        mLoadingConfig.includeVenueCategories(categoryIdentifiers);
    }

    /**
     * Include notification configs with the passed identifiers.
     *
     * @param configIdentifiers List of identifiers.
     */
    public void includeNotificationConfigs(String... configIdentifiers) {
        mLoadingConfig.includeNotificationConfigs(configIdentifiers);
    }

    /**
     * Include navigation graphs with the passed identifiers.
     *
     * @param graphIdentifiers List of identifiers.
     */
    public void includeNavigationGraphs(String... graphIdentifiers) {
        mLoadingConfig.includeNavigationGraphs(graphIdentifiers);
    }

    /**
     * Exclude the list of string properties from the beacons.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromBeacons(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromBeacons(propertyNames);
    }

    /**
     * Exclude the list of string properties from the levels.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromLevels(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromLevels(propertyNames);
    }

    /**
     * Exclude the list of string properties from the venues.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromVenues(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromVenues(propertyNames);
    }

    /**
     * Exclude the list of string properties from the venue offers.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromVenueOffers(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromVenueOffers(propertyNames);
    }

    /**
     * Exclude the list of string properties from the categories.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromVenueCategories(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromVenueCategories(propertyNames);
    }

    /**
     * Exclude the list of string properties from the notification configs.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromNotificationConfigs(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromNotificationConfigs(propertyNames);
    }


    /**
     * Exclude the list of string properties from the navigation graphs.
     *
     * @param propertyNames List of property names that should be excluded from loading.
     */
    public void excludePropertiesFromNavigationGraphs(String... propertyNames) {
        mLoadingConfig.excludePropertiesFromNavigationGraphs(propertyNames);
    }
}

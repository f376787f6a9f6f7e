package net.jaltavo.proximity.sdk.gps.client;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

/**
 * Interface of client to Google API connection.
 */
public interface GpsClient {

    /**
     * Access to Google API client.
     */
    GoogleApiClient getApiClient();

    /**
     * Connect to Google API client.
     * 
     * @param gpsCallback
     *            callbacks invoked after the communication with Google API
     */
    void connect(GpsClientCallbacks gpsCallback);

    /**
     * Disconnect from Google API client.
     */
    void disconnect();

    /**
     * Enables asynchron location updates from Google API client.
     * 
     * @param request
     *            a LocationRequest
     */
    void requestUpdates(LocationRequest request);

    /**
     * Delete active asynchron location updates.
     */
    void removeUpdates();
}

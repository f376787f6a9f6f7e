package net.jaltavo.proximity.sdk.gps.client;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Callbacks for GPS client. This interface joins ConnectionCallbacks and
 * OnConnectionFailedListener.
 */
public interface GpsClientCallbacks extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

}

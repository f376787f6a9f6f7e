package de.renvaren.audiwebview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one Play services client (with the location API) and hands its connection events on
 * to every listener registered at the moment they arrive.
 */
public class GoogleApiClientWrapper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final GoogleApiClient mGoogleApiClient;

    private final List<GoogleApiClient.ConnectionCallbacks> mConnectionCallbacksListeners = new ArrayList<>();
    private final List<GoogleApiClient.OnConnectionFailedListener> mConnectionFailedListeners = new ArrayList<>();

    public GoogleApiClientWrapper(@NonNull Context context) {
        // The wrapper is the client's connection and failure callback, and it passes each event on
        // to its own listener lists.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * ArrayList keeps duplicates, so a listener added twice is told twice, and each unregister
     * call removes only one entry.
     */
    public void registerConnectionCallbacksListener(@NonNull GoogleApiClient.ConnectionCallbacks listener) {
        mConnectionCallbacksListeners.add(listener);
    }

    public void unregisterConnectionCallbacksListener(@NonNull GoogleApiClient.ConnectionCallbacks listener) {
        mConnectionCallbacksListeners.remove(listener);
    }

    public void registerConnectionFailedListener(@NonNull GoogleApiClient.OnConnectionFailedListener listener) {
        mConnectionFailedListeners.add(listener);
    }

    public void unregisterConnectionFailedListener(@NonNull GoogleApiClient.OnConnectionFailedListener listener) {
        mConnectionFailedListeners.remove(listener);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A copy, because listeners unregister themselves while they are told.
        for (GoogleApiClient.ConnectionCallbacks listener : new ArrayList<>(mConnectionCallbacksListeners)) {
            listener.onConnected(bundle);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Iterates over a copy, for the same reason as onConnected, so a listener may unregister
        // while it is being told.
        for (GoogleApiClient.ConnectionCallbacks listener : new ArrayList<>(mConnectionCallbacksListeners)) {
            listener.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Copied the same way; a listener registered during the loop hears only later failures.
        for (GoogleApiClient.OnConnectionFailedListener listener : new ArrayList<>(mConnectionFailedListeners)) {
            listener.onConnectionFailed(connectionResult);
        }
    }
}

// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a status code with an optional resolution; resolving opens the system location settings.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {

    private final int mStatusCode;
    private final String mStatusMessage;
    private final Intent mResolution;

    public Status(int statusCode, String statusMessage, Intent resolution) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    /**
     * Starts the resolution for a result with the given request code; a status without a
     * resolution cannot be resolved.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // A missing resolution throws here, whereas Play services' Status just returns.
        if (mResolution == null) {
            throw new IntentSender.SendIntentException("status " + mStatusCode + " has no resolution");
        }
        activity.startActivityForResult(mResolution, requestCode);
    }
}

// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// Play services count as present and up to date, so there is nothing to make available.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        // Always succeeds here, with no user prompt.
        return Tasks.forResult(null);
    }
}

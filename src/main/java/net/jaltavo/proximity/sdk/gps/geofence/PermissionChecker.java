/*
 * Reports whether the injected context holds both fine and coarse location permissions. The
 * context comes from the GPS component in the constructor, so that component must exist first.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.gps.di.GpsComponents;

public class PermissionChecker {
    @Inject
    Context context;

    public PermissionChecker() {
        GpsComponents.getComponent().injectPermissionChecker(this);
    }

    public boolean hasLocationPermission() {
        // Returns false if either permission is missing.
        return ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

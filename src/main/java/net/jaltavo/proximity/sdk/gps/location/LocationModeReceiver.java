/*
 * Turns system location-mode broadcasts into calls on GpsDetector. For each broadcast it injects
 * its fields and reads Settings.Secure.LOCATION_MODE. It forwards the mode as a LocationMode only
 * when the mode differs from the last value seen by any instance in the process. Exceptions are
 * caught and logged, so onReceive does not rethrow them.
 */
package net.jaltavo.proximity.sdk.gps.location;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import javax.inject.Inject;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.di.GpsComponents;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class LocationModeReceiver extends BroadcastReceiver {

    /**
     * Has one constant for each Settings.Secure location mode handled in onReceive.
     */
    public enum LocationMode {
        OFF,
        SENSONS_ONLY,
        BATTERY_SAVING,
        HIGH_ACCURACY;
    }

    private static final String TAG = LocationModeReceiver.class.getSimpleName();

    /**
     * Static, so the last mode survives across receiver instances. It starts at -1 so that the
     * first mode read counts as a change and is forwarded. It is also updated for an unknown mode,
     * so a repeated unknown mode is warned about only once.
     */
    private static int lastLocationMode = -1;

    @Inject
    GpsDetector gpsDetector;

    @Inject
    ProximityLogger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Without an initialized component nothing can be injected, so the broadcast is
            // dropped with only a platform log line.
            if (GpsComponents.getComponent() == null) {
                Log.e(TAG, "Failed to get initialized graph, please call Proximity.init() in Application's onCreate()!");
                return;
            }
            // Injection happens on every broadcast because each delivery may use a new receiver
            // object.
            GpsComponents.getComponent().injectLocationModeReceiver(this);

            // Throws SettingNotFoundException when the setting is absent; the first catch below
            // handles it.
            int locationMode = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

            if (locationMode != lastLocationMode) {
                lastLocationMode = locationMode;

                // convert int value to our enumeration
                switch (locationMode) {
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        gpsDetector.onLocationModeChanged(LocationMode.BATTERY_SAVING);
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        gpsDetector.onLocationModeChanged(LocationMode.HIGH_ACCURACY);
                        break;
                    case Settings.Secure.LOCATION_MODE_OFF:
                        gpsDetector.onLocationModeChanged(LocationMode.OFF);
                        break;
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        gpsDetector.onLocationModeChanged(LocationMode.SENSONS_ONLY);
                        break;
                    default:
                        logger.warn(TAG, "unknown location mode received: %d", locationMode);
                        break;
                }

                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            logger.error(TAG, "Location modes not available in this android version");
        } catch (Exception ex) {
            // logger is null when the failure came before or during injection, so the platform log
            // is used as a fallback.
            if (logger != null) {
                logger.error(TAG, "Failed to process onReceive, cause %s", ex.getMessage());
            } else {
                Log.e(TAG, "Failed to process onReceive, cause: " + ex.getMessage());
            }
            ex.printStackTrace();
        }
    }
}

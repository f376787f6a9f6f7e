/*
 * Service that, when started, asks the application's CampaignManager to re-register geofences and
 * stops itself for this start id once either outcome arrives.
 */
package de.renvaren.audiwebview.geofences;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import de.renvaren.audiwebview.AudiApplication;

public class BootService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Application app = getApplication();
        if (app != null && app instanceof AudiApplication) {
            ((AudiApplication) app).getCampaignManager().onBootCompleted(new CampaignManager.OperationResultListener() {
                @Override
                public void onSuccess() {
                    BootService.this.stopSelf(startId);
                }

                @Override
                public void onFail() {
                    BootService.this.stopSelf(startId);
                }
            });
        }
        // If the process dies before stopSelf runs, the system restarts the service and redelivers
        // the intent, so registration runs again.
        return START_REDELIVER_INTENT;
    }
}

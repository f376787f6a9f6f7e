/*
 * Hook for boot handling; the optional listener hears success or failure.
 */
package de.renvaren.audiwebview.geofences;

import android.support.annotation.Nullable;

public interface BootEventsHandler {
    void onBootCompleted(@Nullable CampaignManager.OperationResultListener operationResultListener);
}

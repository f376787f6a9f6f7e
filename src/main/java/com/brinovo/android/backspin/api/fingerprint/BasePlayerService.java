/*
 * Replays recorded beacon scan snapshots in place of live scans, as a bound service with an
 * ongoing foreground notification. start() stores the results, registers the service as the scan
 * module's entry faker and restarts scanning and positioning. Each inject call then hands out the
 * next snapshot, stamps its entries with that snapshot's timestamp and refreshes the
 * notification's progress bar. When no snapshots remain, inject calls stop(), which clears the
 * playback state, removes the faker, restarts positioning, drops the notification and then reports
 * to the optional Callbacks. Subclasses supply the activity class that the notification opens.
 */
package com.brinovo.android.backspin.api.fingerprint;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.R;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.brinovo.android.backspin.common.utils.android.BluetoothUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import java.util.Calendar;
import java.util.List;

public abstract class BasePlayerService extends Service implements ScanEntryFaker {

    /**
     * id of the notification
     */
    public static final int NOTIFICATION_ID = 4321;

    /**
     * id of the notification channel
     */
    public static final String CHANNEL_ID = "Playback";

    /**
     * {@code ACTION_STOP} is used to stop a playback
     */
    public static final String ACTION_STOP = "com.brinovo.android.backspin.action.player.stop";

    /**
     * {@code mIsRunning} is true, if a replay is already running.
     */
    protected boolean mIsRunning;

    /**
     * date the replay has started
     */
    protected Calendar mStartedAt;

    /**
     * scan results to be replayed
     */
    protected ScanResults mScanResults;

    /**
     * index of the snapshot to be replayed
     */
    protected long mCurrentSnapshotIndex;

    /**
     * last injected snapshot
     */
    protected ScanSnapshot mCurrentSnapshot;

    /**
     * activity extras to be included within the pending intents
     */
    protected Bundle mExtrasFromBackspinActivity;

    /**
     * optional callbacks to communicate with the binding activity.
     * the binding activity should ensure the callbacks implementation are not leading to memory leaks!
     */
    protected Callbacks mCallbacks;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        // Only ACTION_STOP is acted on; any other action is ignored, and START_NOT_STICKY keeps
        // the system from recreating the service after it is killed.
        if (!StringUtil.isNullOrEmpty(action)) {
            switch (action) {
                case ACTION_STOP:
                    stop();
                    break;
            }
        }

        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind overwrites the stored extras, so the notification reopens the activity with
        // the extras of the most recent binding.
        mExtrasFromBackspinActivity = intent.getExtras();
        return new LocalBinder();
    }

    protected void refreshNotification() {
        // A stopped playback takes this path: foreground status ends and the notification is
        // removed instead of being rebuilt.
        if (!mIsRunning) {
            stopForeground(true);
            return;
        }

        // build intents
        Intent stopIntent = new Intent(this, getClass()).setAction(ACTION_STOP);

        // Android O and later require a channel before the notification can be posted; creating it
        // again with the same values has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Beacon Scan Playback", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The progress bar's maximum is the snapshot count and its value is the current index,
        // e.g. 50 snapshots after 10 injects shows 10 of 50; the long index is narrowed to int.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Beacon Player")
                .setContentText(getNotificationContentText())
                .setSmallIcon(R.drawable.ic_steering_wheel)
                .setColor(ThemeColorUtil.fetchPrimaryColor(this))
                .setContentIntent(getPendingIntent(mExtrasFromBackspinActivity))
                .setProgress(mScanResults.getSnapshots().size(), (int)mCurrentSnapshotIndex, false)
                .setOngoing(true)
                .setChannelId(CHANNEL_ID)
                .addAction(R.drawable.ic_stop_white_48dp, "STOP", PendingIntent.getService(this, 0, stopIntent, 0));

        // Reusing the same notification id updates the existing notification in place on every
        // refresh.
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    protected PendingIntent getPendingIntent(Bundle extras) {
        Intent backspinIntent = new Intent(this, getIntentClass());
        if (extras != null) {
            backspinIntent.putExtras(extras);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // pending intent.
        return PendingIntent.getActivity(this, 0, backspinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected String getNotificationContentText() {
        // Needs mScanResults to be non-null, which holds only while playback runs.
        return "playing recording of " + mScanResults.getClient();
    }

    protected abstract Class getIntentClass();

    public boolean isRunning() {
        return mIsRunning;
    }

    public Calendar getStartedAt() {
        return mStartedAt;
    }

    public long getCurrentSnapshotIndex() {
        return mCurrentSnapshotIndex;
    }

    @Override
    public ScanResults getScanSnapshots() {
        return mScanResults;
    }

    @Override
    @Nullable
    public ScanSnapshot getCurrentSnapshot() {
        return mCurrentSnapshot;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    /**
     * Starts a playback process with the given scan results.
     * @param scanResults snapshots for playback
     */
    public void start(ScanResults scanResults) {
        mScanResults = scanResults;
        // Playback always begins at the first snapshot, even if an earlier playback was
        // interrupted.
        mCurrentSnapshotIndex = 0;
        mStartedAt = Calendar.getInstance();

        // initialize playing
        ScanModule.getInstance().setScanEntryFaker(this);
        // The faker is installed before the restart, so the restarted scan module already has it
        // in place.
        restartPositioning();

        // The flag must be set before refreshNotification, which removes the notification whenever
        // playback is not running.
        mIsRunning = true;

        refreshNotification();
    }

    /**
     * Stops any playback process.
     */
    public void stop() {
        // The guard makes repeated stop calls do nothing.
        if (mIsRunning) {
            mIsRunning = false;
            mScanResults = null;
            mCurrentSnapshotIndex = 0;
            mCurrentSnapshot = null;

            ScanModule.getInstance().setScanEntryFaker(null);
            restartPositioning();

            refreshNotification();
        }
    }

    /**
     * Restarts scanning and positioning.
     */
    @SuppressLint("MissingPermission")
    private void restartPositioning() {
        // Both modules are stopped before restarting. Scanning resumes only when Bluetooth is
        // available, but positioning always restarts.
        ScanModule.getInstance().stop();
        PositionModule.getInstance().stop();

        if (BluetoothUtil.isBluetoothAvailable()) {
            BackspinSdk.Scan.start();
        }
        BackspinSdk.Position.start();
    }

    /**
     * Checks whether there are some snapshots available for playback.
     */
    public boolean hasNext() {
        // False when no results are loaded. Otherwise it compares the list size to the long index,
        // e.g. size 3 and index 3 gives false.
        return mScanResults != null && mScanResults.getSnapshots().size() > mCurrentSnapshotIndex;
    }

    /**
     * Returns the next snapshot and increments {@code mCurrentSnapshotIndex}.
     */
    public ScanSnapshot next() {
        // Post-increment returns the snapshot at the current index, then advances it, e.g. index 0
        // yields the first snapshot and leaves 1; callers must check hasNext first.
        return mScanResults.getSnapshots().get(mCurrentSnapshotIndex++);
    }

    /**
     * The list passed in is not used here; the replayed snapshot is exposed through
     * getCurrentSnapshot instead.
     */
    @Override
    public void inject(List<BeaconScanEntry> current) {
        // stop after last snapshot
        if (!hasNext()) {
            // stop playing
            stop();

            if (mCallbacks != null) {
                // Runs after stop(), so listeners see playback as already ended.
                mCallbacks.playbackFinished();
            }

            // Also clears the snapshot when inject runs while playback is not running, since
            // stop() then skips its reset.
            mCurrentSnapshot = null;
            return;
        }

        mCurrentSnapshot = next();

        // set the current timestamp
        for (BeaconScanEntry beaconScanEntry : mCurrentSnapshot.getScanEntries()) {
            // Every entry gets the snapshot's timestamp, narrowed to long.
            beaconScanEntry.setTimestamp((long) mCurrentSnapshot.getTimestamp());
        }

        // Moves the notification's progress bar forward after each injected snapshot.
        refreshNotification();
    }

    public interface Callbacks {
        void playbackFinished();
    }

    /**
     * Gives clients in the same process a direct reference to the running service.
     */
    public class LocalBinder extends Binder {
        public BasePlayerService getService() {
            return BasePlayerService.this;
        }
    }
}

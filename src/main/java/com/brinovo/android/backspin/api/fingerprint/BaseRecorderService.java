package com.brinovo.android.backspin.api.fingerprint;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.R;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This base service records fingerprints. It gets bound by an activity and keeps recording
 * independently of the activity. The user is able to pause and resume the recording session.
 * An ongoing notification is shown while recording, from which the user can open the activity,
 * pause, resume or stop the recording.
 */

public class BaseRecorderService extends Service implements ScanUpdateListener {

    /**
     * id of the ongoing notification, which is used to stop or pause
     */
    public static final int NOTIFICATION_ID = 1234;

    /**
     * id of the notification channel
     */
    public static final String CHANNEL_ID = "Recording";

    /**
     * {@code ACTION_START} is used to start or resume a scan
     */
    public static final String ACTION_START = "com.brinovo.android.backspin.action.start";

    /**
     * {@code ACTION_PAUSE} is used to pause a scan
     */
    public static final String ACTION_PAUSE = "com.brinovo.android.backspin.action.pause";

    /**
     * {@code ACTION_STOP} is used to stop a scan
     */
    public static final String ACTION_STOP = "com.brinovo.android.backspin.action.stop";

    /**
     * {@code mIsRunning} defines whether a scan is running or not.
     */
    protected boolean mIsRunning;

    /**
     * {@code mIsPaused} is true whenever a record session was paused.
     */
    protected boolean mIsPaused;

    /**
     * {@code mStartedAt} stores the calendar of the time when ths record session was started.
     */
    protected Calendar mStartedAt;

    /**
     * {@code mLastLap} stores the calendar of the time when the current record segment was started.
     * once a scan was paused, a new segment will be initialized.
     */
    protected Calendar mLastLap;

    /**
     * {@code mStoppedAt} will be set as soon as scan is stopped
     */
    protected Calendar mStoppedAt;

    /**
     * time in milliseconds the scan is running
     */
    protected long mRuntime;

    /**
     * counts how often a scan update occured
     */
    protected int mUpdateCounter;

    /**
     * counts all detected beacons
     */
    protected int mScanCounter;

    /**
     * sensor reader to detect walking behavior
     */
    protected SensorReader<WalkingSensorAccelerationPeak> mMovementReader;

    /**
     * sensor to detect walking behavior
     */
    protected WalkingSensorAccelerationPeak mMovementSensor;

    /**
     * sensor reader to detect altdude changes
     */
    protected SensorReader<AltitudeSensor> mAltitudeReader;

    /**
     * sensor to detect floor changes by barometric changes
     */
    protected AltitudeSensor mAltitudeSensor;

    /**
     * results of the current scan
     */
    protected ScanResults mScanResults;

    /**
     * service binds arguments from activity to forward them to called intent
     */
    protected Bundle mActivityExtras;

    /**
     * will be called when the fingerprints were updated
     */
    protected UpdateListener mUpdateListener;

    /**
     * Notification buttons send these actions back to the service. A null intent would throw at
     * getAction.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        if (!StringUtil.isNullOrEmpty(action)) {
            switch (action) {
                case ACTION_START:
                    start();
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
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
        // The binding activity's extras are kept to build the content intent and the stop
        // broadcast.
        mActivityExtras = intent.getExtras();
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        if (mIsRunning) {
            BackspinSdk.Scan.removeUpdateListener(this);
            BackspinSdk.Sensor.unregisterReader(mMovementReader);
            BackspinSdk.Sensor.unregisterReader(mAltitudeReader);
            mIsRunning = false;
        }
        super.onDestroy();
    }

    /**
     * Starts a new record process or resumes a paused one.
     */
    public void start() {
        // Start is a no-op while running. A paused session resumes, and any other state begins a
        // new session.
        if (mIsRunning) {
            return;
        }

        if (mIsPaused) {
            // resume scan
            BackspinSdk.Scan.addUpdateListener(this);

            // register sensors
            // ---
            mMovementSensor = BackspinSdk.Sensor.registerReader(mMovementReader);
            mAltitudeSensor = BackspinSdk.Sensor.registerReader(mAltitudeReader);

            mIsRunning = true;
            mIsPaused = false;
            // A new lap starts at resume, so the paused time is excluded from the runtime.
            mLastLap = Calendar.getInstance();

        } else {
            // initialize scan
            mScanResults = new ScanResults();
            mUpdateCounter = 0;
            mScanCounter = 0;

            // check for available sensors and store them in scan object to identify tracking properties
            checkSensors(mScanResults);

            // Without fine location nothing is registered and mIsRunning stays false, so the
            // refresh below stops the foreground.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // subscribe to scan updates
                BackspinSdk.Scan.addUpdateListener(this);

                // prepare sensor readers
                // ---
                mMovementReader = new SensorReader<WalkingSensorAccelerationPeak>(){};
                mAltitudeReader = new SensorReader<AltitudeSensor>(){};

                // register sensors
                // ---
                mMovementSensor = BackspinSdk.Sensor.registerReader(mMovementReader);
                mAltitudeSensor = BackspinSdk.Sensor.registerReader(mAltitudeReader);

                mIsRunning = true;
                mIsPaused = false;
                mRuntime = 0;
                mStartedAt = Calendar.getInstance();
                // The first lap starts at session start. The runtime is the sum of all laps.
                mLastLap = mStartedAt;

            } else {
                Logger.e("Scan not started, permissions needed");
            }
        }

        refreshNotification();
    }

    /**
     * Pauses the current record process.
     */
    public void pause() {
        // Pause works only while actively running, so pausing twice does not double-count the
        // runtime.
        if (!mIsRunning || mIsPaused) {
            return;
        }

        // pause fingerprints
        // ---
        BackspinSdk.Scan.removeUpdateListener(this);

        // unregister sensors
        // ---
        BackspinSdk.Sensor.unregisterReader(mMovementReader);
        // The readers must stay non-null after pause, because a later resume registers them again.
        BackspinSdk.Sensor.unregisterReader(mAltitudeReader);

        mIsRunning = false;
        mIsPaused = true;

        // update runtime counter
        refreshRuntime();

        refreshNotification();
    }

    /**
     * Stops the current record process.
     */
    public ScanResults stop() {
        // Stopping while paused skips unregistering, because pause already did it. It also leaves
        // mStoppedAt unset and sends no broadcast.
        if (mIsRunning) {
            // stop fingerprints
            // ---
            BackspinSdk.Scan.removeUpdateListener(this);

            // unregister sensors
            // ---
            BackspinSdk.Sensor.unregisterReader(mMovementReader);
            BackspinSdk.Sensor.unregisterReader(mAltitudeReader);

            mStoppedAt = Calendar.getInstance();

            // update runtime counter
            refreshRuntime();

            // inform activity to enable other calls
            try {
                Bundle bundle = new Bundle();
                if (mActivityExtras != null) {
                    bundle.putAll(mActivityExtras);
                }
                // The action string is put in as its own key so that the opened activity can
                // detect that recording has stopped.
                bundle.putString(ACTION_STOP, ACTION_STOP);

                PendingIntent pendingIntent = getPendingIntent(bundle);
                if (pendingIntent != null) {
                    // The activity is launched with the stop marker; the send is skipped when the
                    // subclass gives no intent class.
                    pendingIntent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

        // Both flags are cleared in all cases, so the refresh drops the notification and a later
        // start begins a new session.
        mIsRunning = false;
        mIsPaused = false;

        refreshNotification();

        // The results stay available after stop, until the next fresh start replaces them.
        return mScanResults;
    }

    /**
     * Refresh the notification by updating scan data.
     */
    protected void refreshNotification() {
        // The notification stays while paused so that the user can resume from it.
        if (!mIsRunning && !mIsPaused) {
            stopForeground(true);
            return;
        }

        // build intents
        Intent startIntent = new Intent(this, getClass()).setAction(ACTION_START);
        Intent pauseIntent = new Intent(this, getClass()).setAction(ACTION_PAUSE);
        Intent stopIntent = new Intent(this, getClass()).setAction(ACTION_STOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Beacon Scan Recording", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Beacon Recorder")
                .setContentText(getNotificationContentText())
                .setSmallIcon(R.drawable.ic_steering_wheel)
                .setColor(ThemeColorUtil.fetchPrimaryColor(this))
                .setOngoing(true)
                .setChannelId(CHANNEL_ID)
                .addAction(R.drawable.ic_stop_white_48dp, "STOP", PendingIntent.getService(this, 0, stopIntent, 0));

        // Exactly one of resume or pause is offered, depending on the paused flag.
        if (mIsPaused) {
            notificationBuilder.addAction(R.drawable.ic_play_arrow_white_48dp, "RESUME", PendingIntent.getService(this, 0, startIntent, 0));
        } else {
            notificationBuilder.addAction(R.drawable.ic_pause_white_48dp, "PAUSE", PendingIntent.getService(this, 0, pauseIntent, 0));
        }

        if (getPendingIntent(mActivityExtras) != null) {
            // getPendingIntent is called twice, which builds the intent twice, but
            // FLAG_UPDATE_CURRENT yields the same PendingIntent.
            notificationBuilder.setContentIntent(getPendingIntent(mActivityExtras));
        }

        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    protected PendingIntent getPendingIntent(Bundle extras) {
        Class klass = getIntentClass();
        if (klass != null) {
            Intent backspinIntent = new Intent(this, klass);
            if (extras != null) {
                backspinIntent.putExtras(extras);
            }

            // set pending intent which will be returned if the stop button is pressed
            return PendingIntent.getActivity(this, 0, backspinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return null;
    }

    protected String getNotificationContentText() {
        // The time is measured from session start, including paused time, unlike getRuntime. The
        // "mm:ss" format applies the default time zone, and minutes wrap at 60. For example,
        // 125000 ms shows as 02:05 in a UTC zone.
        long runtime = Calendar.getInstance().getTimeInMillis() - getStartedAt().getTimeInMillis();
        DateFormat dateFormat = new SimpleDateFormat("mm:ss");
        String timeString = dateFormat.format(new Date(runtime));
        return "scanned " + mScanCounter + " signals since " + timeString;
    }

    /**
     * @return the intent class which should be opened when the notification was clicked.
     */
    protected Class getIntentClass() {
        // This returns null by default, so no content intent is set and no stop broadcast is sent
        // until a subclass overrides it.
        return null;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public Calendar getStartedAt() {
        return mStartedAt;
    }

    public Calendar getStoppedAt() {
        return mStoppedAt;
    }

    public long getRuntime() {
        // if scan is running, calculate the running lap and addup to last runtime
        return mIsRunning ? mRuntime + (System.currentTimeMillis() - mLastLap.getTime().getTime()) : mRuntime;
    }

    private void refreshRuntime() {
        // mLastLap must be set, which start guarantees before either caller can run.
        mRuntime += System.currentTimeMillis() - mLastLap.getTime().getTime();
    }

    public int getUpdateCounter() {
        return mUpdateCounter;
    }

    public int getScanCounter() {
        return mScanCounter;
    }

    public ScanResults getScanResults() {
        return mScanResults;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.mUpdateListener = updateListener;
    }

    @Override
    public void onScanUpdate(List<BeaconScanResult> beaconScanResults) {
        // take over scan results
        List<BeaconScanEntry> scanEntries = new ArrayList<>();
        // Each result is converted to an entry for storage in the snapshot.
        for (BeaconScanResult beaconScanResult : beaconScanResults) {
            scanEntries.add(beaconScanResult.toEntry());
        }

        // build snapshot
        ScanSnapshot scanSnapshot = new ScanSnapshot(
                scanEntries,
                mMovementSensor.isWalking(),
                mAltitudeSensor.isFloorChangePossible(),
                mAltitudeSensor.getRelativeAltitude());

        // update scan resuls
        mScanResults.add(mUpdateCounter, scanSnapshot);

        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(mUpdateCounter);
        }

        // The counters advance after the listener is notified, so the listener sees the index of
        // the snapshot just added.
        mScanCounter += beaconScanResults.size();
        mUpdateCounter++;
        refreshNotification();
    }

    /**
     * Checks for available sensors and gives the information back to calculate the tracking properties.
     * @param scanResults scan object, which contains resulting scan data
     */
    private void checkSensors(ScanResults scanResults) {
        PackageManager pm = getPackageManager();

        // Sensor availability is stored with the results so that tracking properties can be
        // derived later.
        scanResults.setSensors(
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE),
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER),
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER));
    }

    public interface UpdateListener {
        void onUpdate(int updateCounter);
    }

    public class LocalBinder extends Binder {
        public BaseRecorderService getService() {
            return BaseRecorderService.this;
        }
    }
}

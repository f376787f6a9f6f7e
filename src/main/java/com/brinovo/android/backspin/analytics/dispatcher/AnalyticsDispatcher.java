package com.brinovo.android.backspin.analytics.dispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.brinovo.android.backspin.analytics.config.AnalyticsConfigInternal;
import com.brinovo.android.backspin.analytics.data.AnalyticsDatabase;
import com.brinovo.android.backspin.analytics.data.DispatchAnalyticsEvents;
import com.brinovo.android.backspin.analytics.data.SaveAnalyticsEvent;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsLocalDataSource;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsRemoteDataSource;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.common.utils.android.NetworkUtil;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide entry point that stores analytics events locally and sends them in batches, either
 * right after a save or when a one-shot alarm fires.
 */
public class AnalyticsDispatcher {
    Context appContext;

    private static AnalyticsDispatcher instance;
    private AnalyticsRepository repository;
    private PendingIntent alarmIntent;

    /**
     * Lazy singleton without synchronization; two threads calling this first at the same time
     * could each build an instance.
     */
    public static AnalyticsDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsDispatcher(context);
        }
        return instance;
    }

    private AnalyticsDispatcher(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity
        // passed in by a caller.
        this.appContext = context.getApplicationContext();

        // init repository
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // The database is named "analytics" and created once per process together with the
        // repository.
        AnalyticsDatabase database = AnalyticsDatabase.Companion.create(appContext, "analytics");
        AnalyticsLocalDataSource localDataSource = new AnalyticsLocalDataSource(database.analyticsDao(), getSharedPreferences());
        AnalyticsRemoteDataSource remoteDataSource = new AnalyticsRemoteDataSource(okHttpClient, GsonUtil.INSTANCE.getGson());
        repository = new AnalyticsRepository(remoteDataSource, localDataSource);
    }

    /**
     * Saves the event, then makes sure a dispatch alarm is pending, so queued events are sent even
     * if the immediate dispatch fails.
     */
    public synchronized void enqueue(final AnalyticsEvent event) {
        // Id 0 is passed for a new row; the full event is stored as JSON next to the account, app,
        // auth key and server url, which are transient fields and so absent from that JSON.
        AnalyticsEventEntity eventEntity = new AnalyticsEventEntity(0, event.getTimeStamp(), event.getType(),
                event.getAccountId(), event.getAppId(), event.getAuthKey(), event.getServerUrl(),
                GsonUtil.INSTANCE.getGson().toJson(event));
        UseCaseHandler.getInstance()
                .execute(new SaveAnalyticsEvent(repository),
                        new SaveAnalyticsEvent.RequestValues(eventEntity),
                        new UseCase.UseCaseCallback() {
                            @Override
                            public final void onSuccess(Object responseValue) {
                                Logger.Analytics.i("enqueueing " + event);
                                // Sends right after a successful save; events stay stored if the
                                // send fails and are retried on the next dispatch.
                                dispatch();
                            }

                            @Override
                            public final void onError(@NotNull DataError error) {
                                Logger.Analytics.w(error.getMessage(appContext));
                            }
                        });

        // The flag lives in shared preferences, so at most one alarm is armed across process
        // restarts until the receiver clears it.
        Intent intent = new Intent(appContext, DispatchAlarmReceiver.class).setAction("com.brinovo.android.backspin.analytics.dispatch");
        if (!isAlarmAlreadySet()
                || PendingIntent.getBroadcast(appContext, 42, intent, PendingIntent.FLAG_NO_CREATE) == null) {
            Logger.Analytics.i("setting analytics event dispatcher to trigger in " +
                    getSendInterval() / 1000 + " s");
            AlarmManager alarmMgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // Request code 42 plus FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a
            // repeated call replaces the alarm instead of adding another.
            alarmIntent = PendingIntent.getBroadcast(appContext, 42, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Elapsed realtime is unaffected by wall-clock changes; for example, a 60000 ms
            // interval fires one minute after this call, waking the device if asleep.
            long triggerAt = SystemClock.elapsedRealtime() + getSendInterval();
            // set() is one-shot; the alarm is armed again only by the next enqueue after the
            // receiver clears the flag or the pending alarm is lost.
            alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, alarmIntent);

            setAlarmAlreadySet(true);
        }
    }

    /**
     * The send interval and current network state are handed to the use case, which decides what
     * to send.
     */
    public synchronized void dispatch() {
        UseCaseHandler.getInstance()
                .execute(new DispatchAnalyticsEvents(repository),
                        new DispatchAnalyticsEvents.RequestValues(getSendInterval(),
                                NetworkUtil.isNetworkAvailable(appContext)),
                        new UseCase.UseCaseCallback() {
                            @Override
                            public final void onSuccess(Object responseValue) {
                                Logger.Analytics.i("Successfully dispatched all");
                            }

                            @Override
                            public final void onError(@NotNull DataError error) {
                                Logger.Analytics.w(error.getMessage(appContext));
                            }
                        });
    }

    /**
     * Returns false when the key has never been written.
     */
    public boolean isAlarmAlreadySet() {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences.contains("DISPATCHER_ALARM_SET")) {
            return preferences.getBoolean("DISPATCHER_ALARM_SET", false);
        } else {
            return false;
        }
    }

    public void setAlarmAlreadySet(boolean set) {
        getSharedPreferences().edit().putBoolean("DISPATCHER_ALARM_SET", set).apply();
    }

    /**
     * Milliseconds; falls back to the configured default when no interval has been stored.
     */
    public long getSendInterval() {
        return getSharedPreferences().getLong("DISPATCHER_ALARM_INTERVAL",
                AnalyticsConfigInternal.DEFAULT_SEND_INTERVAL_MILLIS);
    }

    public void setSendInterval(long interval) {
        getSharedPreferences().edit().putLong("DISPATCHER_ALARM_INTERVAL", interval).apply();
    }

    /**
     * All dispatcher state shares the private "Backspin" preferences file with the local data
     * source.
     */
    public SharedPreferences getSharedPreferences() {
        return appContext.getSharedPreferences("Backspin", Context.MODE_PRIVATE);
    }
}

/*
 * Turns geofence events and campaign data into dealer campaign notifications, and keeps the
 * registered geofences matched to the user's position. registerGeofences reads the last known
 * location and asks the dealer DAO for dealers with active campaigns by distance. It then removes
 * the old geofences, queues up to 99 dealer geofences plus, when more dealers came back, one
 * master exit geofence around the user, and registers them through GeofenceManager. Boot, a
 * granted fine location permission, changed campaign data and leaving the master geofence all
 * rerun that registration. Enter or dwell events load the dealer by geofence id and post one
 * notification per active campaign, throttled by a minimum interval kept in SharedPreferences
 * along with the last notification time.
 */
package de.renvaren.audiwebview.geofences;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.activities.MainActivity_;
import de.renvaren.audiwebview.config.data.CampaignData;
import de.renvaren.audiwebview.dao.DealerDao;
import de.renvaren.audiwebview.geofences.models.CampaignModel;
import de.renvaren.audiwebview.geofences.models.DealerModel;
import de.renvaren.audiwebview.location.LocationDataManager;
import de.renvaren.audiwebview.tracking.TrackingContract;
import de.renvaren.audiwebview.utils.Utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements all three handler roles, so boot, permission callbacks and geofence transitions all
 * reach the same registration and notification logic.
 */
public class CampaignManager implements GeofenceTransitionsHandler, MainActivity.PermissionListener, BootEventsHandler {

    /**
     * Values emitted by the master geofence step; the final step of registerGeofences ignores
     * them, so they only mark which branch ran.
     */
    private static final Integer MASTER_GEOFENCE_REQUIRED = 1;
    private static final Integer MASTER_GEOFENCE_NOT_REQUIRED = 0;
    private static final String MASTER_GEOFENCE_ID = "MASTER_GEOFENCE_ID";
    /**
     * The geofencing API accepts at most 100 active geofences per app, so 99 dealer geofences
     * leave room for the single master geofence.
     */
    private static final int MAX_NO_OF_GEOFENES = 100;
    private static final int NO_OF_SMALL_GEOFENCES_TO_REGISTER = MAX_NO_OF_GEOFENES - 1;
    /**
     * SharedPreferences keys: the minimum interval is stored in minutes and the last notification
     * time in Unix seconds.
     */
    private static final String KEY_PREF_NOTIFICATION_MIN_INTERVAL = "shared-pref-min-interval";
    private static final String KEY_PREF_NOTIFICATION_LAST_DATE = "shared-pref-last-date";
    /**
     * Used until onCampaignDataReceived has stored an interval from campaign data.
     */
    private static final int MIN_INTERVAL_DEFAULT = 30; // minutes
    /**
     * Placeholders replaced with the dealer's name in campaign descriptions and with the dealer's
     * id in result URLs.
     */
    private static final String PLACEHOLDER_DEALER_NAME = "<DEALERNAME>";
    private static final String PLACEHOLDER_DEALER_ID = "<DEALERID>";
    private static final String CAMPAIGN_GROUP_ID = "DEALER_CAMPAIGNS";
    /**
     * Extra keys put on the notification intent that opens MainActivity_.
     */
    public static final String INTENT_KEY_DEALER_ID = "intent-key-dealer-id";
    public static final String INTENT_KEY_CAMPAIGN_KEY = "intent-key-campaign-key";
    public static final String INTENT_KEY_RESULT_URL = "INTENT_KEY_CAMPAIGN_URL";
    private Context mContext;

    private LocationDataManager mLocationDataManager;
    private DealerDao mDealerDao;
    private GeofenceManager mGeofenceManager;
    private SharedPreferences mSharedPreferences;
    private TrackingContract.Tracking mTracking;

    /**
     * Creates its own GeofenceManager, so the queued geofence list belongs to this instance.
     */
    public CampaignManager(@NonNull Context context, @NonNull  LocationDataManager locationDataManager,
                           @NonNull SharedPreferences sharedPreferences, @NonNull DealerDao dealerDao,
                           @NonNull TrackingContract.Tracking tracking) {
        mContext = context;
        mDealerDao = dealerDao;
        mLocationDataManager = locationDataManager;
        mGeofenceManager = new GeofenceManager(mContext);
        mSharedPreferences = sharedPreferences;
        mTracking = tracking;
    }

    @Override
    public void onBootCompleted(@Nullable OperationResultListener operationResultListener) {
        // The listener is passed through so BootService learns when registration has finished.
        registerGeofences(operationResultListener);
    }

    @Override
    public void onSuccess(@NonNull String permission, int requestCode) {
        // Only a fine location grant reruns registration, since GeofenceManager.registerGeofences
        // needs that permission; other grants and request codes are ignored.
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            registerGeofences(null);
        }
    }

    @Override
    public void onFail(@NonNull String permission, int requestCode) {
        // Not needed implementation
    }

    @Override
    public void onGeofencesExitTriggered(@NonNull List<Geofence> triggeringGeofences) {
        for(Geofence geofence: triggeringGeofences) {
            // Exits from dealer geofences are ignored; leaving the master geofence means the user
            // moved away from where the dealers were picked, so registration reruns from the new
            // location.
            if (geofence.getRequestId().equals(MASTER_GEOFENCE_ID)) {
                registerGeofences(null); // because we exit the master geofence we have to re-register
            }
        }
    }

    @Override
    public void onGeofencesDwellTriggered(@NonNull List<Geofence> triggeringGeofences) {
        handleGeofenceEnterOrDwellEvent(triggeringGeofences);
    }

    @Override
    public void onGeofencesEnterTriggered(@NonNull List<Geofence> triggeringGeofences) {
        handleGeofenceEnterOrDwellEvent(triggeringGeofences);
    }

    /**
     * Geofence request ids are dealer ids set in registerGeofences, so each triggering geofence
     * leads to one DAO lookup, observed on the main thread. Lookup errors and completion are
     * ignored. Each dealer is evaluated on its own, and since a passing evaluation stores a new
     * timestamp, a second dealer handled within the interval shows nothing.
     */
    private void handleGeofenceEnterOrDwellEvent(@NonNull List<Geofence> triggeringGeofences) {
        for(Geofence geofence:triggeringGeofences) {
            mDealerDao.selectDealerById(geofence.getRequestId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DealerModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(DealerModel dealerModel) {
                            evaluateDealerCampaigns(dealerModel);
                        }
                    });
        }
    }

    /**
     * Posts a notification for each campaign of the dealer whose window holds the current time.
     * Nothing is posted if fewer minutes than the stored minimum interval have passed since the
     * last evaluation that got past this check. Example: last 1000 s, now 2500 s gives 25 minutes,
     * below the default 30, so nothing is shown.
     */
    private void evaluateDealerCampaigns(@Nullable DealerModel dealer) {
        if (dealer == null) {
            return;
        }

        final long nowInSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime());
        long lastNotificationDateInSeconds = loadLastNotificationUnixTimestamp();
        int intervalInMinutes = loadCampaignMinInterval();

        // toMinutes truncates, so 1799 elapsed seconds count as 29 minutes.
        final long elapsedTimeSinceLastNotificationInMinutes = TimeUnit.SECONDS.toMinutes(nowInSeconds - lastNotificationDateInSeconds);
        if (elapsedTimeSinceLastNotificationInMinutes < intervalInMinutes) {
            // Time interval too small
            return;
        }

        // show all active campaigns notifications
        for (CampaignModel campaign :  dealer.getCampaignList()) {
            // Campaign bounds are Unix seconds, compared against nowInSeconds below.
            long startInSeconds = campaign.getStartUnixTimestamp();
            long endInSeconds = campaign.getEndUnixTimestamp();

            String name, text;
            name = campaign.getName();
            text = campaign.getDescription();

            // A null description leaves the notification with only a title.
            if (text != null) {
                text = text.replace(
                        PLACEHOLDER_DEALER_NAME,
                        dealer.getName()
                );
            }

            // The URL is built for every campaign, including those outside their window.
            String url = campaign.getResultUrl().replace(
                    PLACEHOLDER_DEALER_ID,
                    dealer.getId()
            );

            // Strict bounds: a campaign whose start or end equals the current second is skipped.
            if(startInSeconds < nowInSeconds && endInSeconds > nowInSeconds){

                List<Map.Entry<String, String>> extrasToAdd = new ArrayList<>();

                extrasToAdd.add(new AbstractMap.SimpleEntry<>(INTENT_KEY_RESULT_URL, url));
                extrasToAdd.add(new AbstractMap.SimpleEntry<>(INTENT_KEY_CAMPAIGN_KEY, campaign.getKey()));
                extrasToAdd.add(new AbstractMap.SimpleEntry<>(INTENT_KEY_DEALER_ID, dealer.getId()));

                // The campaign key hash is both the notification id and the PendingIntent request
                // code. So the same campaign shown again, for this or another dealer, replaces its
                // earlier notification and extras.
                displayNotification(
                        campaign.getKey().hashCode(),
                        name,
                        text,
                        extrasToAdd,
                        CAMPAIGN_GROUP_ID
                );

                trackDisplayedNotification(dealer, campaign);
            }
        }

        // Stored whenever the interval check passed, even when no campaign was active, so the next
        // evaluation waits a full interval.
        storeLastNotificationUnixTimestamp(nowInSeconds);
    }

    /**
     * Reports one Notification state per shown campaign with the campaign key, dealer id and
     * whether the app was in the foreground.
     */
    private void trackDisplayedNotification(@NonNull DealerModel dealer, @NonNull CampaignModel campaign) {
        HashMap<String, Object> trackingData = new HashMap<>();
        trackingData.put("campaignKey", campaign.getKey());
        trackingData.put("dealerID", dealer.getId());
        trackingData.put("App State", Utils.isAppInForeground(mContext, mContext.getPackageName()) ? "Active" : "In Background");

        mTracking.trackState("Notification", trackingData);
    }

    /**
     *
     * @param notificationId notification-ids with same values will replace the existing notification, so take care!
     */
    private void displayNotification(int notificationId,@NonNull String title, @Nullable String text,
                                     @NonNull List<Map.Entry<String, String>> intentExtras, @NonNull String groupId) {
        // SINGLE_TOP with CLEAR_TOP hands the intent to an existing activity instance at the top
        // instead of stacking a new one.
        Intent intent = new Intent(mContext, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        for (Map.Entry<String, String> extra : intentExtras) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }

        // One PendingIntent per notification id, so each notification carries its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                notificationId /* Request code */,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; the group id doubles as the channel id, and
        // re-creating an existing channel keeps it with its user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(groupId,
                    mContext.getString(R.string.campaign_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, groupId)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher)
                .setGroup(groupId)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // BigTextStyle lets a long description expand past one line.
        if(text != null) {
            notificationBuilder.setContentText(text).setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }

        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Acts only when campaigns are present and flagged as changed; the new interval is stored
     * before registration reruns, with no listener.
     */
    public void onCampaignDataReceived(@Nullable final CampaignData campaignData) {
        if (campaignData != null && campaignData.getCampaigns() != null) {
            if (campaignData.getCampaignDataChanged()) {
                storeCampaignMinInterval(campaignData.getMinInterval());
                // update geofences
                // register geofences only with the nearest n dealers
                registerGeofences(null);
            }
        }
    }

    /**
     * Runs on the computation scheduler and reports on the main thread. Removal must complete
     * before new geofences are queued, because unregisterGeofences clears GeofenceManager's list;
     * the reverse order would wipe the queued geofences. onSuccess runs for any value the last
     * step emits, including GeofenceManager's failure code; onFail runs only when the stream
     * errors.
     */
    public void registerGeofences(@Nullable final OperationResultListener operationResultListener) {
        mLocationDataManager.getLastKnownLocationObservable()
                .flatMap(new Func1<Location, Observable<List<DealerModel>>>() {
                    @Override
                    public Observable<List<DealerModel>> call(@NonNull Location location) {
                        // Asks for up to 100 dealers, one more than the dealer geofence slots, so
                        // a result longer than 99 shows that not all dealers fit.
                        return mDealerDao.selectDealersWithActiveCampaignsOrderedByDistanceToUser(MAX_NO_OF_GEOFENES, location);
                    }
                })
                .flatMap(new Func1<List<DealerModel>, Observable<List<DealerModel>>>() {
                    @Override
                    public Observable<List<DealerModel>> call(final List<DealerModel> dealerModels) {
                        // The removal code, success or failure, is dropped and the dealer list
                        // passed on, so a failed removal does not stop registration.
                        return mGeofenceManager.unregisterGeofences().map(new Func1<Integer, List<DealerModel>>() {
                            @Override
                            public List<DealerModel> call(Integer integer) {
                                return dealerModels;
                            }
                        });
                    }
                })
                .map(new Func1<List<DealerModel>, List<DealerModel>>() {
                    @Override
                    public List<DealerModel> call(List<DealerModel> dealerModels) {
                        // Caps at 99: with 100 dealers the last one gets no geofence of its own
                        // and instead sets the master radius.
                        int totalGeofences =  dealerModels.size() > NO_OF_SMALL_GEOFENCES_TO_REGISTER ? NO_OF_SMALL_GEOFENCES_TO_REGISTER : dealerModels.size();

                        for(int i = 0; i < totalGeofences; i++) {
                            DealerModel dealer = dealerModels.get(i);
                            // Expiration is the time left until the dealer's latest campaign ends,
                            // never below zero since the maximum starts at now. Example: now 1000
                            // s and campaigns ending at 2800 and 4600 s give 3600 s, passed on as
                            // 3,600,000 ms.
                            long nowInSeconds = TimeUnit.MILLISECONDS.toSeconds(new java.util.Date().getTime());
                            long maxTimeStamp = TimeUnit.MILLISECONDS.toSeconds(new java.util.Date().getTime());

                            for (CampaignModel campaign : dealer.getCampaignList()){
                                if(campaign.getEndUnixTimestamp() > maxTimeStamp){
                                    maxTimeStamp = campaign.getEndUnixTimestamp();
                                }
                            }

                            maxTimeStamp = TimeUnit.SECONDS.toMillis(maxTimeStamp - nowInSeconds); // remaining time until the last campaign ends
                            // A positive dwell value selects a dwell trigger with that value as
                            // loitering delay; zero or less selects an enter trigger.
                            int geofenceDwell = dealer.getGeofenceDwell();

                            mGeofenceManager.addGeofence(
                                    dealer.getId(),
                                    dealer.getLatitude(),
                                    dealer.getLongitude(),
                                    dealer.getGeofenceRadius(),
                                    geofenceDwell > 0 ? Geofence.GEOFENCE_TRANSITION_DWELL :
                                            Geofence.GEOFENCE_TRANSITION_ENTER,
                                    maxTimeStamp,
                                    geofenceDwell
                            );
                        }

                        return dealerModels;
                    }
                })
                .flatMap(new Func1<List<DealerModel>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final List<DealerModel> dealerModels) {
                        // The master geofence is an exit-only circle centred on a freshly read
                        // last known location; leaving it reaches onGeofencesExitTriggered and a
                        // full re-registration.
                        if (dealerModels.size() > NO_OF_SMALL_GEOFENCES_TO_REGISTER) { // more dealers than small geofences, so a master geofence is needed
                            return mLocationDataManager.getLastKnownLocationObservable().map(new Func1<Location, Integer>() {
                                @Override
                                public Integer call(Location location) {
                                    DealerModel closestDealer = dealerModels.get(dealerModels.size() - 1); // farthest of the selected dealers

                                    // Example: the last dealer 5000 away with geofence radius 200
                                    // gives a master radius of 4600; the cast to int truncates any
                                    // fraction.
                                    int radius = (int) (Utils.computeDistanceBetweenTwoPoints(
                                            closestDealer.getLatitude(),
                                            closestDealer.getLongitude(),
                                            location
                                    ) - (2 * closestDealer.getGeofenceRadius()));
                                    // master radius ends short of this dealer's geofence by twice its radius

                                    mGeofenceManager.addGeofence(
                                            MASTER_GEOFENCE_ID,
                                            location.getLatitude(),
                                            location.getLongitude(),
                                            radius,
                                            Geofence.GEOFENCE_TRANSITION_EXIT,
                                            -1, // dont expire, expiration date is managed with small geofences
                                            0
                                    );

                                    return MASTER_GEOFENCE_REQUIRED; // master geofence is needed
                                }
                            });
                        }

                        return Observable.just(MASTER_GEOFENCE_NOT_REQUIRED); // master geofence is not needed
                    }
                })
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer integer) {
                        // Registers every geofence queued by the steps above in one request; the
                        // emitted code is not inspected.
                        return mGeofenceManager.registerGeofences();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (operationResultListener != null) {
                            operationResultListener.onSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (operationResultListener != null) {
                            operationResultListener.onFail();
                        }
                    }
                });
    }

    /**
     * Interval from campaign data in minutes, read back by evaluateDealerCampaigns.
     */
    private void storeCampaignMinInterval(int interval) {
        mSharedPreferences.edit().putInt(KEY_PREF_NOTIFICATION_MIN_INTERVAL, interval).apply();
    }

    private int loadCampaignMinInterval() {
        return mSharedPreferences.getInt(KEY_PREF_NOTIFICATION_MIN_INTERVAL, MIN_INTERVAL_DEFAULT);
    }

    /**
     * apply writes to disk asynchronously, but the next load already sees the new value.
     */
    private void storeLastNotificationUnixTimestamp(long unixTimestamp) {
        mSharedPreferences.edit().putLong(KEY_PREF_NOTIFICATION_LAST_DATE, unixTimestamp).apply();
    }

    private long loadLastNotificationUnixTimestamp() {
        // With nothing stored the default is Integer.MIN_VALUE milliseconds, about -2,147,483
        // seconds, so the first check sees a large elapsed time and passes.
        Date smallestDate = new Date(Integer.MIN_VALUE);
        return mSharedPreferences.getLong(KEY_PREF_NOTIFICATION_LAST_DATE, TimeUnit.MILLISECONDS.toSeconds(smallestDate.getTime()));
    }

    /**
     * Outcome callbacks for registerGeofences, delivered on the main thread.
     */
    public interface OperationResultListener {
        void onSuccess();
        void onFail();
    }
}

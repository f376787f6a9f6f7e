/*
 * Turns notification configs into a beacon watcher and a zone watcher, registers them with the
 * proximity and zone modules, and passes matching events to the registered listeners. One instance
 * exists between init and destroy, and the started flag guards start and stop against repeats.
 * Each notification's state and its dwell history are kept as JSON in SharedPreferences chosen by
 * config id. Enter and exit events fire at once, while dwell notifications record every INSIDE or
 * OUTSIDE zone event and fire once the stored history shows a long enough, mostly inside stay.
 * Each fire also queues an analytics event when a factory for one is set.
 */
package com.brinovo.android.backspin.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.notification.Notification;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.notification.NotificationDwellHistoryEntry;
import com.brinovo.android.backspin.common.model.notification.NotificationLocation;
import com.brinovo.android.backspin.common.model.notification.NotificationLocationGeoPoint;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.notification.listener.NotificationListener;
import com.brinovo.android.backspin.notification.listener.NotificationTrigger;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.proximity.listener.OnProximityEventListener;
import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.proximity.watcher.ProximityWatcher;
import com.brinovo.android.backspin.zone.ZoneModule;
import com.brinovo.android.backspin.zone.listener.OnZoneEventListener;
import com.brinovo.android.backspin.zone.model.Zone;
import com.brinovo.android.backspin.zone.model.ZoneEvent;
import com.brinovo.android.backspin.zone.watcher.ZoneWatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NotificationModule extends BaseModule {

    /**
     * Null until init and reset to null by destroy, so getInstance returns null outside that
     * window.
     */
    private static NotificationModule instance;

    /**
     * fireNotification iterates over an array copy of this list, so a listener may add or remove
     * listeners while it is being notified.
     */
    private List<NotificationListener> notificationListeners = new LinkedList<>();

    /**
     * Created by start only when the configs name at least one beacon; otherwise it stays null,
     * which stop checks for.
     */
    private ProximityWatcher proximityWatcher;
    /**
     * Created by start only when at least one location has a non-empty polygon; otherwise it stays
     * null.
     */
    private ZoneWatcher zoneWatcher;

    private ConnectionConfigInternal connectionConfig;

    /**
     * Set by start even when neither watcher was created, so stop must still run before start will
     * accept new configs.
     */
    private boolean started;

    /**
     * When null, fireNotification skips analytics entirely.
     */
    private AnalyticsModule.OnCreateAnalyticsEvent onCreateAnalyticsEvent;

    /**
     * Package-private so the static helpers can serialise through the module they are given.
     */
    Gson gson = new Gson();


    /**
     * Private so instances come only from init.
     */
    private NotificationModule() {}

    /**
     * Throws AlreadyInitializedError if an instance exists, so destroy must run before a second
     * init.
     */
    public static void init(@NonNull Context context, ConnectionConfigInternal connectionConfigInternal) {
        if (instance != null) {
            throw new AlreadyInitializedError("NotificationModule");
        }
        Logger.Notification.i("initializing notification-module");
        instance = new NotificationModule();
        instance.setContext(context);
        instance.connectionConfig = connectionConfigInternal;
    }

    public static NotificationModule getInstance() {
        return instance;
    }

    @Override
    public synchronized void destroy() {
        // Stopping first removes the watchers from the proximity and zone modules before the
        // instance reference is dropped.
        if (started) {
            stop();
        }
        instance = null;
        super.destroy();
    }

    /**
     * The preferences name is the id joined to the connection identifier as text, for example id
     * 12 and identifier "abc" give "12abc"; mode 0 is private mode.
     */
    public SharedPreferences getSharedPreferences(int id){
        return getApplicationContext().getSharedPreferences(id + connectionConfig.getConnectionIdentifier(), 0);
    }

    /**
     * Starts watching the beacons and zones of the given notification configs.
     * @param notificationConfigs A List of NotificationConfig Objects
     */
    public void start(final List<NotificationConfig> notificationConfigs) {
        // A second start is ignored, including any new configs, until stop has run.
        if (started) {
            Logger.Notification.w("notifications already started");
            return;
        }

        // Beacons shared by several configs are added once, compared with equals, so the watcher
        // gets one entry per distinct beacon.
        List<Beacon> beacons = new LinkedList<>();
        for (NotificationConfig notificationConfig : notificationConfigs) {
            for (Beacon beacon : notificationConfig.getBeacons()) {
                if (!beacons.contains(beacon)) {
                    beacons.add(beacon);
                }
            }
        }
        if (beacons.size() != 0) {
            proximityWatcher = new ProximityWatcher(beacons, new OnProximityEventListener() {
                @Override
                public final void onProximityEvent(ProximityEvent proximityEvent) {
                    Logger.Proximity.d(proximityEvent.toString());
                    // Every config matching the event is fired separately, each subject to its own
                    // canBeFired check.
                    for (NotificationConfig config : (List<NotificationConfig>) getMatchingConfigs(notificationConfigs, proximityEvent)) {
                        fireIfCanBeFired(NotificationModule.this, config, new NotificationTrigger(proximityEvent));
                    }
                }
            });
            ProximityModule.getInstance().addWatcher(proximityWatcher);
        }

        // Each non-empty polygon becomes a Zone key that maps back to its location; a key equal to
        // an earlier one replaces that entry.
        final Map<Zone, NotificationLocation> zoneMap = buildZoneMap(notificationConfigs);
        if (zoneMap.size() != 0) {
            zoneWatcher = new ZoneWatcher(new LinkedList<>(zoneMap.keySet()), new OnZoneEventListener() {
                @Override
                public final void onZoneEvent(ZoneEvent zoneEvent) {
                    // getParent leads from the location back to its config, so all zones of one
                    // config share one notification and one dwell history.
                    NotificationConfig config = zoneMap.get(zoneEvent.getZone()).getParent();
                    Logger.Notification.v("onZoneEvent: " + zoneEvent);
                    // On an ENTER or EXIT event the first matching branch wins, so a config with
                    // both enter and dwell triggers fires on ENTER through the enter path.
                    if (config.isTriggerTypeEnter() && zoneEvent.getType() == ZoneEvent.Type.ENTER) {
                        fireIfCanBeFired(NotificationModule.this, config, new NotificationTrigger(zoneEvent));
                    } else if (config.isTriggerTypeExit() && zoneEvent.getType() == ZoneEvent.Type.EXIT) {
                        fireIfCanBeFired(NotificationModule.this, config, new NotificationTrigger(zoneEvent));
                    } else if (config.isTriggerTypeDwell() && (zoneEvent.getType() == ZoneEvent.Type.INSIDE || zoneEvent.getType() == ZoneEvent.Type.OUTSIDE)) {
                        // Every INSIDE and OUTSIDE event is stored, but only an INSIDE event can
                        // lead to a fire; the entry is saved before shouldFireDwell reads the
                        // history, so it counts as the newest entry.
                        Notification notification = getNotification(config);
                        saveDwellEntry(NotificationModule.this, notification, zoneEvent.getType() == ZoneEvent.Type.INSIDE);
                        if (zoneEvent.getType() == ZoneEvent.Type.INSIDE && notification.canBeFired()) {
                            if (shouldFireDwell(NotificationModule.this, notification)) {
                                // The history is cleared before firing, so the next dwell fire
                                // needs a new, complete stay.
                                clearDwellHistory(NotificationModule.this, notification);
                                fireNotification(notification, new NotificationTrigger(zoneEvent));
                            }
                        }
                    }
                }
            });
            ZoneModule.getInstance().addWatcher(zoneWatcher);
        }

        Logger.Notification.i("start notification");
        started = true;
    }

    public void stop() {
        if (!started) {
            Logger.Notification.w("notifications already stopped");
            return;
        }
        if (proximityWatcher != null) {
            ProximityModule.getInstance().removeWatcher(proximityWatcher);
        }
        if (zoneWatcher != null) {
            ZoneModule.getInstance().removeWatcher(zoneWatcher);
        }
        // Cleared so the next start builds fresh watchers from its own configs.
        proximityWatcher = null;
        zoneWatcher = null;
        started = false;
        Logger.Notification.i("stop notification");
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns the live list, so changes made by the caller affect which listeners are notified.
     */
    public List<NotificationListener> getNotificationListeners() {
        return notificationListeners;
    }

    public void addNotificationListener(NotificationListener notificationListener) {
        notificationListeners.add(notificationListener);
    }

    public boolean removeNotificationListener(NotificationListener notificationListener) {
        return notificationListeners.remove(notificationListener);
    }

    /**
     * Listeners run first, then the notification is marked fired and saved, so the stored state
     * records the fire; analytics comes last.
     */
    final void fireNotification(Notification notification, NotificationTrigger trigger) {
        NotificationListener[] listeners = notificationListeners.toArray(new NotificationListener[notificationListeners.size()]);
        for (NotificationListener listener : listeners) {
            listener.onNotification(notification, trigger);
        }
        notification.fire();
        saveNotification(notification);
        if(onCreateAnalyticsEvent != null){
            AnalyticsEvent analyticsEvent = onCreateAnalyticsEvent.create("notification_triggered")
                    .addPayload("notificationId", notification.getNotificationConfig().getId());
            Position position = PositionModule.getInstance().getLatestPosition();
            // The latest position is attached only if the position module is running and the fix
            // is under five minutes (300,000 ms) old, for example 4 minutes old is attached and 6
            // minutes old is not.
            if(PositionModule.getInstance().isStarted() &&  position != null && DateUtil.getTimeSpanBetweenTimestampAndNow(position.getTimestamp()) < TimeUnit.MINUTES.toMillis(5)){
                analyticsEvent.setIndoorLocation(position.getIndoorLocation());
            }
            // Beacon fields are added only for beacon configs whose trigger carries a proximity
            // event.
            if(notification.getNotificationConfig().isBeaconNotification() && trigger.getProximityEvent() != null){
                Beacon beacon = trigger.getProximityEvent().getBeacon();
                analyticsEvent.addPayload("beaconId",beacon.getId());
                analyticsEvent.addPayload("uuid",beacon.getUuid());
                analyticsEvent.addPayload("major",beacon.getMajor());
                analyticsEvent.addPayload("minor",beacon.getMinor());
            }
            analyticsEvent.enqueue();
        }
    }

    /**
     * Reads the stored JSON and reattaches the given config to the result; if nothing is stored, a
     * new notification is created and saved at once so later reads find it.
     */
    private Notification getNotification(NotificationConfig notificationConfig) {
        SharedPreferences sharedPreferences = getSharedPreferences(notificationConfig.getId());
        Notification notification = null;
        String notificationString = sharedPreferences.getString("notification", null);
        if (notificationString != null) {
            notification = gson.fromJson(notificationString, Notification.class);
            notification.setNotificationConfig(notificationConfig);
        }
        if (notification == null) {
            notification = new Notification(notificationConfig);
            saveNotification(notification);
        }
        return notification;
    }

    private void saveNotification(Notification notification) {
        String notificationJsonString = gson.toJson(notification);
        int id = notification.getNotificationConfig().getId();
        SharedPreferences.Editor editor = getSharedPreferences(id).edit();
        // commit writes synchronously, so the state is on disk before the method returns.
        editor.putString("notification", notificationJsonString).commit();
    }

    /**
     * A missing key reads as "[]", giving an empty list; each entry's parent is reset to the given
     * notification after parsing.
     */
    private List<NotificationDwellHistoryEntry> getDwellHistory(Notification notification) {
        SharedPreferences sharedPreferences = getSharedPreferences(notification.getNotificationConfig().getId());
        String notificationString =  sharedPreferences.getString("dwellTimeHistory", "[]");
        Type type = new TypeToken<List<NotificationDwellHistoryEntry>>(){}.getType();
        List<NotificationDwellHistoryEntry> list = gson.fromJson(notificationString, type);
        for (NotificationDwellHistoryEntry entry : list) {
            entry.setParent(notification);
        }
        return list;
    }

    /**
     * True when at least 75% of entries are inside, counted in floating point: 3 of 4 gives 0.75
     * and passes, 2 of 3 gives about 0.67 and fails.
     */
    private static boolean isMostlyInside(List<NotificationDwellHistoryEntry> entries) {
        double insides = 0;
        for (NotificationDwellHistoryEntry entry : entries) {
            if (entry.isInside()) {
                insides++;
            }
        }
        Logger.Notification.d("insides: " + insides + "/" + entries.size());
        return (insides / entries.size()) >= 0.75;
    }

    /**
     * Locations with empty polygons are skipped, so a config with only such locations gets no zone
     * watching.
     */
    private static Map<Zone, NotificationLocation> buildZoneMap(List<NotificationConfig> notificationConfigs) {
        Map<Zone, NotificationLocation> map = new HashMap<>();
        for (NotificationConfig notificationConfig : notificationConfigs) {
            for (NotificationLocation notificationLocation : notificationConfig.getLocations()) {
                if (!notificationLocation.getPolygon().isEmpty()) {
                    map.put(toZone(notificationLocation), notificationLocation);
                }
            }
        }
        return map;
    }

    /**
     * Polygon points keep their order and become LatLngs, and the zone takes the location's level
     * number.
     */
    private static Zone toZone(NotificationLocation notificationLocation) {
        List<LatLng> latLngList = new LinkedList<>();
        for (NotificationLocationGeoPoint notificationLocationGeoPoint : notificationLocation.getPolygon()) {
            latLngList.add(new LatLng(notificationLocationGeoPoint.getLatitude(), notificationLocationGeoPoint.getLongitude()));
        }
        return new Zone(latLngList, notificationLocation.getLevelNumber());
    }

    public AnalyticsModule.OnCreateAnalyticsEvent getOnCreateAnalyticsEvent() {
        return onCreateAnalyticsEvent;
    }

    public void setOnCreateAnalyticsEvent(AnalyticsModule.OnCreateAnalyticsEvent onCreateAnalyticsEvent) {
        this.onCreateAnalyticsEvent = onCreateAnalyticsEvent;
    }

    /**
     * A config matches only if it is a beacon notification, one of its distance flags equals the
     * event distance, its enter or exit trigger equals the event type, and its beacon list
     * contains the event's beacon.
     */
    static List getMatchingConfigs(List notificationConfigs, ProximityEvent proximityEvent) {
        List matchingConfigs = new LinkedList<>();
        for (NotificationConfig config : (List<NotificationConfig>) notificationConfigs) {
            if (config.isBeaconNotification()) {
                boolean distanceMatches = (config.isImmediate() && proximityEvent.getDistance() == ProximityEvent.Distance.IMMEDIATE ||
                        config.isNear() && proximityEvent.getDistance() == ProximityEvent.Distance.NEAR ||
                        config.isFar() && proximityEvent.getDistance() == ProximityEvent.Distance.FAR);
                if (distanceMatches) {
                    boolean typeMatches = (config.isTriggerTypeEnter() && proximityEvent.getType() == ProximityEvent.Type.ENTER) ||
                            (config.isTriggerTypeExit() && proximityEvent.getType() == ProximityEvent.Type.EXIT);
                    Beacon beacon = proximityEvent.getBeacon();
                    if (typeMatches && config.getBeacons().contains(beacon)) {
                        matchingConfigs.add(config);
                    }
                }
            }
        }
        return matchingConfigs;
    }

    static void fireIfCanBeFired(NotificationModule notificationModule, NotificationConfig notificationConfig, NotificationTrigger trigger) {
        Notification notification = notificationModule.getNotification(notificationConfig);
        if (notification.canBeFired()) {
            notificationModule.fireNotification(notification, trigger);
        }
    }

    /**
     * The new entry goes to index 0, so the stored list runs from newest to oldest; the whole list
     * is rewritten on each call.
     */
    static void saveDwellEntry(NotificationModule notificationModule, Notification notification, boolean inside) {
        SharedPreferences sharedPreferences = notificationModule.getSharedPreferences(notification.getNotificationConfig().getId());
        List<NotificationDwellHistoryEntry> history = notificationModule.getDwellHistory(notification);
        NotificationDwellHistoryEntry entry = new NotificationDwellHistoryEntry(notification, System.currentTimeMillis(), inside);
        history.add(0, entry);
        String historyJsonString = notificationModule.gson.toJson(history);
        sharedPreferences.edit().putString("dwellTimeHistory", historyJsonString).commit();
        Logger.Notification.v("saveEntry: " + entry);
    }

    /**
     * Returns false while less than the dwell time has passed since the last fire; a zero
     * timestamp counts as never fired and skips this check.
     */
    static boolean shouldFireDwell(NotificationModule notificationModule, Notification notification) {
        if (notification.getLastNotificationTimestamp() != 0) {
            if (System.currentTimeMillis() - notification.getLastNotificationTimestamp() < notification.getNotificationConfig().getDwellTimeInMillis()) {
                return false;
            }
        }

        List<NotificationDwellHistoryEntry> history = notificationModule.getDwellHistory(notification);
        List<NotificationDwellHistoryEntry> partialHistory = new LinkedList<>();

        // Holds the cutoff timestamp, now minus the dwell time; an inside entry at or before it
        // proves a stay at least that long.
        long dwellTimeInMillis = System.currentTimeMillis() - notification.getNotificationConfig().getDwellTimeInMillis();
        // Walks from newest to oldest, collecting entries until it reaches the first inside entry
        // old enough, then judges only those. Example with dwell 60 s: inside now, outside 30 s
        // ago, inside 50 s ago, inside 70 s ago; the walk stops at the 70 s entry with 3 of 4
        // inside, 0.75, so it fires.
        for (int i = 0; i < history.size(); i++) {
            partialHistory.add(history.get(i));
            if (history.get(i).isInside() && history.get(i).getTimestamp() <= dwellTimeInMillis) {
                return isMostlyInside(partialHistory);
            }
        }
        // No inside entry is old enough yet, so the stay is still too short.
        return false;
    }

    /**
     * Removing the key makes the next getDwellHistory return an empty list.
     */
    static void clearDwellHistory(NotificationModule notificationModule, Notification notification) {
        SharedPreferences sharedPreferences = notificationModule.getSharedPreferences(notification.getNotificationConfig().getId());
        sharedPreferences.edit().remove("dwellTimeHistory").commit();
    }
}

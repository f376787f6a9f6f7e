package net.jaltavo.proximity.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.JobIntentService;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.jaltavo.proximity.sdk.api.Proximity;
import net.jaltavo.proximity.sdk.core.ProximityCore;
import net.jaltavo.proximity.sdk.core.bus.ProximityBus;
import net.jaltavo.proximity.sdk.core.common.Tile;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics;
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace;
import net.jaltavo.proximity.sdk.sync.network.MetaDataResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import de.greenrobot.event.EventBus;

/**
 * Test helper: one SDK as a fresh app process has it (the SDK keeps its graph in statics, which
 * the test JVM keeps between tests), on a host with location and Bluetooth on and the location
 * permissions granted; plus the host's part: locations, alarms, jobs, waiting for the SDK's
 * executors.
 */
public final class SdkRun {

    /** A place at LAT,LON with geofence 100 (radius 200 m), beacon 200 (UUID 1/2) and Wi-Fi 300; area 10 holds the geofence, area 11 the beacon and the Wi-Fi. */
    public static final double LAT = 48.1351;
    public static final double LON = 11.5820;
    public static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    public static final String BSSID = "00:11:22:33:44:55";
    /**
     * Lenient JSON, with unquoted keys and single quotes, which Gson's fromJson accepts.
     */
    static final String PLACES = "[{id:1,name:'Showroom',placeId:'P1',partnerId:'D100',"
            + "geofences:[{id:100,lat:" + LAT + ",lon:" + LON + ",rad:200}],"
            + "beacons:[{id:200,uuid:'" + UUID + "',major:1,minor:2,outsideToFar:-96,farToNear:-80,nearToImmediate:-75,immediateToNear:-80,nearToFar:-90}],"
            + "wifis:[{id:300,bssid:'" + BSSID + "'}],"
            + "areas:[{id:10,name:'Lot',minimumDistanceClass:'GEOFENCE',signals:[100]},"
            + "{id:11,name:'Hall',minimumDistanceClass:'FAR',signals:[200,300]}]}]";

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the SDK logs from its executor threads while the test thread reads the
     * list.
     */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public final Proximity proximity;

    public SdkRun() {
        // Must run before the builder, so the SDK builds a new graph instead of finding the
        // previous test's in its statics.
        freshProcess();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(locationManager()).setLocationEnabled(true);
        // TRACE keeps every message. Only the message text goes into log; tags and params are
        // dropped. await prints its tail on failure.
        proximity = new Proximity.Builder(app).logger(new ProximityLogger() {
            @Override public LogLevel getLogLevel() { return LogLevel.TRACE; }
            @Override public void setLogLevel(LogLevel level) { }
            @Override public void trace(String tag, String msg, Object... params) { log.add(msg); }
            @Override public void debug(String tag, String msg, Object... params) { log.add(msg); }
            @Override public void info(String tag, String msg, Object... params) { log.add(msg); }
            @Override public void warn(String tag, String msg, Object... params) { log.add(msg); }
            @Override public void error(String tag, String msg, Object... params) { log.add(msg); }
        }).build();
    }

    /** Stores the places of PLACES for the tile at LAT,LON, as a metadata download does. */
    public void storePlaces() {
        // Wrapped as {places: ...} so it reads as a metadata response.
        MetaDataResponse response = new Gson().fromJson("{places:" + PLACES + "}", MetaDataResponse.class);
        Location here = location(LAT, LON);
        // Stored under the first of the tiles around LAT,LON.
        core().syncRepository.saveTile(Tile.Companion.tilesAround(here).get(0), response.getPlaces());
    }

    public static ProximityCore core() {
        return (ProximityCore) ProximityCore.Companion.getInstance();
    }

    /** The first byte of each stored analytics record, its event code. */
    public List<Integer> analyticsCodes() {
        // & 0xff reads the byte unsigned: 0x90 gives 144, not −112.
        return core().analyticsStore.getAnalytics().stream().map(DbAnalytics::getData)
                .map(data -> data[0] & 0xff).collect(Collectors.toList());
    }

    public static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Both timestamps come from the clocks at call time, so a location built after
        // ShadowSystemClock.advanceBy carries the later time.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The device reports a location (five minutes after the last, the fused updates' fastest interval). */
    public void moveTo(double lat, double lon) {
        // Advanced before the location is built, so its timestamps are five minutes after the
        // previous one's.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        shadowOf(locationManager()).simulateLocation(location(lat, lon));
        idle();
    }

    public LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** An iBeacon advertisement: flags, then Apple's manufacturer data 02 15, UUID, major, minor, tx power. */
    public static ScanResult advertisement(String uuid, int major, int minor, int rssi) {
        // 30 bytes: the 3 flag bytes, then the manufacturer structure. Its length byte 0x1a = 26
        // counts the type, company id, 02 15 and 21 bytes of UUID, major, minor and tx power.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = uuid.replace("-", "");
        for (int i = 0; i < 16; i++) {
            // The UUID's hex pairs go big-endian into bytes 9 to 24; the UUID must hold 32 hex
            // digits once the dashes are removed.
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Major and minor are big-endian, two bytes each: major 1 gives 00 01. Values above 65535
        // lose their high bits.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        // Tx power as a signed byte, −59.
        record[29] = (byte) -59;
        // The address's last digit is −rssi mod 10 (rssi −72 gives C0:FF:EE:00:00:02), so rssi
        // must be 0 or below. Advertisements whose rssi ends in the same digit share a device
        // address.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:0" + (-rssi % 10)),
                ScanRecord.parseFromBytes(record), rssi, 0L);
    }

    /**
     * The device sees these advertisements in the SDK's next default scan: the scan alarm fires,
     * the scan job runs, and the beacon accumulator's 2 s window passes.
     */
    public void scan(ScanResult... advertisements) throws Exception {
        for (ScanResult advertisement : advertisements) {
            // Queued on the scanner before the scan runs, so the next scan reports them.
            shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advertisement);
        }
        // At least one alarm fired; its broadcast schedules the scan job, 41.
        await(() -> fireAlarms() > 0);
        await(() -> pendingJob(41) != null);
        runJob(41);
        settle();
        // Lets the beacon accumulator's 2 s window close.
        advance(Duration.ofSeconds(2));
    }

    /**
     * The alarm manager fires the SDK's pending alarms: their intents go to this app, as on a
     * device. (Robolectric hands out a PendingIntent again with the context it was first made
     * with, which may be an earlier test's app when that test's SDK was still at work as the test
     * ended; sent from there, the scan job would be enqueued with that app's job scheduler.)
     */
    public int fireAlarms() throws Exception {
        // Cleared first, so a job the broadcasts enqueue goes to this app's scheduler.
        clearWorkEnqueuers();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Copied because cancel removes alarms from the list being walked.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            alarmManager.cancel(alarm.operation);
            // The saved intent goes out through this app instead of through PendingIntent.send, as
            // the doc above explains.
            app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        }
        idle();
        // 0 when no alarm was scheduled, which keeps await looping.
        return scheduled.size();
    }

    public JobInfo pendingJob(int id) {
        // Null while no job with that id is pending.
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
    }

    /** The job scheduler runs the job: creates its service and hands it the work (on this thread). */
    public void runJob(int id) throws Exception {
        handleWork(jobService(id));
    }

    /** The job scheduler takes the pending job and creates its service. */
    public Object jobService(int id) throws Exception {
        JobInfo job = pendingJob(id);
        if (job == null) {
            fail("no pending job " + id);
        }
        ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(id);
        // The job was cancelled just above, so pendingJob(id) now returns null and a job the
        // service schedules again shows as new.
        Class<? extends android.app.Service> type = Class.forName(job.getService().getClassName()).asSubclass(android.app.Service.class);
        // create() runs onCreate only; handleWork hands over the work.
        return Robolectric.buildService(type).create().get();
    }

    /** The job's service handles its work, as on the job scheduler's worker thread. */
    public static void handleWork(Object service) throws Exception {
        // Looked up on the service's own class, so that class must declare onHandleWork itself. It
        // gets an empty intent and runs on the calling thread.
        Method onHandleWork = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent());
    }

    /** Runs the main looper's work and lets the SDK's executors run until the condition holds (10 s at most). */
    public void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The last 40 log lines, fewer if the log is shorter.
        fail("condition not reached; log ends: " + log.subList(Math.max(0, log.size() - 40), log.size()));
    }

    /** Lets queued work run for a while (executors and main looper), for checks that something did not happen. */
    public void settle() throws Exception {
        // About 300 ms: 15 rounds of looper work, each followed by a 20 ms sleep.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(Duration duration) throws Exception {
        ShadowSystemClock.advanceBy(duration);
        // The sleep gives the executor threads time to react to the new time before the looper
        // runs what is due.
        Thread.sleep(50);
        idle();
    }

    /** A new app process: the SDK's statics back to their start values, its bus without subscribers, no work enqueuers. */
    private static void freshProcess() {
        try {
            // The SDK's compiled classes under the working directory; every class found there has
            // its statics reset.
            Path classes = new File("target/classes").toPath();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(classes.resolve("net/jaltavo/proximity/sdk"))) {
                files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                // net/jaltavo/.../X.class becomes net.jaltavo....X; nested classes keep their $
                // names.
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Loaded without running static initializers.
                resetStatics(Class.forName(name, false, SdkRun.class.getClassLoader()));
            }
            // Outside the SDK package, so the walk above does not reach it.
            resetStatics(Class.forName("com.google.android.gms.location.GeofenceTracker"));
            clearWorkEnqueuers();
            EventBus bus = ProximityBus.INSTANCE.get();
            // Clears the earlier graph's subscribers and sticky events, so they neither receive
            // this test's events nor replay old ones.
            for (String map : Arrays.asList("subscriptionsByEventType", "typesBySubscriber", "stickyEvents")) {
                Field field = EventBus.class.getDeclaredField(map);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(bus)).clear();
            }
        } catch (Exception e) {
            // Any failure here fails the constructor.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The support library's JobIntentService keeps the job scheduler it first enqueued with, which
     * may be an earlier test's (its SDK's executors can still be at work).
     */
    private static void clearWorkEnqueuers() throws Exception {
        // A static map from service component to enqueuer; once it is cleared, the next enqueue
        // builds a new one.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    private static void resetStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Final statics keep their values; only mutable ones are reset.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                Class<?> t = field.getType();
                // References get null, boolean false, long 0, int 0, and lastLocationMode −1. A
                // static of any other primitive type gets null, which Field.set rejects with an
                // exception.
                field.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false : t == long.class ? (Object) 0L
                        : t == int.class ? (Object) (field.getName().equals("lastLocationMode") ? -1 : 0) : null);
            }
        }
    }
}

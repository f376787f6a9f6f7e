package com.brinovo.android.backspin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;

import com.brinovo.android.backspin.api.fingerprint.BasePlayerService;
import com.brinovo.android.backspin.api.fingerprint.BaseRecorderService;
import com.brinovo.android.backspin.api.fingerprint.BeaconScanSimulator;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.notification.listener.NotificationListener;
import com.brinovo.android.backspin.scan.battery.BeaconBatteryJobService;
import com.brinovo.android.backspin.common.model.notification.Notification;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;
import com.brinovo.android.backspin.zone.model.Zone;
import com.brinovo.android.backspin.zone.model.ZoneEvent;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.Arrays;
import java.util.List;

import localhost.BackspinBackend;

/**
 * BackspinSdk's beacon jobs (scan, position, proximity, zones, notifications, recording, playback,
 * simulation) on a loaded root venue: the device's BLE advertisements come from Robolectric's
 * Bluetooth adapter, parsed by the layout the SDK gives AltBeacon and handed to AltBeacon's range
 * notifiers as its ranging cycle does; or the SDK's own scan fakers replace them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackspinSdkScanTest {

    private static final String AUTH_KEY = "d2Egvjjcko8umCK8eT7xCRtcy6SlbeY4";

    private Application app;
    private final List<List<BeaconScanResult>> scans = new ArrayList<>();
    private final List<Position> positions = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // The device gets BLE, the location permission and a switched-on adapter before the SDK
        // starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Trailing slashes are stripped from the backend URL before it goes into ConnectionConfig.
        String url = BackspinBackend.start().replaceAll("/+$", "");
        BackspinSdkTest.Answer<Void> venues = new BackspinSdkTest.Answer<>();
        BackspinSdk.init(app, new ConnectionConfig(AUTH_KEY, url), venues);
        BackspinSdkTest.Answer<Void> loaded = new BackspinSdkTest.Answer<>();
        BackspinSdk.Data.load(venues.<List<RootVenue>>get().get(0), loaded);
        // Waits until the first root venue's data is current, so the tests can look up beacons 101
        // to 103.
        loaded.get();
        // Every scan update is kept in order, and the tests read the last one.
        BackspinSdk.Scan.addUpdateListener(scans::add);
    }

    @After
    public void tearDown() {
        BackspinSdk.finish();
        BackspinBackend.stop();
    }

    /**
     * An iBeacon advertisement of the beacon as Robolectric's adapter reports it: flags, then Apple's
     * manufacturer data 02 15, UUID, major, minor, tx power and the beacon's battery level (72 %).
     */
    private static ScanResult advertisement(Beacon beacon, int rssi) {
        byte[] record = new byte[31];
        // Three bytes of flags, then the manufacturer data: its length 0x1b = 27 covers type,
        // company id 4c 00, 02 15, 16 UUID bytes, major, minor, tx power and the battery byte
        // (1+2+2+16+2+2+1+1).
        byte[] head = {0x02, 0x01, 0x06, 0x1b, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = beacon.getUuid().replace("-", "");
        // The UUID without dashes must have 32 hex digits, two per byte from index 9.
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Major and minor are big-endian 16-bit values: a major of 300 gives 0x01, 0x2C.
        record[25] = (byte) (beacon.getMajor() >> 8);
        record[26] = (byte) beacon.getMajor();
        record[27] = (byte) (beacon.getMinor() >> 8);
        record[28] = (byte) beacon.getMinor();
        record[29] = (byte) -59;
        record[30] = 72;
        // The address ends in the minor in hex, so each beacon is its own device: minor 102 gives
        // C0:FF:EE:00:00:66. This works for minors 0 to 255.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format("C0:FF:EE:00:00:%02X", beacon.getMinor())),
                ScanRecord.parseFromBytes(record), rssi, 0L);
    }

    /** One ranging cycle of AltBeacon: what was seen, parsed by its beacon parsers, goes to its range notifiers. */
    private void rangingCycle(ScanResult... seen) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        List<org.altbeacon.beacon.Beacon> beacons = new ArrayList<>();
        for (ScanResult result : seen) {
            // The first parser that accepts the bytes wins, so one advertisement never yields two
            // beacons.
            for (BeaconParser parser : manager.getBeaconParsers()) {
                org.altbeacon.beacon.Beacon beacon = parser.fromScanData(result.getScanRecord().getBytes(), result.getRssi(),
                        result.getDevice(), System.currentTimeMillis());
                if (beacon != null) {
                    beacons.add(beacon);
                    break;
                }
            }
        }
        // Iterates over a copy, so a notifier that changes the list during the call does not
        // disturb the loop.
        for (RangeNotifier notifier : new ArrayList<>(manager.getRangingNotifiers())) {
            // A region with null ids matches every beacon.
            notifier.didRangeBeaconsInRegion(beacons, new Region("all", null, null, null));
        }
        // The SDK's listeners post on the main looper, and idling runs them before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * rssis needs three values, for beacons 101, 102 and 103 in that order.
     */
    private ScanResult[] groundFloor(int... rssis) {
        return new ScanResult[] {advertisement(BackspinSdk.Data.getBeacon(101), rssis[0]),
                advertisement(BackspinSdk.Data.getBeacon(102), rssis[1]), advertisement(BackspinSdk.Data.getBeacon(103), rssis[2])};
    }

    @Test
    public void scansAdvertisementsOfTheVenuesBeacons() {
        BackspinSdk.Scan.start();
        assertTrue(BackspinSdk.Scan.isStarted());

        Beacon strange = new Beacon();
        strange.setUuid("00000000-0000-0000-0000-000000000001");
        strange.setMajor(1);
        strange.setMinor(2);
        // The strange beacon is not one of the venue's beacons, so only two results remain. They
        // are expected as 101 then 102, not in the order seen.
        rangingCycle(advertisement(BackspinSdk.Data.getBeacon(102), -70), advertisement(strange, -50),
                advertisement(BackspinSdk.Data.getBeacon(101), -60));

        List<BeaconScanResult> results = scans.get(scans.size() - 1);
        assertEquals(2, results.size());
        assertEquals("Entrance", results.get(0).getBeacon().getName());
        assertEquals("Reception", results.get(1).getBeacon().getName());
        BackspinSdk.Scan.stop();
        assertFalse(BackspinSdk.Scan.isStarted());
    }

    @Test
    public void advertisesAsBeacon() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(true);
        assertTrue(BackspinSdk.Scan.isAdvertisingSupported());

        // The minor is 7. The asserts read it back from the advertised bytes.
        BackspinSdk.Scan.startAdvertising("5a4bcfce-174e-4bac-a814-092e77f6b7e5", 100, 7);

        assertTrue(BackspinSdk.Scan.isAdvertising());
        // Manufacturer data without the company id: 02 15, then the UUID from index 2 (first byte
        // 0x5a), major at 18 to 19, minor at 20 to 21. Index 21 is therefore the low byte of minor
        // 7.
        byte[] data = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData()
                .getManufacturerSpecificData().valueAt(0);
        assertEquals(0x5a, data[2] & 0xff);
        assertEquals(7, data[21]);
        BackspinSdk.Scan.stopAdvertising();
        assertFalse(BackspinSdk.Scan.isAdvertising());
    }

    @Test
    public void positionsFromScansOfTheGroundFloor() {
        BackspinSdk.Position.addUpdateListener(positions::add);
        BackspinSdk.Scan.start();
        BackspinSdk.Position.start();
        assertTrue(BackspinSdk.Position.isStarted());

        rangingCycle(groundFloor(-60, -62, -64));

        Position position = BackspinSdk.Position.getLatest();
        assertEquals(position, positions.get(positions.size() - 1));
        assertEquals(0, position.getLevel());
        // The latitude must lie between 52.52003 and 52.5202, with 1e-6 slack on each side.
        assertTrue(position.getLatLng().toString(), position.getLatLng().getLatitude() > 52.52003 - 1e-6
                && position.getLatLng().getLatitude() < 52.5202 + 1e-6);
    }

    @Test
    public void positionsWithAdaptiveCalculationOff() {
        BackspinSdk.Position.getConfig().setUseAdaptiveCalculation(false);
        BackspinSdk.Scan.start();
        BackspinSdk.Position.start();

        // the simple calculator calculates on every second scan
        rangingCycle(groundFloor(-60, -62, -64));
        rangingCycle(groundFloor(-60, -62, -64));

        assertEquals(0, BackspinSdk.Position.getLatest().getLevel());
    }

    @Test
    public void watchedBeaconEntersWhenSeenAndExitsWhenGone() throws InterruptedException {
        final List<ProximityEvent> events = new ArrayList<>();
        assertTrue(BackspinSdk.Proximity.addWatcher(BackspinSdk.Proximity.createWatcher()
                .addBeacon(BackspinSdk.Data.getBeacon(101)).setListener(events::add)));
        BackspinSdk.Scan.start();

        rangingCycle(advertisement(BackspinSdk.Data.getBeacon(101), -50));
        assertEquals(ProximityEvent.Type.ENTER, events.get(0).getType());
        int entered = events.size();
        // the beacon is no longer seen for longer than the beacon timeout
        BackspinSdk.Scan.getConfig().setBeaconTimeout(1000);
        // 100 ms beyond the 1000 ms timeout, so the empty cycle that follows finds the beacon
        // gone.
        Thread.sleep(1100);
        rangingCycle();
        assertEquals(ProximityEvent.Type.EXIT, events.get(events.size() - 1).getType());
        // Every ENTER has a matching EXIT: the event count is twice the count seen after entering.
        assertEquals(2 * entered, events.size());
    }

    @Test
    public void positionInsideWatchedZoneEntersIt() {
        final List<ZoneEvent> events = new ArrayList<>();
        // A rectangle on level 0 from 52.52 to 52.5203 by 13.405 to 13.4058. The ground-floor
        // position is expected inside it.
        Zone hall = new Zone(new ArrayList<>(Arrays.asList(new LatLng(52.52, 13.405), new LatLng(52.5203, 13.405),
                new LatLng(52.5203, 13.4058), new LatLng(52.52, 13.4058))), 0);
        assertTrue(BackspinSdk.Zone.addWatcher(BackspinSdk.Zone.createWatcher().addZone(hall).setListener(events::add)));
        BackspinSdk.Scan.start();
        BackspinSdk.Position.start();

        rangingCycle(groundFloor(-60, -62, -64));

        assertEquals(ZoneEvent.Type.ENTER, events.get(0).getType());
        assertEquals(hall, events.get(0).getZone());
    }

    @Test
    public void notifiesOnEnteringNearTheWelcomeBeacon() throws InterruptedException {
        // the welcome notification is active from 08:00 to 20:00: the device's clock shows 13:xx
        TimeZone zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the JVM's default zone so that the local hour is 13: at 09 UTC the zone becomes
        // GMT+04:00, at 20 UTC GMT-07:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 13 - hour)));
        try {
            final List<Notification> fired = new ArrayList<>();
            BackspinSdk.Notification.addListener((NotificationListener) (notification, trigger) -> fired.add(notification));
            BackspinSdk.Notification.start();
            // Start completes later, so this waits up to 500 × 10 ms = 5 s.
            for (int i = 0; i < 500 && !BackspinSdk.Notification.isStarted(); i++) {
                Thread.sleep(10);
            }
            BackspinSdk.Scan.start();

            rangingCycle(advertisement(BackspinSdk.Data.getBeacon(101), -50));

            assertEquals(1, fired.size());
            assertEquals("Welcome", fired.get(0).getNotificationConfig().getTitle());
        } finally {
            // The default zone is JVM-wide and must be restored for the tests that follow.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void recordsScanSnapshots() {
        BackspinSdk.Scan.start();
        BaseRecorderService recorder = Robolectric.buildService(BaseRecorderService.class).create().get();
        recorder.start();
        assertTrue(recorder.isRunning());

        rangingCycle(groundFloor(-60, -62, -64));
        rangingCycle(groundFloor(-58, -66, -70));

        // Round-trips through serialize and deserialize. The snapshots are keyed by cycle, so key
        // 1L holds the second one.
        ScanResults recording = ScanResults.deserialize(recorder.stop().serialize());
        assertFalse(recorder.isRunning());
        assertEquals(2, recording.getSnapshots().size());
        assertEquals(3, recording.getSnapshots().get(1L).getScanEntries().size());
    }

    /** A player as an app subclasses it; its notification opens an activity. */
    public static class Player extends BasePlayerService {
        @Override
        protected Class getIntentClass() {
            return Activity.class;
        }
    }

    private static BeaconScanEntry entry(Beacon beacon, int rssi) {
        // Tx power -59 matches the value the advertisements carry.
        return new BeaconScanEntry(76, "b", "C0:FF:EE:00:00:0" + beacon.getMinor(), -59, rssi, System.currentTimeMillis(),
                beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
    }

    @Test
    public void playsBackARecordingInPlaceOfTheScans() {
        BackspinSdk.Position.addUpdateListener(positions::add);
        BackspinSdk.Scan.start();
        BackspinSdk.Position.start();
        ScanResults recording = new ScanResults();
        for (int i = 0; i < 2; i++) {
            recording.add(i, new ScanSnapshot(Arrays.asList(entry(BackspinSdk.Data.getBeacon(101), -60),
                    entry(BackspinSdk.Data.getBeacon(102), -62), entry(BackspinSdk.Data.getBeacon(103), -64)), false, false, 0));
        }
        final boolean[] finished = {false};
        Player player = Robolectric.buildService(Player.class).create().get();
        player.setCallbacks(() -> finished[0] = true);
        player.start(recording);

        // the device sees nothing: each scan cycle plays the next snapshot
        rangingCycle();
        rangingCycle();
        // Two snapshots give two positions. The third, empty cycle finds the recording ended: the
        // player must finish, clear the faker and leave positioning running.
        assertEquals(2, positions.size());
        assertEquals(0, positions.get(1).getLevel());
        rangingCycle();
        assertTrue(finished[0]);
        assertFalse(player.isRunning());
        assertNull(ScanModule.getInstance().getScanEntryFaker());
        assertTrue(BackspinSdk.Position.isStarted());
    }

    @Test
    public void simulatesAWalkFromTheEntranceToTheCafe() throws InterruptedException {
        BackspinSdk.Position.addUpdateListener(positions::add);
        Beacon entrance = BackspinSdk.Data.getBeacon(101);
        Beacon cafe = BackspinSdk.Data.getBeacon(103);
        final boolean[] finished = {false};
        // The simulator replaces the scan entries before scanning starts, so no real advertisement
        // takes part.
        ScanModule.getInstance().setScanEntryFaker(new BeaconScanSimulator(BackspinSdk.Data.getBeacons(), Arrays.asList(
                new IndoorLocation(new LatLng(entrance.getLatitude(), entrance.getLongitude()), 0),
                new IndoorLocation(new LatLng(cafe.getLatitude(), cafe.getLongitude()), 0)), () -> finished[0] = true));
        BackspinSdk.Scan.start();
        BackspinSdk.Position.start();

        // At most 50 cycles of about 500 ms each, about 25 s.
        for (int i = 0; i < 50 && !finished[0]; i++) {
            rangingCycle();
            Thread.sleep(500); // a scan cycle's time passes before the next snapshot
        }

        assertTrue(finished[0]);
        LatLng cafeAt = new LatLng(cafe.getLatitude(), cafe.getLongitude());
        // the position follows the walk: before it finished (the last position comes after) it is
        // well on its way from the entrance to the cafe
        assertTrue(positions.get(positions.size() - 2).getLatLng().distanceTo(cafeAt)
                < new LatLng(entrance.getLatitude(), entrance.getLongitude()).distanceTo(cafeAt) - 5);
    }

    @Test
    public void reportsBatteryLevelsOfTheVenuesBeacons() throws Exception {
        // The 2000 ms scan duration matches the 2 s the looper is advanced below.
        BackspinSdk.Scan.getConfig().setBeaconBatteryScanEnabled(true).setBeaconBatteryScanDurationMillis(2000);
        BackspinSdk.Scan.start();
        // the job service, started by the scan module with its messenger
        BeaconBatteryJobService service = Robolectric.buildService(BeaconBatteryJobService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Beacon 102's advertisement carries battery byte 72, which is expected below as charge
        // 72.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advertisement(BackspinSdk.Data.getBeacon(102), -60));

        // the system runs the scan job; when the job reschedules itself after its work duration,
        // the system stops the running one
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        JobParameters scan = parameters(jobs.getPendingJob(ScanModule.JOB_BEACON_BATTERY_SCAN));
        service.onStartJob(scan);
        // Lets the job's 2 s of scanning pass before the system stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        service.onStopJob(scan);

        // the upload job runs until the saved levels are reported
        File stored = new File("stubs/localhost/data/backspin/store/battery-scans.json");
        Callable<Boolean> reported = () -> stored.exists() && read(stored).contains("\"charge\": 72");
        // Up to 20 upload runs, each waiting up to 500 ms for the report.
        for (int i = 0; i < 20 && !reported.call(); i++) {
            service.onStartJob(parameters(jobs.getPendingJob(ScanModule.JOB_BEACON_BATTERY_UPLOAD)));
            awaitMain(reported, 500);
        }
        assertTrue(read(stored), read(stored).contains("\"beaconId\": 102") && reported.call());
    }

    private static String read(File file) throws java.io.IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static JobParameters parameters(JobInfo job) {
        assertNotNull("job not scheduled", job);
        // Built from the pending job's id and extras. Every other field is null, zero or false.
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
    }

    private static void awaitMain(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Idles the main looper every 20 ms until the condition holds or the time is up. It never
        // fails by itself; the caller asserts.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

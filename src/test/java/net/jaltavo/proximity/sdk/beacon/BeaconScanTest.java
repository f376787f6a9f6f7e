package net.jaltavo.proximity.sdk.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import net.jaltavo.proximity.sdk.SdkRun;
import net.jaltavo.proximity.sdk.beacon.detector.ScanPowerScheduler;
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerJobService;
import net.jaltavo.proximity.sdk.core.bus.area.Area;
import net.jaltavo.proximity.sdk.core.bus.place.Place;
import net.jaltavo.proximity.sdk.listener.AreaListener;
import net.jaltavo.proximity.sdk.listener.PlaceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class BeaconScanTest {

    /**
     * Places and areas log into the same list as "enter <name>" and "exit <name>".
     */
    private final List<String> heard = new ArrayList<>();

    /** A started SDK that saw the stored beacon in a default scan inside the place's geofence. */
    private SdkRun beaconSeen() throws Exception {
        SdkRun run = new SdkRun();
        run.storePlaces();
        run.proximity.addPlaceListener(new PlaceListener() {
            @Override public void onEnter(Place place) { heard.add("enter " + place.getName()); }
            @Override public void onExit(Place place) { heard.add("exit " + place.getName()); }
        });
        run.proximity.addAreaListener(new AreaListener() {
            @Override public void onEnter(Area area) { heard.add("enter " + area.getName()); }
            @Override public void onExit(Area area) { heard.add("exit " + area.getName()); }
        });
        // This app id has no downloaded data, so only the places from storePlaces are known.
        run.proximity.start("no-data-app", "test");
        run.settle();
        run.moveTo(SdkRun.LAT, SdkRun.LON);
        // Advertisements count only after the geofence is entered and its scan has started, so
        // both are waited for.
        run.await(() -> heard.contains("enter Lot") && run.log.contains("Not in high power scan mode, triggering scanNow onGeofenceEnter"));
        run.settle();
        // two sightings of the stored beacon and one of a beacon nobody knows
        run.scan(SdkRun.advertisement(SdkRun.UUID, 1, 2, -70), SdkRun.advertisement(SdkRun.UUID, 1, 2, -72),
                SdkRun.advertisement("00000000-0000-0000-0000-000000000001", 1, 2, -60));
        return run;
    }

    @Test
    public void beaconSeenInTheGeofenceEntersItsPlaceAndArea() throws Exception {
        SdkRun run = beaconSeen();

        run.await(() -> heard.contains("enter Showroom") && heard.contains("enter Hall"));
        assertEquals("Showroom", run.proximity.getActivePlace().getName());
        // a known beacon was seen: high-power scanning is queued
        run.await(() -> run.pendingJob(42) != null);
    }

    @Test
    public void highPowerScanTracksTheBeaconScanningForTheScanLength() throws Exception {
        SdkRun run = beaconSeen();
        run.await(() -> run.pendingJob(42) != null);
        HighPowerJobService service = (HighPowerJobService) run.jobService(42);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // handleWork blocks for the whole scan, so it runs on its own thread. Its failures are
        // rethrown there.
        Thread worker = new Thread(() -> {
            try {
                SdkRun.handleWork(service);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        worker.start();
        run.await(() -> !scanner.getActiveScans().isEmpty());
        // Timing starts when the scan is first seen active. The 100 ms allowance covers the 20 ms
        // polling and the await's delay.
        long started = System.currentTimeMillis();
        while (!scanner.getActiveScans().isEmpty()) {
            Thread.sleep(20);
        }
        long scanned = System.currentTimeMillis() - started;
        // The work is stopped and the clock moved 2 s, so the beacon's proximity is evaluated
        // again.
        service.onStopCurrentWork();
        SdkRun.advance(Duration.ofSeconds(2));

        // the scan lasts the scan length (6 s), and the beacon, still strong, comes near (analytics code 52)
        assertTrue("scanned " + scanned + " ms", scanned >= ScanPowerScheduler.SCAN_DURATION - 100);
        run.await(() -> run.analyticsCodes().contains(52));
        // The join is bounded so a stuck worker cannot hang the run.
        worker.join(10_000);
    }
}

package net.jaltavo.proximity.sdk.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.jaltavo.proximity.sdk.SdkRun;
import net.jaltavo.proximity.sdk.core.bus.area.Area;
import net.jaltavo.proximity.sdk.core.bus.place.Place;
import net.jaltavo.proximity.sdk.listener.AreaListener;
import net.jaltavo.proximity.sdk.listener.PlaceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeaconScanTest {

    /** An iBeacon advertisement: flags, then Apple's manufacturer data 02 15, UUID, major, minor, tx power. */
    static ScanResult advertisement(String uuid, int major, int minor, int rssi) {
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = uuid.replace("-", "");
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:0" + (-rssi % 10)),
                ScanRecord.parseFromBytes(record), rssi, 0L);
    }

    @Test
    public void beaconSeenInTheGeofenceEntersItsPlaceAndArea() throws Exception {
        SdkRun run = new SdkRun();
        run.storePlaces();
        List<String> heard = new ArrayList<>();
        run.proximity.addPlaceListener(new PlaceListener() {
            @Override public void onEnter(Place place) { heard.add("enter " + place.getName()); }
            @Override public void onExit(Place place) { heard.add("exit " + place.getName()); }
        });
        run.proximity.addAreaListener(new AreaListener() {
            @Override public void onEnter(Area area) { heard.add("enter " + area.getName()); }
            @Override public void onExit(Area area) { heard.add("exit " + area.getName()); }
        });
        run.proximity.start("no-data-app", "test");
        run.settle();
        run.moveTo(SdkRun.LAT, SdkRun.LON);
        run.await(() -> heard.contains("enter Lot") && run.log.contains("Not in high power scan mode, triggering scanNow onGeofenceEnter"));
        run.settle();
        // two sightings of the stored beacon and one of a beacon nobody knows
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advertisement(SdkRun.UUID, 1, 2, -70));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advertisement(SdkRun.UUID, 1, 2, -72));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advertisement("00000000-0000-0000-0000-000000000001", 1, 2, -60));

        run.await(() -> run.fireAlarms() > 0);
        run.await(() -> run.pendingJob(41) != null);
        run.runJob(41);
        run.settle();
        SdkRun.advance(Duration.ofSeconds(2));

        run.await(() -> heard.contains("enter Showroom") && heard.contains("enter Hall"));
        assertEquals("Showroom", run.proximity.getActivePlace().getName());
        // a known beacon was seen: high-power scanning is queued
        run.await(() -> run.pendingJob(42) != null);
    }
}

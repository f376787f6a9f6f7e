package net.jaltavo.proximity.sdk.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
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
public class WifiAreaTest {

    @Test
    public void storedWifiInTheScanEntersItsPlaceAndArea() throws Exception {
        SdkRun run = new SdkRun();
        run.storePlaces();
        ScanResult wifi = new ScanResult();
        // Upper-cased, so the place must still be entered when the scanned BSSID differs in case
        // from the stored one.
        wifi.BSSID = SdkRun.BSSID.toUpperCase();
        wifi.SSID = "showroom";
        shadowOf((WifiManager) run.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(wifi));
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

        // The wait needs both enters, whatever order they reach heard in.
        run.await(() -> heard.contains("enter Showroom") && heard.contains("enter Hall"));
        assertEquals("Hall", run.proximity.getActiveAreas().get(0).getName());
        assertEquals("Showroom", run.proximity.getActivePlace().getName());

        // the stored beacon holds the hall too, so the Wi-Fi going leaves it active
        run.moveTo(SdkRun.LAT, SdkRun.LON);
        // The beacon scan below is made only once the SDK has reacted to entering the stored
        // geofence.
        run.await(() -> run.log.contains("Not in high power scan mode, triggering scanNow onGeofenceEnter"));
        run.settle();
        run.scan(SdkRun.advertisement(SdkRun.UUID, 1, 2, -70), SdkRun.advertisement(SdkRun.UUID, 1, 2, -72));
        run.await(() -> run.log.contains("received beacon enter event for beacon %d"));
        // An empty scan announced by broadcast makes the stored Wi-Fi leave while the beacon is
        // still in range.
        shadowOf((WifiManager) run.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList());
        run.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        run.await(() -> run.log.contains("received wifi exit event for wifi %d"));
        // Settle so that any hall exit the Wi-Fi exit would cause has been delivered before its
        // absence is asserted.
        run.settle();
        assertFalse(heard.contains("exit Hall"));
        assertEquals("Hall", run.proximity.getActiveAreas().get(0).getName());
    }
}

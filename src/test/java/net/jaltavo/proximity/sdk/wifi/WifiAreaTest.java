package net.jaltavo.proximity.sdk.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

        run.await(() -> heard.contains("enter Showroom") && heard.contains("enter Hall"));
        assertEquals("Hall", run.proximity.getActiveAreas().get(0).getName());
        assertEquals("Showroom", run.proximity.getActivePlace().getName());
    }
}

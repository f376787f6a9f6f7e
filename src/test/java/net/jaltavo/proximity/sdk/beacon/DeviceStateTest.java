package net.jaltavo.proximity.sdk.beacon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import net.jaltavo.proximity.sdk.SdkRun;
import net.jaltavo.proximity.sdk.beacon.receiver.BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Bluetooth and location switched on the device, and the device booting, as the SDK's receivers hear them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {

    @Test
    public void bluetoothOffStopsTheScanAlarmAndOnSchedulesIt() throws Exception {
        SdkRun run = new SdkRun();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
        run.proximity.start("no-data-app", "test");
        // The alarm must exist first, so that turning Bluetooth off can be seen removing it.
        run.await(() -> !alarms.getScheduledAlarms().isEmpty());

        // The adapter state is set before the broadcast, so a receiver reading the adapter sees
        // the new state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        run.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // analytics code 7: Bluetooth turned off
        run.await(() -> run.analyticsCodes().contains(7) && alarms.getScheduledAlarms().isEmpty());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        run.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Code 6 is recorded when Bluetooth comes back on, along with a rescheduled alarm.
        run.await(() -> run.analyticsCodes().contains(6) && !alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void locationModeChangesAreRecorded() throws Exception {
        SdkRun run = new SdkRun();
        run.proximity.start("no-data-app", "test");
        // Lets the startup finish recording before the mode changes.
        run.settle();

        // analytics codes 9: location off, 10: high accuracy (GPS and network)
        shadowOf(run.locationManager()).setLocationEnabled(false);
        run.await(() -> run.analyticsCodes().contains(9));
        shadowOf(run.locationManager()).setLocationEnabled(true);
        run.await(() -> run.analyticsCodes().contains(10));
    }

    @Test
    public void bootIsReceived() throws Exception {
        SdkRun run = new SdkRun();

        // The explicit class sends the broadcast straight to BootReceiver.
        run.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(run.app, BootReceiver.class));

        run.await(() -> run.log.contains("received boot completed"));
    }
}

package net.jaltavo.proximity.sdk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import net.jaltavo.proximity.sdk.SdkRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockTest {

    @Test
    public void executorsHoldAWakeLockWhileTheyWork() throws Exception {
        SdkRun run = new SdkRun();

        run.proximity.start("no-data-app", "test");
        run.settle();

        // The lock was taken at least once, yet it is no longer held after settling, so idle
        // executors release it.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(shadowOf(wakeLock).getTimesHeld() > 0);
        assertFalse(wakeLock.isHeld());
    }
}

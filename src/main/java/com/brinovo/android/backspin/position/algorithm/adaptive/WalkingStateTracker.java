/*
 * Tracks whether the user is walking and how many consecutive update calls have seen the same
 * state. Sensor callbacks only cache the latest value. update compares isWalking with the previous
 * call and resets the streak on a change before incrementing it, so the streak is 1 right after
 * each switch. start must run first to register with the sensor module and seed both flags; stop
 * unregisters.
 */
package com.brinovo.android.backspin.position.algorithm.adaptive;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

public final class WalkingStateTracker implements SensorObserver<WalkingSensorAccelerationPeak>
{
    private int streak;
    private boolean lastWalking;
    private boolean sensorWalking;

    @Override
    public final void notifySensorUpdate(WalkingSensorAccelerationPeak sensor)
    {
        this.sensorWalking = sensor.isWalking();
    }

    public final void update()
    {
        if (isWalking() != lastWalking)
        {
            this.streak = 0;
        }

        this.lastWalking = isWalking();
        streak++;
    }

    public final int getStreak()
    {
        return streak;
    }

    public final boolean isWalking()
    {
        // A current snapshot from the scan entry faker overrides the sensor value whenever both
        // the faker and its snapshot are non-null.
        boolean walking = sensorWalking;

        if (ScanModule.getInstance().getScanEntryFaker() != null &&
                ScanModule.getInstance().getScanEntryFaker().getCurrentSnapshot() != null)
        {
            walking = ScanModule.getInstance().getScanEntryFaker().getCurrentSnapshot().isMoving();
        }

        Logger.DebugVisualizer.post("walking", String.valueOf(walking));

        return walking;
    }

    public final void start()
    {
        // The object returned by registerObserver supplies the initial state, so the first update
        // sees no change and takes the streak from 0 to 1.
        this.sensorWalking = SensorModule.getInstance().registerObserver(this).isWalking();
        this.lastWalking = sensorWalking;
    }

    public final void stop()
    {
        SensorModule.getInstance().unregisterObserver(this);
    }
}

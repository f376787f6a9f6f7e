/*
 * Gates positions by the walking state from the sensor module's walking sensor, and a faker
 * snapshot takes precedence over every other rule. The sensor callback tracks the walking flag and
 * the moment walking ended. allows combines these with the warm-up window that start opens.
 */
package com.brinovo.android.backspin.position.algorithm.gate;

import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

/**
 * Lets every position through for 3000ms after start, since the sensor module may not have enough data yet to decide
 * if the user is walking. Afterwards positions pass while walking or until stopTimeoutMillis after walking stopped.
 */
public final class WalkingPositionGate implements PositionGate, SensorObserver<WalkingSensorAccelerationPeak>
{
    private boolean walking;
    private long startedAt;
    /**
     * Set only on a walking-to-still transition and 0 until then, so a user who never walked gets
     * no stop timeout after warm-up.
     */
    private long walkingStoppedAt;
    private int stopTimeoutMillis;

    @Override
    public final void notifySensorUpdate(WalkingSensorAccelerationPeak walkingSensor)
    {
        if (walking && !walkingSensor.isWalking())
        {
            walkingStoppedAt = System.currentTimeMillis();
        }

        this.walking = walkingSensor.isWalking();
    }

    public WalkingPositionGate(int stopTimeoutMillis)
    {
        this.stopTimeoutMillis = stopTimeoutMillis;
    }

    @Override
    public final boolean allows(long currentTime)
    {
        // The faker check comes before the warm-up, so while a snapshot is present the 3000ms
        // grace does not apply.
        if (ScanModule.getInstance().getScanEntryFaker() != null &&
                ScanModule.getInstance().getScanEntryFaker().getCurrentSnapshot() != null)
        {
            return ScanModule.getInstance().getScanEntryFaker().getCurrentSnapshot().isMoving();
        }

        // startedAt and walkingStoppedAt come from System.currentTimeMillis, so currentTime must
        // use the same clock for these differences to mean elapsed time.
        if (currentTime - startedAt < 3000)
        {
            return true;
        }

        if (walking)
        {
            return true;
        }

        if (currentTime - walkingStoppedAt < stopTimeoutMillis)
        {
            return true;
        }

        // Reached only when walking is false, so this returns false.
        return walking;
    }

    @Override
    public final void start()
    {
        this.walking = SensorModule.getInstance().registerObserver(this).isWalking();
        this.startedAt = System.currentTimeMillis();
    }

    @Override
    public final void stop()
    {
        SensorModule.getInstance().unregisterObserver(this);
    }
}

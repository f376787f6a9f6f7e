/*
 * Decides whether positions may pass at a given time, between start and stop.
 */
package com.brinovo.android.backspin.position.algorithm.gate;

public interface PositionGate
{
    public boolean allows(long currentTime);
    public void start();
    public void stop();
}

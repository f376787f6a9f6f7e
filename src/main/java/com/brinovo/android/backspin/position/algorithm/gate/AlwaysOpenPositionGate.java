/*
 * Gate that lets every position through at any time; start and stop hold no resources and do
 * nothing.
 */
package com.brinovo.android.backspin.position.algorithm.gate;

public final class AlwaysOpenPositionGate implements PositionGate
{
    @Override
    public final void start()
    {
        // nothing to do
    }

    @Override
    public final boolean allows(long currentTime)
    {
        return true;
    }

    @Override
    public final void stop()
    {
        // nothing to do
    }
}

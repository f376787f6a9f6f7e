/*
 * Contract for a scanner that starts, stops, reports raw scans to one listener and switches
 * background mode.
 */
package com.brinovo.android.backspin.scan.listener;

public interface BeaconScanner {

    void start();

    void stop();

    void setScanListener(RawScanUpdateListener listener);

    void setBackgroundMode(boolean inBackgroundMode);

    boolean isInBackgroundMode();
}

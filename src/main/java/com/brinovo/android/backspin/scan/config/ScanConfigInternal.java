/*
 * Holds the library's internal scan settings as a mutable object. The constructor sends every
 * default through the same setters callers use, so the defaults pass the same range checks. The
 * size, beacon-timeout and low-frequency-interval setters reject out-of-range input by logging an
 * error and keeping the current value; the other setters store whatever they get. Most setters
 * return this so calls can be chained, but setCryptoBeaconsSeed returns nothing. Battery scanning
 * has its own group of three settings: an enable flag, an interval and a duration.
 */
package com.brinovo.android.backspin.scan.config;

import android.support.annotation.IntRange;

import com.brinovo.android.backspin.common.log.Logger;

/**
 * Scan configuration used internally by the library.
 */
public class ScanConfigInternal {
    /**
     * The default battery scan duration of 6000 ms is 1% of the default interval of 600000 ms.
     */
    public static final long    DEFAULT_BEACON_BATTERY_SCAN_INTERVAL_MILLIS = 600000;   // every 10min
    public static final long    DEFAULT_BEACON_BATTERY_SCAN_DURATION_MILLIS = 6000;     // scan for 6sec
    /**
     * Battery scanning starts disabled, but the constructor still stores the interval and duration
     * defaults, so their getters return those values while it is off.
     */
    public static final boolean DEFAULT_BEACON_BATTERY_SCAN_ENABLED         = false;

    public static final int DEFAULT_RSSI_ESTIMATION_HISTORY_SIZE            = 6;
    public static final int DEFAULT_SCAN_HISTORY_SIZE                       = 60;

    public static final int DEFAULT_BEACON_TIMEOUT_MILLIS                   = 10000;    // 10sec

    public static final long DEFAULT_CRYPTO_BEACONS_SEED                    = 4267999911L;

    /**
     * The frequency modes are plain int codes, and setScanFrequency does not check that its
     * argument is one of 0, 1 or 2.
     */
    public static final int SCAN_FREQUENCY_AUTO                             = 0;
    public static final int SCAN_FREQUENCY_LOW                              = 1;
    public static final int SCAN_FREQUENCY_HIGH                             = 2;
    public static final int DEFAULT_SCAN_FREQUENCY                          = SCAN_FREQUENCY_HIGH;

    /**
     * The 60000 ms default is above the setter's 4002 ms lower bound, so the constructor stores
     * it.
     */
    public static final long DEFAULT_LOW_FREQUENCY_SCAN_INTERVAL            = 60 * 1000L;   //60 secs

    /**
     * setLowFrequencyScanInterval derives its minimum from this value plus 2, which gives 4002 ms.
     */
    public static final long DEFAULT_PRE_LOLLIPOP_LOW_FREQUENCY_SCAN_DURATION = 4000L;

    private int mRssiEstimationHistorySize;
    private int mScanHistorySize;
    private int mBeaconTimeoutMillis;
    private long mCryptoBeaconsSeed;
    private long mLowFrequencyScanInterval;
    private int mScanFrequency;

    // Battery scanning
    private boolean mBeaconBatteryScanEnabled;
    private long    mBeaconBatteryScanIntervalMillis;
    private long    mBeaconBatteryScanDurationMillis;

    /**
     * Fields hold Java defaults (0 and false) until these calls run. Every default passes its
     * setter's check, so no checked field is left at zero once construction ends.
     */
    public ScanConfigInternal() {
        // Set default values for our config options.
        setRssiEstimationHistorySize(DEFAULT_RSSI_ESTIMATION_HISTORY_SIZE);
        setScanHistorySize(DEFAULT_SCAN_HISTORY_SIZE);
        setBeaconTimeout(DEFAULT_BEACON_TIMEOUT_MILLIS);
        setCryptoBeaconsSeed(DEFAULT_CRYPTO_BEACONS_SEED);
        setScanFrequency(DEFAULT_SCAN_FREQUENCY);
        setLowFrequencyScanInterval(DEFAULT_LOW_FREQUENCY_SCAN_INTERVAL);
        setBeaconBatteryScanEnabled(DEFAULT_BEACON_BATTERY_SCAN_ENABLED);
        setBeaconBatteryScanIntervalMillis(DEFAULT_BEACON_BATTERY_SCAN_INTERVAL_MILLIS);
        setBeaconBatteryScanDurationMillis(DEFAULT_BEACON_BATTERY_SCAN_DURATION_MILLIS);
    }

    public int getRssiEstimationHistorySize() {
        return mRssiEstimationHistorySize;
    }

    public ScanConfigInternal setRssiEstimationHistorySize(@IntRange(from = 1) int rssiEstimationHistorySize) {
        if (rssiEstimationHistorySize <= 0) {
            Logger.e("rssiEstimationHistorySize has to be >= 1");
            return this;
        }
        mRssiEstimationHistorySize = rssiEstimationHistorySize;
        return this;
    }

    public int getScanHistorySize() {
        return mScanHistorySize;
    }

    /**
     * Same rule as the RSSI history size: a rejected value such as -1 leaves the stored size at
     * its current value, 60 by default.
     */
    public ScanConfigInternal setScanHistorySize(@IntRange(from = 1) int scanHistorySize) {
        if (scanHistorySize <= 0) {
            Logger.e("scanHistorySize has to be >= 1");
            return this;
        }
        mScanHistorySize = scanHistorySize;
        return this;
    }

    public int getBeaconTimeoutMillis() {
        return mBeaconTimeoutMillis;
    }

    /**
     * The bound is inclusive. 999 is logged and leaves the current timeout in place, while 1000 is
     * stored.
     */
    public ScanConfigInternal setBeaconTimeout(@IntRange(from = 1000) int beaconTimeoutMillis) {
        if (beaconTimeoutMillis < 1000) {
            Logger.e("beaconTimeout has to be at least >= 1000");
            return this;
        }
        mBeaconTimeoutMillis = beaconTimeoutMillis;
        return this;
    }

    public long getCryptoBeaconsSeed() {
        return mCryptoBeaconsSeed;
    }

    /**
     * Any long is stored, with no range check, and no chaining return.
     */
    public void setCryptoBeaconsSeed(long cryptoBeaconsSeed) {
        mCryptoBeaconsSeed = cryptoBeaconsSeed;
    }

    public long getLowFrequencyScanInterval() {
        return mLowFrequencyScanInterval;
    }

    /**
     * The bound is the pre-Lollipop scan duration (4000 ms) plus 2 ms, so 4001 is rejected and 4002
     * is stored.
     */
    public ScanConfigInternal setLowFrequencyScanInterval(@IntRange(from = 4002L) long lowFrequencyScanInterval) {
        if (lowFrequencyScanInterval < (DEFAULT_PRE_LOLLIPOP_LOW_FREQUENCY_SCAN_DURATION + 2)) {
            Logger.e("lowFrequencyScanInterval has to be >= " + (DEFAULT_PRE_LOLLIPOP_LOW_FREQUENCY_SCAN_DURATION + 2));
            return this;
        }
        mLowFrequencyScanInterval = lowFrequencyScanInterval;
        return this;
    }

    public int getScanFrequency() {
        return mScanFrequency;
    }

    public ScanConfigInternal setScanFrequency(int scanFrequency) {
        mScanFrequency = scanFrequency;
        return this;
    }

    public boolean isBeaconBatteryScanEnabled() {
        return mBeaconBatteryScanEnabled;
    }

    public ScanConfigInternal setBeaconBatteryScanEnabled(boolean beaconBatteryScanEnabled) {
        mBeaconBatteryScanEnabled = beaconBatteryScanEnabled;
        return this;
    }

    public long getBeaconBatteryScanIntervalMillis() {
        return mBeaconBatteryScanIntervalMillis;
    }

    public ScanConfigInternal setBeaconBatteryScanIntervalMillis(@IntRange(from = 10_000) long beaconBatteryScanIntervalMillis) {
        mBeaconBatteryScanIntervalMillis = beaconBatteryScanIntervalMillis;
        return this;
    }

    public long getBeaconBatteryScanDurationMillis() {
        return mBeaconBatteryScanDurationMillis;
    }

    public ScanConfigInternal setBeaconBatteryScanDurationMillis(@IntRange(from = 2_000) long beaconBatteryScanDurationMillis) {
        mBeaconBatteryScanDurationMillis = beaconBatteryScanDurationMillis;
        return this;
    }
}

package com.brinovo.android.backspin.api.scan;

import android.support.annotation.IntRange;

import com.brinovo.android.backspin.scan.config.ScanConfigInternal;

/**
 * Defines all configuration values regarding BLE scanning.
 *
 * Iff you change any of these functions [No single setting],
 * many other settings might have to be readjusted.
 *
 * The configuration is not as well tested as the whole trackBeacon algorithm
 * and has huge impact on the quality of the position estimation.
 *
 * Therefore we cannot support any questions arising from use of these values.
 */
public class ScanConfig {
    /**
     * This is a thin facade: all state lives in the internal scan config, which is shared by
     * reference and never copied.
     */
    private ScanConfigInternal mScanConfigInternal;

    public ScanConfig(ScanConfigInternal scanConfigInternal) {
        mScanConfigInternal = scanConfigInternal;
    }

    public int getRssiEstimationHistorySize() {
        return mScanConfigInternal.getRssiEstimationHistorySize();
    }

    /**
     * Set the history size in rssi values for an individual beacon
     */
    public ScanConfig setRssiEstimationHistorySize(@IntRange(from = 1) int rssiEstimationHistorySize) {
        mScanConfigInternal.setRssiEstimationHistorySize(rssiEstimationHistorySize);
        return this;
    }

    public int getScanHistorySize() {
        return mScanConfigInternal.getScanHistorySize();
    }

    /**
     * Set the history size of the scan which gives it a history of the last X scans,
     * which in return are available to individual listeners
     */
    public ScanConfig setScanHistorySize(@IntRange(from = 1) int scanHistory) {
        mScanConfigInternal.setScanHistorySize(scanHistory);
        return this;
    }

    public int getBeaconTimeoutMillis() {
        return mScanConfigInternal.getBeaconTimeoutMillis();
    }

    /**
     * Set the beacon timeout (in milliseconds) is the time when a beacon gets removed from the beacon history if it is not
     * scanned anymore.
     * This should be used with caution as the algorithm can only track beacons that 'are around' and being scanned.
     */
    public ScanConfig setBeaconTimeout(@IntRange(from = 1000) int beaconTimeoutMillis) {
        // The getter reports milliseconds; the 1000 ms lower bound is only an annotation and is
        // not checked here.
        mScanConfigInternal.setBeaconTimeout(beaconTimeoutMillis);
        return this;
    }

    /**
     * The getter returns long while the setter takes int, so a stored seed outside int range
     * cannot be set back through this class.
     */
    public long getCryptoBeaconsSeed() {
        return mScanConfigInternal.getCryptoBeaconsSeed();
    }

    /**
     * Set the crypto seed to be used for beacon filtering.
     */
    public ScanConfig setCryptoBeaconsSeed(int cryptoBeaconsSeed) {
        mScanConfigInternal.setCryptoBeaconsSeed(cryptoBeaconsSeed);
        return this;
    }

    @Deprecated
    public boolean isUsingCryptoBeacons() {
        // This always returns false, whatever was passed to setUsingCryptoBeacons.
        return false;
    }

    @Deprecated
    public ScanConfig setUsingCryptoBeacons(boolean useCryptoBeacons) {
        // The argument is ignored and nothing is stored; the method only keeps old call chains
        // compiling.
        return this;
    }

    /**
     * The default interval in low power mode.
     * Please keep in mind the levels of the OS which only allow 5 scans within 30s.
     */
    public long getLowFrequencyScanInterval() {
        return mScanConfigInternal.getLowFrequencyScanInterval();
    }

    /**
     * The interval is just valid for the low power mode as the normal mode results in continuous scan
     */
    public ScanConfig setLowFrequencyScanInterval(@IntRange(from = 4002) long lowFrequencyScanInterval) {
        // The 4002 ms minimum keeps the interval above 4 s, which fits the OS limit of 5 scans per
        // 30 s given above; the bound is not enforced here.
        mScanConfigInternal.setLowFrequencyScanInterval(lowFrequencyScanInterval);
        return this;
    }

    public boolean isBeaconBatteryScanEnabled() {
        return mScanConfigInternal.isBeaconBatteryScanEnabled();
    }

    /**
     * Beacon battery scan enabled, will enable the scan for special service data provided
     * by the beacon firmware. this service data service will provide
     * over GATT the battery level and rssi strength within the GATT connection
     */
    public ScanConfig setBeaconBatteryScanEnabled(boolean enable) {
        mScanConfigInternal.setBeaconBatteryScanEnabled(enable);
        return this;
    }

    /**
     * The interval in millis in which the beacon battery should be read again
     * @return a long representing the amount of milliseconds
     */
    public long getBeaconBatteryScanIntervalMillis() {
        return mScanConfigInternal.getBeaconBatteryScanIntervalMillis();
    }

    /**
     * set the interval in which the GATT scan should scan for battery level and
     * rssi strength from the Beacon itself
     */
    public ScanConfig setBeaconBatteryScanIntervalMillis(@IntRange(from = 10000)long beaconBatteryScanIntervalMillis) {
        // The 10000 ms minimum comes from an annotation only and is not checked here.
        mScanConfigInternal.setBeaconBatteryScanIntervalMillis(beaconBatteryScanIntervalMillis);
        return this;
    }

    public long getBeaconBatteryScanDurationMillis() {
        return mScanConfigInternal.getBeaconBatteryScanDurationMillis();
    }

    /**
     * defines how long the GATT scan for beacon battery and rssi strength should be
     */
    public ScanConfig setBeaconBatteryScanDurationMillis(@IntRange(from = 2000) long beaconBatteryScanDurationMillis) {
        // A duration under the annotated 2000 ms still passes through here unchecked.
        mScanConfigInternal.setBeaconBatteryScanDurationMillis(beaconBatteryScanDurationMillis);
        return this;
    }
}

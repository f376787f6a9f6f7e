package com.brinovo.android.backspin.scan.util;

/**
 * Distance Calculator from RSSI and TX-Power Value.
 * To calculate the distance we use the RSSI reading and the
 * TX power reading (RSSI at a certain distance, usually 1 meter) of the beacon.
 *
 * ratio = RSSI / TX power
 * distance = ratio ^ 10, if ratio < 1
 * distance = B + A * ratio ^ n, otherwise
 */
public class DistanceCalculator
{
    /**
     * Calculates the distance with the given formula coefficients.
     *
     * @param txPower RSSI at the reference distance
     * @param rssi measured RSSI
     * @param A factor of the power term
     * @param n exponent of the power term
     * @param B offset added to the power term
     * @return calculated distance
     */
    public static double calculate(int txPower, double rssi, final double A, final double n, final double B)
    {
        double distance;
        // Both values are normally negative, so the ratio is positive; a txPower of 0 makes it
        // infinite or NaN.
        double ratio = rssi / txPower;
        // Below 1 the plain tenth power is used; at ratio 0.9 that gives about 0.35, so a
        // weaker-than-reference signal reads as under the reference distance.
        if (ratio < 1.0) distance = Math.pow(ratio, 10);
        else distance = A * Math.pow(ratio, n) + B;
        return distance;
    }

    public static double calculate(int txPower, double rssi)
    {
        // Default coefficients for the power term; at ratio 1 this yields 0.89976 + 0.111, about
        // 1.01.
        return calculate(txPower, rssi, 0.89976, 7.7095, 0.111);
    }

    public static double calculateNexus5X(int txPower, double rssi)
    {
        // Applies a single power term with no ratio below 1 branch, so results never drop under
        // about 0.085.
        return 5.78518196 * Math.pow((rssi/txPower), 5.8943844) + 0.08494733;
    }

}

/*
 * Rounds to a number of decimal places by scaling by a power of ten, rounding and dividing back,
 * e.g. 3.14159 with 2 gives 3.14.
 */
package com.brinovo.android.backspin.common.utils;

public class DoubleUtil {

    public static Double round(Double value, int decimalPlace) {
        double powerOfTen = Math.pow(10.0, decimalPlace);
        return Math.round(value * powerOfTen) / powerOfTen;
    }

    public static double round(double value, int decimalPlace){
        return round(Double.valueOf(value), decimalPlace);
    }

}

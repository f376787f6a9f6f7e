/*
 * Three scan frequency modes, AUTO, LOW and HIGH, in that declaration order.
 */
package com.brinovo.android.backspin.api.scan;

public enum ScanFrequency {
    AUTO, LOW, HIGH
}

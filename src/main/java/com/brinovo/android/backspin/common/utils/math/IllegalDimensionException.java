/*
 * Checked exception that add, and subtract through it, throw when row or column counts differ.
 */
package com.brinovo.android.backspin.common.utils.math;

public class IllegalDimensionException extends Exception {
    public IllegalDimensionException() {
    }

    public IllegalDimensionException(String message) {
        super(message);
    }
}

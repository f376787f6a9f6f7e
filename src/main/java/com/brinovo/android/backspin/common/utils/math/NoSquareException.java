/*
 * Checked exception that determinant throws for non-square input; cofactor and inverse pass it on.
 */
package com.brinovo.android.backspin.common.utils.math;

public class NoSquareException extends Exception {
    public NoSquareException() {
    }

    public NoSquareException(String message) {
        super(message);
    }
}

/*
 * Error signalling that an operation needed an active root venue but none was loaded.
 */
package com.brinovo.android.backspin.common.exception;

public class NoRootVenueLoadedException extends Error {
    public NoRootVenueLoadedException() {
        super("No root venue is currently active. Use BackspinSdk.Data.load(...) first.");
    }
}

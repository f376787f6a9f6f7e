/*
 * Error raised when a named component is used before SDK initialization. The message starts with
 * that name.
 */
package com.brinovo.android.backspin.common.exception;

public class NotInitializedError extends Error {
    public NotInitializedError(String name) {
        super(name + " was not yet initialized. Call BackspinSdk.Init first!");
    }
}

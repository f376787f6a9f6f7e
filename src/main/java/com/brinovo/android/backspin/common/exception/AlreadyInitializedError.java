/*
 * Error thrown when something named by the caller is initialized a second time. The message reads
 * "<name> is already initialized".
 */
package com.brinovo.android.backspin.common.exception;

public class AlreadyInitializedError extends Error {
    public AlreadyInitializedError(String name) {
        super(name + " is already initialized");
    }
}

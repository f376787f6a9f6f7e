/*
 * Unchecked Error subclass carrying a message and, optionally, the Exception that caused it.
 */
package com.brinovo.android.backspin.navigation.exception;

public class InvalidNavigationError extends Error {

    public InvalidNavigationError(String message) {
        super(message);
    }

    public InvalidNavigationError(String message, Exception exception) {
        super(message, exception);
    }

}

/*
 * Error raised when an SDK method that must run on the main (UI) thread is called from another
 * thread.
 */
package com.brinovo.android.backspin.common.exception;

public class NotOnMainThreadError extends Error {
    public NotOnMainThreadError() {
        super("Wrong thread! You called a method of the SDK that can only be called from the Main(UI)-thread.");
    }
}

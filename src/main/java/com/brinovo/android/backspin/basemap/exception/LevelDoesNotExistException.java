package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown in case of an API access with an unknown level.
 */
public class LevelDoesNotExistException extends RuntimeException {

    /**
     * Initializes a new {@link LevelDoesNotExistException} instance.
     */
    public LevelDoesNotExistException(int suspectedLevel) {
        // The message includes the requested level number so the failing lookup can be identified.
        super("a level with level number " + suspectedLevel + " does not exist");
    }

}

package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown in case of a start attempt where there are no levels on the rootvenue.
 */
public class NoLevelsFoundException extends RuntimeException {

    /**
     * Initializes a new {@link NoLevelsFoundException} instance.
     */
    public NoLevelsFoundException() {
        // The map cannot start without levels, so this is a fatal start condition.
        super("the map cannot be started without any levels in the current rootvenue");
    }

}

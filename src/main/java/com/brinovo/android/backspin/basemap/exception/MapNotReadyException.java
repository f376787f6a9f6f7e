package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown in case of an API access where an access of the map is necessary but not yet
 * started.
 */
public class MapNotReadyException extends RuntimeException {
}

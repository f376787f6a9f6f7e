package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown when no venue locations exist for a venue.
 */
public class NoVenueLocationsExistForVenueException extends RuntimeException {

    /**
     * Initializes a new {@link NoVenueLocationsExistForVenueException} instance.
     */
    public NoVenueLocationsExistForVenueException() {
        // Raised when a venue has no locations; the message text is shown to callers.
        super("There are not vanue locations for this Venue!");
    }

}

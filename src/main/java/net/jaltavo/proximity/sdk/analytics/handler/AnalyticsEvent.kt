/*
 * Lists the analytics event types; each entry's code is the integer that AnalyticsHandlerImpl
 * passes to the encoder before saving, so changing a code changes what is stored for that event.
 */
package net.jaltavo.proximity.sdk.analytics.handler

/**
 * Analytics event types with the numeric codes stored in the repository.
 */
enum class AnalyticsEvent(val code : Int){
    BLUETOOTH_TURN_ON(6),
    BLUETOOTH_TURN_OFF(7),
    LOCATION_TURN_ON(8),
    LOCATION_TURN_OFF(9),
    LOCATION_HIGH_ACCURACY(10),
    LOCATION_BATTERY_SAVING(11),
    LOCATION_SENSORS_ONLY(12),
    PLACE_ENTER(20),
    PLACE_EXIT(21),
    OFFER_ON_PLACE_ENTER(22),
    OFFER_ON_PLACE_EXIT(23),
    OFFER_ON_Area_ENTER(24),
    OFFER_ON_Area_EXIT(25),
    OFFER_DISPLAYED(27),
    OFFER_CLICKED(28),
    OFFER_ON_ASSET_GROUP_ENTER(29),
    OFFER_ON_ASSET_GROUP_EXIT(30),
    OFFER_DISCARDED(31),
    AREA_ENTER(40),
    AREA_EXIT(41),
    ASSET_GROUP_ENTER(42),
    ASSET_GROUP_EXIT(43),
    /**
     * Each enter code is even and its matching exit code is the next odd number; enterTypeOf and
     * exitTypeOf pick among codes 50 to 57 by DistanceClass.
     */
    SIGNAL_ENTER_IMMEDIATE(50),
    SIGNAL_EXIT_IMMEDIATE(51),
    SIGNAL_ENTER_NEAR(52),
    SIGNAL_EXIT_NEAR(53),
    SIGNAL_ENTER_FAR(54),
    SIGNAL_EXIT_FAR(55),
    SIGNAL_ENTER_GEOFENCE(56),
    SIGNAL_EXIT_GEOFENCE(57),
    ASSET_SEEN(100)
}

package net.jaltavo.proximity.sdk.core.bus.offer

/**
 * Why the app discarded an offer; analytics stores the ordinal.
 */
enum class DiscardReason {
    /**
     * Order fixes each ordinal, so inserting or reordering constants shifts ordinal() of the later
     * ones.
     */
    DISMISSED, EXPIRED, OTHER
}

/*
 * Nested classes act as event types: signals for start, stop, forced metadata or offer updates and
 * environment changes, plus events carrying signal JSON or a Configuration.
 */
package net.jaltavo.proximity.sdk.core.bus.proximity

import net.jaltavo.proximity.sdk.core.bus.config.Configuration

/**
 * It holds related events for Proximity
 */
class SDKEvent {
    class Start
    class Stop
    class ForceMetadataUpdate
    class ForceOfferUpdate
    class EnvironmentSet
    class EnvironmentChanged
    class CollectSignals(val jsonData: String)
    class ConfigurationAvailable(val configuration: Configuration)
    class ConfigurationChanged(val configuration: Configuration)
}

/*
 * Holds one event type, announcing that metadata has changed.
 */
package net.jaltavo.proximity.sdk.core.bus.sync

class SyncEvent {
    class MetadataChange
}

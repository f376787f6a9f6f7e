/*
 * Empty nested classes whose type alone signals the Bluetooth state.
 */
package net.jaltavo.proximity.sdk.core.bus.beacon

class BluetoothEvent {
    class OFF
    class ON
}

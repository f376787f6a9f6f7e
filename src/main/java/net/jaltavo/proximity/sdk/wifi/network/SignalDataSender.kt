package net.jaltavo.proximity.sdk.wifi.network

/**
 * Contract for delivering one batch of collected wifi signal data to the backend.
 */
interface SignalDataSender {
    fun send(signalData: SignalData)
}

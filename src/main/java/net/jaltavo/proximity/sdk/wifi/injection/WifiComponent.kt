/*
 * Dagger component, built from WifiAppModule, that fills the @Inject fields of WifiModule and
 * WifiScanReceiver.
 */
package net.jaltavo.proximity.sdk.wifi.injection

import dagger.Component

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.wifi.WifiModule
import net.jaltavo.proximity.sdk.wifi.detector.WifiScanReceiver

@Singleton
@Component(modules = [WifiAppModule::class])
interface WifiComponent {
    fun inject(module: WifiModule)
    fun inject(receiver: WifiScanReceiver)
}

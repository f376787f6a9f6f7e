/*
 * Declares the singleton-scoped Dagger graph built from AssetDependencyModule. Its
 * members-injection methods fill the @Inject fields of the asset module, the default detector and
 * the default handler.
 */
package net.jaltavo.proximity.sdk.asset.di

import dagger.Component

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.asset.AssetModule
import net.jaltavo.proximity.sdk.asset.detector.DefaultAssetDetector
import net.jaltavo.proximity.sdk.asset.handler.DefaultAssetHandler

@Component(modules = [AssetDependencyModule::class])
@Singleton interface AssetComponent {
    fun injectAssetModule(assetModule: AssetModule)
    fun injectAssetDetector(assetDetector: DefaultAssetDetector)
    fun injectAssetHandler(assetHandler: DefaultAssetHandler)
}

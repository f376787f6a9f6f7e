/*
 * Dagger component over SyncDependencyModule; inject fills the @Inject fields of SyncModule or
 * MetaDataSyncHandler, sharing one instance of each @Singleton binding.
 */
package net.jaltavo.proximity.sdk.sync.di

import dagger.Component

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.sync.SyncModule
import net.jaltavo.proximity.sdk.sync.network.MetaDataSyncHandler

@Singleton
@Component(modules = [(SyncDependencyModule::class)])
interface SyncComponent {

    fun inject(module: SyncModule)

    fun inject(target: MetaDataSyncHandler)

}

/*
 * Dagger graph, built from ConfigDependenciesModule, that fills the injectable properties of
 * ConfigModule.
 */
package net.jaltavo.proximity.sdk.config.di

import dagger.Component
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.config.ConfigModule

@Singleton
@Component(modules = [ConfigDependenciesModule::class])
interface ConfigComponent {
    fun inject(configModule: ConfigModule)
}

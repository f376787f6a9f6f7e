/*
 * Dagger singleton component, built from AnalyticsProvidersModule, that injects its bindings into
 * an AnalyticsModule.
 */
package net.jaltavo.proximity.sdk.analytics.di

import dagger.Component

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.analytics.AnalyticsModule

@Singleton
@Component(modules = arrayOf(AnalyticsProvidersModule::class))
interface AnalyticsComponent {
    fun inject(module: AnalyticsModule)
}

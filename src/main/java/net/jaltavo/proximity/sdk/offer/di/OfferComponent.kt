/*
 * Dagger singleton component over OfferDaggerModule; its inject methods fill the @Inject fields of
 * the offer module and the preference cache.
 */
package net.jaltavo.proximity.sdk.offer.di

import dagger.Component

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.offer.OfferModule
import net.jaltavo.proximity.sdk.offer.preferences.SharedPrefsOfferCache

@Singleton
@Component(modules = arrayOf(OfferDaggerModule::class))
interface OfferComponent {
    fun inject(cache: SharedPrefsOfferCache)
    fun inject(offerModule: OfferModule)
}

/*
 * Dagger component that builds CoreModule's bindings and fills the @Inject members of the core
 * classes. Its @Singleton scope ties CoreModule's @Singleton providers to this component, so one
 * component yields one database, one Cupboard, one logger and one instance of each store. Each
 * inject overload names an exact concrete type, because Dagger generates a members-injector per
 * declared class. A class with no matching overload cannot be injected this way.
 */
package net.jaltavo.proximity.sdk.core.di

import dagger.Component
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.core.ProximityCore
import net.jaltavo.proximity.sdk.core.common.WakefulExecutor
import net.jaltavo.proximity.sdk.core.identity.PreferenceIdentityStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardAnalyticsRepository
import net.jaltavo.proximity.sdk.core.persistence.CupboardAreaRepository
import net.jaltavo.proximity.sdk.core.persistence.CupboardAssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.CupboardBeaconStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardDatabaseCleaner
import net.jaltavo.proximity.sdk.core.persistence.CupboardGeofenceStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardKeyValueStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardOfferStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardPlaceLookup
import net.jaltavo.proximity.sdk.core.persistence.CupboardPlaceStore
import net.jaltavo.proximity.sdk.core.persistence.CupboardWifiRepository
import net.jaltavo.proximity.sdk.core.persistence.cupboard.CupboardOpenHelper

@Singleton
@Component(modules = [CoreModule::class])
interface CoreComponent {
    /**
     * Called from ProximityCore's init block to fill the core's lateinit properties.
     */
    fun inject(target: ProximityCore)
    fun inject(target: PreferenceIdentityStore)
    /**
     * ProximityCore.platform creates a new WakefulExecutor on every read, and members injection
     * works per instance, so each of those objects has fields set only if this overload is called
     * on it.
     */
    fun inject(target: WakefulExecutor)
    fun inject(target: CupboardOpenHelper)
    /**
     * The Cupboard overloads from here down match classes that CoreModule builds with no-argument
     * constructors; their injected fields are set only when one of these calls is made on the
     * instance.
     */
    fun inject(target: CupboardPlaceStore)
    fun inject(target: CupboardWifiRepository)
    fun inject(target: CupboardAnalyticsRepository)
    fun inject(target: CupboardAreaRepository)
    fun inject(target: CupboardAssetGroupRepository)
    fun inject(target: CupboardBeaconStore)
    fun inject(target: CupboardKeyValueStore)
    fun inject(target: CupboardGeofenceStore)
    fun inject(target: CupboardOfferStore)
    fun inject(target: CupboardDatabaseCleaner)
    fun inject(target: CupboardPlaceLookup)
}

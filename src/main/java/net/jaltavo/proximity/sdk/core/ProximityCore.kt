/*
 * Holds the process-wide SDK core: one ProximityCore is created by init and returned by
 * getInstance. Construction first sets up CoreComponentHolder with the context and optional
 * logger. It then has Dagger fill every @Inject lateinit property, so all repositories come from
 * one component and share its singletons. init must run before getInstance, which otherwise throws
 * IllegalStateException. Later init calls only log a warning and keep the first instance and its
 * context.
 */
package net.jaltavo.proximity.sdk.core

import android.content.Context
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.WakefulExecutor
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore
import net.jaltavo.proximity.sdk.core.persistence.OfferStore
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup

/**
 * core implementation holding the injected sdk repositories
 */
class ProximityCore private constructor(context: Context, proximityLogger: ProximityLogger?) :
    ICore {
    @Inject
    override lateinit var logger: ProximityLogger

    @Inject
    override lateinit var gpsRepository: GeofenceStore

    @Inject
    override lateinit var areaRepository: AreaRepository

    @Inject
    override lateinit var syncRepository: PlaceStore

    @Inject
    override lateinit var beaconRepository: BeaconRepository

    /**
     * Injected like the others but not declared on ICore, so only code holding the concrete
     * ProximityCore can reach it.
     */
    @Inject
    lateinit var placeLookup: PlaceLookup

    @Inject
    lateinit var analyticsStore: AnalyticsStore

    @Inject
    override lateinit var offerRepository: OfferStore

    @Inject
    override lateinit var assetRepository: AssetGroupRepository

    @Inject
    override lateinit var wifiRepository: WifiLookup

    @Inject
    override lateinit var timer: Timer

    @Inject
    override lateinit var sdkPrefs: IdentityStore

    /**
     * A custom getter with no backing field, so every read constructs a fresh WakefulExecutor
     * instead of sharing one.
     */
    override val platform: TaskRunner
        get() = WakefulExecutor()

    /**
     * Injection must run before any injected property is touched; reading logger earlier
     * throws UninitializedPropertyAccessException.
     */
    init { // inject dependencies
        // Builds the component only if none exists yet; it must exist before getComponent() on the
        // next line, which otherwise throws NullPointerException.
        CoreComponentHolder.init(context, proximityLogger)
        CoreComponentHolder.getComponent().inject(this@ProximityCore)

        this.logger.trace(TAG, "core successfully initialized")
    }

    companion object {
        private val TAG: String = ProximityCore::class.java.simpleName

        @Volatile
        private var instance: ICore? = null

        fun getInstance(): ICore {
            if (instance == null) {
                throw IllegalStateException("Not initialized yet - did you call ICore.init()?")
            }
            return instance as ICore
        }

        /**
         *
         * @param context Android context
         * @param proximityLogger proximity sdk logger
         */
        fun init(context: Context, proximityLogger: ProximityLogger?) {
            if (instance != null) {
                // Returning here ignores the new context and logger; the first core and its
                // dependencies stay in use.
                instance?.logger?.warn(TAG, "CoreModule is already initialized!")
                return
            }

            // Assigned only after the constructor returns, so if injection throws, instance stays
            // null and a later init can try again.
            instance = ProximityCore(context, proximityLogger)
        }
    }
}

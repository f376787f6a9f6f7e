/*
 * Dagger module that supplies the core's Android context, shared preferences, logger, executor,
 * wake lock handler, event bus, the SQLCipher-encrypted Cupboard database and the Cupboard-backed
 * stores. Building the module reads the preferences file and loads SQLCipher's native libraries,
 * which the database provider depends on. @Singleton providers run once per CoreComponent.
 * Unscoped ones, such as the executor and wake lock handler, run again for every injection point.
 * The store bindings are getter properties that create no-argument Cupboard objects, and each of
 * them has a matching inject overload on CoreComponent.
 */
package net.jaltavo.proximity.sdk.core.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import de.greenrobot.event.EventBus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Singleton
import net.jaltavo.proximity.sdk.core.bus.ProximityBus
import net.jaltavo.proximity.sdk.core.common.PowerWakeLockHandler
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.identity.PreferenceIdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.logger.ProximityLoggerWrapper
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository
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
import net.jaltavo.proximity.sdk.core.persistence.DatabaseCleaner
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore
import net.jaltavo.proximity.sdk.core.persistence.KeyValueStore
import net.jaltavo.proximity.sdk.core.persistence.OfferStore
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup
import net.jaltavo.proximity.sdk.core.persistence.cupboard.CupboardOpenHelper
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics
import net.jaltavo.proximity.sdk.core.persistence.dao.DbArea
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAreaSignals
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroup
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroupBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetUuid
import net.jaltavo.proximity.sdk.core.persistence.dao.DbBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbGeofence
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOfferEvent
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPrefs
import net.jaltavo.proximity.sdk.core.persistence.dao.DbTrigger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbWifi
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import nl.littlerobots.cupboard.tools.sqlcipher.SQLCipherCupboardDatabase
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardBuilder
import nl.qbusict.cupboard.CupboardDatabase

/**
 * dependency injection
 */
@Module
class CoreModule(
    private val context: Context,
    private val proximityLogger: ProximityLogger?
) {

    private val tag = javaClass.simpleName
    private val databaseName = "proximity.db"
    private val databasePassword = "YOUR_DATABASE_PASSWORD"
    private val prefsName = "net_jaltavo_proximity_sdk_prefs"
    /**
     * Opened once in init and returned unchanged by provideSharedPreferences, so every consumer
     * shares this one SharedPreferences object.
     */
    private val prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // SQLCipher's native libraries must be loaded before any encrypted database is opened,
        // which provideDatabase does later.
        SQLiteDatabase.loadLibs(context)
    }

    @Provides
    fun provideContext(): Context {
        return context
    }

    @Provides
    fun provideSharedPreferences(): SharedPreferences {
        return prefs
    }

    @Provides
    @Singleton
    fun provideLogger(): ProximityLogger {
        // Runs once per component because of @Singleton; a null proximityLogger is passed to the
        // wrapper as is.
        ProximityLoggerWrapper.init(proximityLogger)
        return ProximityLoggerWrapper.getLogger()
    }

    @Provides
    fun provideWakeLockHandler(): WakeLockHandler {
        // Unscoped, so each injection receives a separate PowerWakeLockHandler.
        return PowerWakeLockHandler(context)
    }

    @Provides
    fun provideExecutorService(): ExecutorService {
        // Unscoped: every injection point gets its own single-thread executor, so tasks are
        // serialized only within one consumer's executor, not across consumers.
        return Executors.newSingleThreadExecutor()
    }

    @Provides
    @Singleton
    fun provideTimer(): Timer {
        return Timer()
    }


    @Provides
    @Singleton
    fun provideEventBus(): EventBus {
        // Delegates to ProximityBus.get(); the @Singleton scope means Dagger calls it once per
        // component.
        return ProximityBus.get()
    }

    @Provides
    @Singleton
    fun provideCupboardDatabase(): CupboardDatabase {
        // Being @Singleton, the database is opened once per component, with a helper created just
        // for it.
        return provideDatabase(CupboardOpenHelper(context, databaseName))
    }

    fun provideDatabase(helper: CupboardOpenHelper): CupboardDatabase {
        try {
            // Opens the file with databasePassword as the SQLCipher key; an SQLiteException here,
            // for example from a file that cannot be read with this key, is handled by deleting
            // the file.
            return SQLCipherCupboardDatabase(helper.getWritableDatabase(databasePassword)
            )
        } catch (e: SQLiteException) { // migrate to encrypted DB
            // Deleting the file discards every stored row, and the reopen creates a new empty
            // encrypted database. If this second open also throws, that exception leaves the
            // method, because the following catch covers only the try block.
            context.deleteDatabase(databaseName)
            val cupboardDb = SQLCipherCupboardDatabase(
                helper.getWritableDatabase(databasePassword)
            )
            proximityLogger?.debug(tag, "deleted old database, migrated to encrypted sqlite")
            return cupboardDb
        } catch (ex: Exception) {
            // Any other exception is only logged, and control then falls through to the
            // IllegalStateException below.
            proximityLogger?.error(tag, "error loading database: %s", ex.message)
        }
        // Logging uses the raw proximityLogger, so when it is null nothing is recorded before the
        // throw.
        proximityLogger?.error(tag, "Unable to create any database!")
        throw IllegalStateException("Unable to create any correct database")
    }

    @Provides
    @Singleton
    fun provideCupboard(): Cupboard {
        // useAnnotations lets Cupboard read annotations on the entity classes when it maps their
        // fields to columns.
        val cupboard = CupboardBuilder()
            .useAnnotations()
            .build()
        // Each of the 14 entity classes must be registered before the stores can read or write it,
        // so a new entity type needs its own register call here.
        cupboard.register(DbPlace::class.java)
        cupboard.register(DbArea::class.java)
        cupboard.register(DbAreaSignals::class.java)
        cupboard.register(DbGeofence::class.java)
        cupboard.register(DbBeacon::class.java)
        cupboard.register(DbWifi::class.java)
        cupboard.register(DbAnalytics::class.java)
        cupboard.register(DbOffer::class.java)
        cupboard.register(DbTrigger::class.java)
        cupboard.register(DbAssetUuid::class.java)
        cupboard.register(DbAssetGroup::class.java)
        cupboard.register(DbAssetGroupBeacon::class.java)
        cupboard.register(DbPrefs::class.java)
        cupboard.register(DbOfferEvent::class.java)
        return cupboard
    }

    @get:Provides
    @get:Singleton
    val gpsRepository: GeofenceStore
        get() = CupboardGeofenceStore()

    @get:Provides
    @get:Singleton
    val areaRepository: AreaRepository
        get() = CupboardAreaRepository()

    @get:Provides
    @get:Singleton
    val syncRepository: PlaceStore
        get() = CupboardPlaceStore()

    @get:Provides
    @get:Singleton
    val placeLookup: PlaceLookup
        get() = CupboardPlaceLookup()

    @get:Provides
    @get:Singleton
    val beaconRepository: BeaconRepository
        get() = CupboardBeaconStore()

    @get:Provides
    @get:Singleton
    val analyticsStore: AnalyticsStore
        get() = CupboardAnalyticsRepository()

    @get:Provides
    @get:Singleton
    val offerRepository: OfferStore
        get() = CupboardOfferStore()

    @get:Provides
    @get:Singleton
    val assetRepository: AssetGroupRepository
        get() = CupboardAssetGroupRepository()

    @get:Provides
    @get:Singleton
    val wifiRepository: WifiLookup
        get() = CupboardWifiRepository()

    @get:Provides
    @get:Singleton
    val databaseCleaner: DatabaseCleaner
        get() = CupboardDatabaseCleaner()

    @get:Provides
    @get:Singleton
    val sdkPrefs: IdentityStore
        get() = PreferenceIdentityStore()

    @get:Provides
    @get:Singleton
    val keyValueStore: KeyValueStore
        get() = CupboardKeyValueStore()
}

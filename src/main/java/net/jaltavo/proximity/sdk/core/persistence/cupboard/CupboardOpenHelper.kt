/*
 * Opens an SQLCipher-encrypted database at schema version 6 and has Cupboard build or evolve the
 * tables for its registered entity classes. Construction injects the Cupboard instance and logger,
 * and the platform helper later calls onCreate for a new file or onUpgrade for an older one. Both
 * wrap the raw handle in SQLCipherCupboardDatabase before passing it to Cupboard. onCreate builds
 * the tables plus the lookup indexes, while onUpgrade walks the numbered migrations in ascending
 * order. Raw SQL names tables after entity classes such as DbBeacon and DbArea.
 */
package net.jaltavo.proximity.sdk.core.persistence.cupboard

import android.content.Context

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper

import nl.littlerobots.cupboard.tools.sqlcipher.SQLCipherCupboardDatabase
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase

/**
 * uses cupboard to initialize tables in encrypted database
 */
open class CupboardOpenHelper(context: Context, databaseName: String) : SQLiteOpenHelper(context, databaseName, null, 6) {


    /**
     * Both lateinit fields are filled in init, after the SQLiteOpenHelper constructor, which does
     * not open the database, so they are set before any onCreate or onUpgrade call.
     */
    @Inject
    lateinit var cupboard: Cupboard

    @Inject
    lateinit var logger: ProximityLogger

    private val tag = CupboardOpenHelper::class.java.simpleName

    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    private fun migrateFrom1To2(database: CupboardDatabase) {
        try {

            // Dropping and recreating Cupboard's tables discards every stored row, so a version 1
            // database arrives at version 2 empty.
            cupboard.withDatabase(database).dropAllTables()
            cupboard.withDatabase(database).createTables()

            // index for faster queries by tile name
            database.execSQL("CREATE INDEX IF NOT EXISTS tile_name_index ON DbTile (name)")

            database.execSQL("CREATE INDEX IF NOT EXISTS place_tile_index ON DbPlace (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS area_tile_index ON DbArea (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS geofence_tile_index ON DbGeofence (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS beacon_tile_index ON DbBeacon (tileName)")

            // SQLite treats a null in any indexed column as distinct, so only rows with the same
            // non-null uuid, major and minor conflict.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS combined_id_index ON DbBeacon (uuid, major, minor)")

        } catch (e: Exception) {
            // Errors are logged and rethrown, so the upgrade is rolled back and the database keeps
            // its old version.
            logger.error(tag, "failed to migrate from 1 to 2 with cause: %s", e.message)
            throw e
        }
    }

    private fun migrateFrom2To3(database: CupboardDatabase) {
        try {
            cupboard.withDatabase(database).upgradeTables()
        } catch (e: Exception) {
            // From this step on, failures are only logged, so onUpgrade continues and the database
            // still reaches version 6 with whatever schema resulted.
            logger.error(tag, "failed to migrate from 2 to 3 with cause: %s", e.message)
        }
    }

    private fun migrateFrom3To4(database: CupboardDatabase) {
        try {
            // DbTile and its rows are removed before upgradeTables, which creates missing tables
            // and adds missing columns for the entities Cupboard has registered.
            database.execSQL("DROP TABLE IF EXISTS DbTile;")
            cupboard.withDatabase(database).upgradeTables()

            database.execSQL("CREATE INDEX IF NOT EXISTS wifi_tile_index ON DbWifi (tileName)")
        } catch (e: Exception) {
            logger.error(tag, "failed to migrate from 3 to 4 with cause: %s", e.message)
        }
    }

    private fun migrateFrom4To5(database: CupboardDatabase) {
        try {
            cupboard.withDatabase(database).upgradeTables()
        } catch (e: Exception) {
            logger.error(tag, "failed to migrate from 4 to 5 with cause: %s", e.message)
        }
    }

    private fun migrateFrom5To6(database: CupboardDatabase) {
        try {
            cupboard.withDatabase(database).upgradeTables()
        } catch (e: Exception) {
            logger.error(tag, "failed to migrate from 5 to 6 with cause: %s", e.message)
        }
    }

    /**
     * Called only from onCreate; this set has wifi_tile_index but not the DbTile tile_name_index
     * from the version 2 step.
     */
    private fun createIndexes(database: CupboardDatabase) {
        try {

            database.execSQL("CREATE INDEX IF NOT EXISTS place_tile_index ON DbPlace (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS area_tile_index ON DbArea (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS geofence_tile_index ON DbGeofence (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS beacon_tile_index ON DbBeacon (tileName)")
            database.execSQL("CREATE INDEX IF NOT EXISTS wifi_tile_index ON DbWifi (tileName)")

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS combined_id_index ON DbBeacon (uuid, major, minor)")

        } catch (e: Exception) {
            // A failure skips the statements after the failing one, yet onCreate still completes
            // and the new database keeps the indexes made so far.
            logger.error(tag, "failed to create indexes: %s", e.message)
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        val database = SQLCipherCupboardDatabase(db)
        cupboard.withDatabase(database).createTables()
        createIndexes(database)
    }

    /**
     * Each step runs when oldVersion is below its target, so a version 1 database passes through
     * every migration in order. A failing step is logged and the rest still run, except a failure
     * moving from 1 to 2, which stops the upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // For example, oldVersion 3 and newVersion 6 skip the first two blocks and run the 3 to 4,
        // 4 to 5 and 5 to 6 steps; newVersion is only logged.
        logger.debug(tag, "upgrade table from version %d to %d", oldVersion,  newVersion)
        val database = SQLCipherCupboardDatabase(db)

        // upgrade for version 2
        if (oldVersion < 2) {
            migrateFrom1To2(database)
        }

        // upgrade for version 3
        if (oldVersion < 3) {
            migrateFrom2To3(database)
        }

        // upgrade for version 4
        if (oldVersion < 4) {
            migrateFrom3To4(database)
        }

        // upgrade for version 5
        if (oldVersion < 5) {
            migrateFrom4To5(database)
        }

        // upgrade for version 6
        if (oldVersion < 6) {
            migrateFrom5To6(database)
        }
    }

    companion object

}

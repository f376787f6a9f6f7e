/*
 * Room database whose only table holds BeaconBatteryScanEntity rows, at schema version 2.
 */
package com.brinovo.android.backspin.scan.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity

@Database(entities = [BeaconBatteryScanEntity::class], version = 2)
abstract class ScanDatabase : RoomDatabase() {

    companion object {}

    abstract fun beaconBatteryScanDao(): BeaconBatteryScanDao

}

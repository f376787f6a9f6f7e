/*
 * Builds the Room database that holds analytics events and exposes its DAO; a name such as
 * analytics yields the file analytics.db.
 */
package com.brinovo.android.backspin.analytics.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity

@Database(entities = [AnalyticsEventEntity::class], version = 1)
internal abstract class AnalyticsDatabase : RoomDatabase() {

    abstract fun analyticsDao(): AnalyticDao

    companion object {

        fun create(context: Context, name: String): AnalyticsDatabase {
            // A schema version change drops and recreates the tables, losing stored events, and
            // main-thread queries are permitted.
            return Room
                .databaseBuilder(context, AnalyticsDatabase::class.java, "$name.db")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }
    }
}

/*
 * Room access to the Event table: single and full reads, inserts that overwrite any row sharing
 * the same primary key, and deletes of chosen rows or of the whole table, each running
 * synchronously and returning its result directly.
 */
package com.brinovo.android.backspin.analytics.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity

@Dao
internal interface AnalyticDao {

	/**
	 * Returns null when no row has this id.
	 */
	@Query("SELECT * FROM Event WHERE id = :id")
	fun getEventById(id: Int): AnalyticsEventEntity?

	@Query("SELECT * FROM Event")
	fun getAllEvents(): List<AnalyticsEventEntity>

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertEvents(events: List<AnalyticsEventEntity>): LongArray

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(events: AnalyticsEventEntity): Long

	/**
	 * Deletes the given events by id; events stored since they were read stay.
	 */
	@Delete
	fun delete(events: List<AnalyticsEventEntity>)

	@Query("DELETE FROM Event")
	fun deleteAll()
}

/*
 * Local storage backed by a Room DAO for events and SharedPreferences for the last upload time.
 * Each method runs its DAO or preference call synchronously and then invokes the callback, so the
 * result arrives before the method returns.
 */
package com.brinovo.android.backspin.analytics.data.source

import android.content.SharedPreferences

import com.brinovo.android.backspin.analytics.data.AnalyticDao
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.android.backspin.common.data.error.DataError

internal class AnalyticsLocalDataSource(private val analyticDao: AnalyticDao,
                                            private val sharedPreferences: SharedPreferences)
	:AnalyticsDataSource.Local {

	override fun insert(event: AnalyticsEventEntity, callback: InsertDataCallback) {
		// Room returns the new row id; a value of zero or less is reported as a failed insert.
		if(analyticDao.insert(event) > 0){
			callback.onSuccess()
		}else{
			callback.onFailed(DataError.FAIL_TO_INSERT_ANALYTICS_EVENT)
		}
	}

	override fun get(callback: GetCallback<List<AnalyticsEventEntity>>) {
		val events = analyticDao.getAllEvents()

		// An empty table is reported as NO_LOCAL_ANALYTICS_EVENTS_FOUND rather than delivered as
		// an empty list.
		if(events.isNotEmpty()){
			callback.onLoaded(events)
		}else{
			callback.onDataNotAvailable(DataError.NO_LOCAL_ANALYTICS_EVENTS_FOUND)
		}
	}

	override fun getUploadTimestamp(): Long{
		// Returns 0 when no upload time has been stored.
		return sharedPreferences.getLong("upload_timestamp", 0)
	}

	override fun insertUploadTimestamp(uploadTimestamp: Long, callback: InsertDataCallback) {
		// apply writes to disk in the background but updates the in-memory value at once, so the
		// read-back sees it; a timestamp of 0 or less is therefore reported as
		// FAIL_TO_INSERT_UPLOAD_TIME.
		sharedPreferences.edit().putLong("upload_timestamp", uploadTimestamp).apply()

		// Read back the stored value to confirm the write
		if(getUploadTimestamp() > 0){
			callback.onSuccess()
		}else {
			callback.onFailed(DataError.FAIL_TO_INSERT_UPLOAD_TIME)
		}
	}

	override fun getById(id: Int, callback: GetCallback<AnalyticsEventEntity>) {
		val events = analyticDao.getEventById(id)

		// An id with no row yields NO_LOCAL_ANALYTICS_EVENT_FOUND.
		if(events != null){
			callback.onLoaded(events)
		}else{
			callback.onDataNotAvailable(DataError.NO_LOCAL_ANALYTICS_EVENT_FOUND)
		}
	}

	override fun delete(callback: DeleteDataCallback) {
		// Success is reported unconditionally once the DAO call returns.
		analyticDao.deleteAll()

		callback.onSuccess()
	}

	override fun delete(events: List<AnalyticsEventEntity>, callback: DeleteDataCallback) {
		// Onsuccess follows without checking how many of the given events were actually removed.
		analyticDao.delete(events)

		callback.onSuccess()
	}
}

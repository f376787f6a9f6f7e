/*
 * Contracts for analytics storage: Local covers event persistence, the last upload timestamp and
 * deletion, Remote covers uploading a batch, and the outer interface is what use cases call.
 * Results travel through callbacks except getUploadTimestamp, which returns its value directly.
 */
package com.brinovo.android.backspin.analytics.data.source

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback

interface AnalyticsDataSource {

	interface Local {
		fun insert(event: AnalyticsEventEntity, callback: InsertDataCallback)

		fun get(callback: GetCallback<List<AnalyticsEventEntity>>)

		fun getUploadTimestamp(): Long

		fun insertUploadTimestamp(uploadTimestamp : Long, callback: InsertDataCallback)

		fun getById(id: Int, callback: GetCallback<AnalyticsEventEntity>)

		/**
		 * Without a list this removes every event; the overload below removes only the events
		 * given.
		 */
		fun delete(callback: DeleteDataCallback)

		fun delete(events: List<AnalyticsEventEntity>, callback: DeleteDataCallback)
	}

	interface Remote {

		fun upload(events: List<AnalyticsEventEntity>, callback: UploadCallback)
	}

	/**
	 * currentTime is in milliseconds, as DispatchAnalyticsEvents passes
	 * System.currentTimeMillis().
	 */
	fun dispatch(currentTime: Long, sendInterval: Long, callback: DispatchCallback)
	
	fun insert(event: AnalyticsEventEntity, callback: InsertDataCallback)

	fun get(callback: GetCallback<List<AnalyticsEventEntity>>)

	fun getById(id: Int, callback: GetCallback<AnalyticsEventEntity>)
}

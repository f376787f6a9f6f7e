/*
 * Runs scheduled jobs and reports their progress as Message codes to a Messenger handed over in
 * the start intent. onStartCommand stores that Messenger, so it must run before a job for reports
 * to arrive. For job 1001, onStartJob sends 0 at once, then after the work duration sends 2 on API
 * 24+ or 1 otherwise, and finishes the job. Job 1002 sends only 3, and onStopJob sends 1 on API
 * 24+. Every report goes through sendMessage, which only logs when no Messenger is stored.
 */
package com.brinovo.android.backspin.scan.battery

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.support.annotation.RequiresApi

import com.brinovo.android.backspin.common.log.Logger

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class BeaconBatteryJobService : JobService() {

    private var messenger: Messenger? = null

    override fun onCreate() {
        super.onCreate()
        val message = "Beacon battery scan service created"
        Logger.Scan.i(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        val message = "Beacon battery scan service destroyed"
        Logger.Scan.i(message)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A later start intent replaces the stored Messenger, and an intent without the extra
        // clears it to null.
        messenger = intent.getParcelableExtra("com.brinovo.android.backspin.scan.MESSENGER_INTENT_KEY")
        return Service.START_NOT_STICKY
    }

    override fun onStartJob(params: JobParameters): Boolean {
        var message = "on start job: ${params.jobId}"
        Logger.Scan.i(message)

        params.let { jobParams ->
            if (jobParams.jobId == 1001) {
                // report the start now and the end once the work duration has passed
                sendMessage(0, jobParams.jobId)

                // Bundle.getLong gives 0 when the key is missing, so the end report is then posted
                // without delay.
                val duration = jobParams.extras.getLong("com.brinovo.android.backspin.scan.WORK_DURATION_KEY")
                // Handler() uses the current thread's Looper, which for onStartJob is the main
                // thread.
                Handler().postDelayed({
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sendMessage(2, jobParams.jobId)
                    } else {
                        sendMessage(1, jobParams.jobId)
                    }

                    // Passing false asks the scheduler not to reschedule this job.
                    jobFinished(jobParams, false)
                }, duration)
            } else if (jobParams.jobId == 1002) {
                sendMessage(3, jobParams.jobId)
            }
        }

        // Returning true keeps the job active until jobFinished is called for it.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sendMessage(1, params.jobId)
        }

        val message = "on stop job: ${params.jobId}"
        Logger.Scan.i(message)

        return false
    }

    /**
     * obj carries the job id, so the receiver can tell 1001 reports from 1002 reports.
     */
    private fun sendMessage(what: Int, obj: Any?) {
        messenger?.let {
            val message = Message.obtain()
            message.what = what
            message.obj = obj
            try {
                it.send(message)
            } catch (e: RemoteException) {
                val exceptionMessage = "Error passing beacon battery scan service object back to activity."
                Logger.Scan.e(exceptionMessage)
            }
        } ?: kotlin.run {
            val message = "Beacon battery scan service is bound, not started. There's no callback to send a message to."
            Logger.Scan.d(message)
        }
    }
}

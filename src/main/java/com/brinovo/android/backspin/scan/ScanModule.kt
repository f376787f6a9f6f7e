/*
 * Manages a single beacon-scanning instance: init wires an AndroidBeaconLibraryScanner to report
 * raw entries back into onBeaconScan, and start builds a BeaconController that turns those entries
 * into per-config results. Each batch is copied to raw listeners, optionally replaced by the
 * faker's snapshot, processed by the controller, then delivered to the listeners registered under
 * each config identifier. When the default config enables battery scanning on Lollipop or later,
 * start also launches BeaconBatteryJobService with a Messenger to a MessageHandler and schedules
 * scan and upload jobs, which the handler re-arms. Call order matters: init, then start, before
 * anything reads the controller.
 */
package com.brinovo.android.backspin.scan

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.arch.persistence.room.Room
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.PersistableBundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import com.brinovo.android.backspin.common.BaseModule
import com.brinovo.android.backspin.common.config.ConnectionConfigInternal
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.Beacon
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer
import com.brinovo.android.backspin.common.utils.GsonUtil
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler
import com.brinovo.android.backspin.scan.altbeacon.AndroidBeaconLibraryScanner
import com.brinovo.android.backspin.scan.beacon.BeaconController
import com.brinovo.android.backspin.scan.battery.BeaconBatteryJobService
import com.brinovo.android.backspin.scan.battery.BatteryScanner
import com.brinovo.android.backspin.scan.config.ScanConfigInternal
import com.brinovo.android.backspin.scan.data.SaveBeaconBatteryScansUseCase
import com.brinovo.android.backspin.scan.data.ScanDatabase
import com.brinovo.android.backspin.scan.data.UploadBeaconBatteryScansUseCase
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanLocalDataSource
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanRemoteDataSource
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanRepository
import com.brinovo.android.backspin.scan.listener.BeaconScanner
import com.brinovo.android.backspin.scan.listener.OnBackgroundModeChangedListener
import com.brinovo.android.backspin.scan.listener.RawScanUpdateListener
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity
import com.brinovo.android.backspin.scan.model.BeaconScanData
import com.brinovo.android.backspin.scan.model.BeaconScanEntry
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.brinovo.android.backspin.scan.util.getCurrentOrFakedTimeMillis
import okhttp3.OkHttpClient
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.BeaconTransmitter
import java.util.LinkedList

/**
 * Implementing RawScanUpdateListener lets the module register itself as the scanner's listener in
 * init; the private constructor leaves init as the only way to create it.
 */
class ScanModule private constructor() : BaseModule(), RawScanUpdateListener {

    /**
     * Set on each start call, including one that then fails a platform check.
     */
    private var beacons: List<Beacon>? = null
    private var beaconScanner: BeaconScanner? = null
    /**
     * True between a successful start and stop; it guards both against repeated calls.
     */
    private var started: Boolean = false
    /**
     * Last value handed to setFrequency, kept even when it is neither 1 nor 2 and so changed no
     * mode.
     */
    private var frequency: Int = 0
    /**
     * Assigned by resetConfig during init; the "default" entry must stay present because destroy,
     * start, stop and the job schedulers dereference getConfig() with !!.
     */
    private lateinit var configs: MutableMap<String, ScanConfigInternal>
    /**
     * Listener lists keyed by config identifier; a key may exist here without a config and the
     * other way round.
     */
    private val scanUpdateListeners: MutableMap<String, MutableList<ScanUpdateListener>> = HashMap()
    private val rawScanUpdateListeners: MutableList<RawScanUpdateListener> = LinkedList()
    private val backgroundModeListeners: MutableList<OnBackgroundModeChangedListener> = LinkedList()

    /**
     * Assigned only in start, so getCurrentBeaconScanResults, getCurrentBeaconScanData and
     * onBeaconScan throw UninitializedPropertyAccessException if reached before the first start.
     */
    private lateinit var scanManager: BeaconController
    private var entryFaker: ScanEntryFaker? = null

    /**
     * Non-null from startAdvertising until stopAdvertising or a failed start clears it.
     */
    private var beaconTransmitter: BeaconTransmitter? = null

    /**
     * This field and the battery scanner and job component below are filled in start only when
     * battery scanning is enabled on Lollipop or later; jobComponent is read with !! by the job
     * scheduling functions.
     */
    private var batteryHandler: MessageHandler? = null
    private var batteryScanner: BatteryScanner? = null
    private lateinit var connectionConfig: ConnectionConfigInternal
    private var jobComponent: ComponentName? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that calls start, so start must
     * run on a thread that has one; messages arrive through the Messenger placed in the service
     * intent.
     */
    private class MessageHandler(private val scanRepository: BeaconBatteryScanRepository) : Handler() {

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_BEACON_BATTERY_SCAN_START -> {
                    // Reads the live singleton rather than a captured module, so a message
                    // arriving after destroy finds instance null and does nothing.
                    val scanner = instance?.batteryScanner
                    if (instance != null && scanner != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // The battery scan is given the current BeaconController.
                        scanner.startScan(instance!!.scanManager)
                    }
                }

                MSG_BEACON_BATTERY_SCAN_STOP -> {
                    val scanner = instance?.batteryScanner
                    if (instance != null && scanner != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // The collected entities arrive through this callback; an empty batch is
                        // only logged and nothing is stored.
                        scanner.stopScan(object : BatteryScanner.ResultCallback {

                            override fun onResults(scans: List<BeaconBatteryScanEntity>) {
                                if (scanRepository != null) {
                                    if (scans.isEmpty()) {
                                        Logger.Scan.d("no battery levels were scanned in the last interval")
                                    } else {
                                        // Saving runs through the shared UseCaseHandler; the
                                        // callback only logs, and nothing retries the save here.
                                        UseCaseHandler.getInstance().execute(
                                                SaveBeaconBatteryScansUseCase(scanRepository),
                                                SaveBeaconBatteryScansUseCase.RequestValues(scans),
                                                object : UseCase.UseCaseCallback<SaveBeaconBatteryScansUseCase.Response> {
                                                    override fun onSuccess(result: SaveBeaconBatteryScansUseCase.Response) {
                                                        Logger.Scan.d("Save ${scans.size} beacon scans successful")
                                                    }

                                                    override fun onError(e: DataError) {
                                                        // Logging the error needs the module's context, so
                                                        // after destroy the error is ignored.
                                                        val module = instance ?: return
                                                        Logger.Scan.e(e.getMessage(module.applicationContext))
                                                    }
                                                })
                                    }
                                }
                            }
                        })
                    }
                }

                // Reschedules the scan job with the configured interval as its delay; a message
                // arriving after destroy reschedules nothing.
                MSG_BEACON_BATTERY_SCAN_RESCHEDULE -> {
                    val module = instance ?: return
                    scheduleScanJob(module.getConfig()!!.beaconBatteryScanIntervalMillis)
                }

                MSG_BEACON_BATTERY_UPLOAD -> {
                    // Both outcomes schedule the next upload, so the upload chain continues after
                    // failures as long as the module exists.
                    UseCaseHandler.getInstance().execute(
                            UploadBeaconBatteryScansUseCase(scanRepository),
                            UploadBeaconBatteryScansUseCase.RequestValues(),
                            object : UseCase.UseCaseCallback<UploadBeaconBatteryScansUseCase.Response> {
                                override fun onSuccess(result: UploadBeaconBatteryScansUseCase.Response) {
                                    Logger.Scan.d("Upload beacon scans successful")
                                    // The guard matters because scheduleUploadJob dereferences
                                    // instance with !!.
                                    if (instance != null) {
                                        scheduleUploadJob()
                                    }
                                }

                                override fun onError(e: DataError) {
                                    // Returning here also skips rescheduling, so an upload that
                                    // fails after destroy ends the chain.
                                    val module = instance ?: return
                                    Logger.Scan.e(e.getMessage(module.applicationContext))
                                    scheduleUploadJob()
                                }
                            })
                }
            }
        }
    }

    /**
     * Stops scanning and the battery jobs and destroys the module.
     */
    @Synchronized
    override fun destroy() {
        // Stopping first cancels the jobs and halts the scanner through the normal path.
        if (started) {
            stop()
        }

        // Runs even when stop was not needed, so jobs from an earlier start are still cancelled
        // and the service is stopped.
        if (getConfig()!!.isBeaconBatteryScanEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelAllJobs()
            applicationContext.stopService(Intent(applicationContext, BeaconBatteryJobService::class.java))
        }

        // Clearing the singleton lets init run again and makes pending handler messages and
        // callbacks see no module.
        instance = null
        super.destroy()
    }

    /**
     * Starts scanning for provided beacons.
     *
     * @param beacons the beacons to scan for
     */
    fun start(beacons: List<Beacon>, cryptoV2KeyContainer: CryptoV2KeyContainer) {

        // A second start while running is only logged; it does not replace the beacons or key
        // container.
        if (started) {
            Logger.Scan.w("scan already started")
            return
        }
        Logger.Scan.i("start scan")

        this.beacons = beacons

        // check version compatibility
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Each failed check throws before started is set, so the module stays stopped and
            // start can be called again.
            throw UnsupportedOperationException("requires Android 4.3")
        }

        // check for Bluetooth LE support
        if (!applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw UnsupportedOperationException("requires Bluetooth LE")
        }

        // check of permissions
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            throw UnsupportedOperationException("insufficient permissions")
        }

        // A new controller per start, so state from a previous run is not carried over.
        scanManager = BeaconController(beacons, cryptoV2KeyContainer)
        // started is set only after the scanner starts, so an exception from it leaves the flag
        // false.
        beaconScanner!!.start()

        started = true

        // The battery setup below reads connectionConfig, which init assigns.
        if (getConfig()!!.isBeaconBatteryScanEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val bluetoothManager = applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            batteryScanner = BatteryScanner(bluetoothManager)

            val okHttpClient = OkHttpClient.Builder().build()
            val gson = GsonUtil.gson
            // fallbackToDestructiveMigration makes Room drop and recreate the database, losing
            // stored scans, when its schema version changes without a migration.
            val scanDatabase = Room.databaseBuilder(applicationContext, ScanDatabase::class.java, "beaconscans" + ".db")
                    .fallbackToDestructiveMigration()
                    .build()
            val scanRepository = BeaconBatteryScanRepository(
                    BeaconBatteryScanRemoteDataSource(okHttpClient, gson, connectionConfig.host, connectionConfig.authKey),
                    BeaconBatteryScanLocalDataSource(scanDatabase.beaconBatteryScanDao()))

            // jobComponent must be set before the scheduling calls below, which read it with !!.
            jobComponent = ComponentName(applicationContext, BeaconBatteryJobService::class.java)
            batteryHandler = MessageHandler(scanRepository)
            val batteryServiceIntent = Intent(applicationContext, BeaconBatteryJobService::class.java)
            // The Messenger gives the service a way to post the MSG_ codes back into
            // batteryHandler.
            batteryServiceIntent.putExtra(MESSENGER_INTENT_KEY, Messenger(batteryHandler))
            applicationContext.startService(batteryServiceIntent)

            // On Android N and later a zero delay lets the first scan job run as soon as the
            // scheduler allows; on older versions the job is periodic and this delay is ignored.
            scheduleScanJob(0)
            // The first upload runs no sooner than one scan interval from now.
            scheduleUploadJob()
        }
    }

    /**
     * Stops scanning for beacons.
     */
    fun stop() {

        if (!started) {
            Logger.Scan.w("scan already stopped")
            return
        }
        Logger.Scan.i("stop scan")

        // Jobs are cancelled but the service and battery objects remain; the next start rebuilds
        // them.
        if (getConfig()!!.isBeaconBatteryScanEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelAllJobs()
        }

        beaconScanner!!.stop()
        started = false
    }

    fun isStarted(): Boolean {
        return started
    }

    fun isInBackgroundMode(): Boolean {
        // False when no scanner exists.
        return beaconScanner?.isInBackgroundMode ?: false
    }

    /**
     * Synchronized on the module, as are destroy and the faker accessors, so a batch cannot
     * interleave with destroy or a faker swap.
     */
    @Synchronized
    public override fun onBeaconScan(scans: List<BeaconScanEntry>) {

        // no-op if the module was already destroyed
        if (isDestroyed) {
            return
        }

        // The toList snapshot lets raw listeners add or remove raw listeners during their
        // callback; each listener receives its own list of entries constructed from the originals.
        rawScanUpdateListeners.toList().forEach {
            val copies = LinkedList<BeaconScanEntry>()
            scans.forEach { copies.add(BeaconScanEntry(it)) }
            it.onBeaconScan(copies)
        }

        // inject faked entries
        val entries = entryFaker?.let {
            // The faker's inject sees the real scans and its current snapshot entries replace
            // them; if there is no faker, or the snapshot or its entry list is null, the real
            // scans are used.
            it.inject(scans)
            it.currentSnapshot?.scanEntries
        } ?: scans

        // update scan entries and notify the listeners of each config
        scanManager.processEntries(entries)

        // One timestamp serves every config, so all results of a batch are computed for the same
        // instant.
        val ts = getCurrentOrFakedTimeMillis()
        // Configs without a listener list under the same key, such as those added through the
        // two-argument addConfig with no listener added, are skipped by the notify step.
        for (identifier in configs.keys) {

            // Example: with configs "default" and "shop", two getResults calls run with the same
            // ts and each list goes only to that identifier's listeners.
            val results = scanManager.getResults(identifier, ts)
            notifyScanUpdateListeners(identifier, results)
        }
    }

    fun setFrequency(containingFrequency: Int) {
        // Example: 1 switches to background (low frequency), 2 to foreground (high frequency), and
        // 3 changes no mode but is still stored and returned by getScanFrequency.
        when (containingFrequency) {

            // low frequency
            1 -> {
                setBackgroundMode(true)
            }

            // high frequency
            2 -> {
                setBackgroundMode(false)
            }
        }

        frequency = containingFrequency
    }

    fun setBackgroundMode(inBackground: Boolean) {
        // Comparing with the scanner's current mode makes repeat calls no-ops, so listeners hear
        // only real changes.
        if (isInBackgroundMode() != inBackground) {

            if (inBackground) {
                Logger.Scan.i("switching to low frequency scan")

            } else {
                Logger.Scan.i("switching to high frequency scan")
            }

            // Requires the scanner, which init creates before its own setFrequency call.
            beaconScanner!!.setBackgroundMode(inBackground)
            for (listener in backgroundModeListeners) {
                listener.onBackgroundModeChanged(inBackground)
            }
        }
    }

    fun getBeaconScanner(): BeaconScanner? {
        return beaconScanner
    }

    fun getScanFrequency(): Int {
        return frequency
    }

    fun getCurrentBeaconScanResults(): List<BeaconScanResult> {
        // Reads the "default" identifier and uses the system clock, not
        // getCurrentOrFakedTimeMillis.
        return scanManager.getResults("default", System.currentTimeMillis())
    }

    fun getCurrentBeaconScanData(identifier: String): BeaconScanData {
        return scanManager.getScanData(identifier)
    }

    /*
     * Configuration
     */

    fun getConfigs(): MutableMap<String, ScanConfigInternal> {
        // Returns the live map, so a caller's changes affect what onBeaconScan iterates.
        return configs
    }

    fun getConfig(identifier: String): ScanConfigInternal? {
        return configs[identifier]
    }

    fun getConfig(): ScanConfigInternal? {
        return getConfig("default")
    }

    fun addConfig(identifier: String, config: ScanConfigInternal) {
        // Replaces any config under the same identifier and leaves listener lists untouched.
        configs[identifier] = config
    }

    /**
     * This overload also creates an empty listener list for the identifier.
     */
    fun addConfig(identifier: String): ScanConfigInternal {
        val config = ScanConfigInternal()
        addConfig(identifier, config)
        // Replaces any existing list, so listeners already added under this identifier are
        // dropped.
        scanUpdateListeners[identifier] = LinkedList()
        return config
    }

    fun removeConfig(identifier: String) {
        // The listener list stays, but with the config gone onBeaconScan no longer notifies it;
        // removing "default" makes the getConfig()!! callers throw.
        configs.remove(identifier)
    }

    fun resetConfig() {

        // A fresh map discards all configs and leaves only a new default; listener lists are kept.
        configs = HashMap()
        addConfig("default", ScanConfigInternal())
    }

    /*
     * ScanUpdateListeners
     */

    fun addScanUpdateListener(identifier: String, listener: ScanUpdateListener) {
        // Lists are created on demand, so listeners can be registered before their config exists.
        if (!scanUpdateListeners.containsKey(identifier)) {
            scanUpdateListeners[identifier] = LinkedList()
        }

        // No duplicate check: a listener added twice is called twice per batch, and one remove
        // takes out one occurrence.
        scanUpdateListeners.getValue(identifier).add(listener)
    }

    fun addScanUpdateListener(listener: ScanUpdateListener) {
        addScanUpdateListener("default", listener)
    }

    fun removeScanUpdateListener(identifier: String, listener: ScanUpdateListener): Boolean {
        // False when the identifier has no list or the listener is not in it.
        return scanUpdateListeners.containsKey(identifier) && scanUpdateListeners.getValue(identifier).remove(listener)
    }

    fun removeScanUpdateListener(listener: ScanUpdateListener): Boolean {
        return removeScanUpdateListener("default", listener)
    }

    private fun notifyScanUpdateListeners(identifier: String, scanResults: List<BeaconScanResult>) {
        // Copying to an array lets a listener unregister itself during onScanUpdate; identifiers
        // without a list are skipped.
        val listeners = scanUpdateListeners[identifier]?.toTypedArray<ScanUpdateListener>() ?: return
        for (listener in listeners) {
            listener.onScanUpdate(scanResults)
        }
    }

    /*
     * RawScanUpdateListener
     */

    fun addRawScanUpdateListener(listener: RawScanUpdateListener) {
        // Raw listeners get every batch before faking, whatever the configs are.
        rawScanUpdateListeners.add(listener)
    }

    fun removeRawScanUpdateListener(listener: RawScanUpdateListener): Boolean {
        return rawScanUpdateListeners.remove(listener)
    }

    /*
     * OnBackgroundModeChangedListener
     */

    fun addOnBackgroundModeChangedListener(listener: OnBackgroundModeChangedListener) {
        backgroundModeListeners.add(listener)
    }

    fun removeOnBackgroundModeChangedListener(listener: OnBackgroundModeChangedListener): Boolean {
        return backgroundModeListeners.remove(listener)
    }

    /*
     * Snapshot-Updates
     */
    @Synchronized
    fun getScanEntryFaker(): ScanEntryFaker? {
        return entryFaker
    }

    @Synchronized
    fun setScanEntryFaker(entryFaker: ScanEntryFaker?) {
        // Setting null turns faking off; the next batch then uses real scans.
        this.entryFaker = entryFaker
    }

    fun isFakingEntries(): Boolean {
        return entryFaker != null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun startAdvertising(uuid: String, majorId: Int, minorId: Int) {
        if (!isAdvertisingSupported()) {
            Logger.Scan.e("this device does not support beacon advertising")
            return
        }

        // Any existing transmitter is stopped and dropped so only one advertisement runs.
        stopAdvertising()

        // The major and minor values are passed as decimal strings for the second and third
        // identifiers.
        val beacon = org.altbeacon.beacon.Beacon.Builder()
                .setId1(uuid)
                .setId2(majorId.toString())
                .setId3(minorId.toString())
                .setManufacturer(0)
                .setTxPower(-59)
                .build()

        val beaconParser = BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24")
        // Kept in the field so stopAdvertising and isAdvertising can reach it.
        beaconTransmitter = BeaconTransmitter(applicationContext, beaconParser)

        beaconTransmitter!!.startAdvertising(beacon, object : AdvertiseCallback() {
            override fun onStartFailure(errorCode: Int) {
                // On failure the transmitter is cleared, so isAdvertising reports false
                // afterwards.
                stopAdvertising()
                Logger.Scan.e("Advertisement start failed with code: $errorCode")
            }

            override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
                Logger.Scan.i("Advertisement start succeeded.")
            }
        })
    }

    fun stopAdvertising() {
        if (beaconTransmitter != null) {
            // Only a started transmitter is told to stop, but the reference is cleared either way.
            if (beaconTransmitter!!.isStarted) {
                beaconTransmitter!!.stopAdvertising()
            }
            beaconTransmitter = null
        }
    }

    fun isAdvertising(): Boolean {
        // True as soon as a transmitter exists, before the start result arrives.
        return beaconTransmitter != null
    }

    fun isAdvertisingSupported(): Boolean {
        // Only a check result of 0 counts as supported.
        return BeaconTransmitter.checkTransmissionSupported(applicationContext) == 0
    }

    companion object {

        /**
         * Intent extra key under which start passes the Messenger to BeaconBatteryJobService.
         */
        const val MESSENGER_INTENT_KEY = "com.brinovo.android.backspin.scan.MESSENGER_INTENT_KEY"
        /**
         * Job extra key carrying the battery scan duration, set by scheduleScanJob.
         */
        const val WORK_DURATION_KEY = "com.brinovo.android.backspin.scan.WORK_DURATION_KEY"

        /**
         * Scan and upload use separate job ids so each can be replaced or cancelled on its own;
         * the MSG_ values are the what codes MessageHandler switches on.
         */
        const val JOB_BEACON_BATTERY_SCAN: Int = 1001
        const val MSG_BEACON_BATTERY_SCAN_START: Int = 0
        const val MSG_BEACON_BATTERY_SCAN_STOP: Int = 1
        const val MSG_BEACON_BATTERY_SCAN_RESCHEDULE: Int = 2

        const val JOB_BEACON_BATTERY_UPLOAD: Int = 1002
        const val MSG_BEACON_BATTERY_UPLOAD: Int = 3

        /**
         * The singleton read by the handler, the callbacks and every companion function below.
         */
        private var instance: ScanModule? = null

        @JvmStatic
        fun init(context: Context, connectionConfig: ConnectionConfigInternal) {
            // Only one module may exist until destroy clears instance.
            if (instance != null) {
                throw AlreadyInitializedError("ScanModule")
            }

            Logger.Scan.i("initializing scan-module")

            instance = ScanModule()
            instance!!.setContext(context)
            // Configs must exist before anything reads getConfig.
            instance!!.resetConfig()

            // initialize scanner
            instance!!.beaconScanner = AndroidBeaconLibraryScanner(context)
            // The scanner reports to this module, and it exists before setFrequency below because
            // setBackgroundMode dereferences it.
            instance!!.beaconScanner!!.setScanListener(instance!!)
            // Requests foreground (high frequency) mode; the scanner switches only if it currently
            // reports background mode.
            instance!!.setFrequency(2)

            // Assigned last, but read only in start.
            instance!!.connectionConfig = connectionConfig
        }

        @JvmStatic
        fun getInstance(): ScanModule? {
            return instance
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun scheduleUploadJob() {
            // Scheduling under the same id replaces a pending upload job, so repeated calls keep a
            // single one.
            val jobBuilder = JobInfo.Builder(JOB_BEACON_BATTERY_UPLOAD, instance!!.jobComponent!!)
            // Example: with a 600000 ms interval, the next upload runs no sooner than ten minutes
            // after scheduling.
            jobBuilder.setMinimumLatency(instance!!.getConfig()!!.beaconBatteryScanIntervalMillis)

            val jobScheduler = instance!!.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(jobBuilder.build())
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun scheduleScanJob(waitMillis: Long) {
            val jobBuilder = JobInfo.Builder(JOB_BEACON_BATTERY_SCAN, instance!!.jobComponent!!)
            // The scan job waits for some network connection before it runs.
            jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later each run is one-shot and the RESCHEDULE message arms the next;
                // older versions use a periodic job with the scan interval and ignore waitMillis.
                jobBuilder.setMinimumLatency(waitMillis)
            } else {
                jobBuilder.setPeriodic(instance!!.getConfig()!!.beaconBatteryScanIntervalMillis)
            }

            val jobPersistableBundle = PersistableBundle()
            // The scan duration travels in the job extras under WORK_DURATION_KEY.
            jobPersistableBundle.putLong(WORK_DURATION_KEY, instance!!.getConfig()!!.beaconBatteryScanDurationMillis)
            jobBuilder.setExtras(jobPersistableBundle)

            val jobScheduler = instance!!.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(jobBuilder.build())
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun cancelAllJobs() {
            val jobScheduler = instance!!.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Cancels this module's jobs, both the scan and the upload job.
            jobScheduler.cancel(JOB_BEACON_BATTERY_SCAN)
            jobScheduler.cancel(JOB_BEACON_BATTERY_UPLOAD)
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun finishJob(jobId: Int) {
            val jobScheduler = instance!!.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Cancels the given id only when the app has any pending job at all; with none,
            // nothing is called.
            if (jobScheduler.allPendingJobs.size != 0) {
                jobScheduler.cancel(jobId)
            }
        }
    }
}

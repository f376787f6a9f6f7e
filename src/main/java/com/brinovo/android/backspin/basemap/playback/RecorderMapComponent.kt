/*
 * Runs a waypoint recording session on the map. While idle, taps on the map add numbered
 * destination markers, and tapping one of those markers removes it. onCreateView inflates the
 * hidden control strip, then starts and binds the recorder service. start() shows the controls and
 * locks the screen orientation, and each button press records a timestamped ScanPosition for the
 * marker at index recordedPositions.size. stop() merges the recorded positions into the service's
 * results, notifies onStop and restores the saved orientation. service stays null until
 * onServiceConnected runs, so every use of it goes through ?.
 */
package com.brinovo.android.backspin.basemap.playback

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.brinovo.android.backspin.api.fingerprint.BaseRecorderService
import com.brinovo.android.backspin.basemap.BaseMapComponent
import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.R
import com.brinovo.android.backspin.basemap.camera.CameraPosition
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.model.position.LatLng
import com.brinovo.android.backspin.common.utils.android.GuiUtil
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil
import com.brinovo.android.backspin.position.PositionModule
import com.brinovo.android.backspin.scan.model.ScanPosition
import com.brinovo.android.backspin.scan.model.ScanResults

class RecorderMapComponent(mapFragment: BaseMapFragment) : BaseMapComponent(mapFragment) {

    lateinit var recordingText: TextView

    lateinit var wayPointButton: Button

    var service: BaseRecorderService? = null

    /**
     * Set to true by start() and cleared by the first accepted button press. While it is true, map
     * taps add markers, and the next press starts the service.
     */
    var waitingForFirstPosition: Boolean = false

    lateinit var controls: View

    /**
     * Holds the orientation that was requested before start() locked the screen, so stop() can put
     * it back. It stays null if start() ran without an attached activity.
     */
    private var lockedOrientation: Int? = null

    /**
     * Set only by stop(). It holds the service's results, or a new ScanResults if no service is
     * bound, with the recorded waypoints written in by index.
     */
    var lastScanResults: ScanResults? = null

    /**
     * Reads false until the service is bound.
     */
    val isRunning get() = service?.isRunning() ?: false

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The cast only succeeds for the in-process binder of the service bound in
            // onCreateView.
            service = (binder as BaseRecorderService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
        }
    }

    /**
     * Holds one entry per confirmed waypoint, in marker order. Its size is therefore the index of
     * the next marker to reach.
     */
    val recordedPositions = mutableListOf<ScanPosition>()

    /**
     * Only RecordingDestinationMarker instances count, and they keep the order of
     * mapFragment.markers. That order defines both the numbering and the order in which waypoints
     * are visited.
     */
    private fun getDestinationMarkers() =
        mapFragment.markers?.filterIsInstance<RecordingDestinationMarker>() ?: emptyList()

    override fun onCreateView(view: View) {
        super.onCreateView(view)

        // The !! operators throw if the fragment has no activity or the layout lacks the expected
        // views.
        val mapRecordView = mapFragment.activity?.layoutInflater?.inflate(R.layout.view_recorder, null)!!
        recordingText = mapRecordView.findViewById<TextView>(R.id.text)!!
        wayPointButton = mapRecordView.findViewById<Button>(R.id.button)!!.also {
            it.text = CONTROL_BUTTON_START
            it.setBackgroundColor(ThemeColorUtil.fetchAccentColor(context))
            it.setTextColor(Color.WHITE)
            it.setOnClickListener { clickWayPoint() }
        }
        mapFragment.mapContainer.addView(mapRecordView)
        // layoutParams is read only after addView, because inflating with a null root leaves the
        // view without layout params until it is added.
        mapRecordView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        controls = mapRecordView
        controls.visibility = View.GONE

        mapFragment.activity?.also {
            val intent = Intent(it, BaseRecorderService::class.java)
            // The service is started before it is bound, so it keeps running after unbindService
            // in onDestroyView.
            it.startService(intent)
            it.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mapFragment.activity?.unbindService(serviceConnection)
    }

    fun start() {
        // Fewer than two markers cannot form a route, so the user is asked to pick waypoints
        // first.
        recordingText.text = if (getDestinationMarkers().size < 2)
            CONTROL_TEXT_SELECT_SCENARIO
        else
            CONTROL_TEXT_GO_TO_FIRST_WAY_POINT
        waitingForFirstPosition = true
        recordedPositions.clear()
        controls.visibility = View.VISIBLE
        mapFragment.activity?.also {
            lockedOrientation = it.requestedOrientation
            GuiUtil.lockScreenOrientation(it)
        }
    }

    fun stop() {
        // Each recorded position is written into the results under its list index.
        lastScanResults = (service?.stop() ?: ScanResults()).also {
            recordedPositions.forEachIndexed { idx, scanPosition ->
                it.positions[idx] = scanPosition
            }
        }
        // The listener runs after lastScanResults is assigned, so it can read the finished
        // results.
        onStop?.onStop()
        lockedOrientation?.also { orientation ->
            mapFragment.activity?.also { it.requestedOrientation = orientation }
        }
    }

    /**
     * Example with three markers. The first press starts the service, records marker 0, sets the
     * "Next" text, greys marker 0 and enlarges marker 1. The second press records marker 1; the
     * size is now 2, so the button changes to "Finish". The third press records marker 2, the size
     * equals 3, and recording stops.
     */
    private fun clickWayPoint() {
        val destinationMarkers = getDestinationMarkers()
        if (waitingForFirstPosition) {
            if (destinationMarkers.size < 2) {
                Toast.makeText(context, CONTROL_TEXT_SELECT_SCENARIO, Toast.LENGTH_LONG).show()
                return
            }
            PositionModule.getInstance().setFakePosition(null)
            service?.start()
            waitingForFirstPosition = false
        }
        // stop() resets neither this list nor waitingForFirstPosition, so any press after the last
        // waypoint ends up here.
        if (recordedPositions.size >= destinationMarkers.size) {
            Toast.makeText(context, "did you pressed the button too often?", Toast.LENGTH_SHORT).show()
            stop()
            return
        }
        val waypointMarker = destinationMarkers[recordedPositions.size]
        recordedPositions += createScanPositionFromDestinationMarker(waypointMarker)
        if (recordedPositions.size == destinationMarkers.size - 1)
            wayPointButton.text = CONTROL_BUTTON_LAST
        else if (recordedPositions.size == destinationMarkers.size) {
            Toast.makeText(context, "last waypoint reached - recording stopped", Toast.LENGTH_SHORT).show()
            stop()
            return
        }
        else {
            recordingText.text = CONTROL_TEXT_GO_TO_NEXT_WAY_POINT
            wayPointButton.text = CONTROL_BUTTON_NEXT
        }
        waypointMarker.backgroundColor = Color.LTGRAY
        waypointMarker.big = false
        mapFragment.refreshMarker(waypointMarker)
        // This index is within range, because the branch where the size equals the marker count
        // has already returned.
        val nextMarker = destinationMarkers[recordedPositions.size]
        nextMarker.big = true
        mapFragment.refreshMarker(nextMarker)
        mapFragment.animateCamera(CameraPosition.builder().target(nextMarker.location).build(), 500)
    }

    override fun onMapClick(latLng: LatLng): Boolean {
        // If no service is bound, null == false evaluates to false, so markers can only be added
        // once the service is bound and idle.
        return if (service?.isRunning == false && waitingForFirstPosition) {
            recordingText.text = CONTROL_TEXT_GO_TO_FIRST_WAY_POINT
            mapFragment.addMarker(createRecordingDestinationMarker(latLng))
            mapFragment.selectMarker(null)
            true
        }
        else super.onMapClick(latLng)
    }

    /**
     * Arguments by position: backgroundColor -1, primary border and text color, and a number one
     * past the current count, so the new marker is numbered last.
     */
    fun createRecordingDestinationMarker(latLng: LatLng) =
            RecordingDestinationMarker(IndoorLocation( latLng, mapFragment.currentLevelNumber), -1,
                    ThemeColorUtil.fetchPrimaryColor(context), ThemeColorUtil.fetchPrimaryColor(context),
                    getDestinationMarkers().size + 1, false)

    override fun onSelectMarker(marker: IndoorMarker?): Boolean {
        // While not recording, tapping a destination marker deletes it instead of selecting it.
        return if (marker != null && service?.isRunning == false && marker is RecordingDestinationMarker) {
            mapFragment.removeMarker(marker)
            refreshMarkerNumbers()
            mapFragment.selectMarker(null)
            if (getDestinationMarkers().isEmpty())
                recordingText.text = CONTROL_TEXT_SELECT_SCENARIO
            true
        }
        else super.onSelectMarker(marker)
    }

    /**
     * Renumbers the markers from 1 in list order, so removing marker #2 of three turns #3 into #2.
     */
    fun refreshMarkerNumbers() {
        var idx = 0
        getDestinationMarkers().forEach {
            it.number = ++idx
        }
        mapFragment.refreshMarkers(getDestinationMarkers())
    }

    /**
     * The timestamp is wall-clock milliseconds stored as a Double, and the level is copied from
     * the marker's location.
     */
    fun createScanPositionFromDestinationMarker(marker: IndoorMarker) = ScanPosition(marker.location.latitude,
            marker.location.longitude, System.currentTimeMillis().toDouble(), marker.location.level)

    var onStop: OnRecorderStopListener? = null
}

/**
 * Called at the end of every stop(), whether the user finished the route or pressed the button too
 * often.
 */
interface OnRecorderStopListener {
    fun onStop()
}

package com.brinovo.android.backspin.basemap.playback

/**
 * Listener that is notified when the recorder stops.
 */
interface OnRecorderStopListener {

    /**
     * this function is called after the recording is stopped.
     */
    fun onStop()
}

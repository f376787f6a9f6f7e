/*
 * Holds the instruction texts shown in recordingText at each recording stage, and the waypoint
 * button labels, which go from Start to Next to Finish.
 */
package com.brinovo.android.backspin.basemap.playback

internal const val CONTROL_TEXT_SELECT_SCENARIO = "First select at least two desired way points by simply tapping the map"
internal const val CONTROL_BUTTON_START = "Start"

internal const val CONTROL_TEXT_GO_TO_FIRST_WAY_POINT = "Go to the first way point and press the button when you are " +
        "ready to start"

internal const val CONTROL_TEXT_GO_TO_NEXT_WAY_POINT = "Position recorded! Go to the next way point and press the " +
        "button"

internal const val CONTROL_BUTTON_NEXT = "Next"

/**
 * Shown once only one waypoint remains to be recorded.
 */
internal const val CONTROL_BUTTON_LAST = "Finish"

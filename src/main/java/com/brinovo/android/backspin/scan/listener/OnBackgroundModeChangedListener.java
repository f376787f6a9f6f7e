/*
 * Callback that receives the new background-mode flag when it changes.
 */
package com.brinovo.android.backspin.scan.listener;

public interface OnBackgroundModeChangedListener {

    void onBackgroundModeChanged(boolean inBackgroundMode);
}

/*
 * Callback that PositionFollowDefault invokes whenever its floating button is tapped.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow;

public interface PositionFollowClickListener {

    void onPositionFollowClicked();
}

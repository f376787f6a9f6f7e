package com.brinovo.android.backspin.basemap.view.levelswitch;

import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * @see LevelSwitcherDefault
 */
public interface LevelSwitchListener {

    /**
     * A level switch was requested.
     * @param newLevel the newly requested level
     */
    void onLevelSwitchRequested(Level newLevel);
}

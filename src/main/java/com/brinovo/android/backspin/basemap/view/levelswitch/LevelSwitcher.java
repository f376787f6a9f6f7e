package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.view.View;

import com.brinovo.android.backspin.common.model.navigation.Level;

import java.util.List;

/**
 * <p> This interface has to be implemented by the provider of an indoor map. </p>
 * <p>
 * <p> The interface determine which callbacks the evented level switcher will receive. </p>
 */
public interface LevelSwitcher {

    /**
     * Called when this evented level switcher is created. This is used to determine all possible
     * levels for the current map.
     * @param levels   the levels for the current map
     * @param listener a callback which must be used to request a level switch in the actual map
     */
    void initialize(List<Level> levels, LevelSwitchListener listener);

    /**
     * Called when a level switch was requested. This is used to change the selection of a specific
     * level in order to start the progress animation. The level switch will start immediately (the
     * selection is changed) after calling this method.
     * @param selectedLevel the level which is currently selected
     */
    void requestLevelSwitch(Level selectedLevel);

    /**
     * Called when the level switch finished. This is needed in order to stop the progress
     * animation.
     * @param selectedLevel the level which must be the new selected level
     */
    void finishedLevelSwitch(Level selectedLevel);

    /**
     * Adds the specified indicator to the level switcher.
     * @param indicator the indicator which should be added
     */
    void addIndicator(LevelIndicator indicator);

    /**
     * Removes the specified indicator from the level switcher.
     * @param indicator the indicator which should be removed
     */
    void removeIndicator(LevelIndicator indicator);

    /**
     * Returns the view that represents the level switcher.
     * @return the view representing the level switcher.
     */
    View getView();
}

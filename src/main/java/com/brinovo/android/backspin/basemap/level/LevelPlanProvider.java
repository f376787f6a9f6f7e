package com.brinovo.android.backspin.basemap.level;

import android.content.Context;

import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * Provider for level plan images.
 */
public abstract class LevelPlanProvider<T extends BaseMapWrapper> {

    /**
     * Loads a level plan for given level.
     *
     * @param context             Context
     * @param baseMapWrapper      {@link BaseMapWrapper} instance
     * @param level               Level
     * @param levelPlanLoadedListener Loading listener
     */
    public abstract void loadLevel(Context context, T baseMapWrapper,
            Level level, LevelPlanLoadedListener levelPlanLoadedListener);

    /**
     * Destroys the provider.
     */
    public abstract void destroy();

    /**
     * Interface definition for a callback to be invoked when loading a level plan finishes.
     */
    public interface LevelPlanLoadedListener {

        /**
         * Called when loading a level plan has finished successfully
         *
         * @param level A level
         */
        void onLevelPlanLoaded(Level level);

        /**
         * Called when loading a level plan has finished with failure
         *
         * @param level A level
         */
        void onLevelPlanFailed(Level level);

    }
}

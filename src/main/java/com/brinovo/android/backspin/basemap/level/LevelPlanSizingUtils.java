package com.brinovo.android.backspin.basemap.level;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brinovo.android.backspin.common.utils.android.DeviceUtil;

/**
 * Picks a square level plan image size that fits the screen, the server limit and the GPU texture
 * limit.
 */
public class LevelPlanSizingUtils {

    /**
     * Max size of level plan image request in px.
     */
    public static final int MAX_IMAGE_SIZE_BACKEND = 5000;
    /**
     * Default level plan image size in px.
     */
    public static final int DEFAULT_IMAGE_SIZE = 2500;

    /**
     * Calculates level plan size based on given screen size, backend image size restrictions and
     * OpenGl texture restrictions on the device.
     *
     * @param context Any context
     * @return Level plan size
     */
    public static int calculateLevelPlanSize(Context context) {
        // Falls back to the default size when no window manager is available, for example on
        // non-UI contexts.
        int levelPlanSize;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // The size is based on width alone; in landscape the width is the larger side.
            levelPlanSize = calculateLevelPlanSize(metrics.widthPixels);
        } else {
            levelPlanSize = calculateLevelPlanSize();
        }
        return levelPlanSize;
    }

    /**
     * Calculates level plan size based on given screen width, backend image size restrictions and
     * OpenGl texture restrictions on the device.
     *
     * @param screenWidth Screen width in px
     * @return Level plan size
     */
    public static int calculateLevelPlanSize(int screenWidth) {
        // double optimal size
        int optimalSize = screenWidth * 2;
        // A plan larger than the GPU maximum texture size could not be drawn, so the result is
        // clamped to it.
        int maxTextureSize = DeviceUtil.getMaxTextureSize();
        // Example: a 1080 px screen gives 2160, under 5000; with a 4096 texture limit the result
        // is 2160. A 3000 px screen gives 6000, which is capped to 5000 and then to the texture
        // limit. Zero width yields 0.
        return Math.min(Math.min(optimalSize, MAX_IMAGE_SIZE_BACKEND), maxTextureSize);
    }

    /**
     * Calculates level plan size based on backend image size restrictions and OpenGl texture
     * restrictions on the device.
     *
     * @return Level plan size
     */
    public static int calculateLevelPlanSize() {
        int maxTextureSize = DeviceUtil.getMaxTextureSize();
        // The inner min always yields 2500 while the constants keep these values; only the texture
        // limit can lower the result further.
        return Math.min(Math.min(DEFAULT_IMAGE_SIZE, MAX_IMAGE_SIZE_BACKEND), maxTextureSize);
    }

}

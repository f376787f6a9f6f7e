package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.os.Vibrator;

/**
 * Facts about the device and its hardware the map UI needs.
 */
public class DeviceUtil {

    /**
     * Texture size every OpenGL ES 2 device draws; used when the display reports none larger.
     */
    private static final int MIN_MAX_TEXTURE_SIZE = 2048;

    private DeviceUtil() {
    }

    /**
     * The largest texture (in pixels per side) the device can draw: the widest pixel buffer any
     * EGL configuration of the default display offers, at least {@link #MIN_MAX_TEXTURE_SIZE}.
     */
    public static int getMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // The version numbers are written into the two arrays but not read.
        EGL14.eglInitialize(display, new int[2], 0, new int[2], 1);
        int[] count = new int[1];
        // With a null array this call only reports how many configurations exist. The second call
        // fills an array of that size.
        EGL14.eglGetConfigs(display, null, 0, 0, count, 0);
        EGLConfig[] configs = new EGLConfig[count[0]];
        EGL14.eglGetConfigs(display, configs, 0, count[0], count, 0);
        int maxSize = MIN_MAX_TEXTURE_SIZE;
        int[] size = new int[1];
        for (int i = 0; i < count[0]; i++) {
            EGL14.eglGetConfigAttrib(display, configs[i], EGL14.EGL_MAX_PBUFFER_WIDTH, size, 0);
            // The result stays at MIN_MAX_TEXTURE_SIZE when no configuration reports more.
            maxSize = Math.max(maxSize, size[0]);
        }
        // Terminating releases the display resources taken by eglInitialize.
        EGL14.eglTerminate(display);
        return maxSize;
    }

    public static void vibrate(Context context, int durationMillis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(durationMillis);
    }
}

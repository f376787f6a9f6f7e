package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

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
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] count = new int[1];
        egl.eglGetConfigs(display, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglGetConfigs(display, configs, count[0], count);
        int maxSize = MIN_MAX_TEXTURE_SIZE;
        int[] size = new int[1];
        for (int i = 0; i < count[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, size);
            maxSize = Math.max(maxSize, size[0]);
        }
        egl.eglTerminate(display);
        return maxSize;
    }

    public static void vibrate(Context context, int durationMillis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(durationMillis);
    }
}

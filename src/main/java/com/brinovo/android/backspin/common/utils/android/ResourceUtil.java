package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads app resources.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The whole raw resource as UTF-8 text.
     */
    public static String readRawFile(Context context, int rawResId) {
        // try-with-resources closes the stream on every path.
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are read, keeps multi-byte characters that straddle
            // 4096-byte reads intact. An unknown id throws Resources.NotFoundException, which is
            // not caught below.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("raw resource " + rawResId + " could not be read", e);
        }
    }
}

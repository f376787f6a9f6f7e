package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads the colours of the context's (AppCompat) theme.
 */
public class ThemeColorUtil {

    private ThemeColorUtil() {
    }

    public static int fetchPrimaryColor(Context context) {
        return fetchColor(context, android.support.v7.appcompat.R.attr.colorPrimary);
    }

    public static int fetchPrimaryDarkColor(Context context) {
        return fetchColor(context, android.support.v7.appcompat.R.attr.colorPrimaryDark);
    }

    public static int fetchAccentColor(Context context) {
        return fetchColor(context, android.support.v7.appcompat.R.attr.colorAccent);
    }

    /**
     * The attribute is resolved against the context's theme. A theme without it gives 0, which is
     * fully transparent.
     */
    private static int fetchColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            // The TypedArray goes back to a shared pool here, so it must not be used afterwards.
            a.recycle();
        }
    }
}

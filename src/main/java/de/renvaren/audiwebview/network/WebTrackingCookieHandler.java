/*
 * Stores the tracking opt-out as two cookies on .adobe.com in the WebView cookie store, and
 * tracking counts as enabled while neither cookie is present. Enabling rewrites both cookies with
 * an expiry already past, so the store drops them; disabling rewrites them with a later expiry.
 * Each write is then pushed to storage.
 */
package de.renvaren.audiwebview.network;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WebTrackingCookieHandler implements WebTrackingState {

    private CookieManager mCookieManager;

    public WebTrackingCookieHandler(@NonNull Context context) {
        // Before Lollipop, CookieSyncManager must exist before the cookie store is used and before
        // the sync() calls below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        mCookieManager = CookieManager.getInstance();
    }

    private String getCookieValueForDomain(@NonNull String url, @NonNull String cookieKey) {
        String cookie = mCookieManager.getCookie(url);

        if (cookie != null) {
            String cookies[] = cookie.split(";");

            for (String c : cookies) {

                // Splits each pair of the cookie header on '='. For " adobe_optout=1" the trimmed
                // key matches and "1" is returned; pairs without '=' are skipped.
                String kv[] = c.split("=");
                if (kv.length > 1 && kv[0].trim().equals(cookieKey)) {
                    return kv[1];
                }
            }
        }

        return null;
    }

    @Override
    public boolean isWebTrackingEnabled() {
        return getCookieValueForDomain(".adobe.com", "adobe_optout") == null
            && getCookieValueForDomain(".adobe.com", "omniture_optout") == null;
    }

    @Override
    public void enableWebTracking() {
        Calendar expiration = Calendar.getInstance();
        // Calendar.set keeps the current time of day and moves only the date, to one already
        // passed, which removes the cookies.
        expiration.set(2000, 1, 1);

        mCookieManager.setCookie(".adobe.com", formatCookieString("adobe_optout", "1", expiration.getTime()));
        mCookieManager.setCookie(".adobe.com", formatCookieString("omniture_optout", "1", expiration.getTime()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void disableWebTracking() {
        Calendar expiration = Calendar.getInstance();
        expiration.set(2030, 1, 1);

        mCookieManager.setCookie(".adobe.com", formatCookieString("adobe_optout", "1", expiration.getTime()));
        mCookieManager.setCookie(".adobe.com", formatCookieString("omniture_optout", "1", expiration.getTime()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private String formatCookieString(@NonNull String key, @NonNull String value, @NonNull Date expiration) {
        // The US locale keeps day and month names in English whatever the device locale, as the
        // expires attribute expects.
        return key + "=" + value + "; expires=" + (new SimpleDateFormat("E, dd-MMM-y HH:mm:ss 'GMT'", Locale.US).format(expiration)) + ";";
    }

}

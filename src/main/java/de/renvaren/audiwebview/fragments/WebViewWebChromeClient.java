/*
 * Forwards WebChromeClient events for loading progress, new-window requests and geolocation
 * prompts to a Callback, which WebViewFragment implements.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewWebChromeClient extends WebChromeClient {

    private final Callback mCallback;

    WebViewWebChromeClient(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mCallback.onProgressChanged(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // WebView.HitTestResult contains a link URL to new window document
        String url = view.getHitTestResult().getExtra();
        // A link without a URL is ignored. Returning false tells the WebView that no window was
        // created, so the URL is opened only through the callback.
        if (!TextUtils.isEmpty(url)) {
            mCallback.onCreateWindow(url);
        }
        return false;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mCallback.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        mCallback.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Implemented by WebViewFragment; every method is called on the thread WebView uses for chrome
     * client events.
     */
    interface Callback {
        void onCreateWindow(@NonNull String url);
        void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
        void onGeolocationPermissionsHidePrompt();
        void onProgressChanged(int progress);
    }
}

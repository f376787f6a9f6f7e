/*
 * Forwards page start, finish and error events to a Callback, and hands tel: links to it instead
 * of loading them. It also supplies HTTP basic authentication from the user-info part of page
 * URLs. onPageStarted stores those credentials for the page host under a fixed realm, and
 * onReceivedHttpAuthRequest reads them back, answering only while mTryAuthenticate still allows
 * it.
 */
package de.renvaren.audiwebview.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewWebViewClient extends WebViewClient {

    private static final String LOG_TAG = WebViewWebViewClient.class.getSimpleName();

    private final Callback mCallback;
    /**
     * Updated after each answered auth request from useHttpAuthUsernamePassword, so once stored
     * credentials are reported unusable, the next request is cancelled.
     */
    private boolean mTryAuthenticate = true;

    WebViewWebViewClient(Callback callback) {
        mCallback = callback;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads lead to overrideUrlLoading, so tel: handling is the same on every API
        // level.
        return overrideUrlLoading(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrlLoading(url);
    }

    private boolean overrideUrlLoading(String url) {
        // Returning true stops the WebView from loading the tel: URI; every other URL returns
        // false and loads normally.
        if (url.startsWith("tel:")) {
            mCallback.onReceivedPhoneUri(Uri.parse(url));
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mCallback.onPageStarted(url);
        handleBasicAuthentication(view, Uri.parse(url));
    }

    private void handleBasicAuthentication(@NonNull final WebView view, @NonNull final Uri url) {
        String userInfo = url.getUserInfo();
        // User info "a:b" splits into user a and password b. "a:b:c" uses only a and b, and "a" or
        // "a:" gives a single element and only a warning.
        if (!TextUtils.isEmpty(userInfo)) {
            final String[] credentials = userInfo.split(":");
            if (credentials.length > 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored for the URL host without a port, under the same fixed realm that
                        // the auth request must present to find them.
                        view.setHttpAuthUsernamePassword(
                                url.getHost(),
                                "VTP restricted area",
                                credentials[0],
                                credentials[1]);
                    }
                });
            } else {
                Log.w(LOG_TAG, "Bad credentials found");
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The host may carry a port, so "host:8080" becomes "host" to match the key stored by
        // handleBasicAuthentication.
        String[] credentials = view.getHttpAuthUsernamePassword(host.split(":")[0], realm);

        if (credentials != null && credentials.length > 1) {
            if (mTryAuthenticate) {
                handler.proceed(credentials[0], credentials[1]);
            } else {
                handler.cancel();
            }
            mTryAuthenticate = handler.useHttpAuthUsernamePassword();
        } else {
            Log.w(LOG_TAG, "No credentials found");
            handler.cancel();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mCallback.onPageFinished();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError(failingUrl);
        // This older callback forwards every error it receives, while the request-based overload
        // below forwards only main-frame failures, so a failing sub-resource does not replace the
        // page with the error page.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            onReceivedError(request.getUrl().toString());
        }

        super.onReceivedError(view, request, error);
    }

    private void onReceivedError(String failingUrl) {
        // Both error overloads meet here so that WebViewFragment receives only the failing URL.
        mCallback.onReceivedError(failingUrl);
    }

    interface Callback {
        void onPageStarted(String url);
        void onPageFinished();
        void onReceivedError(String failingUrl);
        void onReceivedPhoneUri(Uri uri);
    }
}

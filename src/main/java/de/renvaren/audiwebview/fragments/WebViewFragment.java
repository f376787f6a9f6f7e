/*
 * Hosts a WebView that loads either a target URL passed as an argument or a default search URI,
 * and connects the page to the hosting activity. initViews configures the WebView and registers
 * this fragment as the JavaScript interface and as the callback of both client classes. onReady
 * then resolves the first URL through the router, whose string result is either a loadable URL or
 * a status word. Page events drive the progress bar, an error page read from a raw resource, and a
 * footer with navigation and call actions that appears only after the page reports a car id
 * through pageInfo. Geolocation prompts wait in a map keyed by origin while runtime location
 * permission is requested, and are then all answered together.
 */
package de.renvaren.audiwebview.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.audi.view.AudiProgressBar;
import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.navigation.WebViewRouter;
import de.renvaren.audiwebview.utils.CarIdUtils;
import de.renvaren.audiwebview.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_webview)
public class WebViewFragment extends BaseFragment implements
        WebViewWebChromeClient.Callback, WebViewWebViewClient.Callback,
        MainActivity.DealerListener {

    private static final String LOG_TAG = WebViewFragment.class.getSimpleName();
    /**
     * Name under which this fragment is exposed to page JavaScript; onDestroyView removes the
     * interface under the same name.
     */
    private static final String JS_INTERFACE_NAME = "ha";
    /**
     * Lets onRequestPermissionsResult tell the location request apart from other permission
     * results.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1;

    @ViewById(R.id.fragment_web_web_view) WebView mWebView;
    @ViewById(R.id.fragment_web_footer) LinearLayout mFooter;
    @ViewById(R.id.fragment_web_progress_bar) AudiProgressBar mProgressBar;
    @ViewById(R.id.fragment_web_footer_text_view_call) ImageView mCallView;

    /**
     * Last URL that failed to load; customReload retries it, or falls back to the search URI while
     * it is null.
     */
    String mFailingUrl;
    /**
     * Car id from the latest pageInfo; null on pages that are not car details pages, and passed to
     * navigateToCar by the footer.
     */
    String mCarId;
    /**
     * Reset on every page start and set only by onDealerPhoneReceived; callDealer dials it.
     */
    String mDealerPhone;
    /**
     * Target URL from the fragment argument; onReady loads it once and clears it, so a later
     * onReady falls back to the restored state.
     */
    String mTargetUrl;

    private WebViewRouter mWebViewRouter;
    /**
     * Pending geolocation callbacks keyed by origin; a second prompt from the same origin replaces
     * the first one before the permission result arrives.
     */
    private Map<String, GeolocationPermissions.Callback> mGeoLocationCallbackMap = new HashMap<>();
    /**
     * Set by setupDetailsPage; onConfigurationChanged opens the gallery on landscape only while it
     * is true.
     */
    boolean mIsDetailsPage = false;

    /**
     * While true, hasHistory reports no history and the next onPageFinished clears the WebView
     * history and resets it.
     */
    private boolean mNeedClearHistory = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        super.initViews();

        final WebSettings webSettings = mWebView.getSettings();

        // Support Accessibility kind font sizes
        webSettings.setTextZoom((int) (getResources().getConfiguration().fontScale * 100));
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // From KitKat on, the WebView manages its database location itself, so the path is only
        // set on older versions.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            String databasePath = getActivity().getFilesDir().getPath() + getActivity().getPackageName() + "/databases/";
            webSettings.setDatabasePath(databasePath);
        }

        mWebViewRouter = new WebViewRouter(mActivity);

        // Makes the @JavascriptInterface methods callable from the page. WebView calls them on a
        // background thread, which is why they post UI work with runOnUiThread.
        mWebView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        mWebView.setWebChromeClient(new WebViewWebChromeClient(this));
        mWebView.setWebViewClient(new WebViewWebViewClient(this));

        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the WebView can step back; returning false leaves the back
        // press to the activity.
        boolean backHandled = hasHistory();
        if (backHandled) {
            mWebView.goBack();
        }

        return backHandled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape is reachable only on a details page, because setupDetailsPage locks every
        // other page to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mIsDetailsPage) {
            mActivity.goToGallery();
        }
    }

    @Override
    public boolean canGoBack() {
        return hasHistory();
    }

    boolean hasHistory() {
        // The null check matters because WebViewFragment_ clears mWebView in onDestroyView.
        return mWebView != null && !mNeedClearHistory && mWebView.canGoBack();
    }

    @Override
    public void onReady(@Nullable Bundle savedInstanceState) {
        // restoreState returns null when nothing could be restored, so restored is false both for
        // a null bundle and for a failed restore.
        boolean restored = savedInstanceState != null && mWebView.restoreState(savedInstanceState) != null;

        // A pending target URL takes priority over restored history and is cleared so that it
        // loads only once.
        if (mTargetUrl != null) {
            resolveTargetUrl(mTargetUrl);
            mTargetUrl = null;
        } else {
            if (!restored) {
                // Nothing to restore and no target, so the search start page is loaded.
                resolveTargetUrl(WebViewRouter.getUriForSearch());
            }
        }
    }

    private void resolveTargetUrl(@NonNull final String targetUrl) {
        // The router resolves on the io scheduler, and results come back on the main thread
        // because onNext touches the WebView and the activity.
        mWebViewRouter.resolveUri(targetUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // NOP
                    }

                    @Override
                    public void onError(Throwable e) {
                        // NOP
                    }

                    @Override
                    public void onNext(String url) {
                        // The router answers with status words as well as URLs. Configuration or
                        // scheme failures show the error page for the original targetUrl,
                        // "car_not_found" goes to the activity, an unrecognised scheme loads
                        // nothing, and any other value is loaded as a URL.
                        if (url.equals("no_config") ||
                                url.equals("cannot_resolve_scheme")) {
                            onReceivedError(targetUrl);
                        } else if (url.equals("car_not_found")) {
                            mActivity.goBackAndOpenCodeNotFound();
                        } else if (url.equals("scheme_not_recognized")) {
                            // Nothing to load
                        } else {
                            mWebView.loadUrl(url);
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mWebView != null) {
            // Stores the back/forward list in the bundle that onReady later hands to restoreState.
            mWebView.saveState(outState);
        }
    }

    @Override
    public boolean shouldPreserveState() {
        // Only the fragment whose page index is 1 asks for its state to be kept.
        return getPage() == 1;
    }

    @Override
    public void onDestroyView() {
        // Detaching the clients and the JavaScript interface before the view goes away stops
        // WebView callbacks from reaching this fragment after it has lost its views.
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.removeJavascriptInterface(JS_INTERFACE_NAME);

        super.onDestroyView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // From Marshmallow on, when neither fine nor coarse location is granted, both are
        // requested and the callback is parked until the result arrives. Otherwise the origin is
        // allowed at once, and the second true asks WebView to remember that decision.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && !permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, REQUEST_CODE_LOCATION_PERMISSION);
            mGeoLocationCallbackMap.put(origin, callback);
        } else {
            callback.invoke(origin, true, true);
        }
    }

    private boolean permissionGranted(String permission) {
        return ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // The prompt was withdrawn, so the pending callbacks are dropped without ever being
        // answered.
        mGeoLocationCallbackMap.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION:
                // Any single grant counts, so a denied fine location with a granted coarse one
                // still yields true. An empty grantResults, as on a cancelled request, yields
                // false and denies every pending origin.
                boolean permissionGranted = false;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                        break;
                    }
                }
                callGeoLocationCallbacks(mGeoLocationCallbackMap, permissionGranted);
                break;
        }
    }

    private void callGeoLocationCallbacks(@NonNull Map<String, GeolocationPermissions.Callback> callbacks,
                                          boolean permissionGranted) {
        Set<String> origins = callbacks.keySet();
        // Each pending origin gets the same value for allow and retain; clearing afterwards
        // ensures that each callback is invoked only once.
        for (String origin : origins) {
            callbacks.get(origin).invoke(origin, permissionGranted, permissionGranted);
        }
        callbacks.clear();
    }

    @JavascriptInterface
    public void showGallery(final String carId, final String position) {
    }

    @JavascriptInterface
    public void customReload() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the call arrives from JavaScript on a background
                // thread and resolveTargetUrl loads into the WebView.
                mFailingUrl = mFailingUrl == null ? WebViewRouter.getUriForSearch() : mFailingUrl;
                resolveTargetUrl(mFailingUrl);
            }
        });
    }

    @JavascriptInterface
    public void pageInfo(@NonNull String jsonString) {
        // Parsing and the image request run on the JavaScript thread; only the view changes are
        // posted to the UI thread.
        mCarId = CarIdUtils.parseFromPayload(jsonString);
        if (mCarId != null) {
            mActivity.requestCarImages(mCarId);
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCarId != null) {
                    // A car id marks a details page: rotation is unlocked, the footer is shown and
                    // the dealer phone is requested, with the reply arriving in
                    // onDealerPhoneReceived.
                    setupDetailsPage(true);
                    mFooter.setVisibility(View.VISIBLE);
                    mActivity.requestDealerPhone(mCarId, WebViewFragment.this);
                } else {
                    mFooter.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPageStarted(String url) {
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        // Each new page disables the call button until a dealer phone arrives, and locks portrait
        // again until pageInfo reports a car.
        mDealerPhone = null;
        mCallView.setEnabled(false);
        setupDetailsPage(false);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onPageFinished() {
        if (mProgressBar != null) {
            mProgressBar.hide();
            // History is cleared once the page has finished loading, and only while the views
            // still exist (a non-null progress bar).
            if (mNeedClearHistory) {
                mWebView.clearHistory();
                mNeedClearHistory = false;
            }
        }
    }

    @Override
    public void onReceivedError(@Nullable String failingUrl) {
        if (mProgressBar != null) {
            mProgressBar.hide();
        }
        // Remembered so that customReload can retry this URL.
        mFailingUrl = failingUrl;
        if (mWebView != null) {
            // The error HTML uses the failing URL as both the base URL and the history URL, so the
            // history entry points to the page that failed.
            mWebView.loadDataWithBaseURL(failingUrl,
                    getErrorPageString(),
                    "text/html",
                    "UTF-8",
                    failingUrl);
        }
    }

    private String getErrorPageString() {
        // An IOException is logged, and an empty string is returned, so the WebView then shows a
        // blank page.
        String errorPage = "";
        try {
            errorPage = Utils.convertInputStreamToString(getResources().openRawResource(R.raw.audi_error));
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return errorPage;
    }

    @Override
    public void onCreateWindow(@NonNull String url) {
        // A new-window request opens the URL in another app through ACTION_VIEW instead of a
        // second WebView.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onReceivedPhoneUri(Uri uri) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to start the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @JavascriptInterface
    public void openEComURL(String comUrl) {
        // A null or empty URL from the page is ignored.
        if (TextUtils.isEmpty(comUrl)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(comUrl));
        startActivity(intent);
    }

    private void setupDetailsPage(boolean onDetailsPage) {
        // The flag is recorded even without an activity, so onConfigurationChanged still sees the
        // current page type.
        mIsDetailsPage = onDetailsPage;

        if (mActivity == null) {
            return;
        }

        if (mIsDetailsPage) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Click(R.id.fragment_web_footer_text_view_navigation)
    public void navigateToCar() {
        if (mActivity != null) {
            mActivity.trackAction("CTA: Navigation Tapped", null);
            // Uses the car id from the latest pageInfo.
            mActivity.navigateToCar(mCarId);
        }
    }

    @Click(R.id.fragment_web_footer_text_view_call)
    public void callDealer() {
        if (mActivity != null) {
            mActivity.trackAction("CTA: Phone Tapped", null);
        }
        // The call button is enabled only after onDealerPhoneReceived has stored a non-empty
        // phone.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDealerPhone));
        startActivity(intent);
    }

    @Override
    public void onDealerPhoneReceived(@Nullable String dealerPhone) {
        // A null or empty phone leaves the button disabled and the stored phone unchanged.
        if (!TextUtils.isEmpty(dealerPhone)) {
            mCallView.setEnabled(true);
            mDealerPhone = dealerPhone;
        }
    }

    @FragmentArg
    public void setTargetUrl(String targetUrl) {
        // Removing the key makes a recreated fragment receive null here, so onReady then relies on
        // restored state instead of loading the target again.
        if (getArguments().getString("targetUrl") != null) {
            getArguments().remove("targetUrl");
        }
        mTargetUrl = targetUrl;
    }
}

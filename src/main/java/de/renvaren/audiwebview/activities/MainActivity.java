package de.renvaren.audiwebview.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.network.url.BackspinServerType;

import de.renvaren.audiwebview.AudiApplication;
import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.brinovo.BackendWrapper;
import de.renvaren.audiwebview.brinovo.BrinovoClient;
import de.renvaren.audiwebview.brinovo.NavigationState;
import de.renvaren.audiwebview.brinovo.StateMachine;
import de.renvaren.audiwebview.config.data.Info;
import de.renvaren.audiwebview.config.data.InfoSection;
import de.renvaren.audiwebview.config.data.RegexData;
import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.dialogs.DialogManager;
import de.renvaren.audiwebview.geofences.CampaignManager;
import de.renvaren.audiwebview.location.LocationActivationManager;
import de.renvaren.audiwebview.navigation.Router;
import de.renvaren.audiwebview.navigation.WebViewRouter;
import de.renvaren.audiwebview.permissions.PermissionManager;
import de.renvaren.audiwebview.tracking.AMCTracking;
import de.renvaren.audiwebview.tracking.TrackingContract;
import de.renvaren.audiwebview.vtp.VtpClient;
import de.renvaren.audiwebview.vtp.data.ImageWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The one activity: toolbar, side menu and the page container the Router fills. It holds what the
 * pages share (configs, the legal section chosen, the car's images and indoor location), hands
 * permission and activity results to the registered listeners and runs the navigation to a car.
 * Views are bound by MainActivity_ after setContentView, so they are null during onCreate.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Every result from onRequestPermissionsResult reaches every listener, once per permission,
     * whatever asked for it. The request code is the only way to tell whose request it was.
     */
    public interface PermissionListener {
        void onSuccess(String permission, int requestCode);

        void onFail(String permission, int requestCode);
    }

    public interface BluetoothStateListener {
        void onActive();

        void onInactive();
    }

    public interface LocationStateListener {
        void onLocationActive();

        void onLocationInactive();
    }

    public interface CarImagesListener {
        void onCarImagesLoaded(List<ImageWrapper> carImages);
    }

    public interface DealerListener {
        void onDealerPhoneReceived(String dealerPhone);
    }

    /**
     * Told only when a non-empty scan matched no pattern, or when no patterns are loaded.
     */
    public interface ScanResultListener {
        void onScanParsingFailed();
    }

    DrawerLayout mDrawerLayout;
    Toolbar mToolbar;
    View mToolbarShadow;
    TextView mToolbarTitle;

    private Router mRouter;
    private DialogManager mDialogManager;
    private PermissionManager mPermissionManager;
    private LocationActivationManager mLocationActivationManager;
    /**
     * Lives as long as the activity; onDestroy unsubscribes it.
     */
    private final StateMachine mStateMachine = new StateMachine();

    private BrinovoClient mBrinovoClient;
    private VtpClient mVtpClient;
    private final BackendWrapper mBackendWrapper = new BackendWrapper();
    /**
     * Read and set only inside the synchronized initVtpAndBackendIfRequired, which can run off the
     * main thread.
     */
    private boolean mBackendStarted;

    private StaticConfig mStaticConfig;
    private RuntimeConfig mRuntimeConfig;

    private String mContentUrl;
    /**
     * Set from a campaign intent and used up by the next onResume.
     */
    private String mPendingCampaignUrl;
    private InfoSection mLegalSection;
    private IndoorLocation mCarIndoorLocation;
    private List<ImageWrapper> mCarImages;
    private CarImagesListener mCarImagesListener;

    /**
     * Copy-on-write, so a listener may unregister itself or others while it is being called
     * without upsetting the loop. Scan listeners are a set, so a listener registered twice is told
     * once.
     */
    private final List<PermissionListener> mPermissionListeners = new CopyOnWriteArrayList<>();
    private final List<BluetoothStateListener> mBluetoothStateListeners = new CopyOnWriteArrayList<>();
    private final List<LocationStateListener> mLocationStateListeners = new CopyOnWriteArrayList<>();
    private final Set<ScanResultListener> mScanResultListeners = new CopyOnWriteArraySet<>();

    /**
     * Runs before super.onCreate: builds the router, the managers and the clients, and keeps the
     * static config once it is loaded.
     */
    void init() {
        AudiApplication application = (AudiApplication) getApplication();

        mRouter = new Router();
        // The fragment manager is handed over later, in initViews, once the views are bound.
        mRouter.setActivity(this);
        mDialogManager = new DialogManager(this);
        mPermissionManager = new PermissionManager(this, AMCTracking.INSTANCE);
        mLocationActivationManager = new LocationActivationManager(this, application.getGoogleApiClientWrapper(), AMCTracking.INSTANCE);
        mBrinovoClient = new BrinovoClient(this, getString(R.string.brinovo_login_base_url), getString(R.string.brinovo_authorization));

        // Granted location lets the campaign geofences be registered.
        registerPermissionListener(application.getCampaignManager());

        application.getConfigProxy().getStaticConfigObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StaticConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed load is dropped and mStaticConfig stays null. getInfo,
                    // getConfigVersion and onScanResult treat that as no data.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(StaticConfig staticConfig) {
                        mStaticConfig = staticConfig;
                        // The indoor SDK starts once the runtime config is there, with the static
                        // config's default dealer, so feedback works before any web page.
                        application.getConfigProxy().getRuntimeConfigObservable().subscribe(new Subscriber<RuntimeConfig>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(RuntimeConfig runtimeConfig) {
                                initVtpAndBackendIfRequired(runtimeConfig);
                            }
                        });
                    }
                });

        // Only stores the campaign URL, because views and the fragment manager aren't ready yet.
        // The URL is opened in onResume.
        readCampaignIntent(getIntent());
    }

    /**
     * Runs once the layout is set and the view fields are bound.
     */
    void initViews() {
        mRouter.setFragmentManager(getSupportFragmentManager());
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * The drawer closes for every click, including ids that have no page.
     */
    void navItemClicked(View view) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (view.getId()) {
            case R.id.navigation_main_text_view_home:
                trackAction(TrackingContract.MENU_HOME_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_HOME);
                break;
            case R.id.navigation_main_text_view_search:
                trackAction(TrackingContract.MENU_SEARCH_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_SEARCH);
                break;
            case R.id.navigation_main_text_view_reset_search:
                trackAction(TrackingContract.MENU_RESET_SEARCH_FILTER_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_RESET_SEARCH);
                break;
            case R.id.navigation_main_text_view_favorites:
                trackAction(TrackingContract.MENU_FAVORITES_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_FAVORITES);
                break;
            case R.id.navigation_main_text_view_enter_code:
                trackAction(TrackingContract.MENU_AUDI_CODE_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_ENTER_CODE);
                break;
            case R.id.navigation_main_text_view_feedback:
                trackAction(TrackingContract.MENU_FEEDBACK_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_FEEDBACK);
                break;
            case R.id.navigation_main_text_view_legal:
                trackAction(TrackingContract.MENU_LEGAL_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_LEGAL);
                break;
            case R.id.navigation_main_text_view_info:
                trackAction(TrackingContract.MENU_INFORMATION_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_INFORMATION);
                break;
            case R.id.navigation_main_text_view_imprint:
                trackAction(TrackingContract.MENU_IMPRINT_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_IMPRINT);
                break;
            case R.id.navigation_main_text_view_scan:
                trackAction(TrackingContract.MENU_QR_CODE_BUTTON_TAPPED, null);
                goToPage(Router.PAGE_SCAN);
                break;
            default:
                // close_navigation only closes the menu
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRouter.onResume();
        // The home page is ensured first and the campaign page is then pushed over it, so back
        // from the campaign page lands on home. The URL is cleared before it is opened so the next
        // resume doesn't open it again.
        mRouter.goToHomePageIfCurrentIsNone();
        if (mPendingCampaignUrl != null) {
            String url = mPendingCampaignUrl;
            mPendingCampaignUrl = null;
            goToUrl(url);
        }
    }

    @Override
    protected void onPause() {
        // The router pauses before super.onPause, the mirror of onResume, where it resumes after
        // super.
        mRouter.onPause();
        super.onPause();
    }

    /**
     * The navigation to a car goes on across pauses (system permission, settings and Bluetooth
     * prompts pause the activity) and ends with it.
     */
    @Override
    protected void onDestroy() {
        mStateMachine.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent just received.
        setIntent(intent);
        readCampaignIntent(intent);
    }

    /**
     * A tapped campaign notification carries the campaign's result URL; it is opened on resume,
     * when the router can show pages.
     */
    private void readCampaignIntent(@Nullable Intent intent) {
        // Without a result URL the intent is ignored, tracking included. A missing campaign key or
        // dealer id is tracked as null.
        if (intent == null || intent.getStringExtra(CampaignManager.INTENT_KEY_RESULT_URL) == null) {
            return;
        }
        mPendingCampaignUrl = intent.getStringExtra(CampaignManager.INTENT_KEY_RESULT_URL);
        Map<String, Object> trackingData = new HashMap<>();
        trackingData.put("campaignKey", intent.getStringExtra(CampaignManager.INTENT_KEY_CAMPAIGN_KEY));
        trackingData.put("dealerID", intent.getStringExtra(CampaignManager.INTENT_KEY_DEALER_ID));
        trackAction(TrackingContract.GEOFENCE_NOTIFICATION_TAPPED, trackingData);
        // The URL extra is removed so a later read of this intent neither reopens nor re-tracks
        // the campaign.
        intent.removeExtra(CampaignManager.INTENT_KEY_RESULT_URL);
    }

    @Override
    public void onBackPressed() {
        // The drawer may not be bound yet; back then goes straight to the router.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mRouter.goBack();
        }
    }

    /**
     * Fragments' own requests go through super; PermissionManager's request code (100500) does
     * not fit the 16 bits FragmentActivity routes by, so every result is also handed to the
     * permission listeners here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bounded by both arrays; empty arrays reach no listener.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (PermissionListener listener : mPermissionListeners) {
                // Anything other than PERMISSION_GRANTED counts as a failure.
                if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    listener.onSuccess(permissions[i], requestCode);
                } else {
                    listener.onFail(permissions[i], requestCode);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super.
        if (requestCode == LocationActivationManager.REQUEST_CHECK_SETTINGS) {
            for (LocationStateListener listener : mLocationStateListeners) {
                // Any result other than RESULT_OK, including the user backing out, counts as
                // inactive.
                if (resultCode == Activity.RESULT_OK) {
                    listener.onLocationActive();
                } else {
                    listener.onLocationInactive();
                }
            }
        } else if (requestCode == LocationActivationManager.REQUEST_ENABLE_BLUETOOTH) {
            for (BluetoothStateListener listener : mBluetoothStateListeners) {
                if (resultCode == Activity.RESULT_OK) {
                    listener.onActive();
                } else {
                    listener.onInactive();
                }
            }
        }
    }

    // Toolbar and tracking

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarShadow.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
        mToolbarShadow.setVisibility(View.GONE);
    }

    public void setPageTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void trackAction(String action, @Nullable Map<String, Object> data) {
        AMCTracking.INSTANCE.trackAction(action, data);
    }

    public void trackState(String state, @Nullable Map<String, Object> data) {
        AMCTracking.INSTANCE.trackState(state, data);
    }

    // Navigation

    public void goToPage(@Router.AppPage int page) {
        mRouter.goToPage(page);
    }

    /**
     * Shows a web location (a URL, or one of WebViewRouter's info:, warranty:, carid:, audicode:
     * locations) on a page pushed over the current one.
     */
    public void goToUrl(String url) {
        // The pushed page reads this back through getContentUrl. A second call made before that
        // read replaces the first URL.
        mContentUrl = url;
        mRouter.goToPage(Router.PAGE_URL_CONTENTS, true);
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public String getInfoUrl() {
        return WebViewRouter.getUriForInfo();
    }

    public String getWarrantyUrl() {
        return WebViewRouter.getUriForWarranty();
    }

    public void goToCarPage(@Nullable String carId, @Nullable String audiCode) {
        // A car id wins when both are given; the code is used only when carId is null.
        goToUrl(carId != null ? WebViewRouter.getUriForCarId(carId) : WebViewRouter.getUriForAudiCode(audiCode));
    }

    public void goToGallery() {
        mRouter.goToPage(Router.PAGE_GALLERY);
    }

    /**
     * The car page that found no car is left, and the not-found page is shown over the page that
     * asked for the car (code entry or scanner).
     */
    public void goBackAndOpenCodeNotFound() {
        mRouter.goBack();
        mRouter.goToPage(Router.PAGE_CODE_NOT_FOUND);
    }

    // Legal, information and imprint

    @Nullable
    private Info getInfo(String key) {
        // Null while the static config hasn't loaded or has no static data, so legal, information
        // and imprint are null then.
        if (mStaticConfig == null || mStaticConfig.getStaticData() == null) {
            return null;
        }
        return mStaticConfig.getStaticData().getInfoData(key);
    }

    public Info getLegalData() {
        return getInfo(Info.LEGAL);
    }

    public Info getInformation() {
        return getInfo(Info.INFORMATION);
    }

    public Info getImprint() {
        return getInfo(Info.IMPRINT);
    }

    @Nullable
    public String getConfigVersion() {
        return mStaticConfig == null ? null : mStaticConfig.getVersion();
    }

    /**
     * The section picked on a legal or information page; the pages it opens read it back.
     */
    public void setLegalSection(InfoSection legalSection) {
        mLegalSection = legalSection;
    }

    /**
     * These four getters return null until a section has been picked.
     */
    public String getLegalSectionKey() {
        return mLegalSection == null ? null : mLegalSection.getSectionId();
    }

    public String getLegalSectionTitle() {
        return mLegalSection == null ? null : mLegalSection.getTitle();
    }

    public String getLegalSectionText() {
        return mLegalSection == null ? null : mLegalSection.getContent();
    }

    public String getLegalSectionWebLink() {
        return mLegalSection == null ? null : mLegalSection.getWeblink();
    }

    // Configs and clients

    public BrinovoClient getBrinovoClient() {
        return mBrinovoClient;
    }

    public VtpClient getVtpClient() {
        return mVtpClient;
    }

    /**
     * Called with each loaded runtime config (on a background thread): the VTP client is built
     * from the first one, and the indoor SDK is started once.
     */
    public synchronized void initVtpAndBackendIfRequired(@NonNull RuntimeConfig runtimeConfig) {
        mRuntimeConfig = runtimeConfig;
        // Only the first config that carries a VTP API builds the client. Later configs replace
        // mRuntimeConfig but keep the client.
        if (mVtpClient == null && runtimeConfig.getVtp() != null && runtimeConfig.getVtp().getApi() != null) {
            mVtpClient = new VtpClient(this, runtimeConfig.getVtp().getApi());
        }
        if (!mBackendStarted) {
            // Set before init, so configs arriving later never start the SDK a second time.
            mBackendStarted = true;
            // An empty string when the static config isn't there yet or names no default dealer.
            String defaultDealerId = mStaticConfig != null && mStaticConfig.getStaticData() != null
                    ? mStaticConfig.getStaticData().getDefaultDealerId() : "";
            // Enum.valueOf throws IllegalArgumentException unless the resource string is exactly
            // the name of a BackspinServerType constant.
            mBackendWrapper.init(this, getString(R.string.brinovo_api_key),
                    BackspinServerType.valueOf(getString(R.string.brinovo_server_type)),
                    defaultDealerId == null ? "" : defaultDealerId,
                    ((AudiApplication) getApplication()).getLocationDataManager());
        }
    }

    /**
     * The car search of the VTP web app.
     */
    public String getSearchUrl() {
        // Empty until a runtime config has arrived.
        return mRuntimeConfig == null ? "" : mRuntimeConfig.getVtp().getWeb().getBaseUrl();
    }

    public String getFavoritesUrl() {
        // The favorites path is appended as it is, with no separator added. For example, base
        // "/vtp/" and path "fav" give "/vtp/fav".
        return mRuntimeConfig == null ? "" : mRuntimeConfig.getVtp().getWeb().getBaseUrl() + mRuntimeConfig.getVtp().getWeb().getFavorites();
    }

    // Car images and dealer

    /**
     * Called from the web page's script thread; the images are kept for the gallery.
     */
    public void requestCarImages(String carId) {
        mBackendWrapper.getCarImagesById(carId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ImageWrapper>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<ImageWrapper> imageWrappers) {
                        // The latest delivered list is kept, so a gallery opened later gets it at
                        // once through getCarImages.
                        mCarImages = imageWrappers;
                        if (mCarImagesListener != null) {
                            mCarImagesListener.onCarImagesLoaded(imageWrappers);
                        }
                    }
                });
    }

    public void getCarImages(CarImagesListener listener) {
        // Only one listener at a time; a new one replaces the old. Cached images are handed over
        // at once, and any later load is delivered again.
        mCarImagesListener = listener;
        if (mCarImages != null) {
            listener.onCarImagesLoaded(mCarImages);
        }
    }

    public void unregisterCarImagesListener() {
        mCarImagesListener = null;
    }

    public void requestDealerPhone(String carId, final DealerListener listener) {
        mBackendWrapper.getDealerPhoneObservable(carId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String phone) {
                        // On error the listener is never called.
                        listener.onDealerPhoneReceived(phone);
                    }
                });
    }

    public void sendFeedback(int rating, int recommendation, String comments) {
        mBackendWrapper.setDefaultVenueAndSendFeedback(rating, recommendation, comments);
    }

    public IndoorLocation getCarIndoorLocation() {
        return mCarIndoorLocation;
    }

    // Scanning

    /**
     * A scanned text is a car id or a code when one of the config's patterns matches it (the
     * first group, else the whole match, is taken); an empty text (camera error) goes home.
     */
    public void onScanResult(String text) {
        // Also covers a null text.
        if (TextUtils.isEmpty(text)) {
            goToPage(Router.PAGE_HOME);
            return;
        }
        RegexData regexData = mStaticConfig == null || mStaticConfig.getStaticData() == null
                ? null : mStaticConfig.getStaticData().getRegexData();
        if (regexData != null) {
            // Car-id patterns are tried first, so a text matching both kinds opens as a car id.
            String carId = matchFirst(regexData.getCarIdPatterns(), text);
            if (carId != null) {
                goToCarPage(carId, null);
                return;
            }
            String audiCode = matchFirst(regexData.getAudiCodePatterns(), text);
            if (audiCode != null) {
                goToCarPage(null, audiCode);
                return;
            }
        }
        // Reached when no patterns are loaded or none of them matched.
        for (ScanResultListener listener : mScanResultListeners) {
            listener.onScanParsingFailed();
        }
    }

    @Nullable
    private static String matchFirst(@Nullable String[] patterns, @NonNull String text) {
        if (patterns == null) {
            return null;
        }
        for (String pattern : patterns) {
            // find() accepts a match anywhere in the text, not only one covering the whole text.
            // Patterns are compiled on every call, and an invalid one throws
            // PatternSyntaxException.
            Matcher matcher = Pattern.compile(pattern).matcher(text);
            if (matcher.find()) {
                // With "CAR-(\\d+)" on "x CAR-42" this gives "42"; a pattern without groups gives
                // the whole match. If group 1 took no part in the match ("(A)?B" on "B"), null is
                // returned and later patterns aren't tried.
                return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
            }
        }
        return null;
    }

    public void registerScanResultListener(ScanResultListener listener) {
        mScanResultListeners.add(listener);
    }

    public void unregisterScanResultListener(ScanResultListener listener) {
        mScanResultListeners.remove(listener);
    }

    public void registerPermissionListener(PermissionListener listener) {
        mPermissionListeners.add(listener);
    }

    public void unregisterPermissionListener(PermissionListener listener) {
        mPermissionListeners.remove(listener);
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        mBluetoothStateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        mBluetoothStateListeners.remove(listener);
    }

    public void registerLocationStateListener(LocationStateListener listener) {
        mLocationStateListeners.add(listener);
    }

    public void unregisterLocationStateListener(LocationStateListener listener) {
        mLocationStateListeners.remove(listener);
    }

    // Navigation to a car

    /**
     * Leads the user to the car: location permission and service, then, at the dealership and
     * where the dealer's venue has a navigation graph and the car's position, Bluetooth and the
     * indoor navigation page; elsewhere an offer of outdoor navigation to the dealer.
     */
    public void navigateToCar(final String carId) {
        // Without an id nothing starts, and the state machine is left as it was.
        if (carId == null) {
            return;
        }
        // Each transition pairs a state with an observable whose result is mapped to the next
        // state. A refused location permission still reaches indoor navigation: after the popup, a
        // dealer with indoor support offers indoor (on to the Bluetooth check) or outdoor.
        // Declining to turn location on joins that same branch.
        mStateMachine.resetState()
                .addTransition(StateMachine.START_STATE, mPermissionManager.checkLocationPermissionObservable()
                        .map(choose(PermissionManager.PERMISSION_GRANTED,
                                NavigationState.LOCATION_PERMISSION_GRANTED_STATE,
                                NavigationState.REQUEST_LOCATION_PERMISSION_NOT_GRANTED_STATE)))
                // Location
                .addTransition(NavigationState.REQUEST_LOCATION_PERMISSION_NOT_GRANTED_STATE, mDialogManager.buildPermissionsDescriptionDialogObservable()
                        .map(always(NavigationState.REQUEST_LOCATION_PERMISSION_STATE)))
                .addTransition(NavigationState.REQUEST_LOCATION_PERMISSION_STATE, mPermissionManager.requestLocationPermission()
                        .map(choose(PermissionManager.PERMISSION_GRANTED,
                                NavigationState.LOCATION_PERMISSION_GRANTED_STATE,
                                NavigationState.LOCATION_PERMISSION_NOT_GRANTED_STATE)))
                .addTransition(NavigationState.LOCATION_PERMISSION_NOT_GRANTED_STATE, mDialogManager.buildLocationNotGrantedDialogObservable()
                        .map(choose(DialogManager.OPTION_LOCATION_ALLOW,
                                NavigationState.REQUEST_LOCATION_PERMISSION_STATE,
                                NavigationState.LOCATION_PERMISSION_NOT_GRANTED_AFTER_POPUP_STATE)))
                .addTransition(NavigationState.LOCATION_PERMISSION_NOT_GRANTED_AFTER_POPUP_STATE, mBackendWrapper.getIndoorNavigationSupportAtDealerObservable(carId)
                        .map(choose(BackendWrapper.INDOOR_NAVIGATION_AVAILABLE,
                                NavigationState.LOCATION_NOT_GRANTED_INDOOR_NAVIGATION_SUPPORT_STATE,
                                NavigationState.LOCATION_NOT_GRANTED_NO_INDOOR_NAVIGATION_SUPPORT_STATE)))
                .addTransition(NavigationState.LOCATION_NOT_GRANTED_NO_INDOOR_NAVIGATION_SUPPORT_STATE, mDialogManager.buildOutdoorDialogObservable()
                        .map(choose(DialogManager.OPTION_YES, NavigationState.OUTDOOR_NAVIGATION_STATE, StateMachine.END_STATE)))
                .addTransition(NavigationState.LOCATION_NOT_GRANTED_INDOOR_NAVIGATION_SUPPORT_STATE, mDialogManager.buildOutdoorIndoorDialogObservable()
                        .map(new Func1<Integer, Integer>() {
                            @Override
                            public Integer call(Integer option) {
                                // Any option other than indoor or outdoor ends the run.
                                if (option.equals(DialogManager.OPTION_INDOOR)) {
                                    return NavigationState.CHECK_BLUETOOTH_STATE;
                                } else if (option.equals(DialogManager.OPTION_OUTDOOR)) {
                                    return NavigationState.OUTDOOR_NAVIGATION_STATE;
                                }
                                return StateMachine.END_STATE;
                            }
                        }))
                // Active location
                .addTransition(NavigationState.LOCATION_PERMISSION_GRANTED_STATE, mLocationActivationManager.checkLocationActivationObservable()
                        .map(choose(LocationActivationManager.LOCATION_ACTIVE,
                                NavigationState.POP_UP_DIALOG_GEOFENCE_DESCRIPTION,
                                NavigationState.POP_UP_LOCATION_GRANTED_DIALOG_ACTIVATE_LOCATION)))
                .addTransition(NavigationState.POP_UP_LOCATION_GRANTED_DIALOG_ACTIVATE_LOCATION, mDialogManager.buildLocationGrantedInactiveDialogObservable()
                        .map(choose(DialogManager.OPTION_LOCATION_ACTIVATE,
                                NavigationState.REQUEST_ACTIVATE_LOCATION,
                                NavigationState.LOCATION_PERMISSION_NOT_GRANTED_AFTER_POPUP_STATE)))
                .addTransition(NavigationState.REQUEST_ACTIVATE_LOCATION, mLocationActivationManager.requestLocationActivationObservable()
                        .map(choose(LocationActivationManager.LOCATION_ACTIVE,
                                NavigationState.POP_UP_DIALOG_GEOFENCE_DESCRIPTION,
                                NavigationState.LOCATION_PERMISSION_NOT_GRANTED_AFTER_POPUP_STATE)))
                // Geofence
                .addTransition(NavigationState.POP_UP_DIALOG_GEOFENCE_DESCRIPTION, mDialogManager.buildGeofenceDescriptionDialogObservable()
                        .map(always(NavigationState.CHECK_USER_AT_DEALERSHIP)))
                .addTransition(NavigationState.CHECK_USER_AT_DEALERSHIP, mBackendWrapper.isUserAtDealershipObservable(carId)
                        .map(new Func1<Boolean, Integer>() {
                            @Override
                            public Integer call(Boolean atDealership) {
                                return atDealership ? NavigationState.USER_AT_DEALERSHIP_STATE : NavigationState.USER_NOT_AT_DEALERSHIP_STATE;
                            }
                        }))
                .addTransition(NavigationState.USER_NOT_AT_DEALERSHIP_STATE, mDialogManager.buildOutdoorDialogObservable()
                        .map(choose(DialogManager.OPTION_YES, NavigationState.OUTDOOR_NAVIGATION_STATE, StateMachine.END_STATE)))
                .addTransition(NavigationState.USER_AT_DEALERSHIP_STATE, mBackendWrapper.getIndoorNavigationSupportAtDealerObservable(carId)
                        .map(new Func1<Integer, Integer>() {
                            @Override
                            public Integer call(Integer support) {
                                // Any other support value is treated as the car's position being
                                // unknown.
                                if (support == BackendWrapper.INDOOR_NAVIGATION_AVAILABLE) {
                                    return NavigationState.LOCATION_GRANTED_INDOOR_NAVIGATION_SUPPORT_STATE;
                                } else if (support == BackendWrapper.NO_NAVIGATION_PATH) {
                                    return NavigationState.LOCATION_GRANTED_NO_NAVIGATION_PATH_STATE;
                                }
                                return NavigationState.LOCATION_GRANTED_NO_INDOOR_LOCATION_CAR_STATE;
                            }
                        }))
                .addTransition(NavigationState.LOCATION_GRANTED_NO_NAVIGATION_PATH_STATE, mDialogManager.buildNoIndoorNavigationDialogObservable()
                        .map(always(StateMachine.END_STATE)))
                .addTransition(NavigationState.LOCATION_GRANTED_NO_INDOOR_LOCATION_CAR_STATE, mDialogManager.buildCarLocationUnknownDialogObservable()
                        .map(always(StateMachine.END_STATE)))
                .addTransition(NavigationState.LOCATION_GRANTED_INDOOR_NAVIGATION_SUPPORT_STATE, Observable.just(NavigationState.CHECK_BLUETOOTH_STATE))
                // Bluetooth
                .addTransition(NavigationState.CHECK_BLUETOOTH_STATE, mLocationActivationManager.checkBluetoothActiveObservable()
                        .map(choose(LocationActivationManager.BLUETOOTH_ACTIVE,
                                NavigationState.BLUETOOTH_ACTIVE_STATE,
                                NavigationState.BLUETOOTH_INACTIVE_STATE)))
                .addTransition(NavigationState.BLUETOOTH_INACTIVE_STATE, mDialogManager.buildBluetoothNotGratedInactiveDialogObservable()
                        .map(choose(DialogManager.OPTION_ACTIVATE_BLUETOOTH, NavigationState.REQUEST_ACTIVATE_BLUETOOTH_STATE, StateMachine.END_STATE)))
                .addTransition(NavigationState.REQUEST_ACTIVATE_BLUETOOTH_STATE, mLocationActivationManager.requestBluetoothActivationObservable()
                        .map(choose(LocationActivationManager.BLUETOOTH_ACTIVE, NavigationState.BLUETOOTH_ACTIVE_STATE, StateMachine.END_STATE)))
                .addTransition(NavigationState.BLUETOOTH_ACTIVE_STATE, mDialogManager.buildBluetoothGratedActiveDialogObservable()
                        .map(choose(DialogManager.OPTION_START, NavigationState.INDOOR_NAVIGATION_STATE, StateMachine.END_STATE)))
                // Navigation
                .addTransition(NavigationState.INDOOR_NAVIGATION_STATE, mBackendWrapper.getCarIndoorLocationByIdObservable(carId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<IndoorLocation, Integer>() {
                            @Override
                            public Integer call(IndoorLocation indoorLocation) {
                                // Stored before the page opens, because the navigation page reads
                                // it through getCarIndoorLocation. The observeOn above puts this
                                // on the main thread, where the router is used.
                                mCarIndoorLocation = indoorLocation;
                                mRouter.goToPage(Router.PAGE_NAVIGATION);
                                return StateMachine.END_STATE;
                            }
                        }))
                .addTransition(NavigationState.OUTDOOR_NAVIGATION_STATE, mBackendWrapper.getDealerPositionObservable(carId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<LatLng, Integer>() {
                            @Override
                            public Integer call(LatLng position) {
                                // The run ends here even when no app takes the geo intent.
                                startOutdoorNavigation(position);
                                return StateMachine.END_STATE;
                            }
                        }))
                .start();
    }

    /**
     * Hands the dealer's position to a maps app.
     */
    private void startOutdoorNavigation(@NonNull LatLng position) {
        String coordinates = position.getLatitude() + "," + position.getLongitude();
        // Latitude 48.1 and longitude 11.5 give "geo:48.1,11.5?q=48.1,11.5"; the q part repeats
        // the point as the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coordinates + "?q=" + coordinates));
        // With no activity for geo URIs, nothing is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private static Func1<Integer, Integer> choose(final Integer expected, final Integer whenExpected, final Integer otherwise) {
        return new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer value) {
                // Compared with equals, so boxed Integers match by value; a null result picks
                // otherwise.
                return expected.equals(value) ? whenExpected : otherwise;
            }
        };
    }

    private static Func1<Integer, Integer> always(final Integer state) {
        return new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer value) {
                // The emitted value is ignored; the dialog only has to finish.
                return state;
            }
        };
    }
}

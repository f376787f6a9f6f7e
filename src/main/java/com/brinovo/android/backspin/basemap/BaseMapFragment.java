/*
 * Hosts an indoor map inside a retained support fragment and drives it through an abstract map
 * wrapper that subclasses create. Life-cycle calls are forwarded to the wrapper and to a list of
 * map components. Once the wrapper reports ready, the camera is placed and a level plan is loaded.
 * A finished load redraws the markers, paths and areas of that level, and then polls until marker
 * bitmaps stop loading before the switch counts as complete. Position updates move the position
 * and direction markers and can make the camera follow or rotate. While a navigation task exists,
 * each default position is sent to it for route calculation, and each returned route replaces the
 * drawn route path, the info views and the destination level indicator.
 */
package com.brinovo.android.backspin.basemap;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.navigation.Destination;
import com.brinovo.android.backspin.api.navigation.DestinationReachedListener;
import com.brinovo.android.backspin.api.navigation.NavigationDirection;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationStep;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.navigation.RouteCalculationListener;
import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.area.IndoorArea;
import com.brinovo.android.backspin.basemap.assets.AssetMapComponent;
import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.basemap.camera.CameraIdleListener;
import com.brinovo.android.backspin.basemap.camera.CameraMoveStartedListener;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.camera.CameraUpdateListener;
import com.brinovo.android.backspin.basemap.cluster.CameraState;
import com.brinovo.android.backspin.basemap.cluster.ClusterManager;
import com.brinovo.android.backspin.basemap.exception.LevelDoesNotExistException;
import com.brinovo.android.backspin.basemap.exception.MapNotReadyException;
import com.brinovo.android.backspin.basemap.exception.NoLevelsFoundException;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.LevelStartMarker;
import com.brinovo.android.backspin.basemap.marker.NavigationMarker;
import com.brinovo.android.backspin.basemap.marker.PositionDirectionMarker;
import com.brinovo.android.backspin.basemap.marker.PositionDirectionMarkerDefault;
import com.brinovo.android.backspin.basemap.marker.PositionMarker;
import com.brinovo.android.backspin.basemap.marker.PositionMarkerDefault;
import com.brinovo.android.backspin.basemap.marker.VenueCategoryMarker;
import com.brinovo.android.backspin.basemap.marker.VenueCategoryMarkerIconOnly;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.basemap.marker.VisibilityPredicate;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.basemap.playback.PlaybackMapComponent;
import com.brinovo.android.backspin.basemap.view.animation.InOutAnimationListener;
import com.brinovo.android.backspin.basemap.view.levelswitch.IndicatorAlignment;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitchListener;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitcher;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitcherDefault;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetailClickListener;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetailDefault;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfo;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfoClickListener;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfoDefault;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollow;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollowClickListener;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollowDefault;
import com.brinovo.android.backspin.basemap.view.turnbyturn.NoTurnByTurn;
import com.brinovo.android.backspin.basemap.view.turnbyturn.TurnByTurn;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.android.DeviceUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;
import com.brinovo.android.backspin.navigation.task.NavigationFinishedListener;
import com.brinovo.android.backspin.navigation.task.PositionSnappedListener;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.OrientationSensor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base fragment which displays an indoor map and handles levels, markers, paths, areas, positions and navigation.
 * <p/>
 * By default the following map components are included:
 * <ul>
 * <li>{@link AssetMapComponent}</li>
 * <li>{@link PlaybackMapComponent}</li>
 * </ul>
 */
public abstract class BaseMapFragment extends Fragment
        implements PositionUpdateListener, LevelSwitchListener, MarkerDetailClickListener, PositionFollowClickListener,
        NavigationInfoClickListener, RouteCalculationListener, NavigationFinishedListener, DestinationReachedListener,
        PositionSnappedListener {

    /**
     * Values of mFollowPositionState. In the disabled state new positions never move the camera.
     * In the follow state the camera is recentred on each position. The follow-rotate state also
     * sets a bearing from getPositionFollowRotateBearing, and only in this state do sensor tilt
     * and bearing changes reach the camera.
     */
    public static final int POSITION_FOLLOW_STATE_DISABLED = 0;
    public static final int POSITION_FOLLOW_STATE_FOLLOW = 1;
    public static final int POSITION_FOLLOW_STATE_FOLLOW_ROTATE = 2;

    /**
     * Duration in milliseconds used when selecting a marker, when animating to the position, and
     * when resetting tilt and bearing after navigation is aborted.
     */
    public static final int DEFAULT_CAMERA_ANIMATION_MILLIS = 500;

    /**
     * Debounce in milliseconds. onCameraUpdate reposts the idle runnable on every update, so idle
     * listeners fire once the camera has sent no update for this long. For example, updates at 0,
     * 50 and 100 ms give a single idle callback at about 180 ms.
     */
    public static final int CAMERA_IDLE_TIMER = 80;

    protected ViewGroup mContainer;
    protected ViewGroup mMapContainer;
    protected View mLoadingIndicator;

    /**
     * The {@link BaseMapWrapper} is the interface between this fragment and the base map api.
     */
    protected BaseMapWrapper mWrapper;

    /**
     * The {@link MapImageLoader} is used to load image resources.
     */
    protected MapImageLoader mMapImageLoader;

    /**
     * Supplies the level plans. switchLevel asks it to load a plan into the wrapper. It is
     * destroyed when it is replaced and when the view is torn down.
     */
    protected LevelPlanProvider mLevelPlanProvider;

    protected LevelSwitcher mLevelSwitcher;

    /**
     * Level whose plan has finished loading. It is set only after a load succeeds, and applyState
     * resets it to null so that the next camera move always triggers a level switch.
     */
    @Nullable
    protected Level mCurrentLevel;
    /**
     * Filled once by defineLevels in onCreate. initLevels guarantees the list is non-empty, and
     * every lookup by level number scans it linearly.
     */
    protected List<Level> mLevels;

    /**
     * Non-null exactly while navigating, which is what isNavigating checks. While it is set, each
     * default position is handed to it for recalculation instead of moving the marker directly.
     */
    protected NavigationTask mNavigationTask;

    protected MarkerDetail mMarkerDetail;
    protected PositionFollow mPositionFollow;
    protected NavigationInfo mNavigationInfo;
    protected TurnByTurn mTurnByTurn;

    private InOutAnimationListener mMarkerDetailAnimationListener;
    private InOutAnimationListener mNavigationInfoAnimationListener;

    /**
     * Every marker added by callers, on all levels. Only those on the current level that are
     * visible are handed to the wrapper, and the rest wait here until their level is loaded.
     */
    protected List<IndoorMarker> mMarkers;
    /**
     * Position markers keyed by position config key. The "default" entry is the device position
     * used by getPosition, navigation and follow mode.
     */
    protected Map<String, PositionMarker> mPositionMarkers;
    /**
     * Direction markers keyed like mPositionMarkers. They are created lazily in
     * updatePositionBearing once a bearing is known for a position marker that is on the map.
     */
    protected Map<String, PositionDirectionMarker> mPositionDirectionMarkers;
    /**
     * Bitmap loads in flight, each under its own random key. The same marker can sit under several
     * keys when it is refreshed quickly. isBusy treats any entry as pending work, which delays
     * level switch completion and deferred marker selection.
     */
    protected Map<UUID, IndoorMarker> mLoadingMarkers;

    protected SensorObserver<OrientationSensor> mOrientationObserver;

    /**
     * For each path passed to addPath, holds the per-level pieces it splits into. This lets a
     * level switch draw only the current level's pieces and lets removal find every piece again.
     */
    protected Map<IndoorPath, Map<Level, List<IndoorPath>>> mPaths;
    /**
     * Paths drawn for each graph by addGraphPaths, kept so that a repeated call or
     * removeGraphPaths can remove them.
     */
    protected Map<Graph, List<IndoorPath>> mGraphPaths;
    protected List<IndoorArea> mAreas;
    protected LevelIndicator mPositionIndicator;
    protected LevelIndicator mDestinationIndicator;

    protected IndoorMarker mSelectedMarker;
    protected IndoorMarker mNavigationDestinationMarker;

    /**
     * Target of a camera animation that must not be interrupted. While it is set, follow-mode
     * recentring and sensor-driven tilt and bearing animations are skipped. Each such animation's
     * listener clears it only if it still holds that animation's own target, so a newer priority
     * animation is not unblocked early.
     */
    protected CameraPosition mPriorityAnimationRunning;

    /**
     * Latest route returned while navigating. A null value marks the next result as the first
     * route of this navigation.
     */
    protected NavigationRoute mNavigationRoute;
    /**
     * Path currently drawn for mNavigationRoute. Its last location defines the destination level
     * indicator.
     */
    protected IndoorPath mNavigationRouteIndoorPath;

    /**
     * Path drawn by the latest preview, removed when another preview starts.
     */
    protected IndoorPath mPathOfPreviewNavigationRoute;
    /**
     * Task of the latest preview. Results arriving for any other task are ignored.
     */
    protected NavigationTask mPreviewNavigationTask;

    /**
     * One of the POSITION_FOLLOW_STATE constants. It survives view re-creation because the
     * fragment instance is retained.
     */
    protected int mFollowPositionState;
    /**
     * Last tilt in degrees taken from the orientation sensor, or null before the first reading. It
     * overrides the configured initial tilt when follow-rotate mode starts.
     */
    protected Float mTilt;
    /**
     * Last bearing in degrees from the compass or the movement direction, or null before the first
     * one. It is the default bearing for follow-rotate mode.
     */
    protected Float mPositionBearingInDegrees;

    /**
     * Position last sent to the navigation task. onPositionSnapped copies its config key,
     * timestamp, accuracy and movement direction into the snapped position.
     */
    protected Position mLastUsedPositionForNavigation;
    /**
     * True while a posted position update is pending or running. Updates that arrive meanwhile are
     * dropped, not queued.
     */
    protected boolean mIsPositionUpdating;

    /**
     * Location of the last follow-mode camera move. A next position equal to it skips the move. It
     * is cleared when follow mode is disabled, so re-enabling always moves the camera.
     */
    protected IndoorLocation mLastCameraFollowLocation;
    protected long mLastCameraFollowTriggered;

    protected List<CameraUpdateListener> mCameraUpdateListeners;
    protected List<CameraMoveStartedListener> mCameraMoveStartedListeners;
    protected List<CameraIdleListener> mCameraIdleListeners;

    /**
     * Cleared by onCameraUpdate and set again by the idle runnable, so move-started listeners fire
     * once per movement rather than on every update.
     */
    protected boolean mCameraIdle;
    protected Handler mCameraIdleHandler;
    protected Runnable mCameraIdleRunnable;

    /**
     * Set by switchLevel and cleared on completion or failure. While it is set, marker clicks,
     * position updates, navigation start and follow-mode changes are suppressed, and marker
     * selection is deferred.
     */
    protected boolean mIsSwitchingLevel;
    /**
     * Requested orientation saved before the screen is locked for a level switch. It is null while
     * no lock is active.
     */
    private Integer mLockedOrientation;
    /**
     * Set when a plan failed to load, so that requesting the same level again retries even though
     * it may equal mCurrentLevel.
     */
    protected boolean mLevelSwitchFailed;

    /**
     * Set by onMapWrapperReady and never cleared. Most public methods throw MapNotReadyException
     * while it is false.
     */
    protected boolean mMapReady;
    /**
     * True from the first wrapper-ready callback until the first level load completes. That
     * completion then calls onMapReady instead of refreshing markers, paths and areas.
     */
    protected boolean mFirstLevelSwitchAfterMapReady;

    /**
     * Most recently started task that builds a navigation task. Older tasks compare themselves
     * with it and drop their result.
     */
    protected BuildNavigationTaskAsyncTask mAsyncTask;

    protected MapConfig mMapConfig;

    private List<MapComponent> mComponents;

    private ClusterManager mClusterManager;

    /**
     * Gets the {@link MapConfig} which is used to configure the map.
     *
     * @return The {@link MapConfig} which is used to configure the map
     */
    public MapConfig getMapConfig() {
        return mMapConfig;
    }

    /**
     * Gets the {@link MapImageLoader} which is used to load image resources.
     *
     * @return The {@link MapImageLoader} which is used to load image resources
     */
    public MapImageLoader getMapImageLoader() {
        return mMapImageLoader;
    }

    /**
     * The {@link ViewGroup} which contains the map together with all
     * GUI elements like {@link LevelSwitcher}, {@link MarkerDetail}, etc.
     * Use this method to put your own GUI elements.
     *
     * @return The container
     */
    public ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * The {@link ViewGroup} which contains the map only with no other GUI elements.
     *
     * @return The map container
     * @see #getContainer()
     */
    public ViewGroup getMapContainer() {
        return mMapContainer;
    }

    /**
     * Gets the current calculated {@link NavigationRoute}.
     *
     * @return The current calculated {@link NavigationRoute}
     * @see #startNavigation(Venue)
     * @see #startNavigation(IndoorMarker)
     * @see #startNavigation(IndoorLocation)
     */
    public NavigationRoute getNavigationRoute() {
        return mNavigationRoute;
    }

    /**
     * Gets the current calculated {@link NavigationRoute} as {@link IndoorPath}.
     *
     * @return The current calculated {@link NavigationRoute} as {@link IndoorPath}
     * @see #startNavigation(Venue)
     * @see #startNavigation(IndoorMarker)
     * @see #startNavigation(IndoorLocation)
     */
    public IndoorPath getNavigationRouteIndoorPath() {
        return mNavigationRouteIndoorPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes. The collections, levels and
        // follow state created here therefore persist, while onCreateView builds fresh views and a
        // fresh wrapper each time.
        setRetainInstance(true);

        mMarkers = new ArrayList<>();
        mPositionMarkers = new HashMap<>();
        mPositionDirectionMarkers = new HashMap<>();
        mLoadingMarkers = new HashMap<>();
        mPaths = new HashMap<>();
        mAreas = new ArrayList<>();
        mGraphPaths = new HashMap<>();
        mCameraUpdateListeners = new ArrayList<>();
        mCameraMoveStartedListeners = new ArrayList<>();
        mCameraIdleListeners = new ArrayList<>();
        // Starts idle so that the first camera update fires the move-started listeners.
        mCameraIdle = true;
        mCameraIdleHandler = new Handler();
        mCameraIdleRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable can still be queued after onDestroyView releases the wrapper, and
                // in that case it does nothing.
                if (mWrapper != null) {
                    mCameraIdle = true;
                    notifyCameraIdleListeners();
                }
            }
        };

        // Without an initialized SDK only the empty collections exist. onCreateView then returns
        // null, and every later life-cycle forward is skipped because mWrapper stays null.
        if (!BackspinSdk.isInitialized()) {
            return;
        }

        mComponents = createComponents();

        // Throws NoLevelsFoundException when defineLevels yields no level, which aborts creation
        // of the fragment.
        initLevels();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (!BackspinSdk.isInitialized()) {
            return null;
        }

        final View rootView = inflater.inflate(getLayout(), container, false);

        // A fresh config is made each time the view is built. onConfiguration lets subclasses
        // adjust it before the wrapper is created from it.
        mMapConfig = new MapConfig();
        onConfiguration(mMapConfig);

        // The wrapper is created without the saved state bundle, so each new view starts its map
        // from scratch.
        mWrapper = createMapWrapper((ViewGroup) rootView.findViewById(R.id.mapPlaceholder),
                mMapConfig, null);

        mMapImageLoader = createImageLoader();
        mLevelPlanProvider = createLevelPlanProvider();

        mContainer = (ViewGroup) rootView.findViewById(R.id.container);
        mMapContainer = (ViewGroup) rootView.findViewById(R.id.mapContainer);
        mLoadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        // On a retained instance the map was already ready, so the indicator is hidden at once
        // without its fade-out.
        if (mMapReady) {
            mLoadingIndicator.setVisibility(View.GONE);
        }

        // The level switcher is rebuilt for every view and given the retained level list, with
        // this fragment receiving switch requests.
        mLevelSwitcher = createLevelSwitcher();
        mLevelSwitcher.initialize(mLevels, this);
        ViewGroup container1 = (ViewGroup) rootView.findViewById(R.id.levelSwitcherContainer);
        View view1 = mLevelSwitcher.getView();
        if (view1 != null) {
            container1.addView(view1);
        }

        // Reset to null so that updatePositionIndicator creates a new indicator from the retained
        // default position instead of reusing one from an earlier view. The destination indicator
        // is rebuilt the same way.
        mPositionIndicator = null;
        updatePositionIndicator(getPosition());
        mDestinationIndicator = null;
        updateDestinationIndicator();

        mMarkerDetail = createMarkerDetail();
        ViewGroup container2 = (ViewGroup) rootView.findViewById(R.id.markerDetailContainer);
        View view2 = mMarkerDetail.getView();
        if (view2 != null) {
            container2.addView(view2);
        }

        mNavigationInfo = createNavigationInfo();
        ViewGroup container3 = (ViewGroup) rootView.findViewById(R.id.navigationInfoContainer);
        View view3 = mNavigationInfo.getView();
        if (view3 != null) {
            container3.addView(view3);
        }

        // When both default widgets are in use, the follow button's bottom margin is animated
        // together with the marker detail and navigation info cards, so the button keeps clear of
        // them.
        mPositionFollow = createPositionFollow();
        if (mPositionFollow instanceof PositionFollowDefault) {
            final PositionFollowDefault positionFollow = (PositionFollowDefault) mPositionFollow;
            if (mMarkerDetail instanceof MarkerDetailDefault) {
                final MarkerDetailDefault markerDetail = (MarkerDetailDefault) mMarkerDetail;
                mMarkerDetailAnimationListener = new InOutAnimationListener() {

                    private int mStartMarginBottom;
                    private int mTargetMarginBottom;
                    private int mMarginChange;

                    @Override
                    public void startAnimation(boolean appearing) {
                        // Example: with a card 300 px high, navigation enabled and 24 dp equal to
                        // 48 px at density 2, the target margin is 348 px. When the card
                        // disappears the target is 0.
                        mTargetMarginBottom = appearing
                                ? mMapConfig.isNavigationEnabled()
                                ? markerDetail.getCard().getHeight() + GuiUtil.dipToPixel(getContext(), 24)
                                : markerDetail.getCard().getHeight()
                                : 0;
                        // The animation starts from the current margin, so an interrupted
                        // animation continues from where the button actually is.
                        mStartMarginBottom = positionFollow.getCurrentBottomMargin();
                        mMarginChange = mTargetMarginBottom - mStartMarginBottom;
                    }

                    @Override
                    public void interpolate(boolean appearing, float input) {
                        // Linear blend between start and target. Starting at 0 with a change of
                        // 348, an input of 0.5 gives a margin of 174 px.
                        int bottomMargin = (int) (mStartMarginBottom + mMarginChange * input);
                        positionFollow.setBottomMargin(bottomMargin);
                    }
                };
                markerDetail.addAnimationListener(mMarkerDetailAnimationListener);
            }
            if (mNavigationInfo instanceof NavigationInfoDefault) {
                final NavigationInfoDefault navigationInfo = (NavigationInfoDefault) mNavigationInfo;
                mNavigationInfoAnimationListener = new InOutAnimationListener() {

                    private int mStartMarginBottom;
                    private int mTargetMarginBottom;
                    private int mMarginChange;

                    @Override
                    public void startAnimation(boolean appearing) {
                        // Unlike the marker detail card, no extra gap is added above this card.
                        mTargetMarginBottom = appearing ? navigationInfo.getCard().getHeight() : 0;
                        mStartMarginBottom = positionFollow.getCurrentBottomMargin();
                        mMarginChange = mTargetMarginBottom - mStartMarginBottom;
                    }

                    @Override
                    public void interpolate(boolean appearing, float input) {
                        int bottomMargin = (int) (mStartMarginBottom + mMarginChange * input);
                        positionFollow.setBottomMargin(bottomMargin);
                    }
                };
                navigationInfo.addAnimationListener(mNavigationInfoAnimationListener);
            }
        }
        ViewGroup container4 = (ViewGroup) rootView.findViewById(R.id.positionFollowContainer);
        View view4 = mPositionFollow.getView();
        if (view4 != null) {
            container4.addView(view4);
        }
        // The retained follow state is restored onto the new widget. The widget is then hidden
        // until updatePosition shows it for the first position.
        if (mFollowPositionState == POSITION_FOLLOW_STATE_FOLLOW) {
            mPositionFollow.enableFollow();
        } else if (mFollowPositionState == POSITION_FOLLOW_STATE_FOLLOW_ROTATE) {
            mPositionFollow.enableFollowRotate();
        } else {
            mPositionFollow.disable();
        }
        mPositionFollow.hide();

        mTurnByTurn = createTurnByTurn();
        ViewGroup container5 = (ViewGroup) rootView.findViewById(R.id.turnByTurnContainer);
        View view5 = mTurnByTurn.getView();
        if (view5 != null) {
            container5.addView(view5);
        }

        // A new cluster manager is made for every view. It stays empty until initClusterManager
        // fills it after a level switch.
        mClusterManager = new ClusterManager(this);

        // refresh marker detail and navigation info once the new views are attached
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after the new views are attached, and it restores a
                // retained selection and running navigation onto them.
                updateMarkerDetail();
                if (isNavigating() && mNavigationRoute != null) {
                    updateNavigationInfo(mNavigationRoute);
                    updateTurnByTurn(mNavigationRoute);
                }
            }
        });

        // handle back button
        rootView.setFocusableInTouchMode(true);
        // Focus in touch mode lets the root view receive key events, so the listener below sees
        // the back key.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only when onBackPressed consumed the key, so an unconsumed back
                // press still reaches the activity.
                return keyCode == KeyEvent.KEYCODE_BACK && onBackPressed();
            }
        });

        // Each view registers its own observer, which onDestroyView unregisters.
        registerOrientationSensor();

        // Components are created in onCreate but get a new root view every time, so they can bind
        // to the fresh layout.
        for (MapComponent component : mComponents) {
            component.onCreateView(rootView);
        }

        return rootView;
    }

    /**
     * Gets the layout resource id. Override this method to define your own layout resource id.
     *
     * @return your custom layout resource id, {@link R.layout#fragment_map_base} by default
     */
    protected int getLayout() {
        return R.layout.fragment_map_base;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If onCreateView returned early because the SDK was not initialized, mWrapper is null
        // and the forwards are skipped.
        if (mWrapper == null) {
            return;
        }
        // Map and components follow the fragment's start and stop. The early return covers a view
        // that was never built.
        mWrapper.onStart();
        for (MapComponent component : mComponents) {
            component.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWrapper == null) {
            return;
        }
        mWrapper.onResume();
        // Position updates arrive only while the fragment is resumed, because onPause unregisters
        // this listener.
        registerForPositionUpdates();
        for (MapComponent component : mComponents) {
            component.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWrapper == null) {
            return;
        }
        mWrapper.onPause();
        unregisterFromPositionUpdates();
        for (MapComponent component : mComponents) {
            component.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWrapper == null) {
            return;
        }
        mWrapper.onStop();
        for (MapComponent component : mComponents) {
            component.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mWrapper != null) {
            // Called before super so that the wrapper's state lands in the same bundle.
            mWrapper.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mWrapper == null) {
            return;
        }
        mWrapper.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWrapper == null) {
            return;
        }
        // Teardown runs components first, then destroys the level plan provider. Pending idle and
        // level-switch checks are then removed, the sensor is unregistered, and finally the
        // wrapper is destroyed.
        for (MapComponent component : mComponents) {
            component.onDestroyView();
        }
        if (mLevelPlanProvider != null) {
            mLevelPlanProvider.destroy();
        }
        mCameraIdleHandler.removeCallbacks(mCameraIdleRunnable);
        mLevelSwitchFinishedHandler.removeCallbacks(mLevelSwitchFinishedRunnable);
        unregisterOrientationSensor();
        mWrapper.onDestroy();
        // Callbacks that outlive the view, such as bitmap loads, marker animations and deferred
        // selection, check this null and stop.
        mWrapper = null;
    }

    public boolean onBackPressed() {
        // Back first aborts a navigation, otherwise clears the selected marker, and only when
        // neither applies is the key left to the activity.
        if (isNavigating()) {
            onAbortNavigation();
        } else if (mSelectedMarker != null) {
            selectMarker(null);
        } else {
            return false;
        }
        return true;
    }

    // region create methods which can be overridden to create your own components

    protected abstract BaseMapWrapper createMapWrapper(ViewGroup viewGroup,
                                                   MapConfig mapConfig,
                                                   Bundle savedInstanceState);

    protected abstract MapImageLoader createImageLoader();

    /**
     * Component order matters: every forwarded callback visits the asset component before the
     * playback component.
     */
    protected List<MapComponent> createComponents() {
        List<MapComponent> components = new ArrayList<>();
        components.add(createAssetComponent());
        components.add(createPlaybackComponent());
        return components;
    }

    protected AssetMapComponent createAssetComponent() {
        return new AssetMapComponent(this);
    }

    protected PlaybackMapComponent createPlaybackComponent() {
        return new PlaybackMapComponent(this);
    }

    /**
     * Creates the {@link LevelPlanProvider} which is used to provide the level plans to be displayed.
     *
     * @return The {@link LevelPlanProvider}
     */
    protected abstract LevelPlanProvider createLevelPlanProvider();

    /**
     * Creates a list of {@link Level}s which should be handled.
     *
     * @return A list of {@link Level}s which should be handled
     */
    protected List<Level> defineLevels() {
        // Levels without a plan are left out, since a level switch has to load a plan.
        List<Level> levels = new LinkedList<>();
        for (Level level : BackspinSdk.Data.getLevels()) {
            if (level.getLevelPlan() != null) {
                levels.add(level);
            }
        }
        return levels;
    }

    /**
     * Creates the {@link LevelIndicator} for the level on which the position marker is displayed.
     *
     * @param position The {@link Position} on which to display the position marker
     * @return The {@link LevelIndicator} for the level on which the position marker is displayed
     */
    protected LevelIndicator createPositionLevelIndicator(Position position) {
        // The indicator is attached to the position's level. The default config is the only one
        // that gets an indicator, as updatePositionIndicator decides.
        return new LevelIndicator.Builder(this)
                .setLevel(position.getLevel())
                .setZIndex(0.5f)
                .add();
    }

    /**
     * Creates the {@link LevelIndicator} for the destination level.
     *
     * @return The {@link LevelIndicator} for the destination level
     */
    protected LevelIndicator createDestinationLevelIndicator() {
        // The destination level is read from the last location of the drawn route path, so
        // mNavigationRouteIndoorPath must already be set when this is called.
        return new LevelIndicator.Builder(this)
                .setLevel(CollectionUtil.last(mNavigationRouteIndoorPath.getIndoorLocations()).getLevel())
                .setAlignment(IndicatorAlignment.RIGHT)
                .setDrawable(R.drawable.ic_finish_flag)
                .setZIndex(0.5f)
                .add();
    }

    /**
     * Creates the {@link PositionMarker} for the current position.
     *
     * @param position The {@link Position} on which to display the position marker
     * @return The {@link PositionMarker} for the current position
     */
    protected PositionMarker createPositionMarker(Position position) {
        return new PositionMarkerDefault(position,
                GuiUtil.dipToPixel(getActivity(), 48),
                ThemeColorUtil.fetchAccentColor(getContext()));
    }

    /**
     * Creates the {@link PositionDirectionMarker} for the direction of device.
     *
     * @param position The {@link Position} on which to display the direction marker
     * @param bearing  The bearing of the direction marker
     * @return The {@link PositionDirectionMarker} for the direction of device
     */
    protected PositionDirectionMarker createPositionDirectionMarker(Position position, float bearing) {
        return new PositionDirectionMarkerDefault(position,
                bearing,
                GuiUtil.dipToPixel(getActivity(), 48),
                ThemeColorUtil.fetchAccentColor(getContext()));
    }

    /**
     * Creates the {@link NavigationTask.Builder} to create the {@link NavigationTask} object.
     * Override this method to customize the route calculation.
     *
     * @return The {@link NavigationTask.Builder}
     */
    protected NavigationTask.Builder createNavigationTaskBuilder() {
        // The fragment is registered for navigation finish, destination reached and position
        // snapped events. The overloads below only add the destination.
        return BackspinSdk.Navigation.createBuilder()
                .setNavigationFinishedListener(this)
                .setDestinationReachedListener(this)
                .setPositionSnappedListener(this);
    }

    /**
     * Creates the {@link NavigationTask.Builder} to create the {@link NavigationTask} object for a {@link IndoorMarker} object.
     * Override this method to customize the route calculation.
     *
     * @param destinationMarker The destination {@link IndoorMarker}
     * @return The {@link NavigationTask.Builder}
     */
    protected NavigationTask.Builder createNavigationTaskBuilder(IndoorMarker destinationMarker) {
        NavigationTask.Builder builder = createNavigationTaskBuilder();
        // Venue markers are routed to their venue location, and any other marker to its raw
        // coordinates and level.
        if (destinationMarker instanceof VenueMarker) {
            builder.addDestination(((VenueMarker) destinationMarker).getVenueLocation());
        } else {
            builder.addDestination(
                    destinationMarker.getLocation().getLatLng(),
                    destinationMarker.getLocation().getLevel());
        }
        return builder;
    }

    /**
     * Creates the {@link NavigationTask.Builder} to create the {@link NavigationTask} object for a {@link IndoorLocation} object.
     * Override this method to customize the route calculation.
     *
     * @param destination The destination {@link IndoorLocation}
     * @return The {@link NavigationTask.Builder}
     */
    protected NavigationTask.Builder createNavigationTaskBuilder(IndoorLocation destination) {
        NavigationTask.Builder builder = createNavigationTaskBuilder();
        builder.addDestination(new Destination(destination));
        return builder;
    }

    /**
     * Creates the {@link NavigationTask.Builder} to create the {@link NavigationTask} object for a {@link Venue} object.
     * Override this method to customize the route calculation.
     *
     * @param venue The destination {@link Venue}
     * @return The {@link NavigationTask.Builder}
     */
    protected NavigationTask.Builder createNavigationTaskBuilder(Venue venue) {
        NavigationTask.Builder builder = createNavigationTaskBuilder();
        builder.addDestination(venue);
        return builder;
    }

    /**
     * Creates the {@link IndoorPath} for the navigation route.
     * Override this method to customize the navigation route style.
     *
     * @return The {@link IndoorPath} for the navigation route
     */
    protected IndoorPath createNavigationPath() {
        return new IndoorPath(
                GuiUtil.dipToPixel(getContext(), 8),
                ThemeColorUtil.fetchAccentColor(getContext()));
    }

    /**
     * Creates the {@link NavigationMarker} for a navigation step.
     * Override this method to customize the navigation step style.
     *
     * @param navigationPath The {@link IndoorPath} to which the {@link NavigationMarker} should be added
     * @param step           The {@link NavigationStep} for which the {@link NavigationMarker} should be created
     * @param drawableResId  The drawable resource id
     * @return The {@link NavigationMarker} for a navigation step
     */
    @NonNull
    protected NavigationMarker createNavigationMarker(IndoorPath navigationPath, NavigationStep step, int drawableResId) {
        // The marker is placed at the step's start waypoint and tinted with the path colour.
        return new NavigationMarker(
                getContext(),
                step.getStartWaypoint(),
                drawableResId,
                navigationPath.getColor(),
                ContextCompat.getColor(getContext(), R.color.navigation_marker_foreground));
    }

    // endregion create methods

    /**
     * This method should be used to be notified when the map is ready for interaction.
     */
    public abstract void onMapReady();

    /**
     * The flag is set only on the very first ready callback. If a retained fragment's view is
     * rebuilt, mMapReady is already true, so the next level load refreshes markers, paths and
     * areas instead of calling onMapReady again.
     */
    public final void onMapWrapperReady() {
        if (!mMapReady) {
            mFirstLevelSwitchAfterMapReady = true;
        }
        mMapReady = true;

        applyState();
    }

    private void applyState() {
        // Clearing mCurrentLevel makes the camera move in initCamera always start a level switch,
        // even to the same level, so a new wrapper gets its plan loaded.
        mCurrentLevel = null;
        initCamera(getInitialLevel());
    }

    protected LevelSwitcher createLevelSwitcher() {
        return new LevelSwitcherDefault(
                getContext(),
                ThemeColorUtil.fetchPrimaryColor(getContext()),
                ContextCompat.getColor(getContext(), R.color.level_switcher_foreground_selected));
    }

    protected MarkerDetail createMarkerDetail() {
        return new MarkerDetailDefault(this, this);
    }

    protected PositionFollow createPositionFollow() {
        return new PositionFollowDefault(getContext(), this);
    }

    protected NavigationInfo createNavigationInfo() {
        return new NavigationInfoDefault(getContext(), this);
    }

    protected TurnByTurn createTurnByTurn() {
        return new NoTurnByTurn();
    }

    public boolean isMapReady() {
        return mMapReady;
    }

    /**
     * Every component receives the click, since there is no early exit. If any of them consumed
     * it, the current selection is kept.
     */
    public void onMapClick(LatLng latLng) {
        boolean dispatched = false;
        for (MapComponent component : mComponents) {
            if (component.onMapClick(latLng)) {
                dispatched = true;
            }
        }
        if (dispatched) {
            return;
        }
        if (mSelectedMarker != null) {
            selectMarker(null);
        }
    }

    public void onMapClickLong(LatLng latLng) {
        for (MapComponent component : mComponents) {
            component.onMapClickLong(latLng);
        }
    }

    /**
     * Gets a {@link Point} in screen coordinates that corresponds to a given coordinate on the map.
     *
     * @param location A {@link LatLng} on the map.
     * @return The Point corresponding to the given coordinate on the view.
     * @throws MapNotReadyException when method is called before the map is ready
     */
    public Point convertLatLngToScreenLocation(LatLng location) {
        throwExceptionIfMapNotReady();
        return mWrapper.convertLatLngToScreenLocation(location);
    }

    /**
     * Gets a LatLng coordinate that corresponds to a given Point on the view.
     *
     * @param location The Point on the view
     * @return The LatLng corresponding to the Point on the map.
     * @throws MapNotReadyException when called before the map is ready
     */
    public LatLng convertScreenLocationToLatLng(Point location) {
        throwExceptionIfMapNotReady();
        return mWrapper.convertScreenLocationToLatLng(location);
    }

    /**
     * Gets the minimum supported camera zoom level.
     *
     * @return The zoom level.
     */
    public float getMinSupportedCameraZoom() {
        return mWrapper.getMinSupportedCameraZoom();
    }

    /**
     * Gets the maximum supported camera zoom level.
     *
     * @return The zoom level.
     */
    public float getMaxSupportedCameraZoom() {
        return mWrapper.getMaxSupportedCameraZoom();
    }

    /**
     * Prefers the SDK's latest position with the position zoom. Otherwise it uses the centre of
     * the given level's plan at the initial zoom. Bearing and tilt are reset to 0 in both cases.
     */
    protected void initCamera(Level level) {
        IndoorLocation cameraLocation;
        float zoom;
        if (BackspinSdk.Position.getLatest() != null) {
            cameraLocation = BackspinSdk.Position.getLatest().getIndoorLocation();
            zoom = mMapConfig.getInitialZoomLevelOnPosition();
        } else {
            cameraLocation = new IndoorLocation(level.getLevelPlan().getCenterLatLng(), level.getLevelNumber());
            zoom = mMapConfig.getInitialZoomLevel();
        }
        moveCamera(2,
                CameraPosition.builder()
                        .target(cameraLocation)
                        .zoom(zoom)
                        .bearing(0.0f)
                        .tilt(0.0f)
                        .build());
    }

    /**
     * Gets the {@link IndoorLocation} which is the center of the viewport.
     *
     * @return The {@link IndoorLocation} which is the center of the viewport
     */
    public IndoorLocation getCameraLocation() {
        throwExceptionIfMapNotReady();
        return mWrapper.getCameraLocation();
    }

    /**
     * Gets the zoom level of the viewport.
     *
     * @return The zoom level of the viewport
     */
    public float getCameraZoomLevel() {
        throwExceptionIfMapNotReady();
        return mWrapper.getCameraZoomLevel();
    }

    /**
     * Gets the bearing of the viewport.
     *
     * @return The bearing of the viewport
     */
    public float getCameraBearing() {
        throwExceptionIfMapNotReady();
        return mWrapper.getCameraBearing();
    }

    /**
     * Gets the tilt of the viewport.
     *
     * @return The tilt of the viewport
     */
    public float getCameraTilt() {
        throwExceptionIfMapNotReady();
        return mWrapper.getCameraTilt();
    }

    /**
     * This method should be called as soon as the camera position is changing.
     *
     * @param reason the reason of the camera update
     */
    public void onCameraUpdate(int reason) {
        Logger.Map.v("onCameraUpdate");
        if (mCameraIdle) {
            // notify only if camera was idle before
            // otherwise listeners are already informed in the past
            mCameraIdle = false;
            // Move-started listeners hear only the first update of a movement. Update listeners
            // hear every one.
            notifyCameraMoveStartedListeners(reason);
        }
        notifyCameraUpdateListeners(reason);
        // Removing before reposting restarts the debounce, so idle follows only the last update.
        mCameraIdleHandler.removeCallbacks(mCameraIdleRunnable);
        mCameraIdleHandler.postDelayed(mCameraIdleRunnable, CAMERA_IDLE_TIMER);
    }

    public boolean addCameraUpdateListener(CameraUpdateListener listener) {
        return mCameraUpdateListeners.add(listener);
    }

    public boolean removeCameraUpdateListener(CameraUpdateListener listener) {
        return mCameraUpdateListeners.remove(listener);
    }

    public void notifyCameraUpdateListeners(int reason) {
        for (CameraUpdateListener listener : mCameraUpdateListeners) {
            listener.onCameraUpdate(reason);
        }
    }

    public boolean addCameraMoveStartedListener(CameraMoveStartedListener listener) {
        return mCameraMoveStartedListeners.add(listener);
    }

    public boolean removeCameraMoveStartedListener(CameraMoveStartedListener listener) {
        return mCameraMoveStartedListeners.remove(listener);
    }

    public void notifyCameraMoveStartedListeners(int reason) {
        Logger.Map.d("Camera STARTED");
        for (CameraMoveStartedListener listener : mCameraMoveStartedListeners) {
            listener.onCameraMoveStarted(reason);
        }
    }

    public boolean addCameraIdleListener(CameraIdleListener listener) {
        return mCameraIdleListeners.add(listener);
    }

    public boolean removeCameraIdleListener(CameraIdleListener listener) {
        return mCameraIdleListeners.remove(listener);
    }

    public void notifyCameraIdleListeners() {
        Logger.Map.d("Camera IDLE");
        for (CameraIdleListener listener : mCameraIdleListeners) {
            listener.onCameraIdle();
        }
        // Clusters are recomputed only once the camera settles, not on every frame of a movement.
        if (mMapConfig.isMarkerClusteringEnabled()) {
            updateClusterManagerOnIdleCamera();
        }
    }

    public void moveCamera(CameraPosition cameraPosition) {
        moveCamera(2, cameraPosition);
    }

    /**
     * Move the camera to a new {@link CameraPosition} without animation.
     *
     * @param priority       priority for the animation
     * @param cameraPosition The new {@link CameraPosition}
     */
    public void moveCamera(int priority, CameraPosition cameraPosition) {
        // The readiness check throws before the null check, so a call before ready fails even when
        // a wrapper exists.
        throwExceptionIfMapNotReady();
        if (mWrapper == null) {
            return;
        }

        mWrapper.moveCamera(priority, cameraPosition);
        // A target on another level, or any target while no level is loaded, starts switchLevel
        // right after the move. Positions without a target, setting only zoom, bearing or tilt,
        // never switch level.
        if (cameraPosition.mTarget != null
                && (mCurrentLevel == null
                || mCurrentLevel.getLevelNumber() != cameraPosition.mTarget.getLevel())) {
            switchLevel(cameraPosition.mTarget.getLevel());
        }
    }

    /**
     * Animate the camera to a new {@link CameraPosition}.
     *
     * @param cameraPosition The new {@link CameraPosition}
     * @param durationMs     Duration of animation in milliseconds
     */
    public void animateCamera(CameraPosition cameraPosition, int durationMs) {
        animateCamera(2, cameraPosition, durationMs, null);
    }

    /**
     * Animate the camera to a new {@link CameraPosition}.
     *
     * @param cameraPosition The new {@link CameraPosition}
     * @param durationMs     Duration of animation in milliseconds
     * @param listener       The animation listener
     */
    public void animateCamera(
            CameraPosition cameraPosition,
            int durationMs,
            @Nullable CameraAnimationListener listener) {
        animateCamera(2, cameraPosition, durationMs, listener);
    }

    /**
     * Animate the camera to a new {@link CameraPosition}.
     *
     * @param priority       priority for the animation
     * @param cameraPosition The new {@link CameraPosition}
     * @param durationMs     Duration of animation in milliseconds
     * @param listener       The animation listener
     */
    public void animateCamera(
            int priority,
            CameraPosition cameraPosition,
            int durationMs,
            @Nullable CameraAnimationListener listener) {
        throwExceptionIfMapNotReady();
        if (mWrapper == null) {
            return;
        }

        // As with moveCamera, the level switch starts immediately rather than after the animation.
        mWrapper.animateCamera(priority, cameraPosition, durationMs, listener);
        if (cameraPosition.mTarget != null
                && (mCurrentLevel == null
                || mCurrentLevel.getLevelNumber() != cameraPosition.mTarget.getLevel())) {
            switchLevel(cameraPosition.mTarget.getLevel());
        }
    }

    @Deprecated
    public void moveCamera(IndoorLocation location, float zoomLevel) {
        moveCamera(new CameraPosition.Builder()
                .target(location)
                .zoom(zoomLevel)
                .build());
    }

    @Deprecated
    public void animateCamera(IndoorLocation location, float zoomLevel, int durationMs) {
        animateCamera(new CameraPosition.Builder()
                .target(location)
                .zoom(zoomLevel)
                .build(), durationMs);
    }

    private void animateOrMoveCameraToPosition(int animationDurationMs) {
        throwExceptionIfMapNotReady();
        if (BackspinSdk.Position.getLatest() == null) {
            Logger.Map.w("moveCameraToPosition does not work when BackspinSdk.Position.getLatest() is null");
            return;
        }
        // The target is the default position marker's location, not the SDK position checked
        // above.
        CameraPosition position = CameraPosition.builder()
                .target(mPositionMarkers.get("default").getPosition().getIndoorLocation())
                .zoom(mMapConfig.getInitialZoomLevelOnPosition())
                .build();
        // A duration of zero or less means an instant move.
        if (animationDurationMs <= 0) {
            moveCamera(2, position);
        } else {
            animateCamera(2, position, animationDurationMs, null);
        }
    }

    public void moveCameraToPosition() {
        animateOrMoveCameraToPosition(0);
    }

    public void animateCameraToPosition() {
        animateOrMoveCameraToPosition(DEFAULT_CAMERA_ANIMATION_MILLIS);
    }

    public void animateCameraToPosition(int durationMs) {
        animateOrMoveCameraToPosition(durationMs);
    }

    public void moveCameraAndSelectMarker(@NonNull IndoorMarker marker) {
        throwExceptionIfMapNotReady();
        // Focusing a marker ends follow mode, since otherwise the next position update would pull
        // the camera away from it.
        if (isPositionFollowModeEnabled() || isPositionFollowRotateModeEnabled()) {
            disablePositionFollowMode();
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.target(marker.getLocation());
        moveCamera(builder.build());
        selectMarker(marker);
    }

    public void animateCameraAndSelectMarker(@NonNull IndoorMarker marker, boolean resetTilt, boolean resetBearing, int animationDurationMs) {
        throwExceptionIfMapNotReady();
        if (isPositionFollowModeEnabled() || isPositionFollowRotateModeEnabled()) {
            disablePositionFollowMode();
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        // Only the target is set, so the current zoom is kept, and tilt and bearing are kept
        // unless their reset flags are given.
        builder.target(marker.getLocation());
        if (resetTilt) {
            builder.tilt(0.0f);
        }
        if (resetBearing) {
            builder.bearing(0.0f);
        }
        animateCamera(builder.build(), animationDurationMs);
        selectMarker(marker);
    }

    public void animateCameraAndSelectMarker(@NonNull IndoorMarker marker) {
        animateCameraAndSelectMarker(marker, false, false, DEFAULT_CAMERA_ANIMATION_MILLIS);
    }

    protected boolean isPriorityAnimationRunning() {
        return mPriorityAnimationRunning != null;
    }

    protected boolean equalsPriorityAnimation(CameraPosition animation) {
        return isPriorityAnimationRunning()
                && mPriorityAnimationRunning.equals(animation);
    }

    protected void updateTilt(float tilt) {
        // The first reading always counts. Example: with mTilt at 20, a reading of 21 differs by 1
        // and is ignored, while 23 is stored and, in follow-rotate mode without a priority
        // animation, animated over 200 ms.
        float diff = mTilt != null ? Math.abs(mTilt - tilt) : Float.MAX_VALUE;
        if (diff >= getTiltDifferenceForUpdate()) {
            mTilt = tilt;
            // apply only in follow rotate mode
            if (isPositionFollowRotateModeEnabled()) {
                if (!isPriorityAnimationRunning()) {
                    // apply in follow rotate mode only if no priority animation is running
                    if (diff >= getTiltDifferenceForUpdate()) {
                        animateCamera(CameraPosition.builder().tilt(mTilt).build(), getAnimDurationTilt());
                    }
                }
            }
        }
    }

    protected void refreshCameraBoundingBox() {
        // Limits the camera to the current plan's bounding box. It needs mCurrentLevel, so it is
        // only called after a plan has loaded.
        mWrapper.setCameraBoundingBox(
                mCurrentLevel.getLevelPlan().getNorthEastLatLng(),
                mCurrentLevel.getLevelPlan().getSouthWestLatLng());
    }

    /**
     * Example: with a position bearing of 10 and a route bearing of 60, the difference of 50 is
     * within 90, so 60 is used. A route bearing whose difference from the position bearing exceeds
     * 90 is ignored, and the position bearing stays. With no position bearing at all, the route
     * bearing is used.
     */
    protected Float getPositionFollowRotateBearing() {
        Float bearing = mPositionBearingInDegrees; // default bearing is position's bearing
        // but check if we can override with navigation path's bearing
        if (mMapConfig.isRotateCameraWithNavigationPath()) {
            Double navigationRouteBearing = getCurrentNavigationRouteBearingInDegrees();
            if (navigationRouteBearing != null) {
                // we have a navigation route's bearing
                if (mPositionBearingInDegrees == null || Math.abs(MapUtil.getClockWiseBearingDifference(navigationRouteBearing, mPositionBearingInDegrees)) <= getSnapBearingDifferenceForNavigationRotation()) {
                    // take it into consideration only if position's bearing is close enough
                    bearing = navigationRouteBearing.floatValue();
                }
            }
        }
        return bearing;
    }

    // endregion camera

    // region levels

    public List<Level> getLevels() {
        return mLevels;
    }

    public LevelPlanProvider getLevelPlanProvider() {
        return mLevelPlanProvider;
    }

    /**
     * The old provider is destroyed first. The current level is then loaded again through the new
     * provider.
     */
    public void setLevelPlanProvider(LevelPlanProvider levelPlanProvider) {
        if (mLevelPlanProvider != null) {
            mLevelPlanProvider.destroy();
        }

        mLevelPlanProvider = levelPlanProvider;
        switchLevel(getCurrentLevelNumber());
    }

    public void resetLevelPlanProvider() {
        setLevelPlanProvider(createLevelPlanProvider());
    }

    public LevelSwitcher getLevelSwitcher() {
        return mLevelSwitcher;
    }

    private void initLevels() {
        mLevels = defineLevels();
        if (mLevels == null || mLevels.isEmpty()) {
            throw new NoLevelsFoundException();
        }
    }

    @Override
    public void onLevelSwitchRequested(Level level) {
        switchLevelIfNecessary(level);
    }

    /**
     * Ignored while a switch runs. A request for the level already shown is ignored unless the
     * last load failed. A user-requested switch ends follow mode, since otherwise the next
     * position would pull the camera back.
     */
    private void switchLevelIfNecessary(Level level) {
        if (mIsSwitchingLevel) {
            Logger.Map.w("levels is already switching");
            return;
        }
        if (!level.equals(mCurrentLevel) || mLevelSwitchFailed) {
            if (isPositionFollowModeEnabled() || isPositionFollowRotateModeEnabled()) {
                disablePositionFollowMode();
            }
            switchLevel(level);
        }
    }

    public final void switchLevel(int levelNumber) {
        Level level = getLevelForNumber(levelNumber);
        if (level == null) {
            throw new LevelDoesNotExistException(levelNumber);
        }
        switchLevel(level);
    }

    /**
     * Stage one of a switch: lock orientation, set the flag, tell the switcher, and start an
     * asynchronous plan load. Success leads to onLevelSwitcherFinished, which polls until bitmap
     * loads settle and then calls onLevelSwitchFinished.
     */
    public final void switchLevel(Level level) {
        Logger.Map.d("levelswitch started");

        // lock screen during switching
        if (mLockedOrientation == null) {
            // Saved only once, so overlapping switches restore the orientation from before the
            // first lock.
            mLockedOrientation = getActivity().getRequestedOrientation();
        }
        GuiUtil.lockScreenOrientation(getActivity());

        mIsSwitchingLevel = true;
        mLevelSwitcher.requestLevelSwitch(level);
        mLevelPlanProvider.loadLevel(getContext(), mWrapper, level, new LevelPlanProvider.LevelPlanLoadedListener() {
            @Override
            public void onLevelPlanLoaded(Level level) {
                // A successful load clears any earlier failure, so same-level requests are ignored
                // again.
                mLevelSwitchFailed = false;
                onLevelSwitcherFinished(level);
            }

            @Override
            public void onLevelPlanFailed(Level level) {
                Toast.makeText(getActivity(), "failed to load level plan", Toast.LENGTH_SHORT).show();
                // On failure the switch flag is cleared and mCurrentLevel stays unchanged.
                // mLevelSwitchFailed lets the same level be requested again.
                mIsSwitchingLevel = false;
                mLevelSwitchFailed = true;
                Logger.Map.d("levelswitch finished");
            }
        });
    }

    /**
     * Final stage, reached only once no marker bitmap is loading. It rebuilds clusters from the
     * markers now drawn, restores the saved orientation and clears the switch flag.
     */
    protected void onLevelSwitchFinished(Level level) {
        if (mMapConfig.isMarkerClusteringEnabled()) {
            initClusterManager();
        }

        // unlock screen again
        if (mLockedOrientation != null) {
            getActivity().setRequestedOrientation(mLockedOrientation);
        }
        mLockedOrientation = null;

        mLevelSwitcher.finishedLevelSwitch(level);
        mIsSwitchingLevel = false;
        Logger.Map.d("levelswitch finished");
    }

    /**
     * Runs as soon as the plan has loaded. It records the level, bounds the camera and puts the
     * position markers back, since markers are drawn only on their own level.
     */
    protected void onLevelSwitcherFinished(Level level) {
        mCurrentLevel = level;

        refreshCameraBoundingBox();
        addMarkerForLastPosition();

        // After the first load, readiness is announced, and anything added in onMapReady goes
        // straight onto this level. Later loads instead redraw the existing markers, paths and
        // areas for the new level.
        if (mFirstLevelSwitchAfterMapReady) {
            mFirstLevelSwitchAfterMapReady = false;
            hideLoadingIndicator();
            onMapReady();
            for (MapComponent component : mComponents) {
                component.onMapReady();
            }
        } else {
            refreshMarkers();
            refreshPaths();
            refreshAreas();
        }

        startLevelSwitchFinishedCheck();
    }

    /**
     * Polls every 128 ms until checkLevelSwitchFinished sees no pending bitmap load.
     */
    protected void startLevelSwitchFinishedCheck() {
        // wait until all loading actions are done
        mLevelSwitchFinishedHandler.postDelayed(mLevelSwitchFinishedRunnable, 16 * 8);
    }

    /**
     * Field initializer, so the handler exists before onDestroyView removes its callbacks.
     */
    private Handler mLevelSwitchFinishedHandler = new Handler();

    private Runnable mLevelSwitchFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            checkLevelSwitchFinished();
        }
    };

    private void checkLevelSwitchFinished() {
        // Polling stops for good once the view is gone, so no completion runs without a wrapper.
        if (!mMapReady || mWrapper == null) {
            return;
        }
        if (isBusy()) {
            startLevelSwitchFinishedCheck();
        } else {
            onLevelSwitchFinished(mCurrentLevel);
        }
    }

    public boolean isSwitchingLevel() {
        return mIsSwitchingLevel;
    }

    /**
     * Only marker bitmap loads count as work in progress.
     */
    protected boolean isBusy() {
        // check if still some loading is running
        return mLoadingMarkers.size() > 0;
    }

    private boolean isOnCurrentLevel(IndoorLocation location) {
        return mCurrentLevel != null && mCurrentLevel.getLevelNumber() == location.getLevel();
    }

    @Nullable
    public Level getCurrentLevel() {
        return mCurrentLevel;
    }

    /**
     * Returns Integer.MIN_VALUE when no level has been loaded yet.
     */
    public int getCurrentLevelNumber() {
        return mCurrentLevel != null
                ? mCurrentLevel.getLevelNumber()
                : Integer.MIN_VALUE;
    }

    public Level getInitialLevel() {
        // When the configured number matches no level, a sorted copy of mLevels supplies the
        // level, and mLevels itself keeps its order.
        final int levelNumber = mMapConfig.getInitialLevelNumber();
        Level level = getLevelForNumber(levelNumber);
        if (level == null) {
            List<Level> levels = new LinkedList<>(mLevels);
            Collections.sort(levels, new Comparator<Level>() {
                @Override
                public int compare(Level o1, Level o2) {
                    return Integer.valueOf(o1.getLevelNumber() - levelNumber).compareTo(
                            (o2.getLevelNumber() - levelNumber));
                }
            });
            return levels.get(0);
        }
        return level;
    }

    @Nullable
    public Level getLevelForNumber(int levelNumber) {
        for (Level level : mLevels) {
            if (level.getLevelNumber() == levelNumber) {
                return level;
            }
        }
        return null;
    }

    public boolean allLevelsHaveTiles() {
        for (Level level : mLevels) {
            if (!level.getLevelPlan().hasTiles()) {
                return false;
            }
        }
        return true;
    }

    // endregion levels

    // region markers
    public IndoorMarker getSelectedMarker() {
        return mSelectedMarker;
    }

    public IndoorMarker getNavigationDestinationMarker() {
        return mNavigationDestinationMarker;
    }

    protected boolean isMarkerVisibleAndOnLevel(IndoorMarker marker) {
        return isOnCurrentLevel(marker.getLocation()) && marker.isVisible();
    }

    /**
     * Each load gets its own key in mLoadingMarkers, so isBusy can see it until the bitmap arrives
     * or fails.
     */
    protected void addMarkerToWrapperIfOnLevel(final IndoorMarker marker) {
        if (isMarkerVisibleAndOnLevel(marker)) {
            final UUID uuid = UUID.randomUUID();
            mLoadingMarkers.put(uuid, marker);
            // During a level switch, clustered markers start hidden, and initClusterManager later
            // decides which of them show.
            if (mMapConfig.isMarkerClusteringEnabled()
                    && marker.isClusteringEnabled()
                    && mIsSwitchingLevel) {
                marker.setVisible(false);
            }
            marker.loadBitmap(this, new BitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    mLoadingMarkers.remove(uuid);
                    // Skips when the view is gone, or when a newer load of the same marker is
                    // still pending, so only the last load's bitmap reaches the map.
                    if (mWrapper == null || mLoadingMarkers.containsValue(marker)) {
                        return;
                    }
                    marker.setBitmap(bitmap);
                    // The level is checked again because it may have changed while the bitmap was
                    // loading.
                    if (isOnCurrentLevel(marker.getLocation())) {
                        mWrapper.addMarker(marker);
                    }
                }

                @Override
                public void onBitmapFailed() {
                    Logger.Map.e("could not load bitmap for marker: " + marker);
                    mLoadingMarkers.remove(uuid);
                }
            });
        }
    }

    private void removeMarkerFromWrapper(IndoorMarker marker) {
        mWrapper.removeMarker(marker);
    }

    public List<IndoorMarker> getMarkers() {
        return mMarkers;
    }

    public List<IndoorMarker> getMarkersForCurrentLevel() {
        List<IndoorMarker> markers = new ArrayList<>();
        for (IndoorMarker marker : mMarkers) {
            if (isOnCurrentLevel(marker.getLocation())) {
                markers.add(marker);
            }
        }
        return markers;
    }

    public void addMarker(IndoorMarker... markers) {
        throwExceptionIfMapNotReady();
        for (IndoorMarker marker : markers) {
            // The marker is kept in mMarkers even when it is on another level, so later level
            // switches can draw it.
            mMarkers.add(marker);
            addMarkerToWrapperIfOnLevel(marker);
            // The cluster tree holds the current level's markers only (see initClusterManager).
            if (mMapConfig.isMarkerClusteringEnabled() && isOnCurrentLevel(marker.getLocation())) {
                mClusterManager.addMarker(marker);
            }
        }
    }

    public final void addMarkers(Collection<IndoorMarker> markers) {
        IndoorMarker[] array = new IndoorMarker[markers.size()];
        addMarker(markers.toArray(array));
    }

    protected VenueMarker createMarkerForVenueLocation(VenueLocation venueLocation) {
        // Shops and all other venues get the full category marker, and facilities get the
        // icon-only one.
        if (venueLocation.getParentVenue().isShop()) {
            return new VenueCategoryMarker(getContext(), venueLocation);
        } else if (venueLocation.getParentVenue().isFacility()) {
            return new VenueCategoryMarkerIconOnly(getContext(), venueLocation);
        }
        return new VenueCategoryMarker(getContext(), venueLocation);
    }

    public final void addVenueMarker(Venue... venues) {
        for (Venue venue : venues) {
            for (VenueLocation venueLocation : venue.getVenueLocations()) {
                addMarker(createMarkerForVenueLocation(venueLocation));
            }
        }
    }

    public final void addVenueMarkers(Collection<Venue> venues) {
        Venue[] array = new Venue[venues.size()];
        addVenueMarker(venues.toArray(array));
    }

    public final void addVenueMarkersForCategory(VenueCategory... categories) {
        for (VenueCategory category : categories) {
            addVenueMarkers(category.getVenues());
        }
    }

    public final void addVenueMarkersForCategories(Collection<VenueCategory> categories) {
        VenueCategory[] array = new VenueCategory[categories.size()];
        addVenueMarkersForCategory(categories.toArray(array));
    }

    public final void addVenueMarkers() {
        addVenueMarkers(BackspinSdk.Data.getVenues());
    }

    public void removeMarker(IndoorMarker... markers) {
        throwExceptionIfMapNotReady();
        for (IndoorMarker marker : markers) {
            // Removed from mMarkers before selectMarker(null), so the deselection does not refresh
            // the marker back onto the map.
            removeMarkerFromWrapper(marker);
            mMarkers.remove(marker);
            if (mSelectedMarker == marker) {
                selectMarker(null);
            }
            if (mMapConfig.isMarkerClusteringEnabled()) {
                mClusterManager.removeMarker(marker);
            }
        }
    }

    public final void removeMarkers(Collection<IndoorMarker> markers) {
        IndoorMarker[] array = new IndoorMarker[markers.size()];
        removeMarker(markers.toArray(array));
    }

    public final void removeMarkers() {
        removeMarkers(mMarkers);
    }

    public void refreshMarker(IndoorMarker... markers) {
        throwExceptionIfMapNotReady();
        List<String> configkeysToUpdate = new ArrayList<String>();
        for (IndoorMarker marker : markers) {
            // Refreshing an unknown marker adopts it into mMarkers.
            if (!mMarkers.contains(marker)) {
                Logger.Map.i("refresh a marker which is not yet in the collection: " + marker);
                mMarkers.add(marker);
            }
            Logger.Map.d("refresh marker " + marker);
            removeMarkerFromWrapper(marker);
            // The current bitmap is dropped so the marker is drawn from a newly loaded one, for
            // example after its state changed.
            marker.setBitmap(null);
            addMarkerToWrapperIfOnLevel(marker);
        }
    }

    public final void refreshMarkers(Collection<IndoorMarker> markers) {
        IndoorMarker[] array = new IndoorMarker[markers.size()];
        refreshMarker(markers.toArray(array));
    }

    public final void refreshMarkers() {
        refreshMarkers(mMarkers);
    }

    public void moveMarker(IndoorMarker marker, IndoorLocation destination, int durationMs) {
        // The location is set first so visibility is judged at the destination. Moving a marker
        // off the current level removes it from the map.
        marker.setLocation(destination);
        if (isMarkerVisibleAndOnLevel(marker)) {
            if (mWrapper.hasMarker(marker)) {
                mWrapper.moveMarker(marker, durationMs);
            } else {
                addMarkerToWrapperIfOnLevel(marker);
            }
        } else {
            removeMarkerFromWrapper(marker);
        }
    }

    public void showMarkers(VisibilityPredicate predicate) {
        throwExceptionIfMapNotReady();
        // A null predicate leaves every marker as it is.
        if (predicate == null) {
            return;
        }
        for (IndoorMarker marker : mMarkers) {
            setMarkerVisibility(marker, predicate.isVisible(marker));
        }
    }

    public void setMarkerVisibility(IndoorMarker marker, boolean visible) {
        throwExceptionIfMapNotReady();
        // Both the marker's own flag and the wrapper are updated, so later redraws through
        // addMarkerToWrapperIfOnLevel respect the flag.
        marker.setVisible(visible);
        mWrapper.setMarkerVisibility(marker, visible);
    }

    public final void showMarkers() {
        showMarkers(new VisibilityPredicate() {
            @Override
            public boolean isVisible(IndoorMarker marker) {
                return true;
            }
        });
    }

    public final void hideMarkers() {
        showMarkers(new VisibilityPredicate() {
            @Override
            public boolean isVisible(IndoorMarker marker) {
                return false;
            }
        });
    }

    public final void hideMarkersExcept(final IndoorMarker... markers) {
        showMarkers(new VisibilityPredicate() {
            @Override
            public boolean isVisible(IndoorMarker marker) {
                for (IndoorMarker m : markers) {
                    // Compares by identity, not equals.
                    if (m == marker) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public final void hideMarkersExcept(Collection<IndoorMarker> markers) {
        IndoorMarker[] array = new IndoorMarker[markers.size()];
        hideMarkersExcept(markers.toArray(array));
    }

    public void onMarkerClick(IndoorMarker marker) {
        if (mIsSwitchingLevel) {
            Logger.Map.w("suppressed marker click because map is not idle");
            return;
        }
        // Tapping a position marker turns on follow mode, keeping rotate mode if it is already
        // active, and clears the selection.
        if (marker instanceof PositionMarker
                || marker instanceof PositionDirectionMarker) {
            if (!isPositionFollowModeEnabled()
                    && !isPositionFollowRotateModeEnabled()) {
                enablePositionFollowMode();
            }
            selectMarker(null);
            return;
        }
        // During navigation, taps on other markers do nothing.
        if (!isNavigating()) {
            animateCameraAndSelectMarker(marker);
        }
    }

    public void selectMarker(@Nullable IndoorMarker marker) {
        if (mIsSwitchingLevel) {
            // While a level switch runs, selection is retried later rather than dropped.
            selectMarkerAsSoonAsMapIsNoLongerBusyOrSwitchingLevel(marker);
            return;
        }

        // Re-selecting the selected marker does nothing. A null always proceeds, so deselection
        // still reaches components and clustering.
        if (marker != null && marker == mSelectedMarker) {
            return;
        }

        // All components see the selection. If any returns true, the fragment's own selection is
        // left untouched.
        boolean dispatched = false;
        for (MapComponent component : mComponents) {
            if (component.onSelectMarker(marker)) {
                dispatched = true;
            }
        }
        if (dispatched) {
            return;
        }

        if (mSelectedMarker != null) {
            // The previous marker is reset and redrawn only if it is still in mMarkers. A removed
            // marker would otherwise be adopted again by refreshMarker.
            if (mMarkers.contains(mSelectedMarker)) {
                // reset the previously selected marker to its default state
                mSelectedMarker.setState(0);
                refreshMarker(mSelectedMarker);
            }
            mSelectedMarker = null;
            // The detail closes when clearing the selection or when the new marker has state 2.
            // Otherwise it stays open and updateMarkerDetail swaps its contents.
            if (marker == null || marker.getState() == 2) {
                mMarkerDetail.hide();
            }
        }
        // A marker in state 2 is never selected.
        if (marker != null && marker.getState() != 2) {
            mSelectedMarker = marker;
            mSelectedMarker.setState(1);
            refreshMarker(mSelectedMarker);
            updateMarkerDetail();
        }

        if (mMapConfig.isMarkerClusteringEnabled()) {
            updateClusterManager();
        }
    }

    private void selectMarkerAsSoonAsMapIsNoLongerBusyOrSwitchingLevel(@Nullable final IndoorMarker marker) {
        // Retries every 128 ms until nothing loads and no switch runs. It gives up silently once
        // the view is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mMapReady || mWrapper == null) {
                    return;
                }
                if (!isBusy() && !isSwitchingLevel()) {
                    selectMarker(marker);
                } else {
                    selectMarkerAsSoonAsMapIsNoLongerBusyOrSwitchingLevel(marker);
                }
            }
        }, 8 * 16);
    }

    public VenueMarker getVenueMarkerForVenueLocationId(int venueLocationId) {
        for (IndoorMarker marker : mMarkers) {
            if (marker instanceof VenueMarker) {
                VenueMarker venueMarker = (VenueMarker) marker;
                if (venueMarker.getVenueLocation().getId() == venueLocationId) {
                    return venueMarker;
                }
            }
        }
        return null;
    }

    // endregion markers

    // region clustering

    protected void updateClusterManagerOnIdleCamera() {
        // Both updates send the same camera snapshot. This one goes to the idle handler, while
        // updateClusterManager forces a clustering pass.
        mClusterManager.mapViewIdleAtCamera(
                new CameraState(
                        getCameraZoomLevel(),
                        getCameraBearing(),
                        getCameraTilt(),
                        getCameraLocation().getLatLng()));
    }

    protected void updateClusterManager() {
        mClusterManager.cluster(
                new CameraState(
                        getCameraZoomLevel(),
                        getCameraBearing(),
                        getCameraTilt(),
                        getCameraLocation().getLatLng()));
    }

    /**
     * The cluster tree holds only the current level's markers, rebuilt from scratch after each
     * level switch.
     */
    protected void initClusterManager() {
        mClusterManager.clear();
        for (IndoorMarker marker : getMarkersForCurrentLevel()) {
            mClusterManager.addMarker(marker);
        }
        updateClusterManager();
    }

    protected void clearClusterManager() {
        mClusterManager.resetMarkerVisibilities();
        mClusterManager.clear();
    }

    public Comparator<IndoorMarker> getClusteringComparator() {
        return new Comparator<IndoorMarker>() {
            @Override
            public int compare(IndoorMarker lhs, IndoorMarker rhs) {
                // Sorts in descending order of priority: a marker with priority 5 comes before one
                // with 2.
                return Double.compare(rhs.getClusterPriority(), lhs.getClusterPriority());
            }
        };
    }

    // endregion clustering

    @Override
    public void onMarkerDetailClick(IndoorMarker renderMarker) {
        // this method may be overridden by subclasses
    }

    @Override
    public void onMarkerNavigationRequest(IndoorMarker marker) {
        // Each request replaces mAsyncTask, so an earlier, slower task finds itself outdated in
        // onPostExecute.
        mAsyncTask = new BuildNavigationTaskAsyncTask();
        mAsyncTask.execute(marker);
    }

    // region position

    protected void registerForPositionUpdates() {
        // Registers once per position config key, so every config's updates arrive here with their
        // key.
        PositionModule.getInstance().addPositionUpdateListenerForEachConfig(this);
    }

    protected void unregisterFromPositionUpdates() {
        PositionModule.getInstance().removePositionUpdateListenerForEachConfig(this);
    }

    protected void addMarkerForLastPosition() {
        // check for default config
        if (getPosition() != null) {
            updatePosition(getPosition());
        }
        // check for every other config
        for (String configKey : PositionModule.getInstance().getConfigKeys()) {
            // The default key is skipped only when it was handled above. Without a default marker,
            // its latest module position is used here.
            if (configKey.equals("default")
                    && getPosition() != null) {
                continue;
            }
            Position position = PositionModule.getInstance().getLatestPosition(configKey);
            if (position != null) {
                updatePosition(position);
            }
        }
    }

    @Override
    public void onPositionUpdate(final Position position) {
        // Updates during a level switch are dropped. addMarkerForLastPosition redraws the
        // positions once the plan loads.
        if (mIsSwitchingLevel) {
            Logger.Map.w("suppress position update because map is not idle");
            return;
        }

        if (getActivity() == null) {
            Logger.Map.e("suppress position update because activity is null");
            return;
        }

        if (mIsPositionUpdating) {
            Logger.Map.w("suppress position update because previous position update was not processed yet");
            return;
        }

        // The flag is set before posting. runOnUiThread runs the runnable at once when already on
        // the UI thread and queues it otherwise.
        mIsPositionUpdating = true;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWrapper != null && mMapReady) {
                    // While navigating, the default position goes to route calculation, and its
                    // marker is moved later through onPositionSnapped.
                    if (isNavigating() && position.getConfigKey().equals("default")) {
                        calculateNavigationTask(position);
                    } else {
                        updatePosition(position);
                    }
                }
                mIsPositionUpdating = false;
            }
        });
    }

    public void updatePosition(Position position) {
        // Shows the follow button on the first position, since onCreateView hid it.
        mPositionFollow.show();
        updatePositionMarker(position);
        updatePositionIndicator(position);
        updateMarkerDetail(position);
        // During navigation the camera follows in onRouteCalculated instead.
        if (!isNavigating()) {
            // auto move camera only during 'simple' position tracking but not during navigation
            if (isPositionFollowModeEnabled() || isPositionFollowRotateModeEnabled()) {
                animateCameraToPositionForFollowMode();
            }
        }
        for (MapComponent component : mComponents) {
            component.onPositionUpdate();
        }
    }

    protected void updatePositionMarker(Position position) {
        // Looked up before snapping. Snapping keeps the config key, so the lookup stays valid.
        PositionMarker marker = mPositionMarkers.get(position.getConfigKey());
        // Throws for a position on a level that the map does not handle.
        if (getLevelForNumber(position.getLevel()) == null) {
            throw new LevelDoesNotExistException(position.getLevel());
        }
        // do position snapping if enabled
        // snapping of the default position is skipped during navigation
        if (mMapConfig.isPositionPathSnapping()) {
            if (!isNavigating()
                    || !position.getConfigKey().equals("default")) {
                // From here on the snapped position is used, including for the stored marker
                // position.
                position = BackspinSdk.Navigation.snapToPath(position);
            }
        }

        // Value 2 means the bearing comes from the movement direction.
        if (mMapConfig.getPositionDirectionSource() == 2) {
            // bearing from movement direction
            updatePositionBearingFromMovementDirection(position);
        }

        PositionDirectionMarker directionMarker = mPositionDirectionMarkers.get(position.getConfigKey());
        if (directionMarker != null) {
            // The direction marker's location is set at once, and its move on the map is animated
            // below together with the position marker.
            directionMarker.setLocation(position.getIndoorLocation());
        }

        if (marker == null) {
            marker = createPositionMarker(position);
            mPositionMarkers.put(position.getConfigKey(), marker);
            addMarkerToWrapperIfOnLevel(marker);
        } else {
            // The previous location is kept for the path animation.
            IndoorLocation indoorLocation = marker.getPosition().getIndoorLocation();
            marker.setPosition(position);

            if (isMarkerVisibleAndOnLevel(marker)) {
                if (mWrapper.hasMarker(marker)) {
                    mWrapper.moveMarker(marker,
                            mMapConfig.getPositionMarkerAnimationDuration());
                    if (directionMarker != null) {
                        if (mWrapper.hasMarker(directionMarker)) {
                            mWrapper.moveMarker(directionMarker,
                                    mMapConfig.getPositionMarkerAnimationDuration());
                        }
                    }
                    animatePathIfPossible(indoorLocation, position.getIndoorLocation());
                } else {
                    addMarkerToWrapperIfOnLevel(marker);
                }
            } else {
                // When the marker is off the level or hidden, both markers leave the map but stay
                // in their maps, to be re-added when their level is shown.
                removeMarkerFromWrapper(marker);
                if (directionMarker != null) {
                    removeMarkerFromWrapper(directionMarker);
                }
            }
        }
    }

    /**
     * Animates the path between two locations as long as the bearing between the two locations differs
     * by less than 1 degree from the bearing of the first segment of the navigation route.
     * This is done by drawing a new path between the passed two locations.
     *
     * @param indoorLocation  The first location
     * @param indoorLocation1 The second location
     */
    protected void animatePathIfPossible(IndoorLocation indoorLocation, IndoorLocation indoorLocation1) {
        // Needs more than two waypoints. It compares the movement bearing with the route's first
        // segment. Example: 44.5 against 45.2 differs by 0.7, which is below 1, so a short path
        // segment is animated.
        if (isNavigating() && mNavigationRoute != null && mNavigationRoute.getWaypoints().size() > 2) {
            if (Math.abs(MapUtil.getBearingBetweenLatLng(indoorLocation.getLatLng(), indoorLocation1.getLatLng())
                    - MapUtil.getBearingBetweenLatLng(mNavigationRoute.getWaypoints().get(0).getLatLng(), mNavigationRoute.getWaypoints().get(1).getLatLng())) < 1) {
                mWrapper.animatePath(createNavigationPath().addLocation(indoorLocation).addLocation(indoorLocation1),
                        mMapConfig.getPositionMarkerAnimationDuration());
            }
        }
    }

    protected void updatePositionIndicator(Position position) {
        if (position == null) {
            return;
        }
        // Only the default position has a level indicator. It is recreated whenever that position
        // changes level.
        if (position.getConfigKey().equals("default")) {
            if (mPositionIndicator != null && mPositionIndicator.getLevel().getLevelNumber() != position.getLevel()) {
                mLevelSwitcher.removeIndicator(mPositionIndicator);
                mPositionIndicator = createPositionLevelIndicator(position);
            }
            if (mPositionIndicator == null) {
                mPositionIndicator = createPositionLevelIndicator(position);
            }
        }
    }

    protected void calculateNavigationTask(Position position) {
        if (position == null) {
            return;
        }
        if (mNavigationTask == null) {
            return;
        }
        // Only the default config drives the route.
        if (!"default".equals(position.getConfigKey())) {
            return;
        }
        // Kept so the snapped result can be turned back into a full Position.
        mLastUsedPositionForNavigation = position;
        mNavigationTask.calculate(position.getIndoorLocation(), this);
    }

    public void updateMarkerDetail() {
        updateMarkerDetail(getPosition());
    }

    protected void updateMarkerDetail(Position position) {
        // The detail is shown only while a marker is selected. It gets the position, which may be
        // null, and whether navigation is enabled.
        if (mSelectedMarker != null) {
            mMarkerDetail.show();
            mMarkerDetail.apply(position, mSelectedMarker, mMapConfig.isNavigationEnabled());
        }
    }

    protected void updatePositionBearingFromMovementDirection(Position position) {
        if (position.getMovementDirection() == null) {
            // hide all direction markers if direction is invalid
            for (PositionDirectionMarker marker : mPositionDirectionMarkers.values()) {
                marker.setVisible(false);
                refreshMarker(marker);
            }
        } else {
            for (PositionDirectionMarker marker : mPositionDirectionMarkers.values()) {
                // Only markers that were hidden get the new bearing at once. Visible ones rotate
                // through updatePositionBearing.
                if (!marker.isVisible()) {
                    marker.setVisible(true);
                    marker.setBearing(position.getMovementDirection().floatValue());
                    refreshMarker(marker);
                }
            }
            // Negated here and negated again for the markers in updatePositionBearing, so marker
            // rotation equals the movement direction.
            updatePositionBearing(-position.getMovementDirection().floatValue());
        }
    }

    protected void updatePositionBearingFromCompass(float degrees) {
        updatePositionBearing(degrees);
    }

    public void updatePositionBearing(float degrees) {
        throwExceptionIfMapNotReady();
        // Changes under 2 degrees are ignored, and the first bearing always counts. Example:
        // stored 100, new 101.5 is ignored, while new 103 is stored.
        float diff = mPositionBearingInDegrees != null ? Math.abs(mPositionBearingInDegrees - degrees) : Float.MAX_VALUE;
        if (diff < getPositionBearingDifferenceForUpdate()) {
            return;
        }
        mPositionBearingInDegrees = degrees;
        // apply only in follow rotate mode
        if (isPositionFollowRotateModeEnabled()) {
            if (!isPriorityAnimationRunning()) {
                Float rotateBearing = getPositionFollowRotateBearing();
                if (rotateBearing != null) {
                    // apply in follow rotate mode only if no priority animation is running and bearing is available
                    if (Math.abs(getCameraBearing() - rotateBearing) >= getPositionBearingDifferenceForUpdate()) {
                        animateCamera(CameraPosition.builder().bearing(rotateBearing).build(), getAnimDurationBearing());
                    }
                }
            }
        }
        for (Map.Entry<String, PositionMarker> entry : mPositionMarkers.entrySet()) {
            String configKey = entry.getKey();
            PositionMarker positionMarker = entry.getValue();
            // Direction markers are created only for position markers already on the map.
            if (mWrapper.hasMarker(positionMarker)) {
                PositionDirectionMarker marker = mPositionDirectionMarkers.get(entry.getKey());
                if (marker == null) {
                    // Created with the negated degrees. For the movement source this equals the
                    // movement direction.
                    marker = createPositionDirectionMarker(positionMarker.getPosition(), -degrees);
                    mPositionDirectionMarkers.put(configKey, marker);
                    addMarkerToWrapperIfOnLevel(marker);
                }
                if (isMarkerVisibleAndOnLevel(marker)) {
                    if (mWrapper.hasMarker(marker)) {
                        // Movement-based bearings are animated over 600 ms, while compass bearings
                        // rotate the marker directly.
                        if (mMapConfig.getPositionDirectionSource() == 2) {
                            // animate rotation only if the direction comes from the movement direction
                            animateMarkerBearing(marker, -degrees, getAnimDurationBearingMovement());
                        } else {
                            mWrapper.rotateMarker(marker, -degrees);
                        }
                    } else {
                        addMarkerToWrapperIfOnLevel(marker);
                    }
                }
            }
        }
    }

    protected void animateMarkerBearing(final IndoorMarker marker, float endAngle, int duration) {
        float startAngle = marker.getRotation();
        // Unwraps the start angle so the animation takes the short way round. The two cases cover
        // crossing 0 in each direction.
        if (startAngle < 180 && endAngle > startAngle + 180) {
            startAngle += 360; // e.g. 5° to 356° is animated as 365° to 356°
        }
        if (startAngle > 180 && endAngle <= startAngle - 180) {
            startAngle -= 360; // e.g. 356° to 5° is animated as -4° to 5°
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAngle, endAngle);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops applying values once the view is gone or the marker has left the map.
                if (getActivity() == null || mWrapper == null || !mWrapper.hasMarker(marker)) {
                    return;
                }
                float angle = (Float) animation.getAnimatedValue();
                // Brings animated values back into 0 to 360, for example 365 to 5 and -4 to 356.
                if (angle > 360) {
                    angle -= 360;
                }
                if (angle < 0) {
                    angle += 360;
                }
                mWrapper.rotateMarker(marker, angle);
            }
        });

        valueAnimator.start();
    }

    public final void removePositionMarker(String configKey) {
        if (mPositionMarkers.containsKey(configKey)) {
            mWrapper.removeMarker(mPositionMarkers.get(configKey));
            mPositionMarkers.remove(configKey);
        }
    }

    public final void removePositionMarker() {
        removePositionMarker("default");
    }

    @Nullable
    public final PositionMarker getPositionMarker() {
        return mPositionMarkers.get("default");
    }

    @Nullable
    public final Position getPosition() {
        // Null until the first default position arrives.
        return getPositionMarker() != null
                ? getPositionMarker().getPosition()
                : null;
    }

    // endregion position

    protected void registerOrientationSensor() {
        // A new observer is created for every view and replaces the previous reference.
        mOrientationObserver = new SensorObserver<OrientationSensor>() {
            @Override
            public void notifySensorUpdate(OrientationSensor sensor) {
                onOrientationSensorUpdate(sensor);
            }
        };
        BackspinSdk.Sensor.registerObserver(mOrientationObserver);
    }

    protected void unregisterOrientationSensor() {
        // Skips when no observer was registered or the SDK is not initialized.
        if (mOrientationObserver == null
                || !BackspinSdk.isInitialized()) {
            return;
        }
        BackspinSdk.Sensor.unregisterObserver(mOrientationObserver);
    }

    protected void onOrientationSensorUpdate(OrientationSensor sensor) {
        // The sensor can report before the view is attached or the map is ready.
        if (getContext() == null || !isMapReady()) {
            return;
        }
        // Value 1 means the compass source. Example: a smoothed yaw of 0.5 rad gives -28.6
        // degrees.
        if (mMapConfig.getPositionDirectionSource() == 1) {
            updatePositionBearingFromCompass((float) Math.toDegrees(-sensor.getSmoothedYaw()));
        }

        if (mMapConfig.isTiltWithSensor()) {
            updateTilt(getTiltFromOrientation(sensor));
        }
    }

    protected float getTiltFromOrientation(OrientationSensor sensor) {
        final float diff;
        // Uses roll in landscape and pitch in portrait.
        if (GuiUtil.isLandscape(getContext())) {
            diff = sensor.getRoll();
        } else {
            diff = sensor.getPitch();
        }
        // Example: a pitch of 0.8 rad is 45.8 degrees, rounded to 46, divided by 1.6 gives a tilt
        // of 28.75.
        return Math.abs(Math.round(diff * 180f / Math.PI)) / 1.6f;
    }

    // region paths

    protected void addPathsToWrapperIfVisibleAndOnLevel(IndoorPath path) {
        // Draws only the current level's pieces. The path must have been registered through
        // addPath.
        for (IndoorPath indoorPath : mPaths.get(path).get(mCurrentLevel)) {
            mWrapper.addPath(indoorPath);
        }
    }

    protected void removePathsFromWrapper(IndoorPath path) {
        // Removes the pieces of every level, since any of them may be drawn. An unknown path is
        // ignored.
        Map<Level, List<IndoorPath>> levelListMap = mPaths.get(path);
        if (levelListMap == null) {
            return;
        }
        for (Map.Entry<Level, List<IndoorPath>> entry : levelListMap.entrySet()) {
            for (IndoorPath indoorPath : entry.getValue()) {
                mWrapper.removePath(indoorPath);
            }
        }
    }

    public void addPath(IndoorPath path) {
        throwExceptionIfMapNotReady();
        // Re-adding a path replaces its per-level split.
        if (mPaths.containsKey(path)) {
            mPaths.remove(path);
        }

        Map<Level, List<IndoorPath>> levelListMap = new HashMap<>();
        mPaths.put(path, levelListMap);

        // Split once for every level, so a level switch only needs a lookup.
        for (Level level : mLevels) {
            levelListMap.put(level, path.getPathsForLevel(level.getLevelNumber()));
        }

        mPaths.put(path, levelListMap);

        addPathsToWrapperIfVisibleAndOnLevel(path);

        // The path's own markers, such as level transition markers and the finish flag, become
        // regular markers.
        addMarkers(path.getMarkers());
    }

    public void removePath(IndoorPath path) {
        throwExceptionIfMapNotReady();
        // Removes the pieces and markers before forgetting the path, since removePathsFromWrapper
        // needs its entry in mPaths.
        removePathsFromWrapper(path);
        removeMarkers(path.getMarkers());
        mPaths.remove(path);
    }

    public void refreshPaths() {
        throwExceptionIfMapNotReady();
        // Two passes: everything is removed first, then only the current level's pieces are added.
        for (IndoorPath path : mPaths.keySet()) {
            removePathsFromWrapper(path);
        }
        for (IndoorPath path : mPaths.keySet()) {
            addPathsToWrapperIfVisibleAndOnLevel(path);
        }
    }

    public void removePaths() {
        // iterate over a copy because removePath modifies mPaths
        for (IndoorPath path : new ArrayList<>(mPaths.keySet())) {
            removePath(path);
        }
    }

    // endregion paths

    // region areas

    public void addArea(IndoorArea area) {
        throwExceptionIfMapNotReady();
        // Removing first keeps one entry per area and moves it to the end of the list.
        if (mAreas.contains(area)) {
            mAreas.remove(area);
        }
        mAreas.add(area);

        addAreaToWrapperIfOnLevel(area);
    }

    private void addAreaToWrapperIfOnLevel(IndoorArea area) {
        for (Map.Entry<Integer, List<AreaPolygon>> entry : area.getLevelPolygons().entrySet()) {
            // Only the current level's polygons are drawn. Before any level is loaded, nothing is
            // drawn.
            if (mCurrentLevel != null && entry.getKey() == mCurrentLevel.getLevelNumber()) {
                for (AreaPolygon polygon : entry.getValue()) {
                    mWrapper.addPolygon(polygon);
                }
            }
        }
    }

    public void removeArea(IndoorArea area) {
        throwExceptionIfMapNotReady();
        if (mAreas.contains(area)) {
            removeAreaFromWrapper(area);
            mAreas.remove(area);
        }
    }

    private void removeAreaFromWrapper(IndoorArea area) {
        // Removes the polygons of every level, since any of them may be drawn.
        for (Map.Entry<Integer, List<AreaPolygon>> entry : area.getLevelPolygons().entrySet()) {
            for (AreaPolygon polygon : entry.getValue()) {
                mWrapper.removePolygon(polygon);
            }
        }
    }

    public void refreshArea(IndoorArea area) {
        // Redraws an area after its polygons changed, without touching mAreas.
        removeAreaFromWrapper(area);
        addAreaToWrapperIfOnLevel(area);
    }

    /**
     * Used after a level switch: every polygon is cleared, then each area draws its polygons for
     * the new level.
     */
    private void refreshAreas() {
        throwExceptionIfMapNotReady();
        for (IndoorArea area : mAreas) {
            removeAreaFromWrapper(area);
        }
        for (IndoorArea area : mAreas) {
            addAreaToWrapperIfOnLevel(area);
        }
    }

    // endregion areas

    // region navigation

    public final boolean isNavigating() {
        return mNavigationTask != null;
    }

    public IndoorPath addRoute(NavigationRoute route) {
        // The route is drawn as a registered path with its markers, and the path is returned so
        // the caller can remove it later.
        IndoorPath path = createPathFromRoute(route);

        addPath(path);
        return path;
    }

    public IndoorPath createPathFromRoute(NavigationRoute route) {
        IndoorPath path = createNavigationPath().addLocations(route.getWaypoints());

        for (NavigationStep step : route.getSteps()) {
            // Each level transition step gets two markers: one with the transition icon at the
            // step start and one at the step destination.
            if (step.isLevelTransition()) {
                int levelTransitionDrawable = getLevelTransitionIcon(step);
                path.addMarker(
                        createNavigationMarker(path, step, levelTransitionDrawable),
                        new LevelStartMarker(getContext(), step.getDestination(), path.getColor()));
            }
        }
        // The finish flag is moved from the last step's start to its destination.
        if (route.getSteps().size() > 0) {
            NavigationStep lastStep = route.getSteps().get(route.getSteps().size() - 1);
            NavigationMarker finishMarker = createNavigationMarker(path, lastStep, R.drawable.ic_finish_flag);
            finishMarker.setLocation(lastStep.getDestination());
            path.addMarker(finishMarker);
        }
        return path;
    }

    public void startNavigation(NavigationTask task) {
        // Suppressed during a level switch. Any running navigation is fully stopped first.
        if (mIsSwitchingLevel) {
            Logger.Map.w("suppress navigation start because map is not idle");
            return;
        }

        if (isNavigating()) {
            stopNavigation();
        }

        mNavigationTask = task;

        // The route is calculated at once if a default position is known. Otherwise it waits for
        // the first default position update.
        calculateNavigationTask(getPosition());
    }

    public void startNavigation(IndoorLocation destination) {
        startNavigation(createNavigationTaskBuilder(destination).build());
    }

    public void startNavigation(Venue destination) {
        startNavigation(createNavigationTaskBuilder(destination).build());
    }

    public void startNavigation(IndoorMarker destinationMarker) {
        startNavigation(createNavigationTaskBuilder(destinationMarker).build());
    }

    public void stopNavigation() {
        if (!isNavigating()) {
            Logger.Map.w("can not stop navigation because no navigation is running");
            return;
        }

        // UI parts are removed while isNavigating is still true.
        if (mNavigationRouteIndoorPath != null) {
            removePath(mNavigationRouteIndoorPath);
        }
        if (mDestinationIndicator != null) {
            mLevelSwitcher.removeIndicator(mDestinationIndicator);
            mDestinationIndicator = null;
        }
        if (mMarkerDetail instanceof MarkerDetailDefault) {
            ((MarkerDetailDefault) mMarkerDetail).endFabProgress();
        }

        mNavigationInfo.hide();
        mTurnByTurn.hide();

        // Clearing the route as well makes the next route count as a first one in
        // onRouteCalculated.
        mNavigationTask = null;
        mNavigationDestinationMarker = null;
        mNavigationRoute = null;
        mNavigationRouteIndoorPath = null;

        for (MapComponent component : mComponents) {
            component.onStopNavigation();
        }
    }

    @Override
    public void onAbortNavigation() {
        stopNavigation();
        // Follow mode is ended only when the config turns it on at navigation start.
        if ((isPositionFollowModeEnabled() || isPositionFollowRotateModeEnabled())
                && mMapConfig.getFollowModeOnNavigationStart() != 0) {
            disablePositionFollowMode();
        }
        final CameraPosition cameraPosition =
                CameraPosition.builder().tilt(0.0f).bearing(0.0f).build();
        // Set before animating, so follow moves and sensor animations wait while tilt and bearing
        // reset.
        mPriorityAnimationRunning = cameraPosition;
        animateCamera(cameraPosition, DEFAULT_CAMERA_ANIMATION_MILLIS,
                new CameraAnimationListener() {
                    @Override
                    public void onFinish() {
                        // Cleared only if no newer priority animation has replaced it.
                        if (equalsPriorityAnimation(cameraPosition)) {
                            mPriorityAnimationRunning = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (equalsPriorityAnimation(cameraPosition)) {
                            mPriorityAnimationRunning = null;
                        }
                    }
                });
    }

    @Override
    public void onRouteCalculated(final NavigationRoute route) {
        // The route is handled on the UI thread, and skipped once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Navigation may have been stopped between calculation and this runnable.
                if (mNavigationTask == null) {
                    Logger.Map.w("navigation was cancelled in the meantime");
                    return;
                }

                boolean firstTimeRoute = mNavigationRoute == null;

                mNavigationRoute = route;

                if (firstTimeRoute) {
                    enablePositionFollowAfterRouteCalculation();
                }

                IndoorPath oldPath = mNavigationRouteIndoorPath;

                // Without a default position, the route is stored but not drawn.
                if (getPosition() != null) {
                    // The new path is added before the old one is removed, so the route is never
                    // missing from the map.
                    mNavigationRouteIndoorPath = addRoute(route);
                    selectMarker(null);
                    if (mMarkerDetail instanceof MarkerDetailDefault) {
                        ((MarkerDetailDefault) mMarkerDetail).endFabProgress();
                    }

                    updateNavigationInfo(route);
                    updateTurnByTurn(route);
                    updateDestinationIndicator();

                    if (oldPath != null) {
                        removePath(oldPath);
                    }

                    if (!firstTimeRoute) {
                        // follow mode is enabled for the first calculated route,
                        // on a recalculated route the camera follows the position again
                        if (isPositionFollowModeEnabled() || isPositionFollowRotateModeEnabled()) {
                            animateCameraToPositionForFollowMode();
                        }
                    }

                    for (MapComponent component : mComponents) {
                        component.onRouteCalculated();
                    }
                }
            }
        });
    }

    protected void enablePositionFollowAfterRouteCalculation() {
        // Posted so it runs after the current route has been handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Config values: 0 keeps the camera free, 1 turns on follow, and 2 turns on
                // follow-rotate, falling back to follow without a direction source.
                if (mMapConfig.getFollowModeOnNavigationStart() == 0) {
                    return;
                }
                if (mMapConfig.getFollowModeOnNavigationStart() == 1) {
                    enablePositionFollowMode();
                    return;
                }
                if (mMapConfig.getFollowModeOnNavigationStart() == 2) {
                    if (mMapConfig.getPositionDirectionSource() != 0) {
                        // we have a bearing, so we can enable rotate mode
                        enablePositionFollowRotateMode(true);
                    } else {
                        Logger.Map.e("can not enable follow rotate mode because position direction source is POSITION_DIRECTION_NONE");
                        // no bearing, fallback to follow mode
                        enablePositionFollowMode();
                    }
                }
            }
        });
    }

    protected void updateDestinationIndicator() {
        if (!isNavigating() && mDestinationIndicator != null) {
            mLevelSwitcher.removeIndicator(mDestinationIndicator);
        }
        if (isNavigating() && mNavigationRouteIndoorPath != null) {
            // The destination level is the level of the path's last location. The indicator is
            // recreated when that level changes.
            int newLevel = CollectionUtil.last(mNavigationRouteIndoorPath.getIndoorLocations()).getLevel();
            if (mDestinationIndicator != null && mDestinationIndicator.getLevel().getLevelNumber() != newLevel) {
                mLevelSwitcher.removeIndicator(mDestinationIndicator);
                mDestinationIndicator = createDestinationLevelIndicator();
            } else if (mDestinationIndicator == null) {
                mDestinationIndicator = createDestinationLevelIndicator();
            }
        }
    }

    protected void updateNavigationInfo(NavigationRoute route) {
        mNavigationInfo.show();
        mNavigationInfo.apply(getPosition(), getDestinationStringFromNavigationDestinationMarker(), route);
    }

    protected void updateTurnByTurn(NavigationRoute route) {
        mTurnByTurn.show();
        // Up to two upcoming directions are shown, with the second null when only one exists. With
        // none, the view is shown but left unchanged.
        List<NavigationDirection> directions = route.getNextDirections(2);
        if (directions.size() > 0) {
            if (directions.size() > 1) {
                mTurnByTurn.apply(directions.get(0), directions.get(1));
            } else {
                mTurnByTurn.apply(directions.get(0), null);
            }
        }
    }

    @Override
    public void onRouteNotFound() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), R.string.navigation_no_route_found, Toast.LENGTH_SHORT).show();
                if (mNavigationRoute == null) {
                    // only stop navigation if we don't have a calculated route yet
                    stopNavigation();
                    selectMarker(null);
                }
            }
        });
    }

    @Override
    public void onDestinationReached(Destination destination) {
        if (getContext() == null) {
            return;
        }
        // Vibrates for 240 ms on each reached destination.
        DeviceUtil.vibrate(getContext(), 240);
    }

    @Override
    public void onNavigationFinished() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopNavigation();
                // Follow mode ends with navigation only when the config turns it on at start.
                if (mMapConfig.getFollowModeOnNavigationStart() != 0) {
                    disablePositionFollowMode();
                }
            }
        });
    }

    @Override
    public void onPositionSnapped(final IndoorLocation position) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilt around the snapped location, keeping the other fields of the last
                // navigation position. updatePosition then moves the markers without
                // recalculating.
                updatePosition(new Position(mLastUsedPositionForNavigation.getConfigKey(),
                        position,
                        mLastUsedPositionForNavigation.getTimestamp(),
                        mLastUsedPositionForNavigation.getAccuracy(),
                        mLastUsedPositionForNavigation.getMovementDirection()));
            }
        });
    }

    /**
     * Previews the {@link NavigationRoute} from the current position to a {@link IndoorMarker}.
     *
     * @param marker The {@link IndoorMarker}
     */
    protected void previewNavigation(IndoorMarker marker) {
        // Any earlier preview is cleared first, even when the new one cannot start.
        if (mPreviewNavigationTask != null) {
            mPreviewNavigationTask = null;
            if (mPathOfPreviewNavigationRoute != null) {
                removePath(mPathOfPreviewNavigationRoute);
            }
            mPathOfPreviewNavigationRoute = null;
        }
        if (getPositionMarker() == null || marker == null) {
            return;
        }
        final NavigationTask preview = createNavigationTaskBuilder(marker).build();
        mPreviewNavigationTask = preview;
        preview.calculate(getPositionMarker().getLocation(), new RouteCalculationListener() {
            @Override
            public void onRouteCalculated(NavigationRoute route) {
                // A result for a replaced preview is ignored.
                if (mPreviewNavigationTask != preview) {
                    return;
                }
                IndoorPath path = createPathFromRoute(route);
                // Alpha 150 of 255, about 59 percent opaque, with the route colour's red, green
                // and blue kept.
                path.setColor(Color.argb(150,
                        Color.red(path.getColor()),
                        Color.green(path.getColor()),
                        Color.blue(path.getColor())));
                addPath(path);
                mPathOfPreviewNavigationRoute = path;
            }

            @Override
            public void onRouteNotFound() {
                // nothing to preview
            }
        });
    }

    /**
     * Gets the current {@link NavigationRoute} bearing in degrees if available.
     *
     * @return The current {@link NavigationRoute} bearing in degrees if available
     */
    @Nullable
    protected Double getCurrentNavigationRouteBearingInDegrees() {
        if (!isNavigating() || mNavigationRoute == null) {
            return null;
        }
        // Only the first segment counts, and only when both ends are on the same level. Example: a
        // clockwise map bearing of 30 degrees is returned as -30.
        boolean has2points = mNavigationRoute.getWaypoints().size() >= 2;
        boolean isSameLevel = has2points && mNavigationRoute.getWaypoints().get(0).getLevel() == mNavigationRoute.getWaypoints().get(1).getLevel();
        if (has2points && isSameLevel) {
            // project map's bearing to screen's bearing
            IndoorLocation p1 = mNavigationRoute.getWaypoints().get(0);
            IndoorLocation p2 = mNavigationRoute.getWaypoints().get(1);
            return -MapUtil.getBearingBetweenLatLng(p1.getLatLng(), p2.getLatLng()); // reverse clockwise to anticlockwise rotation
        }
        return null;
    }

    protected IndoorPath createGraphPath() {
        return new IndoorPath(
                GuiUtil.dipToPixel(getContext(), 4),
                ThemeColorUtil.fetchAccentColor(getContext()));
    }

    protected IndoorPath createBarrierPath() {
        return new IndoorPath(
                GuiUtil.dipToPixel(getContext(), 2),
                ThemeColorUtil.fetchPrimaryDarkColor(getContext()));
    }

    /**
     * Adds paths between all neighbouring nodes on the same level described in {@link Graph}.
     *
     * @param graph The graph to add
     */
    public void addGraphPaths(Graph graph) {
        // This graph's previous paths are removed first, so calling again redraws it.
        List<IndoorPath> graphPaths = mGraphPaths.get(graph);
        if (graphPaths != null) {
            for (IndoorPath path : graphPaths) {
                removePath(path);
            }
        }
        graphPaths = new ArrayList<>();
        for (GraphNode node : graph.getNodes()) {
            for (GraphNode neighbour : node.getNeighbours()) {
                // Only neighbours on the same level are joined. Nodes that list each other get a
                // path from each side.
                if (node.getLevel().getLevelNumber() == neighbour.getLevel().getLevelNumber()) {
                    IndoorPath path = createGraphPath().addLocation(node.getIndoorLocation())
                            .addLocation(neighbour.getIndoorLocation());
                    graphPaths.add(path);
                    addPath(path);
                }
            }
        }
        mGraphPaths.put(graph, graphPaths);
    }

    public void removeGraphPaths(Graph graph) {
        List<IndoorPath> graphPaths = mGraphPaths.get(graph);
        if (graphPaths != null) {
            for (IndoorPath path : graphPaths) {
                removePath(path);
            }
        }
        // The entry is kept with null, which addGraphPaths treats as no paths.
        mGraphPaths.put(graph, null);
    }

    // endregion navigation

    // region position follow

    @Override
    public void onPositionFollowClicked() {
        togglePositionFollowMode();
    }

    public boolean isPositionFollowModeEnabled() {
        return mFollowPositionState == POSITION_FOLLOW_STATE_FOLLOW;
    }

    public boolean isPositionFollowRotateModeEnabled() {
        return mFollowPositionState == POSITION_FOLLOW_STATE_FOLLOW_ROTATE;
    }

    public void togglePositionFollowMode() {
        if (mIsSwitchingLevel) {
            Logger.Map.w("suppress toggle follow mode because level switching is running");
            return;
        }
        // Cycles disabled to follow. From follow it goes to follow-rotate if a direction source
        // exists, or else resets the camera at the position zoom. From follow-rotate it goes back
        // to follow with a reset at the initial zoom.
        if (mFollowPositionState == POSITION_FOLLOW_STATE_DISABLED) {
            enablePositionFollowMode();
        } else if (mFollowPositionState == POSITION_FOLLOW_STATE_FOLLOW) {
            if (mMapConfig.getPositionDirectionSource() != 0) {
                enablePositionFollowRotateMode(false);
            } else {
                animateCameraResetForFollowMode(mMapConfig.getInitialZoomLevelOnPosition());
            }
        } else if (mFollowPositionState == POSITION_FOLLOW_STATE_FOLLOW_ROTATE) {
            enablePositionFollowMode();
            animateCameraResetForFollowMode(mMapConfig.getInitialZoomLevel());
        }
    }

    public synchronized void enablePositionFollowMode() {
        if (mIsSwitchingLevel) {
            Logger.Map.w("suppress follow mode because map is switching levels");
            return;
        }
        mFollowPositionState = POSITION_FOLLOW_STATE_FOLLOW;
        animateCameraToPositionForFollowMode();
        mPositionFollow.enableFollow();
    }

    public synchronized void enablePositionFollowRotateMode(boolean triggeredAutomaticallyAfterRouteCalculation) {
        if (mIsSwitchingLevel) {
            Logger.Map.w("suppress follow rotate mode because map is switching levels");
            return;
        }
        mFollowPositionState = POSITION_FOLLOW_STATE_FOLLOW_ROTATE;
        // Without a default position only the state and the button change.
        if (getPosition() != null) {
            CameraPosition.Builder builder = CameraPosition.builder();
            builder.target(getPosition().getIndoorLocation());
            builder.zoom(mMapConfig.getInitialZoomLevelOnPosition());
            // The configured initial tilt applies first, and a sensor tilt, once known, overrides
            // it.
            if (mMapConfig.isInitialTiltPositionFollowRotate()) {
                builder.tilt(mMapConfig.getInitialTiltPositionFollowRotateDegrees());
            }
            if (mTilt != null) {
                builder.tilt(mTilt);
            }
            Float bearing = getPositionFollowRotateBearing();
            if (bearing != null) {
                builder.bearing(bearing);
            }
            final CameraPosition cameraPosition = builder.build();
            // The animation is marked as priority, so follow moves and sensor animations wait
            // until it ends.
            mPriorityAnimationRunning = cameraPosition;
            animateCamera(cameraPosition, getAnimDurationPositionFollowMode(),
                    new CameraAnimationListener() {
                        @Override
                        public void onFinish() {
                            if (equalsPriorityAnimation(cameraPosition)) {
                                mPriorityAnimationRunning = null;
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (equalsPriorityAnimation(cameraPosition)) {
                                mPriorityAnimationRunning = null;
                            }
                        }
                    });
        }
        mPositionFollow.enableFollowRotate();
    }

    public synchronized void disablePositionFollowMode() {
        mFollowPositionState = POSITION_FOLLOW_STATE_DISABLED;
        mLastCameraFollowLocation = null;
        mPositionFollow.disable();
    }

    protected void animateCameraToPositionForFollowMode() {
        // Skipped while a priority animation runs or before any default position exists.
        if (isPriorityAnimationRunning()) {
            return;
        }
        if (getPosition() == null) {
            return;
        }
        // An unchanged position does not move the camera again.
        boolean moveViewSuppressed = mLastCameraFollowLocation != null
                && getPosition().getIndoorLocation().equals(mLastCameraFollowLocation);
        if (moveViewSuppressed) {
            return;
        }
        mLastCameraFollowLocation = getPosition().getIndoorLocation();
        mLastCameraFollowTriggered = System.currentTimeMillis();
        CameraPosition.Builder builder = CameraPosition.builder().target(getPosition().getIndoorLocation());
        // Zoom is applied only below the threshold, so a closer zoom set by the user is kept.
        if (getCameraZoomLevel() < mMapConfig.getZoomLevelForFollowZoom()) {
            // apply zoom level only if the camera zoom is less than mapConfig.getZoomLevelForFollowZoom()
            builder.zoom(mMapConfig.getInitialZoomLevelOnPosition());
        }
        if (isPositionFollowRotateModeEnabled()) {
            Float rotateBearing = getPositionFollowRotateBearing();
            if (rotateBearing != null) {
                // position follow rotate mode
                builder.bearing(rotateBearing);
            }
        }
        CameraPosition cameraPosition = builder.build();
        // A non-positive duration means an instant move.
        if (getAnimDurationPositionFollowMode() <= 0) {
            moveCamera(2, cameraPosition);
        } else {
            animateCamera(
                    2,
                    cameraPosition,
                    getAnimDurationPositionFollowMode(),
                    null);
        }
    }

    protected void animateCameraResetForFollowMode(float zoom) {
        // No target is set, so this animation never triggers a level switch.
        final CameraPosition cameraPosition = CameraPosition.builder()
                .zoom(zoom)
                .bearing(0.0f)
                .tilt(0.0f)
                .build();
        mPriorityAnimationRunning = cameraPosition;
        animateCamera(
                cameraPosition,
                getAnimDurationPositionFollowModeReset(),
                new CameraAnimationListener() {
                    @Override
                    public void onFinish() {
                        if (equalsPriorityAnimation(cameraPosition)) {
                            mPriorityAnimationRunning = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (equalsPriorityAnimation(cameraPosition)) {
                            mPriorityAnimationRunning = null;
                        }
                    }
                });
    }

    // endregion position follow

    protected int getAnimDurationBearing() {
        // Durations in milliseconds: bearing from the compass, bearing from movement, and tilt.
        return 280;
    }

    protected int getAnimDurationBearingMovement() {
        return 600;
    }

    protected int getAnimDurationTilt() {
        return 200;
    }

    /**
     * Follow-mode moves and resets use the same duration as position marker moves.
     */
    protected int getAnimDurationPositionFollowMode() {
        return mMapConfig.getPositionMarkerAnimationDuration();
    }

    protected int getAnimDurationPositionFollowModeReset() {
        return mMapConfig.getPositionMarkerAnimationDuration();
    }

    /**
     * Thresholds in degrees for bearing and tilt updates, and the largest gap between position and
     * route bearing at which the route bearing is still used.
     */
    protected int getPositionBearingDifferenceForUpdate() {
        return 2;
    }

    protected int getTiltDifferenceForUpdate() {
        return 2;
    }

    protected int getSnapBearingDifferenceForNavigationRotation() {
        return 90;
    }

    protected void onConfiguration(MapConfig mapConfig) {
        // may be overridden
    }

    /**
     * Guards the public map calls, throwing MapNotReadyException until the wrapper has reported
     * ready.
     */
    private void throwExceptionIfMapNotReady() {
        if (!mMapReady) {
            throw new MapNotReadyException();
        }
    }

    /**
     * Builds a navigation task for a marker off the UI thread, then starts navigation on it. A
     * newer request makes older results void.
     */
    class BuildNavigationTaskAsyncTask extends AsyncTask<IndoorMarker, Void, NavigationTask> {

        private IndoorMarker mMarker;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so a running navigation is
            // cancelled at once.
            if (mNavigationTask != null) {
                mNavigationTask.cancel();
                mNavigationTask = null;
            }
        }

        @Override
        protected NavigationTask doInBackground(IndoorMarker... params) {
            mMarker = params[0];
            // The task is built on a background thread. The marker is kept to become the
            // destination marker.
            return createNavigationTaskBuilder(mMarker).build();
        }

        @Override
        protected void onPostExecute(NavigationTask task) {
            if (mAsyncTask != this) {
                // another AsyncTask has been started in the meantime, e.g. second click
                // so this result is outdated
                return;
            }
            // Cleared before starting, so a later request starts fresh.
            mAsyncTask = null;
            mNavigationDestinationMarker = mMarker;
            startNavigation(task);
        }
    }

    protected void hideLoadingIndicator() {
        // Fades out over 240 ms.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(240);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE after the fade, so the indicator no longer takes layout space.
                mLoadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLoadingIndicator.startAnimation(animation);
    }

    private String getDestinationStringFromNavigationDestinationMarker() {
        // Venue markers give the venue's name, and any other destination gives the generic manual
        // destination text.
        if (mNavigationDestinationMarker != null && mNavigationDestinationMarker instanceof VenueMarker) {
            return ((VenueMarker) mNavigationDestinationMarker).getVenueLocation().getParentVenue().getName();
        }
        return getString(R.string.manual_destination);
    }

    private int getLevelTransitionIcon(NavigationStep step) {
        // Elevators use one icon. Escalators and stairs show up when the start level number is
        // lower than the destination's, and down otherwise.
        if (step.isElevator()) {
            return R.drawable.ic_elevator;
        } else if (step.isEscalator()) {
            return step.getStartWaypoint().getLevel() < step.getDestination().getLevel()
                    ? R.drawable.ic_escalator_up
                    : R.drawable.ic_escalator_down;
        } else {
            return step.getStartWaypoint().getLevel() < step.getDestination().getLevel()
                    ? R.drawable.ic_stairs_up
                    : R.drawable.ic_stairs_down;
        }
    }

}

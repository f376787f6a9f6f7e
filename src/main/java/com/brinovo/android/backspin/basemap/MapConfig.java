/*
 * Holds the settings for a map view as plain mutable fields. Each field starts from its matching
 * DEFAULT_ constant, which the constructor writes through the public setters. Getters and setters
 * only read or write one field each, and no setter checks or changes its input. The @FloatRange
 * and @FollowModeOnNavigationStartDefinition marks on parameters are source-level hints, so
 * out-of-range values are stored as given at runtime. The fields are protected, so subclasses can
 * read and write them directly without going through the accessors.
 */
package com.brinovo.android.backspin.basemap;

import android.support.annotation.FloatRange;

import com.brinovo.android.backspin.basemap.assets.AssetMarkerExpirationHandling;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Configure a map view.
 *
 */
public class MapConfig {

    /**
     * These three codes are the values meant for setPositionDirectionSource, and
     * DEFAULT_POSITION_DIRECTION_SOURCE uses the movement code, 2. The setter still accepts any
     * int, so other numbers pass through unchanged.
     */
    public static final int POSITION_DIRECTION_NONE     = 0;
    public static final int POSITION_DIRECTION_COMPASS  = 1;
    public static final int POSITION_DIRECTION_MOVEMENT = 2;

    /**
     * The default is the NONE value of AssetMarkerExpirationHandling, which gives
     * mAssetMarkerExpirationHandling a non-null value from construction onward.
     */
    public static final AssetMarkerExpirationHandling DEFAULT_ASSET_MARKER_EXPIRATION_HANDLING = AssetMarkerExpirationHandling.NONE;

    /**
     * Every gesture default is true. The all-gestures flag and the four per-gesture flags are
     * stored as separate values, and nothing here combines them.
     */
    public static final boolean DEFAULT_ALL_GESTURES_ENABLED                      = true;
    public static final boolean DEFAULT_SCROLL_GESTURES_ENABLED                   = true;
    public static final boolean DEFAULT_ROTATE_GESTURES_ENABLED                   = true;
    public static final boolean DEFAULT_ZOOM_GESTURES_ENABLED                     = true;
    public static final boolean DEFAULT_TILT_GESTURES_ENABLED                     = true;
    public static final boolean DEFAULT_ASSET_TRACKING_ENABLED                    = true;
    public static final boolean DEFAULT_MARKER_CLUSTERING_ENABLED                 = false;
    public static final boolean DEFAULT_NAVIGATION_ENABLED                        = true;
    public static final boolean DEFAULT_TILT_WITH_SENSOR                          = false;
    public static final boolean DEFAULT_POSITION_MARKER_COMPASS_BEARING           = false;
    public static final boolean DEFAULT_RESTORE_CAMERA                            = true;
    public static final boolean DEFAULT_POSITION_PATH_SNAPPING                    = true;
    /**
     * The constructor passes this constant to setRenderWorldTiles, despite the difference in
     * spelling between the two names.
     */
    public static final boolean DEFAULT_RENDER_WORD_TILES                         = false;
    public static final boolean DEFAULT_ROTATE_CAMERA_WITH_NAVIGATION_PATH        = true;
    public static final boolean DEFAULT_INITIAL_TILT_POSITION_FOLLOW_ROTATE       = true;
    /**
     * Pairs with DEFAULT_INITIAL_TILT_POSITION_FOLLOW_ROTATE above, and the constructor sets both
     * values independently.
     */
    public static final float DEFAULT_INITIAL_TILT_POSITION_FOLLOW_ROTATE_DEGREES = 50;

    public static final int   DEFAULT_INITIAL_LEVEL_NUMBER         = 0;
    /**
     * Plain int with no named constant in this class. The annotation on
     * setFollowModeOnNavigationStart declares no allowed values, so nothing limits what is stored.
     */
    public static final int   DEFAULT_FOLLOW_MODE_ON_NAVIGATION_START   = 2;
    public static final float DEFAULT_INITIAL_ZOOM_LEVEL           = 18;
    public static final float DEFAULT_INITIAL_ZOOM_LEVEL_ON_POSITION = 20;
    /**
     * The default zoom bounds are 15 and 21, inside the 1 to 22 range marked on the zoom setters.
     * The class never compares min with max, so callers keep min at or below max.
     */
    public static final float DEFAULT_MIN_ZOOM_LEVEL               = 15;
    public static final float DEFAULT_MAX_ZOOM_LEVEL               = 21;
    /**
     * Copied from DEFAULT_INITIAL_ZOOM_LEVEL when the class loads, giving 18. Changing that
     * constant in source moves both defaults. Calling setInitialZoomLevel on an instance leaves
     * the follow-zoom level unchanged.
     */
    public static final float DEFAULT_ZOOM_LEVEL_FOR_FOLLOW_ZOOM   = DEFAULT_INITIAL_ZOOM_LEVEL;
    /**
     * 0.05 lies inside the 0 to 1 range marked on setMarkerClusteringOverlappingRatio.
     */
    public static final float DEFAULT_MARKER_CLUSTERING_OVERLAPPING_RATIO = .05F;

    /**
     * The product is computed in int arithmetic and then widened to long: 20 * 60 * 1000 * 60 =
     * 72,000,000. That stays under Integer.MAX_VALUE (about 2.1 billion), so it does not overflow.
     * Read as milliseconds, it is 20 hours.
     */
    public static final long DEFAULT_RESTORE_CAMERA_TIMEOUT            = 20 * 60 * 1000 * 60;
    /**
     * 120,000 ms is two minutes. It becomes the initial value of mAssetMarkerExpirationMillis.
     */
    public static final long DEFAULT_ASSET_MARKER_EXPIRATION_INTERVAL_MS = 120_000;

    /**
     * Stored as an int. This class gives the number no unit and no bounds.
     */
    public static final int DEFAULT_POSITION_MARKER_ANIMATION_DURATION = 650;
    public static final int DEFAULT_POSITION_DIRECTION_SOURCE          = POSITION_DIRECTION_MOVEMENT;

    /**
     * Each field below is written only by its own setter or by a subclass. The constructor gives
     * every field a value.
     */
    protected boolean mRenderWorldTiles;

    protected AssetMarkerExpirationHandling mAssetMarkerExpirationHandling;

    protected boolean mAllGesturesEnabled;
    protected boolean mScrollGesturesEnabled;
    protected boolean mRotateGesturesEnabled;
    protected boolean mZoomGesturesEnabled;
    protected boolean mTiltGesturesEnabled;
    protected boolean mAssetTrackingEnabled;
    protected boolean mMarkerClusteringEnabled;
    protected boolean mNavigationEnabled;
    protected boolean mPositionPathSnapping;
    protected boolean mTiltWithSensor;
    protected boolean mPositionMarkerCompassBearing;
    protected boolean mRestoreCamera;
    protected boolean mRotateCameraWithNavigationPath;
    protected boolean mInitialTiltPositionFollowRotate;

    protected int mInitialLevelNumber;
    protected int mFollowModeOnNavigationStart;
    protected float mInitialZoomLevel;
    protected float mInitialZoomLevelOnPosition;
    protected float mMinZoomLevel;
    protected float mMaxZoomLevel;
    protected float mZoomLevelForFollowZoom;
    protected float mMarkerClusteringOverlappingRatio;
    protected float mInitialTiltPositionFollowRotateDegrees;
    protected long mRestoreCameraTimeout;
    protected long mAssetMarkerExpirationMillis;
    protected int mPositionMarkerAnimationDuration;
    protected int mPositionDirectionSource;

    /**
     * Every setter writes only its own field, so the order of these calls does not change the
     * result. The setters are public and not final, so a subclass override runs here before the
     * subclass's own constructor body. An override must not rely on subclass fields being set yet.
     */
    public MapConfig() {
        super();

        setRenderWorldTiles(DEFAULT_RENDER_WORD_TILES);
        setInitialLevelNumber(DEFAULT_INITIAL_LEVEL_NUMBER);
        setInitialZoomLevel(DEFAULT_INITIAL_ZOOM_LEVEL);
        setInitialZoomLevelOnPosition(DEFAULT_INITIAL_ZOOM_LEVEL_ON_POSITION);
        setMinZoomLevel(DEFAULT_MIN_ZOOM_LEVEL);
        setMaxZoomLevel(DEFAULT_MAX_ZOOM_LEVEL);
        setZoomLevelForFollowZoom(DEFAULT_ZOOM_LEVEL_FOR_FOLLOW_ZOOM);
        setRestoreCamera(DEFAULT_RESTORE_CAMERA);
        setRestoreCameraTimeout(DEFAULT_RESTORE_CAMERA_TIMEOUT);
        setPositionPathSnapping(DEFAULT_POSITION_PATH_SNAPPING);
        setNavigationEnabled(DEFAULT_NAVIGATION_ENABLED);
        setPositionMarkerAnimationDuration(DEFAULT_POSITION_MARKER_ANIMATION_DURATION);
        setPositionMarkerCompassBearing(DEFAULT_POSITION_MARKER_COMPASS_BEARING);
        setPositionDirectionSource(DEFAULT_POSITION_DIRECTION_SOURCE);
        setTiltWithSensor(DEFAULT_TILT_WITH_SENSOR);
        setRotateCameraWithNavigationPath(DEFAULT_ROTATE_CAMERA_WITH_NAVIGATION_PATH);
        setInitialTiltPositionFollowRotate(DEFAULT_INITIAL_TILT_POSITION_FOLLOW_ROTATE);
        setInitialTiltPositionFollowRotateDegrees(DEFAULT_INITIAL_TILT_POSITION_FOLLOW_ROTATE_DEGREES);

        setAllGesturesEnabled(DEFAULT_ALL_GESTURES_ENABLED);
        setScrollGesturesEnabled(DEFAULT_SCROLL_GESTURES_ENABLED);
        setRotateGesturesEnabled(DEFAULT_ROTATE_GESTURES_ENABLED);
        setZoomGesturesEnabled(DEFAULT_ZOOM_GESTURES_ENABLED);
        setTiltGesturesEnabled(DEFAULT_TILT_GESTURES_ENABLED);

        setFollowModeOnNavigationStart(DEFAULT_FOLLOW_MODE_ON_NAVIGATION_START);

        setMarkerClusteringEnabled(DEFAULT_MARKER_CLUSTERING_ENABLED);
        setMarkerClusteringOverlappingRatio(DEFAULT_MARKER_CLUSTERING_OVERLAPPING_RATIO);

        setAssetTrackingEnabled(DEFAULT_ASSET_TRACKING_ENABLED);
        setAssetMarkerExpirationMillis(DEFAULT_ASSET_MARKER_EXPIRATION_INTERVAL_MS);
        setAssetMarkerExpirationHandling(DEFAULT_ASSET_MARKER_EXPIRATION_HANDLING);
    }

    public boolean isRenderWorldTiles() {
        return mRenderWorldTiles;
    }

    public void setRenderWorldTiles(boolean value) {
        mRenderWorldTiles = value;
    }

    public int getInitialLevelNumber() {
        return mInitialLevelNumber;
    }

    public void setInitialLevelNumber(int value) {
        mInitialLevelNumber = value;
    }

    public float getInitialZoomLevel() {
        return mInitialZoomLevel;
    }

    /**
     * FloatRange is an Android lint hint checked at build time only. A runtime value such as 25 is
     * stored as is.
     */
    public void setInitialZoomLevel(@FloatRange(from = 1, to = 22) float value) {
        mInitialZoomLevel = value;
    }

    public float getInitialZoomLevelOnPosition() {
        return mInitialZoomLevelOnPosition;
    }

    /**
     * Same 1 to 22 lint range as the initial zoom. This value is kept separately from
     * mInitialZoomLevel, with a default of 20 versus 18.
     */
    public void setInitialZoomLevelOnPosition(@FloatRange(from = 1, to = 22) float initialZoomLevelOnPosition) {
        mInitialZoomLevelOnPosition = initialZoomLevelOnPosition;
    }

    public float getMinZoomLevel() {
        return mMinZoomLevel;
    }

    public void setMinZoomLevel(@FloatRange(from = 1, to = 22) float value) {
        mMinZoomLevel = value;
    }

    public float getMaxZoomLevel() {
        return mMaxZoomLevel;
    }

    public void setMaxZoomLevel(@FloatRange(from = 1, to = 22) float value) {
        mMaxZoomLevel = value;
    }

    public float getZoomLevelForFollowZoom() {
        return mZoomLevelForFollowZoom;
    }

    /**
     * Unlike the other zoom setters, this one carries no range hint.
     */
    public void setZoomLevelForFollowZoom(float value) {
        mZoomLevelForFollowZoom = value;
    }

    /**
     * Although deprecated, the constructor still initializes this flag to true and its timeout to
     * 72,000,000. Callers reading these get those defaults unless they set them.
     */
    @Deprecated
    public boolean isRestoreCamera() {
        return mRestoreCamera;
    }

    @Deprecated
    public void setRestoreCamera(boolean value) {
        mRestoreCamera = value;
    }

    @Deprecated
    public long getRestoreCameraTimeout() {
        return mRestoreCameraTimeout;
    }

    @Deprecated
    public void setRestoreCameraTimeout(long value) {
        mRestoreCameraTimeout = value;
    }

    public boolean isPositionPathSnapping() {
        return mPositionPathSnapping;
    }

    public void setPositionPathSnapping(boolean value) {
        mPositionPathSnapping = value;
    }

    public boolean isNavigationEnabled() {
        return mNavigationEnabled;
    }

    public void setNavigationEnabled(boolean value) {
        mNavigationEnabled = value;
    }

    public int getPositionMarkerAnimationDuration() {
        return mPositionMarkerAnimationDuration;
    }

    public void setPositionMarkerAnimationDuration(int value) {
        mPositionMarkerAnimationDuration = value;
    }

    /**
     * Still initialized to false by the constructor. It is stored independently of
     * mPositionDirectionSource, even though that field has a compass code of its own.
     */
    @Deprecated
    public boolean isPositionMarkerCompassBearing() {
        return mPositionMarkerCompassBearing;
    }

    @Deprecated
    public void setPositionMarkerCompassBearing(boolean value) {
        mPositionMarkerCompassBearing = value;
    }

    public int getPositionDirectionSource() {
        return mPositionDirectionSource;
    }

    /**
     * Expected to be one of the three POSITION_DIRECTION_ codes, 0 to 2, but the value is not
     * checked.
     */
    public void setPositionDirectionSource(int value) {
        mPositionDirectionSource = value;
    }

    public boolean isRotateCameraWithNavigationPath() {
        return mRotateCameraWithNavigationPath;
    }

    public void setRotateCameraWithNavigationPath(boolean rotateCameraWithNavigationPath) {
        mRotateCameraWithNavigationPath = rotateCameraWithNavigationPath;
    }

    /**
     * Returns only the stored all-gestures flag. It does not look at the scroll, rotate, zoom or
     * tilt flags.
     */
    public boolean isAllGesturesEnabled() {
        return mAllGesturesEnabled;
    }

    public boolean isTiltWithSensor() {
        return mTiltWithSensor;
    }

    public void setTiltWithSensor(boolean value) {
        mTiltWithSensor = value;
    }

    public boolean isInitialTiltPositionFollowRotate() {
        return mInitialTiltPositionFollowRotate;
    }

    public void setInitialTiltPositionFollowRotate(boolean value) {
        mInitialTiltPositionFollowRotate = value;
    }

    public float getInitialTiltPositionFollowRotateDegrees() {
        return mInitialTiltPositionFollowRotateDegrees;
    }

    public void setInitialTiltPositionFollowRotateDegrees(float value) {
        mInitialTiltPositionFollowRotateDegrees = value;
    }

    /**
     * Setting this to false leaves the four individual gesture flags unchanged. How the flags
     * combine is up to whoever reads them.
     */
    public void setAllGesturesEnabled(boolean value) {
        mAllGesturesEnabled = value;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean value) {
        mScrollGesturesEnabled = value;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean value) {
        mRotateGesturesEnabled = value;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean value) {
        mZoomGesturesEnabled = value;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean value) {
        mTiltGesturesEnabled = value;
    }

    /**
     * The annotation interface declared at the end of this class lists no values, so it documents
     * intent only and accepts any int.
     */
    public void setFollowModeOnNavigationStart(@FollowModeOnNavigationStartDefinition int followModeOnNavigationStart) {
        mFollowModeOnNavigationStart = followModeOnNavigationStart;
    }

    public int getFollowModeOnNavigationStart() {
        return mFollowModeOnNavigationStart;
    }

    /**
     * Setting defines if clustering is enabled
     */
    public void setMarkerClusteringEnabled(boolean value) {
        mMarkerClusteringEnabled = value;
    }

    public boolean isMarkerClusteringEnabled() {
        return mMarkerClusteringEnabled;
    }

    public float getMarkerClusteringOverlappingRatio() {
        return mMarkerClusteringOverlappingRatio;
    }

    /**
     * Lint checks the 0 to 1 range at build time only. Values outside it are stored at runtime.
     */
    public void setMarkerClusteringOverlappingRatio(@FloatRange(from = 0, to = 1) float value) {
        mMarkerClusteringOverlappingRatio = value;
    }

    public boolean isAssetTrackingEnabled() {
        return mAssetTrackingEnabled;
    }

    public void setAssetTrackingEnabled(boolean assetTrackingEnabled) {
        mAssetTrackingEnabled = assetTrackingEnabled;
    }

    public long getAssetMarkerExpirationMillis() {
        return mAssetMarkerExpirationMillis;
    }

    /**
     * Zero or negative values are stored unchanged. This class gives them no special meaning.
     */
    public void setAssetMarkerExpirationMillis(long assetMarkerExpirationMillis) {
        mAssetMarkerExpirationMillis = assetMarkerExpirationMillis;
    }

    public AssetMarkerExpirationHandling getAssetMarkerExpirationHandling() {
        return mAssetMarkerExpirationHandling;
    }

    /**
     * Null is stored as given, and getAssetMarkerExpirationHandling would then return null.
     * Without a call here, the value stays the NONE default set in the constructor.
     */
    public void setAssetMarkerExpirationHandling(AssetMarkerExpirationHandling handling) {
        mAssetMarkerExpirationHandling = handling;
    }

    //
    // definitions
    //

    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowModeOnNavigationStartDefinition { /* little helper interface */ }
}

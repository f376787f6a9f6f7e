package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;

/**
 * Base marker holding placement, display and clustering state; subclasses provide the bitmap.
 */
public abstract class IndoorMarker {

    public static final boolean FLAT_DEFAULT = false;
    public static final float ROTATION_DEFAULT = 0.0f;

    public static final float ANCHOR_X_DEFAULT = 0.5f;
    public static final float ANCHOR_Y_DEFAULT = 0.5f;

    /**
     * Subclasses raise this value (0.8 for route markers, 0.95 for the position marker) to draw
     * above default markers.
     */
    public static final float Z_INDEX_DEFAULT = 0.5f;

    /**
     * Markers start in STATE_DEFAULT; route markers are set to STATE_DISABLED.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DISABLED = 2;

    public static final boolean CLUSTERING_ENABLED_DEFAULT = true;
    public static final int CLUSTER_COUNT_DEFAULT = 1;

    protected IndoorLocation mLocation;
    protected Bitmap mBitmap;

    protected float mAnchorX;
    protected float mAnchorY;

    protected float mZIndex;
    protected int mState;

    protected boolean mIsVisible;

    /**
     * The rotation of the marker, measured in degrees CLOCKWISE from North = 0.
     */
    protected float mRotation;

    /**
     * Behaves either as a flat logo or an image for a billboard. If the marker is set to be flat,
     * the current map perspective (of the cameraMover) has an effect on how the marker is displayed.
     */
    protected boolean mFlat;

    protected boolean mClusteringEnabled;
    /**
     * Number of markers this one stands for; it is 1 for a marker that is not clustered.
     */
    protected int mClusterCount;
    /**
     * Priority for clustering.
     */
    protected double mClusterPriority;

    public IndoorLocation getLocation() {
        return mLocation;
    }

    public void setLocation(IndoorLocation location) {
        this.mLocation = location;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public void setAnchorX(float anchorX) {
        this.mAnchorX = anchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setAnchorY(float anchorY) {
        this.mAnchorY = anchorY;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        this.mZIndex = zIndex;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean visible) {
        this.mIsVisible = visible;
    }

    public float getRotation() {
        return mRotation;
    }

    /**
     * Configures the rotation of the marker, measured in degrees clockwise from North = 0.
     */
    public void setRotation(float rotation) {
        this.mRotation = rotation;
    }

    public boolean isFlat() {
        return mFlat;
    }

    /**
     * Set the marker image as a flat image on the current map cameraMover perspective. A billboard
     * always faces the camera.
     *
     * @param flat Set to true, if the image is flat.
     */
    public void setFlat(boolean flat) {
        this.mFlat = flat;
    }

    public int getClusterCount() {
        return mClusterCount;
    }

    public void setClusterCount(int mClusterCount) {
        this.mClusterCount = mClusterCount;
    }

    public double getClusterPriority() {
        return mClusterPriority;
    }

    public void setClusterPriority(double mClusterPriority) {
        this.mClusterPriority = mClusterPriority;
    }

    public boolean isClusteringEnabled() {
        return mClusteringEnabled;
    }

    /**
     * Sets the clustering behaviour. If the marker is to be clustered or not. Defaults to
     * cluster.
     *
     * @param clusteringEnabled If the marker is to be clustered
     */
    public void setClusteringEnabled(boolean clusteringEnabled) {
        this.mClusteringEnabled = clusteringEnabled;
        // Resets the count so a previously clustered marker no longer stands for several markers.
        if (!clusteringEnabled) {
            // non clustered markers have a cluster count of one
            this.mClusterCount = 1;
        }
    }

    public IndoorMarker(IndoorLocation location) {
        mLocation = location;

        mAnchorX = ANCHOR_X_DEFAULT;
        mAnchorY = ANCHOR_Y_DEFAULT;

        mZIndex = Z_INDEX_DEFAULT;
        mState = STATE_DEFAULT;

        mIsVisible = true;

        mRotation = ROTATION_DEFAULT;
        mFlat = FLAT_DEFAULT;

        // Subclasses that assign mClusteringEnabled directly bypass the count reset in
        // setClusteringEnabled; the count is still 1 from the default here.
        mClusteringEnabled = CLUSTERING_ENABLED_DEFAULT;
        mClusterCount = CLUSTER_COUNT_DEFAULT;
    }

    /**
     * Starts to load the bitmap and hands it to the listener when loading finishes.
     */
    public abstract void loadBitmap(BaseMapFragment baseMapFragment,
            BitmapLoadedListener listener);

}

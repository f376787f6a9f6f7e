package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;

/**
 * <p> A bitmap indicator used in a level switcher. </p> <p>
 * <b>Note</b>: see {@link LevelIndicator.Builder} for creating a level indicator instance.
 */
public final class LevelIndicator {

    /**
     * The level this indicator is attached to.
     */
    private Level mLevel;

    /**
     * The position of this indicator relative to the current occupied level (left / right side).
     */
    private IndicatorAlignment mAlignment;

    /**
     * The bitmap used for rendering this indicator.
     */
    private Bitmap mBitmap;

    /**
     * The z-index of this indicator (higher = higher probability of being drawn).
     */
    private float mZIndex;

    /**
     * Constructor. Use the builder instead.
     */
    private LevelIndicator() {
    }

    /**
     * Returns the level associated with this indicator.
     * @return the {@link Level}
     */
    public Level getLevel() {
        return mLevel;
    }

    /**
     * Returns the alignment of this indicator.
     * @return the {@link IndicatorAlignment}
     */
    public IndicatorAlignment getAlignment() {
        return mAlignment;
    }

    /**
     * Returns the bitmap associated with this indicator.
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Returns the Z-Index of this indicator in order to determine its ordering.
     * @return the Z-Index
     */
    public float getZIndex() {
        return mZIndex;
    }

    /**
     * <p> Builder supposed to create a level indicator instance. </p>
     */
    public static class Builder {

        /**
         * The map fragment this level indicator will be attached to.
         */
        private BaseMapFragment mMapFragment;

        /**
         * The indicator that will be added after {@link Builder#add()} is called.
         */
        private LevelIndicator mLevelIndicator;

        /**
         * Constructor.
         */
        public Builder(final BaseMapFragment fragment) {
            this.mMapFragment = fragment;

            // All setters write straight into this one instance, so calling add() twice registers
            // the same object twice and later setter calls change an indicator that has already
            // been added.
            this.mLevelIndicator = new LevelIndicator();

            // Every field gets a default here so that add() works with no setter called: the
            // fragment's initial level, the bundled drawable, left alignment and z-index 0.
            this.setLevel(this.mMapFragment.getInitialLevel());
            this.setDrawable(R.drawable.ic_play);
            this.setAlignment(IndicatorAlignment.LEFT);
            this.setZIndex(0);
        }

        /**
         * Sets the level this indicator refers to.
         * @param level the {@link Level} where this indicator should be placed at
         * @return this builder
         */
        public Builder setLevel(final Level level) {
            this.mLevelIndicator.mLevel = level;
            return this;
        }

        /**
         * Sets the level this indicator refers to.
         * @param levelNr the level number of the level where this indicator should be placed at
         * @return this builder
         */
        public Builder setLevel(final int levelNr) {
            // The level is resolved through the fragment at call time; if the fragment has no
            // level with this number, whatever it returns is stored and add() acts on that.
            this.mLevelIndicator.mLevel = this.mMapFragment.getLevelForNumber(levelNr);
            return this;
        }

        /**
         * Sets the alignment of this indicator.
         * @param alignment the alignment
         * @return this builder
         */
        public Builder setAlignment(final IndicatorAlignment alignment) {
            this.mLevelIndicator.mAlignment = alignment;
            return this;
        }

        /**
         * Sets a bitmap used for drawing this indicator.
         * @param bitmap the bitmap used for drawing this indicator
         * @return this builder
         */
        public Builder setBitmap(final Bitmap bitmap) {
            this.mLevelIndicator.mBitmap = bitmap;
            return this;
        }

        /**
         * Sets a drawable resource used for drawing this indicator.
         * @param drawableResId the drawable's resourceId used for drawing this indicator
         * @return this builder
         */
        public Builder setDrawable(@DrawableRes final int drawableResId) {
            // The bitmap is decoded right away from the fragment's context, so the fragment must
            // be attached when this runs, including the default set in the constructor.
            this.mLevelIndicator.mBitmap = BitmapUtil.getBitmapFromResource(this.mMapFragment
                    .getContext(), drawableResId);
            return this;
        }

        /**
         * Sets the z-index of this indicator.
         * @param zIndex the z-index used for determining the ordering of this indicator
         * @return this builder
         */
        public Builder setZIndex(final float zIndex) {
            // Only the relative order matters: the switcher shows the indicator with the largest
            // value per level and side.
            this.mLevelIndicator.mZIndex = zIndex;
            return this;
        }

        /**
         * Adds the constructed level indicator to the level switcher and returns it.
         * @return the added level indicator
         */
        public LevelIndicator add() {
            // The returned instance is what a caller keeps to remove the indicator later, since
            // removeIndicator looks it up by its level and then by the object itself.
            this.mMapFragment.getLevelSwitcher().addIndicator(this.mLevelIndicator);
            return this.mLevelIndicator;
        }
    }
}

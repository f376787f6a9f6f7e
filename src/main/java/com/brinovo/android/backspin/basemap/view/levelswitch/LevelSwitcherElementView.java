/*
 * A RelativeLayout that inflates one level element made of a left icon, a right icon, a
 * level-number text and a progress bar. The three apply overloads each return this so calls can be
 * chained. The level overload sets the text, applies colors and clears both icons. The color
 * overload tints every child. The bitmap overload shows or hides one side's icon. The icons and
 * the progress bar start INVISIBLE, so a new element shows only its number until an indicator or a
 * selection is applied.
 */
package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * An element view contains a level number, a progress bar shown while the level is being
 * switched, and a left and a right icon used for displaying level indicators.
 */
@SuppressWarnings("unused")
public class LevelSwitcherElementView extends RelativeLayout {

    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private TextView mLevelNumber;
    private ProgressBar mProgress;

    /**
     * Set only by the level overload of apply and null until then. The switcher's onClick reads
     * it.
     */
    private Level mLevel;

    public Level getLevel() {
        return this.mLevel;
    }

    public ImageView getLeftIcon() {
        return this.mLeftIcon;
    }

    public ImageView getRightIcon() {
        return this.mRightIcon;
    }

    public TextView getLevelNumber() {
        return this.mLevelNumber;
    }

    public ProgressBar getProgress() {
        return this.mProgress;
    }

    public LevelSwitcherElementView(final Context context) {
        this(context, null);
    }

    public LevelSwitcherElementView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout's children are added directly under this
        // RelativeLayout, where findViewById then finds them.
        LayoutInflater.from(context).inflate(R.layout.view_level_switcher_element, this, true);

        this.mLeftIcon = (ImageView) this.findViewById(R.id.leftIcon);
        this.mLeftIcon.setVisibility(View.INVISIBLE);
        this.mRightIcon = (ImageView) this.findViewById(R.id.rightIcon);
        this.mRightIcon.setVisibility(View.INVISIBLE);
        this.mLevelNumber = (TextView) this.findViewById(R.id.levelNumber);
        this.mProgress = (ProgressBar) this.findViewById(R.id.progress);
        this.mProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the element for a level: number text, colors, and both icons cleared. level must be
     * non-null, because its number is read.
     */
    public LevelSwitcherElementView apply(final Level level,
                                          final int colorBackground,
                                          final int colorForeground) {
        this.mLevel = level;
        this.mLevelNumber.setText(String.valueOf(level.getLevelNumber()));
        this.apply(colorBackground, colorForeground);
        this.apply(null, IndicatorAlignment.LEFT);
        this.apply(null, IndicatorAlignment.RIGHT);

        return this;
    }

    public LevelSwitcherElementView apply(final int backgroundColor, final int foregroundColor) {
        this.setBackgroundColor(backgroundColor);
        // SRC_IN keeps each source's alpha but replaces its color, so icons keep their shape and
        // take the foreground color.
        this.mLeftIcon.setColorFilter(new PorterDuffColorFilter(foregroundColor,
                PorterDuff.Mode.SRC_IN));
        this.mRightIcon.setColorFilter(new PorterDuffColorFilter(foregroundColor,
                PorterDuff.Mode.SRC_IN));
        this.mLevelNumber.setTextColor(foregroundColor);
        // Tints the spinner's indeterminate drawable with the same foreground color as the text
        // and icons.
        this.mProgress.getIndeterminateDrawable().setColorFilter(foregroundColor, PorterDuff
                .Mode.SRC_IN);

        return this;
    }

    public LevelSwitcherElementView apply(final Bitmap indicator,
                                          final IndicatorAlignment alignment) {
        // Any alignment other than LEFT, including null, selects the right icon.
        final ImageView icon = alignment == IndicatorAlignment.LEFT
                ? this.mLeftIcon
                : this.mRightIcon;

        if (indicator == null) {
            // INVISIBLE rather than GONE, so the icon keeps its place in the layout. Its previous
            // bitmap is kept but not shown.
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageBitmap(indicator);
        }

        return this;
    }
}

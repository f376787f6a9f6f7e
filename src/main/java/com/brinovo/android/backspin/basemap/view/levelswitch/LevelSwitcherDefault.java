/*
 * Shows each map level as a tappable element in a vertical scroll view, highest level at the top,
 * and tracks which level is selected. initialize must run first: it builds the element and
 * indicator maps that every other method reads, and sets the listener. A click on an element only
 * reports that element's level to the listener. The caller then drives the switch with
 * requestLevelSwitch, which recolors the element and shows its progress bar, and later
 * finishedLevelSwitch, which fades the progress bar out and the level number back in. Indicators
 * are kept in per-level lists, and after each add or remove every element shows, on each side, the
 * indicator with the highest z-index.
 */
package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of a level switcher.
 */
public class LevelSwitcherDefault extends NestedScrollView implements LevelSwitcher,
        View.OnClickListener {

    @Deprecated
    public static final double DEFAULT_MAX_HEIGHT_RATIO = 0.0;

    public static final int ELEMENT_ELEVATION = 12;

    /**
     * Colors as resolved color ints. changeSelection applies the plain pair to unselected elements
     * and the Selected pair to the selected one, and initialize applies the plain pair to new
     * elements.
     */
    protected int mColorBorder;
    protected int mColorBackground;
    protected int mColorBackgroundSelected;
    protected int mColorForeground;
    protected int mColorForegroundSelected;

    /**
     * Null until initialize fills it with one element view per level, so requestLevelSwitch,
     * finishedLevelSwitch and the indicator methods all need initialize to have run. Lookups
     * depend on Level's equals and hashCode.
     */
    protected HashMap<Level, LevelSwitcherElementView> mElementMap;
    /**
     * Keyed by the same levels as mElementMap. Indicators for a level without a key are refused
     * with a warning.
     */
    protected HashMap<Level, List<LevelIndicator>> mIndicators;
    /**
     * Found in the inflated layout by setupView. It receives the element views and, when
     * scrollable, a bottom border view.
     */
    protected LinearLayout mElementContainer;

    /**
     * Null until the first requestLevelSwitch. It lets the next request de-select the previous
     * element.
     */
    protected Level mSelectedLevel;

    protected LevelSwitchListener mListener;

    public LevelSwitcherDefault(final Context context) {
        this(context, ContextCompat.getColor(context, R.color.level_switcher_background_selected),
                ContextCompat.getColor(context, R.color.level_switcher_foreground_selected));
    }

    public LevelSwitcherDefault(final Context context,
                                final int colorBackgroundSelected,
                                final int colorForegroundSelected) {
        // The context is cast to Activity here, so this constructor and the one-argument one throw
        // ClassCastException for any other Context.
        this(context, (int) (GuiUtil.getDisplayHeight((Activity) context)
                        * DEFAULT_MAX_HEIGHT_RATIO),
                ContextCompat.getColor(context, R.color.level_switcher_border),
                ContextCompat.getColor(context, R.color.level_switcher_background),
                colorBackgroundSelected,
                ContextCompat.getColor(context, R.color.level_switcher_foreground),
                colorForegroundSelected);
    }

    @SuppressWarnings("unused") // maxHeight is deprecated and unused
    public LevelSwitcherDefault(final Context context,
                                @Deprecated final int maxHeight,
                                final int colorBorder,
                                final int colorBackground,
                                final int colorBackgroundSelected,
                                final int colorForeground,
                                final int colorForegroundSelected) {
        super(context);

        // Inflating with this view as root attaches the layout's children to this scroll view.
        // setupView, called later in the constructor, depends on that to find elementContainer.
        LayoutInflater.from(context).inflate(R.layout.view_level_switcher, this);
        // FIXME: use maxHeight

        this.mColorBorder = colorBorder;
        this.mColorBackground = colorBackground;
        this.mColorBackgroundSelected = colorBackgroundSelected;
        this.mColorForeground = colorForeground;
        this.mColorForegroundSelected = colorForegroundSelected;

        this.setupView();
    }

    @Override
    public void initialize(final List<Level> levels,
                           final LevelSwitchListener listener) {
        this.mListener = listener;

        // sort levels in ascending order, then reverse list in order to show the top levels first
        Collections.sort(levels, Level.COMPARATOR_LEVEL_ASCENDING);
        // The caller's list is sorted in place. For example, levels 1, 0, 2 become 0, 1, 2 and
        // then 2, 1, 0, so the highest level is added first and appears at the top.
        Collections.reverse(levels);

        // Fresh maps on every call, so indicators added before a repeated initialize are dropped.
        this.mElementMap = new HashMap<>();
        this.mIndicators = new HashMap<>();

        for (final Level level : levels) {
            final LevelSwitcherElementView element = new LevelSwitcherElementView(this.getContext())
                    .apply(level, this.mColorBackground, this.mColorForeground);

            this.mElementMap.put(level, element);
            // Only element views get this listener, which lets onClick cast the clicked view.
            element.setOnClickListener(this);

            this.mElementContainer.addView(element);
            // An empty list per level, so addIndicator accepts indicators only for these levels.
            this.mIndicators.put(level, new LinkedList<LevelIndicator>());
        }

        if (this.isLevelSwitcherScrollable()) {
            this.addBottomBorder();
        }

        // Hidden unless there are at least two levels. One level gives size 1 and GONE, while two
        // levels give VISIBLE.
        this.setVisibility(this.mElementMap.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestLevelSwitch(final Level selectedLevel) {
        // Container parameters are recomputed on each request because the choice of gravity
        // depends on the current measured heights.
        this.setContainerViewParams();

        // de-select old level
        if (this.mSelectedLevel != null) {
            // The old element must be restored to unselected colors before mSelectedLevel is
            // overwritten, or its reference would be lost.
            this.changeSelection(this.mSelectedLevel, false);
        }

        // select current level
        this.mSelectedLevel = selectedLevel;
        // selectedLevel must be a key of mElementMap, otherwise changeSelection dereferences a
        // null view.
        this.changeSelection(selectedLevel, true);
    }

    @Override
    public void finishedLevelSwitch(final Level selectedLevel) {
        // Same precondition as requestLevelSwitch. Colors are not reverted here, so the element
        // keeps its selected colors until the next request de-selects it.
        final LevelSwitcherElementView elementView = this.mElementMap.get(selectedLevel);

        // fade out animation
        final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
        // Both animations start together: the progress bar fades out over 200 ms while the number
        // fades in over 180 ms.
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // An AlphaAnimation does not keep its final alpha, so without setting INVISIBLE
                // the progress bar would reappear at full opacity when the fade ends.
                elementView.getProgress().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });

        // fade in animation
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(180);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // changeSelection left the number INVISIBLE, so it must become visible when the
                // fade starts or the fade-in would not be seen.
                elementView.getLevelNumber().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });

        elementView.getProgress().startAnimation(fadeOutAnimation);
        elementView.getLevelNumber().startAnimation(fadeInAnimation);
    }

    @Override
    public synchronized void addIndicator(final LevelIndicator indicator) {
        // Besides unknown levels, this line throws NullPointerException if initialize has not run,
        // because mIndicators is still null.
        if (!this.mIndicators.containsKey(indicator.getLevel())) {
            Logger.Map.w("could not add indicator because there is no level " + indicator
                    .getLevel().getLevelNumber());
            return;
        }

        // LinkedList accepts duplicates, so adding the same indicator twice stores it twice.
        this.mIndicators.get(indicator.getLevel()).add(indicator);
        // Refreshes every level on both sides, not just the level that changed.
        this.refreshIndicators();
    }

    @Override
    public synchronized void removeIndicator(final LevelIndicator indicator) {
        if (!this.mIndicators.containsKey(indicator.getLevel())) {
            Logger.Map.w("could not remove indicator because there is no level " + indicator
                    .getLevel().getLevelNumber());
            return;
        }

        // List.remove drops only the first occurrence. An indicator that is absent leaves the list
        // unchanged, but the refresh still runs.
        this.mIndicators.get(indicator.getLevel()).remove(indicator);
        this.refreshIndicators();
    }

    protected void setupView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundResource(R.drawable.level_switcher_border);

        // The layout must contain a LinearLayout with this id, otherwise the cast fails.
        this.mElementContainer = (LinearLayout) this.findViewById(R.id.elementContainer);
    }

    /**
     * Handles problems when the view is too small and elements were drawn over the border. Adds a
     * bottom border to the level switcher.
     */
    private void addBottomBorder() {
        // Dimensions resolve to pixels and are truncated to int.
        final int borderHeight = (int) this.getContext().getResources().getDimension(R.dimen
                .level_switcher_bottom_border);
        final int borderWidth = (int) this.getContext().getResources().getDimension(R.dimen
                .level_switcher_width);
        final View border = new View(this.getContext());
        final FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(borderWidth,
                borderHeight);
        border.setLayoutParams(parameters);

        // Appended after all level elements, so this empty view adds spacing below the last one.
        this.mElementContainer.addView(border);
    }

    /**
     * Sets the layout parameters of the element container (e.g. its margins, layout, ...).
     */
    private void setContainerViewParams() {
        // needed for the border around the level switcher
        final int borderWidth = (int) this.getContext().getResources().getDimension(R.dimen
                .level_switcher_border_width);
        final FrameLayout.LayoutParams newParameters = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The container is centered only when it is shorter than the switcher. When it scrolls, no
        // gravity is set, so it stays at the start.
        if (!this.isLevelSwitcherScrollable()) {
            newParameters.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        }

        // Equal margins on all four sides keep the elements inside the border drawable set in
        // setupView.
        newParameters.leftMargin = borderWidth;
        newParameters.rightMargin = borderWidth;
        newParameters.topMargin = borderWidth;
        newParameters.bottomMargin = borderWidth;

        this.mElementContainer.setLayoutParams(newParameters);
    }

    /**
     * Returns true if the element container is at least as high as the level switcher, so that it
     * has to be scrolled.
     * @return true if the level switcher is scrollable, false otherwise
     */
    private boolean isLevelSwitcherScrollable() {
        // Equal heights also count as scrollable.
        return this.mElementContainer.getHeight() >= this.getHeight();
    }

    /**
     * Changes the selection state of a given level.
     * @param level      the level to change
     * @param isSelected the new selection state
     */
    protected void changeSelection(final Level level, final boolean isSelected) {
        // Null if level was not passed to initialize, which makes the next line throw.
        final LevelSwitcherElementView elementView = this.mElementMap.get(level);
        if (isSelected) {
            elementView.apply(this.mColorBackgroundSelected, this.mColorForegroundSelected);
            elementView.getLevelNumber().setVisibility(View.INVISIBLE);
            elementView.getProgress().setVisibility(View.VISIBLE);

            // Scrolls so that the newly selected element sits in the middle of the visible area.
            GuiUtil.scrollToCenterOfChild(this, elementView);
        } else {
            elementView.apply(this.mColorBackground, this.mColorForeground);
            elementView.getLevelNumber().setVisibility(View.VISIBLE);
            elementView.getProgress().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes all indicators. Removes unused ones and replaces outdated ones.
     */
    protected void refreshIndicators() {
        for (final Map.Entry<Level, LevelSwitcherElementView> entry : this.mElementMap.entrySet()) {
            this.refreshIndicators(entry, IndicatorAlignment.LEFT);
            this.refreshIndicators(entry, IndicatorAlignment.RIGHT);
        }
    }

    /**
     * Method executed on an entry whenever its indicators are refreshed. This method determines
     * the indicator with the highest Z-Index on its respective level for the given alignment.
     * If an indicator is found, it will replace the indicator of the current entry.
     * @param entry     the entry of the element view this method should be executed on
     * @param alignment the alignment used for filtering the indicators
     */
    protected synchronized void refreshIndicators(
            final Map.Entry<Level, LevelSwitcherElementView> entry, final IndicatorAlignment alignment) {
        // The icon is cleared first, so if no indicator with this alignment remains on the level,
        // the icon stays hidden.
        entry.getValue().apply(null, alignment);

        final List<LevelIndicator> indicators = new ArrayList<>();
        for (final LevelIndicator indicator : this.mIndicators.get(entry.getKey())) {
            if (indicator.getAlignment() == alignment) {
                indicators.add(indicator);
            }
        }
        // empty list, do nothing
        if (indicators.isEmpty()) {
            return;
        }

        // find indicator with the highest Z-Index on its respective level and replace current one
        // with the found indicator
        Collections.sort(indicators, new Comparator<LevelIndicator>() {
            @Override
            public int compare(final LevelIndicator lhs, final LevelIndicator rhs) {
                return Float.compare(lhs.getZIndex(), rhs.getZIndex());
            }
        });

        final LevelIndicator indicator = CollectionUtil.last(indicators);
        entry.getValue().apply(indicator.getBitmap(), indicator.getAlignment());
    }

    @Override
    public void onClick(final View view) {
        // Only reports the level to the listener. The selection changes only when the listener
        // calls requestLevelSwitch. A click before initialize would dereference a null listener.
        this.mListener.onLevelSwitchRequested(((LevelSwitcherElementView) view).getLevel());
    }

    @Override
    public View getView() {
        return this;
    }
}

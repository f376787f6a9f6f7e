package com.brinovo.android.backspin.basemap.view.turnbyturn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovo.android.backspin.api.navigation.NavigationDirection;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class represents the TurnByTurn view.
 * </p>
 */
public class TurnByTurnDefault extends RelativeLayout implements TurnByTurn {

    /**
     * Duration in milliseconds shared by the slide-in and slide-out animations.
     */
    protected static final int ANIMATION_SPEED = 200;
    /**
     * Top margin in dp that parks the view above its parent; it is converted to pixels before use,
     * so the same number yields a different pixel offset per screen density.
     */
    protected static final int MARGIN_POS_OUT = -150;
    protected ImageView mDirectionImage;
    protected CardView mCard;
    protected TextView mDirection;
    protected TextView mDistance;
    protected ImageView mSecondDirectionImage;
    protected CardView mSecondCard;
    protected TextView mSecondDirection;
    protected TextView mSecondDistance;
    protected Animation mAnimation;
    protected int mBackgroundColor;
    protected int mSecondBackgroundColor;
    protected int mTextColor;
    protected int mSecondTextColor;
    protected int mImageColor;
    protected int mSecondImageColor;
    protected Map<String, Integer> mDirectionDrawables;
    protected Map<String, Integer> mDirectionStrings;

    /**
     * Create a {@link TurnByTurnDefault} with set Colors
     *
     * @param context              holding {@link Context}
     * @param bgColor              {@code int} Background Color for first Card
     * @param secondBgColor        {@code int} Background Color for second Card
     * @param textColor            {@code int} Text Color for first Card
     * @param secondTextColor      {@code int} Text Color for second Card
     * @param imageColor           {@code int} Image Color for first Card
     * @param secondImageColor {@code int} Image Color for second Card
     */
    public TurnByTurnDefault(Context context, int bgColor, int secondBgColor, int textColor,
                             int secondTextColor, int imageColor, int secondImageColor) {
        // Color fields are assigned before setupView() runs, because setupView() reads them to
        // style the inflated cards.
        super(context);
        mBackgroundColor = bgColor;
        mSecondBackgroundColor = secondBgColor;
        mTextColor = textColor;
        mSecondTextColor = secondTextColor;
        mImageColor = imageColor;
        mSecondImageColor = secondImageColor;
        // Both lookup maps are built through overridable factory methods, so a subclass can remap
        // direction keys to other drawables or strings.
        mDirectionDrawables = createDirectionDrawables();
        mDirectionStrings = createDirectionStrings();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this layout means the view ids below are looked up inside this view's own
        // hierarchy.
        inflater.inflate(R.layout.view_turn_by_turn, this, true);
        mCard = (CardView) findViewById(R.id.card);
        mDirectionImage = (ImageView) findViewById(R.id.directionImage);
        mDirection = (TextView) findViewById(R.id.direction);
        mDistance = (TextView) findViewById(R.id.distance);
        mSecondCard = (CardView) findViewById(R.id.secondCard);
        mSecondDirectionImage = (ImageView) findViewById(R.id.secondDirectionImage);
        mSecondDirection = (TextView) findViewById(R.id.secondDirection);
        mSecondDistance = (TextView) findViewById(R.id.secondDistance);
        // Leaves the view GONE and parked off screen; show() must be called before anything is
        // seen.
        setupView();
    }

    /**
     * Create a {@link TurnByTurnDefault} with custom Colors
     *
     * @param ctx            holding {@link Context}
     * @param bgColor        {@code int} Background Color for first Card
     * @param secondBgColor  {@code int} Background Color for second Card
     * @param foregroundColor {@code int} Image and Text Color for both Cards
     */
    public TurnByTurnDefault(Context ctx, int bgColor, int secondBgColor, int foregroundColor) {
        // One foreground color is used for both text and images on both cards.
        this(ctx, bgColor, secondBgColor, foregroundColor, foregroundColor, foregroundColor, foregroundColor);
    }

    /**
     * Create a {@link TurnByTurnDefault} with default Colors.
     * This uses the Accent Color for the direction images.
     *
     * @param ctx holding {@link Context}
     */
    public TurnByTurnDefault(Context ctx) {
        // Background and text colors come from resources, while both image tints use the theme
        // accent color.
        this(ctx,
                ContextCompat.getColor(ctx, R.color.turn_by_turn_background),
                ContextCompat.getColor(ctx, R.color.turn_by_turn_background_second),
                ContextCompat.getColor(ctx, R.color.turn_by_turn_foreground),
                ContextCompat.getColor(ctx, R.color.turn_by_turn_foreground),
                ThemeColorUtil.fetchAccentColor(ctx),
                ThemeColorUtil.fetchAccentColor(ctx));
    }

    /**
     * @see TurnByTurn#apply(NavigationDirection, NavigationDirection)
     */
    @Override
    public void apply(NavigationDirection direction, NavigationDirection nextDirection) {
        // direction must be non-null here; only nextDirection may be null.
        mDirectionImage.setImageBitmap(getDirectionBitmap(direction));
        mDirection.setText(getDirectionString(direction));
        mDistance.setText(NavigationUtil.getDistanceString(getContext(), direction.getMeters()));
        // The second card is hidden first so that a call without a next direction clears any card
        // left over from an earlier call.
        mSecondCard.setVisibility(GONE);
        if (nextDirection != null) {
            mSecondCard.setVisibility(VISIBLE);
            mSecondDirectionImage.setImageBitmap(getDirectionBitmap(nextDirection));
            mSecondDirection.setText(getDirectionString(nextDirection));
            mSecondDistance.setText(NavigationUtil.getDistanceString(getContext(), nextDirection.getMeters()));
        }
    }

    /**
     * @see TurnByTurn#show()
     */
    @Override
    public void show() {
        // Only a GONE view slides in; calling show() while visible or during a hide animation does
        // not restart it.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            // Visibility is set first so the slide-down is drawn; visibilityAfter of 0 equals
            // VISIBLE, so the view stays shown.
            animateTopMargin(0, ANIMATION_SPEED, 0);
        }
    }

    /**
     * @see TurnByTurn#hide()
     */
    @Override
    public void hide() {
        // Only a VISIBLE view slides out; the view stays VISIBLE until the animation ends and the
        // listener sets GONE.
        if (getVisibility() == VISIBLE) {
            animateTopMargin(MARGIN_POS_OUT, ANIMATION_SPEED, GONE);
        }
    }

    /**
     * Apply default styling
     */
    protected void setupView() {
        // The view starts GONE, matching the guard in show().
        setVisibility(GONE);
        mCard.setCardBackgroundColor(mBackgroundColor);
        mSecondCard.setCardBackgroundColor(mSecondBackgroundColor);
        // SRC_IN keeps each icon's shape and replaces its color with the tint.
        mDirectionImage.setColorFilter(new PorterDuffColorFilter(mImageColor, PorterDuff.Mode.SRC_IN));
        mSecondDirectionImage.setColorFilter(new PorterDuffColorFilter(mSecondImageColor, PorterDuff.Mode.SRC_IN));
        mDirection.setTextColor(mTextColor);
        mSecondDirection.setTextColor(mSecondTextColor);
        mDistance.setTextColor(mTextColor);
        mSecondDistance.setTextColor(mSecondTextColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The start position matches the hide() target, so the first show() slides in from the
        // same place.
        params.topMargin = GuiUtil.dipToPixel(getContext(), MARGIN_POS_OUT);
        // Replacing the layout params assumes this view sits in a RelativeLayout; animateTopMargin
        // casts to RelativeLayout.LayoutParams.
        setLayoutParams(params);
    }

    /**
     * Start an animation for changing the top position.
     *
     * @param topMarginDip   Top margin in dp to animate to
     * @param durationMillis Animation duration
     * @param visibilityAfter Visibility after the animation finished
     */
    protected void animateTopMargin(int topMarginDip, int durationMillis, final int visibilityAfter) {
        // Convert to pixels
        final int topMargin = GuiUtil.dipToPixel(getContext(), topMarginDip);
        // The start is read from the live margin, so an animation that begins mid-way continues
        // from the current position.
        final int currentMarginTop = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
        final int marginChange = topMargin - currentMarginTop;

        // Create animation
        mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // Linear blend from start to target, for example start -300 px, change +300, at t
                // = 0.5 gives -150 px; the cast truncates toward zero.
                params.topMargin = (int) (currentMarginTop + marginChange * interpolatedTime);
                setLayoutParams(params);
            }
        };
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE after hide, VISIBLE (0) after show.
                setVisibility(visibilityAfter);
                // Clears the reference once the animation is finished.
                mAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });
        // Decelerate means the motion is fast at first and eases into the end position.
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(durationMillis);
        startAnimation(mAnimation);
    }

    /**
     * Create a mapping from direction {@link String} to a corresponding drawable resource.
     *
     * @return resulting {@link Map}
     */
    protected Map<String, Integer> createDirectionDrawables() {
        Map<String, Integer> map = new HashMap<>();
        // Keys are the value of getDirection(), with getLevelChangeType() appended for level
        // changes, for example "LEVEL_UP" + "elevator".
        map.put("DESTINATION", R.drawable.ic_finish_flag);
        map.put("FORWARD", R.drawable.ic_straight);
        map.put("LEFT", R.drawable.ic_left);
        map.put("RIGHT", R.drawable.ic_right);
        map.put("BEAR_LEFT", R.drawable.ic_bear_left);
        map.put("BEAR_RIGHT", R.drawable.ic_bear_right);
        map.put("LEVEL_UP", R.drawable.ic_stairs_up);
        map.put("LEVEL_DOWN", R.drawable.ic_stairs_down);
        // Plain LEVEL_UP and LEVEL_DOWN keys serve level changes without a change type; the
        // suffixed keys choose the icon by change type.
        map.put("LEVEL_UPstairs", R.drawable.ic_stairs_up);
        map.put("LEVEL_DOWNstairs", R.drawable.ic_stairs_down);
        map.put("LEVEL_UPelevator", R.drawable.ic_elevator);
        map.put("LEVEL_DOWNelevator", R.drawable.ic_elevator);
        map.put("LEVEL_UPescalator", R.drawable.ic_escalator_up);
        map.put("LEVEL_DOWNescalator", R.drawable.ic_escalator_down);
        return map;
    }

    /**
     * Create a mapping from direction {@link String} to a corresponding string resource.
     *
     * @return resulting {@link Map}
     */
    protected Map<String, Integer> createDirectionStrings() {
        Map<String, Integer> map = new HashMap<>();
        // Only base direction keys exist here; getDirectionString never appends the level change
        // type.
        map.put("DESTINATION", R.string.direction_destination_reached);
        map.put("FORWARD", R.string.direction_straight);
        map.put("LEFT", R.string.direction_left);
        map.put("RIGHT", R.string.direction_right);
        map.put("BEAR_LEFT", R.string.direction_bear_left);
        map.put("BEAR_RIGHT", R.string.direction_bear_right);
        // These two strings take the next point's level as a format argument; see
        // getDirectionString.
        map.put("LEVEL_UP", R.string.direction_level_up);
        map.put("LEVEL_DOWN", R.string.direction_level_down);
        return map;
    }

    /**
     * Return {@link Bitmap} for {@link NavigationDirection}
     *
     * @param direction {@link NavigationDirection} used for selection
     * @return {@link Bitmap} of direction in {@link NavigationDirection#getDirection()}
     */
    protected Bitmap getDirectionBitmap(NavigationDirection direction) {
        int directionDrawableRes;
        // The suffixed key is used only when the level change type is non-null; otherwise the
        // plain direction key applies.
        if (direction.isLevelChange() && direction.getLevelChangeType() != null) {
            // Unboxing into int throws NullPointerException when the key has no mapping.
            directionDrawableRes = mDirectionDrawables.get(direction.getDirection() + direction.getLevelChangeType());
        } else {
            directionDrawableRes = mDirectionDrawables.get(direction.getDirection());
        }
        Bitmap bitmap = BitmapUtil.getBitmapFromResource(getContext(), directionDrawableRes);
        // The bitmap is recolored black; the visible tint comes from the ImageView's SRC_IN color
        // filter set in setupView().
        return BitmapUtil.changeBitmapColor(bitmap, Color.BLACK);
    }

    /**
     * @see TurnByTurnDefault#createDirectionStrings()
     */
    protected String getDirectionString(NavigationDirection direction) {
        // Level change strings are formatted with the level of the next point; other directions
        // take no arguments.
        if ("LEVEL_UP".equals(direction.getDirection()) || "LEVEL_DOWN".equals(direction.getDirection())) {
            return getContext().getString(mDirectionStrings.get(direction.getDirection()),
                    direction.getNextPoint().getLevel());
        } else {
            // An unmapped direction gives a null Integer, and unboxing it throws
            // NullPointerException.
            return getContext().getString(mDirectionStrings.get(direction.getDirection()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

}

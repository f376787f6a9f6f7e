/*
 * Card panel that shows a destination name, a route distance and a travel time, with its icons,
 * text and card tinted in one foreground color and one background color. setupView parks the panel
 * at a bottom margin of MARGIN_POS_OUT dip. show and hide animate that margin to 0 or back to
 * MARGIN_POS_OUT through animateBottomMargin, using a decelerating curve over ANIMATION_SPEED ms.
 * Registered InOutAnimationListeners are told when the slide starts and on every frame whether the
 * panel is moving in, so they can track it. Taps on the abort image go to the optional click
 * listener.
 */
package com.brinovo.android.backspin.basemap.view.navigationinfo;

import android.content.Context;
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

import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.basemap.view.animation.InOutAnimationListener;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.position.model.Position;

import java.util.ArrayList;
import java.util.List;

public class NavigationInfoDefault extends RelativeLayout implements NavigationInfo {

    /**
     * Bottom margin in dip for the hidden position; show animates from here to 0, and hide
     * animates back here.
     */
    protected static final int MARGIN_POS_OUT = -150;
    /**
     * Duration in milliseconds used for both the show and the hide slide.
     */
    protected static final int ANIMATION_SPEED = 200;

    protected CardView mCard;
    protected ImageView mDestinationImage;
    protected TextView mDestination;
    protected ImageView mDistanceImage;
    protected TextView mDistance;
    protected ImageView mTimeImage;
    protected TextView mTime;
    protected ImageView mAbortNavigationImage;

    /**
     * Animation that is currently running; animateBottomMargin sets it, and onAnimationEnd clears
     * it to null.
     */
    protected Animation mAnimation;

    /**
     * Null when the one-argument constructor is used; abort taps are then ignored.
     */
    protected NavigationInfoClickListener mClickListener;
    protected int mForegroundColor;
    protected int mBackgroundColor;

    protected List<InOutAnimationListener> mInOutAnimationListeners = new ArrayList<>();

    public NavigationInfoDefault(Context context) {
        this(context, null);
    }

    public NavigationInfoDefault(Context context, NavigationInfoClickListener clickListener) {
        // Resource colors go in background first, then foreground, matching the order of the
        // four-argument constructor's parameters.
        this(context, clickListener, ContextCompat.getColor(context,R.color.navigation_info_background), ContextCompat.getColor(context,R.color.navigation_info_foreground));
    }

    public NavigationInfoDefault(Context context, NavigationInfoClickListener clickListener, int backgroundColor, int foregroundColor) {
        super(context);
        mClickListener = clickListener;
        mBackgroundColor = backgroundColor;
        mForegroundColor = foregroundColor;
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them; setupView must run after those lookups because
        // it dereferences every view field.
        LayoutInflater.from(context).inflate(R.layout.view_navigation_info, this, true);
        mCard = (CardView) findViewById(R.id.card);
        mAbortNavigationImage = (ImageView) findViewById(R.id.abortNavigationImage);
        mDestinationImage = (ImageView) findViewById(R.id.destinationImage);
        mDestination = (TextView) findViewById(R.id.destination);
        mTimeImage = (ImageView) findViewById(R.id.timeImage);
        mTime = (TextView) findViewById(R.id.time);
        mDistanceImage = (ImageView) findViewById(R.id.distanceImage);
        mDistance = (TextView) findViewById(R.id.distance);
        setupView();
    }

    @Override
    public void apply(Position position, String destinationName, NavigationRoute route) {
        mDestination.setText(destinationName);
        mDistance.setText(NavigationUtil.getDistanceString(getContext(), route.getTotalLength()));
        mTime.setText(NavigationUtil.getTimeString(getContext(), route.getEstimatedTravelTimeMillis()));
    }

    @Override
    public void show() {
        animIn();
    }

    @Override
    public void hide() {
        animOut();
    }

    protected void setupView(){
        mCard.setCardBackgroundColor(mBackgroundColor);

        // SRC_IN keeps each icon's shape from its alpha but replaces its colors with the
        // foreground color.
        mAbortNavigationImage.setColorFilter(new PorterDuffColorFilter(mForegroundColor, PorterDuff.Mode.SRC_IN));
        mDestinationImage.setColorFilter(new PorterDuffColorFilter(mForegroundColor, PorterDuff.Mode.SRC_IN));
        mDistanceImage.setColorFilter(new PorterDuffColorFilter(mForegroundColor, PorterDuff.Mode.SRC_IN));
        mTimeImage.setColorFilter(new PorterDuffColorFilter(mForegroundColor, PorterDuff.Mode.SRC_IN));

        mDestination.setTextColor(mForegroundColor);
        mDistance.setTextColor(mForegroundColor);
        mTime.setTextColor(mForegroundColor);

        mAbortNavigationImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onAbortNavigation();
                }
            }
        });

        // Replaces the layout params with match-parent params at the hidden margin, so the panel
        // starts out of place; animateBottomMargin later casts these params to
        // RelativeLayout.LayoutParams.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = GuiUtil.dipToPixel(getContext(), MARGIN_POS_OUT);
        setLayoutParams(layoutParams);
    }

    public CardView getCard() {
        return mCard;
    }

    public void addAnimationListener(InOutAnimationListener animationListener){
        mInOutAnimationListeners.add(animationListener);
    }

    public void removeAnimationListener(InOutAnimationListener animationListener){
        mInOutAnimationListeners.remove(animationListener);
    }

    /**
     * The target margin comes in dip, while the current margin is read in pixels, and their
     * difference drives the slide. Example at density 2: hidden means -300px, so animIn's target
     * of 0 gives marginChange 300, listeners receive true (moving in), and at interpolatedTime 0.5
     * the margin is -300 + 150 = -150px.
     */
    protected void animateBottomMargin(int newBottomMarginDip, int animMillis, final int visibilityAfter) {
        final int newBottomMarginPx = GuiUtil.dipToPixel(getContext(), newBottomMarginDip);
        final int currentMarginBottom = ((LayoutParams) getLayoutParams()).bottomMargin;
        final int marginChange = newBottomMarginPx - currentMarginBottom;
        // When the panel is already at the target, listeners get no call, no animation runs and
        // visibilityAfter is not applied.
        if (marginChange == 0) {
            return;
        }

        for(InOutAnimationListener eachListener : mInOutAnimationListeners){
            eachListener.startAnimation(marginChange > 0);
        }

        mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LayoutParams layoutParams = (LayoutParams) NavigationInfoDefault.this.getLayoutParams();
                // The margin is recomputed from the starting value each frame rather than stepped,
                // so the final frame lands on the exact target.
                layoutParams.bottomMargin = (int) (currentMarginBottom + marginChange * interpolatedTime);
                // Setting the params again makes the new margin take effect in the next layout
                // pass.
                NavigationInfoDefault.this.setLayoutParams(layoutParams);
                for(InOutAnimationListener eachListener : mInOutAnimationListeners){
                    eachListener.interpolate(marginChange > 0, interpolatedTime);
                }
            }
        };

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide makes the panel INVISIBLE only here, after the slide finishes, so it stays
                // visible while moving out.
                NavigationInfoDefault.this.setVisibility(visibilityAfter);
                mAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(animMillis);
        // A new call replaces any running animation and starts from whatever margin the previous
        // frame left.
        startAnimation(mAnimation);
    }

    protected void animIn(){
        // The view is made visible before sliding in, because an earlier hide left it INVISIBLE.
        setVisibility(View.VISIBLE);
        animateBottomMargin(0,ANIMATION_SPEED,View.VISIBLE);
    }

    protected void animOut(){
        animateBottomMargin(MARGIN_POS_OUT, ANIMATION_SPEED, View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}

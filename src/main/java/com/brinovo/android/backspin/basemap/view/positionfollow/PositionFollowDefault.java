/*
 * Floating action button that shows one of three looks: the follow icon on enabled colors, the
 * rotate icon on enabled colors, or the follow icon on disabled colors. Each state method recolors
 * its stored icon with BitmapUtil.changeBitmapColor and sets the button's background tint. Taps go
 * straight to the listener given at construction. show slides the button in only when it is GONE,
 * while hide removes it with no animation. The bottom margin accessors read and set this view's
 * margin in pixels.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;

public class PositionFollowDefault extends RelativeLayout implements PositionFollow {

    protected FloatingActionButton mButton;
    protected Bitmap mIconFollow;
    protected Bitmap mIconFollowRotate;

    protected int mColorForegroundDisabled;
    protected int mColorForegroundEnabled;
    protected int mColorBackgroundDisabled;
    protected int mColorBackgroundEnabled;

    /**
     * The defaults load both icons from drawables and use the theme's accent color as the enabled
     * foreground.
     */
    public PositionFollowDefault(Context context, final PositionFollowClickListener clickListener) {
        this(context, clickListener,
                BitmapUtil.getBitmapFromResource(context, R.drawable.ic_center_camera),
                BitmapUtil.getBitmapFromResource(context, R.drawable.ic_compass),
                ContextCompat.getColor(context, R.color.position_follow_disabled_foreground),
                ThemeColorUtil.fetchAccentColor(context),
                ContextCompat.getColor(context, R.color.position_follow_disabled_background),
                ContextCompat.getColor(context, R.color.position_follow_enabled_background)
        );

    }

    public PositionFollowDefault(Context context, final PositionFollowClickListener clickListener,
                                 Bitmap iconFollow, Bitmap iconFollowRotate,
                                 int colorForegroundDisabled, int colorForegroundEnabled,
                                 int colorBackgroundDisabled, int colorBackgroundEnabled
    ) {
        super(context);
        mIconFollow = iconFollow;
        mIconFollowRotate = iconFollowRotate;
        mColorForegroundDisabled = colorForegroundDisabled;
        mColorForegroundEnabled = colorForegroundEnabled;
        mColorBackgroundDisabled = colorBackgroundDisabled;
        mColorBackgroundEnabled = colorBackgroundEnabled;

        LayoutInflater.from(context).inflate(R.layout.view_position_follow, this, true);
        mButton = (FloatingActionButton) findViewById(R.id.followButton);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are only forwarded. The button's look changes only when enableFollow,
                // enableFollowRotate or disable is called.
                clickListener.onPositionFollowClicked();
            }
        });
    }

    @Override
    public void enableFollow() {
        // The follow icon is recolored with the enabled foreground, and the background is tinted
        // with the enabled background.
        Bitmap bitmap = BitmapUtil.changeBitmapColor(mIconFollow, mColorForegroundEnabled);
        mButton.setImageBitmap(bitmap);
        mButton.setBackgroundTintList(ColorStateList.valueOf(mColorBackgroundEnabled));
    }

    @Override
    public void enableFollowRotate() {
        // Same enabled colors as enableFollow; only the icon differs.
        Bitmap bitmap = BitmapUtil.changeBitmapColor(mIconFollowRotate, mColorForegroundEnabled);
        mButton.setImageBitmap(bitmap);
        mButton.setBackgroundTintList(ColorStateList.valueOf(mColorBackgroundEnabled));
    }

    @Override
    public void disable() {
        // The disabled state reuses the follow icon, so only the colors set it apart from follow
        // mode.
        Bitmap bitmap = BitmapUtil.changeBitmapColor(mIconFollow, mColorForegroundDisabled);
        mButton.setImageBitmap(bitmap);
        mButton.setBackgroundTintList(ColorStateList.valueOf(mColorBackgroundDisabled));
    }

    @Override
    public void show() {
        // Acts only on GONE, so calling show while the button is visible does not replay the
        // slide, and a button that is INVISIBLE stays hidden.
        if(mButton.getVisibility() == View.GONE){
            mButton.setVisibility(View.VISIBLE);
            // With fromLeft set to false, the built-in in-animation slides the button in from the
            // right.
            Animation animation = AnimationUtils.makeInAnimation(getContext(), false);
            mButton.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public void hide() {
        // Hides the button rather than this layout, which leaves the layout's own visibility and
        // margins untouched.
        mButton.setVisibility(GONE);
    }

    public int getCurrentBottomMargin(){
        // The margin is in pixels, and the cast requires the parent to have given this view
        // RelativeLayout.LayoutParams.
        return ((LayoutParams) getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int bottomMargin){
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        // Setting the params again makes the changed margin take effect in the next layout pass.
        setLayoutParams(layoutParams);
    }

    @Override
    public View getView() {
        return this;
    }
}

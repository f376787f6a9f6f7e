package com.brinovo.android.backspin.basemap.view.animation;

/**
 * An interface used to receive information of an {@link InOutAnimation}.
 * @see InOutAnimation
 */
public interface InOutAnimationListener {

    /**
     * Called when the animation starts (not visible -> start motion).
     * @param in true if we roll in, false if we roll out
     */
    void startAnimation(boolean in);

    /**
     * Called during animation. Can be used to update some animation state in order to create a
     * custom animation.
     * @param in true if we roll in, false if we roll out
     * @param value the value of the interpolated animation progress in range [0f ... 1f]
     */
    void interpolate(boolean in, float value);
}

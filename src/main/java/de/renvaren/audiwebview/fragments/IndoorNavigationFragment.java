package de.renvaren.audiwebview.fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.googlemap.GoogleMapFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.navigation.RoutableElement;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * The indoor map of the dealer's venue with the route to the car: once the map shows its first
 * level, navigation to the car's indoor location starts. Level plans and logos load through Picasso.
 */
@EFragment
public class IndoorNavigationFragment extends GoogleMapFragment implements RoutableElement {

    private int mPage;

    IndoorLocation mCarIndoorLocation;

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.showToolbar();
        // Set on every resume, so the map is back in portrait whenever it comes to the front.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Keeps the navigation to one start per instance. It is not saved, so a recreated fragment
     * starts the navigation again.
     */
    private boolean mNavigationStarted;

    @Override
    public void onMapReady() {
    }

    /**
     * The map takes a navigation only once idle: onMapReady comes while the first level is still
     * switching, so the navigation to the car starts when that switch has finished.
     */
    @Override
    protected void onLevelSwitchFinished(Level level) {
        super.onLevelSwitchFinished(level);
        // Without a car location the map is shown with no route.
        if (mCarIndoorLocation != null && !mNavigationStarted) {
            // Set before the call, so later level switches do not start the navigation again, even
            // one that startNavigation itself triggers.
            mNavigationStarted = true;
            startNavigation(mCarIndoorLocation);
        }
    }

    @Override
    protected MapImageLoader createImageLoader() {
        return new PicassoMapImageLoader();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    @FragmentArg
    public void setPage(int page) {
        mPage = page;
    }

    /**
     * Also called by the generated subclass with the "carIndoorLocation" argument.
     */
    public void setCarIndoorLocation(@FragmentArg IndoorLocation carIndoorLocation) {
        mCarIndoorLocation = carIndoorLocation;
    }

    @Override
    public boolean shouldPreserveState() {
        return false;
    }

    @Override
    public void setSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * A running navigation is stopped by back (BaseMapFragment.onBackPressed).
     */
    @Override
    public boolean canGoBack() {
        return isNavigating();
    }

    /**
     * Fetches map images through Picasso, resized to the size the map asks for.
     */
    private class PicassoMapImageLoader implements MapImageLoader {

        /**
         * Picasso holds its targets weakly, so they are kept here until they are called.
         */
        private final Set<Target> mTargets = new HashSet<>();

        @Override
        public void loadImageAsync(String url, int width, int height, final BitmapLoadedListener bitmapLoadedListener) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The target leaves the set on success and on failure, so the set holds only
                    // loads still pending.
                    mTargets.remove(this);
                    bitmapLoadedListener.onBitmapLoaded(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    mTargets.remove(this);
                    bitmapLoadedListener.onBitmapFailed();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // Added before into(), because Picasso can answer at once from its memory cache.
            // Adding it afterwards would leave a finished target in the set for good.
            mTargets.add(target);
            Picasso.with(getContext()).load(url).resize(width, height).into(target);
        }

        @Override
        public Bitmap loadImageSync(String url, int width, int height) {
            try {
                // Picasso's get() blocks and must not run on the main thread. A failed load gives
                // null instead of an exception.
                return Picasso.with(getContext()).load(url).resize(width, height).get();
            } catch (IOException e) {
                return null;
            }
        }
    }
}

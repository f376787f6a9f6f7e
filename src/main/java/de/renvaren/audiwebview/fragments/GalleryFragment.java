/*
 * Full-screen image gallery: initViews builds a pager adapter and fills it. The list comes either
 * from saved state or from images the activity delivers later through a callback. Each page's tap,
 * double-tap and zoom events, and each page change, show or hide the close button and tab strip.
 * The list is kept in mImageWrapperList so it survives recreation, while the adapter holds its own
 * copy. onDestroyView removes the listeners set here and asks the activity to drop the image
 * callback.
 */
package de.renvaren.audiwebview.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.vtp.data.ImageWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_gallery)
public class GalleryFragment extends BaseFragment {


    @ViewById(R.id.fragment_gallery_view_pager)
    ViewPager mGalleryViewPager;

    @ViewById(R.id.fragment_gallery_close_image_view)
    ImageView mCloseButton;


    @ViewById(R.id.fragment_gallery_tab_layout)
    TabLayout mTabLayout;

    /**
     * Saved and restored as a Serializable under the key "mImageWrapperList". Null means no list
     * has arrived yet, which makes initViews ask the activity for one.
     */
    @InstanceState
    ArrayList<ImageWrapper> mImageWrapperList;

    /**
     * Created anew on every initViews call, so each new view hierarchy gets a fresh adapter.
     */
    GalleryPagerAdapter mGalleryPagerAdapter;

    ViewPager.OnPageChangeListener mOnPageChangeListener;
    MainActivity.CarImagesListener mCarImagesListener;


    @Override
    public void initViews() {
        super.initViews();
        mActivity.hideToolbar();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // getting some images
        mGalleryPagerAdapter = new GalleryPagerAdapter(getContext());

        // A null list means a fresh start: the images are requested from the activity and arrive
        // later through the callback. Otherwise the restored list goes straight to the adapter.
        if (mImageWrapperList == null) {
            mCarImagesListener = new MainActivity.CarImagesListener() {

                @Override
                public void onCarImagesLoaded(@NonNull List<ImageWrapper> imageWrapperList) {
                    // Keeps its own ArrayList so the list can be written to the saved-state
                    // bundle. The adapter copies the entries again, so the two lists don't share
                    // later changes.
                    mImageWrapperList = new ArrayList<>(imageWrapperList);
                    mGalleryPagerAdapter.setImageWrapperList(imageWrapperList);
                }
            };
            mActivity.getCarImages(mCarImagesListener);
        } else {
            //getting images from old instance state
            mGalleryPagerAdapter.setImageWrapperList(mImageWrapperList);
        }

        // A confirmed single tap on any page toggles both overlay controls.
        mGalleryPagerAdapter.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                toggleVisibilityControls();
            }
        });

        // The adapter forwards only onDoubleTap to this listener, so it never uses the other two
        // methods' results. A double tap hides the controls before the adapter changes the zoom.
        mGalleryPagerAdapter.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                hideControls();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // Any zoom change hides the controls so they don't cover the enlarged image.
        mGalleryPagerAdapter.setOnScaleChangedListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                hideControls();
            }
        });

        mGalleryViewPager.setAdapter(mGalleryPagerAdapter);
        mTabLayout.setupWithViewPager(mGalleryViewPager);

        // Kept in a field so onDestroyView can remove this exact instance from the pager.
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Moving to another page hides the controls; a single tap brings them back.
               hideControls();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        mGalleryViewPager.addOnPageChangeListener(mOnPageChangeListener);

    }

    @Override
    public void onReady(@Nullable Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the adapter's listeners drops its references to these anonymous listeners,
        // which hold on to this fragment. The subclass nulls the view fields only after this
        // method returns, so the pager is still usable here.
        mGalleryPagerAdapter.setOnPhotoTapListener(null);
        mGalleryPagerAdapter.setOnScaleChangedListener(null);
        mGalleryViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mGalleryPagerAdapter.setOnDoubleTapListener(null);

        // This runs even when the list came from saved state and no callback was passed to the
        // activity.
        mActivity.unregisterCarImagesListener();
    }

    @Click({R.id.fragment_gallery_close_image_view})
    public void closeOverlay() {
        // Closing goes through the activity's back handling rather than removing the fragment
        // here.
        mActivity.onBackPressed();
    }


    /**
     * Only VISIBLE views are set to GONE; an INVISIBLE view is left as it is.
     */
    private void hideControls() {
        if (mCloseButton.getVisibility() == View.VISIBLE) {
            mCloseButton.setVisibility(View.GONE);
        }
        if (mTabLayout.getVisibility() == View.VISIBLE) {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each view flips on its own: VISIBLE becomes GONE, and any other state (GONE or INVISIBLE)
     * becomes VISIBLE. Every path in this class changes both views together, so they stay in step
     * and one tap shows or hides both.
     */
    private void toggleVisibilityControls() {
        int backIcVisibility = mCloseButton.getVisibility();
        mCloseButton.setVisibility(backIcVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        int indicatorVisibility = mTabLayout.getVisibility();
        mTabLayout.setVisibility(indicatorVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

/*
 * Pager adapter that makes one zoomable PhotoView per image, loads the image's href into it with
 * Picasso, and removes the view when the page is destroyed. Each page forwards its single tap,
 * double tap and zoom changes to optional listeners set by the owning fragment. A double tap also
 * steps the zoom. The adapter owns its image list, and setImageWrapperList replaces it as a whole.
 */
package de.renvaren.audiwebview.fragments;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import de.renvaren.audiwebview.vtp.data.Image;
import de.renvaren.audiwebview.vtp.data.ImageWrapper;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {


    private Context mContext;
    /**
     * Starts empty, so the pager shows no pages until a list is set.
     */
    private List<ImageWrapper> mImageWrapperList;
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnScaleChangedListener mOnScaleChangedListener;
    private GestureDetector.OnDoubleTapListener mOnDoubleTapListener;

    /**
     * Last scale seen on any page, shared by all pages; it starts at 1.
     */
    private float mScaleFactor = 1f;

    public GalleryPagerAdapter(Context context) {
        mContext = context;
        mImageWrapperList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mImageWrapperList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new view is built for every instantiation; views are not reused.
        final PhotoView photoView = new PhotoView(container.getContext());

        photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (mOnScaleChangedListener != null) {
                    mOnScaleChangedListener.onScaleChange(scaleFactor, focusX, focusY);
                }
                // Read from the view after forwarding, so it holds the view's current scale rather
                // than the step factor passed in.
                mScaleFactor = photoView.getScale();
            }
        });

        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnPhotoTapListener != null) {
                    // Passes the raw MotionEvent coordinates of the tap.
                    mOnPhotoTapListener.onPhotoTap(photoView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleTapListener != null) {
                    mOnDoubleTapListener.onDoubleTap(e);
                }
                // Cycles through zoom steps. Below medium goes to medium, anything from medium up
                // to below maximum goes to maximum, and at maximum it drops back to medium. With
                // medium 2 and maximum 3, a scale of 1 goes to 2, then 3, then 2 again; a double
                // tap never returns to the minimum.
                if (photoView.getScale() < photoView.getMediumScale()) {
                    photoView.setScale(photoView.getMediumScale());
                } else if (photoView.getScale() < photoView.getMaximumScale()) {
                    photoView.setScale(photoView.getMaximumScale());
                } else {
                    photoView.setScale(photoView.getMediumScale());
                }
                mScaleFactor = photoView.getScale();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // A wrapper without an image, or an image without an href, leaves the page blank, but the
        // page is still added.
        Image image = mImageWrapperList.get(position).getImage();
        if (image != null) {
            String href = image.getHref();
            if (href != null) {
                // Picasso loads asynchronously and fills the view when the image arrives.
                Picasso.with(mContext).load(href).into(photoView);
            }
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    void setImageWrapperList(List<ImageWrapper> imageWrapperList) {
        // The entries are copied, so later changes to the caller's list don't reach the adapter;
        // the argument must not be null. notifyDataSetChanged makes the pager re-read getCount.
        mImageWrapperList.clear();
        mImageWrapperList.addAll(imageWrapperList);
        notifyDataSetChanged();
    }

    /**
     * May be null; every use checks for null first, which is how onDestroyView detaches it.
     */
    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    void setOnScaleChangedListener(OnScaleChangedListener listener) {
        mOnScaleChangedListener = listener;
    }

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mOnDoubleTapListener = listener;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

}

/*
 * Subclass that does the runtime wiring for GalleryFragment. onCreate registers it with its own
 * view notifier, applies the arguments and restores the image list. onCreateView inflates the
 * gallery layout. onViewCreated then fires the notifier, so onViewChanged looks up the three
 * views, binds the close click and calls initViews. onSaveInstanceState and
 * restoreSavedInstanceState_ carry the image list across recreation, and FragmentBuilder_ makes
 * instances with a page value in their arguments bundle.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.vtp.data.ImageWrapper;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GalleryFragment_ extends GalleryFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;

    /**
     * Both constants hold the same string, so they name one bundle entry.
     */
    public final static String PAGE_ARG = "setPage";

    public final static String SET_PAGE_ARG = "setPage";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the static registration inside it
        // attaches this fragment to its own notifier. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments and restored list are in place before
        // the parent class handles the call.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView and after onDestroyView,
        // so lookups made then leave the fields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply a view; only when it returns null is the gallery layout inflated.
        // attachToRoot is false because the fragment manager adds the view to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first, while the view fields are still set, because it
        // removes listeners from the pager. The fields are nulled only afterwards so the old views
        // can be collected.
        super.onDestroyView();
        contentView_ = null;
        mGalleryViewPager = null;
        mCloseButton = null;
        mTabLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, so the views are bound and initViews runs at this
        // point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mGalleryViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.fragment_gallery_view_pager));
        mCloseButton = ((ImageView) hasViews.internalFindViewById(R.id.fragment_gallery_close_image_view));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.fragment_gallery_tab_layout));
        // The click is bound only when the close view exists in the layout.
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                     GalleryFragment_.this.closeOverlay();
                }
            });
        }
        // initViews comes last because it uses the pager, tab strip and close button found just
        // above.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without an arguments bundle setPage is not called at all; with a bundle but no key, the
        // page is 0.
        if (args_!= null) {
            if (args_.containsKey(SET_PAGE_ARG)) {
                setPage(args_.getInt(SET_PAGE_ARG));
            } else {
                setPage(0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in restoreSavedInstanceState_.
        outState.putSerializable("mImageWrapperList", mImageWrapperList);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, which leaves the list null so that initViews asks the
        // activity for images.
        if (savedInstanceState == null) {
            return ;
        }
        mImageWrapperList =((ArrayList<ImageWrapper> ) savedInstanceState.getSerializable("mImageWrapperList"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GalleryFragment_.FragmentBuilder_, GalleryFragment> {


        @Override
        public GalleryFragment build() {
            GalleryFragment_ fragment_ = new GalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the page under the shared key; injectFragmentArguments_ reads it back when the
         * fragment is created.
         */
        public GalleryFragment_.FragmentBuilder_ setPage(int setPage) {
            args.putInt(SET_PAGE_ARG, setPage);
            return this;
        }

    }

}

/*
 * Subclass that wires HomeFragment at runtime. onCreate registers it with its own view notifier
 * and applies the arguments, and onCreateView inflates the home layout. onViewCreated then fires
 * the notifier, so onViewChanged attaches a click listener to each of the four text views and
 * calls initViews. FragmentBuilder_ makes instances with a page value in their arguments.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;

    /**
     * Both names map to the same key string.
     */
    public final static String PAGE_ARG = "setPage";

    public final static String SET_PAGE_ARG = "setPage";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only around init_, so the registration inside init_ ties this fragment to its
        // own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments are applied first; this class has no saved
        // state to restore.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The home layout is inflated only when the parent returned no view. attachToRoot is
        // false, leaving it to the fragment manager to add the view.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No view fields are kept, so only the root reference is dropped.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View fragmentHomeTextSearchView;
        View fragmentHomeTextFavoritesView;
        View fragmentHomeTextInfoView;
        View fragmentHomeTextWarrantyView;
        fragmentHomeTextSearchView = hasViews.internalFindViewById(R.id.fragment_home_text_search);
        fragmentHomeTextFavoritesView = hasViews.internalFindViewById(R.id.fragment_home_text_favorites);
        fragmentHomeTextInfoView = hasViews.internalFindViewById(R.id.fragment_home_text_info);
        fragmentHomeTextWarrantyView = hasViews.internalFindViewById(R.id.fragment_home_text_warranty);
        // A missing view is skipped, so a layout lacking one of the ids still works. Every
        // listener passes the clicked view to onClick, which switches on its id.
        if (fragmentHomeTextSearchView!= null) {
            fragmentHomeTextSearchView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                     HomeFragment_.this.onClick(view);
                }
            });
        }
        if (fragmentHomeTextFavoritesView!= null) {
            fragmentHomeTextFavoritesView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                     HomeFragment_.this.onClick(view);
                }
            });
        }
        if (fragmentHomeTextInfoView!= null) {
            fragmentHomeTextInfoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                     HomeFragment_.this.onClick(view);
                }
            });
        }
        if (fragmentHomeTextWarrantyView!= null) {
            fragmentHomeTextWarrantyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                     HomeFragment_.this.onClick(view);
                }
            });
        }
        // Called only after all click listeners are attached.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the clicks and runs initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // With a bundle but no key, the page is 0; with no bundle, setPage is skipped.
            if (args_.containsKey(SET_PAGE_ARG)) {
                setPage(args_.getInt(SET_PAGE_ARG));
            } else {
                setPage(0);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment> {


        @Override
        public HomeFragment build() {
            // Returns the subclass, typed as HomeFragment, so the hooks above run for it.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPage(int setPage) {
            // Stored under the shared key and read back by injectFragmentArguments_.
            args.putInt(SET_PAGE_ARG, setPage);
            return this;
        }

    }

}

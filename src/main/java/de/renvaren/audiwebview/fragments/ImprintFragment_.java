/*
 * Subclass that wires ImprintFragment at runtime. onCreate registers it with its own view notifier
 * and applies the arguments, and onCreateView inflates the imprint layout. onViewCreated then
 * fires the notifier, so onViewChanged binds the two text views and calls initViews.
 * FragmentBuilder_ makes instances with a page value in their arguments.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImprintFragment_
    extends ImprintFragment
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
        // Swapped in only around init_, so the registration there ties this fragment to its own
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, so lookups made then leave the fields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The imprint layout is inflated only when the parent returned no view; the fragment
        // manager attaches it.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_imprint, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, while the fields are still set; after that the views
        // are released.
        super.onDestroyView();
        contentView_ = null;
        mImprintTextView = null;
        mVersionTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImprintTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_imprint_text_view_imprint));
        mVersionTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_imprint_text_view_version));
        // initViews runs only after both text views are bound.
        initViews();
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
        extends FragmentBuilder<ImprintFragment_.FragmentBuilder_, ImprintFragment> {


        @Override
        public ImprintFragment build() {
            ImprintFragment_ fragment_ = new ImprintFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ImprintFragment_.FragmentBuilder_ setPage(int setPage) {
            // Stored under the shared key and read back by injectFragmentArguments_.
            args.putInt(SET_PAGE_ARG, setPage);
            return this;
        }

    }

}

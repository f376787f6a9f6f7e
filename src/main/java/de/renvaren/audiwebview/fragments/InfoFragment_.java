package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.config.data.Info;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of InfoFragment that binds its views, reads its arguments and saves its state. Create
 * it through builder() so the arguments bundle is set before onCreate reads it.
 */
public final class InfoFragment_
    extends InfoFragment
    implements HasViews, OnViewChangedListener
{

    public static final String PAGE_ARG = "setPage";
    public static final String SET_PAGE_ARG = "setPage";
    public static final String INFO_ARG = "info";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While onCreate runs, this fragment's own notifier is installed, so init_ registers with
        // it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, and every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as it is. Only without one is fragment_info inflated
        // here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are dropped with the view, so a fragment without a view holds none.
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        mTextView = null;
        mListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views to the new view and then runs initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_info_text_view));
        mListView = ((ListView) hasViews.internalFindViewById(R.id.fragment_info_list_view));
        // Runs only after both views are bound.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            setPage(args_.containsKey("setPage") ? args_.getInt("setPage") : 0);
            // A missing info gives null, and onReady then shows nothing.
            setInfo(args_.containsKey("info") ? ((Info) args_.getParcelable("info")) : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "mInfo", a key apart from the "info" argument.
        outState.putParcelable("mInfo", mInfo);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Read after the arguments, so the saved info replaces the argument.
        mInfo = savedInstanceState.getParcelable("mInfo");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InfoFragment>
    {


        @Override
        public InfoFragment build() {
            InfoFragment_ fragment_ = new InfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPage(int page) {
            args.putInt("setPage", page);
            return this;
        }

        public FragmentBuilder_ setInfo(Info info) {
            args.putParcelable("info", info);
            return this;
        }

    }

}

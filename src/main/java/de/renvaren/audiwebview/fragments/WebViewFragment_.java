/*
 * Subclass that wires WebViewFragment to its arguments and views. During onCreate it feeds the
 * argument bundle into setPage and setTargetUrl. It inflates fragment_webview when the parent
 * returns no view. Once the view exists, it looks up the views, attaches click listeners and calls
 * initViews. FragmentBuilder_ creates instances of this subclass with their arguments, and
 * onDestroyView drops the view references so the null checks in WebViewFragment see them gone.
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

public final class WebViewFragment_ extends WebViewFragment implements HasViews, OnViewChangedListener {

    public static final String PAGE_ARG = "setPage";
    public static final String SET_PAGE_ARG = "setPage";
    /**
     * Same key that WebViewFragment.setTargetUrl removes from the arguments.
     */
    public static final String TARGET_URL_ARG = "targetUrl";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it, then
        // restores the previous notifier so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups outside that window return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared after super, so WebViewFragment.onDestroyView can still use
        // mWebView to detach its clients.
        contentView_ = null;
        mWebView = null;
        mFooter = null;
        mProgressBar = null;
        mCallView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so view binding and initViews run after every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = hasViews.internalFindViewById(R.id.fragment_web_web_view);
        mFooter = hasViews.internalFindViewById(R.id.fragment_web_footer);
        mProgressBar = hasViews.internalFindViewById(R.id.fragment_web_progress_bar);
        mCallView = hasViews.internalFindViewById(R.id.fragment_web_footer_text_view_call);
        View view_fragment_web_footer_text_view_navigation = hasViews
                .internalFindViewById(R.id.fragment_web_footer_text_view_navigation);
        if (view_fragment_web_footer_text_view_navigation != null) {
            view_fragment_web_footer_text_view_navigation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebViewFragment_.this.navigateToCar();
                }
            });
        }
        if (mCallView != null) {
            mCallView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebViewFragment_.this.callDealer();
                }
            });
        }
        // initViews runs last so that every bound field is already set.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys give page 0 and a null target URL.
            if (args.containsKey(PAGE_ARG)) {
                setPage(args.getInt(SET_PAGE_ARG));
            } else {
                setPage(0);
            }
            if (args.containsKey(TARGET_URL_ARG)) {
                setTargetUrl(args.getString(TARGET_URL_ARG));
            } else {
                setTargetUrl(null);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebViewFragment> {

        @Override
        public WebViewFragment build() {
            // Builds the subclass rather than WebViewFragment, so that argument injection and view
            // binding take place.
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPage(int page) {
            args.putInt(PAGE_ARG, page);
            return this;
        }

        public FragmentBuilder_ setTargetUrl(String targetUrl) {
            args.putString(TARGET_URL_ARG, targetUrl);
            return this;
        }
    }
}

/*
 * Wires TextViewFragment into the AndroidAnnotations view and argument machinery. The builder
 * packs page and text into the arguments Bundle. onCreate injects them through setPage and
 * setText, then restores mText from saved state, so a saved value wins. onCreateView inflates
 * fragment_text_view when the superclass gives no view, and onViewCreated triggers onViewChanged,
 * which binds the text view and runs initViews. onDestroyView drops the view references.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.audi.view.AudiTextView;
import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextViewFragment_
    extends TextViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Both page constants hold "setPage"; TEXT_ARG matches the key setText writes.
     */
    public static final String PAGE_ARG = "setPage";
    public static final String SET_PAGE_ARG = "setPage";
    public static final String TEXT_ARG = "text";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only through init_ and super.onCreate, so the registration in
        // init_ binds to this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the view's lifetime, so a late lookup leaves its field null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A superclass view takes priority; otherwise the layout is inflated without attaching,
        // since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_text_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the field lets the old view be released while the fragment is kept.
        mTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Restore follows injection; for example, an argument "a" with a saved "b" ends with mText
        // equal to "b".
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated so the lookup searches the stored contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextView = ((AudiTextView) hasViews.internalFindViewById(R.id.fragment_text_view));
        // initViews runs after mTextView is bound, so code reached from it can use that field.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            setPage(args_.containsKey("setPage") ? args_.getInt("setPage") : 0);
            // Missing keys give page 0 and text null; with no arguments Bundle, neither setter
            // runs.
            setText(args_.containsKey("text") ? args_.getString("text") : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists mText, including null, under the key that restoreSavedInstanceState_ reads.
        outState.putString("mText", mText);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A saved null replaces any text injected from the arguments.
        mText = savedInstanceState.getString("mText");
    }

    /**
     * Each setter writes into the inherited args Bundle and returns the builder; build creates
     * this subclass, so the injection above runs, and hands it the Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TextViewFragment>
    {


        @Override
        public TextViewFragment build() {
            TextViewFragment_ fragment_ = new TextViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPage(int page) {
            args.putInt("setPage", page);
            return this;
        }

        public FragmentBuilder_ setText(String text) {
            args.putString("text", text);
            return this;
        }

    }

}

/*
 * Wires PrivacyFragment into the AndroidAnnotations view and argument machinery. The static
 * builder packs page and text into the arguments Bundle. onCreate copies those arguments, and then
 * any saved mText, into fields. onCreateView inflates fragment_privacy when the superclass
 * supplies no view, and onViewCreated fires the notifier so that onViewChanged binds the switch
 * and text view before running initViews. onDestroyView clears the view references, so they are
 * non-null only between view creation and view destruction.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyFragment_
    extends PrivacyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Both page constants hold the same key "setPage", which the builder writes and
     * injectFragmentArguments_ reads.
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
        // Installs this instance's notifier only while init_ and super.onCreate run, so the
        // listener registration in init_ lands on it; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so argument and saved-state fields are already set
        // when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this yields null, so any lookup made then
        // leaves its field null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority, and the layout is inflated only when
        // it returns null; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_privacy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields lets the old hierarchy be released while the fragment instance
        // itself lives on, for example on the back stack.
        contentView_ = null;
        mTrackingSwitch = null;
        mTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the lookups in onViewChanged search the view
        // that onCreateView stored in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_ by id; an id absent from the layout leaves its field
        // null.
        mTrackingSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.fragment_privacy_tracking_switch));
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_privacy_text_view));
        initViews();
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Missing keys give page 0 and text null; when there is no arguments Bundle at all,
            // neither setter runs.
            setPage(args_.containsKey("setPage") ? args_.getInt("setPage") : 0);
            setText(args_.containsKey("text") ? args_.getString("text") : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "mText" and read back by restoreSavedInstanceState_ on the next onCreate;
        // that restore runs after argument injection, so a saved value replaces the text argument.
        outState.putString("mText", mText);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Overwrites mText even when the saved value is null.
        mText = savedInstanceState.getString("mText");
    }

    /**
     * Each setter writes into the inherited args Bundle and returns the builder; for example,
     * builder().setPage(2).setText(s).build() yields an instance of this subclass whose arguments
     * hold setPage=2 and text=s, which injectFragmentArguments_ later reads.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PrivacyFragment>
    {


        @Override
        public PrivacyFragment build() {
            PrivacyFragment_ fragment_ = new PrivacyFragment_();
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

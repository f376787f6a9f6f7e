/*
 * Subclass used in place of CodeNotFoundFragment. It inflates fragment_code_not_found, binds the
 * two text views and the button click once the view exists, then calls initViews. In onCreate it
 * first fills the page, description and button text from the arguments, then overwrites the two
 * texts from any saved state. onSaveInstanceState writes the two texts back. A builder stores all
 * three arguments.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodeNotFoundFragment_
    extends CodeNotFoundFragment
    implements HasViews, OnViewChangedListener
{

    public final static String DESCRIPTION_TEXT_ARG = "descriptionText";
    public final static String BUTTON_TEXT_ARG = "buttonText";
    /**
     * PAGE_ARG and SET_PAGE_ARG hold the same key; only SET_PAGE_ARG is used here.
     */
    public final static String PAGE_ARG = "setPage";
    public final static String SET_PAGE_ARG = "setPage";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers with it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout without attaching it, since the fragment manager adds
        // it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_code_not_found, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view references are released with the view, so they must not be used after
        // onDestroyView.
        mReEnterCodeTextView = null;
        mDescriptionTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Saved state is read after the arguments, so after recreation it wins. A description
        // argument "A" with a saved value "B" ends up as "B".
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CodeNotFoundFragment_.FragmentBuilder_ builder() {
        return new CodeNotFoundFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mReEnterCodeTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_code_not_found_reenter_code_text_view));
        mDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_code_not_found_description));
        // The click target is the TextView just looked up; if it is absent, no listener is set.
        View view_fragment_code_not_found_reenter_code_text_view = ((View) mReEnterCodeTextView);
        if (view_fragment_code_not_found_reenter_code_text_view!= null) {
            view_fragment_code_not_found_reenter_code_text_view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    reEnterCode();
                }

            });
        }
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, nothing is set. A missing description or button key sets null, which
        // leaves the layout text in onReady.
        if (args_!= null) {
            if (args_.containsKey(SET_PAGE_ARG)) {
                setPage(args_.getInt(SET_PAGE_ARG));
            } else {
                setPage(0);
            }
            if (args_.containsKey(DESCRIPTION_TEXT_ARG)) {
                setDescription(args_.getString(DESCRIPTION_TEXT_ARG));
            } else {
                setDescription(null);
            }
            if (args_.containsKey(BUTTON_TEXT_ARG)) {
                setButtonText(args_.getString(BUTTON_TEXT_ARG));
            } else {
                setButtonText(null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_. Null values are
        // stored and come back as null.
        outState.putString("mDescriptionText", mDescriptionText);
        outState.putString("mButtonText", mButtonText);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so the values from the arguments stay.
        if (savedInstanceState == null) {
            return ;
        }
        mDescriptionText = savedInstanceState.getString("mDescriptionText");
        mButtonText = savedInstanceState.getString("mButtonText");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CodeNotFoundFragment_ .FragmentBuilder_ , CodeNotFoundFragment>
    {


        @Override
        public CodeNotFoundFragment build() {
            // Attaches the collected arguments so that onCreate can inject page, description and
            // button text.
            CodeNotFoundFragment_ fragment_ = new CodeNotFoundFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CodeNotFoundFragment_ .FragmentBuilder_ setPage(int page) {
            args.putInt(SET_PAGE_ARG, page);
            return this;
        }

        public CodeNotFoundFragment_ .FragmentBuilder_ setDescription(String description) {
            args.putString(DESCRIPTION_TEXT_ARG, description);
            return this;
        }

        public CodeNotFoundFragment_ .FragmentBuilder_ setButtonText(String buttonText) {
            args.putString(BUTTON_TEXT_ARG, buttonText);
            return this;
        }

    }

}

/*
 * Subclass used in place of FeedbackFragment at run time. It inflates fragment_feedback, binds the
 * two radio groups, the comment field and the send button once the view exists, links the button
 * to sendFeedback and then calls initViews. In onCreate it reads the page argument. Its builder
 * stores arguments before the fragment is attached. The view fields are valid only between
 * onViewCreated and onDestroyView.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import de.audi.view.AudiEditText;
import de.audi.view.AudiTextView;
import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackFragment_
    extends FeedbackFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Both constants hold the same key; only SET_PAGE_ARG is read and written.
     */
    public final static String PAGE_ARG = "setPage";
    public final static String SET_PAGE_ARG = "setPage";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes init_ register this fragment with its own notifier, then restores the previous
        // notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created and after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the superclass supplies no view, inflates the layout without attaching it, since
        // the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four view references are cleared, so none of them may be used after onDestroyView.
        contentView_ = null;
        mRecommendationRadioGroup = null;
        mRatingRadioGroup = null;
        mCommentsEditText = null;
        mSendButton = null;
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

    public static FeedbackFragment_.FragmentBuilder_ builder() {
        return new FeedbackFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four views must be bound before initViews, which subscribes to the three inputs and
        // enables or disables the button.
        mRecommendationRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.recommendation_rg));
        mRatingRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rating_rg));
        mCommentsEditText = ((AudiEditText) hasViews.internalFindViewById(R.id.opinion_et));
        mSendButton = ((AudiTextView) hasViews.internalFindViewById(R.id.send_button));
        View view_send_button = ((View) mSendButton);
        // If the send button is missing from the layout, no click listener is set.
        if (view_send_button!= null) {
            view_send_button.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendFeedback();
                }

            });
        }
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, the page keeps its default of 0; a bundle without the key sets 0
        // explicitly.
        if (args_!= null) {
            if (args_.containsKey(SET_PAGE_ARG)) {
                setPage(args_.getInt(SET_PAGE_ARG));
            } else {
                setPage(0);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FeedbackFragment_ .FragmentBuilder_ , FeedbackFragment>
    {


        @Override
        public FeedbackFragment build() {
            // The builder's bundle is set on the new fragment so that onCreate can read the page
            // from it.
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FeedbackFragment_ .FragmentBuilder_ setPage(int page) {
            args.putInt(SET_PAGE_ARG, page);
            return this;
        }

    }

}

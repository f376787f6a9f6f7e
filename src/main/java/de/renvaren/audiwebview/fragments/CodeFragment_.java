/*
 * Subclass used in place of CodeFragment at run time. It inflates fragment_code, looks up the
 * annotated views once the view exists, links the click handler and then calls initViews. It also
 * reads the page argument, and its builder stores arguments before the fragment is attached. The
 * view fields are valid only between onViewCreated and onDestroyView.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodeFragment_
    extends CodeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Both constants hold the same key; only SET_PAGE_ARG is read and written here.
     */
    public final static String PAGE_ARG = "setPage";
    public final static String SET_PAGE_ARG = "setPage";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that the registration in init_ lands on it, then
        // restores the previous one after super.onCreate. init_ must run between the two swaps.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then find no
        // views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain Fragment returns null here, and then the layout is inflated with attachToRoot
        // false, since the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance lives on, for example on the back stack.
        contentView_ = null;
        mCarCodeEditText = null;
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

    public static CodeFragment_.FragmentBuilder_ builder() {
        return new CodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from onViewCreated through the notifier, so the field is set before initViews uses
        // it.
        mCarCodeEditText = ((EditText)(hasViews.internalFindViewById(R.id.fragment_code_car_code_edit_text)));
        View view_fragment_code_view_car_text_view = hasViews.internalFindViewById(R.id.fragment_code_view_car_text_view);
        if (view_fragment_code_view_car_text_view!= null) {
            view_fragment_code_view_car_text_view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    showCarPage();
                }

            });
        }
        // Runs last, after the lookups and the click listener, because CodeFragment.initViews
        // reads mCarCodeEditText.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments bundle, setPage is skipped and the page keeps its default of 0. With a
        // bundle that lacks the key, the page is set to 0 explicitly.
        if (args_!= null) {
            if (args_.containsKey(SET_PAGE_ARG)) {
                setPage(args_.getInt(SET_PAGE_ARG));
            } else {
                setPage(0);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CodeFragment_ .FragmentBuilder_ , CodeFragment>
    {


        @Override
        public CodeFragment build() {
            // The builder's bundle is attached before the fragment is returned, so
            // injectFragmentArguments_ can read it in onCreate.
            CodeFragment_ fragment_ = new CodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CodeFragment_ .FragmentBuilder_ setPage(int page) {
            args.putInt(SET_PAGE_ARG, page);
            return this;
        }

    }

}

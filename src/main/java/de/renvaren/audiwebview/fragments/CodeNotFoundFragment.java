/*
 * Error screen shown for a code that is not found. Its description and button label come from
 * fragment arguments and survive recreation as instance state. They replace the layout's text only
 * when non-empty. Its button goes back through the activity's back handling.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_code_not_found)
public class CodeNotFoundFragment extends BaseFragment {
    @ViewById(R.id.fragment_code_not_found_reenter_code_text_view)
    TextView mReEnterCodeTextView;

    @ViewById(R.id.fragment_code_not_found_description)
    TextView mDescriptionTextView;

    @InstanceState
    String mDescriptionText;

    @InstanceState
    String mButtonText;

    @Click(R.id.fragment_code_not_found_reenter_code_text_view)
    public void reEnterCode() {
        mActivity.onBackPressed();
    }

    @Override
    public void onReady(@Nullable final Bundle savedInstanceState) {
        // A null or empty value keeps the layout's default text. onReady runs from
        // onActivityCreated, after the views are bound.
        if (!TextUtils.isEmpty(mDescriptionText)) {
            mDescriptionTextView.setText(mDescriptionText);
        }

        if (!TextUtils.isEmpty(mButtonText)) {
            mReEnterCodeTextView.setText(mButtonText);
        }
    }

    @FragmentArg
    public void setDescription(final String description) {
        mDescriptionText = description;
    }

    @FragmentArg
    public void setButtonText(final String buttonText) {
        mButtonText = buttonText;
    }
}

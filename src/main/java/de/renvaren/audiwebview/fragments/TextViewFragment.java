/*
 * Shows an HTML string in a single text view; the string comes from the text argument and is kept
 * as instance state across recreation.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.audi.view.AudiTextView;
import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.utils.Utils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_text_view)
public class TextViewFragment extends BaseFragment {

    @ViewById(R.id.fragment_text_view) AudiTextView mTextView;

    /**
     * Saved and restored under "mText"; on recreation, a restored value replaces the argument.
     */
    @InstanceState String mText;

    @Override
    public void onReady(@Nullable Bundle savedInstanceState) {
        displayText();
    }


    public void displayText() {
        // Null or empty text leaves the view as the layout defines it.
        if (!TextUtils.isEmpty(mText)) {
            Utils.displayHtmlText(mTextView, mText);
        }
    }

    /**
     * Only stores the value; the view changes only when displayText runs.
     */
    public void setText(@FragmentArg String text) {
        mText = text;
    }
}

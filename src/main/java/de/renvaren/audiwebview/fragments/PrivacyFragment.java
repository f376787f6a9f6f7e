package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.network.WebTrackingCookieHandler;
import de.renvaren.audiwebview.network.WebTrackingState;
import de.renvaren.audiwebview.utils.Utils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the data privacy section as HTML and a switch for the usage tracking: switched off, the
 * opt-out cookies are set, which stops the tracking in the app and in the web pages.
 */
@EFragment(R.layout.fragment_privacy)
public class PrivacyFragment extends BaseFragment {

    @ViewById(R.id.fragment_privacy_tracking_switch) SwitchCompat mTrackingSwitch;

    @ViewById(R.id.fragment_privacy_text_view) TextView mTextView;

    /**
     * Kept across recreation through the saved state.
     */
    @InstanceState String mText;

    private WebTrackingState mWebTrackingState;

    @Override
    public void initViews() {
        super.initViews();
        // The state is read anew each time the view is built, so the switch follows the stored
        // cookies.
        mWebTrackingState = new WebTrackingCookieHandler(getContext());

        // The listener is taken off while the switch shows the stored state, so showing it sets
        // no cookie.
        mTrackingSwitch.setOnCheckedChangeListener(null);
        mTrackingSwitch.setChecked(mWebTrackingState.isWebTrackingEnabled());
        mTrackingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the cookies at once.
                if (isChecked) {
                    mWebTrackingState.enableWebTracking();
                } else {
                    mWebTrackingState.disableWebTracking();
                }
            }
        });
    }

    @Override
    public void onReady(@Nullable Bundle savedInstanceState) {
        // With no text, the text view keeps what the layout gives it.
        if (!TextUtils.isEmpty(mText)) {
            Utils.displayHtmlText(mTextView, mText);
        }
    }

    /**
     * Also called by the generated subclass with the "text" argument.
     */
    public void setText(@FragmentArg String text) {
        mText = text;
    }
}

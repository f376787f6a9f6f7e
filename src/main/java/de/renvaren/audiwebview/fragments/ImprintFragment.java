/*
 * Imprint screen. onReady fills a version line from a string resource with a fixed app version
 * string, the build date in the locale's date-time format and the activity's config version. It
 * then shows the activity's imprint HTML if one is available.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import de.renvaren.audiwebview.BuildConfig;
import de.renvaren.audiwebview.R;

import java.text.DateFormat;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_imprint)
public class ImprintFragment extends BaseFragment {

    @ViewById(R.id.fragment_imprint_text_view_imprint)
    TextView mImprintTextView;

    @ViewById(R.id.fragment_imprint_text_view_version)
    TextView mVersionTextView;


    @Override
    public void onReady(@Nullable Bundle instanceState) {
        String version = getResources().getString(R.string.imprint_app_info,
                "3.2.39.de",
                DateFormat.getDateTimeInstance().format(BuildConfig.BUILD_DATE),
                mActivity.getConfigVersion());

        mVersionTextView.setText(version);

        loadImprint();

    }

    private void loadImprint() {
        // Without imprint data the text view keeps whatever the layout gives it.
        if (mActivity.getImprint() != null) {
            displayImprint();
        }
    }

    public void displayImprint() {
        // API 24 and later use the overload with flags; older releases use the one-argument form.
        // getImprint() must be non-null here, which loadImprint checks before calling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImprintTextView.setText(Html.fromHtml(mActivity.getImprint().getContent(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mImprintTextView.setText(Html.fromHtml(mActivity.getImprint().getContent()));
        }
    }
}

/*
 * Home screen with four text entries. Each tap logs a tracking label through the activity, then
 * either switches the activity to a page index or opens a URL that the activity supplies.
 */
package de.renvaren.audiwebview.fragments;

import android.view.View;

import de.renvaren.audiwebview.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
    @Click(value = {R.id.fragment_home_text_warranty,
            R.id.fragment_home_text_search,
            R.id.fragment_home_text_favorites,
            R.id.fragment_home_text_info})
    void onClick(View view) {
        // Ids not listed here fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.fragment_home_text_favorites:
                mActivity.trackAction("Home screen: Favorites Tapped", null);
                mActivity.goToPage(3);
                break;
            case R.id.fragment_home_text_search:
                mActivity.trackAction("Home screen: Search Tapped", null);
                mActivity.goToPage(1);
                break;
            case R.id.fragment_home_text_info:
                mActivity.trackAction("Home screen: Information Tapped", null);
                // Info and warranty open URLs taken from the activity instead of switching pages.
                mActivity.goToUrl(mActivity.getInfoUrl());
                break;
            case R.id.fragment_home_text_warranty:
                mActivity.trackAction("Home screen: Warranty Tapped", null);
                mActivity.goToUrl(mActivity.getWarrantyUrl());
                break;
        }
    }
}

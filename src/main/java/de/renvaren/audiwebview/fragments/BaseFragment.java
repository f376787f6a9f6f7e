/*
 * Base for the app's screens. While attached it keeps the hosting MainActivity, and it keeps a
 * page number from the fragment arguments. Once the activity is created, it passes a saved state
 * to subclasses through onReady. initViews runs after the views are bound; it shows the toolbar
 * and locks portrait. The routing methods return defaults (no back handling, no preserved state),
 * which subclasses may override.
 */
package de.renvaren.audiwebview.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.navigation.RoutableElement;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public abstract class BaseFragment extends Fragment implements RoutableElement {
    private int mPage;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window. The cast in
     * onAttach needs the host to be a MainActivity, or it throws ClassCastException.
     */
    protected MainActivity mActivity;
    private Bundle mSavedInstanceState;

    @Override
    public int getPage() {
        return mPage;
    }

    @AfterViews
    public void initViews() {
        mActivity.showToolbar();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @FragmentArg
    public void setPage(int page) {
        mPage = page;
    }

    @Override
    public void setSavedInstanceState(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public boolean shouldPreserveState() {
        return false;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mSavedInstanceState = savedInstanceState;
        }
        onReady(mSavedInstanceState);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public void onReady(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}

/*
 * Moves the main activity between app pages by building page fragments, swapping them into one
 * container and keeping the fragment back stack and the current page in step. goToPage maps a page
 * number to a fragment builder and tracks the screen. showFragment then either pops the whole
 * stack or pushes on top, and reuses a fragment already registered under the builder's class name.
 * For pages that ask for it, state is saved into a map keyed by page and handed back once, when
 * that page's fragment is next created or returned to. setFragmentManager and setActivity must be
 * called before onResume or any navigation, and between onPause and onResume no fragment
 * transaction is committed.
 */
package de.renvaren.audiwebview.navigation;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.fragments.CodeFragment_;
import de.renvaren.audiwebview.fragments.CodeNotFoundFragment_;
import de.renvaren.audiwebview.fragments.FeedbackFragment_;
import de.renvaren.audiwebview.fragments.GalleryFragment_;
import de.renvaren.audiwebview.fragments.HomeFragment_;
import de.renvaren.audiwebview.fragments.ImprintFragment_;
import de.renvaren.audiwebview.fragments.IndoorNavigationFragment_;
import de.renvaren.audiwebview.fragments.InfoFragment_;
import de.renvaren.audiwebview.fragments.PrivacyFragment_;
import de.renvaren.audiwebview.fragments.QrScannerFragment_;
import de.renvaren.audiwebview.fragments.TextViewFragment_;
import de.renvaren.audiwebview.fragments.WebViewFragment_;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;

public class Router {

    /**
     * These must be defined >= 0
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_SEARCH = 1;
    public static final int PAGE_RESET_SEARCH = 2;
    public static final int PAGE_FAVORITES = 3;
    public static final int PAGE_ENTER_CODE = 4;
    public static final int PAGE_FEEDBACK = 5;
    public static final int PAGE_LEGAL = 6;
    public static final int PAGE_INFORMATION = 7;
    public static final int PAGE_IMPRINT = 8;
    public static final int PAGE_SCAN = 9;
    public static final int PAGE_URL_CONTENTS = 11;
    public static final int PAGE_INFO_WEB = 12;
    public static final int PAGE_INFO_TEXT = 13;
    public static final int PAGE_NAVIGATION = 14;
    public static final int PAGE_CODE_NOT_FOUND = 15;
    public static final int PAGE_GALLERY = 16;
    public static final int PAGE_PRIVACY = 17;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PAGE_HOME, PAGE_SEARCH, PAGE_RESET_SEARCH, PAGE_FAVORITES, PAGE_ENTER_CODE, PAGE_FEEDBACK, PAGE_LEGAL, PAGE_INFORMATION, PAGE_IMPRINT, PAGE_SCAN, PAGE_URL_CONTENTS, PAGE_INFO_WEB, PAGE_INFO_TEXT, PAGE_NAVIGATION, PAGE_CODE_NOT_FOUND, PAGE_GALLERY, PAGE_PRIVACY})
    public @interface AppPage {
    }

    /**
     * Set through setActivity and setFragmentManager before use; the navigation methods
     * dereference both without checks.
     */
    private MainActivity mActivity;
    private FragmentManager mFragmentManager;

    /**
     * Fragment of the page on screen; null after onPause until onResume restores it from the back
     * stack or a page is shown.
     */
    private RoutableElement mCurrentFragment;
    /**
     * False while paused, so showFragment commits no fragment transaction between onPause and
     * onResume.
     */
    private boolean mCanHandleFragments;

    /**
     * Saved Bundles keyed by page number; an entry is removed as soon as it is handed to a new or
     * returned-to fragment, so each Bundle is used once.
     */
    private HashMap<Integer, Bundle> mSavedStates;

    /**
     * Marks that no page is shown; -1 stays apart from all page constants because those are
     * defined non-negative.
     */
    private static final int PAGE_NONE = -1;

    /**
     * goToPage stores PAGE_SEARCH here in place of PAGE_RESET_SEARCH and PAGE_FAVORITES, since
     * those are shown as the search page.
     */
    @AppPage
    private int mCurrentAppPage;


    /**
     * Starts on PAGE_NONE so the first goToHomePageIfCurrentIsNone call shows the home page.
     */
    public Router() {
        mSavedStates = new HashMap<>();
        mCurrentAppPage = PAGE_NONE;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setActivity(MainActivity activity) {
        mActivity = activity;
    }

    /**
     * Re-enables fragment handling and, if back-stack entries survived, rebuilds the current
     * fragment and page from the top entry, since onPause cleared both.
     */
    public void onResume() {
        mCanHandleFragments = true;

        if (mFragmentManager.getBackStackEntryCount() > 0) {
            // we had a state previously - restore properly
            updateCurrentsFromBackStack();
        }

        // Also runs with an empty stack, where mCurrentAppPage is PAGE_NONE and only the app name
        // is set as title.
        updatePageTitle();
    }

    /**
     * Forgets the current fragment and page; onResume restores them from the back stack, and until
     * then goToPage treats any page as new.
     */
    public void onPause() {
        mCanHandleFragments = false;
        mCurrentFragment = null;
        mCurrentAppPage = PAGE_NONE;
    }

    /**
     * On a first start with an empty back stack this shows home; after a resume that restored a
     * page it does nothing.
     */
    public void goToHomePageIfCurrentIsNone() {
        if (mCurrentAppPage == PAGE_NONE) {
            goToPage(PAGE_HOME);
        }
    }

    public void goToPage(@AppPage final int appPage) {
        goToPage(appPage, false);
    }

    /**
     * Does nothing when the page is already current unless forceLoad is set, so calling
     * goToPage(PAGE_SCAN) twice shows the scanner once. Otherwise it saves the outgoing fragment's
     * state, shows the new page, then records the page, updates the title and hides the keyboard.
     */
    public void goToPage(@AppPage final int appPage, final boolean forceLoad) {
        if (forceLoad || appPage != mCurrentAppPage) {

            // Runs before showFragment replaces mCurrentFragment, because saveCurrentFragmentState
            // reads that field to know whose state to store.
            if (mCurrentFragment != null && mCurrentFragment.shouldPreserveState()) {
                saveCurrentFragmentState();
            }

            // reset search and favorites are shown as the search page
            int newAppPage = appPage;
            // The third showFragment argument picks the stack mode: true empties the stack first,
            // for top-level pages, and false pushes on top so back returns to the previous page. A
            // value with no case leaves the screen unchanged but still becomes mCurrentAppPage.
            switch (appPage) {
                case PAGE_HOME:
                    mActivity.trackState("Home screen", null);
                    showFragment(HomeFragment_.builder().setPage(appPage), appPage, true);
                    break;
                case PAGE_SEARCH:
                    mActivity.trackState("Search screen", null);
                    showFragment(WebViewFragment_.builder().setPage(appPage), appPage, true);
                    break;
                // Reset search and favorites both build the search web view with a scheme-only
                // location from WebViewRouter and register as PAGE_SEARCH, so saved state and
                // title follow the search page.
                case PAGE_RESET_SEARCH:
                    mActivity.trackState("Reset search screen", null);
                    showFragment(WebViewFragment_.builder().setTargetUrl(WebViewRouter.getUriForSearch()).setPage(PAGE_SEARCH), PAGE_SEARCH, true);
                    newAppPage = PAGE_SEARCH;
                    break;
                case PAGE_FAVORITES:
                    mActivity.trackState("Favorites screen", null);
                    showFragment(WebViewFragment_.builder().setTargetUrl(WebViewRouter.getUriForFavorites()).setPage(PAGE_SEARCH), PAGE_SEARCH, true);
                    newAppPage = PAGE_SEARCH;
                    break;
                case PAGE_URL_CONTENTS:
                    showFragment(WebViewFragment_.builder().setTargetUrl(mActivity.getContentUrl()).setPage(appPage), appPage, false);
                    break;
                case PAGE_INFO_WEB:
                    mActivity.trackState(mActivity.getLegalSectionKey(), null);
                    showFragment(WebViewFragment_.builder().setTargetUrl(mActivity.getLegalSectionWebLink()).setPage(appPage), appPage, false);
                    break;
                case PAGE_INFO_TEXT:
                    mActivity.trackState(mActivity.getLegalSectionKey(), null);
                    showFragment(TextViewFragment_.builder().setText(mActivity.getLegalSectionText()).setPage(appPage), appPage, false);
                    break;
                case PAGE_NAVIGATION:
                    mActivity.trackState("Indoor Navigation screen", null);
                    showFragment(IndoorNavigationFragment_.builder().setPage(appPage).setCarIndoorLocation(mActivity.getCarIndoorLocation()), appPage, false);
                    break;
                case PAGE_ENTER_CODE:
                    mActivity.trackState("Audi code screen", null);
                    showFragment(CodeFragment_.builder().setPage(appPage), appPage, true);
                    break;
                case PAGE_FEEDBACK:
                    mActivity.trackState("Feedback screen", null);
                    showFragment(FeedbackFragment_.builder().setPage(appPage), appPage, true);
                    break;
                case PAGE_LEGAL:
                    mActivity.trackState("Legal screen", null);
                    showFragment(InfoFragment_.builder().setInfo(mActivity.getLegalData()).setPage(appPage), appPage, true);
                    break;
                case PAGE_INFORMATION:
                    mActivity.trackState("Information screen", null);
                    showFragment(InfoFragment_.builder().setInfo(mActivity.getInformation()).setPage(appPage), appPage, true);
                    break;
                case PAGE_IMPRINT:
                    mActivity.trackState("Imprint screen", null);
                    showFragment(ImprintFragment_.builder().setPage(appPage), appPage, true);
                    break;
                case PAGE_SCAN:
                    mActivity.trackState("Qr code screen", null);
                    showFragment(QrScannerFragment_.builder().setPage(appPage), appPage, true);
                    break;
                // The two helpers read mCurrentAppPage while it still holds the page being left,
                // so the texts depend on whether the user came from code entry or from elsewhere,
                // such as the scanner.
                case PAGE_CODE_NOT_FOUND:
                    mActivity.trackState("Audi code not found screen", null);
                    showFragment(CodeNotFoundFragment_.builder().setPage(appPage).setButtonText(getCodeNotFoundButtonText()).setDescription(getCodeNotFoundDescription()), appPage, false);
                    break;
                case PAGE_GALLERY:
                    showFragment(GalleryFragment_.builder().setPage(appPage), appPage, false);
                    break;
                case PAGE_PRIVACY:
                    showFragment(PrivacyFragment_.builder().setText(mActivity.getLegalSectionText()).setPage(appPage), appPage, false);
                    break;
            }

            // Assigned only after showFragment, which is what lets the code-not-found helpers see
            // the previous page.
            mCurrentAppPage = newAppPage;

            updatePageTitle();
            mActivity.hideKeyboard();
        }
    }

    /**
     * Coming from PAGE_ENTER_CODE gives the code-entry message; coming from any other page gives
     * the scanner message.
     */
    private String getCodeNotFoundDescription() {
        String result;
        if (mCurrentAppPage == PAGE_ENTER_CODE) {
            result = mActivity.getString(R.string.enter_code_error_not_found_message);
        } else {
            result = mActivity.getString(R.string.qr_code_scanner_not_found_message);
        }
        return result;
    }

    /**
     * Same rule as the description: the code-entry button text is used only when coming from
     * PAGE_ENTER_CODE.
     */
    private String getCodeNotFoundButtonText() {
        String result;
        if (mCurrentAppPage == PAGE_ENTER_CODE) {
            result = mActivity.getString(R.string.enter_code_error_not_found_button);
        } else {
            result = mActivity.getString(R.string.qr_code_scanner_not_found_button);
        }
        return result;
    }

    /**
     * Sets the app name first as a default, then overrides it for pages with their own title;
     * home, search, gallery, navigation, URL contents and PAGE_NONE keep the app name.
     */
    private void updatePageTitle() {
        mActivity.setPageTitle(mActivity.getString(R.string.app_name));
        switch (mCurrentAppPage) {
            case PAGE_ENTER_CODE:
                mActivity.setPageTitle(mActivity.getString(R.string.enter_code_title));
                break;
            case PAGE_FEEDBACK:
                mActivity.setPageTitle(mActivity.getString(R.string.feedback_title));
                break;
            case PAGE_LEGAL:
                mActivity.setPageTitle(mActivity.getString(R.string.legal_title));
                break;
            case PAGE_INFORMATION:
                mActivity.setPageTitle(mActivity.getString(R.string.information_title));
                break;
            case PAGE_IMPRINT:
                mActivity.setPageTitle(mActivity.getString(R.string.imprint_title));
                break;
            case PAGE_SCAN:
                mActivity.setPageTitle(mActivity.getString(R.string.qr_code_scanner_title));
                break;
            // Legal-section pages take their title from getLegalSectionTitle, the same section
            // their content comes from.
            case PAGE_INFO_WEB:
                mActivity.setPageTitle(mActivity.getLegalSectionTitle());
                break;
            case PAGE_INFO_TEXT:
                mActivity.setPageTitle(mActivity.getLegalSectionTitle());
                break;
            case PAGE_CODE_NOT_FOUND:
                mActivity.setPageTitle(mActivity.getString(R.string.enter_code_not_found_title));
                break;
            case PAGE_PRIVACY:
                mActivity.setPageTitle(mActivity.getLegalSectionTitle());
                break;
        }
    }

    /**
     * Shows a new fragment and overwrites the current one. Fragment stack is handled properly.
     *
     * @param builder     Builder of the fragment to show; the built fragment must be a {@link RoutableElement}
     * @param appPage     The app page that is to be associated with the new fragment
     * @param clearToRoot Set to true to reset the fragment stack to root fragment before replacing
     *                    this one. Set to false to push on top of the fragment stack without removing previous.
     * @param <B>         Used by compiler to ensure build returns correct type, not present in executable
     * @param <T>         Used by compiler to ensure build returns correct type, not present in executable
     */
    private <B extends FragmentBuilder<B, T>, T> void showFragment(@NonNull FragmentBuilder<B, T> builder, int appPage, boolean clearToRoot) {
        // While paused nothing is shown, though goToPage still records the page and updates the
        // title afterwards.
        if (mCanHandleFragments) {

            // Pops one entry at a time until popBackStackImmediate returns false on an empty
            // stack; three entries take three pops, and a fourth call ends the loop.
            if (clearToRoot) {
                boolean hadPreviousFragments;
                do {
                    hadPreviousFragments = mFragmentManager.popBackStackImmediate();
                } while (hadPreviousFragments);
            }

            // The builder's class name serves as both fragment tag and back-stack name, so every
            // page built by the same fragment class shares one tag, as the web-view pages do.
            String tag = builder.getClass().getName();
            // If a fragment with this tag is still registered, it becomes current and no
            // transaction runs; build() is not called, so this builder's arguments are not used.
            mCurrentFragment = (RoutableElement) mFragmentManager.findFragmentByTag(tag);
            if (mCurrentFragment == null) {
                mCurrentFragment = (RoutableElement) builder.build();
                // Any saved Bundle for the page is handed over before the fragment is added.
                restoreCurrentFragmentState(appPage);

                // replace swaps the container's fragment, and naming the back-stack entry with the
                // tag lets goBack and updateCurrentsFromBackStack find the fragment from an
                // entry's name.
                mFragmentManager
                        .beginTransaction()
                        .replace(R.id.activity_main_container, mCurrentFragment.getFragment(), tag)
                        .addToBackStack(tag)
                        .commit();
            }
        }
    }

    /**
     * Only for {@link RoutableElement} fragments
     */
    private void saveCurrentFragmentState() {
        // Stored under the fragment's own page number, which is PAGE_SEARCH for the search
        // variants, and overwrites any older Bundle for that page.
        if (mCurrentFragment != null) {
            Bundle savedState = new Bundle();
            mCurrentFragment.onSaveInstanceState(savedState);
            mSavedStates.put(mCurrentFragment.getPage(), savedState);
        }
    }

    /**
     * Only for {@link RoutableElement} fragments
     */
    private void restoreCurrentFragmentState(int appPage) {
        // Acts only when there is both a fragment and a saved Bundle; the entry is then removed,
        // so a later visit starts fresh unless state is saved again.
        Bundle savedState = mSavedStates.get(appPage);
        if (mCurrentFragment != null && savedState != null) {
            mCurrentFragment.setSavedInstanceState(savedState);
            mSavedStates.remove(appPage);
        }
    }

    /**
     * The fragment gets the first chance to handle back. If it does not consume it, the router
     * pops one stack entry, or finishes the activity when at most one entry remains.
     */
    public void goBack() {
        if (!mCurrentFragment.onBackPressed()) {
            if (canGoBackInternal()) {
                // With entries [home, scan, code] the count is 3, so index 1 names the scan entry,
                // which becomes current once code is popped.
                int newBackStackEntryIndex = mFragmentManager.getBackStackEntryCount() - 2; // -1 for indexing, another -1 for the one being popped now
                mCurrentFragment = (RoutableElement) mFragmentManager.findFragmentByTag(mFragmentManager.getBackStackEntryAt(newBackStackEntryIndex).getName());
                mCurrentAppPage = mCurrentFragment.getPage();

                // The returning fragment gets its saved Bundle before the pop brings it back.
                restoreCurrentFragmentState(mCurrentAppPage);
                mFragmentManager.popBackStackImmediate();


                updatePageTitle();
                mActivity.hideKeyboard();
            } else {
                mCurrentFragment.getActivity().finish();
            }
        }
    }

    /**
     * Reads the top entry's name, which showFragment set to the fragment tag, to find the fragment
     * on screen; needs at least one entry, which onResume checks first.
     */
    private void updateCurrentsFromBackStack() {
        int currentBackStackEntryIndex = mFragmentManager.getBackStackEntryCount() - 1; // -1 for indexing
        mCurrentFragment = (RoutableElement) mFragmentManager.findFragmentByTag(mFragmentManager.getBackStackEntryAt(currentBackStackEntryIndex).getName());
        mCurrentAppPage = mCurrentFragment.getPage();
    }

    /**
     * More than one entry means a pop still leaves a page; with a single entry, goBack finishes
     * the activity instead.
     */
    private boolean canGoBackInternal() {
        return mFragmentManager.getBackStackEntryCount() > 1;
    }

    /**
     * False while no fragment is current, as after onPause; otherwise true if the fragment can go
     * back within itself or the stack holds at least two entries.
     */
    public boolean canGoBack() {
        return mCurrentFragment == null
                ?
                false
                :
                mCurrentFragment.canGoBack() || canGoBackInternal();
    }
}

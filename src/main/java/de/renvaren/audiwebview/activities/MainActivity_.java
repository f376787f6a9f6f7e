/*
 * Subclass of MainActivity that binds its views and click handlers once a layout is set, and
 * offers builders for intents that start it. onCreate installs its own notifier as the current
 * one, so init_ registers this activity on it before super.onCreate runs, then puts the previous
 * notifier back. The later setContentView call inflates activity_main and fires that notifier,
 * which calls onViewChanged. onViewChanged fills the drawer, toolbar and title fields inherited
 * from MainActivity, routes every navigation item's click to navItemClicked, and finally calls
 * initViews.
 */
package de.renvaren.audiwebview.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be restored
        // below; registration in init_ only reaches onViewChangedNotifier_ while it is the current
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so init() is called before the parent's onCreate body.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but it calls the override below, which
        // notifies onViewChangedNotifier_ directly, so the views are bound at this point.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException only where the
        // caller uses the result. A missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity to whichever notifier is current, which here is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the content is set, so each call rebinds all fields,
        // re-attaches listeners and runs initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The three intent overloads differ only in what startForResult later uses to launch the
     * activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id absent from the layout leaves the field null, because the cast of null
        // succeeds.
        mDrawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.activity_main_drawer));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.activity_main_toolbar));
        mToolbarShadow = hasViews.internalFindViewById(R.id.activity_main_toolbar_dropshadow);
        mToolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.activity_main_toolbar_title));
        View view_navigation_main_text_view_home = hasViews.internalFindViewById(R.id.navigation_main_text_view_home);
        View view_navigation_main_text_view_search = hasViews.internalFindViewById(R.id.navigation_main_text_view_search);
        View view_navigation_main_text_view_reset_search = hasViews.internalFindViewById(R.id.navigation_main_text_view_reset_search);
        View view_navigation_main_text_view_favorites = hasViews.internalFindViewById(R.id.navigation_main_text_view_favorites);
        View view_navigation_main_text_view_enter_code = hasViews.internalFindViewById(R.id.navigation_main_text_view_enter_code);
        View view_navigation_main_text_view_feedback = hasViews.internalFindViewById(R.id.navigation_main_text_view_feedback);
        View view_navigation_main_text_view_legal = hasViews.internalFindViewById(R.id.navigation_main_text_view_legal);
        View view_navigation_main_text_view_info = hasViews.internalFindViewById(R.id.navigation_main_text_view_info);
        View view_navigation_main_text_view_imprint = hasViews.internalFindViewById(R.id.navigation_main_text_view_imprint);
        View view_navigation_main_text_view_scan = hasViews.internalFindViewById(R.id.navigation_main_text_view_scan);
        View view_navigation_main_text_view_close_navigation = hasViews.internalFindViewById(R.id.navigation_main_text_view_close_navigation);
        // Null checks skip navigation items missing from the inflated layout; each listener passes
        // the clicked view to navItemClicked, so one handler serves every item.
        if (view_navigation_main_text_view_home!= null) {
        view_navigation_main_text_view_home.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_search!= null) {
        view_navigation_main_text_view_search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_reset_search!= null) {
        view_navigation_main_text_view_reset_search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_favorites!= null) {
        view_navigation_main_text_view_favorites.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_enter_code!= null) {
        view_navigation_main_text_view_enter_code.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_enter_code!= null) {
        view_navigation_main_text_view_enter_code.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_feedback!= null) {
        view_navigation_main_text_view_feedback.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_legal!= null) {
        view_navigation_main_text_view_legal.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_info!= null) {
        view_navigation_main_text_view_info.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_imprint!= null) {
        view_navigation_main_text_view_imprint.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_scan!= null) {
        view_navigation_main_text_view_scan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        if (view_navigation_main_text_view_close_navigation!= null) {
        view_navigation_main_text_view_close_navigation.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity_.this.navItemClicked(view);
        }
        });
        }
        // Called last, so initViews sees every field and listener already assigned.
        initViews();
    }

    /**
     * Carries the caller (context, platform fragment or support fragment) so the activity is
     * started from the right component and results return there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context; a fragment that is not attached yields
            // a null activity here.
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is checked first, then the platform fragment, then an Activity
         * context. Other contexts fall back to startActivity, which drops requestCode, so no
         * result comes back. A PostActivityStarter on the context is returned in all cases.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

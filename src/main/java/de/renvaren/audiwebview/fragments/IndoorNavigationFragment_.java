package de.renvaren.audiwebview.fragments;

import android.os.Bundle;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Subclass of IndoorNavigationFragment that reads its arguments and saves its state; its view is
 * the map fragment's own. Create it through builder() so the arguments bundle is set before
 * onCreate reads it.
 */
public final class IndoorNavigationFragment_
    extends IndoorNavigationFragment
{

    /**
     * Both constants name the same key, "setPage", under which the builder stores the page.
     */
    public static final String PAGE_ARG = "setPage";
    public static final String SET_PAGE_ARG = "setPage";
    public static final String CAR_INDOOR_LOCATION_ARG = "carIndoorLocation";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments and saved state are read before super.onCreate, so the superclass already sees
        // the car location.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // Saved state is read after the arguments, so a restored car location replaces the one
        // from the arguments.
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing page gives 0. A missing car location gives null, and no navigation starts.
            setPage(args_.containsKey("setPage") ? args_.getInt("setPage") : 0);
            setCarIndoorLocation(args_.containsKey("carIndoorLocation") ? ((IndoorLocation) args_.getSerializable("carIndoorLocation")) : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the car location is saved. The page comes again from the arguments, and the started
        // flag is not kept.
        outState.putSerializable("mCarIndoorLocation", mCarIndoorLocation);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mCarIndoorLocation = ((IndoorLocation) savedInstanceState.getSerializable("mCarIndoorLocation"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IndoorNavigationFragment>
    {


        @Override
        public IndoorNavigationFragment build() {
            IndoorNavigationFragment_ fragment_ = new IndoorNavigationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPage(int page) {
            args.putInt("setPage", page);
            return this;
        }

        public FragmentBuilder_ setCarIndoorLocation(IndoorLocation carIndoorLocation) {
            args.putSerializable("carIndoorLocation", carIndoorLocation);
            return this;
        }

    }

}

package com.brinovo.android.backspin.googlemap;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.google.android.gms.maps.GoogleMap;

/**
 * Map fragment backed by Google Maps. Must be extended to be used.
 */
public abstract class GoogleMapFragment extends BaseMapFragment {

    @Override
    protected final BaseMapWrapper createMapWrapper(
            ViewGroup fragmentRootView,
            MapConfig config,
            Bundle savedInstancedSate) {
        return new GoogleMapWrapper(this, config, fragmentRootView, savedInstancedSate);
    }

    /**
     * Creates the right level plan provider.
     * <p>If all levels of this fragment have overlay tiles configured it creates a
     * {@link CachedTilesLevelPlanProvider}, otherwise a {@link GoogleLevelPlanProvider}.</p>
     *
     * @return corresponding level plan provider
     */
    @Override
    protected LevelPlanProvider<GoogleMapWrapper> createLevelPlanProvider() {
        // The tile provider is only chosen when every level has tiles; one level without them
        // makes all levels use bitmap plans.
        if (this.allLevelsHaveTiles()) {
            return new CachedTilesLevelPlanProvider();
        }
        return new GoogleLevelPlanProvider(this.getContext());
    }

    /**
     * @return {@link GoogleMap} whose UI is controlled by the map wrapper
     */
    public final GoogleMap getGoogleMap() {
        // The cast holds because createMapWrapper always builds a GoogleMapWrapper and cannot be
        // overridden.
        return ((GoogleMapWrapper) mWrapper).getGoogleMap();
    }
}

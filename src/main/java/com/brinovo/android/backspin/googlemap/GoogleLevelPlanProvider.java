package com.brinovo.android.backspin.googlemap;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.level.BitmapLevelPlanProvider;
import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.LevelPlan;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A level plan provider which handles levels with level plans (bitmap images).
 */
public class GoogleLevelPlanProvider extends BitmapLevelPlanProvider<GoogleMapWrapper> {

    protected GroundOverlay mCurrentOverlay;
    protected GoogleMapWrapper mMapWrapper;

    /**
     * Creates a new {@link GoogleLevelPlanProvider}
     */
    public GoogleLevelPlanProvider() { /* empty */ }

    /**
     * Creates a new {@link GoogleLevelPlanProvider} with a provided context
     */
    public GoogleLevelPlanProvider(Context context) {
        super(context);
    }

    /**
     * Creates a new {@link GoogleLevelPlanProvider} with a default placeholder res id
     */
    public GoogleLevelPlanProvider(int placeholderResId) {
        super(placeholderResId);
    }

    @Override
    public void loadLevel(Context context,
                          final GoogleMapWrapper mapWrapper,
                          final Level level,
                          final LevelPlanProvider.LevelPlanLoadedListener listener) {
        // Stored so that the load callback can tell whether destroy has run in the meantime.
        this.mMapWrapper = mapWrapper;

        // A level without a plan fails at once, and no bitmap load is started.
        if (level.getLevelPlan() == null) {
            Logger.Map.e("level " + level.getLevelName() + " has no level plan!");
            listener.onLevelPlanFailed(level);
            return;
        }

        this.loadLevelPlanBitmap(mapWrapper, level.getLevelPlan(), new BitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // destroy clears the wrapper, so a bitmap arriving after destroy is dropped and
                // the listener is not called.
                if (mMapWrapper != null) {
                    addLevelPlanAsGroundOverlay(mMapWrapper, level, listener, bitmap);
                }
            }

            @Override
            public void onBitmapFailed() {
                Logger.Map.e("failed to load level plan for level " + level.getLevelName());
                listener.onLevelPlanFailed(level);
            }
        });
    }

    @Override
    public void destroy() {
        if (mCurrentOverlay != null) {
            mCurrentOverlay.remove();
            mCurrentOverlay = null;
        }
        mMapWrapper = null;
    }

    /**
     * Adds a level bitmap as ground overlay to the map.
     *
     * @param mapWrapper root map
     * @param level      level which bitmap to be added
     * @param listener   callback indicating success
     * @param bitmap     bitmap of the level plan
     */
    protected void addLevelPlanAsGroundOverlay(GoogleMapWrapper mapWrapper,
                                               Level level,
                                               final LevelPlanProvider.LevelPlanLoadedListener listener,
                                               Bitmap bitmap) {
        GroundOverlayOptions options = new GroundOverlayOptions();
        options.image(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.positionFromBounds(getBoundsFromLevelPlan(level.getLevelPlan()));

        // The old overlay is removed only after the new options are built, so one level plan is
        // shown at a time.
        if (mCurrentOverlay != null) {
            mCurrentOverlay.remove();
        }

        mCurrentOverlay = mapWrapper.getGoogleMap().addGroundOverlay(options);
        // The listener is called after the overlay is on the map.
        listener.onLevelPlanLoaded(level);
    }

    /**
     * Creates {@link LatLngBounds} from a level plan. These are the bounds for the ground overlay to be set.
     */
    protected LatLngBounds getBoundsFromLevelPlan(LevelPlan levelPlan) {
        com.google.android.gms.maps.model.LatLng northeast = new com.google.android.gms.maps.model.LatLng(
                levelPlan.getNorthEastLatitude(), levelPlan.getNorthEastLongitude());
        com.google.android.gms.maps.model.LatLng southwest = new com.google.android.gms.maps.model.LatLng(
                levelPlan.getSouthWestLatitude(), levelPlan.getSouthWestLongitude());

        // LatLngBounds takes the south-west corner first, then the north-east one.
        return new LatLngBounds(southwest, northeast);
    }
}

/*
 * Base for level plan providers that fetch a square PNG plan image through the fragment's image
 * loader, using one pixel size fixed at construction.
 */
package com.brinovo.android.backspin.basemap.level;

import android.content.Context;

import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.model.navigation.LevelPlan;

public abstract class BitmapLevelPlanProvider<T extends BaseMapWrapper>
        extends LevelPlanProvider<T> {

    protected int mImageSize;

    public BitmapLevelPlanProvider() {
        // Without a context, the size is the 2500 px default capped by the backend limit and the
        // device texture limit.
        this(LevelPlanSizingUtils.calculateLevelPlanSize());
    }

    public BitmapLevelPlanProvider(Context context) {
        // With a context, the size is twice the screen width, under the same caps.
        this(LevelPlanSizingUtils.calculateLevelPlanSize(context));
    }

    public BitmapLevelPlanProvider(int imageSize) {
        mImageSize = imageSize;
    }

    protected void loadLevelPlanBitmap(T baseMapWrapper, LevelPlan levelPlan,
            BitmapLoadedListener bitmapLoadedListener) {
        // The same mImageSize sets both the URL size and the requested width and height, so the
        // plan image is square.
        String imageUrl = levelPlan.buildImageUrlPng(mImageSize);
        baseMapWrapper.getFragment().getMapImageLoader()
                .loadImageAsync(imageUrl, mImageSize, mImageSize, bitmapLoadedListener);
    }

}

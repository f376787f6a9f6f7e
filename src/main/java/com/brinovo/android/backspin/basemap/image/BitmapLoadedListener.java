/*
 * Callback that receives either a loaded bitmap or a failure notice.
 */
package com.brinovo.android.backspin.basemap.image;

import android.graphics.Bitmap;

public interface BitmapLoadedListener {

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();

}

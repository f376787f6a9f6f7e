/*
 * Loads a URL's image at a given width and height, either asynchronously through a listener or
 * synchronously.
 */
package com.brinovo.android.backspin.basemap.image;

import android.graphics.Bitmap;

public interface MapImageLoader {

    void loadImageAsync(String url, int width, int height,
            BitmapLoadedListener bitmapLoadedListener);

    Bitmap loadImageSync(String url, int width, int height);

}

// Stand-in for the PhotoView library (2.x API, not served here): called when the zoom changes.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

/*
 * Callback that NavigationInfoDefault invokes when its abort image is tapped.
 */
package com.brinovo.android.backspin.basemap.view.navigationinfo;

public interface NavigationInfoClickListener {

    void onAbortNavigation();
}

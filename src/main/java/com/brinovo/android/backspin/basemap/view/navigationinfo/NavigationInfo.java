/*
 * Contract for a navigation summary panel that is filled from a route, shown or hidden, and
 * exposed as a view.
 */
package com.brinovo.android.backspin.basemap.view.navigationinfo;

import android.view.View;

import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.position.model.Position;

public interface NavigationInfo {

    void apply(Position position, String destinationName, NavigationRoute route);

    void show();

    void hide();

    View getView();
}

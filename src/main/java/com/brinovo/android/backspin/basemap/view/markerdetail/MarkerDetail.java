/*
 * Defines a detail view for an indoor map marker: apply fills it from the current position and
 * marker, and show and hide move it in and out of sight.
 */
package com.brinovo.android.backspin.basemap.view.markerdetail;

import android.view.View;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.position.model.Position;

public interface MarkerDetail {

    void apply(Position position, IndoorMarker marker, boolean showNavigation);

    void show();

    void hide();

    View getView();

}

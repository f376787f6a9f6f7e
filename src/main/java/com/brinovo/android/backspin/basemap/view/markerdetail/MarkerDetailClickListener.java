/*
 * Receives clicks on a marker detail view, with the marker it shows: one for the view itself and
 * one for a navigation request.
 */
package com.brinovo.android.backspin.basemap.view.markerdetail;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;

public interface MarkerDetailClickListener {

    public void onMarkerDetailClick(IndoorMarker marker);

    public void onMarkerNavigationRequest(IndoorMarker marker);

}

// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// is handed the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

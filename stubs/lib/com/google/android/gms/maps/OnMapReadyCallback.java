// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (not served in a support-library version):
// told by SupportMapFragment.getMapAsync when its GoogleMap can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

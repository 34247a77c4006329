// Stand-in for com.google.android.gms.maps.CameraUpdate (not served in a support-library version):
// the centre and zoom level a GoogleMap moves its camera to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

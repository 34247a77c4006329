// Stand-in for com.google.android.gms.maps.GoogleMap (not served in a support-library version):
// keeps the markers and camera the app sets and writes them as plain text into the map fragment's placeholder.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private TextView view;

    GoogleMap() {
    }

    /** The callers ignore the Marker the real map returns, so this returns nothing. */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    void showIn(TextView placeholder) {
        view = placeholder;
        show();
    }

    private void show() {
        if (view == null) return;
        StringBuilder text = new StringBuilder("Map");
        if (camera != null) text.append("\nCamera: ").append(camera.target).append(", zoom ").append(camera.zoom);
        for (MarkerOptions marker : markers) {
            text.append("\nMarker: ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
        }
        view.setText(text);
    }
}

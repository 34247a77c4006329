/*
 * Shows a single place on a map: the "lat" and "lng" extras, given as text, are parsed once the
 * map is ready. A marker titled with the "name" extra is placed there, and the camera centres on
 * it at zoom 15. The map fragment is looked up from the layout and reports back through
 * onMapReady.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called once the map can be used; the marker and camera work are done
        // there.
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker at the passed place and move the camera there.
        Double latitude =  Double.parseDouble(getIntent().getStringExtra("lat"));
        Double longitude =Double.parseDouble(getIntent().getStringExtra("lng"));
        Log.d("LocationActivity", latitude  + "" +  longitude);
        LatLng destination = new LatLng(latitude , longitude);
        Log.d("LocationActivity",destination.latitude +"," +destination.longitude );
        mMap.addMarker(new MarkerOptions().position(destination).title(getIntent().getStringExtra("name")));
        // Zoom 15 is close enough for individual streets near the marker to be visible.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 15));

    }


}

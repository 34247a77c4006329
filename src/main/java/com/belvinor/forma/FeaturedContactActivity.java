/*
 * Shows one featured place's contact details: title, logo, website, address, phone numbers, weekly
 * hours and a map pin. onCreate reads the place id from the launching intent and starts two
 * independent network requests, one for the place record and one for its hours. Each callback
 * fills or hides its own section. Both callbacks share a completion counter, so the content
 * replaces the spinner only once both requests have answered, whether they succeeded or failed.
 * The map is requested only after the place record arrives, so onMapReady can read its coordinates
 * from the shared featured field.
 */
package com.belvinor.forma;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvinor.forma.adapters.ContactListAdapter;
import com.belvinor.forma.adapters.HoursAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.model.HoursModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedContactActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Prefix joined directly to the record's resized-image path; no separator is inserted between
     * the two.
     */
    private static final String IMAGE_BASEURL = "http://images.example";

    private TextView tv_landline;
    private TextView tv_address;
    private TextView tv_mobile;
    private TextView tv_website;
    private TextView tv_title;
    private RoundedImgView logo;
    private ImageView web_ic;
    private FrameLayout frame_layout;

    private boolean is_doctor;
    /**
     * Counts finished requests, successes and failures alike. Whichever of the two requests
     * finishes second reveals the content.
     */
    private int finishedRequests = 0;

    private LinearLayout layout_hours;
    private LinearLayout layout_location;
    private LinearLayout layout_address;
    private LinearLayout layout_mobile;
    private LinearLayout layout_landline;

    private ScrollView layout;
    private ProgressBar progressBar;

    private TextView action_bar_title;
    private ImageButton back;
    private RecyclerView rv_hours;
    private HoursAdapter hoursAdapter;
    private ContactListAdapter adapter;
    private apis api;
    private ArrayList<HoursModel>hours;
    /**
     * Place record from the first request. It stays null until a non-null body arrives, and
     * onMapReady reads it.
     */
    private ActivityDataModel featured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_contact);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        rv_hours = findViewById(R.id.rv_wh);
        tv_address = findViewById(R.id.tv_address);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        layout_hours = findViewById(R.id.layout_hours);
        layout_address = findViewById(R.id.layout_address);
        layout_landline = findViewById(R.id.layout_landline);
        layout_location = findViewById(R.id.layout_location);
        layout_mobile = findViewById(R.id.layout_mobile);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_landline = findViewById(R.id.tv_landline);
        tv_title = findViewById(R.id.tv_title);
        tv_website = findViewById(R.id.tv_website);
        web_ic = findViewById(R.id.web_ic);
        logo = findViewById(R.id.iv_frame);
        frame_layout = findViewById(R.id.frame_layout);

        // All sections start visible, and the callbacks hide the ones whose data is missing. The
        // scroll content stays invisible behind the spinner until both requests have finished.
        layout_hours.setVisibility(View.VISIBLE);
        layout_address.setVisibility(View.VISIBLE);
        layout_landline.setVisibility(View.VISIBLE);
        layout_location.setVisibility(View.VISIBLE);
        layout_mobile.setVisibility(View.VISIBLE);
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        action_bar_title.setText("Contact");

        // A doctor flag in the intent swaps the header background. Without the extra, the flag
        // defaults to false.
        is_doctor = getIntent().getBooleanExtra("doctor", false);
        if(is_doctor){
            frame_layout.setBackground(getDrawable(R.drawable.feature_doctor_bg));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hours = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_hours.setLayoutManager(linearLayoutManager);

        // Both requests use the same id extra and run at the same time, so their callbacks may
        // arrive in either order.
        retriveFeaturedData("retriveFeaturedData", getIntent().getStringExtra("id"));
        retriveFeaturedworkingHours("retriveFeaturedworkingHours", getIntent().getStringExtra("id"));
    }



    private void retriveFeaturedData(String method, String placeId) {
        // A fresh API instance is built for each request and stored in the shared field, which the
        // second request overwrites. Each call keeps its own reference.
        api = connection.connect().create(apis.class);

        Log.d("Tester1", "Problem " + api);

        Call<ActivityDataModel>call = api.retriveFeaturedData(method, placeId);

        Log.d("Tester2", "Problem " + call);


        call.enqueue(new Callback<ActivityDataModel>() {
            @Override
            public void onResponse(Call<ActivityDataModel> call, Response<ActivityDataModel> response) {
                Log.d("FeaturedContact", "Test Result " + response.toString());
                featured = response.body();
                // An empty body is routed through onFailure so the completion counter still
                // advances and the spinner does not stay up. That onFailure never reads its
                // throwable, so passing null works here.
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }
                Log.d("FeaturedContact", "Test Result " + featured.getPlacelong());

                tv_title.setText(featured.getActivityTypeName());

                // Picasso loads asynchronously, using the temp drawable as both placeholder and
                // error image. Any exception thrown while building the request is swallowed so the
                // rest of the screen still fills.
                try {
                    Picasso.with(FeaturedContactActivity.this)
                            .load(IMAGE_BASEURL + featured.getImgResized())
                            .placeholder(R.drawable.temp)
                            .error(R.drawable.temp)
                            .into(logo);
                }catch (Exception ex){}

                // A null or empty website hides both the link text and its icon. Otherwise a tap
                // opens the address through ACTION_VIEW, as http when it has no scheme.
                if(!(featured.getWebsite() == null || featured.getWebsite().isEmpty())){
                    tv_website.setText(featured.getWebsite());
                    tv_website.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(featured.getWebsite());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                            startActivity(intent);
                        }
                    });
                }
                else{
                    tv_website.setVisibility(View.GONE);
                    web_ic.setVisibility(View.GONE);
                }

                // Address, mobile and landline follow the same rule: a null or empty value hides
                // the row, otherwise the text is set.
                if(!(featured.getAddress() == null || featured.getAddress().isEmpty())){
                    tv_address.setText(featured.getAddress());
                }
                else{
                    layout_address.setVisibility(View.GONE);
                    tv_address.setVisibility(View.GONE);
                }

                if(!(featured.getMobile() == null || featured.getMobile().isEmpty())) {
                    tv_mobile.setText(featured.getMobile());
                }
                else{
                    layout_mobile.setVisibility(View.GONE);
                    tv_mobile.setVisibility(View.GONE);
                }

                if(!(featured.getLandline() == null || featured.getLandline().isEmpty())) {
                    tv_landline.setText(featured.getLandline());
                }
                else{
                    layout_landline.setVisibility(View.GONE);
                    layout_landline.setVisibility(View.GONE);
                }

                // Map loading starts only here, after featured is known to be non-null, so
                // onMapReady never sees a missing record. If the record never arrives, the map is
                // never requested.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(FeaturedContactActivity.this);

                finishedRequests++;

                // Whichever callback raises the count to 2 shows the content. The same check
                // repeats in all four callbacks.
                if(finishedRequests == 2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("FeaturedContact", "Test Result : failed");
                finishedRequests++;

                if(finishedRequests == 2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void retriveFeaturedworkingHours(String method, String placeId) {
        api = connection.connect().create(apis.class);

        Log.d("Tester1", "Problem " + api);

        Call<ArrayList<HoursModel>>call = api.retriveFeaturedworkingHours(method, placeId);

        Log.d("Tester2", "Problem " + call);


        call.enqueue(new Callback<ArrayList<HoursModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HoursModel>> call, Response<ArrayList<HoursModel>> response) {
                Log.d("FeaturedContact", "Test Result " + response.toString());
                // The body replaces the empty list created in onCreate and may be null.
                hours = response.body();
                if (hours != null && !hours.isEmpty()) {
                    Log.d("FeaturedContact", "Test Result " + hours.get(0).getDay());
                }

                // The list is shown only if it has at least one entry and the first entry's day is
                // non-empty. For example, a single entry with an empty day hides the whole hours
                // section. Later entries are not checked.
                if(hours != null && !hours.isEmpty() && !(hours.get(0).getDay() == null || hours.get(0).getDay().isEmpty())) {
                    hoursAdapter = new HoursAdapter(FeaturedContactActivity.this, hours);
                    rv_hours.setAdapter(hoursAdapter);
                }
                else{
                    layout_hours.setVisibility(View.GONE);
                    rv_hours.setVisibility(View.GONE);
                }

                finishedRequests++;

                if(finishedRequests == 2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HoursModel>> call, Throwable t) {
                Log.d("FeaturedContact", "Test Result : failed" + t.getLocalizedMessage());
                // A failed hours request hides the hours section. A failed record request leaves
                // its rows visible.
                layout_hours.setVisibility(View.GONE);
                rv_hours.setVisibility(View.GONE);
                finishedRequests++;

                if(finishedRequests == 2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Centres the map on the place at zoom 15 with one marker titled by its type name. Latitude
     * and longitude arrive as strings and are parsed to doubles here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("FeaturedContact","hey" + featured.getPlaceLat()+ featured.getPlacelong());
        LatLng latLng = new LatLng(Double.parseDouble(featured.getPlaceLat()),Double.parseDouble(featured.getPlacelong()));
        Log.d("FeaturedContact", latLng.latitude+ "," + latLng.longitude);

        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(featured.getActivityTypeName()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

}

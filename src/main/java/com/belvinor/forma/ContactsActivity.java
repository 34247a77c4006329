/*
 * Shows the contact details of one place handed in as a serialized ActivityDataModel under the
 * intent key "activityDataModel". onCreate binds the views, hides the scroll content behind a
 * progress bar, fills the text rows in setValues and asks the map fragment for its map, after
 * which onMapReady drops a marker at the model's coordinates. The working hours come from an
 * asynchronous Retrofit call, and only when that call ends, by response or failure, is the content
 * revealed and the progress bar hidden. Taps on the website or phone rows turn into ACTION_VIEW
 * intents.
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

public class ContactsActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private ImageView web_ic;
    private TextView tv_mobile,tv_landline;
    private TextView tv_title,tv_address,action_bar_title;
    private RoundedImgView logo;
    /**
     * The model's resized image path is appended to this prefix as it is, with no separator added
     * in between.
     */
    private static final String IMAGE_BASEURL = "http://admin.studio-app.example";
    private ActivityDataModel activityDataModel;
    private TextView tv_website;
    private ImageButton back;
    private ProgressBar progressBar;
    private ScrollView layout;
    private RecyclerView rv_hours;
    private LinearLayout layout_mobile, layout_address, layout_location, layout_landline, layout_hours;
    /**
     * Set from the response body in onResponse; it stays null until the hours call answers.
     */
    private ArrayList<HoursModel> hours;
    private HoursAdapter adapter;
    private apis api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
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
        // The content stays invisible until the hours request ends, when onResponse or onFailure
        // swaps it with the progress bar.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The launching intent must carry the model under this key, since every later step reads
        // from it.
        activityDataModel = (ActivityDataModel) getIntent().getSerializableExtra("activityDataModel");
        action_bar_title.setText("Contacts");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_landline.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);
        tv_website.setOnClickListener(this);
        // Any exception while starting the image load is swallowed, so the logo keeps the
        // placeholder; setValues starts the same load again.
        try {
            Picasso.with(ContactsActivity.this).load(ContactsActivity.IMAGE_BASEURL + activityDataModel.getImgResized())
                    .placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
        } catch (Exception e) {

        }
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_hours.setLayoutManager(layoutManager);
        // The static rows and the map request are set up first, so they are ready while the hours
        // call is still in flight.
        setValues();

        // The model id goes out as the place id, and the first argument is the API name string
        // passed through to the endpoint.
        retriveFeaturedworkingHours("retriveFeaturedworkingHours", activityDataModel.getId());

    }

    /**
     * Called by the map fragment after getMapAsync in setValues. The coordinates are stored as
     * strings, and Double.parseDouble throws NumberFormatException on text that is not a number
     * and NullPointerException on null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("FeaturedContact", "hey" + activityDataModel.getPlaceLat() + activityDataModel.getPlacelong());
        LatLng latLng = new LatLng(Double.parseDouble(activityDataModel.getPlaceLat()), Double.parseDouble(activityDataModel.getPlacelong()));
        Log.d("FeaturedContact", latLng.latitude + "," + latLng.longitude);
        googleMap.addMarker(new MarkerOptions().position(latLng).title(activityDataModel.getActivityTypeName()));
        // Moves the camera at once, without animation, centring on the marker at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * Builds a fresh service from connection.connect() on each call and enqueues the request, so
     * the thread is not blocked; Retrofit on Android runs the callbacks on the main thread, which
     * lets them touch views.
     */
    private void retriveFeaturedworkingHours(String apiName, String placeId) {

        api = connection.connect().create(apis.class);
        Log.d("Omar1", "Problem " + api);
        final Call<ArrayList<HoursModel>> call = api.retriveFeaturedworkingHours(apiName, placeId);

        Log.d("Omar2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<HoursModel>>() {
                                      @Override
                                      public void onResponse(Call<ArrayList<HoursModel>> call, Response<ArrayList<HoursModel>> response) {
                                          Log.d("FeaturedContact", "Test Result " + response.toString());
                                          hours = response.body();
                                          if (hours != null && !hours.isEmpty())
                                              Log.d("FeaturedContact", "Test Result " + hours.get(0).getDay());
                                          // Only the first entry decides. If there is none (an
                                          // error status gives no body) or its day is null or
                                          // empty, the whole hours section is hidden. Otherwise
                                          // every entry is handed to the adapter.
                                          if (hours == null || hours.isEmpty() || hours.get(0).getDay()==null ||hours.get(0).getDay().isEmpty()) {
                                              layout_hours.setVisibility(View.GONE);
                                              rv_hours.setVisibility(View.GONE);
                                          } else {
                                              // The adapter gets the full list, including entries
                                              // after the first that were not checked.
                                              adapter = new HoursAdapter(ContactsActivity.this, hours);
                                              rv_hours.setAdapter(adapter);
                                          }
                                          // Both branches end here, so the rest of the screen is
                                          // shown even when the hours section has been hidden.
                                          layout.setVisibility(View.VISIBLE);
                                          progressBar.setVisibility(View.INVISIBLE);

                                      }

                                      @Override
                                      public void onFailure(Call<ArrayList<HoursModel>> call, Throwable t) {
                                          Log.d("FeaturedContact", "Test Result : failed" + t.getLocalizedMessage());
                                          layout_hours.setVisibility(View.GONE);
                                          rv_hours.setVisibility(View.GONE);
                                          layout.setVisibility(View.VISIBLE);
                                          progressBar.setVisibility(View.INVISIBLE);
                                      }
                                  }
        );
    }


    /**
     * Every optional field follows the same rule: a non-null, non-empty value sets the text, and
     * otherwise the row's container and its text view are both hidden. For the website, the icon
     * is hidden together with the text instead of a container.
     */
    void setValues() {
        tv_title.setText(activityDataModel.getActivityTypeName());
        try {
            Picasso.with(ContactsActivity.this).load(ContactsActivity.IMAGE_BASEURL + activityDataModel.getImgResized())
                    .placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
        } catch (Exception e) {

        }
        if (activityDataModel.getWebsite() != null && !activityDataModel.getWebsite().isEmpty()) {
            tv_website.setText(activityDataModel.getWebsite());
        } else {
            tv_website.setVisibility(View.GONE);
            web_ic.setVisibility(View.GONE);
        }
        if (activityDataModel.getAddress() != null && !activityDataModel.getAddress().isEmpty()) {
            tv_address.setText(activityDataModel.getAddress());
        } else {
            layout_address.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
        }
        if (activityDataModel.getMobile() != null && !activityDataModel.getMobile().isEmpty()) {
            tv_mobile.setText(activityDataModel.getMobile());
        } else {
            layout_mobile.setVisibility(View.GONE);
            tv_mobile.setVisibility(View.GONE);
        }
        if (activityDataModel.getLandline() != null && !activityDataModel.getLandline().isEmpty()) {
            tv_landline.setText(activityDataModel.getLandline());
        } else {
            layout_landline.setVisibility(View.GONE);
            tv_landline.setVisibility(View.GONE);
        }

        // The view with id map in activity_contacts must be a SupportMapFragment. getMapAsync
        // registers this activity, which leads to onMapReady later.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    /**
     * The website string is opened as given, with "http://" put before one stored without a
     * scheme so a browser takes it. Phone numbers get a "tel: " prefix so ACTION_VIEW hands them
     * to a dialer. Each tapped view fills urlStr from its own field.
     */
    @Override
    public void onClick(View view) {
        String urlStr = null;
        if(view.getId() == R.id.tv_website){
            urlStr = activityDataModel.getWebsite();
            if (Uri.parse(urlStr).getScheme() == null) urlStr = "http://" + urlStr;
        }else if(view.getId() == R.id.tv_mobile){
            urlStr = "tel: "+activityDataModel.getMobile();
        }else if(view.getId() == R.id.tv_landline){
            urlStr = "tel: "+activityDataModel.getLandline();
        }


        // Only the three views set up with this listener in onCreate reach this point, so exactly
        // one branch has filled urlStr.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        startActivity(intent);
    }
}

/*
 * Fetches one featured record by the "id" extra through a Retrofit call, then shows its type name,
 * location and logo, plus a contact list built by FeaturedContactAdapter. The content layout stays
 * hidden behind a progress bar until the callback runs. Both the success and the failure path
 * reveal the layout and hide the spinner. The "doctor" extra only changes the frame background,
 * and the action bar title is fixed.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinor.forma.adapters.FeaturedContactAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedSocialMediaActivity extends AppCompatActivity {

    private static final String IMAGE_BASEURL = "http://media-host.example";

    private TextView action_bar_title;
    private ImageButton back;

    private RecyclerView rv_contact;
    private FeaturedContactAdapter adapter;

    private TextView tv_title;
    private TextView tv_location;

    /**
     * Null until a response with a body arrives; the adapter and header texts are built from it.
     */
    private ActivityDataModel featured;


    private RoundedImgView logo;

    private apis api;

    private ConstraintLayout layout;

    private ProgressBar progressBar;

    private FrameLayout frame_layout;

    private boolean is_doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_social_media);

        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        tv_title = findViewById(R.id.tv_title);
        // The location text is bound to the view with id tv_old_price in this layout.
        tv_location = findViewById(R.id.tv_old_price);
        logo = findViewById(R.id.logo);
        frame_layout = findViewById(R.id.frame_layout);

        // Content stays hidden until the request finishes, so empty header views and the empty
        // list are not shown while loading.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        is_doctor = getIntent().getBooleanExtra("doctor",false);
        if (is_doctor){
            frame_layout.setBackground(getDrawable(R.drawable.feature_doctor_bg));
        }

        action_bar_title.setText("Social Media");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rv_contact = findViewById(R.id.rv_contact);
        // Only the layout manager is set here; the adapter is attached in the callback, and until
        // then the RecyclerView shows nothing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_contact.setLayoutManager(layoutManager);

        // The first argument is the function name sent to the API, matching this method's name.
        retriveFeaturedData("retriveFeaturedData",getIntent().getStringExtra("id"));

    }



    private void retriveFeaturedData(String function, String id) {
        // Builds a fresh service from connection.connect() on each call.
        api = connection.connect().create(apis.class);
        Log.d("Tracer1","Problem "+api);
        Call<ActivityDataModel> activityDataModelCall =  api.retriveFeaturedData(function,
                id);
        Log.d("Tracer2","Problem "+activityDataModelCall);

        // The request runs asynchronously; Retrofit on Android delivers callbacks on the main
        // thread, so the views can be updated directly inside them.
        activityDataModelCall.enqueue(new Callback<ActivityDataModel>() {
            @Override
            public void onResponse(Call<ActivityDataModel> call, Response<ActivityDataModel> response) {
                Log.d("HOme fragment retrofit", "Test Result "+response.toString());
                featured = response.body();
                // Retrofit returns a null body for unsuccessful responses. That case is routed to
                // onFailure with a null Throwable so the same reveal path runs, which means
                // onFailure must not dereference t.
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }
                Log.d("HOme fragment retrofit", "Test Result "+featured.getLocation());
                tv_title.setText(featured.getActivityTypeName());
                tv_location.setText(featured.getLocation());
                // A new adapter is built for each response and receives the whole model, not a
                // list.
                adapter  = new FeaturedContactAdapter(FeaturedSocialMediaActivity.this,featured);
                rv_contact.setAdapter(adapter);
                // The layout is revealed before the logo load starts, so the placeholder shows
                // until Picasso finishes.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                try{
                    Picasso.with(FeaturedSocialMediaActivity.this).load(IMAGE_BASEURL+featured.getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
                }catch (Exception ex){

                }
            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // On failure, the content is shown with empty header texts and a list that has no
                // adapter.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }
        });


    }
}

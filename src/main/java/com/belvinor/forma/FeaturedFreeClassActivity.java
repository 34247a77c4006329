/*
 * Shows the name, image and location of one featured activity under the title "Invitation". The
 * data for the "id" intent extra is loaded as soon as the screen is created. onCreate binds the
 * custom action bar and the views, then retriveFeaturedData posts the request, and its callback
 * fills the views when the answer arrives.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedFreeClassActivity extends AppCompatActivity {

    private TextView action_bar_title, tv_name, tv_location;
    private ImageButton back;
    private apis api;
    private ActivityDataModel featured;

    private RoundedImgView logo;
    /**
     * Joined directly to getImgResized() with no separator between them.
     */
    private static final String IMAGE_BASEURL = "http://admin.sample-host.example";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_free_class);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tv_name = findViewById(R.id.tv_name);
        tv_location = findViewById(R.id.tv_old_price);
        logo = findViewById(R.id.iv_logo);



        // This title is fixed; the other views are filled only once the request returns.
        action_bar_title.setText("Invitation");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        retriveFeaturedData("retriveFeaturedData", getIntent().getStringExtra("id"));
    }

    private void retriveFeaturedData(String method, String activityId) {

        // Each call builds a fresh apis proxy from connection.connect() and keeps it in api.
        api = connection.connect().create(apis.class);
        Log.d("Trace1", "Problem " + api);
        Call<ActivityDataModel> call = api.retriveFeaturedData(method, activityId);
        Log.d("Trace2", "Problem " + call);
        call.enqueue(new Callback<ActivityDataModel>() {
            @Override
            public void onResponse(Call<ActivityDataModel> call, Response<ActivityDataModel> response) {
                Log.d("FeaturedContact", "Test Result " + response.toString());
                featured = response.body();
                // A missing body goes to onFailure with a null throwable. It ends in the same log
                // line as a network failure, and the views keep their layout content.
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }

                Log.d("FeaturedContact", "Test Result " + featured.getPlacelong());
                tv_name.setText(featured.getActivityTypeName());

                try {
                    // temp is the drawable for both loading and a failed load. Exceptions while
                    // setting up the load are caught, so the location step still runs.
                    Picasso.with(FeaturedFreeClassActivity.this).load(IMAGE_BASEURL + featured.getImgResized())
                            .placeholder(R.drawable.temp)
                            .error(R.drawable.temp)

                            .into(logo);
                } catch (Exception e) {

                }
                // For null or "", the location view is hidden with GONE; any other text is shown.
                if (featured.getLocation() != null && !featured.getLocation().isEmpty()) {
                    tv_location.setText(featured.getLocation());
                } else {
                    tv_location.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("FeaturedContact", "Test Result : failed");
            }
        });


    }
}

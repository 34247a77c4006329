/*
 * Shows the featured list. onCreate hides the content behind a spinner, sets up a vertical
 * RecyclerView and requests the featured items; the callback installs a Featured_list_adapter over
 * the result and swaps the spinner for the content. A missing body is handled as a failure, which
 * reveals the still-empty layout.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinor.forma.adapters.Featured_list_adapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedActivity extends AppCompatActivity {
    private TextView action_bar_title;
    private ImageButton back;
    private ConstraintLayout layout;
    private ProgressBar progressBar ;
    private RecyclerView featured_rv;
    private apis api;
    private Featured_list_adapter fAdapter;
    private ArrayList<ActivityDataModel> featured;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar) ;

        // The content stays hidden until either callback of the request below runs.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText(getResources().getString(R.string.featured_nav));


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        featured = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        featured_rv = findViewById(R.id.rv_featured);
        featured_rv.setLayoutManager(layoutManager);

        // The request is issued after the layout manager is attached, so onResponse can set the
        // adapter directly.
        retriveAllFeatured("retriveFeatured");

    }
    private void retriveAllFeatured(String action) {
        api = connection.connect().create(apis.class);
        Log.d("Mazen1","Problem "+ api);

        // The start value is fixed at "0"; no other request here passes a different start.
        Call<ArrayList<ActivityDataModel>> call = api.retriveFeatured(action , "0");
        Log.d("Mazen2","Problem "+ call);
        call.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {
                Log.d("FeaturedActivity","Test Result "+ response.toString());

                featured = response.body();
                // onFailure ignores its Throwable, so calling it with null only reveals the
                // layout.
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }


                if (!featured.isEmpty())
                    Log.d("FeaturedActivity","Test Result "+ featured.get(0).getLocation());
                // An empty list still gets an adapter, which gives an empty but visible list.
                fAdapter = new Featured_list_adapter(featured,FeaturedActivity.this);
                featured_rv.setAdapter(fAdapter);
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                Log.d("FeaturedActivity","Test Result : failed");
                // Even on failure the layout replaces the spinner, so the user sees an empty list
                // instead of endless loading.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }

        });
    }
}

/*
 * Shows a featured place's facilities as a vertical list separated by white lines. onCreate hides
 * the content behind a spinner, opens the shared preferences and prepares the list. onStart then
 * fetches the facilities using the place id from the intent and the saved login id. The callback
 * installs a new adapter on each response and reveals the content whether the request succeeded or
 * failed.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinor.forma.adapters.FacilitiesAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.NewsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedFacilitiesActivity extends AppCompatActivity {

    private TextView action_bar_title;

    private ImageButton back;
    private RecyclerView facilities_rv;
    /**
     * Opened in onCreate from the file named by preference_file_key, and read in onStart for the
     * login id.
     */
    private SharedPreferences preferences;
    private ArrayList<NewsModel>facilities;
    private apis api;
    private FacilitiesAdapter adapter;
    private ConstraintLayout layout;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_facilities);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);


        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);

        action_bar_title.setText("Facilities");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);

        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        preferences = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        facilities = new ArrayList<>();

        // The divider is given this manager's vertical orientation, so the lines fall between
        // rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        facilities_rv = findViewById(R.id.rv_facilities);
        facilities_rv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(facilities_rv.getContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        facilities_rv.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen fetches again and rebuilds the list. The
        // login id is null if none has been saved.
        retriveFeaturedFacilities("retriveFeaturedFacilities", getIntent().getStringExtra("id"), preferences.getString("login_id", null));
    }

    private void retriveFeaturedFacilities(String method,String placeId, final String loginId) {
        api = connection.connect().create(apis.class);

        Log.d("Tester1", "Problem " + api);

        Call<ArrayList<NewsModel>>call = api.retriveFeaturedFacilities(method, placeId, loginId);

        Log.d("Tester2", "Problem " + call);


        call.enqueue(new Callback<ArrayList<NewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                // The body, which may be null or empty, replaces the list. Only the log line
                // checks it.
                facilities = response.body();
                if (facilities != null && !facilities.isEmpty()) {
                    Log.d("HOme fragment retrofit", "Test Result " + facilities.get(0).getTitle());
                }

                // A new adapter replaces any earlier one, so repeated starts do not stack old rows
                // onto new ones.
                adapter = new FacilitiesAdapter(facilities, FeaturedFacilitiesActivity.this);
                facilities_rv.setAdapter(adapter);

                // Content is revealed on either outcome. On failure the list keeps its previous
                // adapter, if there is one.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");

                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

}

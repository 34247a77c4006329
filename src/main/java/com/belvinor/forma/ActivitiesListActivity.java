/*
 * Lists places of one activity type near the stored location, fetched from the server and
 * filterable with a search box. onCreate reads the type name and id from the intent extras "type"
 * and "id", hides the content behind a progress bar, attaches an empty GymListAdapter so the list
 * has an adapter before data arrives, and then starts the request. getAllActivitiesDataById sends
 * the type id with the latitude and longitude from shared preferences. Its callback swaps in a new
 * adapter when data comes back, and both outcomes show the layout and hide the progress bar. The
 * search listener filters whatever adapter the field holds at that moment.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.belvinor.forma.adapters.GymListAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitiesListActivity extends AppCompatActivity {
    private TextView action_bar_title;
    private ImageButton back;
    private GymListAdapter adapter;
    /**
     * Holds the list the current adapter was built with; the response body replaces it when a
     * reply arrives.
     */
    private ArrayList<ActivityDataModel> activityDataModels;
    private RecyclerView activities_rv;
    private apis api;
    private SearchView searchView;
    private SharedPreferences sharedPref;
    private ConstraintLayout layout;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_list);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        searchView = findViewById(R.id.searchView);
        action_bar_title.setText(getIntent().getStringExtra("type"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // INVISIBLE keeps the layout's space but hides it until a callback from
        // getAllActivitiesDataById shows it, so the empty list is never shown while loading.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // lat and lng are read from this file with the literal "null" as the default, and that
        // text is what the request carries when no location was stored.
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        Log.d("lat&lng", "lat: " + sharedPref.getString(getString(R.string.lat), "null"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitiesListActivity.this, OrientationHelper.VERTICAL, false);
        activityDataModels = new ArrayList<>();
        activities_rv = findViewById(R.id.rv_activity);
        // An empty adapter is set now so the RecyclerView has one to draw before the network
        // reply.
        adapter = new GymListAdapter(activityDataModels,ActivitiesListActivity.this,getIntent().getStringExtra("id"));
        activities_rv.setAdapter(adapter);
        activities_rv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activities_rv.getContext(),
                linearLayoutManager.getOrientation());
        // The divider follows the list's vertical orientation, so h_line is drawn between rows.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.h_line));
        activities_rv.addItemDecoration(dividerItemDecoration);
        Log.d("ActivityList",getIntent().getStringExtra("id"));
        // The action string is passed through unchanged as a request parameter, together with the
        // type id from the intent.
        getAllActivitiesDataById("getAllActivitesDataById", getIntent().getStringExtra("id"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit handling; filtering
                // already happens on each text change.
                return false;
            }

            // Each change reads the adapter field again, so after the response swaps adapters the
            // filter works on the list being shown; returning true marks the change as handled.
            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                return true;
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the search view expands it for typing, not only tapping its
                // icon.
                searchView.setIconified(false);
            }
        });
    }

    private void getAllActivitiesDataById(String action, final String typeId) {
        // A service proxy is created on each call and kept in the api field.
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);
        // Example: with no stored location and typeId "4", the request carries lat "null", lng
        // "null" and "4".
        Call<ArrayList<ActivityDataModel>> call = api.getAllActivitiesDataById(action,sharedPref.getString(getString(R.string.lat), "null") ,sharedPref.getString(getString(R.string.lng), "null"), typeId);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());
                activityDataModels = response.body();
                // An error status gives no body: it is taken as an empty list.
                if (activityDataModels == null) activityDataModels = new ArrayList<>();
                if (!activityDataModels.isEmpty())
                    Log.d("Activities retrofit", "Test Result " + activityDataModels.get(0).getActivityTypeName());
                // A null status on the first element marks a data list. Otherwise, or with no
                // element, the empty adapter from onCreate stays.
                if (!activityDataModels.isEmpty() && activityDataModels.get(0).getStatus()==null) {
                    // The new adapter gets the same type id that onCreate passed to the empty one.
                    adapter = new GymListAdapter(activityDataModels,ActivitiesListActivity.this,typeId);
                    activities_rv.setAdapter(adapter);
                }
                    // These lines run for both the data case and the status-only case, so loading
                    // ends whenever a response arrives.
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed");
                // A failed request also ends loading and shows the layout, leaving the empty list
                // with no message.
                layout.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}

/*
 * Fetches a list of gyms from the server and shows it in a vertical list. onCreate sets up the
 * custom action bar, hides the content behind a progress bar, binds the list to an empty
 * GymListAdapter and then calls getMembersGyms. That method sends the stored latitude and
 * longitude with the request. Its callback swaps in a new adapter holding the result and shows the
 * content again. The views and preferences set in onCreate are also used by the callback, so the
 * request has to stay the last step of onCreate.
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

import com.belvinor.forma.adapters.GymListAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the gyms for a membership picked on an earlier screen. The "title" extra becomes the title,
 * and the "id" extra goes to the first adapter built here.
 */
public class MemberGymsActivity extends AppCompatActivity {
    private TextView action_bar_title ;
    private ImageButton back ;
    private ConstraintLayout layout;
    /**
     * Shown while the request runs; layout is hidden for the same span, and both callbacks swap
     * the two back.
     */
    private ProgressBar progressBar ;
    private RecyclerView activities_rv;
    private GymListAdapter adapter;
    /**
     * Starts as the empty list given to the first adapter, then is replaced, not filled, by the
     * response body.
     */
    private ArrayList<ActivityDataModel> activityDataModels;
    private apis api ;
    /**
     * Read both in onCreate and in getMembersGyms, so it must be assigned before the request is
     * built.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_gyms);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        action_bar_title.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Content stays hidden until a response or failure arrives, so the empty list is never
        // shown on its own.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Latitude and longitude come from this preference file; a missing key is read as the text
        // "null".
        sharedPref= this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        Log.d("lat&lng","lat: "+sharedPref.getString(getString(R.string.lat),"null") );
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        activityDataModels = new ArrayList<>();
        activities_rv = findViewById(R.id.rv_activity);
        // An empty adapter is attached at once, so the list always has one, even if the request
        // fails.
        adapter
                = new GymListAdapter(activityDataModels, this, getIntent().getStringExtra("id"));
        activities_rv.setAdapter(adapter);
        activities_rv.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activities_rv.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.h_line));
        activities_rv.addItemDecoration(dividerItemDecoration);
        Log.d("ActivityList","1");
        // The second argument becomes the id sent to the server and the id handed to the
        // replacement adapter.
        getMembersGyms("getMembersGyms","1");
    }
    /**
     * Builds the service, then sends action, lat, lng and id in one asynchronous call. Retrofit
     * delivers both callbacks on the main thread, so they can touch the views directly.
     */
    private void getMembersGyms(String action, String id) {
        api = connection.connect().create(apis.class);
        Log.d("Trace1","Problem "+api);
        // If no location was stored, the literal text "null" is sent for lat and lng.
        Call<ArrayList<ActivityDataModel>> memberGyms = api.getMembersGyms(action,sharedPref.getString(getString(R.string.lat),"null"),sharedPref.getString(getString(R.string.lng),"null"),id);
        Log.d("Trace2","Problem "+memberGyms);

        memberGyms.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {
                Log.d("Activities retrofit","Test Result "+response.toString());
                activityDataModels = response.body();
                // An error status gives no body: it is taken as an empty list.
                if (activityDataModels == null) activityDataModels = new ArrayList<>();
                if (!activityDataModels.isEmpty())
                    Log.d("Activities retrofit","Test Result "+activityDataModels.get(0).getActivityTypeName());
                // A null status on the first item marks a normal result. Any other status, or no
                // item, leaves the empty adapter in place, so the screen shows an empty list.
                if (!activityDataModels.isEmpty() && activityDataModels.get(0).getStatus()==null)
                {
                    // Replaces the adapter rather than updating the old one, because the old
                    // adapter still holds the original empty list.
                    adapter = new GymListAdapter(activityDataModels,MemberGymsActivity.this,id);
                    activities_rv.setAdapter(adapter);
                }
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                // On a network or parsing failure the empty adapter set in onCreate stays, so the
                // user sees an empty list.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}

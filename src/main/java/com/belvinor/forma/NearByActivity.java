/*
 * Shows the gyms nearest to the location saved in preferences. onCreate sets up the action bar and
 * list, hides the content behind a progress bar, and then calls nearestGyms with the stored
 * latitude, longitude and an id of "0". The callback either shows a toast asking for GPS or binds
 * the result to a new NearbyAdapter. In every callback path it reveals the content and hides the
 * progress bar.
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
import android.widget.Toast;

import com.belvinor.forma.adapters.NearbyAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.NearbyModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearByActivity extends AppCompatActivity {
    private TextView action_bar_title ;
    private ImageButton back ;
    private ConstraintLayout layout;
    private ProgressBar progressBar ;
    private RecyclerView nearby_rv;
    private NearbyAdapter nearbyAdapter;
    /**
     * Holds the response body once it arrives; the empty list created in onCreate is never
     * attached to an adapter.
     */
    private ArrayList<NearbyModel> nearbyModels;
    private apis api ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        // Content is hidden until either callback runs.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText(getResources().getString(R.string.nearby_nav));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nearbyModels = new ArrayList<>();
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        nearby_rv = findViewById(R.id.rv_nearby);
        // No adapter is set here, so the list has none until a response produces one.
        nearby_rv.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(nearby_rv.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        nearby_rv.addItemDecoration(dividerItemDecoration);
        // Missing keys come back as the text "null" and are sent to the server unchanged.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        nearestGyms("nearestGyms",sharedPref.getString(getString(R.string.lat),"null"),sharedPref.getString(getString(R.string.lng),"null"),"0");

    }
    /**
     * Sends one asynchronous request; the callback replaces nearbyModels and sets the adapter, so
     * a later call would rebuild the list from scratch.
     */
    private void nearestGyms(String action, String lat, String lng, String id) {
        api = connection.connect().create(apis.class);
        Log.d("Trace1","Problem "+api);
        Call<ArrayList<NearbyModel>> nearestgyms = api.nearestGyms(action,lat,lng,id);
        Log.d("Trace2","Problem "+nearestgyms);

        nearestgyms.enqueue(new Callback<ArrayList<NearbyModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NearbyModel>> call, Response<ArrayList<NearbyModel>> response) {
                Log.d("HOme fragment retrofit","Test Result "+response.toString());
                // Assigns the response body straight to the field, so the list shown is whatever
                // the server returned.
                nearbyModels = response.body();
                // An error status gives no body: it is shown as an empty list.
                if (nearbyModels == null) nearbyModels = new ArrayList<>();
                if (!nearbyModels.isEmpty())
                    Log.d("HOme fragment retrofit","Test Result "+nearbyModels.get(0).getDistance());
                // A non-null message on the first item takes the toast branch and sets no adapter.
                // An empty list or a first item without a message goes to the else branch; for
                // example, an empty body still gets an empty adapter.
                if (!nearbyModels.isEmpty() && nearbyModels.get(0).getMsg()!=null)
                {
                    Toast.makeText(NearByActivity.this,"Please open your Gps",Toast.LENGTH_LONG).show();
                }
                else {
                    nearbyAdapter = new NearbyAdapter(nearbyModels,NearByActivity.this);
                    nearby_rv.setAdapter(nearbyAdapter);
                }
                // Runs after either branch, so the content is revealed even when only the toast
                // was shown.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<NearbyModel>> call, Throwable t) {
                // After a failure the list has no adapter, so nothing is drawn under the action
                // bar.
                Log.d("HOme fragment retrofit","Test Result : "+"failed"+t.getMessage() );
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}

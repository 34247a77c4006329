/*
 * Shows the results of a search whose parameters arrive as Intent extras. onCreate hides the
 * content layout behind a progress bar, sets up a vertical list with dividers and then calls
 * search, whose asynchronous callback fills the list later. The layout, progressBar and rv_result
 * fields are found in onCreate and used again inside the callback, so they must be assigned before
 * search is called. Both onResponse and onFailure show the layout and hide the spinner, so the
 * screen leaves its loading state on success, on an empty reply and on failure alike.
 */
package com.belvinor.forma;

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

import com.belvinor.forma.adapters.SearchResultAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends AppCompatActivity {

    private TextView action_bar_title;
    private ImageButton back;
    private apis api;

    private RecyclerView rv_result;
    private SearchResultAdapter adapter;


    /**
     * Starts as an empty list and is replaced as a whole by the response body in onResponse, so it
     * can become null there.
     */
    private ArrayList<ActivityDataModel> activityDataModels;

    private ProgressBar progressBar;

    private ConstraintLayout layout;
    private String text;
    private String area;
    private String service;
    /**
     * Maximum price taken from the "high" extra; it is 0 when the extra is absent.
     */
    private int high;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);


        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the bar shows just
        // the custom layout set below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);

        layout = findViewById(R.id.layout);

        progressBar = findViewById(R.id.progressBar);


        // Content stays hidden and the spinner stays visible until one of the request callbacks
        // swaps them.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText("Search Result");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rv_result = findViewById(R.id.rv_result);
        activityDataModels = new ArrayList<>();
        // Vertical and not reversed, so the first result from the server appears at the top.
        LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


        rv_result.setLayoutManager(llm2);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_result.getContext(), llm2.getOrientation());
        // Replaces the default divider drawable with h_line, which is drawn between rows in the
        // layout manager's orientation.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.h_line));
        rv_result.addItemDecoration(dividerItemDecoration);

        // A missing string extra comes back as null and is passed to the request unchanged.
        text = getIntent().getStringExtra("text");
        area = getIntent().getStringExtra("area");
        service = getIntent().getStringExtra("services");
        high = getIntent().getIntExtra("high", 0);
        Log.d("searchresult1",text+" "+area+" "+service+" "+high);
        // high + "" turns the int into text, for example 150 becomes "150", and a missing extra
        // becomes "0".
        search("search", text, area, service, high + "");

    }

    /**
     * The request runs asynchronously and its callbacks come back on the main thread. The fifth
     * query value is always "0", and maxPrice travels as a string.
     */
    private void search(String action, String key, String areaId, String cat, String maxPrice) {
        // A new Retrofit service is built from connection.connect() on each search.
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);
        Call<ArrayList<ActivityDataModel>> call = api.search(action, key, areaId, cat, "0", maxPrice);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {

                Log.d("Activities retrofit", "Test Result " + response.toString());

                activityDataModels = response.body();
                // body is null for unsuccessful responses
                if (activityDataModels != null && !activityDataModels.isEmpty()) {
                    Log.d("Locations retrofit", "Test Result " + activityDataModels.get(0).getLocation());
                }

                // Treats a first element with a non-null status the same as an empty list: the
                // user gets a toast and no adapter is set, so the list stays blank.
                if (activityDataModels == null || activityDataModels.isEmpty() || activityDataModels.get(0).getStatus() != null) {
                    Toast.makeText(getApplicationContext(), "Sorry there is no search " + " result ", Toast.LENGTH_LONG).show();
                } else {
                    // A new adapter is built over the returned list each time rather than the old
                    // one being updated.
                    adapter = new SearchResultAdapter(SearchResultActivity.this, activityDataModels);
                    rv_result.setAdapter(adapter);


                }

                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                Log.d("Locations retrofit", "Test Result : failed");
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }
}

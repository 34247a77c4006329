/*
 * Lists the user's saved favourites. The "favs" preference holds a JSON-like array of ids, which
 * onCreate flattens into a comma separated string and sends in one request; the answer fills a
 * RecyclerView through FavAdapter. With no stored favourites, only a toast is shown and no request
 * is made.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.adapters.FavAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavsActivity extends AppCompatActivity {

    private RecyclerView fav_rv;
    private TextView action_bar_title;
    private ImageButton back;
    /**
     * Starts empty and is replaced by the response list when it arrives; a missing body is turned
     * into an empty list, so the adapter never receives null.
     */
    private ArrayList<ActivityDataModel> ndataset;
    private FavAdapter favAdapter;
    private apis api;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favs);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        sharedPref = this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        action_bar_title.setText(getResources().getString(R.string.fav_nav));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ndataset = new ArrayList<>();

        String favs_ids = sharedPref.getString("favs", null);
        if (favs_ids == null){
            Toast.makeText(FavsActivity.this, "No favourites", Toast.LENGTH_LONG).show();
        }else {
            // Turn the stored JSON-like id list into a plain comma separated list
            String ids =  favs_ids.replace('[', ' ').replace(']', ' ').replace('"', ' ');
            Log.d("replacements",ids );
            // Worked example: a stored ["3","7"] becomes "  3 , 7  ", because each bracket and
            // quote turns into a space and nothing is trimmed. "0" is sent as the start value.
            retriveFavs("retriveFavs", ids, "0");

        }

        // The list view is set up after the request is enqueued. The callback is delivered later
        // on the main thread, after onCreate returns, so fav_rv is already assigned when
        // onResponse uses it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fav_rv = findViewById(R.id.rv_fav);
        fav_rv.setLayoutManager(layoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(fav_rv.getContext(),
                layoutManager.getOrientation());
        // A white line divides the rows, following the list's vertical orientation.
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        fav_rv.addItemDecoration(mDividerItemDecoration);

    }
    private void retriveFavs(String action, String favs_id, String start) {
        api = connection.connect().create(apis.class);
        Log.d("Mazen1","Problem "+ api);

        Call<ArrayList<ActivityDataModel>> call = api.retriveFavs(action,favs_id,start);
        Log.d("Mazen2","Problem "+ call);
        call.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {
                Log.d("HOme fragment retrofit","Test Result "+ response.toString());

                ndataset = response.body();
                // An error status gives no body: it is shown as no favourites.
                if (ndataset == null) ndataset = new ArrayList<>();


                if (!ndataset.isEmpty())
                    Log.d("HOme fragment retrofit","Test Result "+ ndataset.get(0).getLocation());
                // A new adapter is built for each response rather than updating an existing one.
                favAdapter = new FavAdapter(ndataset,FavsActivity.this);
                fav_rv.setAdapter(favAdapter);
            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                // On failure nothing is shown, which leaves the list empty with no message.
                Log.d("HOme fragment retrofit","Test Result : failed");


            }

        });
    }
}

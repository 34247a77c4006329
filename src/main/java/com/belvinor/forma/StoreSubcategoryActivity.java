/*
 * Lists the subcategories of one store category. The category name and id come in as Intent
 * extras: the name becomes the action bar title, and the id is sent to the server by
 * retriveSubCategoriesDataFromCategories. onCreate finds every view first and only then starts the
 * request, because the asynchronous callback uses rv_subcategories, layout and progressBar. The
 * callback either fills the list or shows a toast, and on success, empty reply and failure alike
 * it replaces the progress bar with the content layout.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.adapters.StoreSubcategoriesAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.StoreSubcategoryModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreSubcategoryActivity extends AppCompatActivity {

    private TextView action_bar_title;
    private ImageButton back;

    //Retrofit Code
    private apis api;
    /**
     * Replaced as a whole by the response body, so it may be null after a failed response.
     */
    private ArrayList<StoreSubcategoryModel> models;


    private ProgressBar progressBar;

    private ConstraintLayout layout;

    private RecyclerView rv_subcategories;
    private StoreSubcategoriesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_subcategory);


        // Only the custom view flag is switched on here; the other display flags keep their
        // current values.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);

        rv_subcategories= findViewById(R.id.recycler_view);

        layout = findViewById(R.id.layout);

        progressBar = findViewById(R.id.progressBar);


        // Content stays hidden behind the spinner until a request callback runs.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText(getIntent().getStringExtra("catName"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        models = new ArrayList<>();
        // The action string matches the method name and is sent as the first request value; a
        // missing "id" extra is passed as null.
        retriveSubCategoriesDataFromCategories("retriveSubCategoriesDataFromCategories", getIntent().getStringExtra("id"));
    }


    //API methods
    private void retriveSubCategoriesDataFromCategories(String action,String id) {

        // A new Retrofit service is created for each call through connection.connect().
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);
        Call<ArrayList<StoreSubcategoryModel>> call = api.retriveSubCategoriesDataFromCategories(action,id);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<ArrayList<StoreSubcategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StoreSubcategoryModel>> call, Response<ArrayList<StoreSubcategoryModel>> response) {

                Log.d("SubCategoriesData", "Test Result " + response.toString());

                models = response.body();
                // body is null for unsuccessful responses
                if (models != null && !models.isEmpty()) {
                    Log.d("SubCategoriesData", "Test Result " + models.get(0).getTitle());
                }

                // An empty list, a null body or a first element with a non-null status all lead to
                // the toast, and no adapter is attached.
                if (models == null || models.isEmpty() || models.get(0).getStatus() != null) {
                    Toast.makeText(StoreSubcategoryActivity.this, "Sorry there is no Subcategories here", Toast.LENGTH_LONG).show();
                } else {
                    adapter = new StoreSubcategoriesAdapter(StoreSubcategoryActivity.this, models);
                    rv_subcategories.setAdapter(adapter);
                    // Asks the RecyclerView to run its layout animation, if one is set, on the
                    // next layout pass, so the new rows animate in.
                    rv_subcategories.scheduleLayoutAnimation();

                    adapter.notifyDataSetChanged();
                }

                // Runs after either branch, so the content appears even when nothing was loaded.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onFailure(Call<ArrayList<StoreSubcategoryModel>> call, Throwable t) {
                Log.d("SubCategoriesData", "Test Result : failed");
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }


}

/*
 * Shows a list of products, either fetched from the server for one subcategory or loaded from a
 * wishlist saved as JSON in shared preferences, depending on a boolean intent extra. onCreate
 * builds the custom action bar, creates an empty product list and hands it to the adapter. It then
 * fills that list, either asynchronously through retriveItems or synchronously through
 * getWishList, and notifies the adapter. A toggle button swaps the RecyclerView between a
 * two-column grid and a single-column list, keeping the adapter's type and the grid flag in step.
 * The spinner and content layout are switched in opposite directions around the network call.
 */
package com.belvinor.forma;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.adapters.SupplementsAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ProductModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplementsActivity extends AppCompatActivity
{
    private TextView action_bar_title;
    private ImageButton back;

    private RecyclerView supplements_rv;

    /**
     * Filled only after the adapter is built; each fill is followed by notifyDataSetChanged so the
     * adapter redraws.
     */
    private ArrayList<ProductModel> productModels;
    private SupplementsAdapter sAdapter;
    RecyclerView.LayoutManager manager;
    private ImageView iv_display_type;
    /**
     * Layout codes passed to the adapter's setType when the toggle switches mode.
     */
    private static final int LINEAR = 1, GRID = 2;
    /**
     * True while the two-column grid is shown; starts true to match the initial GridLayoutManager.
     */
    private boolean grid;
    private ProgressBar progressBar;

    private apis api;
    private ConstraintLayout layout;
    private SharedPreferences sharedPref;
    private Gson g;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplements);
        // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM, so only the
        // custom view appears. The title and back-button lookups below work only after
        // setCustomView has inflated that layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        iv_display_type = findViewById(R.id.iv_display);
        tv_count = findViewById(R.id.tv_count);
        // These defaults suit the wishlist path, which loads synchronously; the server branch
        // below flips them until the response arrives.
        layout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        supplements_rv = findViewById(R.id.rv_supplements);

        grid = true;

        productModels = new ArrayList<ProductModel>();

        // Starts in grid mode with two columns, matching grid = true.
        manager = new GridLayoutManager(this, 2);
        sAdapter = new SupplementsAdapter(this, productModels, getIntent().getStringExtra("subcatTitle"));

        supplements_rv.setAdapter(sAdapter);
        supplements_rv.setLayoutManager(manager);
        supplements_rv.setHasFixedSize(true);
        // Keeps up to 60 off-screen item views before recycling them.
        supplements_rv.setItemViewCacheSize(60);
        supplements_rv.setDrawingCacheEnabled(true);
        supplements_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        iv_display_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Each tap flips grid and shows the icon for the mode the next tap will switch to.
                // It then updates the adapter's type and attaches a fresh layout manager:
                // LinearLayoutManager for LINEAR, or a two-column GridLayoutManager for GRID.
                if(grid)
                {
                    iv_display_type.setImageDrawable(getDrawable(R.drawable.grid_ic));
                    grid = false;
                    manager = new LinearLayoutManager(SupplementsActivity.this);
                    sAdapter.setType(LINEAR);
                    sAdapter.notifyDataSetChanged();
                    supplements_rv.setLayoutManager(manager);
                }
                else
                    {
                    iv_display_type.setImageDrawable(getDrawable(R.drawable.menu_ic));
                    grid = true;
                    sAdapter.setType(GRID);
                    sAdapter.notifyDataSetChanged();
                    manager = new GridLayoutManager(SupplementsActivity.this, 2);
                    supplements_rv.setLayoutManager(manager);
                }
            }
        });

        // The boolean extra keyed by the wish_list string picks the source; when it is absent it
        // defaults to false, so the server path is taken.
        if(!getIntent().getBooleanExtra(getString(R.string.wish_list), false))
        {
            action_bar_title.setText(getIntent().getStringExtra("subcatTitle"));
            layout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            retriveItems("retriveItems", getIntent().getStringExtra("catId"), getIntent().getStringExtra("subcatId"), getIntent().getStringExtra("type"));
        }
        else
            {
            // sharedPref and g are created only on this branch, and getWishList depends on both.
            sharedPref = getSharedPreferences(
                    getString(R.string.preference_file_key), MODE_PRIVATE);
            g = new Gson();

            action_bar_title.setText(getString(R.string.wish_list_title));
            getWishList();
            // getWishList has already filled the list synchronously, so one notify here redraws
            // it.
            sAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the query name and three intent values to the server and appends the returned products
     * to productModels. It returns at once, and the callback runs later when a response or failure
     * arrives.
     */
    private void retriveItems(String query, String catId, String subcatId, String type)
    {

        //start connection call
        api = connection.connect().create(apis.class);
        Log.d("Dev1","Problem "+ api);
        Call call = api.retriveItems(query, catId, subcatId, type);
        Log.d("Dev2","Problem "+ call);
        call.enqueue(new Callback<ArrayList<ProductModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProductModel>> call, Response<ArrayList<ProductModel>> response)
            {
                Log.d("SupplementActivity", "Test Result "+ response.toString() );
                // A null body adds nothing, so the empty-list check below leads to the toast.
                if(response.body() != null)
                {
                    productModels.addAll(response.body());
                }
                if(!productModels.isEmpty())
                {
                    Log.d("SupplementActivity", "Test Result "+ productModels.get(0).getDescription() );
                }

                // The list counts as real products only if it is non-empty and its first entry has
                // no status. A first entry carrying a status gets the toast instead of the count.
                // Example: three products without status show "3 Items".
                if(!productModels.isEmpty() && productModels.get(0).getStatus() == null)
                {
                    sAdapter.notifyDataSetChanged();
                    tv_count.setText(productModels.size()+" Items");
                } else {
                    Toast.makeText(SupplementsActivity.this, "Sorry there is no Products here", Toast.LENGTH_LONG).show();
                }
                // Runs on both outcomes so the spinner is hidden after any response.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<ProductModel>> call, Throwable t)
            {
                Log.d("SupplementActivity  ", "Test Result : failed" + t.getMessage());

                // A failure only logs and restores the layout, leaving the list empty and showing
                // the user no message.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reads the JSON array stored under the wish_list key, parses it with Gson into ProductModel
     * objects, appends them and updates the count. A missing key gives a toast and leaves the list
     * untouched. Requires sharedPref and g to be set first, which happens only on the wishlist
     * branch of onCreate.
     */
    public void getWishList()
    {
        if(sharedPref.getString(getString(R.string.wish_list), null) != null)
        {
            String wish_list_data = sharedPref.getString(getString(R.string.wish_list), null);
            productModels.addAll(g.fromJson(wish_list_data,
                    new TypeToken<ArrayList<ProductModel>>(){}.getType()));
            tv_count.setText(productModels.size()+" Items");
        }
        else
        {
            Toast.makeText(SupplementsActivity.this, "No items had been added to the wishlist yet", Toast.LENGTH_SHORT).show();
        }

    }
}

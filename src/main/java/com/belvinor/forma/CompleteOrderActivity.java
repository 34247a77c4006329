/*
 * Shows the saved cart for a final check and sends it as an order. onCreate reads the cart JSON
 * stored under "cart" in shared preferences, decodes it with Gson into ProductModel items, and
 * gives them to a CartAdapter together with the fee of the LocationModel passed as "region". order
 * needs onCreate to have run. It gathers customer details from intent extras, the user id, the
 * region id, the raw cart JSON and the public total field, and addNewOrder posts them along with
 * the "payment" extra. A successful reply opens MainActivity and closes this screen; any other
 * outcome keeps the screen open with the cart written back.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.adapters.CartAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.LocationModel;
import com.belvinor.forma.model.ProductModel;
import com.belvinor.forma.model.Status;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteOrderActivity extends AppCompatActivity {
    private TextView action_bar_title;
    private ImageButton back;
    /**
     * Starts at 0 and is sent as-is by order through String.valueOf; for example 150.5f is sent as
     * "150.5".
     */
    public float total =00;
    private LocationModel location;
    /**
     * Hidden on creation; in this class it is only ever hidden, on every path through the request
     * callbacks.
     */
    public ProgressBar progressBar;
    private RecyclerView products_rv;
    private CartAdapter adapter;
    private ArrayList<ProductModel> products;
    private SharedPreferences sharedPref;
    private Gson gson;
    private apis api;
    private Status status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        products_rv = findViewById(R.id.rv_products);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        action_bar_title.setText("Complete order");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        gson = new Gson();
        // With no stored cart, getString returns null and Gson returns null for null input, so
        // products and the adapter receive null.
        products = gson.fromJson(sharedPref.getString("cart", null), new TypeToken<ArrayList<ProductModel>>() {
        }.getType());
        // The "region" extra is required: its id goes into the order and its fees go into the
        // adapter.
        location = (LocationModel)getIntent().getSerializableExtra("region");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CompleteOrderActivity.this, OrientationHelper.VERTICAL, false);
        // Fees must be a whole-number string because Integer.valueOf parses them: "15" works,
        // "15.5" throws NumberFormatException.
        adapter = new CartAdapter(CompleteOrderActivity.this,products,false,Integer.valueOf(location.getFees()));
        products_rv.setAdapter(adapter);
        products_rv.setLayoutManager(linearLayoutManager);
        Log.d("completePrder", "name : " + getIntent().getStringExtra("name"));

    }
    /**
     * Sends the cart JSON exactly as stored, not the decoded list, so the server gets the same
     * text the cart was saved as.
     */
    public void order (){
        Log.d("completePrder", "name : " + getIntent().getStringExtra("name"));
        addNewOrder("addNewOrder",sharedPref.getString("login_id",null),getIntent().getStringExtra("name"),getIntent().getStringExtra("email")
                ,location.getId(),getIntent().getStringExtra("phone")
                ,getIntent().getStringExtra("address"),getIntent().getStringExtra("add_info")
                ,sharedPref.getString("cart",null),String.valueOf(total));

    }

    private void addNewOrder(String action, String userId,  String userName, String userEmail, String locationId, String userMobile, String userAddress, String addressInfo, String products, String totalCost) {
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);
        // The payment method is taken directly from the "payment" extra, not from a parameter.
        Call<Status> call = api.addNewOrder(action,userId,userName,userEmail,locationId,userMobile,userAddress,addressInfo,products,totalCost,getIntent().getStringExtra("payment"));
        Log.d("Mazen2", "products: " + products);
        // Only status "1" counts as sent. An error status (no body) or any other status is
        // handled as a failure.
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("EditProfile retrofit", "Test Result " + response.toString());
                status = response.body();
                if (status == null || !"1".equals(status.getStatus())) {
                    // Calling onFailure directly sends a bad reply through the same
                    // restore-and-retry path as a network error, with the response text as the
                    // message.
                    onFailure(call, new Throwable(response.toString()));
                    return;
                }
                Log.d("EditProfile retrofit", "Test Result " + status.getMsg());
                Toast.makeText(CompleteOrderActivity.this, "Your order is successfully sent", Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result","ok");
                // setResult runs before finish, so a caller waiting for a result gets RESULT_OK
                // with "result" set to "ok".
                setResult(RESULT_OK,returnIntent);
                startActivity(new Intent(CompleteOrderActivity.this,MainActivity.class));
                finish();
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // The screen stays open so the user can retry. The cart, cleared when the order
                // was sent, is saved again as it was sent.
                sharedPref.edit().putString("cart", products).commit();
                Log.d("EditProfile retrofit", "failed : " + t.getMessage());
                Log.d("products",sharedPref.getString("cart",null));
                Toast.makeText(CompleteOrderActivity.this, "Sorry , Something went wrong.. try again", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }

}

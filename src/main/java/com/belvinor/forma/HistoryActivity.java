/*
 * Lists the logged-in user's past orders. The recycler view is bound at start to an empty list
 * shared with the adapter. The list is then fetched by the "login_id" preference. A response with
 * a body replaces the list's contents in place and notifies the adapter. A failure is only logged
 * and leaves the list empty.
 */
package com.belvinor.forma;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.adapters.OrdersAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.OrdersModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends AppCompatActivity {
    private TextView action_bar_title;
    private ImageButton back ;
    private ArrayList<OrdersModel> ordersModels;
    private OrdersAdapter adapter;
    private RecyclerView order_rv;
    private SharedPreferences sharedPref;
    private apis api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);


        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        order_rv = findViewById(R.id.rv_orders);
        // This same instance is handed to the adapter, so the later clear and addAll reach it
        // without building a new adapter.
        ordersModels = new ArrayList<>();
        sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        action_bar_title.setText( getResources().getString(R.string.history));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        LinearLayoutManager orderManager = new LinearLayoutManager(this , OrientationHelper.VERTICAL , false);
        order_rv.setLayoutManager(orderManager);
        adapter = new OrdersAdapter(this , ordersModels);
        order_rv.setAdapter(adapter);

        // Passes null as the login id when none has been stored.
        userHistoryTrack("userHistoryTrack" , sharedPref.getString("login_id" , null));

    }

    private void userHistoryTrack(String method, String login_id) {
        api = connection.connect().create(apis.class);
        Log.d("Debug1", "Problem " + api);
        Call call = api.userHistoryTrack(method , login_id);
        Log.d("Debug2", "Problem " + call);
        call.enqueue(new Callback<ArrayList<OrdersModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OrdersModel>> call, Response<ArrayList<OrdersModel>> response) {
                Log.d("UserHistory retrofit", "Test Result " + response.toString());
                if (response.body() == null)
                    return;
                // Cleared first so the list holds only this response's entries.
                ordersModels.clear();
                ordersModels.addAll(response.body());

                Log.d("UserHistory retrofit", "Test Result " + ordersModels.get(0).getTitle());
                // the server answers with a single status entry when there is no history
                if(ordersModels.get(0).getStatus() != null){
                    Toast.makeText(HistoryActivity.this , "No history" , Toast.LENGTH_LONG).show();
                }
                // Needed because the list was changed in place behind the adapter's back.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ArrayList<OrdersModel>> call, Throwable t) {
                // No toast or retry, so the screen just stays empty.
                Log.d("UserHistory retrofit", "Test Result : failed" + t.getMessage());


            }
        });

    }
}

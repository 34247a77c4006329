/*
 * Shows one past order. Its title comes from the "order_title" extra, and its date, payment
 * method, total and products are fetched by the "orderid" extra. The recycler view gets its layout
 * manager at once. It gets an adapter only when the response arrives, because the adapter is built
 * from the order's product list. A null body or a failure leaves the views with their layout text
 * and the product list empty.
 */
package com.belvinor.forma;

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

import com.belvinor.forma.adapters.OrderHistoryAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.OrdersModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryOrderDetailsActivity extends AppCompatActivity {
    private TextView action_bar_title;
    private ImageButton back ;
    private RecyclerView rv_products;
    private TextView tv_total ;
    private TextView tv_title;
    private TextView tv_method;
    private TextView tv_date_time;
    private OrdersModel orderDetails;
    private OrderHistoryAdapter adapter;
    private apis api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_details);
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);



        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tv_total = findViewById(R.id.tv_total);
        tv_title = findViewById(R.id.tv_order_title);
        tv_method = findViewById(R.id.tv_method);
        tv_date_time = findViewById(R.id.tv_date_time);
        rv_products = findViewById(R.id.rv_products);

        // The same extra is reused in onResponse for the heading, so the action bar and the
        // heading show identical text.
        action_bar_title.setText(getIntent().getStringExtra("order_title"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        LinearLayoutManager orderManager = new LinearLayoutManager(this , OrientationHelper.VERTICAL , false);
        rv_products.setLayoutManager(orderManager);

        // The request starts after the views are bound, so the callback can fill them.
        userHistoryData("userHistoryData" , getIntent().getStringExtra("orderid"));

    }

    private void userHistoryData(String method, String orderid) {
        api = connection.connect().create(apis.class);
        Log.d("Debug1", "Problem " + api);
        Call call = api.userHistoryData(method , orderid);
        Log.d("Debug2", "Problem " + call);
        call.enqueue(new Callback<OrdersModel>() {
            @Override
            public void onResponse(Call<OrdersModel> call, Response<OrdersModel> response) {
                Log.d("UserHistory retrofit", "Test Result " + response.toString());
                orderDetails = response.body();
                // With no body, every view keeps its layout text and the recycler stays without an
                // adapter.
                if (orderDetails == null)
                    return;
                tv_title.setText(getIntent().getStringExtra("order_title"));
                tv_date_time.setText(orderDetails.getDate_time());
                tv_method.setText(orderDetails.getPayment_method());
                // A total of "250" is shown as "250 L.E".
                tv_total.setText(orderDetails.getTotal()+" L.E");
                Log.d("UserHistory retrofit", "Test Result " + orderDetails.getTitle());
                // A new adapter is created per response around the products from this order.
                adapter = new OrderHistoryAdapter(HistoryOrderDetailsActivity.this, orderDetails.getProducts());
                rv_products.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<OrdersModel> call, Throwable t) {
                // Only logged; the user gets no message.
                Log.d("UserHistory retrofit", "Test Result : failed" + t.getMessage());


            }
        });

    }
}

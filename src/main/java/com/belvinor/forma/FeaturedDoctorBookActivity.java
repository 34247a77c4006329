/*
 * Lists a featured doctor's bookable appointment slots in an expandable list. onCreate sets up the
 * action bar and back button, then fetches the slots for the doctor id from the launching intent.
 * The callback hands the returned list to the expandable-list adapter. A failure only logs and
 * leaves the list empty, and no loading indicator is shown.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinor.forma.adapters.BookingExpandableListAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.DoctorSlotsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedDoctorBookActivity extends AppCompatActivity {

    private TextView action_bar_title;

    private ImageButton back;
    private apis api;
    private ArrayList<DoctorSlotsModel>slots;
    private ExpandableListView elv_slots;
    private BookingExpandableListAdapter bookingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_doctor_book);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        elv_slots = findViewById(R.id.elv_slots);

        action_bar_title.setText("Book Appointment");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The doctor id comes from the launching intent's "id" extra.
        retriveFeaturedDoctorworkingHours(getIntent().getStringExtra("id"));
    }

    private void retriveFeaturedDoctorworkingHours(String doctorId) {
        api = connection.connect().create(apis.class);

        // Logs the doctor id, which is null if the intent had no id extra.
        Log.d("Tester1", "Problem " + doctorId);

        Call<ArrayList<DoctorSlotsModel>>call = api.retriveFeaturedDoctorworkingHours("retriveFeaturedDoctorworkingHours", doctorId);

        Log.d("Tester2", "Problem " + call);


        call.enqueue(new Callback<ArrayList<DoctorSlotsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DoctorSlotsModel>> call, Response<ArrayList<DoctorSlotsModel>> response) {
                Log.d("book activity retrofit", "Test Result " + response.toString());
                // A null body is passed on to onFailure, which only logs, so the list is left
                // without an adapter.
                slots = response.body();
                if (slots == null) {
                    onFailure(call, null);
                    return;
                }
                Log.d("FeaturedActivity", "Test Result " + slots.toString());

                // A new adapter is built from the returned list each time a response succeeds.
                bookingAdapter = new BookingExpandableListAdapter(FeaturedDoctorBookActivity.this, slots);
                elv_slots.setAdapter(bookingAdapter);

            }

            // The throwable is never read, so the null passed from onResponse causes no trouble.
            @Override
            public void onFailure(Call<ArrayList<DoctorSlotsModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");

            }
        });
    }
}

/*
 * Lists the trainers or doctors of a featured venue. onCreate sets up the action bar, hides the
 * content behind a progress bar and reads the "doctor" flag to choose the title and background.
 * onStart sends the request with the venue id, the fixed type "trainer" and the stored login_id.
 * The response fills the list through FeaturedDoctorsAdapter or FeaturedTrainerAdapter, depending
 * on the same flag.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.adapters.FeaturedDoctorsAdapter;
import com.belvinor.forma.adapters.FeaturedTrainerAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityTrainerModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedTrainerActivity extends AppCompatActivity {


    private TextView action_bar_title;
    private ImageButton back;

    private apis api;

    private ConstraintLayout layout;
    private ProgressBar progressBar;

    private  RecyclerView rv_trainers;

    /**
     * Replaced by the response body, so it can become null after a call.
     */
    private ArrayList<ActivityTrainerModel> trainers;

    /**
     * Opened in onStart to read the stored login_id.
     */
    private SharedPreferences pref;

    private boolean is_doctor;

    private FrameLayout frame_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_trainer);

        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        frame_layout = findViewById(R.id.frame_layout);

        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The flag changes only the title and background here and the adapter choice in the
        // callback; the type sent to the server is "trainer" in both cases.
        is_doctor = getIntent().getBooleanExtra("doctor",false);
        if (is_doctor){
            frame_layout.setBackground(getDrawable(R.drawable.feature_doctor_bg));
            action_bar_title.setText("Doctors");
        }else {
            action_bar_title.setText("Trainers");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        trainers = new ArrayList<>();
        rv_trainers = findViewById(R.id.rv_trainers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_trainers.setLayoutManager(layoutManager);

        // login_id is null when it is not stored, and it is passed on as is.
        retriveFeaturedTrainer("retriveFeaturedTrainer",getIntent().getStringExtra("id"),
                "trainer",
                pref.getString("login_id",null));

    }

    private void retriveFeaturedTrainer(String function, String id, String type, String user_id) {
        api = connection.connect().create(apis.class);
        Log.d("Tracer1","Problem "+id+" "+type+" "+user_id);
        Call<ArrayList<ActivityTrainerModel>> trainersCall =  api.retriveFeaturedTrainer(function,
                id,type,user_id);
        Log.d("Tracer2","Problem "+trainersCall);

        trainersCall.enqueue(new Callback<ArrayList<ActivityTrainerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityTrainerModel>> call, Response<ArrayList<ActivityTrainerModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result "+response.toString());
                trainers = response.body();
                // Guards against both a null body and an empty list before get(0) is called.
                boolean hasTrainers = trainers != null && !trainers.isEmpty();
                Log.d("FeaturedActivity", "Test Result "+(hasTrainers ? trainers.get(0).getTrainerName() : null));
                // The list is only accepted when its first entry has a name; a body whose first
                // trainer has a null name takes the toast branch even if later entries are named.
                if (hasTrainers && trainers.get(0).getTrainerName()!=null){
                    if (is_doctor){
                        FeaturedDoctorsAdapter adapter = new FeaturedDoctorsAdapter(FeaturedTrainerActivity.this,trainers);
                        rv_trainers.setAdapter(adapter);
                    } else {
                        FeaturedTrainerAdapter adapter = new FeaturedTrainerAdapter(FeaturedTrainerActivity.this,trainers);
                        rv_trainers.setAdapter(adapter);
                    }
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

                } else {
                    // Reached for a null body, an empty list or an unnamed first entry.
                    Toast.makeText(FeaturedTrainerActivity.this,"No trainers found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ActivityTrainerModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // On a network failure, the content is revealed with no adapter attached, so the
                // list is empty.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }
        });


    }
}

/*
 * Shows a featured profile screen filled by two asynchronous requests started in onCreate. One
 * request loads the profile details (vision, mission, title and logo). Unless the intent flags a
 * doctor, the other loads a team list whose members are browsed with arrow buttons. Every
 * callback, success or failure, bumps a shared counter, and the scroll view replaces the spinner
 * when that counter reaches 2. The trainers list and index together decide which member is on
 * screen: onClick moves index and calls swipTrainer to redraw, and the social icons read their
 * links from that same member.
 */
package com.belvinor.forma;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.model.ActivityTrainerModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private apis api;
    private TextView action_bar_title, tv_name, tv_title, tv_certificate, tv_vission, tv_misson;
    private ProgressBar progressBar;
    private ImageButton back;
    private RoundedImgView logo, iv_team_member;
    private ImageView iv_left_arrow, iv_right_arrow, iv_fb, iv_insta, iv_twt;
    private ScrollView layout;
    private ConstraintLayout layout_team;
    private FrameLayout frame_layout;
    /**
     * Read from the "doctor" intent extra, defaulting to false; when true the team request is
     * never made.
     */
    private boolean is_doctor;
    /**
     * Set from the team response body, so it stays null for doctor profiles and until that
     * response arrives; the social icon branches check it for that reason.
     */
    private ArrayList<ActivityTrainerModel> trainers;
    private ActivityDataModel featured;
    /**
     * Position in trainers of the member on the card; it starts at 0 because the team callback
     * first shows trainers.get(0).
     */
    private int index =0;
    /**
     * Relative image paths from the models are appended directly to this base with no separator
     * added, so a path "/img/a.jpg" is loaded from the base followed by "/img/a.jpg".
     */
    private static final String IMAGE_BASEURL ="http://adminhome.example";
    /**
     * Counts finished requests of either outcome; the layout is revealed at exactly 2, so a
     * non-doctor screen waits for both callbacks.
     */
    private int finishedRequests = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_info);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
         back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        frame_layout = findViewById(R.id.frame_layout);
        // Content stays hidden behind the progress bar until the requests settle.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText("Featured profile");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_vission = findViewById(R.id.tv_vision);
        tv_misson = findViewById(R.id.tv_mission);
        tv_name = findViewById(R.id.tv_name);
        tv_certificate = findViewById(R.id.tv_cert);
        tv_title = findViewById(R.id.tv_title);
        iv_team_member = findViewById(R.id.iv_team_member);
        iv_right_arrow = findViewById(R.id.btn_right);
        iv_left_arrow = findViewById(R.id.btn_left);
        iv_fb = findViewById(R.id.iv_fb);
        iv_insta = findViewById(R.id.iv_insta);
        iv_twt = findViewById(R.id.iv_twitter);
        layout_team = findViewById(R.id.team);
        logo = findViewById(R.id.iv_frame);
        is_doctor = getIntent().getBooleanExtra("doctor",false);
        // Made for every profile, using the same "id" extra that the team request uses.
        retriveFeaturedData("retriveFeaturedData", getIntent().getStringExtra("id"));
        // Doctor profiles never start the team request, so finishedRequests cannot reach 2. They
        // reveal the layout right away and drop the team section; the details then fill in after
        // the layout is visible.
        if (!is_doctor) {
            retriveFeaturedTrainer("retriveFeaturedTrainer", getIntent().getStringExtra("id"), "team");
        } else {
            frame_layout.setBackground(getDrawable(R.drawable.feature_doctor_bg));
            layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            layout_team.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the team list for the profile, passing "team" as the type.
     */
    private void retriveFeaturedTrainer(String method, String id, String type) {
        api = connection.connect().create(apis.class);
        Log.d("Tamer1", "Problem " + api);
        Call<ArrayList<ActivityTrainerModel>> call = api.retriveFeaturedTrainer(method, id, type, null);
        Log.d("Tamer2", "Problem " + call);
        call.enqueue(new Callback<ArrayList<ActivityTrainerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityTrainerModel>> call, Response<ArrayList<ActivityTrainerModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                // A missing or empty body is sent through onFailure and then returned from, so
                // this request still raises the counter exactly once.
                trainers = response.body();
                if (trainers == null || trainers.isEmpty()) {
                    onFailure(call, null);
                    return;
                }
                Log.d("FeaturedActivity", "Test Result " + trainers.get(0).getTrainerName());
                // The first member fills the card only if its name is non-empty; otherwise the
                // card keeps its layout defaults and the arrows get no listener, so browsing stays
                // off.
                if (trainers.get(0).getTrainerName()!=null && !trainers.get(0).getTrainerName().isEmpty()) {
                    tv_name.setText(trainers.get(0).getTrainerName());
                    tv_title.setText(trainers.get(0).getTrainerInfo());
                    tv_certificate.setText(trainers.get(0).getCreatedAt());
                    // Any exception thrown while starting the image load is swallowed so that the
                    // counter below still advances; Picasso shows the temp drawable while loading
                    // and on error.
                    try{
                        Picasso.with(FeaturedInfoActivity.this).load(IMAGE_BASEURL+trainers.get(0).getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(iv_team_member);
                    }catch (Exception e){
                    }

                    iv_left_arrow.setOnClickListener(FeaturedInfoActivity.this);
                    iv_right_arrow.setOnClickListener(FeaturedInfoActivity.this);
                }
                // Reached whether or not the first member was shown.
                finishedRequests++;
                if (finishedRequests==2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onFailure(Call<ArrayList<ActivityTrainerModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // A failure counts like a success, so the layout still appears once the details
                // request has also finished.
                finishedRequests++;
                if (finishedRequests==2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    private void retriveFeaturedData(String method, String id) {
        api = connection.connect().create(apis.class);
        Log.d("Tamer1", "Problem " + api);
        Call<ActivityDataModel> call = api.retriveFeaturedData(method, id);
        Log.d("Tamer2", "Problem " + call);
        call.enqueue(new Callback<ActivityDataModel>() {
            @Override
            public void onResponse(Call<ActivityDataModel> call, Response<ActivityDataModel> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                // As with the team request, a null body takes the failure path and returns, so the
                // counter rises only once.
                featured = response.body();
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }
                Log.d("HOme fragment retrofit", "Test Result " + featured.getLocation());
                // Vision and mission arrive as HTML and are rendered with Html.fromHtml; a null
                // value hides its view rather than leaving it blank.
                if (featured.getVision()!=null) {
                    tv_vission.setText(Html.fromHtml(featured.getVision()));
                }else {
                    tv_vission.setVisibility(View.GONE);
                }
                if (featured.getMession()!=null) {
                    tv_misson.setText(Html.fromHtml(featured.getMession()));
                }else {tv_misson.setVisibility(View.GONE);}
                action_bar_title.setText(Html.fromHtml(featured.getActivityTypeName()));
                // The links themselves are read from trainers when an icon is clicked; on a doctor
                // profile trainers stays null, so each icon shows its toast.
                iv_fb.setOnClickListener(FeaturedInfoActivity.this);
                iv_twt.setOnClickListener(FeaturedInfoActivity.this);
                iv_insta.setOnClickListener(FeaturedInfoActivity.this);
                try {
                    Picasso.with(FeaturedInfoActivity.this).load(IMAGE_BASEURL+featured.getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
                }catch (Exception e){

                }
                // On a doctor profile only this request runs, so the counter stops at 1; that
                // screen was already revealed in onCreate.
                finishedRequests++;
                if (finishedRequests==2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                finishedRequests++;
                if (finishedRequests==2){
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * The arrows step index by one and stop at either end, so there is no wrap-around. The social
     * icons open the link of the member now on screen in a browser (a link without a scheme as
     * http), or show a toast when that link is null or empty or no member is shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (index > 0) {
                index--;
                swipTrainer();
            }
        } else if (v.getId() == R.id.btn_right) {
            // With 3 members, index moves 0 to 1 to 2 and stops at 2, which is size minus 1.
            if (index < trainers.size() - 1) {
                index++;
                swipTrainer();
            }
        }else if (v.getId()==R.id.iv_fb){
            if (trainers != null && !trainers.isEmpty() && trainers.get(index).getTrainer_fb()!=null && !trainers.get(index).getTrainer_fb().isEmpty()) {
                Uri uri = Uri.parse(trainers.get(index).getTrainer_fb());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                startActivity(browserIntent);
            }else {
                Toast.makeText(this, "No Facebook account here", Toast.LENGTH_SHORT).show();
            }
        }else if (v.getId()==R.id.iv_twitter){
            if (trainers != null && !trainers.isEmpty() && trainers.get(index).getTrainer_twt()!=null && !trainers.get(index).getTrainer_twt().isEmpty()) {
                Uri uri = Uri.parse(trainers.get(index).getTrainer_twt());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                startActivity(browserIntent);
            }else {
                Toast.makeText(this, "No Twitter account here", Toast.LENGTH_SHORT).show();
            }
        }else if (v.getId()==R.id.iv_insta){
            if (trainers != null && !trainers.isEmpty() && trainers.get(index).getTrainer_insta()!=null && !trainers.get(index).getTrainer_insta().isEmpty()) {
                Uri uri = Uri.parse(trainers.get(index).getTrainer_insta());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                startActivity(browserIntent);
            }else {
                Toast.makeText(this, "No Instagram account here", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Redraws the card from trainers.get(index); callers keep index within 0 to size minus 1,
     * which the arrow checks in onClick ensure. Setting the same listeners again changes nothing.
     */
    void swipTrainer() {
        tv_name.setText(trainers.get(index).getTrainerName());
        tv_title.setText(trainers.get(index).getTrainerInfo());
        tv_certificate.setText(trainers.get(index).getCreatedAt());
        try{
            Picasso.with(this).load(IMAGE_BASEURL+trainers.get(index).getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(iv_team_member);
        }catch (Exception e){
        }
        iv_left_arrow.setOnClickListener(this);
        iv_right_arrow.setOnClickListener(this);
    }
}

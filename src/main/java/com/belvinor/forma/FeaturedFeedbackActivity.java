/*
 * Shows a featured activity's name, image and location, then lets the user send a feedback,
 * complaint or suggestion about it. onCreate binds the views and at once requests the activity
 * data for the "id" intent extra, and onResponse fills the header views. The three type buttons
 * change the shared type field and the send button's label. The send button passes type, the typed
 * text and the stored login id to addNewFeedback. Without a stored login id, the send button opens
 * the login screen instead of posting.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.model.FeedbackModel;
import com.belvinor.forma.model.Status;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView action_bar_title,tv_name,tv_location;
    private ImageButton back;
    private apis api;
    /**
     * Holds the last body from retriveFeaturedData. It stays null until the response arrives, and
     * also after a response with no body.
     */
    private ActivityDataModel featured;
    private ArrayAdapter adapter;
    private ArrayList<FeedbackModel> feedbackModels;
    private RoundedImgView logo ;
    /**
     * Joined directly to getImgResized() with no separator added between them.
     */
    private static final String IMAGE_BASEURL = "http://admin.sample-host.example";
    private Button btn_comp , btn_feed ,btn_sugg ;
    private EditText feedback_et;
    private Button send_btn;
    private ArrayList<String> feedbacklist;
    /**
     * Category sent with each message. It starts as "feedback", so pressing send before any type
     * button submits as feedback; onClick can replace it with "complain" or "suggestion".
     */
    private String type = "feedback";
    private SharedPreferences sharedPref;
    /**
     * Last parsed reply of addNewFeedback; null when the server answered with no body.
     */
    private Status status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_feedback);

        // Replaces the default title bar with default_actionbar_layout, whose title and back views
        // are looked up below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        // The send branch reads "login_id" from this preferences file; MODE_PRIVATE keeps the file
        // to this app.
        sharedPref = getSharedPreferences(getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tv_name = findViewById(R.id.tv_name);
        tv_location = findViewById(R.id.tv_old_price);
        logo = findViewById(R.id.iv_logo);
        btn_comp= findViewById(R.id.btn_comp) ;
        btn_feed= findViewById(R.id.btn_feed);
        btn_sugg= findViewById(R.id.btn_sugg);
        feedbacklist = new ArrayList<>();
        feedback_et= findViewById(R.id.et_feedback);
        send_btn = findViewById(R.id.btn_send) ;

        // One listener, this activity, serves all four buttons, and onClick tells them apart by
        // view id.
        btn_comp.setOnClickListener(this);
        btn_sugg.setOnClickListener(this);
        btn_feed.setOnClickListener(this);
        send_btn.setOnClickListener(this);

        action_bar_title.setText("Feedback");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        retriveFeaturedData("retriveFeaturedData",getIntent().getStringExtra("id"));
    }

    private void retriveFeaturedData(String method , String activityId) {
        // Builds a new apis proxy from connection.connect() on each request and stores it in api,
        // replacing any earlier one.
        api = connection.connect().create(apis.class);
        Log.d("Trace1", "Problem " + api);
        Call<ActivityDataModel> call = api.retriveFeaturedData(method, activityId);
        Log.d("Trace2", "Problem " + call);
        // enqueue returns at once, and Retrofit later runs one of the two callbacks on the main
        // thread, which is why they can update views directly.
        call.enqueue(new Callback<ActivityDataModel>() {
            @Override
            public void onResponse(Call<ActivityDataModel> call, Response<ActivityDataModel> response) {
                Log.d("FeaturedContact", "Test Result " + response.toString());
                featured = response.body();
                // A reply with no body, such as a non-2xx status for which Retrofit leaves body()
                // null, is routed to onFailure with a null throwable. Both cases therefore end in
                // the same log line and leave the views as the layout set them.
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }
                Log.d("FeaturedContact", "Test Result " + featured.getPlacelong());
                tv_name.setText(featured.getActivityTypeName());
                try {
                    // Picasso shows temp while loading and again if the load fails. Any exception
                    // thrown while building the request is caught, so the location step below
                    // still runs.
                    Picasso.with(FeaturedFeedbackActivity.this).load(IMAGE_BASEURL + featured.getImgResized())
                            .placeholder(R.drawable.temp)
                            .error(R.drawable.temp)

                            .into(logo);
                }
                catch (Exception e){

                }
                // The location shows only when it has text. For null or "", the view is hidden
                // with GONE so it takes no space.
                if (featured.getLocation() != null && !featured.getLocation().isEmpty()){
                    tv_location.setText(featured.getLocation());
                }
                else {
                    tv_location.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("FeaturedContact", "Test Result : failed");
            }
        });
    }

    //add feedback

    private void addNewFeedback(String method,String loginId,String activityId , String msg, String type) {
        api = connection.connect().create(apis.class);
        Log.d("Trace1", "Problem " + api);
        // msg is the raw typed text, passed even when empty, and type is one of the three category
        // strings.
        Call<Status> call = api.addNewFeedback(method, loginId,activityId,msg, type);
        Log.d("Trace2", "Problem " + call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                status = response.body();
                Log.d("HOme fragment retrofit", "Test Result " + (status != null ? status.getStatus() : null));
                // Only the string "1" counts as success. The input is cleared only then, so after
                // a rejection or an answer with no body the typed text stays for another try.
                if (status != null && status.getStatus().equals("1")){
                    feedback_et.setText("");
                    Toast.makeText(FeaturedFeedbackActivity.this,"Thank you for your feedback",Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(FeaturedFeedbackActivity.this,"sorry , Try again ",Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // A network or parsing failure only logs. No toast appears and the typed text
                // stays in the field.
                Log.d("HOme fragment retrofit", "Test Result : failed");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each type button marks itself with blue text on the white rounded background and resets
        // the other two to white text on borders, so after a tap on a type button just that one
        // looks selected. For example, tapping btn_comp sets the label to "Send complain" and type
        // to "complain".
        if (v.getId()==R.id.btn_feed){
            send_btn.setText("Send Feedback");
            btn_feed.setTextColor(getResources().getColor(R.color.featured_blue_color));
            btn_feed.setBackground(getDrawable(R.drawable.white_rounded_corners_rectancle));
            btn_sugg.setTextColor(getResources().getColor(R.color.white));
            btn_sugg.setBackground(getDrawable(R.drawable.borders));
            btn_comp.setTextColor(getResources().getColor(R.color.white));
            btn_comp.setBackground(getDrawable(R.drawable.borders));
            type = "feedback";
        }
        else if (v.getId()==R.id.btn_comp){
            send_btn.setText("Send complain");
            btn_comp.setTextColor(getResources().getColor(R.color.featured_blue_color));
            btn_comp.setBackground(getDrawable(R.drawable.white_rounded_corners_rectancle));
            btn_sugg.setTextColor(getResources().getColor(R.color.white));
            btn_sugg.setBackground(getDrawable(R.drawable.borders));
            btn_feed.setTextColor(getResources().getColor(R.color.white));
            btn_feed.setBackground(getDrawable(R.drawable.borders));
            type = "complain";
        }
        else if (v.getId()==R.id.btn_sugg){
            send_btn.setText("Send suggestion");
            btn_sugg.setTextColor(getResources().getColor(R.color.featured_blue_color));
            btn_sugg.setBackground(getDrawable(R.drawable.white_rounded_corners_rectancle));
            btn_comp.setTextColor(getResources().getColor(R.color.white));
            btn_comp.setBackground(getDrawable(R.drawable.borders));
            btn_feed.setTextColor(getResources().getColor(R.color.white));
            btn_feed.setBackground(getDrawable(R.drawable.borders));
            type = "suggestion";
        }
        else if (v.getId()==R.id.btn_send){
            // A null login_id means no login is stored.
            if (sharedPref.getString("login_id",null)!= null){
                Log.d("feedback","msg"+feedback_et.getText().toString());
                // The activity id comes again from the intent extra, not from featured, so sending
                // does not depend on the data load having succeeded.
                addNewFeedback("addNewFeedback",sharedPref.getString("login_id",null),getIntent().getStringExtra("id"),feedback_et.getText().toString(),type);
            }
            else {
                Toast.makeText(this,"Please , Login",Toast.LENGTH_LONG).show();
                // LoginActivity receives the "back" extra set to true, and this screen stays on
                // the stack beneath it.
                Intent intent = new Intent(this,LoginActivity.class);
                intent.putExtra("back",true);
                startActivity(intent);
            }

        }

    }
}

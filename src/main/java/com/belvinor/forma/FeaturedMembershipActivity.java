/*
 * Shows the rules of a featured membership from one asynchronous details request, keyed by the
 * "id" intent extra. The scroll view stays hidden behind a progress bar until the callback runs.
 * Both the success and the failure path reveal it, so a failed request leaves the page's default
 * content showing rather than a spinner.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedMembershipActivity extends AppCompatActivity {
    private apis api;
    private TextView action_bar_title, tv_rules;
    private ProgressBar progressBar;
    private ImageButton back;
    private RoundedImgView logo;
    private ScrollView layout;
    private ActivityDataModel featured;
    /**
     * Relative image paths are appended to this base with no separator added.
     */
    private static final String IMAGE_BASEURL ="http://adminhome.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_membership);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        // Hidden until the single callback runs.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText("Featured profile");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_rules = findViewById(R.id.tv_rules);
        logo = findViewById(R.id.iv_frame);
        retriveFeaturedData("retriveFeaturedData", getIntent().getStringExtra("id"));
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
                featured = response.body();
                // A null body is sent through onFailure and returned from, so the layout is
                // revealed once, by the failure path.
                if (featured == null) {
                    onFailure(call, null);
                    return;
                }
                Log.d("HOme fragment retrofit", "Test Result " + featured.getLocation());
                // The rules arrive as HTML and are rendered with Html.fromHtml, while the title
                // below is set as plain text.
                tv_rules.setText(Html.fromHtml(featured.getFeature_rules()));

                action_bar_title.setText(featured.getActivityTypeName());
                // Any exception thrown while starting the image load is swallowed so that the
                // reveal below still runs; the temp drawable covers loading and errors.
                try {
                    Picasso.with(FeaturedMembershipActivity.this).load(IMAGE_BASEURL+featured.getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
                }catch (Exception e){

                }
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // Reveals the views with whatever content they already hold.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

}

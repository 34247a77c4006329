/*
 * Shows the descriptive page for one place handed in as a serialized ActivityDataModel under
 * "activityDataModel". The name, location, HTML info and services go into text views, and the
 * about and facilities sections are hidden when their source is missing. The contact rows are
 * listed through a FeaturedContactAdapter built from the same model, and the logo loads through
 * Picasso with a placeholder drawable.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.forma.adapters.FeaturedContactAdapter;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

public class DetailsActivity extends AppCompatActivity {
    private TextView tv_location,tv_name,tv_services,tv_info,action_bar_title;
    private FeaturedContactAdapter adapter;
    private ImageButton back;
    private RecyclerView rv_contact;
    private RoundedImgView logo;
    private LinearLayout layout_facilities, layout_about_us;
    /**
     * The model's resized image path is appended to this prefix with no separator added.
     */
    private static final String IMAGE_BASEURL = "http://admin.studio-app.example";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);

        tv_info = findViewById(R.id.tv_info);
        tv_name = findViewById(R.id.tv_title);
        logo = findViewById(R.id.iv_frame);
        tv_services = findViewById(R.id.tv_service);
        tv_location = findViewById(R.id.tv_old_price);
        rv_contact = findViewById(R.id.rv_contact);
        layout_facilities = findViewById(R.id.layout_facilities);
        layout_about_us = findViewById(R.id.layout_about_us);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_contact.setLayoutManager(layoutManager);

        // The model is read once into a local and not kept; every step below needs it to be
        // present in the intent.
        ActivityDataModel activityDataModel = (ActivityDataModel)getIntent().getSerializableExtra("activityDataModel");
        tv_name.setText(activityDataModel.getActivityTypeName());
        action_bar_title.setText("Details");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The info is rendered as HTML. The about section is hidden when there is no info or the
        // rendered text is exactly two spaces. Any other result is shown, including an empty string.
        if(activityDataModel.getInfo()!=null && Html.fromHtml(activityDataModel.getInfo())!=null && !Html.fromHtml(activityDataModel.getInfo()).toString().equals("  ")){
            tv_info.setText(Html.fromHtml(activityDataModel.getInfo()));
            layout_about_us.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
        }
        else{
            layout_about_us.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
        }

        // Unlike the info, the services text is shown as plain text and hidden only when it is
        // null or empty.
        if(activityDataModel.getService()!=null && !activityDataModel.getService().isEmpty()) {
            tv_services.setText(activityDataModel.getService());
            layout_facilities.setVisibility(View.VISIBLE);
            tv_services.setVisibility(View.VISIBLE);
        }
        else{
            layout_facilities.setVisibility(View.GONE);
            tv_services.setVisibility(View.GONE);
        }

        tv_location.setText(activityDataModel.getLocation());
        // The adapter is built from the whole model, not from a list, and decides its own rows.
        adapter = new FeaturedContactAdapter(this,activityDataModel);
        rv_contact.setAdapter(adapter);
        // Any exception while starting the load is swallowed, leaving the placeholder in the logo
        // view.
        try {
            Picasso.with(DetailsActivity.this).load(DetailsActivity.IMAGE_BASEURL + activityDataModel.getImgResized())
                    .placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
        } catch (Exception e) {

        }
    }

}

/*
 * Shows a featured venue's header (name, address and logo taken from intent extras) above a
 * vertical list of fixed menu tiles. The boolean "doctor" extra decides which tile set fills
 * mDataset and whether the doctor background is applied. The filled list, the "id" extra and the
 * same flag are then handed to featuredProfileAdapter. The tiles are added before the adapter is
 * built, so the adapter always receives a populated list.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.forma.adapters.featuredProfileAdapter;
import com.belvinor.forma.model.Activity;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeaturedProfileActivity extends AppCompatActivity {


    /**
     * Host prefix joined directly to the relative image path from the "logo" extra; a path such as
     * "/img/a.png" becomes this host followed by "/img/a.png", with no separator added.
     */
    private static final String IMAGE_BASEURL = "http://media-host.example";

    private TextView action_bar_title, tv_name, tv_address;
    private ImageButton back;

    private RoundedImgView logo;

    private RecyclerView featured_rv;
    private featuredProfileAdapter fAdapter;
    /**
     * Menu tiles for the list; the order of the add calls in the fill methods is the order they
     * appear on screen.
     */
    private ArrayList<Activity> mDataset;

    private LinearLayout layout;

    /**
     * Read from the "doctor" extra and false when that extra is absent; it picks the tile set and
     * background and is also passed to the adapter.
     */
    private boolean is_doctor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_profile);

        // Swaps the default action bar content for the custom layout, whose title and back views
        // are looked up just below.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        logo = findViewById(R.id.logo);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        layout = findViewById(R.id.layout);

        // The same "name" extra fills both the action bar title and the header; a missing extra
        // gives null, which a TextView shows as empty text.
        action_bar_title.setText(getIntent().getStringExtra("name"));
        tv_name.setText(getIntent().getStringExtra("name"));
        tv_address.setText(getIntent().getStringExtra("address"));

        is_doctor = getIntent().getBooleanExtra("doctor",false);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing "logo" extra is concatenated as the text "null". Picasso then shows the temp
        // drawable when the load fails, and any exception thrown while building the request is
        // caught so the rest of onCreate still runs.
        try{
            Log.d("photo",IMAGE_BASEURL+getIntent().getStringExtra("logo"));
            Picasso.with(this).load(IMAGE_BASEURL+getIntent().getStringExtra("logo")).placeholder(R.drawable.temp).error(R.drawable.temp).into(logo);
        }catch (Exception ex){

        }

        // Must be created before either fill method adds to it and before the adapter receives it.
        mDataset = new ArrayList<>();
        if (is_doctor){
            fillDoctorDataSet();
            layout.setBackground(getDrawable(R.drawable.feature_doctor_bg));
        } else {
            fillDataSet();
        }




        // Vertical and not reversed, so the first tile added is shown at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        featured_rv = findViewById(R.id.rv_featured_profile);
        // The adapter gets this same list instance together with the venue "id" extra and the
        // doctor flag.
        fAdapter = new featuredProfileAdapter(this,getIntent().getStringExtra("id"),mDataset,is_doctor);
        featured_rv.setAdapter(fAdapter);

        featured_rv.setLayoutManager(layoutManager);


    }

    /**
     * Eleven tiles for non-doctor venues; each Activity pairs a label with a drawable resource id,
     * and several labels reuse unrelated drawables.
     */
    private void fillDataSet() {

        Activity data = new Activity();
        data.setName("Facilities");
        data.setPhoto(R.drawable.events);
        mDataset.add(data);

        data = new Activity();
        data.setName("Classes");
        data.setPhoto(R.drawable.classes);
        mDataset.add(data);

        data = new Activity();
        data.setName("Trainers");
        data.setPhoto(R.drawable.member);
        mDataset.add(data);

        data = new Activity();
        data.setName("Profile");
        data.setPhoto(R.drawable.home);
        mDataset.add(data);

        data = new Activity();
        data.setName("Membership");
        data.setPhoto(R.drawable.profile);
        mDataset.add(data);

        data = new Activity();
        data.setName("Contact");
        data.setPhoto(R.drawable.contact);
        mDataset.add(data);

        data = new Activity();
        data.setName("Social media");
        data.setPhoto(R.drawable.social);
        mDataset.add(data);

        data = new Activity();
        data.setName("News & Events");
        data.setPhoto(R.drawable.gallery);
        mDataset.add(data);

        data = new Activity();
        data.setName("Feedback");
        data.setPhoto(R.drawable.feedback);
        mDataset.add(data);

        data = new Activity();
        data.setName("Invitation");
        data.setPhoto(R.drawable.dumbles);
        mDataset.add(data);

        data = new Activity();
        data.setName("Customer Service");
        data.setPhoto(R.drawable.help);
        mDataset.add(data);

    }

    /**
     * Five tiles for doctor venues; the drawables are shared with the general set, for example
     * classes for the calendar tile and member for the doctors tile.
     */
    private void fillDoctorDataSet(){
        Activity data = new Activity();
        data.setName("Calender");
        data.setPhoto(R.drawable.classes);
        mDataset.add(data);

        data = new Activity();
        data.setName("Doctors");
        data.setPhoto(R.drawable.member);
        mDataset.add(data);

        data = new Activity();
        data.setName("Clinic");
        data.setPhoto(R.drawable.home);
        mDataset.add(data);

        data = new Activity();
        data.setName("Contact");
        data.setPhoto(R.drawable.contact);
        mDataset.add(data);

        data = new Activity();
        data.setName("Social media");
        data.setPhoto(R.drawable.social);
        mDataset.add(data);
    }
}

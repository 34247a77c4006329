/*
 * Shows the details of one trainer or doctor passed as a serialized ActivityTrainerModel in the
 * "doctor" extra. It fills the name, the title, the optional HTML info text and the same resized
 * image into a round view and a large view. Everything comes from the intent; no network request
 * is made.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.model.ActivityTrainerModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

public class FeaturedTrainerProfileActivity extends AppCompatActivity {

    private static final String IMAGE_BASEURL = "http://media-host.example";

    private TextView action_bar_title, tv_name, tv_info, tv_cert;
    private ImageButton back;

    private ImageView iv_large_photo;

    private RoundedImgView iv_photo;

    /**
     * Comes only from the intent and must be present, since its fields are read right after the
     * cast.
     */
    private ActivityTrainerModel doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_trainer_profile);

        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_desc);
        tv_cert = findViewById(R.id.tv_cert);
        iv_large_photo = findViewById(R.id.iv_large_photo);
        iv_photo = findViewById(R.id.iv_photo);

        // The title comes from a string resource, not from the person's name.
        action_bar_title.setText(getResources().getString(R.string.featured_nav));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The cast requires the extra to be an ActivityTrainerModel; without the extra this is
        // null and the next call throws.
        doctor = (ActivityTrainerModel) getIntent().getSerializableExtra("doctor");

        tv_name.setText(doctor.getTrainerName());

        // Null or empty info hides the view entirely; otherwise its markup is rendered through
        // Html.fromHtml.
        if (doctor.getTrainerInfo()==null || doctor.getTrainerInfo().isEmpty()){
            tv_info.setVisibility(View.GONE);
        } else{
            tv_info.setText(Html.fromHtml(doctor.getTrainerInfo()));
        }

        tv_cert.setText(doctor.getTrainer_title());

        try{
            // The same URL is loaded into both image views. Each load has its own try block, so an
            // exception building one request does not skip the other.
            Picasso.with(this).load(IMAGE_BASEURL+doctor.getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(iv_photo);
        }catch (Exception ex){

        }

        try{
            Picasso.with(this).load(IMAGE_BASEURL+doctor.getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(iv_large_photo);
        }catch (Exception ex){

        }

    }



}

/*
 * Shows one news item passed in through intent extras. onCreate sets the custom action bar, copies
 * the title, subtitle, date and description extras into text views, and loads the item's image
 * with Picasso from a fixed base URL joined to the image extra.
 */
package com.belvinor.forma;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

public class ViewNewsActivity extends AppCompatActivity {


    /**
     * The image extra is appended directly with no separator added, so any slash must come from
     * the extra. A missing extra appends the text "null" to the base.
     */
    private static final String IMAGE_BASEURL = "http://adminhome.example";

    private TextView action_bar_title;
    private ImageButton back;
    private CustomImgView news_img;
    private TextView activity_title, activity_subtitle, activity_date, activity_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_news);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);

        back = findViewById(R.id.action_bar_back);
        activity_title = findViewById(R.id.activity_title);
        activity_subtitle = findViewById(R.id.activity_subtitle);
        activity_date = findViewById(R.id.activity_date);
        activity_content = findViewById(R.id.activity_content);
        news_img = findViewById(R.id.news_img);

        action_bar_title.setText(getResources().getString(R.string.news_title));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Missing extras come back as null, which setText shows as empty text.
        Intent intent = getIntent();
        String title = intent.getStringExtra("news_title");
        String subtitle = intent.getStringExtra("news_subtitle");
        String date = intent.getStringExtra("news_date");
        String desc = intent.getStringExtra("news_desc");
        String img = intent.getStringExtra("news_img");
        Log.d("img", IMAGE_BASEURL+img);


        activity_title.setText(title);
        activity_subtitle.setText(subtitle);
        activity_date.setText(date);
        activity_content.setText(desc);
        /* Load The Display image using Picasso */
        try {
            Picasso.with(this)
                    .load(IMAGE_BASEURL + img)
                    .placeholder(R.drawable.cover_temp)
                    .error(R.drawable.cover_temp)
                    .into(news_img);
        } catch (Exception e) {
        }

    }
}

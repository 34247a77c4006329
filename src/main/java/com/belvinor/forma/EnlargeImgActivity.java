/*
 * Shows one gallery item full screen. onCreate sets up the custom action bar, reads the
 * FeaturedGalleryModel passed as the "galleryItem" serializable extra, uses its title as the bar
 * title and loads its image into the view with Picasso.
 */
package com.belvinor.forma;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.model.FeaturedGalleryModel;
import com.squareup.picasso.Picasso;

public class EnlargeImgActivity extends AppCompatActivity {


    ImageView iv_gallery;
    private static final String IMAGE_BASEURL = "http://images.example";
    private TextView action_bar_title;
    private ImageButton back;
    private FeaturedGalleryModel featuredGalleryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        action_bar_title.setText("Featured profile");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        featuredGalleryModel = (FeaturedGalleryModel) i.getSerializableExtra("galleryItem");
        // The caller must pass the extra, because without it the model is null and this line
        // throws. The item's title replaces the default title set above.
        action_bar_title.setText(featuredGalleryModel.getTitle());

        setContentView(R.layout.activity_enlarge_img);

        iv_gallery = findViewById(R.id.iv_gallery);
        Picasso.with(this).load(IMAGE_BASEURL + featuredGalleryModel.getImg()).into(iv_gallery);

    }
}

/*
 * Shows the pictures of one gallery item in a three-column grid, with the item's title in the
 * action bar. The item arrives in the intent as a serialized FeaturedGalleryModel under
 * "galleryItem".
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinor.forma.adapters.FeaturedGalleryDetailsAdapter;
import com.belvinor.forma.model.FeaturedGalleryModel;

public class FeaturedGalleryDetailsActivity extends AppCompatActivity {

    private TextView action_bar_title;
    private ImageButton back;
    private RecyclerView rv_gallery;
    private FeaturedGalleryDetailsAdapter adapter;
    private FeaturedGalleryModel featuredGalleryModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_gallery_details);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        rv_gallery = findViewById(R.id.gallery_rv);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes do not force a relayout of the list view itself.
        rv_gallery.setHasFixedSize(true);


        // Temporary text; the item's title replaces it below.
        action_bar_title.setText("Featured profile");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        featuredGalleryModel = (FeaturedGalleryModel) getIntent().getSerializableExtra("galleryItem");
        action_bar_title.setText(featuredGalleryModel.getTitle());
        Log.d("gallerydetails","galleryyyy"+featuredGalleryModel.getTitle());
        // The adapter receives the whole model rather than a ready list of images.
        adapter = new FeaturedGalleryDetailsAdapter(featuredGalleryModel,this);
        // Three columns per row, so 7 images fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        rv_gallery.setLayoutManager(layoutManager);
        rv_gallery.setAdapter(adapter);

    }
}

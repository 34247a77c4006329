/*
 * Binds one FeaturedGalleryModel to a RecyclerView. onCreateViewHolder inflates
 * gallery_details_item, and the holder casts that layout's root directly to an ImageView.
 * onBindViewHolder ignores the position and binds the same model each time, so the count of 1
 * gives a single cell.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvinor.forma.EnlargeImgActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.FeaturedGalleryModel;
import com.squareup.picasso.Picasso;

/**
 * Shows the picture of one gallery item as a grid cell; a tap opens EnlargeImgActivity with the
 * item under "galleryItem".
 */
public class FeaturedGalleryDetailsAdapter extends RecyclerView.Adapter<FeaturedGalleryDetailsAdapter.ViewHolder> {

    /**
     * getImg is appended to this prefix as is, with no separator added.
     */
    private static final String IMAGE_BASEURL = "http://images.example";
    private FeaturedGalleryModel galleryItem;
    private Context context;

    public FeaturedGalleryDetailsAdapter(FeaturedGalleryModel galleryItem, Context context) {
        this.galleryItem = galleryItem;
        this.context = context;
    }

    @Override
    public FeaturedGalleryDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_details_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The temp drawable shows while the image loads and again if the load fails.
        Picasso.with(context).load(IMAGE_BASEURL + galleryItem.getImg()).placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.iv_gallery);
        holder.iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EnlargeImgActivity.class);
                // The same model object is sent whichever cell is tapped, since position is not
                // used.
                intent.putExtra("galleryItem", galleryItem);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item holds a single picture.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_gallery;

        public ViewHolder(View view) {
            super(view);
            // The layout root is cast directly, so a root that is not an ImageView throws
            // ClassCastException here.
            iv_gallery = (ImageView) view;
        }
    }
}
